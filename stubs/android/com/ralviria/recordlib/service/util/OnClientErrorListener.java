// Stand-in for the KSY record SDK's client error listener.
package com.ralviria.recordlib.service.util;

public interface OnClientErrorListener {

    void onClientError(int what, int extra);
}
