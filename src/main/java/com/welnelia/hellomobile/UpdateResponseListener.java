/*
 * Shows the outcome of the manual update check started by UpdateClickListener. Status 0 opens
 * Umeng's update dialog with the response, 1 and 2 both say the app is already up to date, and 3
 * shows the internet_problem text. Any other status shows nothing.
 */
package com.welnelia.hellomobile;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener {
	final UpdateClickListener owner;
	
	UpdateResponseListener(UpdateClickListener owner) {
		this.owner = owner;
	}
	
    public final void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {        
        switch (updateStatus) {
        case 0:
        	UmengUpdateAgent.showUpdateDialog(owner.activity, updateInfo);
            break;
        case 1:
            MessageDialog messageDialog = new MessageDialog(owner.activity, "当前已经是最新版本", false, null, null);
            messageDialog.show();
            break;
        case 2:
            messageDialog = new MessageDialog(owner.activity, "当前已经是最新版本", false, null, null);
            messageDialog.show();
            break;
        case 3:
            messageDialog = new MessageDialog(owner.activity, owner.activity.getResources().getString(R.string.internet_problem), false, null, null);
            messageDialog.show();
            break;
        }
    }
}
