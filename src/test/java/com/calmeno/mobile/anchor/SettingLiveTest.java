/*
 * Walks the broadcast setup screen from its prefilled room name, through quality, orientation,
 * cover and category choices, to the streaming screen, then checks the room record the stub server
 * stored. The activity is built with a controller kept in a field, so a test can pause and resume
 * it after visiting the category screen; that is how the chosen kind reaches the settings screen.
 * The gallery and crop steps are simulated by feeding activity results to the intents the screen
 * starts, in the order it starts them.
 */
package com.calmeno.mobile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.ChangeKindActivity;
import com.calmeno.mobile.ui.activity.SettingLiveActivity;
import com.calmeno.mobile.wxapi.XinaShareEntryActivity;
import com.calmeno.server.Json;
import com.demo.Config;
import com.demo.HWCodecCameraStreamingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Set up and start a broadcast, pick the category. */
public class SettingLiveTest extends AnchorTest {

    private ActivityController<SettingLiveActivity> settings;

    /**
     * Logs in as uid 11 and builds the screen for room 101. The controller is stored so that
     * pickCategory can cycle its lifecycle later.
     */
    private SettingLiveActivity openSettings() {
        login("11");
        Intent in = new Intent().putExtra("userName", "Faker").putExtra("roomId", "101");
        settings = Robolectric.buildActivity(SettingLiveActivity.class, in).setup();
        return settings.get();
    }

    @Test
    public void setUpAndStartBroadcast() {
        SettingLiveActivity a = openSettings();
        assertEquals("LCK 巅峰排位", ((EditText) a.findViewById(R.id.et_romname)).getText().toString());
        click(a, R.id.btn_startlive);
        // Starting with no quality picked is refused with the fps prompt, before any stream
        // starts.
        waitToast("请设置直播帧数（fps）");

        // invite share: Weibo opens its share screen for this room
        click(a, R.id.sina_share);
        Intent share = next(a);
        assertEquals(XinaShareEntryActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("101", share.getStringExtra("roomId"));

        // quality, portrait, a cover from the gallery (cropped 16:9), a new room name
        click(a, R.id.super_definition);
        click(a, R.id.portrait_ll);
        // Super definition is stored as quality 1 in the shared settings.
        assertEquals(1, MainApplication.getInstance().getSpUtil().getQingXiDu());
        click(a, R.id.front_page_img);
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = next(a);
        // The gallery reply must come first: the crop intent is only started after a picked image
        // Uri is returned.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // 320 by 180 is 16:9, which matches the crop.
        Bitmap cover = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cover));
        ((EditText) a.findViewById(R.id.et_romname)).setText("新赛季冲分");
        click(a, R.id.btn_startlive);

        Intent stream = next(a);
        assertEquals(HWCodecCameraStreamingActivity.class.getName(), stream.getComponent().getClassName());
        JsonObject room = server.state().findRoom("101");
        // The stream JSON must carry the room's stored stream_url followed by a key parameter.
        assertTrue(stream.getStringExtra(Config.EXTRA_KEY_STREAM_JSON).contains(Json.str(room, "stream_url") + "?key="));
        assertEquals("新赛季冲分", Json.str(room, "channel"));
        assertEquals("1", Json.str(room, "is_live"));
        // Portrait was chosen, so screenType is 1; landscape gives 0, as pickCategory checks.
        assertEquals(1, Json.integer(room, "screenType", -1));
        assertTrue(Json.str(room, "image").contains("cover_101"));
        // The uploaded cover is fetched back and must keep its 320-pixel width.
        assertEquals(320, com.calmeno.mobile.utils.NetWorkUtils.returnBitmap(Json.str(room, "image")).getWidth());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickCategory() {
        SettingLiveActivity a = openSettings();
        click(a, R.id.img_changekind);
        Intent kinds = next(a);
        // The category screen is opened with the exact intent the settings screen started, so any
        // extras it passes are kept.
        ChangeKindActivity k = open(ChangeKindActivity.class, kinds);
        assertEquals("绝地求生", text(k.getWindow().getDecorView(), R.id.tv_tuijain6));
        GridView grid = k.findViewById(R.id.gridview_kind);
        assertEquals(8, grid.getAdapter().getCount());
        click(k, R.id.tv_tuijain5);
        // Tapping the fifth recommended tile sets the kind gid to 5 at once.
        assertEquals("5", MainApplication.getInstance().getLiveKindGid());
        // Position 7 is the last of the 8 grid items, and the room later gets gid 8 from it.
        grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
        assertEquals("主机游戏", text(k.getWindow().getDecorView(), R.id.tv_nowKind));
        click(k, R.id.close_change_kind);
        assertTrue(k.isFinishing());

        // back on the settings screen: the kind shows, and going live puts the room in it
        settings.pause().resume();
        assertEquals("主机游戏", text(a.getWindow().getDecorView(), R.id.tv_kind));
        click(a, R.id.high_definition);
        click(a, R.id.landscape_ll);
        click(a, R.id.btn_startlive);
        // The next intent is taken only so that the launch happens; the stored room is what gets
        // checked.
        next(a);
        assertEquals("8", Json.str(server.state().findRoom("101"), "gid"));
        assertEquals(0, Json.integer(server.state().findRoom("101"), "screenType", -1));
    }
}
