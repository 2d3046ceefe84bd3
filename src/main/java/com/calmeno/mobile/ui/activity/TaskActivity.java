/*
 * Shows the task list in a ListView and reloads it after each action that changes it. loadTasks
 * shows a progress dialog and asks AllDao, with callback tag 1, for the list. onResume calls
 * loadTasks, so the list is fetched on first display and again each time the screen returns to the
 * foreground. getResult routes each reply first by backtask, then by taskId. Replies tagged 2 and
 * 3 toast the server message and call loadTasks again.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseBean;
import com.calmeno.mobile.bean.SignBean;
import com.calmeno.mobile.bean.TaskBean;
import com.calmeno.mobile.bean.TaskInfoBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Shows the task list. Every response arrives in getResult, where backtask tells which call
 * answered and taskId 100 marks a response to parse.
 */
public class TaskActivity extends BaseActivity {

    private ImageView backIv;
    private ListView listView;
    private QuickAdapter<TaskInfoBean> adapter;

    /**
     * Holds the last parsed task response. It stays null until a backtask 1, taskId 100 reply
     * arrives.
     */
    TaskBean task = null;
    /**
     * The loading dialog shown here is dismissed by the backtask 1 response, on success or failure.
     */
    private void loadTasks() {
        Utils.showProgressDialog(this, "任务加载中...", null);
        // The 1 given to AllDao comes back as backtask in getResult and selects the list-loading
        // branch.
        new AllDao(TaskActivity.this, 1).loadTaskList();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        listView = (ListView) findViewById(R.id.listview);

        // The adapter draws each row with the item_task layout. loadTasks fills it through
        // replaceAll.
        adapter = new TaskListAdapter(this, TaskActivity.this, R.layout.item_task);
        listView.setAdapter(adapter);
    }

    @Override
    public void getResult(int taskId, String response, int backtask) {
        super.getResult(taskId, response, backtask);
        switch (backtask) {
            case 1:// 任务加载
                switch (taskId) {
                    case 100:
                        task = JsonUtil.newInstance().fromJson(response, TaskBean.class);
                        // If parsing yields null, the adapter keeps its previous rows, but the
                        // dialog is still dismissed.
                        if (task != null) {
                            adapter.replaceAll(task.getData());
                        }
                        Utils.dismissProgressDialog();
                        break;
                    case 101:
                        Utils.dismissProgressDialog();
                        break;
                }
                break;
            case 2:
                switch (taskId) {
                    case 100:
                        // A backtask 2 success shows the message and reloads the list. loadTasks
                        // then shows the dialog again and replaces all rows. A 101 reply for
                        // backtask 2 or 3 matches no case and does nothing.
                        BaseBean bb = JsonUtil.newInstance().fromJson(response, BaseBean.class);
                        Utils.showToast(this, bb.getMsg());
                        loadTasks();
                        break;
                }
                break;

            case 3: // 签到
                switch (taskId) {
                    case 100:
                        SignBean s = JsonUtil.newInstance().fromJson(response, SignBean.class);
                        // The sign-in reply shows its message only when it parses. The list is
                        // reloaded either way.
                        if(s != null) {
                            Utils.showToast(this, s.getMsg());
                        }
                        loadTasks();
                        break;
                }
                break;
        }
    }

    public void initListener() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onResume also follows onCreate, this single call covers both the first load and
        // each return from another screen.
        loadTasks();
    }
}
