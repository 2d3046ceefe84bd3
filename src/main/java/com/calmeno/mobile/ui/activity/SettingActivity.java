/*
 * Settings screen. It covers barrage position and the barrage on/off switch, the image cache size
 * and clearing it, links to room management, gag management and about, and logout. Most
 * preferences go through MainApplication's SpUtil, but logout writes straight to the calmeno
 * SharedPreferences. The cache-size thread and its handler are created as field initializers, so
 * they exist before onCreate, and initView starts the thread. onResume shows or hides the two
 * management rows each time the screen comes back, based on the room cid and the manager count.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zcw.togglebutton.ToggleButton;

import java.text.DecimalFormat;

/**
 * #设置页面
 */
public class SettingActivity extends BaseActivity implements ToggleButton.OnToggleChanged {
    private ImageView backIv;
    private ImageView tanmuTopIv;
    private ImageView tanmuBottomIv;
    private ImageView tanmuAllIv;
    private RelativeLayout aboutUsRl;
    private RelativeLayout exitRl;
    private RelativeLayout roomManagementRl;
    private RelativeLayout gagManagementRl;
    private RelativeLayout clearCacheRl;
    private ToggleButton toggleBtn;
    TextView cacheTv;
    long cacheSize = 0;
    /**
     * Picks the largest unit whose threshold size reaches, divides by it, and formats with two
     * fixed decimals. For example, 1536 gives "1.50KB", 3145728 gives "3.00MB" and 500 gives
     * "500.00B". Because the pattern is "#.00", 0 gives ".00B".
     */
    public String formatSize(long size) {
        double fSize = 0;
        DecimalFormat df = new DecimalFormat("#.00");
        if (size >= 1024) {
            if (size < 1048576) {// 1024*1024
                fSize = size / 1024.0;
                return df.format(fSize) + "KB";
            } else if (size < 1073741824) {//1024*1024*1024
                fSize = size / 1048576.0;//1024*1024
                return df.format(fSize) + "MB";
            } else {
                fSize = size / 1073741824.0;//1024*1024*1024
                return df.format(fSize) + "GB";
            }
        }else {
            return df.format((double) size) + "B";
        }
    }
    boolean enabled = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        tanmuTopIv = (ImageView) findViewById(R.id.tanmu_top_iv);
        // The three barrage icons act as one group. A tap gives the tapped icon its selected image
        // and the other two their unselected ones. Top is the starting selection; the tapped
        // position is stored as the barrage location.
        tanmuTopIv.setImageResource(R.drawable.setting_barrage_top_buttom);
        tanmuBottomIv = (ImageView) findViewById(R.id.tanmu_bottom_iv);
        tanmuAllIv = (ImageView) findViewById(R.id.tanmu_all_iv);
        roomManagementRl = (RelativeLayout) findViewById(R.id.room_management_rl);
        gagManagementRl = (RelativeLayout) findViewById(R.id.gag_management_rl);
        aboutUsRl = (RelativeLayout) findViewById(R.id.about_us_rl);
        exitRl = (RelativeLayout) findViewById(R.id.exit_rl);
        toggleBtn = (ToggleButton) findViewById(R.id.toggle_btn);
        clearCacheRl = (RelativeLayout) findViewById(R.id.clear_cache_rl);
        cacheTv = (TextView) findViewById(R.id.cache_tv);
        // A Thread can be started only once. Calling initView a second time on the same activity
        // would throw IllegalThreadStateException.
        thread.start();
        // The switch starts from the stored barrage flag. The toggle listener is attached later in
        // initListener, so this first setting does not reach onToggle.
        if (MainApplication.getInstance().getSpUtil().getTanMu()) {
            toggleBtn.setToggleOn();
        } else {
            toggleBtn.setToggleOff();
        }
        // The logout row is shown only when a uid is loaded, that is, when someone is logged in.
        if (MainApplication.getInstance().getUid() == null) {
            exitRl.setVisibility(View.GONE);
        } else {
            exitRl.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
    }

    public void initListener() {
        backIv.setOnClickListener(this);
        tanmuTopIv.setOnClickListener(this);
        tanmuBottomIv.setOnClickListener(this);
        tanmuAllIv.setOnClickListener(this);
        aboutUsRl.setOnClickListener(this);
        exitRl.setOnClickListener(this);
        toggleBtn.setOnToggleChanged(this);
        roomManagementRl.setOnClickListener(this);
        gagManagementRl.setOnClickListener(this);
        clearCacheRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                //使用完毕,关闭此Activity
                finish();
                break;
            case R.id.room_management_rl:
                Utils.startActivity(this, RoomManagementActivity.class);
                break;
            case R.id.gag_management_rl:
                Utils.startActivity(this, GagManagementActivity.class);
                break;
            case R.id.tanmu_top_iv:
                tanmuTopIv.setImageResource(R.drawable.setting_barrage_top_buttom);
                tanmuBottomIv.setImageResource(R.drawable.setting_barrage_down_un_buttom);
                tanmuAllIv.setImageResource(R.drawable.setting_barrage_all_un_buttom);
                // The barrage location is stored as one of the strings "top", "bottom" or "all".
                MainApplication.getInstance().getSpUtil().setDanmuLocation("top");
                break;
            case R.id.tanmu_bottom_iv:
                tanmuTopIv.setImageResource(R.drawable.setting_barrage_top_un_buttom);
                tanmuBottomIv.setImageResource(R.drawable.setting_barrage_down_buttom);
                tanmuAllIv.setImageResource(R.drawable.setting_barrage_all_un_buttom);
                MainApplication.getInstance().getSpUtil().setDanmuLocation("bottom");
                break;
            case R.id.tanmu_all_iv:
                tanmuTopIv.setImageResource(R.drawable.setting_barrage_top_un_buttom);
                tanmuBottomIv.setImageResource(R.drawable.setting_barrage_down_un_buttom);
                tanmuAllIv.setImageResource(R.drawable.setting_barrage_all_buttom);
                MainApplication.getInstance().getSpUtil().setDanmuLocation("all");
                break;
            case R.id.clear_cache_rl:
                imageLoader.clearMemoryCache();
                imageLoader.clearDiskCache();
                // The label is set to "0KB" directly. formatSize(0) would give ".00B" instead.
                cacheTv.setText("0KB");
                break;
            case R.id.about_us_rl:
                Utils.startActivity(this, AboutUsActivity.class);
                break;
            case R.id.exit_rl://退出登录
                // Logout nulls uid and openid in the calmeno preferences and drops the loaded
                // user. commit() writes synchronously, so the values are saved before finish().
                SharedPreferences sharedPreferences = getSharedPreferences("calmeno", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("uid", null);
                editor.putString("openid", null);
                editor.commit();
                // Dropping the in-memory user as well means later getUserInfo checks, such as the
                // one in onResume, see the user as logged out.
                MainApplication.getInstance().setUserInfo(null);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exceptions from the checks below are caught and only printed, so onResume always
        // finishes.
        try{
            // When no one is logged in, neither row is changed, and both keep the visibility they
            // already had.
            if (MainApplication.getInstance().getUserInfo() != null && MainApplication.getInstance().getUid() != null) {
                // With a room cid above 0, both rows are shown. Otherwise the room row is hidden
                // and the gag row is shown only when the manager count is above 0.
                if (MainApplication.getInstance().getRoomCid() > 0) {//主播
                    roomManagementRl.setVisibility(View.VISIBLE);
                    gagManagementRl.setVisibility(View.VISIBLE);
                } else {
                    roomManagementRl.setVisibility(View.GONE);
                    if (MainApplication.getInstance().getMasterCount() > 0) {//房管
                        gagManagementRl.setVisibility(View.VISIBLE);
                    } else {
                        gagManagementRl.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onToggle(boolean on) {
        // The flag is stored and then copied as 1 or 0 into the shared data bean's danmu status.
        MainApplication.getInstance().getSpUtil().setTanMu(on);
        if (on) {
            danmuStatus = 1;
        } else {
            danmuStatus = 0;
        }
        MainApplication.getInstance().getDataBean().setDanmuStatusCount(danmuStatus);
    }
    /**
     * Field initializers run when the activity is constructed, before onCreate, so thread is
     * already set when initView starts it.
     */
    Thread thread = new Thread(new CacheSizeTask(this));
    Handler handler = new CacheCalcHandler(this);
    /**
     * Stays 0 until the first call to onToggle.
     */
    int danmuStatus = 0;
}
