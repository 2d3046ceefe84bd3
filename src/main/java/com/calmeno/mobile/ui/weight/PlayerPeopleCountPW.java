/*
 * Shows a viewer count as a wrap-content popup with no click handling. The count is fixed at
 * construction and rendered once as the number followed by a suffix. A changed count therefore
 * needs a new popup.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;

@SuppressLint("InflateParams")
public class PlayerPeopleCountPW
        extends PopupWindow{
    private LiveBean				lb;
    private ImageView				peopleCount_iv;
    /**
     * The constructor assigns this before calling initView, which reads it for the label.
     */
    private long count;
    private TextView peopleCount_tv;

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private Context context;
    public PlayerPeopleCountPW(Context context, long count,  IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.count = count;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    private void initView() {
        View	view	=	LayoutInflater.from(context).inflate(R.layout.layout_player_peoplecount_pw, null);
        peopleCount_iv = (ImageView) view.findViewById(R.id.peopleCount_iv);

        peopleCount_tv = (TextView) view.findViewById(R.id.peopleCount_tv);
        Log.e("pwcount>>>>>",""+count);
        // The long is printed in plain decimal with no grouping, so 12345 shows as "12345"
        // followed by the suffix.
        peopleCount_tv.setText(count+"人");

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setAnimationStyle(R.style.player_left_bar_anim_style); //设置动画
        // No setTouchable call is made here, so the window keeps PopupWindow's default touch
        // behaviour.
        setBackgroundDrawable(new BitmapDrawable());
    }
}
