/*
 * Builds a header with an endlessly swiping image banner, dot indicators, a title line and a
 * horizontal strip of labels. When the network is available, two AllDao requests report back
 * through getResult with request codes 1 and 2. Each successful result is rendered and then
 * written as raw JSON into row 2 of live_cache_data on a worker thread. When offline, the
 * constructor reads that row and renders from it instead. setTopView fills datas, the page views
 * and the dots, ImagesAdapter maps endless page positions onto those views, and selectNav keeps
 * the dots and title in step; startAnim and stopAnim drive the automatic advance through the
 * handler.
 */
package com.calmeno.mobile.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.adapter.GalleryAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.Entertain_topData;
import com.calmeno.mobile.bean.GalleryLabelBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.db.DBHelper;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LabelSelectActivity;
import com.calmeno.mobile.ui.activity.NewsActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.view.viewpager.SetScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives both network results through getResult and keeps the banner and label state in fields
 * shared by the rendering methods, the pager adapter and the auto-advance thread.
 */
public class HeadView extends RelativeLayout implements
		IResultCallBack {
	private SetScrollViewPager viewPager;
	private ImagesAdapter adapter;
	private LinearLayout navLayout;
	/**
	 * One page view per entry of datas, rebuilt by addView; ImagesAdapter indexes it with the page
	 * position modulo its size.
	 */
	private List<RelativeLayout> views = new ArrayList<RelativeLayout>();
	/**
	 * Banner entries as shown in the pager; for two or three entries the parsed list is added
	 * twice, so its size can exceed the number of dots.
	 */
	private List<Entertain_topData.DataBean> datas = new ArrayList<Entertain_topData.DataBean>();
	private Context context;
	private List<GalleryLabelBean.DataBean> listDatas = new ArrayList<GalleryLabelBean.DataBean>();
	private List<NetworkImageView> imgs = new ArrayList<NetworkImageView>();
	/**
	 * Loop flag of the startAnim thread; setting it true ends the loop after the current 10-second
	 * sleep. It starts true, so nothing advances until startAnim is called.
	 */
	public boolean stopAmin = true;

	private ImageView netImg;
	private GalleryAdapter galleryAdapter;
	private RecyclerView id_recyclerview_horizontal;
	private TextView topTitleTv;
	private FrameLayout head_fl;
	private Entertain_topData entertain_top;
	int clickPosition;
	private DBHelper db;
	private boolean isSizeTwo = false;// 判断是否是两条进行位置调整
	private boolean isSizeThree = false;// 判断是否是三条进行位置调整
	private GalleryLabelBean galleryLabelBean;

	/**
	 * Runs on the looper of the thread that constructed the view; each message moves the pager one
	 * page forward, and the adapter wraps the new position onto an existing view.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	};
	private String json = "{\"code\":\"100\",\"status\":1,\"message\":\"\\u5904\\u7406\\u6210\\u529f\",\"data\":[{\"image\":\"https:\\/\\/static.huomao.com\\/upload\\/web\\/images\\/hm\\/201703241844526cAbTSLq.jpg\",\"img_url\":\"8839\",\"img_title\":\"\\u5a31\\u4e50\\u661f\\u79c0 \\u7b49\\u4f60\\u6765\\u770b\",\"order\":\"99\",\"screenType\":\"2\",\"is_channel\":1,\"type\":2},{\"image\":\"https:\\/\\/static.huomao.com\\/upload\\/web\\/images\\/hm\\/201703221149143nuNajhf.png\",\"img_url\":\"\",\"img_title\":\"\\u968f\\u65f6\\u968f\\u5730\\u770b\\u76f4\\u64ad\",\"order\":\"20\",\"screenType\":0,\"is_channel\":0},{\"image\":\"https:\\/\\/static.huomao.com\\/upload\\/web\\/images\\/hm\\/201703221149143nuNajhf.png\",\"img_url\":\"\",\"img_title\":\"\\u968f\\u65f6\\u968f\\u5730\\u770b\\u76f4\\u64ad\",\"order\":\"20\",\"screenType\":0,\"is_channel\":0}],\"timeStamp\":1490961583}";

	/**
	 * When offline, context must be an Activity, because the cached data is handed back through
	 * runOnUiThread.
	 */
	public HeadView(DBHelper db, final Context context, ViewGroup viewGroup) {
		super(context);
		this.context = context;
		this.db = db;
		initView();
		initListener();
		// Online, the two AllDao requests fill the header through getResult; offline, the last
		// cached JSON is read on a worker thread and parsed on the UI thread.
		if (Utils.isNetworkAvailable(context)) {
			initHeadData();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<String> jsonList = readJson();
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// readJson returns an empty list when no cache row exists, so
								// get(0) throws here and the catch leaves the header empty; a
								// banner parse failure likewise skips the labels.
								setTopView(jsonList.get(0));
								setLabelView(jsonList.get(1));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		}
	}

	private void initView() {
		LayoutInflater.from(context).inflate(
				R.layout.entertain_circle_item_layout, this, true);
		viewPager = (SetScrollViewPager) findViewById(R.id.vp_entertain);
		navLayout = (LinearLayout) findViewById(R.id.ll_entertain_indicator);
		topTitleTv = (TextView) findViewById(R.id.entertain_top_titleId);
		id_recyclerview_horizontal = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		int screenWidth = Utils.getScreenWidth(context);
		// The banner height is two fifths of the screen width, e.g. 1080 px wide gives 432 px.
		int viewHeight = screenWidth * 2 / 5;
		viewPager
				.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
						viewHeight));
		adapter = new ImagesAdapter();
		viewPager.setAdapter(adapter);
		// views is still empty here, so instantiateItem returns null until setTopView fills it.
		viewPager.setCurrentItem(0);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
		// The adapter is given listDatas itself, so setLabelView refreshes it by clearing and
		// refilling this same list rather than replacing it.
		galleryAdapter = new GalleryAdapter(context, listDatas);
		id_recyclerview_horizontal.setAdapter(galleryAdapter);
	}

	private void initListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				try {
					// Reduces the page position to an index into datas, e.g. page 9 with six
					// entries gives 3; when datas is empty the modulo throws and the catch skips
					// the dot update.
					position = position % datas.size();
					selectNav(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				NBSEventTraceEngine.onPageSelectedExit();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Each call issues a new banner request and a new label request; fresh reuses this to reload
	 * the header.
	 */
	private void initHeadData() {
		new AllDao(HeadView.this, 1).getBanner();
		new AllDao(HeadView.this, 2).getLabels();
	}

	/**
	 * Also clears any queued advance, so a message posted just before the flag changes does not
	 * move the pager.
	 */
	public void stopAnim() {
		stopAmin = true;
		handler.removeMessages(0); // 取消队列中的轮播
	}

	/**
	 * Each call starts a new thread; the loop posts one advance and then sleeps 10 seconds, so the
	 * first advance happens immediately.
	 */
	public void startAnim() {
		stopAmin = false;
		new Thread() {
			@Override
			public void run() {
				super.run();
				while (!stopAmin) {
					synchronized ("lock") {
						handler.sendEmptyMessage(0);
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Reads row _id 2 of live_cache_data, adding columns 1, 2 and 3 in that order; callers take
	 * index 0 as banner JSON and index 1 as label JSON. On any failure the exception is printed
	 * and whatever was collected so far is returned.
	 */
	public List<String> readJson() {
		List<String> jsonList = new ArrayList<String>();
		try {
			Cursor c = db.rawQuery("select * from live_cache_data where _id =?",
					new String[] { "2" });
			while (c.moveToNext()) {
				String topData = c.getString(1);
				String labelData = c.getString(2);
				String hotColour = c.getString(3);
				jsonList.add(topData);
				jsonList.add(labelData);
				jsonList.add(hotColour);
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonList;
	}

	/**
	 * For banners, code 100 renders and caches the result, code 101 only prints it, and other
	 * codes are ignored.
	 */
	@Override
	public void getResult(int code, final String result, int requestCode) {
		// Request codes 1 and 2 match the AllDao requests made in initHeadData.
		switch (requestCode) {
		case 1:
			// The progress dialog is dismissed for every banner response, whatever its code.
			Utils.dismissProgressDialog();
			switch (code) {
			case 100:
				setTopView(result);
				// The cache write runs off the UI thread after rendering and stores the raw JSON
				// in the banner column of row 2, which the offline path in the constructor reads
				// back.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ContentValues cv = new ContentValues();
							cv.put("banner", result);
							db.update("live_cache_data",
									cv, "_id=?",
									new String[] { "2" });
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				break;
			case 101:
				System.out.println(" FAILD result" + result);
				break;
			default:
				break;
			}
			break;
		case 2:
			// Only code 100 label results are parsed and cached.
			if (code != 100) {
				break;
			}
			// Rendered first, then the raw JSON is stored in the recommend column of row 2 on a
			// worker thread.
			setLabelView(result);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ContentValues cv = new ContentValues();
						cv.put("recommend", result.toString());
						db.update("live_cache_data",
								cv, "_id=?",
								new String[] { "2" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * The click listener is set again on each refresh and reads galleryLabelBean when clicked, so
	 * it uses the most recently parsed labels.
	 */
	private void setLabelView(String result) {
		JsonUtil.newInstance();
		galleryLabelBean = JsonUtil.newInstance().fromJson(
				result, GalleryLabelBean.class);
		List<GalleryLabelBean.DataBean> listData = galleryLabelBean.getData();
		listDatas.clear();
		listDatas.addAll(listData);
		galleryAdapter.notifyDataSetChanged();
		galleryAdapter
				.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {// 点击更多标签
						if (galleryLabelBean.getData() != null) {
							Bundle bundle = new Bundle();
							// The clicked index travels as a string, together with the whole
							// parsed bean, to LabelSelectActivity.
							bundle.putString("position", position + "");

							bundle.putSerializable("labelBean", galleryLabelBean);
							Utils.startActivity(context,
									LabelSelectActivity.class, bundle);
							MobclickAgent
									.onEvent(context,
											"Entertain_tag", kv(
											"Tag_Name",
											galleryLabelBean.getData()
													.get(position)
													.getLabelname()));
						}
					}
				});
	}

	/**
	 * Rebuilds the banner from JSON by filling datas, the page views and the dots; with a single
	 * entry both swiping and auto-advance are turned off.
	 */
	private void setTopView(String result) {// 改变viewPager的数据源
		JsonUtil.newInstance();
		entertain_top = JsonUtil.newInstance().fromJson(
				result, Entertain_topData.class);
		List<Entertain_topData.DataBean> listData = entertain_top.getData();
		datas.clear();
		isSizeTwo = false;
		isSizeThree = false;
		if (listData.size() == 1) {
			stopAmin = true;
			viewPager.setCanScroll(false);
		} else {
			viewPager.setCanScroll(true);
		}
		// Two or three entries are added twice, so datas holds four or six; one entry or four or
		// more are added once. For example, three entries give six pages, and the size flags let
		// selectNav and instantiateItem map them back to 0..2.
		if (listData.size() == 2) {
			datas.addAll(listData);
			isSizeTwo = true;
		}
		if (listData.size() == 3) {
			datas.addAll(listData);
			isSizeThree = true;
		}
		datas.addAll(listData);
		addView(datas, context);
		addIcon(listData);
	}

	/**
	 * One dot per parsed entry, with the first selected and its title shown; with a single entry
	 * no dot is added. Sizes and margins are in pixels.
	 */
	private void addIcon(List<Entertain_topData.DataBean> listData) {
		navLayout.removeAllViews();
		LinearLayout.LayoutParams navlayoutParams = new LinearLayout.LayoutParams(
				20, 20);
		navlayoutParams.setMargins(10, 2, 10, 2);

		for (int i = 0; i < listData.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			if (i == 0) {
				imageView.setImageResource(R.drawable.dot_icon);// 初始时 默认第一个imagview
																// 被选中状态
				topTitleTv.setText(datas.get(i).getImg_title());// 设置头部直播标题
			} else {
				imageView.setImageResource(R.drawable.dot_icon_down);// 其他的 都是未被选中状态
			}
			if (listData.size() > 1) {
				navLayout.addView(imageView, navlayoutParams);
			}
		}
	}

	/**
	 * Public reload hook that repeats the two network requests, whose results arrive in getResult.
	 */
	public void fresh() {
		initHeadData();
	}

	// 向viewPager中添加图片view
	private void addView(List<Entertain_topData.DataBean> listDatas,
			Context context) {
		// Called with datas, so two or three entries yield four or six page views; each iteration
		// starts loading its image through ImageLoader without waiting for it.
		views.clear();
		for (int i = 0; i < listDatas.size(); i++) {
			final RelativeLayout layout = new RelativeLayout(context);
			LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(rParams);
			netImg = new ImageView(context);
			layout.setGravity(Gravity.FILL);
			netImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			netImg.setLayoutParams(rParams);
			layout.addView(netImg);
			String url = datas.get(i).getImage();
			ImageLoader.getInstance().displayImage(url, netImg,
					Utils.getLiveOption());// 加载网络图片
			views.add(layout);
		}
		// Setting the adapter again makes the pager drop its current pages and instantiate them
		// from the new views.
		viewPager.setAdapter(adapter);
	}

	// 这是广告图片滑动时 导航图标显示 选中和未选中的状态展示的方法
	protected void selectNav(int position) {
		// For two or three entries datas is doubled, so the index is reduced to the real entry,
		// e.g. index 4 of six with three entries gives 1.
		int pagePosition = position;
		if (isSizeTwo) {// 为2时
			position = pagePosition % 2;
		}
		if (isSizeThree) {// 为3时
			position = pagePosition % 3;
		}
		for (int i = 0; i < datas.size(); i++) {
			final ImageView imageView = (ImageView) navLayout.getChildAt(i);
			if (i == position) {// 当前导航图标 的position和点击的传递过来的position相同
				imageView.setImageResource(R.drawable.dot_icon);// 选中
				topTitleTv.setText(datas.get(i).getImg_title());
			} else {
				imageView.setImageResource(R.drawable.dot_icon_down);// 未被选中
			}
		}
	}

	// 设置热门标签的隐藏和显示
	public void setState(int state) {
		// 0 hides the label strip; any other value shows it.
		if (state == 0) {
			id_recyclerview_horizontal.setVisibility(View.GONE);
		} else {
			id_recyclerview_horizontal.setVisibility(View.VISIBLE);
		}
	}

	/** Key/value pairs of an analytics event as the map MobclickAgent.onEvent takes. */
	private static HashMap<String, String> kv(String... kv) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			map.put(kv[i], kv[i + 1]);
		}
		return map;
	}

	/**
	 * Presents an effectively endless pager in which every position is reduced modulo views.size()
	 * to one of the views built by addView.
	 */
	class ImagesAdapter extends PagerAdapter {// 滑动图片的viewPager适配器

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				// Before setTopView has run there are no views, so no page is created.
				if (views.size() == 0) {
					return null;
				}
				// For example, page 10 with four views uses view 2.
				position = position % views.size();
				// clickPosition is a single field overwritten on every instantiateItem call,
				// including for off-screen neighbours, so each page keeps its own copy for its
				// click listener.
				clickPosition = position;
				// With two entries doubled to four views, view 0 reports slot 1 and view 1 reports
				// slot 0; with three doubled to six, view 0 reports (0 + 2) % 3 = 2. The analytics
				// event adds one, so view 0 is logged as location 2 or 3.
				if (isSizeTwo) {// 只有两条时进行位置调整
					clickPosition = (position + 1) % 2;
				}
				if (isSizeThree) {// 有3条时进行位置调整
					clickPosition = (position + 2) % 3;
				}
				// Adds the shared view object for this index; destroyItem removes it again when
				// the page leaves.
				container.addView(views.get(position));
				// The listener captures these values for the entry at this view index, so a click
				// reports that page's data.
				final int bannerLocation = clickPosition;
				final String imgId = datas.get(position).getImg_url();
				final String imgTitle = datas.get(position).getImg_title();
				final int isMobile = datas.get(position).getIs_channel();
				final String imgUrl = datas.get(position).getImage();
				final int liveType = datas.get(position).getType();
				final int imgStyle = datas.get(position).getScreenType();
				views.get(position).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								MobclickAgent
										.onEvent(context,
												"LiveRoom_Load", kv(
												"LiveRoom_Number",
												imgId,
												"LiveRoom_Category",
												null,
												"LiveRoom_FromPage",
												"娱乐",
												"LiveRoom_FromModule",
												"轮播"));
								MobclickAgent
										.onEvent(context,
												"Entertain_Banner", kv(
												"Banner_Location",
												String.valueOf(bannerLocation + 1),
												"Banner_Linkroom",
												imgId,
												"Banner_Title", imgTitle));// 统计三条实时数据
								// is_channel 0 opens NewsActivity with img_url as cid and does
								// nothing when img_url is empty; otherwise a player is chosen from
								// type and screenType.
								if (isMobile == 0) {// 不能进直播间
									if (TextUtils.isEmpty(imgId)) {
										NBSEventTraceEngine.onClickEventExit();
										return;
									}
									Bundle bundle = new Bundle();
									bundle.putString("gid", null);
									bundle.putString("cid", imgId);
									Utils.startActivity(context,
											NewsActivity.class, bundle);
									HashMap<String, String> mMap = new HashMap<String, String>();
									mMap.put("banner_xiu_imgUrl", imgUrl);
									mMap.put("banner_xiu_title", imgTitle);
									MobclickAgent.onEvent(context,
											"banner_xiu", mMap);
								} else {// 能进直播间
									Bundle bundle = new Bundle();
									bundle.putString("gid", null);
									bundle.putString("cid", imgId);
									// Type 1 opens PlayerActivity; type 2 opens one of two
									// vertical players for screenType 1 or 2, each with its own
									// activity number. Other combinations open nothing but still
									// log banner_xiu.
									if (liveType == 1) {
										MainApplication.getInstance().setActivityNum(0);
										Utils.startActivity(context,
												PlayerActivity.class, bundle);
									} else if (liveType == 2) {
										if (imgStyle == 1) {
											MainApplication.getInstance().setActivityNum(3);
											Utils
													.startActivity(context,
															IosVerticalPlayerActivity.class,
															bundle);
										} else if (imgStyle == 2) {
											MainApplication.getInstance().setActivityNum(2);
											Utils
													.startActivity(context,
															IosVerticalPlayerActivity1.class,
															bundle);
										}
									}
									HashMap<String, String> mMap = new HashMap<String, String>();
									mMap.put("banner_xiu_imgUrl", imgUrl);
									mMap.put("banner_xiu_title", imgTitle);
									MobclickAgent.onEvent(context,
											"banner_xiu", mMap);
								}
								NBSEventTraceEngine.onClickEventExit();
							}
						});
				return views.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Removes the page view so the same view can be added again when its position is
			// instantiated later.
			container.removeView((View) object);
		}
	}

}
