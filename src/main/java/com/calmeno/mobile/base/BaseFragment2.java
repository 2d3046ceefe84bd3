/*
 * Lets fragments be written like activities: the framework's onCreateView stores the inflater,
 * container and host activity, calls the subclass hook onCreateView(Bundle), and returns the view
 * the hook set with setContentView. It also gives subclasses an empty click handler and HTTP
 * result callback to override.
 */
package com.calmeno.mobile.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeno.mobile.callback.IResultCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base fragment whose subclasses build their view in onCreateView(Bundle) with setContentView,
 * as an activity does.
 */
public class BaseFragment2 extends Fragment implements View.OnClickListener, IResultCallBack {
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public Context context;
    public Activity activity;
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        activity = getActivity();
        context = activity;
        // If the hook never calls setContentView, contentView stays as it was, null on first
        // creation, and that is what the fragment returns.
        onCreateView(savedInstanceState);
        return contentView;
    }

    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // Inflates against the container for its layout params without attaching, since the
        // framework adds the returned view; call it only from the hook, after inflater is set.
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getResult(int code, String result, int executecode) {
    }
}
