/*
 * Runs the start screen: with a network connection it builds a Volley queue and requests a server
 * URL, otherwise it starts a retry runnable on a new thread. Results arrive in getResult by tag,
 * where a notice either starts a runnable or shows a notice dialog, and the failure tag posts
 * message 1 to the handler. The queue is shared by initData, requestUrl and onDestroy.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.NoticeBean;
import com.calmeno.mobile.bean.TheFirstBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    TheFirstBean firstBean;
    private RequestQueue requestQueue;

    /**
     * 服务器数据 url
     */
    private String url = URLHelper.getInstance().getUrl("get_url", null);
    /**
     * Handler subclass given this activity; getResult sends it message 1 on the failure path.
     */
    Handler handler = new StartHandler(this);
    public void initData() {
        try {
                // The queue must exist before requestUrl, which adds to it; onDestroy stops it
                // later.
                requestQueue = Volley.newRequestQueue(StartActivity.this);
                requestQueue.start();
                requestUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("initData", "initData11111111111");
    }

    @Override
    public void getResult(int tag, String result, int actionId) {
        super.getResult(tag, result, actionId);
        switch (tag) {
            case 100:
                NoticeBean nb = JsonUtil.newInstance().fromJson(result,
                        NoticeBean.class);
                Log.e("NoticeBeanresult",result+"");
                Log.e("NoticeBean",nb+"NoticeBean");
                // Only status 1 is acted on; any other status leaves the screen as it is.
                if (nb.getStatus() == 1) {
                    Log.e("nb.getStatus()",nb.getStatus()+"getResultSUCCESS11111");
                    Log.e("nb.getData().getType()",nb.getData().getType()+"nb.getData().getType()");
                    // Type 0 starts MainJumpRunnable on a new thread with no dialog; types 1 and 2
                    // show the same dialog with the notice content but with different listeners;
                    // any other type does nothing.
                    switch (nb.getData().getType()) {
                        case 0:
                            new Thread(new MainJumpRunnable(this)).start();
                            break;
                        case 1:
                            DialogUtils.showNoticeDialog(this, "系统公告", nb
                                    .getData().getContent(), new SystemNoticeOkListener(this));
                            break;
                        case 2:
                            DialogUtils.showNoticeDialog(this, "系统公告", nb.getData()
                                    .getContent(), new SystemNoticeConfirmListener(this));

                            break;
                    }
                }
                break;

            case 101:
                System.out.println(" StartActivity FAILD result : " + result);
                handler.sendEmptyMessage(1);
                break;

        }



    }

    public void requestUrl(String url) {

        Log.e("url6666666666",url+"");
        // Method 0 is Volley's GET and the body is null; the two listeners get this activity for
        // the response and error paths.
        requestQueue.add(new JsonObjectRequest(0,url,(JSONObject) null,
                new UrlResponseListener(this),new UrlErrorListener(this)));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);
        /*****************判断网络连接状态*********************/
      try {
          if (Utils.isNetworkAvailable(StartActivity.this)) {
              initData();
              Log.e("initData", "initData22222222");
          } else {
              new Thread(new RetryInitRunnable(StartActivity.this)).start();

          }
      }catch (Exception e){
          e.printStackTrace();
      }


    }

    public void initView() {
    }

    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Null when initData never ran, as on the offline path, so the check keeps onDestroy from
        // calling stop on nothing.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
