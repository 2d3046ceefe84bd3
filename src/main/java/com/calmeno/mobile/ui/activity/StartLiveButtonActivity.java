/*
 * Shows a start button that fetches streaming parameters for the user's room and hands them to the
 * camera streaming screen. onCreate requests an orientation from the stored preference before
 * inflating the layout. A click sends a GET with the uid, room cid and openid, tagged 1. On status
 * 1, getResult passes the PushStreamBean data string to SWCodecCameraStreamingActivity as the
 * "stream_json_str" extra and finishes this screen.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.demo.SWCodecCameraStreamingActivity;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PushStreamBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

/****
 * @function 开始直播界面
 *
 */

public class StartLiveButtonActivity extends BaseActivity{

    private ImageView start_live;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored value of 1 requests landscape and 2 requests portrait; any other value leaves
        // the orientation unrequested.
        if (MainApplication.getInstance().getSpUtil().getV_or_H() == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if(MainApplication.getInstance().getSpUtil().getV_or_H() == 2 ){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_startlive_button);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        start_live = (ImageView) findViewById(R.id.start_live);
    }
    @Override
    public void initData(){
    }
    @Override
    public void initListener() {
        //点击开始
        start_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取直播推流地址，开始
                Map<String,String> map = new TreeMap<>();
                map.put("uid", MainApplication.getInstance().getUid());
                // Concatenating with "" turns the room cid into a string for the query map,
                // whatever type getRoomCid returns.
                map.put("cid", ""+MainApplication.getInstance().getRoomCid());
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                BaseDao basedao = new BaseDao();
                basedao.setUrl(URLHelper.getInstance().getUrlNew("stream", "getStream", map)).setIResultCallBack(StartLiveButtonActivity.this, 1).getRequest();


            }
        });
    }
    /**
     * The extra is attached and the activity started inside a newly created thread; the caller
     * finishes this activity straight after calling this.
     */
    private void startStreamingActivity(final Intent intent, final String streamJson) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                intent.putExtra("stream_json_str",streamJson);
                startActivity(intent);
            }
        }).start();

    }


    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);

        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        Log.e("推流信息",result);
                        PushStreamBean psb = JsonUtil.newInstance().fromJson(result, PushStreamBean.class);
                        if(psb.getStatus() ==1) {

                            //把推流信息交给推流界面
                            Intent intent = new Intent(this, SWCodecCameraStreamingActivity.class);
                            startStreamingActivity(intent,psb.getData());
                            // Finishing removes this button screen from the back stack, so leaving
                            // the streaming screen does not return here.
                            finish();
                        }else {
                            // A status other than 1 shows the server's message and keeps the
                            // button available for another try.
                            Utils.showToast(this,psb.getMessage());
                        }
                        break;
                    case 101:
                        // A 101 reply shows a fixed retry toast rather than the body.
                        Utils.showToast(this,"获取推流地址失败，请重试");
                        break;
                }

                break;
        }
    }



}
