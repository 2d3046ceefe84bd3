/*
 * Callback that delivers one chat message as an int type plus its text.
 */
package com.calmeno.mobile.callback;

public interface IChatMessageCallBack {
    void chatMessage(int type, String msg);
}
