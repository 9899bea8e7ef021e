/*
 * Shows the details of one used-points record when its row is clicked: the application time and
 * the recipient, labeled by record type. item is the array built by CashListLoadThread: type,
 * value, time, state, address.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class CashItemDetailListener
	implements android.view.View.OnClickListener
{
    final CashListAdapter adapter;
    final String[] item;

    CashItemDetailListener(CashListAdapter cashListAdapter, String[] item)
    {
        adapter = cashListAdapter;
        this.item = item;
    }

    public final void onClick(View v)
    {
        String message = "申请时间：\n　　" + item[2] + "\n\n支付对象：";
        // Any type other than the two named ones is shown as a phone number.
        if (item[0].equals("公益捐助"))
        {
            message += "\n　　" + item[4];
        }
        else if (item[0].equals("申请提现"))
        {
            message += "\n　　支付宝：" + item[4];
        }
        else
        {
            message += "\n　　手机号码：" + item[4];
        }
        message += "\n";
        new MessageDialog(adapter.activity, message, false, null, null)
                .show();
    }
}
