package com.calmeno.mobile.callback;

/**
 * All fifteen methods are abstract, so every implementer must handle each event.
 */
public interface IPopupWindowEventCallBack {
    void onBarrage(boolean isOpen);

    void onCheckScreen();

    void SubscribeSuccess();

    void onSendMessage();

    void onSendBeans();

    void onLockScreen(boolean isLock);

    void onPlayStop(boolean isPlay);

    void ShowHotTextPW();

    void showPolice();

    void showSetting();

    void ShowGiftPW();

    void showQingXiDu();

    void onBack();

    void showRoomRecommadPW();

    void onRefresh();
}
