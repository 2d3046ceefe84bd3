/*
 * Base support-library fragment that runs its setup once its host activity exists. At that point
 * it caches its root view and its activity, and reports that activity to MainApplication as the
 * current one. initView, initData and initListener are empty hooks that subclasses may fill.
 * getResult ignores its arguments. onClick only records an NBSEventTraceEngine enter/exit pair.
 */
package com.calmeno.mobile.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IResultCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

@NBSInstrumented
public class BaseFragment extends Fragment implements View.OnClickListener,
        IResultCallBack {
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public View view;
    public Activity activity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns null when onCreateView supplied no view, so view can be null here.
        view = getView();
        activity = getActivity();
        // This runs each time the fragment's activity is created, so the host of the most recent
        // fragment becomes MainApplication's current activity.
        MainApplication.getInstance().setActivity(activity);
    }

    public void initView() {

    }

    public void initData() {

    }

    public void initListener() {

    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void getResult(int code, String result, int executecode) {

    }

}
