/*
 * Applies CashListLoadThread's results on the main thread. arg1 1 replaces the adapter's rows with
 * the list in msg.obj. arg1 3 shows the total points. arg1 2 shows a network error, and clicking
 * that dialog's button finishes the activity.
 */
package com.welnelia.hellomobile;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class CashListHandler extends Handler
{
	final CashListActivity activity;

	CashListHandler(CashListActivity cashListActivity)
	{
		activity = cashListActivity;
	}
	
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		if (msg.arg1 == 1)
		{
			List<String[]> dataList = (List<String[]>) msg.obj;
			activity.adapter.clear();
			for (String [] item : dataList)
			{
				activity.adapter.add(item);
			}
			activity.adapter.notifyDataSetChanged();
		}
		if (msg.arg1 == 3)
		{
			String amount = msg.obj.toString();
			// The total arrives as a Double; intValue drops any fraction, so 175.0 shows as 175.
			Integer points = Double.valueOf(amount).intValue();
			activity.totalText.setText("已经使用的积分总额：" + points +
				"分");
		}
		
		if (msg.arg1 == 2)
		{
			new MessageDialog(activity, "连接网络失败，请确认网络" +
				"状态后再试", false,
				new NetworkErrorFinishListener(this), null).show();
		}
	}
}
