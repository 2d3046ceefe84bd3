/*
 * Shows a channel's outdoor ranking in a full-screen view with two tabs, one for this week's list
 * and one for the all-time list, each drawn in its own ListView. On start, initData reads the
 * channel id and orientation from the Intent, and getRank then fires both HTTP requests at once.
 * getResult handles both replies, telling them apart by executecode (1 for the week, 2 for
 * all-time). The radio-group listener swaps the visible list, and it either redraws from the
 * stored bean or requests the list again when that bean is null. Short lists are padded with blank
 * footer rows up to LEVEL_COUNT.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.OutdoorEmptyAdapter;
import com.calmeno.mobile.adapter.OutdoorRankListAdapter;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.RankListBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class OutDoorRanklistActivity extends BaseActivity implements IResultCallBack, View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton button_week;
    private RadioButton button_all;
    private ListView rankListView;
    private OutdoorRankListAdapter rankListAdapter;
    /**
     * Query parameters for URLHelper. Each request rebuilds this map with only the channel id.
     */
    private Map<String, String> map;
    private String cid;
    private RankListBean rankListBeans;
    private StringUtils stringUtils;
    /**
     * The token text cut from the first week URL. It is appended to every all-time request URL,
     * including repeat requests made from the tab listener.
     */
    private String tokenCount;
    private OutdoorRankListAdapter rankListAdapter1;
    private ListView listview_rank_list1;
    private RankListBean rankListBeans1;
    /**
     * The minimum number of rows each list shows. Lists with fewer entries get blank footer rows
     * to make up the difference.
     */
    public static final int LEVEL_COUNT=10;
    /**
     * Each of these fields holds only the last footer row inflated for its list. Every earlier row
     * stays attached to its ListView.
     */
    private View view2=null;
    private View view1=null;
    private String orientation;
    private OutdoorEmptyAdapter emptyAdapter1;
    private OutdoorEmptyAdapter emptyAdapter;
    private ImageView close_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings must come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_out_door_ranklist);
        initView();
        initData();
        initListener();
    }
    @Override
    public void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        button_week = (RadioButton) findViewById(R.id.button_week);
        button_all = (RadioButton) findViewById(R.id.button_all);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        rankListView = (ListView) findViewById(R.id.listview_rank_list1);
        // The all-time list starts hidden, so the week tab is the one shown on entry.
        listview_rank_list1 = (ListView) findViewById(R.id.listview_rank_list2);
        listview_rank_list1.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {
        radioGroup.setOnCheckedChangeListener(checkedListener);
        close_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.close_iv:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        orientation = getIntent().getStringExtra("orientation");
        // Only "portrait" and "landscape" lock the screen. Any other value leaves the orientation
        // to the system.
        if (orientation.equals("portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation.equals("landscape")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        stringUtils = new StringUtils();
        getRank();// 获取本周就榜 和总榜 基本数据

    }

    // 第一次进入界面的时候 请求 本周排行和总排行
    private void getRank() {
        // Both beans are made non-null before the requests go out. This way, switching tabs before
        // a reply arrives redraws an empty bean instead of sending a duplicate request.
        map = new TreeMap<String, String>();
        map.put("cid", cid);
        rankListBeans = new RankListBean();
        rankListBeans1 = new RankListBean();
        String url = URLHelper.getInstance().getUrlNew("channels", "getRankListWeek", map);
        // Only the token is taken from this URL. The week request below builds its URL again
        // through a separate getUrlNew call.
        tokenCount = StringUtils.substring(url, "token=", "");
        BaseDao dao = new BaseDao();
        dao.setUrl(URLHelper.getInstance().getUrlNew("channels", "getRankListWeek", map)).setIResultCallBack(this, 1).getRequest();// 本周榜
        BaseDao dao1 = new BaseDao();
        // The all-time URL gets the saved token appended by hand. The second argument to
        // setIResultCallBack is the executecode that getResult switches on.
        dao1.setUrl(URLHelper.getInstance().getUrlNew("channels", "getRankListAll", map) + "&token=" + tokenCount).setIResultCallBack(this, 2).getRequest();// 总榜
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        /* 本周榜 */
        switch (executecode) {
            case 1:
                switch (code) {
                    // Code 100 is a successful reply and 101 a failed one. A failure is only
                    // printed, and the list keeps whatever adapter it already had.
                    case 100:
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body. The getData call below then
                            // throws, and the catch block shows the empty adapter.
                            rankListBeans = gson.fromJson(result.toString(), RankListBean.class);
                            // When data is null, nothing is drawn and the list is left without an
                            // adapter.
                            if (rankListBeans.getData() != null) {
                                if (rankListBeans.getData().size() != 0) {
                                    rankListAdapter = new OutdoorRankListAdapter(rankListBeans, context);
                                    rankListView.setAdapter(rankListAdapter);
                                    // 不足 LEVEL_COUNT 条时用空行补齐
                                    if(rankListBeans.getData().size()<LEVEL_COUNT){
                                        // Example: 7 entries give 10 - 7 = 3 blank footer rows, so
                                        // the list always reaches 10 rows.
                                        for(int i=0;i<(LEVEL_COUNT-rankListBeans.getData().size());i++){
                                            view1=  View.inflate(context,R.layout.rank_list_item1_outdoor,null);
                                            rankListView.addFooterView(view1);
                                        }
                                    }
                                }else{
                                    emptyAdapter = new OutdoorEmptyAdapter(context);
                                    rankListView.setAdapter(emptyAdapter);
                                }
                            }
                        } catch (Exception e) {
                            // On any parse or drawing error, the week list falls back to the
                            // empty-state adapter.
                            Log.i("tag", "e:" + e.getMessage().toString());
                            emptyAdapter = new OutdoorEmptyAdapter(context);
                            rankListView.setAdapter(emptyAdapter);
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        break;
                }
                break;
            /* 总榜 */
            case 2:
                switch (code) {
                    case 100:
                        try {
                            Gson gson = new Gson();
                            // The total list is stored here and drawn when its tab is checked,
                            // or at once if that tab is already showing. If parsing throws, the
                            // bean is cleared so checking the tab requests it again.
                            rankListBeans1 = gson.fromJson(result.toString(), RankListBean.class);
                            // The listener is called directly because the tab is already checked,
                            // so the radio group would not fire a change event.
                            if (rankListBeans1 != null && button_all.isChecked()) {
                                checkedListener.onCheckedChanged(radioGroup, R.id.button_all);
                            }
                        } catch (Exception e) {
                            Log.i("tag", "e:" + e.getMessage());
                            rankListBeans1 = null;
                            emptyAdapter1 = new OutdoorEmptyAdapter(context);
                            // Only the hidden all-time list gets the empty adapter here. The
                            // cleared bean means checking the tab sends the request again.
                            listview_rank_list1.setAdapter(emptyAdapter1);
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                        break;
                }
                break;
            default:
                break;
        }

    }

    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The branch is chosen from the group's currently checked button, not from checkedId.
            // That is why the direct call from getResult works even though it passes a fixed id.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.button_week:
                    button_week.setBackgroundResource(R.drawable.acount_left_rank);
                    button_all.setBackgroundResource(R.drawable.acount_right_rank_false);
                    button_week.setTextColor(getResources().getColor(R.color.white));
                    button_all.setTextColor(getResources().getColor(R.color.ziti));
                    rankListView.setVisibility(View.VISIBLE);
                    listview_rank_list1.setVisibility(View.GONE);

                    // A null bean only happens after a failed parse, so this sends the week
                    // request again with executecode 1.
                    if (rankListBeans == null) {
                        map = new TreeMap<String, String>();
                        map.put("cid", cid);
                        BaseDao dao = new BaseDao();
                        dao.setUrl(URLHelper.getInstance().getUrlNew("channels", "getRankListWeek", map)).setIResultCallBack(OutDoorRanklistActivity.this, 1).getRequest();// 本周榜
                    } else {

                        if (rankListBeans.getData() != null) {
                            // Redrawing the week list adds no footers. Rows added when the first
                            // reply arrived stay attached to the ListView.
                            if (rankListBeans.getData().size() != 0) {
                                rankListAdapter = new OutdoorRankListAdapter(rankListBeans, context);
                                rankListView.setAdapter(rankListAdapter);
                            }else{
                                // The empty adapter is created lazily and then reused on later tab
                                // switches.
                                if (emptyAdapter == null) {
                                    emptyAdapter = new OutdoorEmptyAdapter(OutDoorRanklistActivity.this);
                                }
                                rankListView.setAdapter(emptyAdapter);
                            }
                        }
                    }
                    break;
                case R.id.button_all:
                    // The styling mirrors the week branch: the checked tab gets the white text and
                    // the active background.
                    button_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_right_rank));
                    button_week.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_left_rank_false));
                    button_all.setTextColor(getResources().getColor(R.color.white));
                    button_week.setTextColor(getResources().getColor(R.color.ziti));
                    listview_rank_list1.setVisibility(View.VISIBLE);
                    rankListView.setVisibility(View.GONE);

                    if (rankListBeans1 == null) {
                        map = new TreeMap<String, String>();
                        map.put("cid", cid);
                        BaseDao dao1 = new BaseDao();
                        // A repeat request reuses the token saved in getRank rather than cutting a
                        // new one.
                        dao1.setUrl(URLHelper.getInstance().getUrlNew("channels", "getRankListAll", map) + "&token=" + tokenCount)
                        .setIResultCallBack(OutDoorRanklistActivity.this, 2).getRequest();// 总榜
                    } else {
                        if (rankListBeans1.getData() != null) {
                            if (rankListBeans1.getData().size() != 0) {
                                rankListAdapter1 = new OutdoorRankListAdapter(rankListBeans1, context);
                                listview_rank_list1.setAdapter(rankListAdapter1);
                                // 不足 LEVEL_COUNT 条时用空行补齐，只补一次
                                if(rankListBeans1.getData().size()<LEVEL_COUNT && listview_rank_list1.getFooterViewsCount()==0){
                                    for(int i=0;i<(LEVEL_COUNT-rankListBeans1.getData().size());i++){
                                        view2=  View.inflate(context,R.layout.rank_list_item1_outdoor,null);
                                        listview_rank_list1.addFooterView(view2);
                                    }
                                }
                            }else{
                                // The all-time empty adapter is kept in a field and reused, just
                                // like the week one.
                                if (emptyAdapter1== null) {
                                    emptyAdapter1 = new OutdoorEmptyAdapter(OutDoorRanklistActivity.this);
                                }
                                listview_rank_list1.setAdapter(emptyAdapter1);
                            }

                        }
                    }


                    break;
            }
        }
    };
}
