/*
 * Handles the result of a cash application on the main thread. arg1 0 means success and arg1 1
 * means failure. On success it stores the new balance from msg.obj in prefs as "cashValue" and
 * refreshes MainActivity's cash view. It then shows a message, and clicking that dialog's button
 * finishes the activity. On failure it shows msg.obj's text.
 */
package com.welnelia.hellomobile;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

final class CashApplyResultHandler extends Handler
{
    final CashApplyActivity activity;

    CashApplyResultHandler(CashApplyActivity cashApplyActivity)
    {
        activity = cashApplyActivity;
    }
    
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        if (msg.arg1 == 0)
        {
            SharedPreferences.Editor editor = activity.prefs.edit();
            NumberFormat format = NumberFormat.getInstance(Locale.US);
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            
            // Takes the piece between the first and second "_" and drops double quotes; msg.obj
            // without a "_" makes index 1 throw ArrayIndexOutOfBoundsException.
            String value = msg.obj.toString().split("_")[1].replace("\"", "");
            // Reformatted to exactly two decimals with US grouping, for example 1234.5 to
            // "1,234.50". The submit listener strips these commas again.
            value = format.format(
                    new BigDecimal(value.replaceAll(",", "")));
            editor.putString("cashValue", value);
            editor.commit();
            MainActivity.instance.updateCashView();
            
            String message = "";
            // All three types give the same text; any other cashType leaves the message empty.
            if (activity.cashType == 2131165254)
            {
                message = "您已完成本次申请，处理进度等详细情况可在「账户」页面中的「积分使用情况查询」进行查询。";
            }
            else if (activity.cashType == 2131165255)
            {
                message = "您已完成本次申请，处理进度等详细情况可在「账户」页面中的「积分使用情况查询」进行查询。";
            }
            else if (activity.cashType == 2131165256)
            {
                message = "您已完成本次申请，处理进度等详细情况可在「账户」页面中的「积分使用情况查询」进行查询。";
            }
            
            new MessageDialog(activity, message, false,
                    new ResultDismissListener(this), null).show();
        }
        
        // A separate check; arg1 values other than 0 and 1 are ignored.
        if (msg.arg1 == 1)
        {
            new MessageDialog(activity, msg.obj.toString(), false, null,
                    null).show();
        }
    }
}
