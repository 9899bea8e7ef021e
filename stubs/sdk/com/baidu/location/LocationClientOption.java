// Stand-in for the Baidu location SDK (client options): it only keeps the values.
package com.baidu.location;

public class LocationClientOption {
	public static final int NetWorkFirst = 2;

	public boolean openGps;
	public String coorType;
	public String serviceName;
	public boolean poiExtraInfo;
	public int scanSpan;
	public int priority;
	public int poiNumber;
	public boolean cacheDisabled;

	public void setOpenGps(boolean b) {
		openGps = b;
	}

	public void setCoorType(String s) {
		coorType = s;
	}

	public void setServiceName(String s) {
		serviceName = s;
	}

	public void setPoiExtraInfo(boolean b) {
		poiExtraInfo = b;
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}

	public void setPriority(int p) {
		priority = p;
	}

	public void setPoiNumber(int n) {
		poiNumber = n;
	}

	public void disableCache(boolean b) {
		cacheDisabled = b;
	}
}
