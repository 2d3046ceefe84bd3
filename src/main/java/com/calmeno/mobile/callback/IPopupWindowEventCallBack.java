package com.calmeno.mobile.callback;

/**
 * The fifteen bar events are abstract, so every implementer must handle each of them; the guess
 * events matter only to the player that shows the guess panel.
 */
public interface IPopupWindowEventCallBack {
    void onBarrage(boolean isOpen);

    void onCheckScreen();

    void SubscribeSuccess();

    void onSendMessage();

    void onSendBeans();

    void onLockScreen(boolean isLock);

    void onPlayStop(boolean pause);

    void ShowHotTextPW();

    void showPolice();

    void showSetting();

    void ShowGiftPW();

    void showQingXiDu();

    void onBack();

    void showRoomRecommadPW();

    void onRefresh();

    /** 竞猜按钮: open the guess panel. */
    default void ShowGuess() {
    }

    /** 竞猜结果的确定: close the result popup. */
    default void dismissGuessResultPW() {
    }
}
