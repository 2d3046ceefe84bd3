/*
 * Shows a single gift button as a wrap-content popup and forwards each tap to ShowGiftPW on the
 * callback. It keeps no state of its own, and opening the gift panel is left to the callback.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("InflateParams")
public class PlayerSendGiftPW extends PopupWindow implements View.OnClickListener{

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private ImageView img_sendgift;
    private Context context;

    public PlayerSendGiftPW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    private void initView() {
        View view	=
                LayoutInflater.from(context).inflate(R.layout.layout_player_right_gift_bar, null);
        img_sendgift = (ImageView) view.findViewById(R.id.img_sendgift);
        img_sendgift.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setAnimationStyle(R.style.player_right_bar_anim_style); //设置动画
        // A non-null background is what lets PopupWindow close on outside touches and back presses
        // on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the switch, so a new case must reach the
        // exit call rather than return early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.img_sendgift:
                iPopupWindowEventCallBack.ShowGiftPW();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
