/*
 * Shows the managers of the current user's room in a list and removes them on request. onCreate
 * builds the list with an empty RoomManagerAdapter and then calls requestMasters. Both requests go
 * through BaseDao, and the answers come back to getResult. getResult routes each answer by the
 * execute code given to setIResultCallBack: code 1 is the list load and code 2 is a cancel. A
 * successful cancelMaster calls requestMasters again, so the list is rebuilt from the server
 * rather than edited in place. Both requests take uid, room cid and openid from MainApplication.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseMyAdapter;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.RoomManagerBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

/**
 * 房管
 */
public class RoomManagementActivity extends BaseActivity {
    private ImageView backIv;
    private ListView listView;
    /**
     * Holds the rows shown by listView. Each successful load replaces its whole list through
     * setList.
     */
    BaseMyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_managent);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        // The adapter is attached while it is still empty. Rows appear only after
        // loadRequestMasters passes it the server's data.
        adapter = new RoomManagerAdapter(this, this, R.layout.layout_room_management);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This runs after initView, so the adapter already exists when the answer to this request
        // arrives.
        requestMasters();
    }

    @Override
    public void getResult(int code, String msg, int executeCode) {
        super.getResult(code, msg, executeCode);
        // Answers to requestMasters carry execute code 1 and answers to cancelMaster carry 2. Any
        // other execute code is ignored.
        switch (executeCode) {
            case 1:
                loadRequestMasters(code, msg);
                break;
            case 2:
                loadCancelMasters(code, msg);
                break;
            default:
                break;

        }
    }

    /**
     * Code 100 carries a body to parse and 101 is a failed request. A successful cancel shows a
     * toast and reloads the list, so the cancelled manager leaves it.
     */
    private void loadCancelMasters(int code, String msg) {
        switch (code) {
            case 100:
                PhoneTestBean phoneTestBean = JsonUtil.newInstance().fromJson(msg, PhoneTestBean.class);
                // With a status other than 1, no toast is shown and the list is not reloaded. The
                // progress dialog is still dismissed.
                if (phoneTestBean.getStatus() == 1) {
                    Utils.showToast(this, "取消房管成功");
                    requestMasters();
                }
                Utils.dismissProgressDialog();
                break;
            case 101:
                System.out.println(" FAILD result : " + msg);
                Utils.dismissProgressDialog();
                break;
            // For codes other than 100 and 101 the progress dialog is left as it is.
            default:
                break;
        }
    }

    private void loadRequestMasters(int code, String msg) {
        switch (code) {
            case 100:
                RoomManagerBean roomManagerBean = JsonUtil.newInstance().fromJson(msg, RoomManagerBean.class);
                // A status other than 1 leaves the adapter untouched with no message. An empty
                // list clears the rows and shows a toast.
                if (roomManagerBean.getStatus() == 1) {
                    if (roomManagerBean.getData().size() > 0) {
                        adapter.setList(roomManagerBean.getData());
                    } else {
                        adapter.setList(roomManagerBean.getData());
                        Utils.showToast(this, "你的直播间暂时还没有房管");
                    }
                }
                break;
            case 101:
                System.out.println(" FAILD result : " + msg);
                break;
            default:
                break;
        }
        // Unlike the cancel handler, this dismisses the dialog for every code, including unknown
        // ones.
        Utils.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            default:
                break;
        }
    }

    private void requestMasters() {
        // A TreeMap keeps the keys sorted, so URLHelper receives them in the order cid, mp_openid,
        // uid, whatever the order of the put calls.
        Map<String, String> params = new TreeMap<String, String>();// 存放请求参数
        // 请求房管列表
        params.put("uid", MainApplication.getInstance().getUid());
        // Appending "" turns the numeric cid into the string the parameter map needs. For example,
        // 0 becomes "0".
        params.put("cid", MainApplication.getInstance().getRoomCid() + "");
        params.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        BaseDao request = new BaseDao();
        request.setUrl(URLHelper.getInstance().getUrl("get_masters", params)).setIResultCallBack(this, 1).getRequest();
        // The dialog is opened after the request is sent. loadRequestMasters closes it when the
        // answer arrives.
        Utils.showProgressDialog((Context) this, "数据加载中...", (AsyncTask) null);
    }

    /**
     * 取消房管
     *
     * @param uid
     */
    final void cancelMaster(int uid) {
        // Here op_uid is the logged-in user and uid is the manager being removed. The sorted key
        // order is cid, mp_openid, op_uid, uid.
        Map<String, String> params = new TreeMap<String, String>();// 存放请求参数
        params.put("op_uid", MainApplication.getInstance().getUid());
        params.put("uid", uid + "");
        params.put("cid", MainApplication.getInstance().getRoomCid() + "");
        params.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        BaseDao request = new BaseDao();
        // Execute code 2 sends the answer to loadCancelMasters. No progress dialog is opened for
        // this request.
        request.setUrl(URLHelper.getInstance().getUrl("cancel_master", params)).setIResultCallBack(this, 2).getRequest();
    }
}
