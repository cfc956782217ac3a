// Stand-in for Baidu location: reports the position from system properties location.*.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listeners.add(l);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				BDLocation loc = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "0")),
						Double.parseDouble(System.getProperty("location.longitude", "0")),
						System.getProperty("location.city"), System.getProperty("location.district"));
				for (BDLocationListener l : listeners)
					l.onReceiveLocation(loc);
			}
		});
	}

	/**
	 * Empty, since start reports once; the real client, given a scan span, repeats until stopped.
	 */
	public void stop() {
	}
}
