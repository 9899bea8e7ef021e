/*
 * Validates the cash application form and, if it passes, shows a confirmation dialog; confirming
 * hands over to CashApplyConfirmListener, which sends the request. The address check depends on
 * cashType: 2131165254 needs an e-mail-like address and 2131165256 an 11-character phone number,
 * while 2131165255 uses a fixed recipient. It then prices the item count by type and checks the
 * cost against the balance stored in prefs.
 */
package com.welnelia.hellomobile;

import android.view.View;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CashApplySubmitListener
	implements android.view.View.OnClickListener
{
	final CashApplyActivity activity;

	CashApplySubmitListener(CashApplyActivity cashApplyActivity)
	{
		activity = cashApplyActivity;
	}

	public final void onClick(View v)
	{
		// Set at the start of every click, whether or not validation passes.
		activity.isSubmitting = true;
		boolean isValid = true;
		
		// For type 2131165255 the address field is not read; isValid becomes false, but only type
		// 2131165254 tests it.
		if (activity.cashType != 2131165255)
		{
			activity.cashAddress = activity.addressInput.getText()
				.toString();
			
			Matcher matcher = Pattern.compile(
				"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([" +
				"-.]\\w+)*").matcher(activity.cashAddress);
	
			isValid = matcher.find();
		}
		else
		{
			activity.cashAddress = "免费午餐";
			isValid = false;
		}
		
		String itemCount = activity.countInput.getText()
			.toString();
		String localValueString = null;
		// The stored balance can contain grouping commas written by CashApplyResultHandler; they
		// are removed before parsing.
		localValueString = activity.prefs.getString("cashValue", "0.00");
		BigDecimal localValue = new BigDecimal(localValueString.
			replaceAll(",", ""));
		
		if (isValid == false &&
			activity.cashType == 2131165254)
		{
			new MessageDialog(activity, activity.getResources().
				getString(2131165241), false, null, null).show();
		}
		else if (activity.cashAddress.length() != 11 &&
			activity.cashType == 2131165256)
		{
			new MessageDialog(activity, "请正确输入您要充值的手机号码。",
				false, null, null).show();
		}
		else if (itemCount == null || itemCount.equals(""))
		{
			new MessageDialog(activity, activity.getResources().
				getString(2131165242), false, null, null).show();
		}
		else
		{
			activity.cashAmount = new Integer(itemCount).longValue();
			// Yuan per item are 51, 3 or 20 by type. For example, 2 items of type 2131165254
			// cost 102 yuan, that is 10200 points.
			if (activity.cashType == 2131165254)
			{
				activity.cashAmount *= 51;
			}
			else if (activity.cashType == 2131165255)
			{
				activity.cashAmount *= 3;
			}
			else if (activity.cashType == 2131165256)
			{
				activity.cashAmount *= 20;
			}
			// The balance is in points (100 points = 1 yuan). intValue truncates it, so "100.99"
			// allows at most 100 points.
			if (activity.cashAmount * 100 > localValue.intValue())
			{
				new MessageDialog(activity, activity.getResources().
					getString(2131165244), false, null, null).show();
			}
			else
			{
				String message = "";
				if (activity.cashType == 2131165254)
				{
					// This type shows cashAmount / 51 * 50: for 2 items, 102 / 51 * 50 = 100 yuan,
					// while 102 yuan was checked against the balance.
					message = "您将申请通过「微封面」向支付宝账号" + 
						activity.cashAddress + "转入现金" +
						itemCount + "份共" +
						(activity.cashAmount / 51 * 50) + "元。";
				}
				else if (activity.cashType == 2131165255)
				{
					message = "您将通过「Hello关怀(Hello Care)」向" +
						"「免费午餐」 提供" + itemCount + "份" +
						"共" + activity.cashAmount + "元的公益捐助。";
				}
				else if (activity.cashType == 2131165256)
				{
					message = "您将申请通过「微封面」向手机" +
						activity.cashAddress + "充值" + 
						itemCount + "份共" + 
						activity.cashAmount + "元。";
				}
				// Passing this lets the confirm listener reach the activity through
				// submitListener.activity.
				new MessageDialog(activity, message, false,
					new CashApplyConfirmListener(this), null).show();
			}
		}
	}
}
