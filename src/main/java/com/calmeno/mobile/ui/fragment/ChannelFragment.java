/*
 * Shows a two-column pull-to-refresh grid of live rooms for the gid taken from the fragment
 * arguments, fetched page by page from channels/channelpage.json through BaseDao. initData
 * requests the current page, pulling up calls loadMore for the next one, and pulling down fetches
 * page 1 again. Every reply returns to getResult, which appends to infoList (or restarts it after
 * a pull-down) and refills the adapter from it. The fields page and pullDown are shared by these
 * paths, and getResult uses them to roll back or reset the page. Tapping a cell opens one of three
 * player activities chosen by the room's type and screen type, asking first when the device is not
 * on Wi-Fi.
 */
package com.calmeno.mobile.ui.fragment;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.ChannelBean;
import com.calmeno.mobile.bean.ChannelInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 各游戏对应的直播间列表
 */
public class ChannelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * This holds only the most recently parsed page. onItemClick reads positions from infoList.
     */
    private ChannelBean channelBean = null;
    private GridView mGridView;
    /**
     * Built once in initView; getResult refills it with replaceAll(infoList), so its rows line up
     * one to one with infoList positions.
     */
    private QuickAdapter<ChannelInfoBean> adapter;
    /**
     * Holds every page loaded so far, in order, and is cleared only by a successful pull-down
     * reply; it is created in initData, so getResult and onItemClick depend on initData having
     * run.
     */
    private List<ChannelInfoBean> infoList;
    private Map<String, String> map;
    private String url;
    private PullToRefreshGridView mPullRefreshGridView = null;
    private String game_name;
    /**
     * Pages start at 1. loadMore increments the page before requesting it and steps it back if the
     * request fails, and a successful pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * True from the start of a pull-down until its reply is handled; it tells getResult to restart
     * the list and not to roll back the page number.
     */
    private boolean pullDown = false;
    private String gid;
    private Context context;

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Without a connection the views, request and listeners are never set up, so the grid
        // stays empty and pulls do nothing; initView runs first because getResult fills the
        // adapter that initView creates.
        if (Utils.checkNetworkConnection(getActivity())) {
            initView();
            initData();
            initListener();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_game, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index infoList directly, which matches the grid because the adapter is always
        // refilled from infoList.
        final ChannelInfoBean channelInfoBean = infoList.get(position);
        // On Wi-Fi the room opens at once; otherwise a confirm dialog comes first and cancel does
        // nothing. Type 0 or 1 opens PlayerActivity, while types 2 to 4 choose by screen type (0
        // PlayerActivity, 1 IosVerticalPlayerActivity, 2 IosVerticalPlayerActivity1). Any other
        // type or screen type opens nothing.
        if (NetWorkUtils.isWifi(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("gid", "" + channelInfoBean.getGid());
            bundle.putString("cid", "" + channelInfoBean.getCid());
            if (channelInfoBean.getType() == 0 || channelInfoBean.getType() == 1) {
                // setActivityNum is set before each launch: 0 for PlayerActivity, 3 for
                // IosVerticalPlayerActivity, 2 for IosVerticalPlayerActivity1.
                MainApplication.getInstance().setActivityNum(0);
                Utils.startActivity(context, PlayerActivity.class, bundle);
            } else if (channelInfoBean.getType() == 2 || channelInfoBean.getType() == 3 || channelInfoBean.getType() == 4) {
                if (channelInfoBean.getScreenType() == 0) {
                    MainApplication.getInstance().setActivityNum(0);
                    Utils.startActivity(context, PlayerActivity.class, bundle);
                } else if (channelInfoBean.getScreenType() == 1) {
                    MainApplication.getInstance().setActivityNum(3);
                    Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
                } else if (channelInfoBean.getScreenType() == 2) {
                    MainApplication.getInstance().setActivityNum(2);
                    Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
                }
            }
        } else {
            DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                @Override
                public void confirm() {
                    // This first setActivityNum(0) is overwritten whenever a branch below launches
                    // a vertical player; it stays 0 only when PlayerActivity opens or no branch
                    // matches.
                    MainApplication.getInstance().setActivityNum(0);
                    Bundle bundle = new Bundle();
                    bundle.putString("gid", "" + channelInfoBean.getGid());
                    bundle.putString("cid", "" + channelInfoBean.getCid());
                    if (channelInfoBean.getType() == 0 || channelInfoBean.getType() == 1) {
                        MainApplication.getInstance().setActivityNum(0);
                        Utils.startActivity(context, PlayerActivity.class, bundle);
                    } else if (channelInfoBean.getType() == 2 || channelInfoBean.getType() == 3 || channelInfoBean.getType() == 4) {
                        if (channelInfoBean.getScreenType() == 0) {
                            MainApplication.getInstance().setActivityNum(0);
                            Utils.startActivity(context, PlayerActivity.class, bundle);
                        } else if (channelInfoBean.getScreenType() == 1) {
                            MainApplication.getInstance().setActivityNum(3);
                            Utils.startActivity(context, IosVerticalPlayerActivity.class, bundle);
                        } else if (channelInfoBean.getScreenType() == 2) {
                            MainApplication.getInstance().setActivityNum(2);
                            Utils.startActivity(context, IosVerticalPlayerActivity1.class, bundle);
                        }
                    }
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page;
        // the label set next applies only to pulling from the end.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.setPullLabel("向上拉动可以加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
        mGridView.setNumColumns(2);

        // The screen width less half of the 15dp margin in pixels; for example, a 1080 px screen
        // with a 44 px margin gives 1080 - 22 = 1058.
        final float other_width = Utils.getScreenWidth(context) - Utils.dp2Px(context,15f)/2;

        // Scaling 240 by other_width/240 gives back other_width, and height keeps the 240:135
        // ratio: with 1058, scaleWidth is about 4.408, width is 1058 and height is about 595.1.
        final float scaleWidth = other_width / 240f;//按240 * 135的图片比例计算出相应的宽度和高度
        final float height = 135f * scaleWidth;
        final float width = 240f * scaleWidth;

        adapter = new QuickAdapter<ChannelInfoBean>(context, R.layout.layout_room_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ChannelInfoBean item) {
                // convert runs each time a row is bound, so the touch listener is attached again
                // on every bind and captures that row's item.
                View view = helper.getView();
                TextView anchor_name_tv = ViewHolder.get(view, R.id.anchor_name_tv);
                TextView views_tv = ViewHolder.get(view, R.id.views_tv);
                TextView channel_tv = ViewHolder.get(view, R.id.channel_tv);
                anchor_name_tv.setText(item.getUsername());
                views_tv.setText("" + item.getViews());
                channel_tv.setText(item.getChannel());
                ImageView room_picture_iv = ViewHolder.get(view, R.id.room_picture_iv);
                Glide.with(context).load(item.getImg())
                        .placeholder(R.drawable.live_loading_bg)
                        .error(R.drawable.live_loading_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)  //强制Glide根据具体的资源,全部缓存
                        .into(room_picture_iv);
                TextView is_live_tv = ViewHolder.get(view, R.id.is_live_tv);
                // Any value other than "1" shows the overlay, sized like the picture; getIs_live()
                // must not return null, or equals throws.
                if (!item.getIs_live().equals("1")) {
                    is_live_tv.setVisibility(View.VISIBLE);
                    is_live_tv.setLayoutParams(new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2));
                } else {
                    is_live_tv.setVisibility(View.GONE);
                }

                // Each cell gets half the computed size to fit two columns: with the numbers
                // above, (int) 1058 / 2 = 529 wide and (int) 595.1 / 2 = 297 high, the cast
                // happening before the integer division.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) width / 2, (int) height / 2);
                room_picture_iv.setLayoutParams(param);

                // Handles taps on the cell itself: the picture darkens while pressed, and on
                // release the room opens.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ImageView image = (ImageView) v.findViewById(R.id.room_picture_iv);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN://按下
                                // -80 is added to the red, green and blue channels on the 0 to 255
                                // scale, so a red value of 200 shows as 120; 0 restores the
                                // picture.
                                changeLight(image, -80);
                                break;
                            case MotionEvent.ACTION_UP://放开
                                changeLight(image, 0);
                                // On release the room opens with the same Wi-Fi check, dialog and
                                // type and screen-type routing as onItemClick.
                                if (NetWorkUtils.isWifi(context)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("gid", "" + item.getGid());
                                    bundle.putString("cid", "" + item.getCid());
                                    if (item.getType() == 0 || item.getType() == 1) {
                                        MainApplication.getInstance().setActivityNum(0);
                                        Utils.startActivity(context, PlayerActivity.class, bundle);
                                    } else if (item.getType() == 2 || item.getType() == 3 || item.getType() == 4) {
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
                                } else {
                                    DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                                        @Override
                                        public void confirm() {
                                            MainApplication.getInstance().setActivityNum(0);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("gid", "" + item.getGid());
                                            bundle.putString("cid", "" + item.getCid());
                                            if (item.getType() == 0 || item.getType() == 1) {
                                                MainApplication.getInstance().setActivityNum(0);
                                                Utils.startActivity(context, PlayerActivity.class, bundle);
                                            } else if (item.getType() == 2 || item.getType() == 3 || item.getType() == 4) {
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
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                                break;
                            // A cancelled gesture, such as one the grid takes over for scrolling,
                            // only restores the picture and opens nothing.
                            case MotionEvent.ACTION_CANCEL://取消
                                changeLight(image, 0);
                                break;
                            default:
                                break;
                        }
                        // Returning true claims the gesture from ACTION_DOWN onward, which is what
                        // lets this listener receive the later ACTION_UP or ACTION_CANCEL.
                        return true;
                    }
                });
            }
        };
        mGridView.setAdapter(adapter);
    }

    /**
     * Keeps each channel as it is and adds brightness to red, green and blue, leaving alpha
     * untouched; ColorMatrix clamps the results to 0 to 255.
     */
    private void changeLight(ImageView imageview, int brightness) {

        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));

    }

    @Override
    public void initData() {
        // The arguments must be present and hold "gid"; a fragment created without arguments fails
        // here.
        game_name = getArguments().getString("gameName");
        gid = getArguments().getString("gid");

        infoList = new ArrayList<>();
        map = new TreeMap<>();
        map.put("gid", gid);
        map.put("page", "" + page);
        // The first request uses the current page, which is 1 on a fresh fragment.
        url = URLHelper.getInstance().getUrlNew("channels", "channelpage.json", map);
        getInfo();
    }


    private void getInfo() {
        // Each request gets a new BaseDao; getResult handles executecode 1, the same tag passed
        // here.
        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setIResultCallBack(this, 1).getRequest();
    }

    private void loadMore() {
        // The page is incremented before the request and is rolled back in getResult if it fails.
        page++;
        // The old map is dropped for a fresh one holding only gid and the new page.
        if (map != null) {
            map.clear();
            map = null;
        }
        map = new TreeMap<>();
        map.put("gid", gid);
        map.put("page", "" + page);
        url = URLHelper.getInstance().getUrlNew("channels", "channelpage.json", map);
        // getResult dismisses this dialog when it handles the reply.
        Utils.showProgressDialog(context, "直播列表加载中...", null);
        getInfo();
    }

    @Override
    public void initListener() {
        mPullRefreshGridView.setOnItemClickListener(this);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // infoList is cleared and page reset only when the reply succeeds; the reply
                // replaces the adapter's contents.
                pullDown = true;
                getPullDownInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMore();
            }
        });
    }

    private void getPullDownInfo() {
        game_name = getArguments().getString("gameName");
        gid = getArguments().getString("gid");
        // A pull-down always asks for page 1 and builds its own local url, leaving the url field
        // and page untouched until the reply succeeds.
        map = new TreeMap<>();
        map.put("gid", gid);
        map.put("page", "1");
        String url = URLHelper.getInstance().getUrlNew("channels", "channelpage.json", map);
        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setIResultCallBack(this, 1).getRequest();

    }


    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                // Each reply handled for this tag dismisses the progress dialog, whether it
                // succeeded or not.
                Utils.dismissProgressDialog();
                switch (code) {
                    // Code 100 is the success case and 101 a failure that is only printed; any
                    // other code changes nothing in the list.
                    case 100:
                        mPullRefreshGridView.onRefreshComplete();
                        // Only the latest page is parsed into channelBean; its rows are then
                        // merged into infoList below.
                        channelBean = JsonUtil.newInstance().fromJson(result, ChannelBean.class);
                        if (pullDown) {
                            infoList.clear();
                            page = 1;
                        }
                        // infoList builds up across pages, and the adapter shows the whole
                        // accumulated list. The toast appears only when the accumulated
                        // list is empty.
                        infoList.addAll(channelBean.getData().getList());
                        if (infoList.isEmpty()) {
                            Utils.showToast(context, "暂无数据");
                        }
                        adapter.replaceAll(infoList);
                        break;
                    case 101:
                        System.out.println(" FAILD result" + result);
                        break;
                }
                // Rolls back a failed load-more: if the request for page 3 fails, page returns to
                // 2, so the next pull-up asks for page 3 again; pull-downs and page 1 are never
                // rolled back.
                if (code != 100 && !pullDown && page > 1) {
                    page--;
                }
                // Reset after every reply, so the next reply counts as load-more unless another
                // pull-down begins.
                pullDown = false;
                break;
        }
        // Ends the pull animation for every reply, including the failure codes.
        if (mPullRefreshGridView != null) {
            mPullRefreshGridView.onRefreshComplete();
        }
    }

}
