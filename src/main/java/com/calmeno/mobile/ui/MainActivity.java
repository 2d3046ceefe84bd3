/*
 * Hosts the three-page main screen and the session bookkeeping around it. onCreate runs initData
 * before initView: initData resets the shared statistics bean, reads the start tab from the
 * intent, starts the update check and, when a uid is set, a user-info request; initView then
 * builds the pager and opens that tab. Both replies return through getResult, told apart by the
 * request code passed to setIResultCallBack. A first back press posts the statistics, arms
 * exitPending and schedules a task 2000 ms later; a back press while it is armed ends the process.
 */
package com.calmeno.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragmentActivity;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.bean.DataBean;
import com.calmeno.mobile.bean.UserInfoBean;
import com.calmeno.mobile.bean.VersionBean;
import com.calmeno.mobile.config.UpdateState;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.service.DownloadService;
import com.calmeno.mobile.ui.fragment.GameFragment;
import com.calmeno.mobile.ui.fragment.LiveFragment;
import com.calmeno.mobile.ui.fragment.MyFragment;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.IPUtil;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.view.indicator.IndicatorViewPager;
import com.calmeno.mobile.view.indicator.TabIndicator;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, IResultCallBack {

	/**
	 * Static, so the armed state is shared by every instance of this activity; onKeyDown and
	 * handleBackPress both read it.
	 */
	static Boolean exitPending = false;

	private ViewPager viewPager;
	private TabIndicator indicator;
	private List<Fragment> fragments;
	private IndicatorViewPager indicatorHelper;

	VersionBean versionBean;
	/**
	 * Start page from the intent extra "flag": 1 opens pager index 0 and 2 opens index 2. A value
	 * no branch matches, such as the 0 Bundle.getInt returns for a missing key, leaves the pager
	 * on its default page.
	 */
	private int startTab = 1;

	// 初始化统计信息
	private void initStatistics() {
		// Every counter and play time restarts at zero here, so the statistics posted later cover
		// this session only.
		MainApplication.getInstance().getDataBean().setAppVersion(Utils.getVersionName(this));
		MainApplication.getInstance().getDataBean().setUid("");
		MainApplication.getInstance().getDataBean().setStartTime(Utils.getCurrentTime());
		MainApplication.getInstance().getDataBean().setEndTime("");
		MainApplication.getInstance().getDataBean().setSystemVersion(Utils.getVersionRelease());
		MainApplication.getInstance().getDataBean().setAppVersion(Utils.getVersionName(this));
		MainApplication.getInstance().getDataBean().setPhoneFirm(Utils.getPhoneFirm());
		// Height comes first: a height of 1920 and a width of 1080 give "1920*1080".
		MainApplication
				.getInstance()
				.getDataBean()
				.setPhoneResolution(
						Utils.getScreenHeight((Context) this) + "*"
								+ Utils.getScreenWidth((Context) this));
		MainApplication.getInstance().getDataBean().setNetWork(NetWorkUtils.getCurrentNetType(this));
		MainApplication.getInstance().getDataBean().setIp(IPUtil.getLocalIpAddress());
		MainApplication.getInstance().getDataBean().setMacAddress(IPUtil.getLocalMacAddress(this));
		MainApplication.getInstance().getDataBean().setHorizontalPlayTime("0");
		MainApplication.getInstance().getDataBean().setPortraitPlayTime("0");

		MainApplication.getInstance().getDataBean().setToDayEventCount(0);
		MainApplication.getInstance().getDataBean().setSenBeanCount(0);
		MainApplication.getInstance().getDataBean().setGetBeanCount(0);
		MainApplication.getInstance().getDataBean().setShareCount(0);
		MainApplication.getInstance().getDataBean().setDanmuStatusCount(0);
		MainApplication.getInstance().getDataBean().setHorizontalCount(0);
		MainApplication.getInstance().getDataBean().setHorizontalSpeakCount(0);
		MainApplication.getInstance().getDataBean().setPortraitSpeakCount(0);
	}

	/**
	 * 退出程序
	 */
	final void exitApp() {
		// Activity容器finish方式退出程序
		this.finish();

		// 统计
		MobclickAgent.onKillProcess(this);

		System.exit(0);
		// 系统相关---如果以上方式还是无法退出干净
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 检查是否需要更新
	 */
	private void checkUpdate() {
		// The reply arrives in getResult under request code 2.
		BaseDao request = new BaseDao();
		String url = URLHelper.getInstance().getUrl("get_update", null);
		request.setUrl(url).setIResultCallBack(this, 2).getRequest();
	}

	private void handleBackPress() {

		// The first press only arms the exit, shows the toast and schedules ExitTimerTask 2000 ms
		// later on a new Timer; any press while exitPending is still true calls exitApp.
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer exitTimer = new Timer();
			exitTimer.schedule(new ExitTimerTask(this), 2000);
		} else {
			exitApp();
		}
	}

	@Override
	public void getResult(int statusCode, String result, int requestCode) {
		// Request code 1 is the user-info call from initData and 2 is the update check. Within
		// each, status 100 is parsed and 101 is only logged, and other codes are ignored.
		switch (requestCode) {
		case 1:
			switch (statusCode) {
			case 100:
				UserInfoBean infoBean = JsonUtil.newInstance().fromJson(result,
						UserInfoBean.class);
				// A status other than 1 keeps whatever user info was stored before.
				if (infoBean.getStatus() == 1)
					MainApplication.getInstance().setUserInfo(infoBean);

				break;

			case 101:
				System.out.println(" FAILD : " + result);
				break;
			}
			break;

		case 2:
			switch (statusCode) {
			case 100:
				// Cleared on every 100 reply, before the body is parsed or its status checked.
				UpdateState.updating = false;
				versionBean = JsonUtil.newInstance().fromJson(result,
						VersionBean.class);
				if (versionBean.getStatus() == 1) {
					// Only a strictly newer server code prompts: installed 5 against server 6
					// shows the dialog, while 6 against 6 does not.
					if (Utils.getVersionCode(this) < versionBean.getData()
							.getCode()) { // 有新版本需要更新
						DialogUtils.showSelectDialog(this, versionBean.getData().getUpdate_msg(),
								new UpdateClickListener(this), "暂不下载", "立即下载");
					}
				}
				break;

			case 101:
				System.out.println(" EXECUTE_CODE_TWO FAILD : " + result);
				break;
			}
			break;
		}
	}

	public void startDownload(String url) {
		Intent intent = new Intent(this, DownloadService.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		this.startService(intent);
	}

	public void initView() {

		// Order matters: the adapter pairs fragments.get(position) with tabIcons[position], so
		// live, game and my must stay at indexes 0, 1 and 2.
		LiveFragment live = new LiveFragment();
		GameFragment game = new GameFragment();
		MyFragment my = new MyFragment();
		fragments = new ArrayList<Fragment>();
		fragments.add(live);
		fragments.add(game);
		fragments.add(my);

		viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		indicator = (TabIndicator) findViewById(R.id.tabmain_indicator);
		indicatorHelper = new IndicatorViewPager(indicator, viewPager);
		indicatorHelper.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager()));
		// With three pages and a limit of 3, every page stays attached once created instead of
		// being rebuilt on tab switches.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOffscreenPageLimit(3);

		// startTab is already set here because onCreate calls initData before this method.
		if (startTab == 1) {
			viewPager.setCurrentItem(0);
		} else if (startTab == 2) {
			viewPager.setCurrentItem(2);
		} else if (startTab == 3) {
			viewPager.setCurrentItem(3);
		}
	}

	/**
	 * The page count comes from tabIcons, so fragments must hold at least that many entries.
	 */
	private class TabPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

		private int[] tabIcons = {R.drawable.live_icon_drawable,
				R.drawable.game_icon_drawable, R.drawable.my_icon_drawable };
		private LayoutInflater inflater;

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabIcons.length;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public View getTabView(int position, View convertView, ViewGroup container) {

			// A recycled tab view is reused and only a missing one is inflated; the icon is set
			// again either way.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_tab_main,
						container, false);
			}

			ImageView iv = (ImageView) convertView.findViewById(R.id.tab_iv);
			iv.setImageResource(tabIcons[position]);
			return convertView;
		}
	}

	public void onSetup() {
	}

	public void initListener() {
	}

	public void initData() {
		initStatistics(); // 初始化统计信息
		try {
			// With no extras, getExtras returns null and the resulting exception sends startTab
			// back to 1.
			Bundle args = getIntent().getExtras();
			startTab = args.getInt("flag");
		} catch (Exception e) {
			startTab = 1;
			e.printStackTrace();
		}

		checkUpdate();
		
		//update user info
		if(MainApplication.getInstance().getUid() != null) {
			// Sent only when a uid exists. The TreeMap orders the query keys, and the reply comes
			// back under request code 1.
			Map<String, String> requestParams = new TreeMap<String, String>();
			requestParams.put("uid", MainApplication.getInstance().getUid()+"");
			requestParams.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
			new BaseDao().setUrl(URLHelper.getInstance().getUrl("get_userinfo", requestParams)).setIResultCallBack(this, 1).getRequest();
		} 

		// Debug logging is on and automatic activity timing is off, so page time comes from the
		// onPageStart and onPageEnd calls in onResume and onPause.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		// 获取在线参数
		MobclickAgent.updateOnlineConfig(this);
	}

	// 提交统计信息
	public void submitStatistics() {
		// Posts the shared bean as form fields, with endTime taken now rather than from the bean;
		// the reply goes to SubmitListener, not getResult.
		DataBean usageData = MainApplication.getInstance().getDataBean();
		RequestParams params = new RequestParams();

		params.add("startTime", usageData.getStartTime());
		params.add("endTime", Utils.getCurrentTime());
		params.add("systemVersion", usageData.getSystemVersion());
		params.add("appVersion", usageData.getAppVersion());
		params.add("phoneResolution", usageData.getPhoneResolution());
		params.add("netWork", usageData.getNetWork());
		params.add("ip", usageData.getIp());
		params.add("macAddress", usageData.getMacAddress());

		params.add("horizontalCount", usageData.getHorizontalCount() + "");
		params.add("horizontalSpeakCount", usageData.getHorizontalSpeakCount() + "");
		params.add("portraitSpeakCount", usageData.getPortraitSpeakCount() + "");

		params.add("uid", MainApplication.getInstance().getUid());
		params.add("phoneFirm", usageData.getPhoneFirm());
		params.add("senBeanCount", MainApplication.getInstance().getDataBean().getSenBeanCount()+"");
		params.add("ToDayEventCount", MainApplication.getInstance().getDataBean().getToDayEventCount()+"");
		params.add("getBeanCount", MainApplication.getInstance().getDataBean().getGetBeanCount()+"");
		params.add("shareCount", MainApplication.getInstance().getDataBean().getShareCount()+"");
		params.add("danmuStatusCount", MainApplication.getInstance().getDataBean().getDanmuStatusCount()+"");
		
		BaseDao request = new BaseDao();

		String url = URLHelper.getInstance().getUrl("submit_data", null);

		request.setUrl(url).setParams(params).setIResultCallBack(new SubmitListener(this)).postRequest();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		initData();
		initView();
		onSetup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下返回键：提交统计并处理退出
			// Only the first press posts statistics, so the exiting second press does not send
			// them again.
			if (!exitPending) {
				submitStatistics();
			}
			handleBackPress();
		}
		// Returns true for every back press, so the system never finishes the activity on its own;
		// leaving goes only through exitApp. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Failures in the analytics calls are caught so pausing still completes; onPageEnd pairs
		// with the onPageStart in onResume under the same class name.
		try {
			MobclickAgent.onPageEnd(getClass().getName());
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
}
