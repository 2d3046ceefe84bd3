/*
 * Works like the plain activity base, but extends FragmentActivity so subclasses can host support
 * fragments. onCreate registers with ExitApplication, hides the title, then sets context and
 * MainApplication's current activity. Subclasses must implement the three init methods, though
 * nothing here calls them. Clicks only record an NBSEventTraceEngine enter/exit pair, and
 * getResult is empty.
 */
package com.calmeno.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeno.mobile.app.ExitApplication;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IResultCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        View.OnClickListener, IResultCallBack {
    /**
     * Shares the single ImageLoader instance, so every subclass loads images through the same
     * loader.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public LinearLayout btn_back_ll;
    public LinearLayout setting_ll;
    public TextView title;
    public ImageView leftBtn;
    public ImageView rightBtn;
    public Context context = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration sits outside the try block, so the instance stays registered with
        // ExitApplication even if super.onCreate throws.
        ExitApplication.getInstance().addActivity(this);
        // The title feature must be requested before content is set, which is why this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any exception from super.onCreate is printed and rethrown, so the activity never runs
        // with context null and unregistered with MainApplication.
        try {
            super.onCreate(savedInstanceState);
            context = this;
            MainApplication.getInstance().setActivity(this);
        } catch (Exception e) {
            // The stack trace is printed before wrapping, so it shows up even if a caller catches
            // the rethrown RuntimeException.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void getResult(int code, String result, int executecode) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
