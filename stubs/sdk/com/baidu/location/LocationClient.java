/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: start() reports,
 * on the main thread, the position set in the system properties baidu.location.latitude and
 * baidu.location.longitude (read at each start), by default the town centre 22.8005, 113.2020.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("baidu.location.latitude", "22.8005")),
				Double.parseDouble(System.getProperty("baidu.location.longitude", "113.2020")));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
