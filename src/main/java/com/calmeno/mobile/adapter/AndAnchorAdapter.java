/*
 * Binds a list of AnchorData rows (icon, anchor name, game and a push-reminder toggle) to a
 * ListView. Flipping a row's toggle builds a sorted parameter map with the row's room id, the new
 * is_send flag, the user id and an open id. It turns that map into a "user"/"setGuanzhu" URL and
 * sends a GET through a Volley queue that is created on first use and shared by all rows. The
 * row's is_send value changes only when the request succeeds. The isclose value set through
 * setSeclection decides whether toggles appear at all.
 */
package com.calmeno.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.AnchorData;
import com.calmeno.mobile.bean.AndAnchorInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AndAnchorAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addItem and the caller's own changes to the list show up on the next
	 * redraw.
	 */
	private List<AnchorData> mList;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Null until the first toggle in any row, then reused for every later request.
	 */
	private RequestQueue mQueue;
	/**
	 * Replaced with a fresh map on each toggle and only read to build that toggle's URL.
	 */
	private Map<String, String> map;
	private AndAnchorInfoBean beans;
	// 是否关闭
	private int isclose = -1;

	public AndAnchorAdapter(List<AnchorData> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	/** 来标记关闭状态*/
	public void setSeclection(int isClose) {
		// Nothing is redrawn here, so the caller must trigger a refresh for existing rows to pick
		// up the new visibility.
		this.isclose = isClose;
		Log.e("是否关闭",isclose +"");
	}

	@Override
	public int getCount() {
		Log.d("data","到了");
		// Same as mList.size(); an empty list gives 0.
		return mList.size() == 0 ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null; otherwise an out-of-range position throws from List.get.
		return mList.size() == 0 ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates and binds a new row; the tag is set but
		// never read in this class.
		final ViewHolder holder = new ViewHolder();
		final AnchorData data = mList.get(position);
		View view = Utils.inflater(context, R.layout.layout_start_remind_item);

		holder.image_anchor = (ImageView) view.findViewById(R.id.image_anchor);
		holder.text_anchor_id = (TextView) view
				.findViewById(R.id.text_anchor_id);
		holder.text_game_name = (TextView) view
				.findViewById(R.id.text_game_name);
		holder.toggle_btn = (ToggleButton) view.findViewById(R.id.toggle_btn);
		view.setTag(holder);
		holder.text_anchor_id.setText(data.getAnchorName());
		Log.d("名字",data.getAnchorName());
		if (data.getGame() != null) {
			holder.text_game_name.setText(data.getGame());
		} else {
			holder.text_game_name.setText("");
		}
		imageLoader.displayImage(data.getIcon(), holder.image_anchor);
		// Only is_send == 1 shows the toggle as on; every other value shows it as off.
		if (data.getIs_send() == 1) {
			holder.toggle_btn.setToggleOn();
		} else {
			holder.toggle_btn.setToggleOff();
		}
		
		// Only isclose == 0 shows the toggle; the initial -1 and any other value hide it.
		if(isclose == 0){
			holder.toggle_btn.setVisibility(View.VISIBLE);
		}else{
			holder.toggle_btn.setVisibility(View.GONE);
		}
		
		holder.toggle_btn
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean on) {

						// Both branches are the same apart from the is_send value sent ("1" or
						// "0") and the value stored on success.
						if (on) {
							// The first toggle creates and starts the shared queue; every toggle
							// replaces the shared map field.
							if (mQueue == null) {
								mQueue = Volley.newRequestQueue(context);
								mQueue.start();
							}
							// TreeMap iterates keys in sorted order (cid, is_send, mp_openid,
							// uid), so getUrlNew sees them in that order whatever the put order.
							map = new TreeMap<String, String>();
							map.put("cid", data.getRoomID());
							map.put("is_send", "1");
							map.put("uid", MainApplication.getInstance()
									.getUid());
							map.put("mp_openid", URLHelper
									.getInstance()
									.getOpenId(
											MainApplication.getInstance()
													.getUid()));
							String url = URLHelper.getInstance().getUrlNew(
									"user", "setGuanzhu", map);
							Log.e("接收推送url",url);
							mQueue.add(new StringRequest(Request.Method.GET,
									url, new Response.Listener<String>() {

										@Override
										public void onResponse(String arg0) {
											// The toggle has already flipped on screen; if the
											// request fails, is_send keeps its old value and the
											// next getView redraws the toggle from it.
											data.setIs_send(1);
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											// Failures are only logged; no retry and no change to
											// the toggle.
											Log.e("VolleyError",arg0 + "");
										}
									}));
						} else {
							if (mQueue == null) {
								mQueue = Volley.newRequestQueue(context);
								mQueue.start();
							}
							map = new TreeMap<String, String>();
							map.put("cid", data.getRoomID());
							map.put("is_send", "0");
							map.put("uid", MainApplication.getInstance()
									.getUid());
							map.put("mp_openid", URLHelper
									.getInstance()
									.getOpenId(
											MainApplication.getInstance()
													.getUid()));
							String url = URLHelper.getInstance().getUrlNew(
									"user", "setGuanzhu", map);
							Log.e("取消推送url",url);
							mQueue.add(new StringRequest(Request.Method.GET,
									url, new Response.Listener<String>() {

										@Override
										public void onResponse(String arg0) {
											data.setIs_send(0);
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError arg0) {
											Log.e("VolleyError",arg0 + "");
										}
									}));
						}

					}
				});
		return view;
	}

	/**
	 * Filled on every getView call and set as the row's tag.
	 */
	class ViewHolder {
		private ImageView image_anchor;
		private TextView text_anchor_id;
		private TextView text_game_name;
		public ToggleButton toggle_btn;
	}

	/**
	 * Appends to the shared list without notifyDataSetChanged, so the caller must refresh the
	 * view.
	 */
	public void addItem(AnchorData list) {
		mList.add(list);
	}
}
