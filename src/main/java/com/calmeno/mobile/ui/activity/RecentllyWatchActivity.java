/*
 * Shows a two-column pull-to-refresh grid of live rooms, loaded page by page from an endpoint
 * chosen by the "flag" intent extra: channel_list by game id for "bundle_game" and "bundle_live",
 * or get_recent_watch by user for "bundle_collection". initData builds and sends the first
 * request, pull-down sends a page-1 request, and pull-up increments page before sending. Every
 * reply arrives in getResult: id 100 parses the JSON by flag, appends to infoList (cleared first
 * after a pull-down) and refreshes the adapter, while id 101 undoes the pending pull-down or page
 * step. Pressing a cell darkens its picture, and releasing it opens one of three player activities
 * by screen type, asking first when not on Wi-Fi.
 */
package com.calmeno.mobile.ui.activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.AnchorBean;
import com.calmeno.mobile.bean.AnchorInfoBean;
import com.calmeno.mobile.bean.MyCollectionBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全部直播
 */
public class RecentllyWatchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView back_iv;
    private TextView title_name_tv;
    private AnchorBean anchorBean = null;
    private MyCollectionBean mcb = null;
    private List<AnchorInfoBean> infoList;
    private QuickAdapter<AnchorInfoBean> adapter;
    private PullToRefreshGridView mPullRefreshGridView = null;
    private GridView mGridView;
    /**
     * The last page requested; it starts at 1 and is set back to 1 once a pull-down reply arrives.
     */
    private int page = 1;
    /**
     * True while a pull-down request is pending; getResult reads it to decide whether to clear the
     * list on success or leave page alone on failure.
     */
    private boolean pullDown = false;
    private Map<String, String> map;
    private String gid;
    private String game_name;
    /**
     * Compared with equals in several methods, so a missing "flag" extra throws
     * NullPointerException.
     */
    private String flag;
    /**
     * The URL of the first load or the latest pull-up; getInfo sends whatever is stored here.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_game_room);
        // initData must run first because initView reads game_name and flag; initListener runs
        // last because it uses the views found in initView.
        initData();
        initView();
        initListener();
    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_name_tv = (TextView) findViewById(R.id.title_name_tv);
        title_name_tv.setText(game_name);

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // The recent-watch list only allows pull-down; for the other sources the mode stays as the
        // layout sets it.
        if (flag.equals("bundle_collection")) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mGridView.setNumColumns(2);

        // The division applies before the subtraction, so only half of the 15dp margin comes off
        // the full screen width.
        float other_width = Utils.getScreenWidth(context) - Utils.dp2Px(context, 15) / 2;
        float scaleWidth = other_width / 240;
        // Keeps a 240:135 ratio with width equal to other_width. For example, other_width 1060
        // gives a scale of about 4.4167, a height of about 596.25, and a cell picture of
        // (int)1060/2 = 530 by (int)596.25/2 = 298 pixels.
        final float height = 135 * scaleWidth;
        final float width = 240 * scaleWidth;

        adapter = new QuickAdapter<AnchorInfoBean>(this, R.layout.layout_room_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AnchorInfoBean item) {
                View view = helper.getView();
                TextView anchor_name_tv = ViewHolder.get(view, R.id.anchor_name_tv);
                TextView views_tv = ViewHolder.get(view, R.id.views_tv);
                TextView channel_tv = ViewHolder.get(view, R.id.channel_tv);
                anchor_name_tv.setText(item.getUsername());
                views_tv.setText(item.getViews() + "");
                channel_tv.setText(item.getChannel());
                ImageView room_picture_iv = ViewHolder.get(view, R.id.room_picture_iv);
                imageLoader.displayImage(item.getImage(), room_picture_iv, Utils.getLiveOption());
                TextView is_live_tv = ViewHolder.get(view, R.id.is_live_tv);

                // Any is_live value other than 1 shows the overlay, sized like the picture so it
                // covers it.
                if (item.getIs_live() != 1) {
                    is_live_tv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2);
                    is_live_tv.setLayoutParams(param1);
                } else {
                    is_live_tv.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2);
                room_picture_iv.setLayoutParams(param);
                // Returns true for every event, so the cell handles its own presses, and
                // navigation happens on ACTION_UP.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ImageView image = ((ImageView) v.findViewById(R.id.room_picture_iv));
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // An offset of -80 on red, green and blue darkens the picture
                                // while pressed; 0 restores the identity matrix.
                                changeLight(image, -80);
                                break;
                            // A cancelled touch restores brightness and opens nothing.
                            case MotionEvent.ACTION_CANCEL:
                                changeLight(image, 0);
                                break;
                            case MotionEvent.ACTION_UP:
                                changeLight(image, 0);
                                // On Wi-Fi the player opens directly; otherwise the same launch
                                // waits for the user to confirm the dialog.
                                if (NetWorkUtils.isWifi(context)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("gid", item.getGid() + "");
                                    bundle.putString("cid", item.getCid() + "");
                                    // Screen type 0 opens PlayerActivity with activity number 0, 1
                                    // opens IosVerticalPlayerActivity with 3, and 2 opens
                                    // IosVerticalPlayerActivity1 with 2; any other value opens
                                    // nothing.
                                    if (item.getScreenType() == 0) {
                                        MainApplication.getInstance().setActivityNum(0);
                                        Utils.startActivity(context, PlayerActivity.class, bundle);
                                    } else if (item.getScreenType() == 1) {
                                        MainApplication.getInstance().setActivityNum(3);
                                        Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
                                    } else if (item.getScreenType() == 2) {
                                        MainApplication.getInstance().setActivityNum(2);
                                        Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
                                    }
                                } else {

                                    DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            // The number is set to 0 first and then overwritten by
                                            // the matching branch, so an unknown screen type
                                            // leaves it at 0 without opening anything.
                                            MainApplication.getInstance().setActivityNum(0);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("gid", item.getGid() + "");
                                            bundle.putString("cid", item.getCid() + "");
                                            if (item.getScreenType() == 0) {
                                                MainApplication.getInstance().setActivityNum(0);
                                                Utils.startActivity(context, PlayerActivity.class, bundle);
                                            } else if (item.getScreenType() == 1) {
                                                MainApplication.getInstance().setActivityNum(3);
                                                Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
                                            } else if (item.getScreenType() == 2) {
                                                MainApplication.getInstance().setActivityNum(2);
                                                Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
                                            }
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                                break;
                        }
                        return true;
                    }
                });
            }
        };
        mGridView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        mGridView.setOnItemClickListener(this);
        back_iv.setOnClickListener(this);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The list is emptied and page reset in getResult once the reply arrives, so the
                // response rebuilds it from page 1.
                pullDown = true;
                getPullDownInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });
    }

    @Override
    public void initData() {
        // getExtras() must be non-null; for a flag other than the three handled here, map and url
        // stay null before getInfo sends the request.
        game_name = getIntent().getExtras().getString("game_name");
        gid = getIntent().getExtras().getString("gid");
        flag = getIntent().getExtras().getString("flag");//判断数据来之哪里
        if (flag.equals("bundle_game")) {
            // A TreeMap hands the parameters to URLHelper in key order.
            map = new TreeMap<>();
            map.put("gid", gid);
            map.put("page", page + "");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        } else if (flag.equals("bundle_collection")) {
            map = new TreeMap<>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("page", page + "");
            map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
            url = URLHelper.getInstance().getUrl("get_recent_watch", map);
        }else if (flag.equals("bundle_live")){
            map = new TreeMap<>();
            map.put("gid", gid);
            map.put("page", page + "");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        }

        // Created before getInfo so getResult always has a list to add to.
        infoList = new ArrayList<>();
        // getResult dismisses this dialog after every reply, whether success or failure.
        Utils.showProgressDialog(this, "直播列表加载中...", null);
        getInfo();
    }

    private void getInfo() {
        BaseDao basedao = new BaseDao();
        // Passing this as callback routes the reply to getResult.
        basedao.setUrl(url).setIResultCallBack(this).getRequest();
    }

    private void getPullDownInfo() {
        // A local url, so a pull-down leaves the field holding the last paged URL. The
        // recent-watch request here carries the same mp_openid as the first load.
        String url = null;
        // Re-reading the extras only reassigns the same values the fields already hold.
        game_name = getIntent().getExtras().getString("game_name");
        gid = getIntent().getExtras().getString("gid");
        flag = getIntent().getExtras().getString("flag");//判断数据来之哪里
        if (flag.equals("bundle_game")) {
            map = new TreeMap<>();
            map.put("gid", gid);
            // The page field itself is not reset here; getResult resets it when the reply arrives.
            map.put("page", "1");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        } else if (flag.equals("bundle_collection")) {
            map = new TreeMap<>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("page", "1");
            map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
            url = URLHelper.getInstance().getUrl("get_recent_watch", map);
        } else if (flag.equals("bundle_live")){
            map = new TreeMap<>();
            map.put("gid", gid);
            map.put("page", "1");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        }
        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setIResultCallBack(this).getRequest();
    }

    private void loadMore() {
        // Incremented before building the request, so the first pull-up asks for page 2. Nothing
        // caps page. A failed request steps it back in getResult.
        page++;
        // The previous parameter map is discarded so each pull-up builds its query from scratch.
        if (map != null) {
            map.clear();
            map = null;
        }

        if (flag.equals("bundle_game")) {
            map = new TreeMap<>();
            map.put("gid", gid);
            map.put("page", page + "");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        } else if (flag.equals("bundle_collection")) {
            map = new TreeMap<>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("page", page + "");
            url = URLHelper.getInstance().getUrl("get_recent_watch", map);
        } else if (flag.equals("bundle_live")){
            map = new TreeMap<>();
            map.put("gid", gid);
            map.put("page", page + "");
            url = URLHelper.getInstance().getUrl("channel_list", map);
        }
        getInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the trace engine's enter and exit are recorded; opening a room is handled by each
        // cell's touch listener.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void getResult(int id, String result, int flag) {
        // The base class handles the reply first, then this switch handles the codes used here.
        super.getResult(id, result, flag);
        switch (id) {
            // Code 100 is a successful reply carrying JSON.
            case 100:
                mPullRefreshGridView.onRefreshComplete();
                // The list is cleared only when the pull-down reply arrives, so the old rooms stay
                // visible while refreshing. Resetting page to 1 means the next pull-up asks for
                // page 2.
                if (pullDown) {
                    pullDown = false;
                    infoList.clear();
                    page = 1;
                }
                    if (this.flag.equals("bundle_game")) {
                        // Game and live replies hold the rooms under data.list, while recent-watch
                        // replies hold them directly under data.
                        anchorBean = JsonUtil.newInstance().fromJson(result, AnchorBean.class);
                        infoList.addAll(anchorBean.getData().getList());
                    } else if (this.flag.equals("bundle_collection")) {
                        mcb = JsonUtil.newInstance().fromJson(result, MyCollectionBean.class);
                        infoList.addAll(mcb.getData());
                    }else if (this.flag.equals("bundle_live")){
                        anchorBean = JsonUtil.newInstance().fromJson(result, AnchorBean.class);
                        infoList.addAll(anchorBean.getData().getList());
                    }
                // Checked after merging, so an empty later page shows no toast while earlier rooms
                // remain.
                if (infoList.isEmpty()) {
                    Utils.showToast(this, "暂无数据");
                }
                // The whole accumulated list replaces what the grid showed.
                adapter.replaceAll(infoList);
                break;
            // Code 101 is a failed request.
            case 101:
                System.out.println(" FAILD result" + result);
                // A failed pull-down only clears the flag. A failed pull-up steps page back, so
                // after a failed page 3 it holds 2 and the next pull-up asks for page 3 again;
                // page never drops below 1.
                if (pullDown) pullDown = false;
                else if (page > 1) page--;
                break;
        }
        // Runs for every reply code, so the refresh indicator and progress dialog never stay up
        // after a response.
        if (mPullRefreshGridView != null)
            mPullRefreshGridView.onRefreshComplete();
        Utils.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow closes this screen.
            case R.id.back_iv:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Builds a 4x5 colour matrix that keeps each channel's scale at 1 and adds brightness as an
     * offset to red, green and blue, leaving alpha unchanged. Results are clamped to 0-255, so
     * with -80 a pixel of (200, 150, 50) becomes (120, 70, 0).
     */
    private void changeLight(ImageView imageview, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[] { 1, 0, 0, 0, brightness, 
            0, 1, 0, 0, brightness, 
            0, 0, 1, 0, brightness, 
            0, 0, 0, 1, 0 });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
