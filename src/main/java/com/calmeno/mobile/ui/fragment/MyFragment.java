/*
 * Opens MyActivity in three ways: when the fragment's button is clicked, when the tab becomes
 * visible to the user while the fragment is attached, and when the fragment is created already
 * visible. It shows only a layout with an open button.
 */
package com.calmeno.mobile.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmeno.mobile.R;

import com.calmeno.mobile.base.BaseFragment;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.utils.Utils;

/**
 * 首页第三个标签“我的”：页面本身是MyActivity，标签被选中时打开它
 */
public class MyFragment extends BaseFragment {

    /** 从“我的”页面返回后，标签页上的按钮可再次打开它 */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        view.findViewById(R.id.my_open_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs for any click this fragment handles, after the base class's own click handling.
        Utils.startActivity(getActivity(), MyActivity.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 以“我的”标签启动首页时（flag 3），标签在添加前已被选中
        if (getUserVisibleHint()) {
            // Covers the case where setUserVisibleHint(true) arrived before the fragment was
            // attached, when getActivity() was still null and nothing opened.
            Utils.startActivity(activity, MyActivity.class);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getActivity() check skips the hint if it arrives before attach. onActivityCreated
        // opens the page for that case.
        if (isVisibleToUser && getActivity() != null) {
            Utils.startActivity(getActivity(), MyActivity.class);
        }
    }
}
