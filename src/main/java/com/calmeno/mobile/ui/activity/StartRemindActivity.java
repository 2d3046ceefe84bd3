/*
 * Shows the list returned by the user/getGuanzhu endpoint, together with a toggle that stores the
 * getTuiSong preference. Only when a network is available, onCreate builds a Volley queue and
 * calls initView, initData and initListener in that order. initView reads the preference and sets
 * the toggle, and initData sends the GET request. The reply is parsed with Gson into
 * AndAnchorInfoBean and shown through a new AndAnchorAdapter. The toggle and the adapter share
 * isclose (0 for on, 1 for off), passed in through setSeclection, and the toggle stays unclickable
 * until a reply with data has built the adapter.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.AndAnchorAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.AnchorData;
import com.calmeno.mobile.bean.AndAnchorInfoBean;
import com.calmeno.mobile.bean.SubCountBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.Utils;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class StartRemindActivity extends BaseActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {
    private ImageView back_iv;
    /**
     * Created in onCreate only when the network check passes, so it can still be null here; that
     * is why onDestroy tests it before stopping it.
     */
    private RequestQueue mQueue;
    private ListView list_remind;
    private AndAnchorAdapter adapter;
    /**
     * Set to an empty bean in initView and replaced by each parsed reply, so onToggle always has
     * an object to call getData() on; a non-null getData() also means adapter has been built.
     */
    private AndAnchorInfoBean beans;
    private Map<String, String> map;
    private Map<String, String> map1;
    private Map<String, String> map2;
    private AndAnchorInfoBean beans1;
    private List<AnchorData> mList;
    private String url;
    private TextView xlistview_footer_hint_textview;
    private ProgressBar xlistview_footer_progressbar;
    private RelativeLayout xlistview_footer_content;
    private View moreView;
    private int lastVisibleIndex;
    private ToggleButton toggle_btn;
    private View view_remind;
    /**
     * Copy of the stored getTuiSong preference, read once in initView and used to pick the
     * toggle's starting state.
     */
    private boolean statue;
    private Handler handler;
    private int alpha = 50; // 0~255
    /**
     * Mirrors the toggle for the adapter: 0 while the toggle is on, 1 while it is off; it is
     * handed over through setSeclection whenever the list is built or the toggle flips.
     */
    private int isclose;
    private RelativeLayout remind_rl;
    private View remind_fl;
    private SubCountBean subCountBean;
    private String subCountUrl;
    private int MaxDateNum;//即最后一页
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_remind);
        // Without a connection nothing after setContentView runs: there is no queue, no view
        // lookups, no request and no listeners, so back_iv gets no click handler.
        if (Utils.checkNetworkConnection(StartRemindActivity.this)) {
            mQueue = Volley.newRequestQueue(this);
            mQueue.start();
            initView();
            initData();
            initListener();
        }

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue shuts down its dispatcher threads before the activity is torn down.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {

        handler = new Handler();
        back_iv = (ImageView) findViewById(R.id.back_iv);
        list_remind = (ListView) findViewById(R.id.list_remind);
        toggle_btn = (ToggleButton) findViewById(R.id.toggle_btn);
        view_remind = findViewById(R.id.view_remind);
        remind_rl = (RelativeLayout) findViewById(R.id.remind_rl);
        remind_fl = findViewById(R.id.remind_fl);
        // Both containers start visible and are hidden only when the list reply has no data or
        // cannot be handled.
        remind_rl.setVisibility(View.VISIBLE);
        remind_fl.setVisibility(View.VISIBLE);
        subCountBean = new SubCountBean();
        statue = MainApplication.getInstance().getSpUtil().getTuiSong();

        beans = new AndAnchorInfoBean();
        mList = new ArrayList<>();
        // The toggle stays unclickable until a reply with data arrives in getAndAnchor, so it
        // cannot be flipped before there is an adapter to update.
        toggle_btn.setClickable(false);
        // With the preference true the toggle starts on, view_remind is hidden and isclose is 0;
        // with false it starts off and isclose is 1.
        if (statue == true) {
            toggle_btn.setToggleOn();
            view_remind.setVisibility(View.GONE);
            isclose = 0;
        } else {
            toggle_btn.setToggleOff();
            isclose = 1;
        }
    }

    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
        toggle_btn.setOnToggleChanged(this);
    }

    @Override
    public void initData() {
        // A TreeMap passes the parameters to getUrlNew in sorted key order, here mp_openid before
        // uid.
        map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        url = URLHelper.getInstance().getUrlNew("user", "getGuanzhu", map);
        getAndAnchor(url);

        // Re-applies the toggle state and isclose before the reply arrives, so the adapter built
        // in the reply starts in the matching state.
        if (statue == true) {
            toggle_btn.setToggleOn();
            isclose = 0;
        } else {
            toggle_btn.setToggleOff();
            isclose = 1;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 关注主播
     */
    public void getAndAnchor(String url) {
        Log.e("url6666666666", "" + url);
        // A GET with a null body; Volley delivers both listeners on the main thread, so they can
        // touch views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            Gson gson = new Gson();
                            beans = gson.fromJson(response.toString(), AndAnchorInfoBean.class);
                            // A reply with data rebuilds the adapter from scratch and only then
                            // unlocks the toggle; a reply without data, or any exception while
                            // parsing or binding, hides both containers and leaves the toggle
                            // locked.
                            if (beans.getData() != null) {
                                mList = beans.getData();
                                adapter = new AndAnchorAdapter(mList, context);
                                list_remind.setAdapter(adapter);
                                adapter.setSeclection(isclose);
                                adapter.notifyDataSetChanged();
                                toggle_btn.setClickable(true);
                            } else {
                                remind_rl.setVisibility(View.GONE);
                                remind_fl.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            remind_rl.setVisibility(View.GONE);
                            remind_fl.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged: the containers stay visible and the toggle stays
                // unclickable.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(jsonObjectRequest);
    }


    /**
     * 加载更多数据
     */
    private void loadMoreDate() {
        p++;
        Log.e("p", "" + p);
        map2 = new TreeMap<>();
        map2.put("uid", MainApplication.getInstance().getUid());
        map2.put("p", "" + p);
        Log.e("map2", "" + URLHelper.getInstance().getUrl("get_guanzhu", map2));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLHelper.getInstance().getUrl("get_guanzhu", map2),
                (JSONObject) null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            Gson gson = new Gson();
                            beans1 = gson.fromJson(response.toString(), AndAnchorInfoBean.class);
                            if (beans1.getData() != null) {
                                for (int i = 0; i < beans1.getData().size(); i++) {
                                    adapter.addItem(beans1.getData().get(i));
                                }
                            }

                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        mQueue.add(jsonObjectRequest);
        xlistview_footer_progressbar.setVisibility(View.GONE);
        xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onToggle(boolean on) {
        if (on) {
            // The preference is written on every flip, so the next launch starts from this state.
            MainApplication.getInstance().getSpUtil().setTuiSong(true);
            view_remind.setVisibility(View.GONE);

            // Only a loaded list has an adapter to update; otherwise just the preference and
            // view_remind change, and isclose keeps its old value.
            if (beans.getData() != null) {
                isclose = 0;
                adapter.setSeclection(isclose);
                adapter.notifyDataSetChanged();
            }

        } else {
            MainApplication.getInstance().getSpUtil().setTuiSong(false);
            // Turning the toggle off shows view_remind again.
            view_remind.setVisibility(View.VISIBLE);

            if (beans.getData() != null) {
                isclose = 1;
                adapter.setSeclection(isclose);
                adapter.notifyDataSetChanged();
            }
        }
    }


}
