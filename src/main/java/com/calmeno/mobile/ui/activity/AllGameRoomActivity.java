/*
 * Shows a two-column, pull-to-refresh grid of live rooms whose source depends on the intent extra
 * "flag". With "bundle_game" or "bundle_live" it pages through the channel list for a game id, and
 * with "bundle_collection" it pages through the get_recent_watch list for the current uid.
 * onCreate runs initData, which builds the request URL and fires the first request, then initView
 * and initListener. Every reply arrives in getResult, which appends the parsed rooms to roomList
 * and hands the whole list to the adapter. Page and pullDown are shared state that decide whether
 * a reply appends, restarts the list or rolls the page back on failure.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.AnchorBean;
import com.calmeno.mobile.bean.AnchorInfoBean;
import com.calmeno.mobile.bean.MyCollectionBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 游戏所有直播列表页页，或是收藏列表页，或是该从游戏的所有直播列表页
 */
public class AllGameRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private ImageView backIcon;
	private TextView titleText;

	private String gameName;
	private String flag;
	private String gid;
	private String requestUrl;
	private QuickAdapter<AnchorInfoBean> adapter;

	private AnchorBean anchorBean = null;
	private MyCollectionBean collectionBean = null;
	List<AnchorInfoBean> roomList;
	private PullToRefreshGridView refreshGrid = null;
	private Map<String, String> requestParams;
	/**
	 * Last page requested, starting at 1. loadNextPage raises it before asking, and a failed reply
	 * that is not a refresh lowers it again.
	 */
	int page = 1;
	boolean pullDown = false;

	/**
	 * 调节图片亮度
	 * 
	 * @param view
	 * @param brightness
	 */
	final void applyBrightness(ImageView view, int brightness) {
		// The fifth entry of each colour row is an additive offset, so brightness is added to the
		// red, green and blue of every pixel and alpha is untouched. For example, 40 lightens each
		// channel by 40 on the 0–255 scale, and a negative value darkens.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		view.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}

	private void requestRoomList() {
		BaseDao request = new BaseDao();
		// Uses the requestUrl field, so initData or loadNextPage must have set it first.
		request.setUrl(requestUrl).setIResultCallBack(this).getRequest();
	}

	final void loadFirstPage() {
		// Builds a page-1 URL in a local variable, leaving page and requestUrl unchanged.
		String url = null;
		gameName = getIntent().getExtras().getString("game_name");
		gid = getIntent().getExtras().getString("gid");
		flag = getIntent().getExtras().getString("flag");

		if (flag.equals("bundle_game")) { // 某一游戏下的直播列表
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", "1");
			url = URLHelper.getInstance().getUrl("channel_list", requestParams);
		} else if (flag.equals("bundle_collection")) {
			requestParams = new TreeMap<String, String>();
			requestParams.put("uid", MainApplication.getInstance().getUid());
			requestParams.put("page", "1");
			requestParams.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
			url = URLHelper.getInstance().getUrl("get_recent_watch", requestParams);
		} else if (flag.equals("bundle_live")) { // 进入游戏直播列表的直播列表
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", "1");
			url = URLHelper.getInstance().getUrl("channel_list", requestParams);
		}

		BaseDao request = new BaseDao();
		request.setUrl(url).setIResultCallBack(this).getRequest();
	}

	final void loadNextPage() {
		// Example: after page 2 has loaded, page becomes 3 and the URL asks for page 3; if that
		// reply fails, getResult puts page back to 2 so the next call asks for 3 again.
		page++;

		if (requestParams != null) {
			requestParams.clear();
			requestParams = null;
		}

		if (flag.equals("bundle_game")) { // 某一游戏下的全部直播
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", page + "");
			requestUrl = URLHelper.getInstance().getUrl("channel_list", requestParams);
		} else if (flag.equals("bundle_collection")) {
			requestParams = new TreeMap<String, String>();
			requestParams.put("uid", MainApplication.getInstance().getUid());
			requestParams.put("page", page + "");
			requestUrl = URLHelper.getInstance().getUrl("get_recent_watch", requestParams);
		} else if (flag.equals("bundle_live")) { // 进入游戏直播列表的直播列表
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", page + "");
			requestUrl = URLHelper.getInstance().getUrl("channel_list", requestParams);
		}

		// 请求
		requestRoomList();
	}

	public void initView() {
		backIcon = (ImageView) findViewById(R.id.back_iv);
		titleText = (TextView) findViewById(R.id.title_name_tv);
		titleText.setText(gameName);
		refreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		gridView = refreshGrid.getRefreshableView();

		// Recent-watch lists allow only pull-down refresh, so pulling up loads no further pages
		// there.
		if (this.flag.equals("bundle_collection"))
			refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 只能下拉刷新

		gridView.setNumColumns(2);
		// Scale factor for one cell against a 240 by 135 base, which keeps the 16:9 ratio. It is
		// the screen width minus half of 15dp in pixels, divided by 240; for example, a 1080px
		// screen with 15dp = 45px gives about (1080 − 22.5) / 240 ≈ 4.4.
		float itemWidth = (Utils.getScreenWidth(context) - Utils
				.dp2Px(context, 15.0F) / 2) / 240.f;


		adapter = new RoomAdapter(this, this, R.layout.layout_room_item, 240 * itemWidth, 135 * itemWidth);
		gridView.setAdapter(adapter);
	}

	@Override
	public void getResult(int statusCode, String result, int requestCode) {
		super.getResult(statusCode, result, requestCode);

		// 100 is treated as a reply body to parse and 101 as a failure; other codes only reach the
		// cleanup after the switch.
		switch (statusCode) {
		case 100: {
			refreshGrid.onRefreshComplete();
			// A pull-down empties the list and restarts at page 1 only once its reply arrives.
			if (pullDown) {
				pullDown = false;
				roomList.clear();
				page = 1;
			}
			// Game and live replies nest rooms under data.list, while recent-watch replies carry
			// the list directly in data.
			if (this.flag.equals("bundle_game")) {
				anchorBean = JsonUtil.newInstance().fromJson(result, AnchorBean.class);
				roomList.addAll(anchorBean.getData().getList());
			} else if (this.flag.equals("bundle_collection")) {
				collectionBean = JsonUtil.newInstance().fromJson(result,
						MyCollectionBean.class);
				roomList.addAll(collectionBean.getData());
			} else if (this.flag.equals("bundle_live")) {
				anchorBean = JsonUtil.newInstance().fromJson(result, AnchorBean.class);
				roomList.addAll(anchorBean.getData().getList());
			}

			// Checked after appending, so the toast means the whole list is still empty, not just
			// that this page added nothing.
			if (null == roomList || roomList.isEmpty()) {
				Utils.showToast((Context) this, "暂无数据");
			}

			// replaceAll gets the full accumulated list, so the grid redraws every page loaded so
			// far.
			adapter.replaceAll(roomList);

			break;
		}

		case 101: {
			System.out.println(" FAILD result" + result);
			// A failed refresh keeps the current rows. A failed page load rolls page back, but
			// never below 1.
			if (pullDown) {
				pullDown = false;
			} else if (page > 1) {
				page--;
			}
			break;
		}
		}
		
		if(refreshGrid != null ) {
			refreshGrid.onRefreshComplete();
		}
		
		// Dismissed on every reply, success or failure, closing the dialog initData opened.
		Utils.dismissProgressDialog();
	}

	public void initListener() {
		gridView.setOnItemClickListener(this);
		backIcon.setOnClickListener(this);

		refreshGrid.setOnRefreshListener(new RefreshListener(this));

	}

	public void initData() {
		gameName = getIntent().getExtras().getString("game_name");
		gid = getIntent().getExtras().getString("gid");
		flag = getIntent().getExtras().getString("flag");
		if (flag.equals("bundle_game")) { // 某一游戏下的全部直播
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", page + "");
			requestUrl = URLHelper.getInstance().getUrl("channel_list", requestParams);
		} else if (flag.equals("bundle_collection")) {
			requestParams = new TreeMap<String, String>();
			requestParams.put("uid", MainApplication.getInstance().getUid());
			requestParams.put("page", page + "");
			requestParams.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
			requestUrl = URLHelper.getInstance().getUrl("get_recent_watch", requestParams);

		} else if (flag.equals("bundle_live")) { // 进入游戏直播列表的直播列表
			requestParams = new TreeMap<String, String>();
			requestParams.put("gid", gid);
			requestParams.put("page", page + "");
			requestUrl = URLHelper.getInstance().getUrl("channel_list", requestParams);
		}

		// getResult appends to this list, so it must exist before the first request goes out just
		// below.
		roomList = new ArrayList<AnchorInfoBean>();
		Utils.showProgressDialog((Context) this, "直播列表加载中...", (AsyncTask) null);
		requestRoomList();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		super.onClick(v);

		switch (v.getId()) {
		case R.id.back_iv:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must come before initView, because it reads flag and gameName, which initView
		// uses for the title and refresh mode.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_all_game_room);
		initData();
		initView();
		initListener();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
