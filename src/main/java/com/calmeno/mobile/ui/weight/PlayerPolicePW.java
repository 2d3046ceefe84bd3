/*
 * Presents the report options as a nearly opaque, wrap-content popup and sends the chosen option
 * to the server through BaseDao. The context passed in must be an Activity, because onClick casts
 * it to show the toast. The report sends the visible text of the tapped option, so changing the
 * layout's strings changes what the server receives.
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

import java.util.Map;
import java.util.TreeMap;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Report menu with four options. None of them calls the callback. The first three send the report
 * (the option's text, for the current room) and show a thank-you toast; the fourth only closes.
 */
@SuppressLint("InflateParams")
public class PlayerPolicePW
        extends PopupWindow implements View.OnClickListener{
    private LiveBean lb;
    private TextView Jubao1_tv, Jubao2_tv, Jubao3_tv, Jubao4_tv;
    private long count;
    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private Context context;
    public PlayerPolicePW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        count = count;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        View	view    =	LayoutInflater.from(context).inflate(R.layout.player_police_pw, null);
        // Alpha 240 out of 255 keeps the layout's background slightly translucent. The layout must
        // define a background, since getBackground() returns null when there is none.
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
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗口大小
        setAnimationStyle(R.style.player_left_bar_anim_style); //设置动画
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 举报当前直播间
     */
    private void report(TextView reason) {
        // A TreeMap keeps the parameters ordered by key (cid, reason, uid) when getUrlNew builds
        // the URL from them.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("cid", MainApplication.getInstance().getCid());
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("reason", reason.getText().toString());
        // The request's result is not examined here, so callers show their toast whatever the
        // outcome.
        new BaseDao().setUrl(URLHelper.getInstance().getUrlNew("user", "report", map)).getRequest();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The first three cases are identical; the server tells the options apart only by the text
        // that report reads from the tapped view.
        switch (v.getId()) {
            case R.id.Jubao1_tv:
                // Casting v is valid because each of these ids was bound to a TextView in
                // initView.
                report((TextView) v);
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                this.dismiss();
                break;
            case R.id.Jubao2_tv:
                report((TextView) v);
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                this.dismiss();
                break;
            case R.id.Jubao3_tv:
                report((TextView) v);
                Utils.showToastShort((Activity) context, "感谢您对火猫tv的支持");
                this.dismiss();
                break;
            case R.id.Jubao4_tv:
                // The last option sends nothing and only closes the popup.
                this.dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
