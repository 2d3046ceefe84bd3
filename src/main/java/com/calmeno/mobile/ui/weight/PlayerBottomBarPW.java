/*
 * Builds the player's bottom control strip as a full-width popup and passes its taps to the
 * IPopupWindowEventCallBack given at construction. The constructor inflates the layout and seeds
 * the selected state of the barrage and pause icons. It reads that state from static fields of the
 * player activity that MainApplication reports as active, then wires every control to onClick. The
 * icons' selected state is the only local memory. The barrage and pause icons flip it on each tap
 * and report the change, while the other controls forward plain events.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@SuppressLint("InflateParams")
public class PlayerBottomBarPW
        extends PopupWindow implements View.OnClickListener {

    private Context context;
    private TextView hot_text;
    private IPopupWindowEventCallBack iPopupWindowEventCallBack;
    private Button send_btn;
    /**
     * On barrage_iv and stop_iv the selected state is the toggle value: initView seeds it and
     * onClick flips it.
     */
    private ImageView refresh_iv, barrage_iv, stop_iv, layout_send_iv_1;

    public PlayerBottomBarPW(Context context,
                             IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.context = context;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        // initView must run first, because initListener dereferences the views it looks up.
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_player_bottom_bar, null);
        send_btn = (Button) view.findViewById(R.id.send_btn);
        refresh_iv = (ImageView) view.findViewById(R.id.refresh_iv);
        barrage_iv = (ImageView) view.findViewById(R.id.barrage_iv);
        stop_iv = (ImageView) view.findViewById(R.id.stop_iv);
        layout_send_iv_1 = (ImageView) view.findViewById(R.id.layout_send_iv_1);
        hot_text = (TextView) view.findViewById(R.id.hot_text);

        // This is the default unpaused look, and it stays if PlayOrStop holds a value other than
        // -1, 0 or 1.
        stop_iv.setSelected(false);
        // getActivityNum() == 0 reads PlayerActivity's statics and any other value reads
        // PlayerActivity1's; both branches apply the same mapping.
        if (MainApplication.getInstance().getActivityNum() == 0) {
            // danmuStatus -1 falls back to the stored getTanMu() preference, and 0 and 1 force off
            // and on. Any other value leaves the icon as the layout set it.
            if (PlayerActivity.danmuStatus == -1) {
                barrage_iv.setSelected(MainApplication.getInstance().getSpUtil().getTanMu());
            } else if (PlayerActivity.danmuStatus == 0) {
                barrage_iv.setSelected(false);
            } else if (PlayerActivity.danmuStatus == 1) {
                barrage_iv.setSelected(true);
            }
            // PlayOrStop -1 and 1 both select the icon; only 0 clears it.
            if (PlayerActivity.PlayOrStop == -1) {
                stop_iv.setSelected(true);
            } else if (PlayerActivity.PlayOrStop == 0) {
                stop_iv.setSelected(false);
            } else if (PlayerActivity.PlayOrStop == 1) {
                stop_iv.setSelected(true);
            }
        } else {
            if (PlayerActivity1.danmuStatus == -1) {
                barrage_iv.setSelected(MainApplication.getInstance().getSpUtil().getTanMu());
            } else if (PlayerActivity1.danmuStatus == 0) {
                barrage_iv.setSelected(false);
            } else if (PlayerActivity1.danmuStatus == 1) {
                barrage_iv.setSelected(true);
            }
            if (PlayerActivity1.PlayOrStop == -1) {
                stop_iv.setSelected(true);
            } else if (PlayerActivity1.PlayOrStop == 0) {
                stop_iv.setSelected(false);
            } else if (PlayerActivity1.PlayOrStop == 1) {
                stop_iv.setSelected(true);
            }
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置窗口大小
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口大小
        setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
        // A non-null background is what lets PopupWindow close on outside touches and back presses
        // on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    private void initListener() {
        send_btn.setOnClickListener(this);
        refresh_iv.setOnClickListener(this);
        barrage_iv.setOnClickListener(this);
        layout_send_iv_1.setOnClickListener(this);
        stop_iv.setOnClickListener(this);
        hot_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_send_iv_1://赠送
                iPopupWindowEventCallBack.onSendBeans();
                break;
            case R.id.barrage_iv://弹幕
                // The callback gets the state from before the flip. A selected icon is cleared and
                // onBarrage(true) is sent; an unselected one is selected and onBarrage(false) is
                // sent.
                if (barrage_iv.isSelected()) {
                    barrage_iv.setSelected(false);
                    iPopupWindowEventCallBack.onBarrage(true);
                } else {
                    barrage_iv.setSelected(true);
                    iPopupWindowEventCallBack.onBarrage(false);
                }
                break;
            case R.id.refresh_iv:// 刷新
                iPopupWindowEventCallBack.onRefresh();
                break;
            case R.id.stop_iv://暂停
                // Same pre-flip rule as the barrage toggle: a selected icon sends onPlayStop(true)
                // and an unselected one sends onPlayStop(false).
                if (stop_iv.isSelected()) {
                    stop_iv.setSelected(false);
                    iPopupWindowEventCallBack.onPlayStop(true);
                } else {
                    stop_iv.setSelected(true);
                    iPopupWindowEventCallBack.onPlayStop(false);
                }
                break;
            case R.id.send_btn:// 发送
                iPopupWindowEventCallBack.onSendMessage();
                break;
            case R.id.hot_text:// 热门文字
                iPopupWindowEventCallBack.ShowHotTextPW();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
