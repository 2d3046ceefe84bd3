/*
 * Base class for the app's plain activities. onCreate first registers the instance with
 * ExitApplication and hides the window title. It then stores the instance in context and reports
 * it to MainApplication as the current activity. Subclasses must implement initView, initData and
 * initListener, but nothing in this class calls them. onClick only records a trace and getResult
 * does nothing, so subclasses override both to act.
 */
package com.calmeno.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public abstract class BaseActivity extends Activity implements
        View.OnClickListener, IResultCallBack {
    /**
     * 加载网络图片
     **/

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * These view fields are never assigned in this class, so they stay null until a subclass sets
     * them.
     */
    public LinearLayout btn_back_ll;
    public LinearLayout setting_ll;
    public TextView title;
    public ImageView leftBtn;
    public ImageView rightBtn;
    public Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ExitApplication.getInstance().addActivity(this);
        // The title feature must be requested before any content is set, so it runs ahead of
        // super.onCreate and ahead of a subclass's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        MainApplication.getInstance().setActivity(this);
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    @Override
    public void onClick(View v) {
        // An override that skips super.onClick loses this NBSEventTraceEngine enter/exit pair.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void getResult(int code, String result, int executecode) {

    }

}
