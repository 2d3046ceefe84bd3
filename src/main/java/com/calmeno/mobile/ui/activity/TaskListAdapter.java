/*
 * Binds one task row: its name, its reward as "+n猫豆", and one button. The button's label comes
 * from the task type and status. A click sends one of two AllDao requests, and TaskActivity is
 * passed as the first argument.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.TaskInfoBean;
import com.calmeno.mobile.dao.AllDao;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * TaskActivity's rows: name, reward and one button. The sign-in row not yet done signs in
 * (backtask 3); any other row asks for its reward (backtask 2), and the server decides.
 */
class TaskListAdapter extends QuickAdapter<TaskInfoBean> {
    private final TaskActivity activity;

    TaskListAdapter(Context context, TaskActivity activity, int layout) {
        super(context, layout);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final TaskInfoBean item) {
        // True only for a "sign" task with status 0. A sign task with any other status is labelled
        // by status like any other row.
        final boolean sign = "sign".equals(item.getType()) && item.getStatus() == 0;
        helper.setText(R.id.task_name_tv, item.getName());
        helper.setText(R.id.task_reward_tv, "+" + item.getReward() + "猫豆");
        Button button = helper.getView(R.id.task_btn);
        // For example, status 1 gives "领取", 2 gives "已领取", and any other status on a non-sign row
        // gives "未完成". The button is clickable under every label.
        button.setText(sign ? "签到" : item.getStatus() == 2 ? "已领取" : item.getStatus() == 1 ? "领取" : "未完成");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sign and item are captured at bind time, so a click acts on the row's state as
                // of its last bind.
                if (sign) {
                    new AllDao(activity, 3).signIn();
                } else {
                    new AllDao(activity, 2).getTaskReward(item.getId());
                }
            }
        });
    }
}
