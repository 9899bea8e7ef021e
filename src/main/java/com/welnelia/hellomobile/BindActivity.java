/*
 * Runs a phone-binding flow as three pages swapped inside one activity: an intro page with a phone
 * field, a code page and a password page. Each show method calls setContentView, then looks up the
 * back and next buttons again and attaches new listeners for that step. This keeps the shared
 * button fields pointing at the current page's views. onCreate loads the "hello" preferences,
 * shows the intro and creates BindHandler, which receives the activity.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 绑定手机号码
 */
public class BindActivity extends SuperActivity{
	
	ImageView backButton;
	ImageView nextButton;
	EditText phoneEdit;
	EditText codeEdit;
	EditText passwordEdit;
	EditText confirmEdit;
	String validateCode;
	SharedPreferences prefs;
	
	Handler handler;
	
	final void showBindIntro(){
		setContentView(R.layout.activity_bind);
		
		// The dialog appears every time showBindIntro runs, not only on first launch.
		MessageDialog dialog = new MessageDialog(this, "<p>您可以通过「绑定手机号码」成为「微封面」的正式注册用户，获得使用「账户积分」的权限，并享有更加个性化的内容和服务。</p>" + 
				"<p>「微封面」确保不会将您的手机号码对外泄露，也不会发送任何骚扰信息，请放心使用。</p>", false, null, null);
		dialog.show();
		
		backButton = (ImageView)findViewById(R.id.back_button);
		nextButton = (ImageView)findViewById(R.id.bind_next);
		phoneEdit = (EditText)findViewById(R.id.login_phone_number);
		//回退点击事件
		BindBackClickListener bindBackClickListener = new BindBackClickListener(this);
		backButton.setOnClickListener(bindBackClickListener);
		
		//进行下一步点击事件
		BindNextClickListener bindNextClickListener = new BindNextClickListener(this);
		nextButton.setOnClickListener(bindNextClickListener);
	}
	
	// Page for entering the verification code
	static void showCodePage(BindActivity activity){
		// codeEdit is assigned only here, so it stays null until this page has been shown.
		activity.setContentView(2130903042);
		activity.backButton = (ImageView)activity.findViewById(R.id.back_button);
		activity.nextButton = (ImageView)activity.findViewById(R.id.bind_next);
		activity.codeEdit = (EditText)activity.findViewById(2131427349);
		activity.backButton.setOnClickListener(new BindCodeBackClickListener(activity));
		activity.nextButton.setOnClickListener(new BindCodeNextClickListener(activity));
	}
	
	// Page for entering and confirming the password
	static void showPasswordPage(BindActivity activity){
		// passwordEdit and confirmEdit are assigned only here, so they stay null until this page
		// has been shown.
		activity.setContentView(2130903043);
		activity.backButton = (ImageView)activity.findViewById(R.id.back_button);
		activity.nextButton = (ImageView)activity.findViewById(R.id.bind_next);
		activity.passwordEdit = (EditText)activity.findViewById(2131427350);
		activity.confirmEdit = (EditText)activity.findViewById(2131427351);
		activity.backButton.setOnClickListener(new BindPasswordBackClickListener(activity));
		activity.nextButton.setOnClickListener(new BindPasswordNextClickListener(activity));
	}
	
	long lastClickTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		
		// Preferences are loaded before the intro page and the handler are set up.
		prefs = this.getSharedPreferences("hello", Context.MODE_PRIVATE);
		//绑定说明页面
		showBindIntro();
		
		handler = new BindHandler(this);
	}
	
}
