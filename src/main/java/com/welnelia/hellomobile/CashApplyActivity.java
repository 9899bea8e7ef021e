/*
 * Shows the stored points balance for one of three cash types chosen by the cashtype extra, along
 * with how many whole units it covers, and submits an application. onCreate picks the layout and
 * rate, wires the submit and cancel listeners, and creates an empty requestJson and the result
 * handler. run posts requestJson to the cash-apply path and reports the outcome to that handler,
 * so requestJson must be filled before run is started.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdUpdater;

import java.math.BigDecimal;

import org.json.JSONObject;

public class CashApplyActivity extends SuperActivity implements Runnable {

	int cashType;
	SharedPreferences prefs;
	ImageView submitButton, cancelButton;
	EditText countInput, addressInput;
	JSONObject requestJson;
	Handler handler;
	boolean isSubmitting = false;
	String cashAddress = "";
	Long cashAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		cashType = extras.getInt("cashtype");
		// cashtype holds a string resource ID compared against the three cashtype resources; the
		// second type also shows an information dialog before its layout is set.
		if (cashType == R.string.cashtype1) {
			setContentView(R.layout.cash_mobile);
		} else if (cashType == R.string.cashtype2) {
			MessageDialog messageBox = new MessageDialog(
					CashApplyActivity.this,
					"<p>「Hello关怀（Hello Care）」是示例公司「微封面」与各官方及民间的公益慈善机构合作的公益捐助平台，每月月底向捐助项目进行一次捐助付款。本着公平、公正、公开的原则，捐助明细可经由各合作机构的官方网站查询。</p>" +
					"<p>当前的捐助项目是「免费午餐」。这是一项大规模为中国贫困地区的孩子提供免费午餐的公益计划。</p>",
					false, null, null);
			messageBox.show();
			setContentView(R.layout.cash_care);
		} else if (cashType == R.string.cashtype3) {
			setContentView(R.layout.cash_pointer);
		}
		prefs = getSharedPreferences("hello", Context.MODE_PRIVATE);
		// Commas are stripped before parsing, so a stored "12,345.00" becomes 12345.00; a missing
		// value counts as 0.00.
		BigDecimal balance = new BigDecimal(prefs.getString("cashValue", "0.00").replaceAll(",", ""));
		TextView cashText = (TextView) findViewById(R.id.cash_text);
		String text = "";
		if (cashType == R.string.cashtype1) {
			if (balance.doubleValue() != 0) {
				// Units are balance divided by the rate, rounded half-down to two decimals and
				// then truncated by intValue: 12345 points / 5100 = 2.42, shown as 2; the same
				// balance gives 41 at rate 300 and 6 at rate 2000. The shown points are truncated
				// too.
				text = "当前的账户积分：<font color='#2cc0e0'>" + balance.intValue() 
						+ "</font>分，可以提现<font color='#2cc0e0'>" 
						+ balance.divide(new BigDecimal(5100), 2, BigDecimal.ROUND_HALF_DOWN).intValue() 
						+ "</font>份。";
			} else {
				text = "当前的账户积分：0分，可以提现0份。";
			}
		} else if (cashType == R.string.cashtype2) {
			if (balance.doubleValue() != 0) {
				text = "当前的账户积分：<font color='#2cc0e0'>" + balance.intValue() 
						+ "</font>分，可以捐助<font color='#2cc0e0'>" 
						+ balance.divide(new BigDecimal(300), 2, BigDecimal.ROUND_HALF_DOWN).intValue() 
						+ "</font>份。";
			} else {
				text = "当前的账户积分：0分，可以捐助0份。";
			}
		} else if (cashType == R.string.cashtype3) {
			if (balance.doubleValue() != 0) {
				text = "当前的账户积分：<font color='#2cc0e0'>" + balance.intValue() 
						+ "</font>分，可以充值<font color='#2cc0e0'>" 
						+ balance.divide(new BigDecimal(2000), 2, BigDecimal.ROUND_HALF_DOWN).intValue() 
						+ "</font>份。";
			} else {
				text = "当前的账户积分：0分，可以充值0份。";
			}
		}
		// fromHtml turns the font tags into colored spans.
		cashText.setText(Html.fromHtml(text));
		// The care layout has no cash_input, so addressInput stays null for that type.
		if (cashType != R.string.cashtype2) {
			addressInput = (EditText) findViewById(R.id.cash_input);
		}
		countInput = (EditText) findViewById(R.id.cash_input2);
		submitButton = (ImageView) findViewById(R.id.back_button);
		cancelButton = (ImageView) findViewById(R.id.cancel_button);
		submitButton.setOnClickListener(new CashApplySubmitListener(this));
		cancelButton.setOnClickListener(new CashApplyCancelListener(this));
		requestJson = new JSONObject();
		handler = new CashApplyResultHandler(this);
	}
	
	@Override
	public void run() {
		String response = AdUpdater.postRequest(this, R.string.cash_apply_path, requestJson);
		if ((null != response) && (response.indexOf("SUCCESS") >= 0)) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 0;
			msg.obj = response;
			msg.sendToTarget();
		} else {
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			if (null == response) {
				msg.obj = getResources().getString(R.string.access_server_failed);
			} else {
				msg.obj = response;
			}
			msg.sendToTarget();
		}
	}

}
