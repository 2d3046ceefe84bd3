/*
 * Shows one row per CDN stream line, with a "line N" title and HD and SD options, and marks the
 * selection for the current line. setList copies the streams and, when asked, flags the current
 * line's entry as HD or SD. It chooses HD when the line has no SD stream, and otherwise follows
 * the saved HD preference. A click on either option clears isFirst on PlayerActivity or
 * PlayerActivity1, depending on the application's activity count. It then reports the line and
 * quality through the stream-change callback and saves the choice as the new HD preference.
 */
package com.calmeno.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.CDNStreamBean;
import com.calmeno.mobile.callback.IChangeStreamCallBack;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CheckHDAdapter extends BaseAdapter {
	/**
	 * The adapter's own list; setList clears it and adds the given beans, so later changes to the
	 * caller's list are not seen, though the beans themselves are shared.
	 */
	private List<CDNStreamBean> list = new ArrayList<CDNStreamBean>();
	private Context context;
	private LayoutInflater inflater;

	public CheckHDAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Called by both click listeners with no null check, so it must be set before any row is
	 * clicked.
	 */
	private IChangeStreamCallBack iChangeStreamCallBack;

	public void setIChangeStreamCallBack(IChangeStreamCallBack iChangeStreamCallBack) {
		this.iChangeStreamCallBack = iChangeStreamCallBack;
	}

	/**
	 * Example: three beans, nowCDNKey 1, isSaveParams true, bean 1 with a non-null SD and saved
	 * isHd true gives bean 1 isHD = true. With nowCDNKey 3 the view is refreshed and nothing is
	 * flagged. Flags already set on other beans are left unchanged.
	 */
	public void setList(List<CDNStreamBean> list, int nowCDNKey, boolean isSaveParams) {
		this.list.clear();
		this.list.addAll(list);
		if(isSaveParams) {
			try {
				// An out-of-range key refreshes the view and returns without marking an entry.
				if(list.size() <= nowCDNKey) {
					notifyDataSetChanged();
					
					return;
				}
				// A line without an SD stream can only be HD, so the saved preference is not
				// consulted.
				if (list.get(nowCDNKey).getSD() == null) {
					this.list.get(nowCDNKey).isHD = true;
				} else {
					Log.e("listview",MainApplication.getInstance().getSpUtil().isHd()+"");
					if (MainApplication.getInstance().getSpUtil().isHd() == true) {
						this.list.get(nowCDNKey).isHD = true;
					} else {
						this.list.get(nowCDNKey).isSD = true;
					}
				}
			} catch (Exception e) {
				// A negative nowCDNKey passes the size check, then throws in get and is caught
				// here, and the refresh below still runs.
				e.printStackTrace();
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused; child views are looked up through ViewHolder.get on every bind, and
		// both listeners are replaced each time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_check_hd_item, null);
		}
		try {
			CDNStreamBean item = list.get(position);
			LinearLayout lineone_hd_ll = ViewHolder.get(convertView, R.id.lineone_hd_ll);
			LinearLayout lineone_sd_ll = ViewHolder.get(convertView, R.id.lineone_sd_ll);
			ImageView lineone_hd_iv = ViewHolder.get(convertView, R.id.lineone_hd_iv);
			ImageView lineone_sd_iv = ViewHolder.get(convertView, R.id.lineone_sd_iv);
			final TextView line_name; // 线路
			line_name = ViewHolder.get(convertView, R.id.line_name);
			line_name.setText(getTitle(position));
			// The HD option is hidden when HD is empty or null; the SD option is always shown.
			if ("".equals(list.get(position).getHD()) || list.get(position).getHD() == null) {
				lineone_hd_ll.setVisibility(View.GONE);
			} else {
				lineone_hd_ll.setVisibility(View.VISIBLE);
			}

			// isHD is tested first, so a bean with both flags set shows HD selected.
			if (item.isHD) {
				lineone_hd_iv.setSelected(true);
				lineone_sd_iv.setSelected(false);
			} else if (item.isSD) {
				lineone_hd_iv.setSelected(false);
				lineone_sd_iv.setSelected(true);
			} else {
				lineone_hd_iv.setSelected(false);
				lineone_sd_iv.setSelected(false);
			}
			lineone_hd_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The enter and exit calls bracket the handler for event tracing and must stay
					// first and last.
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// An activity count of 0 clears PlayerActivity.isFirst; any other count clears
					// PlayerActivity1.isFirst.
					if(MainApplication.getInstance().getActivityNum()==0){
						PlayerActivity.isFirst=false;
					}else{
						PlayerActivity1.isFirst=false;
					}
					// The callback runs before the HD preference is saved, so it sees the previous
					// preference if it reads it.
					iChangeStreamCallBack.changeStream(position, true);
					MainApplication.getInstance().getSpUtil().setHd(true);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			lineone_sd_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if(MainApplication.getInstance().getActivityNum()==0){
						PlayerActivity.isFirst=false;
					}else{
						PlayerActivity1.isFirst=false;
					}
					iChangeStreamCallBack.changeStream(position, false);
					MainApplication.getInstance().getSpUtil().setHd(false);
					NBSEventTraceEngine.onClickEventExit();
				}
			});

		} catch (Exception e) {
		}
		// Any exception while binding, such as a position of 10 or more in getTitle, is swallowed,
		// and the view is returned with whatever content it already had.
		return convertView;
	}

	/**
	 * Builds ten fixed labels on each call and returns the one at position, so position 0 gives
	 * the first label and positions 10 and above throw IndexOutOfBoundsException.
	 */
	private String getTitle(int position) {
		List<String> list = new ArrayList<String>();
		list.add("线路一");
		list.add("线路二");
		list.add("线路三");
		list.add("线路四");
		list.add("线路五");
		list.add("线路六");
		list.add("线路七");
		list.add("线路八");
		list.add("线路九");
		list.add("线路十");
		return list.get(position);
	}
}
