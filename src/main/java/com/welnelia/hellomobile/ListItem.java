/*
 * One row of the list: its two texts, username, usercnt and tuyuid, as parsed by ListLoadThread.
 */
package com.welnelia.hellomobile;

final class ListItem {
	String text1;
	String text2;
	String username;
	int userCount;
	int tuyuId;
	final HelloTuyuListActivity activity;
	
	ListItem(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
}
