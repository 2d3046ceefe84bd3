package com.calmeno.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragment2;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.EventsBean;
import com.calmeno.mobile.bean.EventsInfoBean;
import com.calmeno.mobile.callback.ICheckVideoCallBack;
import com.calmeno.mobile.callback.ICloseEmojiCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;
import java.util.TreeMap;

/**
 * List of matches from the "match_list" request, tagged with execute code 1. Tapping a live match
 * passes its cid and event_id to the check-video callback.
 */
public class EventsFragment extends BaseFragment2 {

    private ListView listview;
    private QuickAdapter<EventsInfoBean> adapter;
    private int width;
    private int height;
    private EventsBean eb;
    /**
     * Either callback may be unset (no host sets them); the listeners then skip it.
     */
    private ICloseEmojiCallBack iCloseEmojiCallBack;
    private ICheckVideoCallBack iCheckVideoCallBack;
    private int toDayEventCount = 0;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.layout_users_list);
        // The count stays 0 when there is no data bean yet.
        if (MainApplication.getInstance().getDataBean() != null) {
            toDayEventCount = MainApplication.getInstance().getDataBean().getToDayEventCount();
        }
        getInfo();

        // getDimension returns pixels, which are truncated to int and applied to every event
        // image.
        width = (int) getActivity().getResources().getDimension(R.dimen.events_image_width);
        height = (int) getActivity().getResources().getDimension(R.dimen.events_image_height);

        listview = (ListView) findViewById(R.id.listview);

        adapter = new QuickAdapter<EventsInfoBean>(getActivity(),
                R.layout.layout_events) {
            @Override
            protected void convert(BaseAdapterHelper helper, EventsInfoBean item) {
                View view = helper.getView();
                ImageView event_iv = ViewHolder.get(view, R.id.event_iv);
                imageLoader.displayImage(item.getImage(), event_iv, Utils.getOptionNoLoadingImage());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                event_iv.setLayoutParams(params);
                TextView events_name = ViewHolder.get(view, R.id.events_name);
                events_name.setText(item.getEvent_name());
                TextView events_text_tv = ViewHolder.get(view, R.id.events_text_tv);
                events_text_tv.setText(Html.fromHtml(item.getHome_team() + "  <font color=#ff3922>vs</font>  " + item.getVisiting_team()));
                TextView events_state_tv = ViewHolder.get(view, R.id.events_state_tv);
                ImageView events_state_iv = ViewHolder.get(view, R.id.events_state_iv);
                events_state_tv.setText(item.getStatus_str());
                // Status 0 means not started, 1 means live and 2 means ended. Any other value
                // keeps whatever icon and colour the reused row last had.
                switch (item.getStatus()) {
                    case 0:
                        events_state_iv.setImageResource(R.drawable.event_countdown);
                        events_state_tv.setTextColor(getActivity().getResources().getColor(R.color.events_text_grey));
                        break;
                    case 1:
                        events_state_iv.setImageResource(R.drawable.events_playing);
                        events_state_tv.setTextColor(getActivity().getResources().getColor(R.color.events_text_red));
                        break;
                    case 2:
                        events_state_iv.setImageResource(R.drawable.events_end);
                        events_state_tv.setTextColor(getActivity().getResources().getColor(R.color.events_text_grey));
                        break;
                }
            }

        };
        listview.setAdapter(adapter);
        initData();
        initListener();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list keep scrolling and delivering item clicks after
                // the emoji panel is closed.
                if (iCloseEmojiCallBack != null) {
                    iCloseEmojiCallBack.closeEmoji();
                }
                return false;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The count goes up on every tap and again for a live match, so opening a live
                // match adds 2.
                toDayEventCount = toDayEventCount + 1;
                MainApplication.getInstance().getDataBean().setToDayEventCount(toDayEventCount);
                // position indexes eb's data directly. This matches the rows only while the
                // adapter holds exactly that one response.
                if (eb.getData().get(position).getStatus() == 1) {
                    if (iCheckVideoCallBack != null) {
                        iCheckVideoCallBack.checkVideo(eb.getData().get(position).getCid() + "", eb.getData().get(position).getEvent_id() + "");
                    }
                    toDayEventCount = toDayEventCount + 1;
                    MainApplication.getInstance().getDataBean().setToDayEventCount(toDayEventCount);
                } else if (eb.getData().get(position).getStatus() == 0) {
                    Utils.showToast(getActivity(), "比赛还未开始");
                } else if (eb.getData().get(position).getStatus() == 2) {
                    Utils.showToast(getActivity(), "比赛已经结束");
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void getInfo() {
        Map<String, String> map = new TreeMap<String, String>();
        BaseDao baseDao = new BaseDao();
        baseDao.setUrl(URLHelper.getInstance().getUrl("match_list", map)).setIResultCallBack(this, 1).getRequest();
    }

    private void initData() {

    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // Only responses tagged 1 are handled. Rows are added only for code 100 with a body status
        // of 1.
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        eb = JsonUtil.newInstance().fromJson(result, EventsBean.class);
                        if (eb.getStatus() == 1) {
                            adapter.addAll(eb.getData());
                        }
                        break;
                }
                break;
        }
    }

}
