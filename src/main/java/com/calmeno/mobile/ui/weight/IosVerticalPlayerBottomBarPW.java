/*
 * Popup window holding the player's bottom bar, with every click forwarded to an
 * IPopupWindowEventCallBack. When it is built, it copies the danmu and play states from static
 * fields of PlayerActivity or PlayerActivity1 into the selected state of the two toggle images. On
 * each click a toggle flips its own selected state and reports the result to the callback.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IPopupWindowEventCallBack;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;

@SuppressLint("InflateParams")
public class IosVerticalPlayerBottomBarPW extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ImageView refresh_iv, barrage_iv, layout_send_iv_1;
    private ImageView stop_iv;
    private Button send_btn;

    private IPopupWindowEventCallBack iPopupWindowEventCallBack;

    public IosVerticalPlayerBottomBarPW(Context context, IPopupWindowEventCallBack iPopupWindowEventCallBack) {
        this.context = context;
        this.iPopupWindowEventCallBack = iPopupWindowEventCallBack;
        initView();
        initListener();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.layout_ios_player_bottom_bar, null);
        send_btn = (Button) v.findViewById(R.id.send_btn);

        refresh_iv = (ImageView) v.findViewById(R.id.refresh_iv);
        barrage_iv = (ImageView) v.findViewById(R.id.barrage_iv);
        stop_iv = (ImageView) v.findViewById(R.id.stop_iv);
        layout_send_iv_1 = (ImageView) v.findViewById(R.id.layout_send_iv_1);
        // Sets a default first, so a PlayOrStop value outside -1, 0 and 1 leaves stop_iv
        // unselected.
        stop_iv.setSelected(false);
        // Activity number 0 reads PlayerActivity's static state; any other value reads
        // PlayerActivity1's.
        if (MainApplication.getInstance().getActivityNum() == 0) {
            // A danmuStatus of -1 falls back to the stored SpUtil preference, while 0 and 1 set
            // the state directly; any other value leaves barrage_iv as the layout defines it.
            if (PlayerActivity.danmuStatus == -1) {
                barrage_iv.setSelected(MainApplication.getInstance().getSpUtil().getTanMu());
            } else if (PlayerActivity.danmuStatus == 0) {
                barrage_iv.setSelected(false);
            } else if (PlayerActivity.danmuStatus == 1) {
                barrage_iv.setSelected(true);
            }

            // Both -1 and 1 select stop_iv and only 0 clears it, so play state -1 is shown the
            // same way as 1.
            if (PlayerActivity.PlayOrStop == -1) {
                stop_iv.setSelected(true);
            } else if (PlayerActivity.PlayOrStop == 0) {
                stop_iv.setSelected(false);
            } else if (PlayerActivity.PlayOrStop == 1) {
                stop_iv.setSelected(true);
            }
        } else {
            // Same mapping as the branch above, applied to PlayerActivity1's fields.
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
        // 设置弹出窗口的宽 高
        setContentView(v);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 点击其他地方消失
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    private void initListener() {
        send_btn.setOnClickListener(this);
        refresh_iv.setOnClickListener(this);
        barrage_iv.setOnClickListener(this);
        layout_send_iv_1.setOnClickListener(this);
        stop_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_send_iv_1:
                //赠送
                iPopupWindowEventCallBack.onSendBeans();
                break;
            case R.id.barrage_iv://弹幕开关
                // The flag passed is the opposite of the new selected state: going from selected
                // to unselected sends true, and the reverse sends false.
                if (barrage_iv.isSelected()) {
                    barrage_iv.setSelected(false);
                    iPopupWindowEventCallBack.onBarrage(true);
                } else {//关闭
                    barrage_iv.setSelected(true);
                    iPopupWindowEventCallBack.onBarrage(false);
                }
                break;
            case R.id.refresh_iv://刷新
                iPopupWindowEventCallBack.onRefresh();
                break;
            case R.id.stop_iv:
                // Same inversion as the danmu toggle: clearing stop_iv reports true to start
                // playback, and selecting it reports false to stop, so a selected stop_iv means
                // stopped.
                if (stop_iv.isSelected()) {
                    stop_iv.setSelected(false);
                    //开始播放
                    iPopupWindowEventCallBack.onPlayStop(true);
                } else {
                    stop_iv.setSelected(true);
                    //停止播放
                    iPopupWindowEventCallBack.onPlayStop(false);
                }

                break;
            case R.id.send_btn:
                iPopupWindowEventCallBack.onSendMessage();
                break;
            default:
                break;
        }
    }


}
