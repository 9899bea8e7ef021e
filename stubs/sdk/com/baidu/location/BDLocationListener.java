// Stand-in for the Baidu location SDK (location callback). Nothing calls it here: no device.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
