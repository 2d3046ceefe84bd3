/*
 * Shows a channel's fan rankings in two lists, a weekly one and an all-time one, and switches
 * between them with a radio group. On creation, and only when the network is connected, it binds
 * the views, reads the channel id from its arguments and sends two Volley GET requests. Each
 * response is parsed with Gson into a RankListBean and bound to its own ListView, with placeholder
 * footers padding the list up to LEVEL_COUNT rows. The checked-change listener binds the stored
 * bean again for the selected tab, or fetches again when that bean is null. The host activity is
 * cast to one of two player classes depending on MainApplication's activity number, and its
 * cancleBaoxiang is called at setup and whenever the fragment becomes visible.
 */
package com.calmeno.mobile.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.EmptyAdapter;
import com.calmeno.mobile.adapter.RankListAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseFragment2;
import com.calmeno.mobile.bean.RankListBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.utils.StringUtils;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class RankListFragment extends BaseFragment2 implements View.OnClickListener {

    private RadioButton button_all, button_week;
    private RadioGroup radioGroup;
    /**
     * Fields come in pairs: the unsuffixed ones (rankListView, rankListBeans, adapter,
     * rankListAdapter) belong to the weekly list, and the ones ending in 1 belong to the all-time
     * list. Note that listview_rank_list1 is bound to R.id.listview_rank_list2, while rankListView
     * is bound to R.id.listview_rank_list1.
     */
    private ListView rankListView, listview_rank_list1;
    private RankListAdapter rankListAdapter, rankListAdapter1;
    private EmptyAdapter adapter, adapter1;
    /**
     * The last parsed response for each list. getRank replaces both with new beans before
     * requesting, and the all-time error listener sets rankListBeans1 to null, which is what makes
     * the all-time tab fetch again.
     */
    private RankListBean rankListBeans, rankListBeans1;
    /**
     * A single Volley queue shared by both lists, created on first use by getRank or by either
     * request method.
     */
    private RequestQueue mQueue;
    /**
     * Each holds only the most recently inflated footer of its list; removal relies on the footer
     * lists below, not on these.
     */
    private View view2 = null, view1 = null;
    /**
     * Footers added to pad each list, kept so the next response can remove them before adding its
     * own; without this, repeated fetches would stack extra rows.
     */
    private final List<View> weekFooters = new ArrayList<>(), allFooters = new ArrayList<>();
    private PlayerActivity playerActivity;
    private PlayerActivity1 playerActivity1;
    private StringUtils stringUtils;
    /**
     * The token taken from the weekly URL in getRank, appended to every all-time URL, including a
     * retry from the tab listener.
     */
    private String tokenCount;
    private String cid;
    /**
     * Request parameters, rebuilt as a new TreeMap before each URL is built; a TreeMap keeps the
     * keys in sorted order.
     */
    private Map<String, String> map;
    public static final int LEVEL_COUNT = 10;//排行榜显示人数
    int CommonLevelColor = Color.parseColor("#febd00");

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_rank_list);
        // Without a connection no view is bound and no request or listener is set up, so the tabs
        // do nothing for the life of this fragment instance.
        if (Utils.checkNetworkConnection(getActivity())) {
            initView();
            initData();
            initListener();
        }
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private void initView() {
        rankListView = (ListView) findViewById(R.id.listview_rank_list1);
        button_all = (RadioButton) findViewById(R.id.button_all);
        button_week = (RadioButton) findViewById(R.id.button_week);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        listview_rank_list1 = (ListView) findViewById(R.id.listview_rank_list2);
        // The all-time list starts hidden, so the weekly list shows first.
        listview_rank_list1.setVisibility(View.GONE);
        // When getActivityNum returns 0 the host is cast to PlayerActivity, otherwise to
        // PlayerActivity1; a host of any other type fails the cast. setUserVisibleHint repeats the
        // same check.
        if (MainApplication.getInstance().getActivityNum() == 0) {
            playerActivity = (PlayerActivity) getActivity();
            playerActivity.cancleBaoxiang();
        } else {
            playerActivity1 = (PlayerActivity1) getActivity();
            playerActivity1.cancleBaoxiang();
        }
    }

    private void initData() {
        // The fragment must be created with arguments, since a null getArguments would throw here.
        cid = getArguments().getString("cid");
        getRank();
    }

    /**
     * Switches to another channel: it replaces cid and repeats both fetches, reusing the shared
     * queue, and old footers are removed as each response lands.
     */
    public void reGetRank(String _cid) {
        cid = _cid;
        getRank();
    }


    /**
     * Resets both beans, then sends the weekly request and the all-time request, in that order.
     * The weekly URL must be built first because the all-time URL borrows its token.
     */
    private void getRank() {
        map = new TreeMap<>();
        map.put("cid", cid);

        // Fresh beans also clear a null left by an earlier all-time error, so the tab listener
        // sees a non-null bean until each response replaces it.
        rankListBeans = new RankListBean();
        rankListBeans1 = new RankListBean();

        //排行榜volley请求队列
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
            mQueue.start();
        }
        String urlWeek = URLHelper.getInstance().getUrlNew("channels", "getRankListWeek", map);
        // Whatever StringUtils.substring returns is stored and later appended unchanged after
        // "&token=".
        tokenCount = StringUtils.substring(urlWeek, "token=", "");
        getRankList(urlWeek);
        //总排行的token
        getRankListCount(URLHelper.getInstance().getUrlNew("channels", "getRankListAll", map) + "&token=" + tokenCount);
    }

    /**
     * Tab listener: styles the two buttons, swaps which ListView is visible, and binds that list
     * from its stored bean.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the id from the group rather than from checkedId; both name the newly checked
            // button.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.button_all:
                    Log.e("粉丝总榜", "粉丝总榜selected");
                    button_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_right_detail_rectangle));
                    button_week.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_left_detail_rectangle_false));
                    button_all.setTextColor(getResources().getColor(R.color.white));
                    button_week.setTextColor(getResources().getColor(R.color.rank_list_red));
                    listview_rank_list1.setVisibility(View.VISIBLE);
                    rankListView.setVisibility(View.GONE);
                    // A non-null bean is bound with a new RankListAdapter or the reused
                    // EmptyAdapter. If its data is still null, for example before the response
                    // arrives, the list keeps whatever adapter it had.
                    if (rankListBeans1 != null) {
                        if (rankListBeans1.getData() != null) {
                            if (rankListBeans1.getData().size() == 0) {
                                if (adapter1 == null) {
                                    adapter1 = new EmptyAdapter(getActivity());
                                }
                                listview_rank_list1.setAdapter(adapter1);
                            } else {
                                rankListAdapter1 = new RankListAdapter(rankListBeans1, getActivity());
                                listview_rank_list1.setAdapter(rankListAdapter1);
                            }
                        }
                    } else {
                        // Reached only when rankListBeans1 is null, as after an all-time request
                        // error; the retry reuses the token saved in getRank.
                        map = new TreeMap<>();
                        map.put("cid", cid);
                        String urlAll = URLHelper.getInstance().getUrlNew("channels",
                                "getRankListAll", map);
                        getRankListCount(urlAll + "&token=" + tokenCount);
                    }
                    break;
                case R.id.button_week:
                    Log.e("粉丝周榜", "粉丝周榜selected");
                    button_week.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_left_detail_rectangle));
                    button_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_right_detail_rectangle_false));
                    button_week.setTextColor(getResources().getColor(R.color.white));
                    button_all.setTextColor(getResources().getColor(R.color.rank_list_red));
                    rankListView.setVisibility(View.VISIBLE);
                    listview_rank_list1.setVisibility(View.GONE);
                    if (rankListBeans != null) {
                        if (rankListBeans.getData() != null) {
                            if (rankListBeans.getData().size() == 0) {
                                if (adapter == null) {
                                    adapter = new EmptyAdapter(getActivity());
                                }
                                rankListView.setAdapter(adapter);
                            } else {
                                rankListAdapter = new RankListAdapter(rankListBeans, getActivity());
                                rankListView.setAdapter(rankListAdapter);
                            }
                        }
                    } else {
                        // Weekly retry when the bean is null; here getUrlNew alone supplies the
                        // URL.
                        map = new TreeMap<>();
                        map.put("cid", cid);
                        String urlWeek = URLHelper.getInstance().getUrlNew("channels",
                                "getRankListWeek", map);
                        getRankList(urlWeek);
                    }
                    break;
            }
        }
    };


    private void initListener() {
        radioGroup.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Fetches the weekly ranking and binds it to rankListView. Volley runs the callbacks later on
     * the main thread, so rankListBeans holds the placeholder from getRank until then.
     */
    public void getRankList(String url) {
        Log.e("排行榜url", "" + url);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    // The parsed bean replaces rankListBeans, which the tab listener reads when
                    // the weekly tab is selected again.
                    rankListBeans = NBSGsonInstrumentation.fromJson(gson, response instanceof JSONObject?NBSJSONObjectInstrumentation.toString(response):response.toString(), RankListBean.class);
                    // With null data nothing is bound again and the old footers stay.
                    if (rankListBeans.getData() != null) {
                        // Old footers are removed first, so a response of 7 entries followed by
                        // one of 9 ends with 1 footer, not 4.
                        for (View footer : weekFooters) {
                            rankListView.removeFooterView(footer);
                        }
                        weekFooters.clear();
                        if (rankListBeans.getData().size() == 0) {
                            adapter = new EmptyAdapter(getActivity());
                            rankListView.setAdapter(adapter);
                        } else {
                            rankListAdapter = new RankListAdapter(rankListBeans, getActivity());
                            rankListView.setAdapter(rankListAdapter);
                            if (rankListBeans.getData().size() < LEVEL_COUNT) {
                                int count = LEVEL_COUNT - rankListBeans.getData().size();
                                // This pads the list to LEVEL_COUNT rows with placeholder footers.
                                // For example, 7 entries get 3 footers. Footers from the previous
                                // response are removed above.
                                for (int i = 0; i < count; i++) {
                                    view1 = View.inflate(getActivity(), R.layout.rank_list_item1, null);
                                    rankListView.addFooterView(view1);
                                    weekFooters.add(view1);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or binding failure shows the empty view in place of the list rows.
                    adapter = new EmptyAdapter(getActivity());
                    rankListView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Weekly errors are only logged; the last bound adapter stays and the bean is left
                // as it was.
                Log.e("ERRORTAG", error.getMessage(), error);
            }
        });
        mQueue.add(mJsonObjectRequest);
    }

    /**
     * Works the same way as getRankList, but for the all-time list bound to listview_rank_list1;
     * its error path differs by clearing the bean.
     */
    public void getRankListCount(String url) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    rankListBeans1 = NBSGsonInstrumentation.fromJson(gson, response instanceof JSONObject?NBSJSONObjectInstrumentation.toString(response):response.toString(), RankListBean.class);
                    if (rankListBeans1.getData() != null) {
                        for (View footer : allFooters) {
                            listview_rank_list1.removeFooterView(footer);
                        }
                        allFooters.clear();
                        if (rankListBeans1.getData().size() == 0) {
                            adapter1 = new EmptyAdapter(getActivity());
                            listview_rank_list1.setAdapter(adapter1);
                        } else {
                            rankListAdapter1 = new RankListAdapter(rankListBeans1, getActivity());
                            listview_rank_list1.setAdapter(rankListAdapter1);
                            // Same padding rule: with LEVEL_COUNT at 10, a response of 4 entries
                            // gets 6 footers, and 10 or more entries get none.
                            if (rankListBeans1.getData().size() < LEVEL_COUNT) {
                                int count = LEVEL_COUNT - rankListBeans1.getData().size();
                                for (int i = 0; i < count; i++) {
                                    view2 = View.inflate(getActivity(), R.layout.rank_list_item1, null);
                                    listview_rank_list1.addFooterView(view2);
                                    allFooters.add(view2);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exception", "e:" + e.getMessage());
                    // A parse or binding failure shows the empty view, but rankListBeans1 may
                    // already hold the parsed bean, so selecting the tab again can bind it.
                    adapter1 = new EmptyAdapter(getActivity());
                    listview_rank_list1.setAdapter(adapter1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("getRankList", "e:" + error.getMessage(), error);
                // Nulling the bean makes the next selection of the all-time tab send the request
                // again.
                rankListBeans1 = null;
            }
        });
        mQueue.add(mJsonObjectRequest);
    }

    /**
     * Each time the fragment becomes visible to the user, the host's cancleBaoxiang runs again,
     * using the same host-type check as initView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity = (PlayerActivity) getActivity();
                playerActivity.cancleBaoxiang();
            } else {
                playerActivity1 = (PlayerActivity1) getActivity();
                playerActivity1.cancleBaoxiang();
            }
        }
    }
}
