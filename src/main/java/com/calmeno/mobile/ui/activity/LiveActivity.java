package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmeno.mobile.R;
import com.calmeno.mobile.autoscroll.AutoScrollViewPager;
import com.calmeno.mobile.autoscroll.BannerPagerAdapter;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.BannerBean;
import com.calmeno.mobile.bean.GameRoomBean;
import com.calmeno.mobile.bean.IndexLiveRoomBean;
import com.calmeno.mobile.ui.weight.CustomListView;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen for live rooms: a pull-to-refresh list of recommended rooms under a header holding
 * an auto-scrolling banner carousel with dot indicators. Two requests share one callback and are
 * told apart by request type: 1 for banners, 2 for recommended rooms. Setup runs only when the
 * network is available, and initData runs before initView so bannerLinks exists before any banner
 * response. The banner response builds the image and link lists, the dots, a looping adapter and a
 * start page. onPageSelected folds pager positions back onto dot indices, and onPause/onResume
 * stop and restart auto-scrolling.
 */
public class LiveActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, AbsListView.OnScrollListener, CustomListView.OnRefreshListener {

    private View headerView;
    private CustomListView listView;
    private AutoScrollViewPager bannerPager;
    private ImageView searchImage;
    /**
     * Banner image URLs in server order; their count sets the number of dots and is the modulus
     * used in onPageSelected.
     */
    private List<String> bannerImages;
    private QuickAdapter<GameRoomBean> adapter;
    private LinearLayout dotsLayout;
    private ArrayList<ImageView> dots;
    /**
     * Runs parallel to bannerImages: each index holds the live id, else the ad URL, else null. It
     * is created in initData and appended to on each banner response.
     */
    private ArrayList<String> bannerLinks;
    /**
     * Holds the most recently created request; each load overwrites it.
     */
    private BaseDao request;
    private IndexLiveRoomBean roomData;
    private BannerBean bannerData;
    /**
     * Pager position to start on, chosen from the banner count in getResult.
     */
    private int currentPage = 1;

    /**
     * Every dot is reset to the normal icon before the selected one is highlighted. pos must be
     * below dots.size().
     */
    private void setDotSelected(int pos) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(R.drawable.dot_icon);
        }
        dots.get(pos).setImageResource(R.drawable.dot_icon_down);
    }

    private void loadBanners() {
        request = new BaseDao();
        request.setUrl(URLHelper.getInstance().getUrl("get_banner",
                null)).setIResultCallBack(this, 1).getRequest();
    }

    private void loadRecGames() {
        request = new BaseDao();
        request.setUrl(URLHelper.getInstance().getUrl("get_rec_games",
                null)).setIResultCallBack(this, 2).getRequest();
    }

    /**
     * One dot per banner image, with 10-pixel margins on both sides. Initial dots get their look
     * from a background drawable; setDotSelected later sets the image resource on top of it.
     */
    private void buildDots() {
        dots = new ArrayList<ImageView>();
        for (int i = 0; i < bannerImages.size(); i++) {
            ImageView dot = new ImageView(this);
            dot.setBackgroundResource(R.drawable.dot_icon_down);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            dotsLayout.addView(dot, params);
            dots.add(dot);
        }
        // With zero or one image the dot row is made INVISIBLE, so it still takes up its space in
        // the header.
        if (bannerImages.size() <= 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the pull-to-refresh state; called on both success and failure of the room request.
     */
    private void stopRefresh() {
        listView.onRefreshComplete();
    }

    public void initView() {
        headerView = Utils.inflater((Context) this, R.layout.layout_live_head);
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.viewgroup);
        bannerPager = (AutoScrollViewPager) headerView
                .findViewById(R.id.viewpager);
        searchImage = (ImageView) findViewById(R.id.search_iv);
        listView = (CustomListView) findViewById(R.id.listview);
        adapter = new LiveAdapter(this, this, R.layout.layout_live_item_1);
        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public void getResult(int statusCode, String content, int requestType) {
        // The switch is on request type, not status: type 1 handles banners and type 2 handles
        // rooms.
        switch (requestType) {
            case 1:
                // Only status 100 is handled for banners; a failure leaves the header carousel
                // empty.
                switch (statusCode) {
                    case 100:
                        bannerData = JsonUtil.newInstance().fromJson(content,
                                BannerBean.class);
                        bannerImages = new ArrayList<String>();
                        for (int i = 0; i < bannerData.getData().size(); i++) {
                            bannerImages.add(bannerData.getData().get(i)
                                    .getImage());
                            // A live id takes priority over an ad URL. When a banner has neither,
                            // null is added so link indices stay aligned with image indices.
                            if (bannerData.getData().get(i).getLive_id() != null) {
                                bannerLinks.add(bannerData.getData().get(i)
                                        .getLive_id());
                            } else if (bannerData.getData().get(i).getAd_url() != null) {
                                bannerLinks.add(bannerData.getData().get(i)
                                        .getAd_url());
                            } else {
                                bannerLinks.add(null);
                            }
                        }
                        buildDots();
                        // The looping adapter is attached only when there is at least one image.
                        if (bannerImages.size() >= 1) {
                            bannerPager.setAdapter(new BannerPagerAdapter(
                                    this, bannerImages, bannerLinks)
                                    .setLoop(true));
                        }
                        bannerPager.setOnPageChangeListener(this);
                        bannerPager.setInterval(2000);
                        // With exactly one banner, auto-scroll is stopped; any other count starts
                        // it.
                        if (bannerData.getData().size() == 1) {
                            bannerPager.stopAutoScroll();
                        } else {
                            bannerPager.startAutoScroll();
                        }
                        // The start page depends on the banner count: 2 gives 498, 3 gives 499, 4
                        // gives 500. With 3 banners, 499 % 3 = 1, so onPageSelected highlights the
                        // second dot. With five or more banners, currentPage keeps its previous
                        // value.
                        if (bannerData.getData().size() == 1) {
                            currentPage = 1;
                        } else if (bannerData.getData().size() == 2) {
                            currentPage = 498;
                        } else if (bannerData.getData().size() == 3) {
                            currentPage = 499;
                        } else if (bannerData.getData().size() == 4) {
                            currentPage = 500;
                        }
                        bannerPager.setCurrentItem(currentPage);
                        break;
                }
                break;
            case 2:
                // A failed room request still ends the refresh spinner and leaves the list as it
                // was.
                if (statusCode != 100) { stopRefresh(); break; }
                roomData = JsonUtil.newInstance().fromJson(content,
                        IndexLiveRoomBean.class);
                adapter.replaceAll(roomData.getData());
                Utils.setListViewHeightBasedOnChildren(listView);
                stopRefresh();
                break;
        }
    }

    public void initData() {
        // Created before loadBanners because the banner branch of getResult appends to it.
        bannerLinks = new ArrayList<String>();
        loadBanners();
        loadRecGames();
    }

    public void initListener() {
        searchImage.setOnClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_iv:
                Utils.startActivity(this, SearchLiveRoomActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live);
        // When offline, no views or listeners are bound and bannerPager stays null; onPause and
        // onResume check for that.
        if (Utils.isNetworkAvailable(this)) {
            initData();
            initView();
            initListener();
        } else {
            Utils.showToast(this, R.string.net_not_connect);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // In loop mode pager positions run past the image count, so the modulo maps them to a dot.
        // For example, position 500 with 4 images selects dot 0.
        pos %= bannerImages.size();
        setDotSelected(pos);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when onCreate skipped setup because the network was unavailable.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only after banners have loaded and when there is more than one, matching the
        // single-banner stop in getResult.
        if (bannerPager != null && bannerData != null
                && bannerData.getData().size() != 1) {
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the recommended rooms, not the banners.
        loadRecGames();
    }

}
