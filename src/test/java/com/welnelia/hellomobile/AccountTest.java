/*
 * Robolectric tests that drive the account screens against a stub server on port 18080. Each test
 * seeds server state with raw form posts. It builds activities by hand from the intents the app
 * started, types into their fields, and reads results from dialogs, the app's prefs and the
 * server's /_state dump. setUp gets the server from TestSupport.device and tearDown stops it. The
 * static helpers at the bottom click, read dialog text and post forms.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Accounts: log in, trial sign-up, registration, reset password, bind phone, edit account, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * An IMEI other than TestSupport.IMEI, for accounts bound to another device.
	 */
	static final String OTHER_IMEI = "860000000000999";

	HelloStubServer server;
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Some tests stop and restart the server, so tearDown stops whichever instance the field
		// holds.
		server = TestSupport.device(true);
		// The prefs file the app writes, read back by the asserts.
		prefs = TestSupport.context().getSharedPreferences("hello", 0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logInFromTheGuideOpensHome() throws Exception {
		user("13800000001", "secret1", TestSupport.IMEI);
		MainActivity main = main(null);
		// The guide's login button starts LoginActivity for a result. Robolectric does not launch
		// started activities, so the test builds it from that intent.
		main.findViewById(R.id.login).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		login.phoneInput.setText("13800000001");
		login.passwordInput.setText("secret1");
		login.loginButton.performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800000001", prefs.getString("phoneNumber", ""));
		// The name and the year come from the account made by user(); its birthday 1985-01-01 is
		// stored as the year only.
		assertEquals("老用户", prefs.getString("username", ""));
		assertEquals("1985", prefs.getString("birthday", ""));
		// Hands the login result back to home, as the framework would.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		TestSupport.waitFor(() -> main.findViewById(R.id.cash_username) != null);
		assertEquals("老用户", ((TextView) main.findViewById(R.id.cash_username)).getText().toString());
	}

	@Test
	public void loginRefusals() throws Exception {
		user("13800000002", "secret2", TestSupport.IMEI);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneInput.setText("13800000002");
		login.passwordInput.setText("wrong22");
		assertTrue(text(click(login.loginButton)).contains("手机号码或密码错误"));
		assertTrue(login.loginButton.isEnabled());
		// With the server stopped, the next login cannot connect. It must give the network
		// message, re-enable the button and keep the screen open.
		server.stop();
		login.passwordInput.setText("secret2");
		assertTrue(text(click(login.loginButton)).contains(login.getString(R.string.internet_problem)));
		assertTrue(login.loginButton.isEnabled());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginOnAnotherDeviceAsksToRebind() throws Exception {
		user("13800000003", "secret3", OTHER_IMEI);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneInput.setText("13800000003");
		login.passwordInput.setText("secret3");
		Dialog rebind = click(login.loginButton);
		assertTrue(text(rebind).contains("您的手机账号之前被绑定在另一台手机设备"));
		// The button stays disabled while the rebind dialog is open. Yes re-enables it, and the
		// second login confirms the move to this device.
		assertFalse(login.loginButton.isEnabled());
		rebind.findViewById(R.id.yes).performClick();
		assertTrue(login.loginButton.isEnabled());
		click(login.loginButton).findViewById(R.id.ok).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800000003", prefs.getString("phoneNumber", ""));
		// The server's state dump must now tie the phone number to this device's IMEI.
		assertTrue(post("/_state").contains("\"phoneNumber\":\"13800000003\",\"imei\":\"" + TestSupport.IMEI + "\""));
	}

	@Test
	public void trialSignUpOfAKnownDevice() throws Exception {
		// The third '_'-separated field of the /user/reg reply is the device's trial number.
		String trial = post("/user/reg", "imei", TestSupport.IMEI, "username", "试用者", "sex", "女", "birthday", "1990-01-01").split("_")[2];
		MainActivity main = main(null);
		// The server already knows this device, so the sign-up button reaches home with no
		// registration screen.
		main.findViewById(R.id.reg).performClick();
		TestSupport.waitFor(() -> main.findViewById(R.id.cash_username) != null);
		assertEquals(trial, prefs.getString("phoneNumber", ""));
		assertEquals("1990", prefs.getString("birthday", ""));
		assertEquals("试用者", ((TextView) main.findViewById(R.id.cash_username)).getText().toString());
	}

	@Test
	public void trialSignUpRefusals() throws Exception {
		String trial = post("/user/reg", "imei", TestSupport.IMEI).split("_")[2];
		// Binding the trial number to a phone makes a further trial sign-up refuse with a hint to
		// log in.
		post("/user/bindphone", "oldPhoneNumber", trial, "phoneNumber", "13800000004", "password", "secret4");
		MainActivity main = main(null);
		assertTrue(text(click(main.findViewById(R.id.reg))).contains("请点击「已有账号登录」"));
		assertTrue(main.regBtn.isEnabled());
		server.stop();
		assertTrue(text(click(main.findViewById(R.id.reg))).contains("网络不给力"));
		assertTrue(main.regBtn.isEnabled());
		// Neither refusal may store a phone number.
		assertFalse(prefs.contains("phoneNumber"));
	}

	@Test
	public void registrationOfANewDevice() throws Exception {
		MainActivity main = main(null);
		main.findViewById(R.id.reg).performClick();
		// Polls until home has started a screen for a result.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, started.intent).setup().get();
		// Each submit checks one field, in the order nickname, sex, birthday, so the test fills
		// them in one at a time.
		assertEquals("请输入您的昵称", text(click(reg.submitButton)));
		reg.nicknameView.setText("小明");
		assertEquals(reg.getString(R.string.tipinputsex), text(click(reg.submitButton)));
		// Position 1 is 男, as the stored sex confirms below.
		reg.sexSpinner.setSelection(1, false);
		assertEquals(reg.getString(R.string.tipinputbirthday), text(click(reg.submitButton)));
		assertTrue(reg.submitButton.isEnabled());
		reg.birthdayView.performClick();
		ListView eighties = ShadowDialog.getLatestDialog().findViewById(R.id.list1980s);
		// Item 5 of the 1980s list picks 1985.
		eighties.performItemClick(eighties.getAdapter().getView(5, null, eighties), 5, 5);
		assertEquals("1985", reg.birthdayView.getText().toString());
		reg.submitButton.performClick();
		TestSupport.waitFor(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// The trial number the stub gives this new device.
		assertEquals("T00000000001", prefs.getString("phoneNumber", ""));
		assertEquals("小明", prefs.getString("username", ""));
		assertEquals("男", prefs.getString("sex", ""));
		assertEquals("1985", prefs.getString("birthday", ""));
		// A fresh RegActivity shows the stored birthday.
		assertEquals("1985", Robolectric.buildActivity(RegActivity.class).setup().get().birthdayView.getText().toString());
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
		TestSupport.waitFor(() -> main.findViewById(R.id.cash_username) != null);
		assertEquals("小明", ((TextView) main.findViewById(R.id.cash_username)).getText().toString());
	}

	@Test
	public void resetPasswordFromTheLoginScreen() throws Exception {
		user("13800000005", "secret5", TestSupport.IMEI);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.resetPwdLink.performClick();
		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// Seven digits are refused as a phone number.
		reset.phoneInput.setText("1380000");
		assertEquals("请输入正确的手机号码", text(click(reset.nextButton)));
		reset.phoneInput.setText("13800000005");
		reset.nextButton.performClick();
		TestSupport.waitFor(() -> reset.verifyInput != null);
		assertTrue(reset.phoneTextView.getText().toString().contains("13800000005"));
		String code = code("13800000005");
		// Types a code sure to differ from the real one: 0001 if the real code is 0000, else 0000.
		reset.verifyInput.setText(code.equals("0000") ? "0001" : "0000");
		assertEquals("请输入正确的验证码", text(click(reset.nextButton)));
		assertEquals("请在1分钟内等待接收并使用验证码", text(click(reset.resendView)));
		reset.countdownStart -= 60000; // a minute later
		reset.resendView.performClick();
		// A new code has arrived once pendingToken no longer equals the first code.
		TestSupport.waitFor(() -> !code.equals(reset.pendingToken));
		reset.verifyInput.setText(code("13800000005"));
		reset.nextButton.performClick();
		// Five characters are below the six-character minimum.
		reset.passwordInput.setText("12345");
		reset.confirmInput.setText("12345");
		assertEquals("密码长度最少要6位，最长18位", text(click(reset.nextButton)));
		reset.passwordInput.setText("newpass5");
		reset.confirmInput.setText("newpass6");
		assertEquals("确认密码和新密码不一致，请重新输入", text(click(reset.nextButton)));
		reset.confirmInput.setText("newpass5");
		Dialog done = click(reset.nextButton);
		assertTrue(text(done).contains("密码已经重置成功"));
		done.findViewById(R.id.ok).performClick();
		assertTrue(reset.isFinishing());
		// Logs in on the server directly to prove the new password was stored.
		assertEquals("true", post("/user/logincheck", "phoneNumber", "13800000005", "password", "newpass5", "imei", TestSupport.IMEI));
	}

	@Test
	public void bindAPhoneNumberFromTheCashPage() throws Exception {
		String trial = post("/user/reg", "imei", TestSupport.IMEI, "username", "试用者").split("_")[2];
		MainActivity main = main(trial);
		main.findViewById(R.id.cash_bind).performClick();
		// Opening BindActivity shows a dialog about binding a phone number first.
		BindActivity bind = Robolectric.buildActivity(BindActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("绑定手机号码"));
		bind.phoneEdit.setText("138");
		assertEquals("请输入正确的手机号码", text(click(bind.nextButton)));
		bind.phoneEdit.setText("13800000006");
		bind.nextButton.performClick();
		TestSupport.waitFor(() -> bind.validateCode != null);
		String code = code("13800000006");
		bind.codeEdit.setText(code.equals("0000") ? "0001" : "0000");
		assertEquals("请输入正确的验证码", text(click(bind.nextButton)));
		// Here the back button answers with the same one-minute wait message as a resend.
		assertEquals("请在1分钟内等待接收并使用验证码", text(click(bind.backButton)));
		bind.codeEdit.setText(code);
		bind.nextButton.performClick();
		bind.passwordEdit.setText("12345");
		bind.confirmEdit.setText("12345");
		assertEquals("密码长度最少要6位，最长18位", text(click(bind.nextButton)));
		bind.passwordEdit.setText("bindpw6");
		bind.confirmEdit.setText("bindpw7");
		assertEquals("确认密码和新密码不一致，请重新输入", text(click(bind.nextButton)));
		bind.confirmEdit.setText("bindpw6");
		server.stop();
		// With the server down, the final step reports a connection failure.
		assertEquals("连接网络失败，请确认网络状态后再试", text(click(bind.nextButton)));
		server = HelloStubServer.start(18080);
		// The restarted server must still map this device to the same trial number.
		assertEquals(trial, post("/user/reg", "imei", TestSupport.IMEI).split("_")[2]);
		System.gc(); // home follows the prefs for as long as it lives
		Dialog bound = click(bind.nextButton);
		assertTrue(text(bound).contains("您的设备已经成功绑定13800000006"));
		assertEquals("13800000006", prefs.getString("phoneNumber", ""));
		// the new number earns 180 points; back on home, its balance is shown
		for (int i = 0; i < 20; i++) {
			post("/record", "phoneNumber", "13800000006", "imei", TestSupport.IMEI, "adid", "8", "opttype", "left", "unlocktime", "2024-05-01 08:00:" + i);
		}
		// A pause and resume make home reload the balance.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		TestSupport.waitFor(() -> CashTest.shown(main, R.id.cash_sum).equals("我的积分：180 分"));
		bound.findViewById(R.id.ok).performClick();
		assertTrue(bind.isFinishing());
		assertEquals("true", post("/user/logincheck", "phoneNumber", "13800000006", "password", "bindpw6", "imei", TestSupport.IMEI));
		// For a bound account, the bind button first asks for confirmation, showing the masked
		// number, and starts BindActivity only after ok.
		Dialog confirm = click(main.findViewById(R.id.cash_bind));
		assertTrue(text(confirm).contains("138****0006"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		confirm.findViewById(R.id.ok).performClick();
		assertEquals(BindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editTheAccount() throws Exception {
		String trial = post("/user/reg", "imei", TestSupport.IMEI, "username", "老用户", "sex", "男", "birthday", "1985-01-01").split("_")[2];
		// Local prefs are seeded to match the server account, as after a login.
		prefs.edit().putString("username", "老用户").putString("sex", "男").putString("birthday", "1985").commit();
		MainActivity main = main(trial);
		main.findViewById(R.id.cash_update).performClick();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("1985", account.birthdayView.getText().toString());
		assertEquals("男", account.sexSpinner.getSelectedItem());
		account.nicknameView.setText("");
		assertEquals("请输入您的昵称", text(click(account.submitButton)));
		assertTrue(account.submitButton.isEnabled());
		account.nicknameView.setText("新名字");
		// Position 2 is 女, as the saved sex confirms below.
		account.sexSpinner.setSelection(2, false);
		account.birthdayView.performClick();
		// before70 yields 1969, which the server receives as 1969-01-01.
		ShadowDialog.getLatestDialog().findViewById(R.id.before70).performClick();
		System.gc(); // home follows the prefs for as long as it lives
		Dialog saved = click(account.submitButton);
		assertEquals(account.getString(R.string.submit_success), text(saved));
		assertEquals("新名字", prefs.getString("username", ""));
		assertEquals("女", prefs.getString("sex", ""));
		assertEquals("1969", prefs.getString("birthday", ""));
		assertTrue(post("/user/byimei", "imei", TestSupport.IMEI).contains("\"username\":\"新名字\",\"sex\":\"女\",\"birthday\":\"1969-01-01\""));
		// Home's name changes without a pause and resume.
		assertEquals("新名字", ((TextView) main.findViewById(R.id.cash_username)).getText().toString());
		saved.findViewById(R.id.ok).performClick();
		assertTrue(account.isFinishing());
	}

	@Test
	public void logoutWhenTheAccountIsBoundElsewhere() throws Exception {
		user("13800000007", "secret7", OTHER_IMEI);
		prefs.edit().putString("phoneNumber", "13800000007").putString("username", "老用户").commit();
		// Seeds one showlist row before the task starts.
		AdDatabase.getInstance(TestSupport.context()).execSQL("insert into showlist(adid,opttype,showtime)values(1,'show','2024-05-01 08:00:00')");
		ShowListSyncTask task = ShowListSyncTask.getInstance(TestSupport.context());
		try {
			new Thread(task).start();
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertEquals("您的微封面账户在其他设备上登录成功，本设备的帐号将做退出处理", text(ShadowDialog.getLatestDialog()));
			assertFalse(prefs.contains("phoneNumber"));
			assertFalse(prefs.contains("username"));
		} finally {
			// Clears the task's running flag even when an assert fails.
			task.running = false;
		}
	}

	// ---- helpers

	/** MainActivity after the first run: the guide, or home when a phone number is stored. */
	MainActivity main(String phone) {
		// Committed before the activity is built, so MainActivity's creation already sees these
		// values.
		SharedPreferences.Editor editor = prefs.edit().putBoolean("first", false).putBoolean("notshow", true).putBoolean("wifiupdate", true);
		if (phone != null) {
			editor.putString("phoneNumber", phone);
		}
		editor.commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks the view and returns the dialog that the app shows next. */
	static Dialog click(View view) throws Exception {
		// Compares by identity, so only a newly shown dialog ends the wait.
		Dialog before = ShadowDialog.getLatestDialog();
		view.performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	/** The code the server sent to the phone (its state dump keeps the last one). */
	static String code(String phone) throws IOException {
		String state = post("/_state");
		// Skips the opening quote, the number and the three characters before the code. For an
		// 11-digit number the code starts 15 characters past the match. The number must be in the
		// dump, and codes are 4 characters long.
		int at = state.indexOf("\"" + phone + "\":\"") + phone.length() + 4;
		return state.substring(at, at + 4);
	}

	/** The text of a MessageDialog. */
	static String text(Dialog dialog) {
		// Takes the HTML the dialog's WebView loaded, cuts it from <body to </body>, and strips
		// every tag, leaving the plain message.
		String html = shadowOf((WebView) dialog.findViewById(R.id.message)).getLastLoadDataWithBaseURL().data;
		return html.substring(html.indexOf("<body"), html.indexOf("</body>")).replaceAll("<[^>]*>", "");
	}

	/** A user as trial sign-up and binding leave one: registered on the device, then bound to a phone with a password. */
	static void user(String phone, String password, String imei) throws IOException {
		String trial = post("/user/reg", "imei", imei, "username", "老用户", "sex", "男", "birthday", "1985-01-01").split("_")[2];
		post("/user/bindphone", "oldPhoneNumber", trial, "phoneNumber", phone, "password", password);
	}

	static String post(String path, String... form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Connection", "close"); // else each reply waits ~40 ms for a delayed ACK
		StringBuilder body = new StringBuilder();
		// form holds key, value pairs; only the values are URL-encoded, so keys must be plain.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the input stream completes the request; an error status makes it throw
		// IOException.
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
