/*
 * Runs when the user confirms the summary dialog shown by CashApplySubmitListener. It fills the
 * activity's requestJson with phone number, address, amount and type name. It then starts the
 * activity itself as a Runnable on a new thread to send the request. It relies on the submit
 * listener having already set cashAddress, cashAmount and cashType.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONException;

final class CashApplyConfirmListener
	implements android.view.View.OnClickListener
{
	final CashApplySubmitListener submitListener;

	CashApplyConfirmListener(CashApplySubmitListener cashApplySubmitListener)
	{
		submitListener = cashApplySubmitListener;
	}

	public final void onClick(View v)
	{
		try
		{
			submitListener.activity.requestJson.put(
				"phoneNumber", MainActivity.instance.phoneNumber);
			submitListener.activity.requestJson.put(
				"cashaddress", submitListener.activity.cashAddress);
			
			// Only for this type is a non-empty address stored in prefs; for the others the
			// address is sent but not stored.
			if (submitListener.activity.cashType == 2131165254)
			{
				if (submitListener.activity.cashAddress != null && 
					!submitListener.activity.cashAddress.equals(""))
				{
					SharedPreferences.Editor editor = submitListener.activity.prefs.edit();
					editor.putString("cashaddress", submitListener.activity.
						cashAddress);
					editor.commit();
				}
			}
			// cashvalue is the yuan total computed by the submit listener, sent as a string.
			submitListener.activity.requestJson.put(
				"cashvalue", submitListener.activity.cashAmount + "");
			// The type is sent as the text of the string resource cashType names, not as the
			// number.
			submitListener.activity.requestJson.put(
				"cashtype", 
				submitListener.activity.getResources().
					getString(submitListener.activity.
						cashType));
			Thread workThread = new Thread(submitListener.activity);
			workThread.start();
		}
		catch (JSONException e)
		{
			// On a JSON error no thread is started, so nothing is sent and the user sees no
			// message.
			e.printStackTrace();
		}
	}
}
