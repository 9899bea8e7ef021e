/*
 * Runs a password reset as three screens inside one activity: phone number, verification code,
 * then new password. Each step swaps the content view and looks nextButton and backButton up again
 * by the same ids, because the previous views are gone. Each step also replaces the handler and
 * the click listeners with ones for that step, so handler always matches the visible screen.
 * onCreate starts with showPhoneStep. The later two steps are static methods that take the
 * activity as their argument.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ResetPwdActivity extends SuperActivity {

	EditText phoneInput;
	EditText verifyInput;
	EditText passwordInput;
	EditText confirmInput;
	TextView phoneTextView;
	TextView resendView;
	String phoneNumber;
	ImageView nextButton;
	ImageView backButton;
	Handler handler;
	String pendingToken;
	String pendingPhone;
	long countdownStart;

	/**
	 * Holds the code-screen prompt after "tel" has been replaced with the phone number.
	 */
	String messageText;

	/**
	 * The first screen. It sets up the phone input and gives the back and next buttons their
	 * phone-step listeners, with a ResetPwdHandler.
	 */
	final void showPhoneStep(){
		setContentView(2130903078);
		phoneInput = (EditText) findViewById(R.id.resetpwd_phone_input);
		nextButton = (ImageView) findViewById(R.id.reg_next_button);
		backButton = (ImageView) findViewById(R.id.reg_title_back);
		getSharedPreferences("hello", Context.MODE_PRIVATE);
		handler = new ResetPwdHandler(this);
		backButton.setOnClickListener(new PhoneBackListener(this));

		nextButton.setOnClickListener(new PhoneNextListener(this));
	}

	/**
	 * phoneNumber must be set before this runs, because it is put into the prompt. A null value
	 * makes replaceAll throw NullPointerException.
	 */
	static void showCodeStep(ResetPwdActivity activity) {
		activity.setContentView(2130903079);
		activity.phoneTextView = (TextView) activity.findViewById(2131427500);
		// Put the phone number into the prompt text
		activity.messageText = activity.phoneTextView.getText().toString();
		// replaceAll treats "tel" as a regex and changes every occurrence. Example: "Code sent to
		// tel" with "12345" becomes "Code sent to 12345". A '$' or '\' in the number would be read
		// as replacement syntax.
		activity.messageText = activity.messageText.replaceAll("tel", activity.phoneNumber);
		activity.phoneTextView.setText(activity.messageText);
		activity.resendView = (TextView) activity.findViewById(2131427502);
		activity.verifyInput = (EditText) activity.findViewById(2131427501);
		// Makes the code field take focus right away, by touch as well as by key, so the user can
		// type without tapping it first.
		activity.verifyInput.setFocusable(true);
		activity.verifyInput.setFocusableInTouchMode(true);
		activity.verifyInput.requestFocus();
		activity.verifyInput.requestFocusFromTouch();
		activity.nextButton = (ImageView) activity.findViewById(R.id.reg_next_button);
		activity.backButton = (ImageView) activity.findViewById(R.id.reg_title_back);
		activity.backButton.setOnClickListener(new CodeBackListener(activity));
		activity.handler = new CodeHandler(activity);
		activity.nextButton.setOnClickListener(new CodeNextListener(activity));
		// The resend label keeps its text but is shown underlined in a fixed color, so it looks
		// like a link.
		activity.resendView.setText(Html.fromHtml("<u><font color='#85a5a6'>" + activity.resendView.getText() + "</font></u>"));
		activity.resendView.setOnClickListener(new ResendClickListener(activity));
	}

	/**
	 * The last screen. It finds the password and confirm inputs and hands the handler and button
	 * listeners over to the submit stage.
	 */
	static void showNewPasswordStep(ResetPwdActivity activity) {
		activity.setContentView(2130903080);
		activity.passwordInput = (EditText) activity.findViewById(2131427505);
		activity.confirmInput = (EditText) activity.findViewById(2131427506);
		activity.nextButton = (ImageView) activity.findViewById(R.id.reg_next_button);
		activity.backButton = (ImageView) activity.findViewById(R.id.reg_title_back);
		activity.backButton.setOnClickListener(new PasswordBackListener(activity));
		activity.nextButton.setOnClickListener(new PasswordSubmitListener(activity));
		activity.handler = new PasswordHandler(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPhoneStep();
	}

}
