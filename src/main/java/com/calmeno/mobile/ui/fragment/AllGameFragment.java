/*
 * Shows live rooms in a two-column pull-to-refresh grid, loaded page by page from the
 * "channels"/"channelpage" request, and opens a player screen when a room cell is released.
 * initData sends the first request for page 1. Pulling up calls loadMore for the next page, and
 * pulling down calls getPullDownInfo to fetch page 1 again. Every response arrives in getResult,
 * which appends to infoList and gives the whole list to the adapter; the shared pullDown flag and
 * page counter decide whether to restart the list or roll back a failed page. The header icons
 * open search or the recently watched rooms screen through onClick.
 */
package com.calmeno.mobile.ui.fragment;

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
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragment2;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.ChannelBean;
import com.calmeno.mobile.bean.ChannelInfoBean;
import com.calmeno.mobile.bean.MyCollectionBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.SearchLiveRoomActivity;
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

public class AllGameFragment extends BaseFragment2 implements
        AdapterView.OnItemClickListener {

    private GridView mGridView;
    private QuickAdapter<ChannelInfoBean> adapter;
    private String url;
    /**
     * Every room received so far, in page order; the adapter is refilled from this whole list
     * after each successful response.
     */
    private List<ChannelInfoBean> infoList;
    private ChannelBean channelBean = null;
    private MyCollectionBean mcb = null;
    private PullToRefreshGridView mPullRefreshGridView = null;
    /**
     * Number of the last page requested; loadMore raises it before sending, and getResult lowers
     * it again when that request fails.
     */
    private int page = 1;
    /**
     * Shared between onPullDownToRefresh and getResult; while set, the next successful response
     * replaces the list instead of extending it.
     */
    private boolean pullDown = false;
    /**
     * Query parameters for the next request URL; as a TreeMap its keys iterate in sorted order.
     */
    private Map<String, String> map = null;
    private TextView title_name_tv;
    private ImageView back_iv;
    private String flag;
    private String gid;
    private String game_name;
    private ImageView search_iv;
    private ImageView watch_iv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_all_game);

        // initData runs first because it creates infoList, which a pull-down response handled in
        // getResult clears.
        initData();
        initView();
        initListener();
    }

    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_name_tv = (TextView) findViewById(R.id.title_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        watch_iv = (ImageView) findViewById(R.id.watch_iv);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // Label shown while pulling from the bottom end, the direction that loads more rooms.
        mPullRefreshGridView.setPullLabel("向上拉动可以加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        mGridView.setNumColumns(2);

        // Cell size is scaled from a 240 x 135 design, so width always equals other_width and
        // height keeps the 240:135 ratio. Example: a 1080 px screen with the 15 dp margin at 44 px
        // gives other_width 1080 - 22 = 1058, scaleWidth about 4.41 and height about 595.1; each
        // cell below then uses (int) width / 2 = 529 by (int) height / 2 = 297 px.
        float other_width = Utils.getScreenWidth(getActivity())
                - (Utils.dp2Px(getActivity(), 15) / 2);
        final float scaleWidth = other_width / 240;
        final float height = 135f * scaleWidth;
        final float width = 240f * scaleWidth;
        adapter = new QuickAdapter<ChannelInfoBean>(getActivity(),
                R.layout.layout_room_item) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   final ChannelInfoBean item) {
                View view = helper.getView();
                TextView anchor_name_tv = ViewHolder.get(view,
                        R.id.anchor_name_tv);
                TextView views_tv = ViewHolder
                        .get(view, R.id.views_tv);
                TextView channel_tv = ViewHolder
                        .get(view, R.id.channel_tv);
                anchor_name_tv.setText(item.getUsername());
                views_tv.setText(item.getViews() + "");
                channel_tv.setText(item.getChannel());

                ImageView room_picture_iv = ViewHolder.get(view,
                        R.id.room_picture_iv);
                imageLoader.displayImage(item.getImg(), room_picture_iv,
                        Utils.getLiveOption());

                // 是否在直播
                TextView is_live_tv = ViewHolder.get(view, R.id.is_live_tv);
                // Any is_live value other than "1" shows the overlay at the picture's size;
                // getIs_live() must not return null, since equals is called on it.
                if (!item.getIs_live().equals("1")) {
                    is_live_tv.setVisibility(View.VISIBLE);
                    is_live_tv.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2,
                            (int) height / 2));
                } else {
                    is_live_tv.setVisibility(View.GONE);
                }

                // The picture gets the same half-size box as the overlay above, so the two line up
                // in the cell.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2);
                room_picture_iv.setLayoutParams(param);

                // The cell handles its own touches and returns true, so it consumes the whole
                // gesture; a room is opened here on ACTION_UP, not through onItemClick.
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ImageView image = (ImageView) v.findViewById(R.id.room_picture_iv);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Pressing darkens the picture by 80 per colour channel as
                                // feedback; ACTION_UP and ACTION_CANCEL restore it with 0.
                                changeLight(image, -80);
                                break;

                            case MotionEvent.ACTION_UP:
                                changeLight(image, 0);
                                // On Wi-Fi the player opens at once; on any other network a
                                // confirmation dialog asks first, and choosing cancel does
                                // nothing.
                                if (NetWorkUtils.isWifi(context)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("gid", item.getGid() + "");
                                    bundle.putString("cid", item.getCid() + "");
                                    // screenType picks the player: 0 opens PlayerActivity with
                                    // activity number 0, 1 opens IosVerticalPlayerActivity with 3,
                                    // and 2 opens IosVerticalPlayerActivity1 with 2. Any other
                                    // value opens nothing. gid and cid go into the bundle as
                                    // strings.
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
                                            // Runs the same screenType dispatch as the Wi-Fi
                                            // branch, but only after the user confirms.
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

                            case MotionEvent.ACTION_CANCEL:
                                changeLight(image, 0);
                                break;
                        }
                        return true;
                    }
                });
            }
        };
        mGridView.setAdapter(adapter);
    }

    public void initListener() {
        mGridView.setOnItemClickListener(this);
        back_iv.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        watch_iv.setOnClickListener(this);

        // OnRefreshListener2 separates the two pull directions: pulling down reloads from page 1,
        // and pulling up fetches the next page.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pulling down restarts at page 1; the accumulated list is emptied and the page
                // reset once that response arrives successfully.
                pullDown = true;
                getPullDownInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }

        });
    }

    /**
     * page is still 1 at this point, so the first request asks for page 1.
     */
    public void initData() {
        map = new TreeMap<String, String>();
        map.put("page", page + "");
        url = URLHelper.getInstance().getUrlNew("channels",
                "channelpage", map);
        infoList = new ArrayList<ChannelInfoBean>();
        getInfo();
    }


    /**
     * Sends a GET for whatever url holds right now; with this fragment as the callback, the reply
     * comes back through getResult.
     */
    private void getInfo() {
        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setIResultCallBack(this).getRequest();
    }

    /**
     * Asks for page 1 without changing page, so a failed pull-down leaves the paging position
     * where it was.
     */
    private void getPullDownInfo() {
        map = new TreeMap<String, String>();
        map.put("page", "1");
        url = URLHelper.getInstance().getUrlNew("channels",
                "channelpage", map);
        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setIResultCallBack(this).getRequest();
    }

    /**
     * Example: after pages 1 and 2 have loaded, page becomes 3 and the URL is rebuilt with page=3.
     * If that request fails, getResult sets page back to 2, so the next pull-up asks for page 3
     * again.
     */
    private void loadMore() {
        page++;
        if (map != null) {
            map.clear();
            map = null;
        }
        map = new TreeMap<String, String>();
        map.put("page", page + "");
        url = URLHelper.getInstance().getUrlNew("channels",
                "channelpage", map);
        getInfo();
    }

    /**
     * Only reports the tap to the tracing engine; rooms are opened by each cell's own touch
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (code) {
            case 100: {
                mPullRefreshGridView.onRefreshComplete();
                channelBean = JsonUtil.newInstance().fromJson(result,
                        ChannelBean.class);
                // A successful pull-down replaces the list and resets paging to 1, so the next
                // pull-up loads page 2.
                if (pullDown) {
                    pullDown = false;
                    infoList.clear();
                    page = 1;
                }
                // getData().getList() must be non-null. An empty page still refreshes the adapter,
                // and the toast appears only when the whole accumulated list is empty.
                infoList.addAll(channelBean.getData().getList());
                if (infoList.isEmpty()) {
                    Utils.showToast(getActivity(), "暂无数据");
                }
                // replaceAll hands the adapter the full accumulated list, not just the new page.
                adapter.replaceAll(infoList);
                break;
            }
            case 101:
                System.out.println(" FAILD result" + result);
                // A failed pull-down keeps the old list and page. A failed pull-up undoes the
                // increment from loadMore, and page never drops below 1 here.
                if (pullDown) {
                    pullDown = false;
                } else if (page > 1) {
                    page--;
                }
                break;
        }

        // Ends the refresh indicator on every outcome, including codes not handled above.
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        // The search icon opens the live-room search. The watch icon opens AllGameRoomActivity
        // with the "bundle_collection" flag and a fixed title. back_iv does nothing here beyond
        // super.onClick.
        switch (v.getId()) {
            case R.id.search_iv:
                Utils.startActivity(getActivity(), SearchLiveRoomActivity.class);
                break;
            case R.id.watch_iv:
                Map<String, String> map = new TreeMap<>();
                if (MainApplication.getInstance().getUid() != null) {
                    map.put("uid", MainApplication.getInstance().getUid());
                }
                Bundle bundle = new Bundle();
                bundle.putString("game_name", "最近观看");
                bundle.putString("flag", "bundle_collection");
                Utils.startActivity(getActivity(), AllGameRoomActivity.class, bundle);
                break;
            case R.id.back_iv:
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Adds brightness to the red, green and blue channels of every pixel through the offset column
     * of a 4x5 colour matrix and leaves alpha unchanged. The offset is in 0-255 units, so -80
     * darkens the image and 0 is the identity.
     */
    private void changeLight(ImageView imageview, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0,
                0, 1, 0, brightness, 0, 0, 0, 1, 0});
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

}
