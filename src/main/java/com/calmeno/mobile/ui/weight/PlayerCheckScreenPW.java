/*
 * Shows a single screen-rotation toggle as a wrap-content popup and forwards its taps to the
 * callback's onCheckScreen. The icon's selected state is set once from the orientation at
 * construction and nothing here changes it later. It therefore tracks rotation only when the popup
 * is built again.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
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
public class PlayerCheckScreenPW
        extends PopupWindow implements View.OnClickListener{

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private ImageView check_screen_iv;
    private Context context;
    public PlayerCheckScreenPW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    private void initView() {
        View	view	=	LayoutInflater.from(context).inflate(R.layout.layout_player_right_bar, null);
        check_screen_iv = (ImageView) view.findViewById(R.id.check_screen_iv);

        // Landscape clears the icon and portrait selects it. Any other orientation value, such as
        // undefined, leaves the layout's own state.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            check_screen_iv.setSelected(false);
        } else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            check_screen_iv.setSelected(true);
        }

        check_screen_iv.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setAnimationStyle(R.style.player_right_bar_anim_style); //设置动画
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.check_screen_iv:
                // No local state changes on tap; the callback decides what the rotation does, and
                // a freshly built popup then picks up the new orientation.
                iPopupWindowEventCallBack.onCheckScreen();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
