/*
 * Shows an anchor's room statistics and lets them change the name given to their fans. onCreate
 * runs initData before initView, so the getUserinfo request is already sent when the views are
 * bound. Its reply, tagged with execute code 2, fills the room number, subscriber count,
 * experience and fan name. Saving posts the fan name to "user/setFansName" under execute code 1,
 * and a status-1 reply calls getUserinfo again so the form shows the stored value. The settings
 * row opens RoomManagerSetting.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageRoomActivity extends BaseActivity {
    private EditText manage_funs;
    private ImageView room_manage_back_iv;
    private Button save_setting;
    private RelativeLayout room_managere_setter;
    private TextView room_number_tv, subscribe_tv, xianneng_tv;//房间号、关注数量、主播经验

    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_room);
        // getResult writes to the view fields, so the user-info reply must not arrive before
        // initView has returned.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initView() {
        room_manage_back_iv = (ImageView) findViewById(R.id.room_manage_back_iv);
        room_number_tv = (TextView) findViewById(R.id.room_number_tv);
        subscribe_tv = (TextView) findViewById(R.id.subscribe_tv);
        xianneng_tv = (TextView) findViewById(R.id.xianneng_tv);
        manage_funs = (EditText) findViewById(R.id.manage_funs);
        room_managere_setter = (RelativeLayout) findViewById(R.id.room_managere_setter);
        save_setting = (Button) findViewById(R.id.save_setting);
        // At this point the field holds only the layout's initial text; a non-empty value gets its
        // cursor moved to the end.
        if (manage_funs.getText().length() > 0) {
            manage_funs.setSelection(manage_funs.getText().length());
        }

    }

    @Override
    public void initListener() {
        // All three views route their clicks to onClick below, which tells them apart by id.
        room_manage_back_iv.setOnClickListener(this);
        save_setting.setOnClickListener(this);
        room_managere_setter.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getUserinfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.room_manage_back_iv:
                finish();
                break;
            case R.id.room_managere_setter:
                Intent intent = new Intent(this, RoomManagerSetting.class);
                // cid is passed only after user info has loaded; before that the settings screen
                // starts without the extra. Prefixing "" turns the value into a String.
                if (userInfo != null && userInfo.getData() != null) {
                    intent.putExtra("cid", "" + userInfo.getData().getCid());
                }
                startActivity(intent);
                break;
            case R.id.save_setting:
                // 粉丝名不能为空
                if (TextUtils.isEmpty(manage_funs.getText().toString().trim())) {
                    Utils.showToast(context, "粉丝名设置不能为空！");
                    return;
                }
                RequestParams params = new RequestParams();
                params.add("fansname", manage_funs.getText().toString());
                Map<String, String> map = new TreeMap<String, String>();
                // Unlike getUserinfo, this request carries only uid and no mp_openid.
                map.put("uid", MainApplication.getInstance().getUid());
                String url = URLHelper.getInstance().getUrlNew("user", "setFansName", map);
                BaseDao basedao = new BaseDao();
                // Execute code 1 tags the reply so getResult sends it to the save branch; the fan
                // name travels in the POST body.
                basedao.setUrl(url).setParams(params).setIResultCallBack(this, 1).postRequest();
                break;
        }

    }

    public void getUserinfo() {
        Map<String, String> map = new TreeMap<String, String>();
        // String concatenation turns a null uid into the text "null".
        map.put("uid", "" + MainApplication.getInstance().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        String url = URLHelper.getInstance().getUrlNew("user", "getUserInfo", map);
        BaseDao baseDao = new BaseDao();
        // Execute code 2 routes the reply to the branch that fills the statistics views.
        baseDao.setUrl(url).setIResultCallBack(this, 2).getRequest();
    }


    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        try {
                            JSONObject json = new JSONObject(result);
                            // Status 1 triggers a reload of the user info, and the server's
                            // message is shown for any status.
                            boolean status = json.getInt("status") == 1;
                            if (status) {
                                getUserinfo();
                            }
                            Utils.showToast(this, json.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 101:// 请求失败
                        System.out.println(" FAILD result : " + result);
                        break;
                }
                break;
            case 2:
                // This branch ignores the result code; any exception from parsing or from a null
                // bean is caught and printed.
                try {
                    userInfo = JsonUtil.newInstance().fromJson(result, UserInfoBean.class);
                    if (userInfo.getStatus() == 1) {
                        if (userInfo.getData() != null) {
                            room_number_tv.setText("" + userInfo.getData().getRoom_number());
                            subscribe_tv.setText("" + userInfo.getData().getSubscriber_count());
                            xianneng_tv.setText("" + userInfo.getData().getAnchor_experience());
                            manage_funs.setText(userInfo.getData().getFansName());
                            // The cursor is moved to the end of the newly set fan name so typing
                            // continues after it.
                            manage_funs.setSelection(manage_funs.getText().length());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
