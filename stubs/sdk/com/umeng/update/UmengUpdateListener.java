// Stand-in for the Umeng update SDK (result callback). Status: 0 newer version, 1 none, 2 no Wi-Fi
// (only-Wi-Fi set), 3 no answer.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
