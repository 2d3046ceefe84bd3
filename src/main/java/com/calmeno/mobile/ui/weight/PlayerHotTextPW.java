/*
 * Offers a fixed list of canned chat phrases in a focusable, full-height popup and pushes the
 * tapped phrase into the active player activity. The constructor casts the Context to Activity, so
 * it must be given an Activity. initView builds the adapter over getData, sizes the window and
 * installs the item listener. A tap reads the item, passes it to setMessage on the static instance
 * of PlayerActivity or PlayerActivity1, chosen by getActivityNum, and closes the popup.
 */
package com.calmeno.mobile.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class PlayerHotTextPW extends PopupWindow{

    private Context context;
    private Activity				activity;
    private ListView listView;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Only getData fills this list, and the constructor path calls it once; another call would
     * append every phrase a second time.
     */
    private ArrayList<String> arrayStrings=new ArrayList<String>();		// 热门文字列表
    private String message;
    public PlayerHotTextPW(Context	context) {
        this.context = context;
        activity		=		(Activity)	context;
        initView();
    }

    private void initView() {
        // Any exception during setup is caught and ignored. The popup is then left in whatever
        // state the steps before the throw reached.
        try {
            View view	=
                    LayoutInflater.from(context).inflate(R.layout.layout_hot_text, null);

            listView = (ListView) view.findViewById(R.id.listview);
            arrayAdapter = new ArrayAdapter<>(context, R.layout.hot_text_item, getData());
            listView.setAdapter(arrayAdapter);

            Log.e("eeee","eeee");

            setContentView(view);

            initListener();
            // Width comes from the setting_pop_width dimension, whose float pixel value is
            // truncated to an int.
            setWidth((int) activity.getResources().getDimension(R.dimen.setting_pop_width)); // 设置窗口大小
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置窗口大小
            setAnimationStyle(R.style.player_hot_text_anim_style); // 设置动画
            // Focusable so the window takes touches and back presses while it is shown.
            setFocusable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setTouchable(true);
        } catch (Exception e) {
        }
    }

    private void initListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Concatenating with an empty string turns the adapter item into its text.
                message="" + listView.getItemAtPosition(position);
                // The chosen activity's static instance must be set when an item is tapped, or
                // this call throws.
                if(MainApplication.getInstance().getActivityNum() == 0){
                    PlayerActivity.instance.setMessage(message);
                }else{
                    PlayerActivity1.instance.setMessage(message);
                }
                PlayerHotTextPW.this.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private ArrayList<String> getData()
    {

        arrayStrings.add("66666666");
        arrayStrings.add("23333333");
        arrayStrings.add("不作就不会死");
        arrayStrings.add("不要怂，就是干！");
        arrayStrings.add("色青主播，我要报警了！");
        arrayStrings.add("我要报警了！");
        arrayStrings.add("瞬间爆炸");
        arrayStrings.add("BGM好评");
        arrayStrings.add("演得不错");
        arrayStrings.add("然并卵");

        return arrayStrings;
    }
}
