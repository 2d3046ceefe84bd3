// Stand-in for the KSY record SDK's device orientation observer: an OrientationEventListener that
// hands known angles (0-359) to onOrientationChangedEvent.
package com.ralviria.recordlib.service.util;

import android.content.Context;
import android.view.OrientationEventListener;

public abstract class OrientationObserver extends OrientationEventListener {

    public OrientationObserver(Context context) {
        super(context);
    }

    public abstract void onOrientationChangedEvent(int orientation);

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            onOrientationChangedEvent(orientation);
        }
    }
}
