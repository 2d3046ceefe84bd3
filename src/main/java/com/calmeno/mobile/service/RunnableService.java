/*
 * A connection callback for LocalService that casts the received IBinder to SimpleBinder into a
 * local variable on connect; on disconnect it does nothing.
 */
package com.calmeno.mobile.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class RunnableService implements ServiceConnection {
	
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		//获取绑定的SimpleBinder
		LocalService.SimpleBinder mLocalService = (LocalService.SimpleBinder) service;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

}
