/*
 * Shows a single screen-lock toggle as a wrap-content popup whose selected state mirrors the lock.
 * The constructor seeds that state from the lockStatus static of PlayerActivity or
 * PlayerActivity1, picked by getActivityNum. Each tap flips the state and reports the new value to
 * onLockScreen on the callback.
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
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("InflateParams")
public class PlayerLockScreenPW
        extends PopupWindow implements View.OnClickListener{

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private ImageView screen_lock_iv;
    private Context context;
    public PlayerLockScreenPW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    private void initView() {
        View	view	=	LayoutInflater.from(context).inflate(R.layout.layout_player_left_bar, null);
        screen_lock_iv = (ImageView) view.findViewById(R.id.screen_lock_iv);
        // lockStatus -1 and 1 select the icon and 0 clears it. Any other value keeps the layout's
        // default.
        switch (MainApplication.getInstance().getActivityNum()==0?PlayerActivity.lockStatus:PlayerActivity1.lockStatus) {
            case -1:
                screen_lock_iv.setSelected(true);
                break;
            case 0:
                screen_lock_iv.setSelected(false);
                break;
            case 1:
                screen_lock_iv.setSelected(true);
                break;
            default:
                break;
        }
        screen_lock_iv.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setAnimationStyle(R.style.player_left_bar_anim_style); //设置动画
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.screen_lock_iv:
                // The flip happens first and the callback then receives the new state, so true
                // means the icon is now selected. This is the reverse of the bottom bar's toggles,
                // which send the old state.
                if(screen_lock_iv.isSelected()){
                    screen_lock_iv.setSelected(false);
                }else{
                    screen_lock_iv.setSelected(true);
                }
                iPopupWindowEventCallBack.onLockScreen(screen_lock_iv.isSelected());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
