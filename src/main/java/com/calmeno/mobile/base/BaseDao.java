/*
 * Holds one request's URL, parameters, callback and request code, set through chained setters,
 * then sends it as GET or POST on the application's shared AsyncHttpClient. The response handler
 * is built at send time from the callback and code set by then, so later setter calls don't change
 * a request already sent.
 */
package com.calmeno.mobile.base;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IResultCallBack;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * One request on the shared HTTP client. The reply reaches getResult(100, body, code), a failure
 * getResult(101, error, code).
 */
public class BaseDao {
    private String url;
    private RequestParams params;
    private IResultCallBack callBack;
    /**
     * Stays 0 when the one-argument setIResultCallBack is used; it lets one callback tell its
     * requests apart.
     */
    private int code;

    public BaseDao setUrl(String url) {
        this.url = url;
        return this;
    }

    public BaseDao setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public BaseDao setIResultCallBack(IResultCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public BaseDao setIResultCallBack(IResultCallBack callBack, int code) {
        this.callBack = callBack;
        this.code = code;
        return this;
    }

    public void getRequest() {
        MainApplication.getInstance().getAsyncHttpClient().get(url, params, handler());
    }

    public void postRequest() {
        MainApplication.getInstance().getAsyncHttpClient().post(url, params, handler());
    }

    private TextHttpResponseHandler handler() {
        final IResultCallBack cb = callBack;
        final int requestCode = code;
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                if (cb != null) {
                    cb.getResult(100, body, requestCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable e) {
                if (cb != null) {
                    // When the failure has no body, the exception's text is sent instead; if both
                    // are null, String.valueOf gives "null".
                    cb.getResult(101, body != null ? body : String.valueOf(e), requestCode);
                }
            }
        };
    }
}
