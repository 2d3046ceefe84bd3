/*
 * Lists the anchors whose fan medals the user holds and gives each row a toggle to wear or remove
 * that medal. onCreate creates and starts a Volley queue and binds the screen only when a network
 * connection is present. initData then sends a GET to the "user/anchor" endpoint, parses the reply
 * with Gson into HostBean and binds a HostAdapter to the list. Each toggle click sends a
 * delFanMedal or setFanMedal GET, and a reply that carries data replaces the shared hostBean and
 * rebuilds the adapter, so every row is redrawn from the server's state. The queue is stopped in
 * onDestroy.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.HostBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zcw.togglebutton.ToggleButton;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HostActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back_iv;
    private ListView list_host;

    private HostAdapter adapter;
    private HostBean hostBean;
    private RequestQueue mQueue;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String url;
    private String msg;
    private boolean hasOpen = false;
    private boolean isFirst = true;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_and_host);
        // Without a connection no view is bound, no listener is set and mQueue stays null, which
        // is why onDestroy checks it.
        if (Utils.checkNetworkConnection(HostActivity.this)) {
            mQueue = Volley.newRequestQueue(HostActivity.this);
            mQueue.start();
            initView();
            initData();
            initListener();
        }
    }

    @Override
    protected void onDestroy() {
        // mQueue is null when onCreate skipped setup because there was no network.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        list_host = (ListView) findViewById(R.id.list_host);
    }

    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        hostBean = new HostBean();
        // A TreeMap keeps the parameters sorted by key, so getUrlNew always receives them in the
        // same order.
        map = new TreeMap<>();
        // Here uid comes from the stored SpUtil value, while mp_openid is derived from the
        // application's uid.
        map.put("uid", MainApplication.getInstance().getSpUtil().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        url = URLHelper.getInstance().getUrlNew("user", "anchor", map);
        getHost(url);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the back button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void getHost(String url) {
        // Casting null to JSONObject selects the constructor that takes a request body, so the GET
        // is sent without one; Volley delivers the listener on the main thread, so the list can be
        // updated directly.
        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    hostBean = gson.fromJson(response.toString(), HostBean.class);
                    // The adapter is replaced only when data is present; otherwise the list keeps
                    // whatever it showed before.
                    if (hostBean.getData() != null) {
                        adapter = new HostAdapter(hostBean);
                        list_host.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Log.d("hostException", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        }));
    }

    /**
     * Wraps one HostBean. Every method reads its data list, which callers check is non-null before
     * building the adapter.
     */
    class HostAdapter extends BaseAdapter {
        private HostBean mbeans = null;

        public HostAdapter(HostBean beans) {
            mbeans = beans;
        }

        @Override
        public int getCount() {
            // Returns the size of the data list, for example 3 rows for three anchors and 0 when
            // the list is empty.
            return mbeans.getData().size() == 0 ? 0 : mbeans.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return mbeans.getData().get(position) == null ? null : mbeans.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids change when the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored: every call inflates a new row and attaches a new click
            // listener.
            final ViewHolder holder = new ViewHolder();
            final HostBean.HostDataBean data = mbeans.getData().get(position);
            View view = Utils.inflater(context, R.layout.layout_i_and_host_item);
            holder.fans_nick = (TextView) view.findViewById(R.id.fans_nick);
            holder.fense_icon = (ImageView) view.findViewById(R.id.fense_icon);
            holder.host_nick = (TextView) view.findViewById(R.id.host_nick);
            holder.toggle_btn = (ToggleButton) view.findViewById(R.id.toggle_btn);
            holder.fans_nick.setText(data.getAnchorNickName());
            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(String.valueOf(data.getLv())), holder.fense_icon);
            // Level 0 has its icon replaced by the one for key "1", so a new fan still sees a
            // badge.
            if (data.getLv() == 0) {
                imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(String.valueOf(data.getLv() + 1)), holder.fense_icon);
            }
            holder.host_nick.setText(data.getNote());
            // is_sel is compared as text: "0" switches the toggle off and "1" switches it on,
            // while any other value leaves it in its default state.
            if (data.getIs_sel().equals("0")) {
                holder.toggle_btn.setToggleOff();
            } else if (data.getIs_sel().equals("1")) {
                holder.toggle_btn.setToggleOn();
                // Only the first row rendered with "1" sets hasOpen; isFirst stops later rows and
                // later redraws from setting it again.
                if (isFirst) {
                    hasOpen = true;
                    isFirst = false;
                }
            }

            // The behaviour depends on the list-level open flag. When it is 1, only the selected
            // row can be toggled, and that sends delFanMedal; any other row shows a toast saying a
            // medal is already worn in another room. When it is not 1, the click sends setFanMedal
            // for this row's cid.
            holder.toggle_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mbeans.getOpen() == 1) {
                        if (data.getIs_sel().equals("1")) {
                            Map<String, String> map = new TreeMap<>();
                            // The uid falls back to "0" when the application has none, and the
                            // openid is read from SpUtil.
                            map.put("uid", MainApplication.getInstance().getUid() == null ? "0" : MainApplication.getInstance().getUid());
                            map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
                            map.put("cid", data.getCid());
                            String url = URLHelper.getInstance().getUrlNew("user", "delFanMedal", map);
                            mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        Gson gson = new Gson();
                                        // A successful reply replaces the shared hostBean and
                                        // rebuilds the adapter, so all toggles are redrawn from
                                        // the returned list.
                                        hostBean = gson.fromJson(response.toString(), HostBean.class);
                                        if (hostBean != null && hostBean.getData() != null) {
                                            adapter = new HostAdapter(hostBean);
                                            list_host.setAdapter(adapter);
                                        }
                                    } catch (Exception e) {
                                        Log.d("hostException", e.getMessage());
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("TAG", error.getMessage(), error);
                                    // After a network error the toggle is switched back on, so the
                                    // row still shows the medal as worn.
                                    holder.toggle_btn.setToggleOn();
                                }
                            }));
                        } else {
                            Utils.showToast(HostActivity.this, "您在其他房间已经佩戴勋章");
                        }
                    } else {
                        Map<String, String> map = new TreeMap<>();
                        map.put("uid", MainApplication.getInstance().getUid() == null ? "0" : MainApplication.getInstance().getUid());
                        map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
                        map.put("cid", data.getCid());
                        String url = URLHelper.getInstance().getUrlNew("user", "setFanMedal", map);
                        mQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Gson gson = new Gson();
                                    hostBean = gson.fromJson(response.toString(), HostBean.class);
                                    if (hostBean != null) {
                                        // The server's message is shown as a toast whatever its
                                        // status; the list is rebuilt only when data is returned.
                                        Utils.showToast(HostActivity.this, hostBean.getMessage());
                                        if (hostBean.getData() != null) {
                                            adapter = new HostAdapter(hostBean);
                                            list_host.setAdapter(adapter);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("hostException", e.getMessage());
                                    // A parse failure switches this row's toggle back off; a
                                    // network error in the listener below is only logged.
                                    holder.toggle_btn.setToggleOff();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("TAG", error.getMessage(), error);
                            }
                        }));

                    }
                }
            });
            return view;
        }

        /**
         * Groups the four views of one row for use inside getView; it is never stored on the view
         * as a tag.
         */
        class ViewHolder {
            private TextView fans_nick;
            private ImageView fense_icon;
            private TextView host_nick;
            private ToggleButton toggle_btn;
        }
    }
}
