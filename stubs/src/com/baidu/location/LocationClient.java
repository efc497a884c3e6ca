// Stand-in for the Baidu location SDK (not served by any registry): the device's location service. start() hands every registered listener the network fix set with setFix (by default 宿迁市), on the main thread, once or every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static double fixLongitude = 118.275162;
	private static double fixLatitude = 33.963008;
	private static String fixCity = "宿迁市";

	/** The position this device reports, as a network fix. */
	public static void setFix(double longitude, double latitude, String city) {
		fixLongitude = longitude;
		fixLatitude = latitude;
		fixCity = city;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(fixLongitude, fixLatitude, fixCity, BDLocation.TypeNetWorkLocation);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
