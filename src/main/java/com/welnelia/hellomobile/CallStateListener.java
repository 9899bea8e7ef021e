package com.welnelia.hellomobile;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * callActive is true while a call rings or is off hook and false once idle. Other states leave it
 * unchanged.
 */
public final class CallStateListener extends PhoneStateListener {
	final LocketService service;
	
	public CallStateListener(LocketService service) {
		this.service = service;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				service.callActive = false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				service.callActive = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				service.callActive = true;
				break;
			}
	}
}
