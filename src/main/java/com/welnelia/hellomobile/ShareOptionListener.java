/*
 * Callback from ShareHelper's dialog to the screen that acts on the chosen share option.
 */
package com.welnelia.hellomobile;

/**
 * Receives the option picked in ShareHelper's dialog: 0 save, 1 QQ, 2 WeChat timeline, 3 WeChat
 * chat, 4 Weibo, 5 more.
 */
interface ShareOptionListener {
	void onShareOptionSelected(int optionId);
}
