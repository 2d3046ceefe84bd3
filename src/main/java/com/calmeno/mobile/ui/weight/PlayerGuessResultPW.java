/*
 * Popup listing the settled outcomes of up to three guess themes from a BankerCloseBean, each
 * shown as a title line and a result line. Themes zero, one and two map to TextView pairs
 * guess_result1/2, 3/4 and 5/6. initView fills or hides each pair through fixed branching on which
 * themes qualify, and the confirm button hands dismissal to the callback.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.BankerCloseBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;

public class PlayerGuessResultPW extends PopupWindow implements View.OnClickListener {
	private View view;
	/**
	 * Per theme: 1 and 2 for theme zero, 3 and 4 for theme one, 5 and 6 for theme two; result_sure
	 * is the confirm button.
	 */
	private TextView guess_result1, guess_result2, guess_result3, guess_result4, guess_result5, guess_result6, result_sure;
	private Context context;
	private Window window;
	private LiveBean lb;
	private int brightness;
	private ContentResolver cResolver;
	private Activity activity;
	private AudioManager audioManager;
	private int height = 0;
	private BankerCloseBean bankerCloseBean;
	private IPopupWindowEventCallBack iPopupWindowEventCallBack;

	public PlayerGuessResultPW(Context context, LiveBean lb, BankerCloseBean bankerCloseBean, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
		this.context = context;
		this.lb = lb;
		this.bankerCloseBean = bankerCloseBean;
		this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
		initView();
		// Must follow initView, which finds result_sure.
		initListener();
	}

	private void initListener() {
		result_sure.setOnClickListener(this);
	}

	@SuppressLint("InflateParams")
	private void initView() {


		view = LayoutInflater.from(context).inflate(R.layout.guessresult_popwindow, null);
		guess_result1 = (TextView) view.findViewById(R.id.guess_result1);
		guess_result2 = (TextView) view.findViewById(R.id.guess_result2);
		guess_result3 = (TextView) view.findViewById(R.id.guess_result3);
		guess_result4 = (TextView) view.findViewById(R.id.guess_result4);
		guess_result5 = (TextView) view.findViewById(R.id.guess_result5);
		guess_result6 = (TextView) view.findViewById(R.id.guess_result6);
		result_sure = (TextView) view.findViewById(R.id.result_sure);
		// 设置弹出窗体的View
		setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画效果
		this.setAnimationStyle(R.style.player_left_bar_anim_style);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corners_1));
		this.setTouchable(true);


		// 只显示choice为1或2的主题及其结果
		if (!(bankerCloseBean.getContent().getZero().getChoice().equals("1") || bankerCloseBean.getContent().getZero().getChoice().equals("2"))) {
			// Theme zero does not qualify here; the branch now splits on theme one.
			if (!(bankerCloseBean.getContent().getOne().getChoice().equals("1") || bankerCloseBean.getContent().getOne().getChoice().equals("2"))) {
				// Neither zero nor one qualifies; if two does not either, no text is set and
				// nothing is hidden, so the layout's own content shows.
				if (bankerCloseBean.getContent().getTwo().getChoice().equals("1") || bankerCloseBean.getContent().getTwo().getChoice().equals("2")) {
					// Labels keep fixed theme numbers, so theme two is shown as "主题3" even when it
					// is the only one.
					guess_result5.setText("主题3：" + bankerCloseBean.getContent().getTwo().getTheme_title());
					guess_result6.setText("结果：" + bankerCloseBean.getContent().getTwo().getChoice_title());
					guess_result3.setVisibility(View.GONE);
					guess_result4.setVisibility(View.GONE);
					guess_result1.setVisibility(View.GONE);
					guess_result2.setVisibility(View.GONE);
				}
			} else {
				// Zero fails and one qualifies: without two only pair 3/4 stays; with two, pairs
				// 3/4 and 5/6 stay.
				if (!(bankerCloseBean.getContent().getTwo().getChoice().equals("1") || bankerCloseBean.getContent().getTwo().getChoice().equals("2"))) {
					guess_result3.setText("主题2：" + bankerCloseBean.getContent().getOne().getTheme_title());
					guess_result4.setText("结果：" + bankerCloseBean.getContent().getOne().getChoice_title());
					guess_result5.setVisibility(View.GONE);
					guess_result6.setVisibility(View.GONE);
					guess_result1.setVisibility(View.GONE);
					guess_result2.setVisibility(View.GONE);
				} else {
					guess_result3.setText("主题2：" + bankerCloseBean.getContent().getOne().getTheme_title());
					guess_result4.setText("结果：" + bankerCloseBean.getContent().getOne().getChoice_title());
					guess_result5.setText("主题3：" + bankerCloseBean.getContent().getTwo().getTheme_title());
					guess_result6.setText("结果：" + bankerCloseBean.getContent().getTwo().getChoice_title());
					guess_result1.setVisibility(View.GONE);
					guess_result2.setVisibility(View.GONE);
				}
			}
		} else {
			// Zero qualifies. Example: choices "2", "0", "1" make one fail and two qualify, so the
			// else below fills pairs 1/2 and 5/6 and hides 3 and 4.
			if (!(bankerCloseBean.getContent().getOne().getChoice().equals("1") || bankerCloseBean.getContent().getOne().getChoice().equals("2"))) {
				if (!(bankerCloseBean.getContent().getTwo().getChoice().equals("1") || bankerCloseBean.getContent().getTwo().getChoice().equals("2"))) {
					guess_result1.setText("主题1：" + bankerCloseBean.getContent().getZero().getTheme_title());
					guess_result2.setText("结果：" + bankerCloseBean.getContent().getZero().getChoice_title());
					guess_result3.setVisibility(View.GONE);
					guess_result4.setVisibility(View.GONE);
					guess_result5.setVisibility(View.GONE);
					guess_result6.setVisibility(View.GONE);
				} else {
					guess_result1.setText("主题1：" + bankerCloseBean.getContent().getZero().getTheme_title());
					guess_result2.setText("结果：" + bankerCloseBean.getContent().getZero().getChoice_title());
					guess_result5.setText("主题3：" + bankerCloseBean.getContent().getTwo().getTheme_title());
					guess_result6.setText("结果：" + bankerCloseBean.getContent().getTwo().getChoice_title());
					guess_result3.setVisibility(View.GONE);
					guess_result4.setVisibility(View.GONE);
				}
			} else {
				// Zero and one qualify; pair 5/6 stays only when two qualifies as well, otherwise
				// it is hidden.
				if (!(bankerCloseBean.getContent().getTwo().getChoice().equals("1") || bankerCloseBean.getContent().getTwo().getChoice().equals("2"))) {
					guess_result1.setText("主题1：" + bankerCloseBean.getContent().getZero().getTheme_title());
					guess_result2.setText("结果：" + bankerCloseBean.getContent().getZero().getChoice_title());
					guess_result3.setText("主题2：" + bankerCloseBean.getContent().getOne().getTheme_title());
					guess_result4.setText("结果：" + bankerCloseBean.getContent().getOne().getChoice_title());
					guess_result5.setVisibility(View.GONE);
					guess_result6.setVisibility(View.GONE);
				} else {
					// All three qualify, so nothing is hidden.
					guess_result1.setText("主题1：" + bankerCloseBean.getContent().getZero().getTheme_title());
					guess_result2.setText("结果：" + bankerCloseBean.getContent().getZero().getChoice_title());
					guess_result3.setText("主题2：" + bankerCloseBean.getContent().getOne().getTheme_title());
					guess_result4.setText("结果：" + bankerCloseBean.getContent().getOne().getChoice_title());
					guess_result5.setText("主题3：" + bankerCloseBean.getContent().getTwo().getTheme_title());
					guess_result6.setText("结果：" + bankerCloseBean.getContent().getTwo().getChoice_title());
				}
			}

		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_sure:
			// The popup does not dismiss itself here; closing is left to the callback's
			// dismissGuessResultPW.
			iPopupWindowEventCallBack.dismissGuessResultPW();
			break;
		default:
			break;
		}
	}
}
