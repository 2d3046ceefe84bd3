/*
 * Lets page script call methods of a Java object. It enables JavaScript, registers a
 * JavascriptBridge around the given target under one fixed name, and the bridge uses reflection to
 * route each call to a method of that name on the target. setupWebView also sets zoom and viewport
 * options; loadUrlWithBridge registers the bridge and then loads a URL.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * android与网页原生交互组件
 */
public class BridgeWebView extends WebView {

    /**
     * The global name under which page script sees the bridge, for example
     * jsInterface.invokeMethod(...).
     */
    private static final String JS_INTERFACE_NAME = "jsInterface";

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Register this before loading a page: a JavaScript interface added with
     * addJavascriptInterface only becomes visible to pages loaded after it is added.
     */
    public void setupWebView(Object bridgeObject) {
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setUseWideViewPort(true);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.getSettings().setLoadWithOverviewMode(true);
        addJavascriptInterface(new JavascriptBridge(bridgeObject), JS_INTERFACE_NAME);
    }

    /**
     * Registers the bridge before calling loadUrl, so the page being loaded can see it.
     */
    public void loadUrlWithBridge(Object bridgeObject, String url) {
        this.getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JavascriptBridge(bridgeObject), JS_INTERFACE_NAME);
        loadUrl(url);
    }

    public void handleUrl(String requestString) {
    }

    @SuppressWarnings("unused")
    private void onPageEvent(String pageName, String message) {
    }

    public void onBridgeEvent(BridgeEvent event) {
    }

    /**
     * JS调用原生方法桥梁
     */
    public class JavascriptBridge {
        private Object target;
        private Method cachedMethod;

        public JavascriptBridge(Object target) {
            this.target = target;
        }

        /**
         * Looks up a method named value that is declared directly on the target's class (not
         * inherited) and takes exactly one String[] parameter. For example, ("share", ["a","b"])
         * calls target.share(new String[]{"a","b"}). Errors are printed and not passed back to the
         * page. WebView calls this on its own background thread, not the UI thread, so the target
         * method runs on that thread too.
         */
        @JavascriptInterface
        public void invokeMethod(String value, String[] params) {
            Class[] javascriptBridgeParams = new Class[1];
            javascriptBridgeParams[0] = String[].class;

            try {
                Method method = target.getClass().getDeclaredMethod(value, javascriptBridgeParams);
                // The array is wrapped in an Object[] so that invoke passes it as one String[]
                // argument instead of spreading it as varargs.
                method.invoke(target, new Object[]{params});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
