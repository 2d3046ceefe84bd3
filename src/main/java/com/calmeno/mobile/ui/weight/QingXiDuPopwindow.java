/*
 * Shows a small popup with four choices, built from the player_police_pw layout. The constructor
 * inflates the layout, makes its background nearly opaque and registers this class on all four
 * items. It also sizes the popup to its content. Tapping any of the first three items shows a
 * short thank-you toast and closes the popup, while the fourth only closes it. The context must be
 * an Activity because the toast call casts it.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("InflateParams")
public class QingXiDuPopwindow extends PopupWindow implements View.OnClickListener {

    private TextView Jubao1_tv, Jubao2_tv, Jubao3_tv, Jubao4_tv;
    private long count;
    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private Context context;

    private LiveBean lb;

    public QingXiDuPopwindow(Context context,
                             IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.count = count;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.player_police_pw,
                null);
        // Alpha 240 of 255 leaves the background slightly see-through. The layout root needs a
        // background, otherwise getBackground returns null.
        view.getBackground().setAlpha(240);
        Jubao1_tv = (TextView) view.findViewById(R.id.Jubao1_tv);
        Jubao2_tv = (TextView) view.findViewById(R.id.Jubao2_tv);
        Jubao3_tv = (TextView) view.findViewById(R.id.Jubao3_tv);
        Jubao4_tv = (TextView) view.findViewById(R.id.Jubao4_tv);

        Jubao1_tv.setOnClickListener(this);
        Jubao2_tv.setOnClickListener(this);
        Jubao3_tv.setOnClickListener(this);
        Jubao4_tv.setOnClickListener(this);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.player_left_bar_anim_style);
        setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * There is no default branch, so taps from any other view run only the trace calls.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.Jubao1_tv:
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                dismiss();
                break;
            case R.id.Jubao2_tv:
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                dismiss();
                break;
            case R.id.Jubao3_tv:
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                dismiss();
                break;
            // The fourth item closes the popup without a toast.
            case R.id.Jubao4_tv:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
