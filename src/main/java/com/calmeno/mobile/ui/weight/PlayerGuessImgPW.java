/*
 * Side popup holding a single guess button, visible only while the live room's data reports that
 * guessing has begun. Tapping it calls ShowGuess on the callback for a logged-in user; otherwise
 * it asks whether to log in and, on confirm, opens LoginActivity carrying the current cid and gid.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.Utils;

@SuppressLint("InflateParams")
public class PlayerGuessImgPW extends PopupWindow implements View.OnClickListener {
	private Context context;
	private ImageView img_sendgift;
	private IPopupWindowEventCallBack iPopupWindowEventCallBack;
	private LiveBean lb;

	/**
	 * Fields are assigned before initView because initView reads lb; lb and its data must be
	 * non-null here.
	 */
	public PlayerGuessImgPW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack, LiveBean lb) {
		this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
		this.context = context;
		this.lb = lb;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_player_right_guess_bar, null);
		img_sendgift = (ImageView) view.findViewById(R.id.img_guess);
		img_sendgift.setOnClickListener(this);
		// Only isBeginGuess == 1 shows the button; any other value hides it with GONE, leaving the
		// popup with no visible button.
		if (lb.getData().getIsBeginGuess() == 1) {
			img_sendgift.setVisibility(View.VISIBLE);
		} else {
			img_sendgift.setVisibility(View.GONE);
		}

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.player_right_bar_anim_style);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_guess:
			// A non-null uid counts as logged in.
			if (MainApplication.getInstance().getUid() != null) {
				iPopupWindowEventCallBack.ShowGuess();
			} else {
				loginDialog();
			}
			break;
		}
	}

	private void loginDialog() {
		DialogUtils.showSelectDialog(context, "登录后才能使用竞猜功能,是否去登录", new DialogUtils.DialogClickListener() {
			@Override
			public void confirm() {
				// Stores intent number 1 and passes number 1 with the current cid and gid, so
				// LoginActivity receives the room context.
				MainApplication.getInstance().getSpUtil().setIntentNum(1);
				Bundle bundle = new Bundle();
				bundle.putString("intCid", MainApplication.getInstance().getCid());
				bundle.putString("intGid", MainApplication.getInstance().getGid());
				bundle.putInt("number", 1);
				Utils.startActivity(context, LoginActivity.class, bundle);
			}

			// Declining takes no action here.
			@Override
			public void cancel() {
			}
		}, "否", "是");

	}

}
