/*
 * Serves bound clients a SimpleBinder created in onCreate, which lets a caller reach the service,
 * add two ints, or start a once-per-second timer. The timer runs on the binder's handler, counts
 * seconds and writes them, formatted by Utils.secondToHHMMSS, into the application's data bean as
 * portrait or horizontal play time. onDestroy removes every pending callback from that handler,
 * which is what ends the self-reposting timers.
 */
package com.calmeno.mobile.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.utils.Utils;

public class LocalService extends Service {

    //Binder接口返回的实例，可访问LocalService公共方法
    public SimpleBinder sBinder;

    /**
     * 应用创建的时候就调用方法，
     * 在这里可以进行事情的预处理。
     * 多次启动service仅调用一次
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sBinder = new SimpleBinder();
    }

    /**
     * 绑定service时返回SimpleBinder实例
     *
     * @param intent
     * @return sBinder
     */
    @Override
    public IBinder onBind(Intent intent) {
        return sBinder;
    }

    @Override
    public void onDestroy() {
        // A null token removes all pending runnables and messages, including every timer runnable;
        // without this they would keep reposting after the service is gone.
        sBinder.eventHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public class SimpleBinder extends Binder {
        /**
         * 提供getSerivce方法，在onServiceConnected回调函数中进行实例化
         *
         * @return this
         */
        public LocalService getService() {
            return LocalService.this;
        }

        /**
         * 提供一个简单的add方法
         *
         * @param a
         * @param b int
         */
        public int add(int a, int b) {
            return a + b;
        }

        /**
         * Elapsed-second counters, only ever incremented and never reset.
         */
        int horizontalPlayTime = 0;
        int portraitPlayTime = 0;
        @SuppressLint("HandlerLeak")
		Handler eventHandler=new Handler(){
        	@Override
        	public void handleMessage(Message msg) {

        	}
        };
        /**
         * Returns the counter as it stands when called, before the first tick. Each call posts one
         * more repeating runnable, so calling twice with the same flag makes that counter advance
         * by two each second.
         */
        public int timerRunnable(final boolean is_v){
        	Runnable timeRunnable= new Runnable() {
				@Override
				public void run() {
					if (!is_v) {
						portraitPlayTime ++;
						MainApplication.getInstance().getDataBean().setPortraitPlayTime(Utils.secondToHHMMSS(portraitPlayTime));
					}else {
						horizontalPlayTime ++;
						MainApplication.getInstance().getDataBean().setHorizontalPlayTime(Utils.secondToHHMMSS(horizontalPlayTime));
					}
					// The runnable reposts itself, so the loop ends only through
					// removeCallbacksAndMessages in onDestroy.
					eventHandler.postDelayed(this, 1000);
				}
			};
			eventHandler.postDelayed(timeRunnable, 1000);
        	if (!is_v) {
				return portraitPlayTime;
			}
        	return horizontalPlayTime;
			
        }


    }
}
