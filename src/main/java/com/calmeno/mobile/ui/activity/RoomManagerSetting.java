/*
 * Lets the user view, add and remove the administrators of a room. initData reads the room id
 * "cid" from the launching intent and requests the admin list right away. getResult, under request
 * tag 1, parses that list with Gson and binds it to the ListView through a QuickAdapter.
 * Submitting a nickname posts an add request (tag 3), and each row's cancel button posts a removal
 * request (tag 2). When either change succeeds with status 1, the whole list is fetched again
 * instead of the adapter being edited in place.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.ManagerSettingListBean;
import com.calmeno.mobile.bean.ManagerSettingListBean.DataBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.SystemUtils;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 管理员设置
 */
public class RoomManagerSetting extends BaseActivity {

    private EditText setting_nickname_et;
    private ListView setting_manger_listview;
    private Button setting_manager_submit;
    private ImageView manager_setting_back_iv;
    /**
     * Set to the activity itself in initData; used for toasts, the progress dialog, hiding the
     * keyboard and building the adapter.
     */
    private Context context;
    /**
     * Room id from the "cid" intent extra; only the list request sends it, while add and remove
     * send just the uid and a nickname.
     */
    private String cid;
    /**
     * Header above the list showing how many admins exist out of the allowed maximum.
     */
    private TextView manager_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager_setting);

        // initData runs first so context and cid are set before the list request is built; that
        // request is started before the views are looked up.
        initData();
        initView();
        initListener();
    }


    @Override
    public void initView() {

        setting_nickname_et = (EditText) findViewById(R.id.setting_nickname_et);
        setting_manger_listview = (ListView) findViewById(R.id.setting_manger_listview);
        setting_manager_submit = (Button) findViewById(R.id.setting_manager_submit);
        manager_setting_back_iv = (ImageView) findViewById(R.id.manager_setting_back_iv);
        manager_list = (TextView) findViewById(R.id.manager_list);
        // Puts the cursor at the start of the nickname field.
        setting_nickname_et.setSelection(0);
    }

    @Override
    public void initListener() {

        setting_manager_submit.setOnClickListener(this);
        manager_setting_back_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        context = this;
        cid = getIntent().getStringExtra("cid");

        getRoomManager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.manager_setting_back_iv:
                finish();
                break;
            case R.id.setting_manager_submit:
                // A blank or whitespace-only nickname only shows a toast and sends nothing.
                if (TextUtils.isEmpty(setting_nickname_et.getText().toString().trim())) {
                    Utils.showToast(context, "搜索昵称不能为空");
                } else setRoomManager();
                // The keyboard is hidden whether or not the request was sent.
                SystemUtils.hideInput(context);
                break;

        }
    }

    /**
     * @function 设置房间管理员
     */
    private void setRoomManager() {
        RequestParams params = new RequestParams();
        // The user to promote is named only by the typed, trimmed nickname, while the acting
        // user's uid goes into the URL map.
        params.add("nickname", setting_nickname_et.getText().toString().trim());

        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        String url = URLHelper.getInstance().getUrlNew("user", "setRoomAdministrator", map);
        BaseDao baseDao = new BaseDao();
        // Tag 3 routes the reply to the add branch of getResult.
        baseDao.setUrl(url).setIResultCallBack(this, 3).setParams(params).postRequest();
    }

    /**
     * @function 取消管理员权限
     * @param item
     */
    private void cancelManager(DataBean item){
        RequestParams params = new RequestParams();
        // Removal names the admin by the row's nickname, using the same "nickname" key as the add
        // request.
        params.add("nickname", item.getNickname());

        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        String url = URLHelper.getInstance().getUrlNew("user", "delRoomAdministrator", map);
        BaseDao baseDao = new BaseDao();
        baseDao.setUrl(url).setIResultCallBack(this, 2).setParams(params).postRequest();
    }

    /**
     * @function 获取房间管理列表
     */
    private void getRoomManager() {
        // This dialog is dismissed when the list request answers, on success or failure.
        Utils.showProgressDialog(context, "获取房管列表。。", null);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cid", cid);
        map.put("uid", MainApplication.getInstance().getUid());
        String url = URLHelper.getInstance().getUrlNew("channels", "getAdminUsers", map);
        BaseDao baseDao = new BaseDao();
        // The list is fetched with GET and tag 1, while add and remove POST form parameters.
        baseDao.setUrl(url).setIResultCallBack(this, 1).getRequest();
    }

    @Override
    public void getResult(int code,String result,int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1://获取房间管理
                switch (code) {
                    case 100:
                        Utils.dismissProgressDialog();
                        setAdapter(result);
                        break;
                    case 101:
                        Utils.dismissProgressDialog();
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
            case 2://取消管理员
                switch (code) {
                    case 100:
                        try {
                            JSONObject json = new JSONObject(result);
                            int status = json.getInt("status");
                            // A successful removal reloads the list without a toast; any other
                            // status shows the server's message.
                            if (status == 1) {
                                getRoomManager();
                            } else {
                                Utils.showToast(this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
            case 3://添加管理员
                switch (code) {
                    case 100:
                        try {
                            JSONObject json = new JSONObject(result);
                            int status = json.getInt("status");
                            if (status == 1) {
                                getRoomManager();
                            }
                            // Unlike removal, the server message is shown for every status. For
                            // example, status 0 shows the reason and does not reload, and status 1
                            // reloads and shows the message.
                            Utils.showToast(this, json.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * @function 展示管理员列表信息
     * @param result
     */
    private void setAdapter(String result) {
        Gson gson = new Gson();
        ManagerSettingListBean managerSettingListBean = null;
        try {
            // On a parse error the method logs and returns, so the previous adapter and header
            // stay on screen.
            managerSettingListBean = gson.fromJson(result.toString(), ManagerSettingListBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("tag", "error" + e.getMessage());
            return;
        }
        // With 2 entries in data and a maxCount of 5, the header reads "管理员列表(2/5)".
        manager_list.setText("管理员列表(" + managerSettingListBean.getData().size() + "/" + managerSettingListBean.getMaxCount() + ")");
        // Each load builds a fresh adapter that replaces the previous one.
        QuickAdapter<DataBean> adapter = new QuickAdapter<DataBean>(context, R.layout.listview_manage_setting) {

            @Override
            protected void convert(BaseAdapterHelper helper, final DataBean item) {
                View view = helper.getView();
                TextView manager_name = ViewHolder.get(view, R.id.manager_name);
                TextView manager_setting_time = ViewHolder.get(view, R.id.manager_setting_time);
                Button cancel_manager_setted = ViewHolder.get(view, R.id.cancel_manager_setted);
                manager_name.setText(item.getNickname());
                String updateNickNameTime = Utils.parseTime(item.getTimes());//指定固定格式输出
                manager_setting_time.setText(updateNickNameTime);
                cancel_manager_setted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final and captured per row, so each button removes the nickname
                        // of its own row.
                        cancelManager(item);
                    }
                });
            }
        };
        adapter.addAll(managerSettingListBean.getData());
        setting_manger_listview.setAdapter(adapter);
    }
}
