/*
 * Shows the live home tab: a banner carousel, a horizontal strip of recommended rooms, and a
 * pull-to-refresh list of game categories, each with a two-column grid of rooms. Setup runs only
 * when the device is online: initData starts the banner and category requests, initView builds the
 * header and list, initListener wires clicks and refresh, and initRecomData fetches the
 * recommendations through a Volley queue. Banner and category replies both come back through
 * getResult, told apart by a request code, while the recommendation reply is handled in its own
 * Volley listener. Pull-to-refresh reloads the recommendations and categories but not the banner.
 */
package com.calmeno.mobile.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calmeno.mobile.adapter.LiveItemAdapter;
import com.calmeno.mobile.adapter.RecommendAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.autoscroll.AutoScrollViewPager;
import com.calmeno.mobile.autoscroll.ImagePagerAdapter;
import com.calmeno.mobile.base.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.BannerBean;
import com.calmeno.mobile.bean.BannerInfoBean;
import com.calmeno.mobile.bean.GameRoomBean;
import com.calmeno.mobile.bean.IndexLiveRoomBean;
import com.calmeno.mobile.bean.RecommendBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.SearchLiveRoomActivity;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.ui.weight.CustomListView;
import com.calmeno.mobile.ui.weight.HorizontalListView;
import com.calmeno.mobile.ui.weight.MyGridView;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The fragment listens to its own pager for page changes and to its list for refresh; the
 * list-scroll and other pager callbacks are empty.
 */
public class LiveFragment extends BaseFragment implements AbsListView.OnScrollListener,
        ViewPager.OnPageChangeListener, CustomListView.OnRefreshListener {

    /**
     * Request codes passed to AllDao; getResult uses them as paramCode to tell a banner reply from
     * a category reply.
     */
    private static final int PARAM_BANNER = 1, PARAM_GAME_ROOM = 2;
    private LinearLayout viewgroup;
    private RelativeLayout viewpager_navRL;
    private TextView viewpager_titleTv;
    private AutoScrollViewPager viewpager;
    /**
     * Banner image URLs, one per banner entry; its size drives the dot count, the title bar and
     * the loop and interval choices.
     */
    private List<String> imageIdList;
    private ArrayList<ImageView> imageViews;
    private ImageView search_iv, watch_iv;
    private BannerBean bannerBean;
    private CustomListView listview;
    private IndexLiveRoomBean ilrb;
    /**
     * Parallel lists filled in banner order, so the same index in each belongs to the same banner;
     * they are created only in initData.
     */
    private ArrayList<String> live_ids, screenTypes, Img_urls;
    private QuickAdapter<GameRoomBean> adapter;
    //推荐
    private LinearLayout recommend_ll;
    private ImageView title_icon_iv;
    private TextView title_name_tv;
    private HorizontalListView horizontalListView;
    private RecommendBean recommendBean;
    private RecommendAdapter recommendAdapter;
    private View head_view, bottom_line, middle_line, top_line;
    private RequestQueue mQueue;
    private Map<String,String> map;

    /**
     * Start page for the banner pager; it keeps its old value when the banner count is above four.
     */
    private int currentItem = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a connection nothing is initialised, so views and beans stay null. That is why
        // onPause checks viewpager and onResume checks bannerBean.
        if (Utils.checkNetworkConnection(getActivity())) {
            initData();
            initView();
            initListener();
            initRecomData();
        }
    }
    /**
     * A fresh empty bean is set before each request, so a click before the reply reads this empty
     * bean rather than stale data.
     */
    private void initRecomData(){
        recommendBean = new RecommendBean();
        // The request queue is created once and reused by each pull-to-refresh.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
            mQueue.start();
        }
        String url = URLHelper.getInstance().getUrlNew("channels", "getRecmmend", null);
        getRecommend(url);
    }
    /**
     * Parses the reply with Gson and, when it has entries, shows and styles the recommendation
     * header and binds the horizontal list; an empty list, a parse or null error, or a network
     * error all hide the section.
     */
    public void  getRecommend(String recommendUrl){
        Log.e("urlRecommend", recommendUrl + "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, recommendUrl, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Gson gson = new Gson();
                            recommendBean = gson.fromJson(response.toString(),RecommendBean.class);
                            // A reply whose data list is null throws here and ends in the catch
                            // below, which hides the section.
                            if(recommendBean.getData().size() != 0){
                                recommend_ll.setVisibility(View.VISIBLE);
                                title_icon_iv.setImageResource(R.drawable.hotlive_icon);
                                title_name_tv.setText("热门直播");
                                middle_line.setBackgroundColor(Color.parseColor("#F4F4F4"));
                                top_line.setBackgroundColor(Color.parseColor("#D8D8D8"));
                                bottom_line.setBackgroundColor(Color.parseColor("#D8D8D8"));
                                recommendAdapter = new RecommendAdapter(recommendBean,activity);
                                horizontalListView.setAdapter(recommendAdapter);
                                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // On Wi-Fi the room opens at once; on other networks the
                                        // same launch waits for the user to confirm the data-use
                                        // dialog.
                                        if(NetWorkUtils.isWifi(activity)){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("gid", "" + recommendBean.getData().get(position).getGid());
                                            bundle.putString("cid",""+recommendBean.getData().get(position).getCid());
                                            // screenType picks the player: 0 opens PlayerActivity
                                            // with activity number 0, 1 opens
                                            // IosVerticalPlayerActivity with 3, 2 opens
                                            // IosVerticalPlayerActivity1 with 2; any other value
                                            // opens nothing.
                                            if(recommendBean.getData().get(position).getScreenType() == 0){
                                                MainApplication.getInstance().setActivityNum(0);
                                                Utils.startActivity(getActivity(), PlayerActivity.class, bundle);
                                            }else if(recommendBean.getData().get(position).getScreenType() == 1){
                                                MainApplication.getInstance().setActivityNum(3);
                                                Utils.startActivity(getActivity(), IosVerticalPlayerActivity.class, bundle);
                                            }else if(recommendBean.getData().get(position).getScreenType() == 2){
                                                MainApplication.getInstance().setActivityNum(2);
                                                Utils.startActivity(getActivity(), IosVerticalPlayerActivity1.class, bundle);
                                            }
                                        } else{
                                            // The confirm branch repeats the Wi-Fi launch step for
                                            // step, so a change to one branch should be made in
                                            // both; cancel leaves the user on this screen.
                                            DialogUtils.showSelectDialog(activity, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new DialogUtils.DialogClickListener() {
                                                @Override
                                                public void confirm() {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("gid", "" + recommendBean.getData().get(position).getGid());
                                                    bundle.putString("cid",""+recommendBean.getData().get(position).getCid());
                                                    if(recommendBean.getData().get(position).getScreenType() == 0){
                                                        MainApplication.getInstance().setActivityNum(0);
                                                        Utils.startActivity(getActivity(), PlayerActivity.class, bundle);
                                                    }else if(recommendBean.getData().get(position).getScreenType() == 1){
                                                        MainApplication.getInstance().setActivityNum(3);
                                                        Utils.startActivity(getActivity(), IosVerticalPlayerActivity.class, bundle);
                                                    }else if(recommendBean.getData().get(position).getScreenType() == 2){
                                                        MainApplication.getInstance().setActivityNum(2);
                                                        Utils.startActivity(getActivity(), IosVerticalPlayerActivity1.class, bundle);
                                                    }
                                                }
                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                        }
                                    }
                                });

                            }else{
                                recommend_ll.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or binding hides the whole recommendation
                            // block rather than showing a half-built one.
                            recommend_ll.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recommend_ll.setVisibility(View.GONE);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerBean is null until the banner reply arrives or when the fragment started offline,
        // so auto-scroll resumes only for a loaded banner with more than one image.
        if(bannerBean != null){
            if(bannerBean.getData().size() == 1){
                viewpager.stopAutoScroll();
            }else{
            viewpager.startAutoScroll();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and dropping the queue means a later initRecomData would build a new one.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // viewpager stays null when setup was skipped offline, so the check keeps onPause from
            // failing.
            if (viewpager != null) {
                viewpager.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // The header view is inflated separately and added to the list in front of the category
        // rows, so the banner and recommendation strip scroll with the list.
        head_view = Utils.inflater(getActivity(), R.layout.layout_live_head);
        viewgroup = (LinearLayout) head_view.findViewById(R.id.viewgroup);
        viewpager_navRL = (RelativeLayout) head_view.findViewById(R.id.live_viewpager_nav);
        viewpager_titleTv = (TextView) head_view.findViewById(R.id.live_viewpager_title);
        horizontalListView = (HorizontalListView) head_view.findViewById(R.id.horizontal_listview);
        recommend_ll = (LinearLayout) head_view.findViewById(R.id.recommend_ll);
        title_icon_iv = (ImageView) head_view.findViewById(R.id.title_icon_iv);
        title_name_tv = (TextView) head_view.findViewById(R.id.title_name_tv);
        middle_line = head_view.findViewById(R.id.middle_line);
        top_line =  head_view.findViewById(R.id.top_line);
        bottom_line = head_view.findViewById(R.id.bottom_line);
        View title_name_tv = head_view.findViewById(R.id.title_name_tv);

        int width = Utils.getScreenWidth(getActivity());
        // The banner keeps a 5:2 shape, for example a 1080-pixel-wide screen gives 1080 * 2 / 5 =
        // 432 pixels of height.
        int height = width * 2 / 5;
        viewpager = (AutoScrollViewPager) head_view.findViewById(R.id.viewpager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        viewpager.setLayoutParams(params);
        search_iv = (ImageView) view.findViewById(R.id.search_iv);
        watch_iv = (ImageView) view.findViewById(R.id.watch_iv);

        listview = (CustomListView) view.findViewById(R.id.listview);
        // Each category row binds its title and icon, wires its "more" link, and fills a
        // two-column grid with that category's rooms through a new LiveItemAdapter.
        adapter = new QuickAdapter<GameRoomBean>(getActivity(), R.layout.layout_live_item_1) {

            @Override
            protected void convert(BaseAdapterHelper helper, final GameRoomBean item) {
                int position = helper.getPosition();
                View v = helper.getView();
                TextView title_name_tv = (TextView) ViewHolder.get(v, R.id.title_name_tv);
                ImageView title_icon_iv = (ImageView) ViewHolder.get(v, R.id.title_icon_iv);
                LiveFragment.this.imageLoader.displayImage(item.getIcon(), title_icon_iv);
                LinearLayout more_ll = (LinearLayout) ViewHolder.get(v, R.id.more_ll);
                title_name_tv.setText(item.getCname());
                more_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // A null category name falls back to a fixed label; the bundle_live flag
                        // and gid tell AllGameRoomActivity which list to show.
                        bundle.putString("game_name", item.getCname() == null ? "全部" : item.getCname());
                        bundle.putString("gid", "" + item.getGid());
                        bundle.putString("flag", "bundle_live");
                        Utils.startActivity(getActivity(), AllGameRoomActivity.class, bundle);
                    }
                });
                MyGridView gridview = (MyGridView) ViewHolder.get(v, R.id.gridview);
                gridview.setNumColumns(2);
                LiveItemAdapter liveItemAdapter = new LiveItemAdapter(getActivity());
                gridview.setAdapter(liveItemAdapter);
                liveItemAdapter.setList(item.getData());
            }
        };
        // The header must be added before setAdapter so the list shows it above the rows.
        listview.addHeaderView(head_view);
        listview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        live_ids = new ArrayList<>();
        screenTypes = new ArrayList<>();
        Img_urls = new ArrayList<>();
        // The three banner lists must exist before the banner reply, because getResult appends to
        // them.
        initBanner();
        initGameRoom();
    }

    private void initBanner() {
        // Each request gets its own AllDao bound to this fragment and a request code.
        AllDao ad = new AllDao(this, PARAM_BANNER);
        ad.getBanner();
    }

    private void initGameRoom() {
        AllDao ad = new AllDao(this, PARAM_GAME_ROOM);
        ad.getRecGames();
    }

    @Override
    public void initListener() {
        // Search and watch clicks go to this fragment's onClick, and the list's pull gesture calls
        // onRefresh.
        listview.setOnRefreshListener(this);
        search_iv.setOnClickListener(this);
        watch_iv.setOnClickListener(this);
    }

    private void initPoint() {
        imageViews = new ArrayList<>();
        // One dot per banner image, each with 10 pixels of margin on both sides, all starting with
        // the selected-dot background.
        for (int i = 0; i < imageIdList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(R.drawable.dot_icon_down);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            viewgroup.addView(imageView, params);
            imageViews.add(imageView);
        }if(imageIdList.size() <= 1){
            // A single image, or none, hides the dot row since there is nothing to page between.
            viewgroup.setVisibility(View.GONE);
        }
    }

    private void initTitleRL() {
        // The title bar starts hidden and appears once at least one banner exists.
        if(imageIdList.size()>=1){
            viewpager_navRL.setVisibility(View.VISIBLE);
            viewpager_titleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every dot image to the plain one, then marks only the dot at position; position must
     * lie within the dot list, which onPageSelected ensures with its modulo.
     */
    private void draw_Point(int position) {
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageResource(R.drawable.dot_icon);
        }
        imageViews.get(position).setImageResource(R.drawable.dot_icon_down);
    }

    /**
     * Sets the title of banner i; the loop only repeats the same assignment.
     */
    private void switchTitle(int i) {
        for (int j = 0; j < imageIdList.size(); j++) {
            viewpager_titleTv.setText(bannerBean.getData().get(i).getImg_title());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Calls the base onClick first, then handles the two header buttons here.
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
                // The bundle_collection flag asks AllGameRoomActivity for the recently watched
                // list under a fixed title.
                bundle.putString("game_name", "最近观看");
                bundle.putString("flag", "bundle_collection");
                Utils.startActivity(getActivity(), AllGameRoomActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is mapped to a banner index as position % size, as ImagePagerAdapter
        // maps its pages, so with 3 banners and a start at 499 the dot and title shown are index
        // 499 % 3 = 1. An empty list would make this a division by zero.
        draw_Point(position % imageIdList.size());
        switchTitle(position % imageIdList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void getResult(int mCode, String json, int paramCode) {
        // Only reply code 100 is handled for banners; any other code leaves the banner empty.
        switch (paramCode) {
            case PARAM_BANNER:
                switch (mCode) {
                    case 100:
                        bannerBean = JsonUtil.newInstance().fromJson(json, BannerBean.class);
                        Log.e("json>>>>>", json);
                        // The image list is rebuilt on each banner reply, while the other three
                        // lists keep what they held and only grow.
                        imageIdList = new ArrayList<>();
                        // 收集轮播图片、直播ID、屏幕类型和跳转链接
                        for (int i = 0; i < bannerBean.getData().size(); i++) {
                            imageIdList.add(bannerBean.getData().get(i).getImage());
                            live_ids.add("" + bannerBean.getData().get(i).getIs_channel());
                            screenTypes.add(""+bannerBean.getData().get(i).getScreenType());
                            Img_urls.add(bannerBean.getData().get(i).getImg_url());
                        }
                        initPoint();
                        initTitleRL();
                        // More than one image loops endlessly; exactly one image shows without
                        // looping; with none, no adapter is set.
                        if (imageIdList.size() > 1) {
                            boolean isInfiniteLoop = true;
                            viewpager.setAdapter(new ImagePagerAdapter(getActivity(), imageIdList , live_ids , screenTypes ,Img_urls).setInfiniteLoop(isInfiniteLoop));
                        } else if(imageIdList.size()==1){
                            boolean isInfiniteLoop = false;
                            viewpager.setAdapter(new ImagePagerAdapter(getActivity(), imageIdList , live_ids,screenTypes ,Img_urls).setInfiniteLoop(isInfiniteLoop));
                        }
                        viewpager.setOnPageChangeListener(this);
                        // Two or more images switch every 2000; a single image gets interval 1 but
                        // is stopped from scrolling just below.
                        if (imageIdList.size() > 1) {
                            viewpager.setInterval(2000);
                        } else if(imageIdList.size()==1){
                            viewpager.setInterval(1);
                        }if(bannerBean.getData().size() == 1){
                            // Mirrors onResume: one banner never auto-scrolls, any other count
                            // does.
                            viewpager.stopAutoScroll();
                        }else{
                            viewpager.startAutoScroll();
                        }
                        //轮播起始位置
                        if(bannerBean.getData().size() == 1){
                            // Start pages sit near the middle of the looping range so the user can
                            // swipe both ways; with 2 banners 498 % 2 = 0 and with 4 banners 500 %
                            // 4 = 0, so both open on the first banner.
                            currentItem = 1;
                        }else if(bannerBean.getData().size() == 2){
                            currentItem = 498;
                        }else if(bannerBean.getData().size() == 3){
                            currentItem = 499;
                        }else if(bannerBean.getData().size() == 4){
                            currentItem = 500;
                        }
                        // Setting the page after the listener is attached lets onPageSelected set
                        // the first dot and title.
                        viewpager.setCurrentItem(currentItem);
                        break;
                }
                break;
            case PARAM_GAME_ROOM:
                // Only code 100 fills the list. Every code ends the pull-to-refresh state.
                switch (mCode) {
                    case 100:
                        ilrb = JsonUtil.newInstance().fromJson(json, IndexLiveRoomBean.class);
                        Log.e("首页分类", ilrb + "");
                        // The categories replace the rows the adapter held, so a refresh does not
                        // repeat them.
                        adapter.replaceAll(ilrb.getData());
                        // The list height is recomputed from its children after new rows arrive.
                        Utils.setListViewHeightBasedOnChildren(listview);
                        onLoad();
                        break;
                    default:
                        onLoad();
                        break;
                }
                break;
        }
    }

    /**
     * Ends the refresh indicator; getResult calls it for every category reply code so the list
     * never stays in its refreshing state.
     */
    private void onLoad() {
        listview.onRefreshComplete();
    }

    /**
     * Refresh asks again for the recommendations and categories; the banner is loaded only during
     * first setup.
     */
    @Override
    public void onRefresh() {
        initRecomData();
        initGameRoom();
    }
}
