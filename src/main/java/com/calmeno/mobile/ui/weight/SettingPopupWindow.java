/*
 * A popup with one checkbox for hardware decoding. The box starts from the static
 * PlayerActivity.mediaCodecFlag. Each change is only reported to the callback's onCheckDecode, and
 * the window never writes the flag itself.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.callback.IChangeStreamCallBack;
import com.calmeno.mobile.ui.activity.PlayerActivity;

/**
 * 横屏设置菜单: hardware decoding on or off.
 */
public class SettingPopupWindow extends PopupWindow {

    public SettingPopupWindow(Context context, final IChangeStreamCallBack iChangeStreamCallBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_player_setting, null);
        CheckBox hard_decode_cb = (CheckBox) view.findViewById(R.id.hard_decode_cb);
        // The state is set before the listener is attached, so this initial value is not reported
        // as a change.
        hard_decode_cb.setChecked(PlayerActivity.mediaCodecFlag);
        hard_decode_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                iChangeStreamCallBack.onCheckDecode(isChecked);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.player_setting_anim_style);
        // The background drawable, together with setFocusable(true), follows the usual PopupWindow
        // setup that lets outside touches and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }
}
