/*
 * Shows a popup number pad of twelve keys and reports each tapped key's label to an
 * OnKeybordClickLitener. The constructor builds the key list, inflates the grid and sizes the
 * window in initView, then attaches the item listener. Digit keys and the two action keys "取消" and
 * "确定" all arrive through the same callback as plain strings, so the receiver tells them apart by
 * text.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.calmeno.mobile.R;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeybordPW extends PopupWindow implements AdapterView.OnItemClickListener {
	private GridView keybord_pop_gv;
	private OnKeybordClickLitener onKeybordClickLitener;
	private List<Map<String, Object>> data_list;
	/**
	 * Labels in display order: positions 0 to 8 are digits 1 to 9, 9 is "取消", 10 is "0" and 11 is
	 * "确定".
	 */
	private String[] itemName = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "确定" };
	private Context context;

	public KeybordPW(OnKeybordClickLitener onKeybordClickLitener, Context context) {
		this.context = context;
		this.onKeybordClickLitener = onKeybordClickLitener;
		initView();
		initListener();
	}

	private void initView() {
		try {
			// The list must exist before getData, which appends to it.
			data_list = new ArrayList<Map<String, Object>>();
			getData();
			View view = LayoutInflater.from(context).inflate(R.layout.keybord_popwindow, null);
			this.setFocusable(true);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setTouchable(true);
			keybord_pop_gv = (GridView) view.findViewById(R.id.keybord_pop_gv);
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, data_list, R.layout.keybord_text_item,
					new String[] { "itemName" }, new int[] { R.id.keybord_tv });
			keybord_pop_gv.setAdapter(simpleAdapter);
			this.setAnimationStyle(R.style.player_top_bar_anim_style);
			// Integer arithmetic: a 1080 px screen gives 1080 * 1 / 3 = 360 px, a 1000 px screen
			// gives 333 px.
			this.setWidth(Utils.getScreenWidth(context) * 1 / 3);
			view.getLayoutParams();
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setContentView(view);
			this.setFocusable(true);
			this.setTouchable(true);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0000000000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
		} catch (Exception e) {}
	}

	private void initListener() {
		keybord_pop_gv.setOnItemClickListener(this);
	}

	/**
	 * Adds one map per label under the key "itemName", the same key the SimpleAdapter binds to
	 * keybord_tv; each call appends all twelve entries again.
	 */
	public List<Map<String, Object>> getData() {
		for (int i = 0; i < itemName.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemName", itemName[i]);
			data_list.add(map);
		}
		return data_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is built over data_list, so the tapped position indexes it directly;
		// position 10 yields "0".
		String keyNum = data_list.get(position).get("itemName").toString();
		// 回调返回值
		onKeybordClickLitener.onKeybordClick(keyNum);
	}

	public interface OnKeybordClickLitener {
		void onKeybordClick(String keyNum);
	}
}
