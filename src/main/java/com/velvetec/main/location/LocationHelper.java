/*
 * Wraps a Baidu LocationClient that is created in the constructor with a low-power default option.
 * Callers register listeners, then call start and stop, which check the client's started state
 * while holding a lock. setCurrentOption stops a running client before applying a new option and
 * does not restart it, so start must be called again afterwards.
 */
package com.velvetec.main.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/*
 * 定位
 */

public class LocationHelper{
	/**
	 * Built lazily once by getDefaultOption and then reused.
	 */
	private LocationClientOption defaultOption;// 默认定位参数
	private LocationClientOption currentOption;// 当前定位参数
	private LocationClient client = null;
	private Object lock = new Object();
	public LocationHelper(Context context) {
		synchronized (lock) {
			if(client == null) {
				client = new LocationClient(context);
				client.setLocOption(getDefaultOption());
			}
		}
	}
	/**
	 * 默认的定位参数
	 */
	public LocationClientOption getDefaultOption() {
		// Later calls return the same cached object, so changes made to it by a caller affect what
		// this method returns.
		if(defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//定位模式：低功耗
			defaultOption.setCoorType("");//定位结果坐标系
	        // 3 × 60 × 1000 = 180000 ms between requests.
	        defaultOption.setScanSpan(3*60*1000);//定位请求间隔，3 分钟
	        defaultOption.setIsNeedAddress(true);//需要地址信息
	        defaultOption.setIsNeedLocationDescribe(true);//需要地址描述
	        defaultOption.setNeedDeviceDirect(true);//需要设备方向结果
	        defaultOption.setLocationNotify(false);//关闭定位通知
	        defaultOption.setIgnoreKillProcess(true);//stop 时不杀死定位进程
	        defaultOption.setIsNeedLocationDescribe(true);//需要位置语义化结果
	        defaultOption.setIsNeedLocationPoiList(false);//不需要 POI 结果
	        defaultOption.SetIgnoreCacheException(false);//不忽略缓存异常
	        defaultOption.setIsNeedAltitude(false);//不需要海拔信息
		}
		return defaultOption;
	}
	/**
	 * Returns true only when a non-null listener was handed to the client.
	 */
	public boolean registerListener(BDLocationListener listener) {
		boolean isSuccess = false;
		if(listener != null) {
			client.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}
	
	public boolean setCurrentOption(LocationClientOption option) {
		boolean isSuccess = false;
		if(option != null) {
			// A running client is stopped before the new option is set and is left stopped.
			if(client.isStarted())
				client.stop();
			currentOption = option;
			client.setLocOption(option);
		}
		return isSuccess;
	}
	
	public void start() {
		synchronized (lock) {
			// Calling start on a client that is already running does nothing.
			if(client != null && !client.isStarted()) {
				client.start();
			}
		}
	}
	public void unregisterListener(BDLocationListener listener) {
		if(listener != null)
			client.unRegisterLocationListener(listener);
	}
	public void stop() {
		synchronized (lock) {
			// Stopping a client that is not running does nothing.
			if(client != null && client.isStarted())
				client.stop();
		}
	}
}
