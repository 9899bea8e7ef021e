/*
 * Covers the cash page and the cash activities against the server that TestSupport.device(true)
 * starts, which is stopped after each test. userWith300Points() gives PHONE a balance by posting
 * unlock records, and home() opens MainActivity for a phone number with the first-run screens
 * skipped. Tests then click through MainActivity, CashApplyActivity and CashListActivity. They
 * check the texts shown, the balance stored in the "hello" preferences and the server's "/_state".
 * Stopping the server part-way shows how each screen reports a lost connection.
 */
package com.welnelia.hellomobile;

import static com.welnelia.hellomobile.AccountTest.click;
import static com.welnelia.hellomobile.AccountTest.post;
import static com.welnelia.hellomobile.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.IOException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Cash: balance and account state, the three cash applications, the cash list. */
@RunWith(RobolectricTestRunner.class)
public class CashTest {
	/**
	 * The account that userWith300Points() registers and binds to this device.
	 */
	static final String PHONE = "13900000001";

	HelloStubServer server;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.device(true);
		// The same preferences file the app reads for the phone number and the cached balance.
		prefs = TestSupport.context().getSharedPreferences("hello", 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void balanceAndAccountState() throws Exception {
		// A default locale with a decimal comma must not change the stored balance's form.
		Locale.setDefault(Locale.GERMANY);
		userWith300Points();
		ActivityController<MainActivity> controller = home(PHONE);
		MainActivity main = controller.get();
		// The balance arrives in the background, so the test waits before checking the exact text.
		TestSupport.waitFor(() -> shown(main, R.id.cash_sum).contains("300"));
		assertEquals("我的积分：300 分", shown(main, R.id.cash_sum));
		assertEquals(View.VISIBLE, main.cash_contextView.getVisibility());
		// Switching to another number and resuming makes the page reload and show the locked view
		// instead of the content.
		prefs.edit().putString("phoneNumber", "13900000009").commit();
		controller.pause().resume();
		TestSupport.waitFor(() -> main.cash_errorAcountLockedView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.cash_contextView.getVisibility());
		prefs.edit().putString("phoneNumber", PHONE).commit();
		controller.pause().resume();
		TestSupport.waitFor(() -> main.cash_contextView.getVisibility() == View.VISIBLE);
		// With the server gone, the locked view shows the network-failure string p_cash_gotnet.
		server.stop();
		controller.pause().resume();
		TestSupport.waitFor(() -> main.cash_errorAcountLockedView.getText().toString().equals(main.getString(R.string.p_cash_gotnet)));
	}

	@Test
	public void donateFromTheCashPage() throws Exception {
		userWith300Points();
		MainActivity main = home(PHONE).get();
		main.findViewById(R.id.cash_cashshare).performClick();
		// The apply screen is built from the intent MainActivity started.
		CashApplyActivity apply = Robolectric.buildActivity(CashApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("免费午餐"));
		// 300 points allow one donation share.
		assertEquals("当前的账户积分：300分，可以捐助1份。", shown(apply, R.id.cash_text));
		apply.countInput.setText("2");
		// Two shares are more than the one affordable, so tipcashvalue1 is shown.
		assertEquals(apply.getString(R.string.tipcashvalue1), text(click(apply.submitButton)));
		apply.countInput.setText("1");
		Dialog confirm = click(apply.submitButton);
		assertTrue(text(confirm).contains("提供1份共3元的公益捐助"));
		Dialog done = click(confirm.findViewById(R.id.ok));
		assertTrue(text(done).contains("您已完成本次申请"));
		// One share used all 300 points, both locally and on the server.
		assertEquals("0.00", prefs.getString("cashValue", ""));
		assertTrue(post("/_state").contains("\"balance\":\"0.00\""));
		// MainActivity picks up the new balance without being paused and resumed.
		TestSupport.waitFor(() -> shown(main, R.id.cash_sum).equals("我的积分：0 分"));
		done.findViewById(R.id.ok).performClick();
		assertTrue(apply.isFinishing());
	}

	@Test
	public void applicationFormChecksAndRefusals() throws Exception {
		// The third "_"-separated part of the /user/reg reply is used as the trial account's phone
		// number.
		String trial = post("/user/reg", "imei", TestSupport.IMEI).split("_")[2];
		MainActivity trialHome = home(trial).get();
		// A trial account without a bound phone is stopped before CashApplyActivity opens.
		assertEquals("请在完成「绑定手机号码」后使用「申请提现」。", text(click(trialHome.findViewById(R.id.cash_cash))));
		// Clearing the preferences drops the trial account before PHONE is set up.
		prefs.edit().clear().commit();
		userWith300Points();
		MainActivity main = home(PHONE).get();
		// Waiting until home has stored its own 300.00 keeps that load from overwriting the value
		// written next.
		TestSupport.waitFor(() -> "300.00".equals(prefs.getString("cashValue", "")));
		// A balance kept from before points were spent elsewhere: only the server can refuse.
		prefs.edit().putString("cashValue", "6,000.00").commit();
		main.findViewById(R.id.cash_cash).performClick();
		CashApplyActivity withdraw = Robolectric.buildActivity(CashApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The grouping comma is dropped, so "6,000.00" is read as 6000 points; withdrawal allows
		// one share.
		assertEquals("当前的账户积分：6000分，可以提现1份。", shown(withdraw, R.id.cash_text));
		withdraw.addressInput.setText("alipay");
		// "alipay" fails the address check, and then the valid address with no count fails
		// tipcashvalue.
		assertEquals(withdraw.getString(R.string.tipcashaddress), text(click(withdraw.submitButton)));
		withdraw.addressInput.setText("me@example.com");
		assertEquals(withdraw.getString(R.string.tipcashvalue), text(click(withdraw.submitButton)));
		withdraw.countInput.setText("2");
		assertEquals(withdraw.getString(R.string.tipcashvalue1), text(click(withdraw.submitButton)));
		withdraw.countInput.setText("1");
		Dialog confirm = click(withdraw.submitButton);
		assertTrue(text(confirm).contains("向支付宝账号me@example.com转入现金1份共50元"));
		// The server, which still holds 300 points, refuses the request and its balance stays
		// unchanged.
		assertEquals("您的积分不足", text(click(confirm.findViewById(R.id.ok))));
		assertTrue(post("/_state").contains("\"balance\":\"300.00\""));
		main.findViewById(R.id.cash_cashphone).performClick();
		CashApplyActivity topUp = Robolectric.buildActivity(CashApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The same 6000 points allow three top-up shares.
		assertEquals("当前的账户积分：6000分，可以充值3份。", shown(topUp, R.id.cash_text));
		topUp.addressInput.setText("1380000");
		topUp.countInput.setText("1");
		// A seven-digit number is rejected as a phone number to top up.
		assertEquals("请正确输入您要充值的手机号码。", text(click(topUp.submitButton)));
	}

	@Test
	public void theCashList() throws Exception {
		userWith300Points();
		// The application is made on the server directly, before home opens, so the list has
		// exactly one row.
		post("/cash/apply", "phoneNumber", PHONE, "cashtype", "公益捐助", "cashvalue", "3", "cashaddress", "免费午餐");
		MainActivity main = home(PHONE).get();
		main.findViewById(R.id.cash_cashhistory).performClick();
		CashListActivity list = Robolectric.buildActivity(CashListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The list loads in the background; the test waits for the adapter to hold the row.
		TestSupport.waitFor(() -> list.adapter.getCount() == 1);
		assertEquals("已经使用的积分总额：300分", list.totalText.getText().toString());
		ListView rows = list.findViewById(R.id.cash_list_list);
		// A null convertView makes the adapter inflate a new row.
		View row = list.adapter.getView(0, null, rows);
		assertEquals("公益捐助", shown(row, R.id.title));
		assertEquals("300分", shown(row, R.id.summary));
		assertEquals("处理中", shown(row, R.id.state));
		String detail = text(click(row));
		assertTrue(detail, detail.contains("申请时间") && detail.contains("免费午餐"));
		server.stop();
		// Built after the server stops, so its load fails with a dialog, and OK closes the list.
		CashListActivity failed = Robolectric.buildActivity(CashListActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog()).startsWith("连接网络失败"));
		assertEquals(View.GONE, failed.findViewById(R.id.loading_page).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertTrue(failed.isFinishing());
	}

	/** The home screen of the given phone number. */
	ActivityController<MainActivity> home(String phone) {
		// Marks the welcome pages as seen, suppresses the first-time tip and keeps Wi-Fi-only
		// updates on.
		prefs.edit().putBoolean("first", false).putBoolean("notshow", true).putBoolean("wifiupdate", true).putString("phoneNumber", phone).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** PHONE, bound to this device, earns 300 points by unlocking ads 8 (9 points) and 6 (6 points) 20 times each. */
	static void userWith300Points() throws IOException {
		AccountTest.user(PHONE, "secret1", TestSupport.IMEI);
		for (int i = 0; i < 40; i++) {
			// The first 20 unlocks use ad 8 and the last 20 use ad 6, so 20×9 + 20×6 = 180 + 120 =
			// 300. The seconds field i keeps each unlock time distinct.
			post("/record", "phoneNumber", PHONE, "imei", TestSupport.IMEI, "adid", i < 20 ? "8" : "6", "opttype", "left", "unlocktime", "2024-05-01 08:00:" + i);
		}
	}

	/**
	 * Reads a TextView's text from an activity; the overload below reads one from a row view.
	 */
	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
