/*
 * Callback that reports a result code, an error message and the page it belongs to.
 */
package com.calmeno.mobile.callback;

public interface IResultCallBack {
    void getResult(int resultCode, String errorMsg, int page);
}
