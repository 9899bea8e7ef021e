/*
 * Applies lock-screen UI changes on the handler's thread, choosing the action by msg.arg1. It
 * refreshes the clock, shows a network-error dialog, opens TagActivity with a tag list, shows or
 * hides the money icon, shows a reward toast, hides the time overlay, or starts a
 * ShareRewardThread. Each case reads fields shared with the activity, such as money, adid,
 * touching and showtime.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONArray;

final class LockMessageHandler extends Handler {
    final Lock2Activity activity;
	/**
	 * SimpleDateFormat is not thread-safe. Here it is used only inside handleMessage, which runs
	 * on this handler's single looper thread.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    LockMessageHandler(Lock2Activity activity) {
        // The no-argument Handler binds to the creating thread's looper, so it must be built on
        // the UI thread for the view calls below.
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // UPDATETIME has no case in the switch and is handled only here, formatting the clock as
        // HH:mm, e.g. 09:05.
        if (msg.arg1 == Lock2Activity.UPDATETIME) {
            this.activity.timeView.setText(timeFormat.format(new Date()));
            this.activity.timeView.postInvalidate();
        }

        switch(msg.arg1) {
        	case Lock2Activity.TIPNETERROR:{
        		MessageDialog customDialog = new MessageDialog(activity, "网络不给力，请确认网络状态后再试", false, null, null);
                customDialog.show();
        		break;
        	}
        	case Lock2Activity.OPENTAG:{
        		Intent intent = new Intent();
        		// msg.obj must be a JSONArray. TagActivity receives its string form under the
        		// taglist extra.
        		intent.putExtra("taglist", ((JSONArray) (msg.obj)).toString());
        		intent.setClass(activity, TagActivity.class);
        		activity.startActivity(intent);
        		break;
        	}

        	case Lock2Activity.UPDATEMONEY:
        		// The icon shows only when both money and adid are positive. Zero or a negative
        		// value in either hides it.
        		if (this.activity.money > 0 && this.activity.adid > 0) {
        			System.out.println("money:" + this.activity.money);
        			this.activity.moneyView.setVisibility(View.VISIBLE);
        			this.activity.moneyView.setImageDrawable(AdUtils.getIconDrawable(this.activity, this.activity.money, this.activity.showshadow));
        		} else {
        			this.activity.moneyView.setVisibility(View.GONE);
        		}
    			break;
        	case Lock2Activity.ADDMONEY:
        		Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        		break;
        	case Lock2Activity.HIDDENTIME:
        		// While the user is touching, the whole message is dropped and nothing below runs.
        		if (this.activity.touching) {
        			return;
        		}

        		// An arg2 of -2 keeps the time layout and shadow background but still applies the
        		// visibility rules below.
        		if (msg.arg2 != -2) {
        			if (!this.activity.showtime) {
        				this.activity.timelayout.setVisibility(View.GONE);
        			}
        			if (this.activity.showshadow) {
        				this.activity.timeoutterlayout.setBackgroundDrawable(null);
        			}
        		}
        		
        		// If the first view is visible, the second is hidden only when website contains
        		// weifenmian after index 0 or adtype equals the listed text. Otherwise the second
        		// is always hidden.
        		if(this.activity.findViewById(2131427460).getVisibility() == View.VISIBLE){
        			if((this.activity.website.indexOf("weifenmian") > 0) || (this.activity.adtype.equals("广告"))){
        				this.activity.findViewById(2131427459).setVisibility(View.GONE);
        			}
        		}else{
        			this.activity.findViewById(2131427459).setVisibility(View.GONE);
        		}
        		break;
        	case Lock2Activity.SAVESHARE:
        		// The transaction text goes to a new ShareRewardThread, so the network request and
        		// database write stay off this thread.
        		final String transaction = msg.obj.toString();
        		new ShareRewardThread(this, transaction).start();
        }
    }
}
