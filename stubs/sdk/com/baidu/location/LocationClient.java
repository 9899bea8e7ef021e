// Stand-in for the Baidu location SDK (client). There is no device or location service here: it
// keeps the option and the listener and delivers nothing.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public BDLocationListener listener;
	public LocationClientOption option;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listener = l;
	}

	public void setLocOption(LocationClientOption o) {
		option = o;
	}

	public void start() {
	}

	public void requestLocation() {
	}
}
