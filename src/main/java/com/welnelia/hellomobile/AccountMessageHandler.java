/*
 * Handles the results posted for the account screen's submit, keyed on msg.arg1. A value of 0
 * closes the activity. A value of 1 stores the nickname, sex and birthday in the activity's
 * preferences and shows a success dialog. A value of 2 re-enables the submit button and shows
 * either the message object's text or a fixed fallback text.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

final class AccountMessageHandler extends Handler{
	final AccountActivity activity;
	AccountMessageHandler(AccountActivity activity){
		this.activity=activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.arg1==0){
			activity.finish();
		}else if(msg.arg1==1){
			activity.hideLoading();
	         // The values are read from the form views when the message is handled, so those views
	         // must still hold what was submitted.
	         SharedPreferences.Editor editor=activity.prefs.edit();
	         editor.putString("username", activity.nicknameView.getText().toString());
	         editor.putString("sex", activity.sexSpinner.getSelectedItem().toString());
	         editor.putString("birthday", activity.birthday);
	         editor.commit();
	         MessageDialog dialog=new MessageDialog(activity, activity.getResources().getString(R.string.submit_success), false,new ResultOkClickListener(this),null);
	         dialog.show();
		}else if(msg.arg1==2){
			activity.hideLoading();
			activity.submitButton.setEnabled(true);
			if(msg.obj!=null){
				MessageDialog dialog=new MessageDialog(activity, msg.obj.toString(), false,null,null);
				dialog.show();
			}else{
				MessageDialog dialog=new MessageDialog(activity, "连接网络失败，请确认网络状态后再试", false,null,null);
				dialog.show();
			}
		}
	}
}
