// Stand-in for the KSY record SDK's hook through which the client asks the screen for its
// orientation.
package com.ralviria.recordlib.service.util;

import android.app.Activity;

public interface OrientationActivity {

    int getOrientation();

    Activity getActivity();
}
