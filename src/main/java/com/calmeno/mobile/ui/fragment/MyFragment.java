package com.calmeno.mobile.ui.fragment;

import android.os.Bundle;

import com.calmeno.mobile.base.BaseFragment;
import com.calmeno.mobile.ui.activity.MyActivity;
import com.calmeno.mobile.utils.Utils;

/**
 * 首页第三个标签“我的”：页面本身是MyActivity，标签被选中时打开它
 */
public class MyFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 以“我的”标签启动首页时（flag 3），标签在添加前已被选中
        if (getUserVisibleHint()) {
            Utils.startActivity(activity, MyActivity.class);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            Utils.startActivity(getActivity(), MyActivity.class);
        }
    }
}
