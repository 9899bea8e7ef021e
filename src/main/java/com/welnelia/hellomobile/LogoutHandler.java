/*
 * Handles messages from ShowListSyncTask on the Looper it was built on; only arg1 1, posted after
 * an EXIT reply, shows a logout MessageDialog, and a dialog failure is just logged.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;

final class LogoutHandler extends Handler{
	final ShowListSyncTask owner;
	LogoutHandler(ShowListSyncTask owner){
		super();		
		this.owner=owner;
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		if(msg.arg1==1){
			try{
				new MessageDialog(owner.context,
						"您的微封面账户在其他设备上登录成功，本设备的帐号将做退出处理",
						false,null,null).show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
};
