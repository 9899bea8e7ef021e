/*
 * Implements the Baidu location SDK's callback for MainActivity. The activity reference is held,
 * but onReceiveLocation uses neither it nor the location.
 */
package com.welnelia.hellomobile;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Registered on MainActivity's location client. Nothing reads a location, so it keeps none.
 */
final class BaiduLocationListener implements BDLocationListener {
	final MainActivity activity;

	BaiduLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
	}
}
