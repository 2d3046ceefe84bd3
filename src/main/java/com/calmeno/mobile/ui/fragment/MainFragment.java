/*
 * Builds the home screen's tab strip and pager: the first page is always a LiveFragment under the
 * "推  荐" title, followed by one ChannelFragment per channel. Channels come from the static subBeen
 * list, which is filled from ChannelDao's "often_used_channel" query when empty; the fixed
 * tabTitle and gids arrays are used only when no channel is stored. onCreateView finds the views,
 * then onActivityCreated loads channels, builds titles and fragments, and only afterwards attaches
 * click listeners. gameTitles and subBeen are static and shared across instances; onDetach empties
 * subBeen, and a true isExcuteOnResume makes the next onResume rebuild every page.
 */
package com.calmeno.mobile.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.TabAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseFragment;
import com.calmeno.mobile.bean.FrequentChannelBean;
import com.calmeno.mobile.db.ChannelDao;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.RegularlyUsedChannelActivity;
import com.calmeno.mobile.ui.activity.SearchLiveRoomActivity;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MainFragment extends BaseFragment {
	/**
	 * Parallel to gids: tab i gets title tabTitle[i] and gid gids[i]. Index 0 is the recommend
	 * tab, served by LiveFragment, so the loop that reads these arrays starts at 1.
	 */
	public static final String[] tabTitle = new String[] { "推  荐", "DOTA2", "娱乐星秀", "英雄联盟", "守望先锋", "CSGO" };
	public static final String[] gids = new String[] { "推  荐", "23", "32", "17", "103", "20" };
	private TabLayout tab;
	private ImageView search_iv, watch_iv;
	private ViewPager framgent_main_viewpager;
	private List<Fragment> fragments;
	/**
	 * Static tab titles in page order; index 0 is always "推  荐", and initData and onResume both
	 * clear the list first so titles do not pile up across rebuilds or instances.
	 */
	public static List<String> gameTitles = new ArrayList<>();
	/**
	 * When non-empty, this static list replaces the fixed arrays as the source of channel tabs.
	 */
	public static List<FrequentChannelBean.DataBean.SubBean> subBeen = new ArrayList<>();
	private LiveFragment liveFragment;
	private ChannelFragment fragment;
	private TabAdapter tabAdapter;
	private ChannelDao channelDao;
	private ImageView choose_channel_iv;
	private String gameName = "";
	private String gid = "";
	public static boolean isExcuteOnResume = false; // 为true时,onResume重新加载标题栏和内容
	/**
	 * Number of tabs including the recommend tab; channel pages are built for indices 1 to
	 * tabLength - 1.
	 */
	int tabLength;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();
		search_iv.setOnClickListener(this);
		watch_iv.setOnClickListener(this);
		choose_channel_iv.setOnClickListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		channelDao = ChannelDao.getInstance(getActivity());
		// A list that survived from an earlier instance is reused as is. The query runs before
		// initData builds the tabs.
		if (subBeen.size() == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 查找已添加过的频道
					List<FrequentChannelBean.DataBean.SubBean> been = channelDao
							.queryChannels("often_used_channel");
					subBeen.addAll(been);
				}
			}).run();
		}
		initData();
		initListener();

	}

	@Override
	public void initData() {
		super.initData();
		gameTitles.clear();
		fragments = new ArrayList<Fragment>();
		// Kept in a field so onResume can reuse the same live page as page 0 after clearing the
		// list.
		liveFragment = new LiveFragment();
		fragments.add(liveFragment);
		initTitleAndFragmentData();
	}

	protected void initView(View view) {
		tab = (TabLayout) view.findViewById(R.id.tab);
		search_iv = (ImageView) view.findViewById(R.id.search_iv);
		watch_iv = (ImageView) view.findViewById(R.id.watch_iv);
		framgent_main_viewpager = (ViewPager) view.findViewById(R.id.framgent_main_viewpager);
		choose_channel_iv = (ImageView) view.findViewById(R.id.choose_channel_iv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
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
		case R.id.choose_channel_iv:
			Utils.startActivity(getActivity(), RegularlyUsedChannelActivity.class);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset before rebuilding so one request causes one rebuild; the live page is
		// kept and every channel page is recreated from the current subBeen.
		if (isExcuteOnResume) {
			isExcuteOnResume = false;
			// 清空标题栏和内容
			gameTitles.clear();
			fragments.clear();
			fragments.add(liveFragment);
			initTitleAndFragmentData();
			tabAdapter.notifyDataSetChanged();
		}

	}

	private void initTitleAndFragmentData() {
		// Index 0 matches the LiveFragment already placed at fragments[0].
		gameTitles.add(0, "推  荐");
		if (subBeen.size() != 0) {
			// 此时是从常用频道获取的数据
			for (FrequentChannelBean.DataBean.SubBean subBean : subBeen) {
				gameTitles.add(subBean.getCname());
			}
			// Example: two stored channels A and B give titles ["推  荐", A, B] and tabLength 3, so
			// the loop builds two ChannelFragments from subBeen[0] and subBeen[1].
			tabLength = gameTitles.size();
		} else {
			// With no stored channel, tabLength is 6 and the loop takes titles and gids from
			// indices 1 to 5 of the fixed arrays.
			tabLength = tabTitle.length;
		}
		for (int i = 1; i < tabLength; i++) {
			if (subBeen.size() != 0) {
				// Offset by one because page i follows the recommend page, so page 1 maps to
				// subBeen[0].
				gameName = subBeen.get(i - 1).getCname();
				gid = subBeen.get(i - 1).getGid();
			} else {
				gameName = tabTitle[i];
				gid = gids[i];
				// Only the fixed-array path adds titles here; the stored-channel path added them
				// above.
				gameTitles.add(gameName);
			}
			fragment = new ChannelFragment();
			Bundle bundle = new Bundle();
			bundle.putString("gid", gid);
			bundle.putString("gameName", gameName);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		initFragmentViewPage();
	}

	private void initFragmentViewPage() {
		try {
			// A new adapter is created on every call, so a rebuild from onResume also gets a fresh
			// adapter over the rebuilt list.
			tabAdapter = new TabAdapter(getChildFragmentManager(), fragments);
			framgent_main_viewpager.setAdapter(tabAdapter);
			// The cast requires the tab strip's parent to be a RelativeLayout; otherwise the
			// ClassCastException is caught below and the sizing steps are skipped.
			RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) tab.getLayoutParams();
			tab.setupWithViewPager(framgent_main_viewpager);
			// One stored channel gives only two tabs, stretched to full width in fixed mode; any
			// other count, including the six fixed tabs, wraps content and scrolls.
			if (subBeen.size() == 1) {
				Params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				Params.height = dip2px(getActivity(), 39);
				tab.setLayoutParams(Params);
				tab.setTabMode(TabLayout.MODE_FIXED);
			} else {
				Params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				Params.height = dip2px(getActivity(), 39);
				tab.setLayoutParams(Params);
				tab.setTabMode(TabLayout.MODE_SCROLLABLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 39 dp at
		// density 2.0 gives (int) 78.5 = 78, at density 1.5 gives (int) 59.0 = 59.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Emptying the static list makes the next instance's onActivityCreated query ChannelDao
		// again rather than reuse these channels.
		subBeen.clear();
	}

}
