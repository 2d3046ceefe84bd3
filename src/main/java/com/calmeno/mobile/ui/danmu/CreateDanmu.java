/*
 * Danmaku control entry point whose constructor and every method, including the private init, have
 * empty bodies, so calls on it currently have no effect.
 */
package com.calmeno.mobile.ui.danmu;

import android.app.Activity;

/**
 * 弹幕控制入口,目前各方法均为空实现
 */
public class CreateDanmu {

    /**
     * @param frameId     弹幕机加载的FrameLayout的Id
     * @param activity  生成的Activity
     */
    public CreateDanmu(int frameId, Activity activity) {
    }


    private void init() {
    }

    public void addDanmaku(boolean islive, String msg) {
    }

    public void danmuShown() {
    }

    public void danmuHide() {
    }

    public void danmuRelease() {
    }

    public void danmuPause() {
    }

    public void danmuResume() {
    }

}
