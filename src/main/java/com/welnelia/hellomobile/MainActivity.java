/*
 * Launcher activity that shows one of three screens, chosen by the "first" and "phoneNumber"
 * entries in the "hello" SharedPreferences: a six-page first-run welcome pager, a registration and
 * login guide, or a three-tab home pager with cash, settings and share pages. Each view is wired
 * to a listener class that is given this activity. Balance data moves through background threads:
 * updateCashValue starts a CashBalanceThread, while updateCashView re-reads cashValue from
 * preferences, redraws the labels and starts a CashCheckThread. initHome must run before the cash
 * and settings view fields are set, so until then they are null.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUtils;
import com.welnelia.hellomobile.ad.StatusBarStyler;
import com.umeng.update.UmengUpdateAgent;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Page indexes for the "currentItem" intent extra read in initHome: 0 selects the cash tab, 1
	 * settings and 2 share.
	 */
	public static final int PAGE_HOME = 0;
	public static final int PAGE_REG = 1;
	public static final int NETERROR = 1;
	public static final int UPDATECASHVALUE = 5;
	public static final int REGSUCCESS = 6;
	public static final int REGERROR = 7;
	public static final int REGOVER = 8;
	public static final int REGPASS = 9;
	public static final int REGUNPASS = 10;
	public static final int OPENTAG = 11;
	public static final int TIPNETERROR = 12;
	public static final int TIPFIRST = 13;
	RadioGroup mainTabRadioGroup;
	ImageView regBtn;
	/**
	 * Pages for whichever pager is showing: the six welcome layouts on first run, or cash,
	 * settings and share in initHome. The list is built anew each time, before HomePagerAdapter is
	 * created.
	 */
	List<View> mListViews;
	private LayoutInflater mInflater;
	public static final int LOCKEDSTATEUPDATE = 0;
	TextView setting_errorAcountLockedView, cash_errorAcountLockedView;
	private TextView version, cash_cashView, cash_usernameView;
	private View layout1 = null, layout2 = null, layout3 = null,
			layout4 = null, layout5 = null, layout6 = null, layout_cash,
			layout_setting;
	View layout_share;
	ImageView loginBtn;
	private ImageView setting_xiaomiBtn, setting_updateBtn,
			setting_locaImageBtn,
			setting_passwordtypeBtn, setting_tagsettingBtn,
			cash_cashshareBtn,
			cash_cashPhoneBtn;
	ImageView setting_openlockBtn, setting_wifiupdateBtn,
			setting_openlocalimageBtn, setting_vibrateBtn,
			setting_showtuyuBtn;
	SharedPreferences sp;
	PreferenceChangeListener preferenceListener;
	LinearLayout setting_contextView, cash_contextView, share_messageBtn,
			share_shareurl;
	private ImageView cash_cashhistoryBtn, cash_cashBtn, cash_bindBtn,
			cash_updateuserBtn;
	int userid;
	ImageView dotlist[];
	/**
	 * Number of welcome pages and indicator dots. initDots expects the R.id.ll layout to have at
	 * least this many children, or getChildAt returns null.
	 */
	int picsCnt = 6;
	/**
	 * Index of the dot currently shown as disabled.
	 */
	int currentIndex = 0;
	/**
	 * Static, so it outlives this activity instance. onActivityResult creates it only while it is
	 * null, and setLocationOption dereferences it, so it must be set first.
	 */
	public static LocationClient mLocClient;
	private View startbtn;
	/**
	 * Whole-number balance derived from the cashValue preference string.
	 */
	private BigInteger cash_cashValue;
	ImageView share_weiboBtn, share_weixinBtn;
	ImageView share_qqBtn;
	ImageView share_moreBtn;

	/**
	 * 使用6个小点
	 */
	private void initDots() {
		// R.id.ll belongs to guide_views, so this only works after that layout is set as the
		// content view.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dotlist = new ImageView[picsCnt];
		for (int i = 0; i < picsCnt; i++) {
			dotlist[i] = (ImageView) ll.getChildAt(i);
			dotlist[i].setEnabled(true);
			dotlist[i].setTag(i);
		}
		// Every dot starts enabled and is tagged with its index. The disabled dot marks the
		// visible page, so dot 0 is disabled at start.
		currentIndex = 0;
		dotlist[currentIndex].setEnabled(false);
	}

	/**
	 * Shows the registration and login screen used when no phone number is stored. The delay
	 * toggle image and the delaySetting row share one listener, so tapping either acts the same.
	 */
	final void initGuide() {
		setContentView(R.layout.reg_guide_view);
		loginBtn = (ImageView) findViewById(R.id.login);
		regBtn = (ImageView) findViewById(R.id.reg);
		TextView userAgreement = (TextView) findViewById(R.id.userAgreement);
		Paint p = userAgreement.getPaint();
		p.setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		p.setAntiAlias(true);// 抗锯齿
		userAgreement.setOnClickListener(new AgreementClickListener(this));
		ImageView delayToggle = (ImageView) findViewById(R.id.delaytToggle);
		LoginToggleClickListener delaySettingListener = new LoginToggleClickListener(
				this, delayToggle);
		delayToggle.setOnClickListener(delaySettingListener);
		findViewById(R.id.delaySetting).setOnClickListener(delaySettingListener);
		regBtn.setOnClickListener(new RegisterClickListener2(this));
		loginBtn.setOnClickListener(new LoginClickListener(this));
	}

	/**
	 * Builds the three-tab home screen. Each call re-inflates every page, rewires every listener
	 * and registers another PreferenceChangeListener, so calling it again (as onActivityResult
	 * does) replaces the views rather than updating them.
	 */
	final void initHome() {
		setContentView(R.layout.main);
		if(mInflater == null){
			mInflater = getLayoutInflater();
		}
		layout_cash = mInflater.inflate(R.layout.cash_view, null);
		layout_setting = mInflater.inflate(R.layout.setting_view, null);
		layout_share = mInflater.inflate(R.layout.share_view, null);
		
		// 第一次进入提示
		if(!sp.getBoolean("notshow", false)){
			// 判断是否是小米手机
			String miuiVer = AdUtils
					.getSystemProperty("ro.miui.ui.version.name");
			// notshow defaults to false, so this dialog appears until something stores true. V5 or
			// V6 in the ro.miui.ui.version.name property selects the three-paragraph text with
			// XiaomiTipDialogListener; any other value gets the two-paragraph text with
			// GuideSkipClickListener.
			if(miuiVer.equals("V5") || miuiVer.equals("V6")){
				MessageDialog messageDialog = new MessageDialog(MainActivity.this, "<p>您可以将「设置」选项中的屏幕锁定方式设置为「无」，「微封面」能够完美地替代这项功能。</p><p>如果您正在使用「图案」或「密码」解锁，「微封面」将不会产生任何干扰，请放心正常使用。</p><p>由于您所使用的小米手机内置了安全中心，需要对「微封面」进行一些设置，请您根据提示完成设置。</p>", new XiaomiTipDialogListener(this));
				messageDialog.show();
			}else{
				MessageDialog messageDialog = new MessageDialog(MainActivity.this, "<p>您可以将「设置」选项中的屏幕锁定方式设置为「无」，「微封面」能够完美地替代这项功能。</p><p>如果您正在使用「图案」或「密码」解锁，「微封面」将不会产生任何干扰，请放心正常使用。</p>", new GuideSkipClickListener(this));
				messageDialog.show();
			}
		}
		String miuiVer = AdUtils
				.getSystemProperty("ro.miui.ui.version.name");
		// Same property check again: the setting_xiaomiView row stays visible only for V5 or V6.
		if(!(miuiVer.equals("V5") || miuiVer.equals("V6"))){
			layout_setting.findViewById(R.id.setting_xiaomiView).setVisibility(View.GONE);
		}
		mListViews = new ArrayList();
		mListViews.add(layout_cash);
		mListViews.add(layout_setting);
		mListViews.add(layout_share);
		myAdapter = new HomePagerAdapter(this);
		myViewPager = (ViewPager) findViewById(R.id.viewpager);
		myViewPager.setAdapter(myAdapter);
		// Defaults to PAGE_HOME. Values 0 to 2 check the matching tab; any other value checks no
		// tab but is still passed to setCurrentItem below.
		int pageType = this.getIntent().getIntExtra("currentItem", PAGE_HOME);
		mainTabRadioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		mainTabRadioGroup
				.setOnCheckedChangeListener(new MainTabCheckListener(this));
		switch (pageType) {
		case 0:
			mainTabRadioGroup.check(R.id.main_tab_cash);
			break;
		case 1:
			mainTabRadioGroup.check(R.id.main_tab_setting);
			break;
		case 2:
			mainTabRadioGroup.check(R.id.main_tab_share);
			break;
		default:
			break;
		}
		myViewPager.setCurrentItem(pageType);
		myViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Loaded here so that updateCashValue, at the end of this method, has a number to send.
		// The empty default means no request is made.
		phoneNumber = sp.getString("phoneNumber", "");
		userid = sp.getInt("userid", 0);
		cash_contextView = (LinearLayout) layout_cash
				.findViewById(R.id.contextView);
		cash_cashBtn = (ImageView) layout_cash.findViewById(R.id.cash_cash);
		cash_cashshareBtn = (ImageView) layout_cash
				.findViewById(R.id.cash_cashshare);
		cash_cashPhoneBtn = (ImageView) layout_cash
				.findViewById(R.id.cash_cashphone);
		cash_updateuserBtn = (ImageView) layout_cash
				.findViewById(R.id.cash_update);
		cash_cashhistoryBtn = (ImageView) layout_cash
				.findViewById(R.id.cash_cashhistory);
		cash_bindBtn = (ImageView) layout_cash.findViewById(R.id.cash_bind);
		cash_errorAcountLockedView = (TextView) layout_cash
				.findViewById(R.id.error_account_locked_view);
		// The balance is stored as a decimal string that may contain commas, and it is truncated
		// to a whole number. For example, "1,234.56" becomes "1234.56", then 1234.56, then
		// intValue 1234, then BigInteger 1234. A non-numeric value throws NumberFormatException
		// here.
		cash_cashValue = new BigInteger(Double.valueOf(
				sp.getString("cashValue", "0").replaceAll(",", "")).intValue()
				+ "");
		cash_cashView = (TextView) layout_cash.findViewById(R.id.cash_sum);
		cash_usernameView = (TextView) layout_cash
				.findViewById(R.id.cash_username);
		cash_usernameView.setText(sp.getString("username", ""));
		cash_updateuserBtn.setOnClickListener(new AccountClickListener3(this));
		cash_bindBtn.setOnClickListener(new BindPhoneClickListener(this));
		cash_cashhistoryBtn.setOnClickListener(new CashListClickListener(this));
		// The listener is kept in preferenceListener; each initHome call registers a new one.
		sp.registerOnSharedPreferenceChangeListener(preferenceListener = new PreferenceChangeListener(this));
		cash_cashBtn.setOnClickListener(new CashApplyClickListener(this));
		cash_cashshareBtn.setOnClickListener(new PublicDonationClickListener(this));
		cash_cashPhoneBtn.setOnClickListener(new PhoneTopUpClickListener(this));
		setting_contextView = (LinearLayout) layout_setting
				.findViewById(R.id.contextView);
		setting_updateBtn = (ImageView) layout_setting
				.findViewById(R.id.update_btn);
		setting_xiaomiBtn = (ImageView) layout_setting.findViewById(R.id.xiaomi_btn);
		setting_xiaomiBtn.setOnClickListener(new XiaomiTipClickListener(this));
		setting_errorAcountLockedView = (TextView) layout_setting
				.findViewById(R.id.error_account_locked_view);
		version = (TextView) layout_setting.findViewById(R.id.version);
		version.setText(getVersion());
		setting_updateBtn.setOnClickListener(new UpdateClickListener(this));
		setting_openlockBtn = (ImageView) layout_setting
				.findViewById(R.id.openlock_btn);
		// Only the off state is applied here. When openlock is true, the button keeps whatever tag
		// and image the setting_view layout gives it.
		if (!sp.getBoolean("openlock", false)) {
			setting_openlockBtn.setTag("close");
			setting_openlockBtn.setImageResource(R.drawable.button_off);
		}
		setting_openlockBtn
				.setOnClickListener(new OpenLockToggleListener(this));
		setting_passwordtypeBtn = (ImageView) layout_setting
				.findViewById(R.id.password_type_btn);
		setting_passwordtypeBtn
				.setOnClickListener(new PasswordTypeClickListener(this));
		setting_openlocalimageBtn = (ImageView) layout_setting
				.findViewById(R.id.openlocalimage_btn);
		// Each toggle below stores its state in the view tag as "open" or "close", with the
		// matching on or off image, following a preference that defaults to false.
		if (sp.getBoolean("openlocalimage", false)) {
			setting_openlocalimageBtn.setTag("open");
			setting_openlocalimageBtn.setImageResource(R.drawable.button_on);
		} else {
			setting_openlocalimageBtn.setTag("close");
			setting_openlocalimageBtn.setImageResource(R.drawable.button_off);
		}
		setting_openlocalimageBtn
				.setOnClickListener(new OpenLocalImageToggleListener(this));
		setting_showtuyuBtn = (ImageView) layout_setting
				.findViewById(R.id.showtuyu_btn);
		if (sp.getBoolean("showtuyu", false)) {
			setting_showtuyuBtn.setTag("open");
			setting_showtuyuBtn.setImageResource(R.drawable.button_on);
		} else {
			setting_showtuyuBtn.setTag("close");
			setting_showtuyuBtn.setImageResource(R.drawable.button_off);
		}
		setting_showtuyuBtn.setOnClickListener(new ShowTuyuToggleListener(this));
		setting_vibrateBtn = (ImageView) layout_setting
				.findViewById(R.id.vibrate_btn);
		if (sp.getBoolean("vibrate", false)) {
			setting_vibrateBtn.setTag("open");
			setting_vibrateBtn.setImageResource(R.drawable.button_on);
		} else {
			setting_vibrateBtn.setTag("close");
			setting_vibrateBtn.setImageResource(R.drawable.button_off);
		}
		setting_vibrateBtn.setOnClickListener(new VibrateToggleListener(this));
		setting_wifiupdateBtn = (ImageView) layout_setting
				.findViewById(R.id.wifiupdate_btn);
		if (sp.getBoolean("wifiupdate", false)) {
			setting_wifiupdateBtn.setTag("open");
			setting_wifiupdateBtn.setImageResource(R.drawable.button_on);
		} else {
			setting_wifiupdateBtn.setTag("close");
			setting_wifiupdateBtn.setImageResource(R.drawable.button_off);
		}
		setting_wifiupdateBtn
				.setOnClickListener(new WifiUpdateClickListener(this));
		setting_tagsettingBtn = (ImageView) layout_setting
				.findViewById(R.id.tagsetting_btn);
		setting_tagsettingBtn
				.setOnClickListener(new RecordsLoadClickListener(this));
		setting_locaImageBtn = (ImageView) layout_setting
				.findViewById(R.id.local_image_btn);
		setting_locaImageBtn.setOnClickListener(new LocalImageClickListener(this));
		share_weiboBtn = (ImageView) layout_share
				.findViewById(R.id.share_weibo);
		share_messageBtn = (LinearLayout) layout_share
				.findViewById(R.id.share_message);
		share_weixinBtn = (ImageView) layout_share
				.findViewById(R.id.share_weixin);
		share_qqBtn = (ImageView) layout_share.findViewById(R.id.share_qq);
		share_moreBtn = (ImageView) layout_share.findViewById(R.id.share_more);
		share_shareurl = (LinearLayout) layout_share
				.findViewById(R.id.shareurl);
		ScrollView sv = (ScrollView) layout_share.findViewById(R.id.scrollView);
		// Resets the share page to the top of its scroll range.
		sv.smoothScrollTo(0, 0);
		ShareClickListener2 shareClickListener = new ShareClickListener2(this);
		share_weiboBtn.setOnClickListener(shareClickListener);
		share_messageBtn.setOnClickListener(shareClickListener);
		share_weixinBtn.setOnClickListener(shareClickListener);
		share_qqBtn.setOnClickListener(shareClickListener);
		share_moreBtn.setOnClickListener(shareClickListener);
		share_shareurl.setOnClickListener(new ShareLinkCopyClickListener(this));
		
		// Starts a balance request, then the update check thread and the background service; every
		// initHome call starts them again.
		updateCashValue();

		new UpdateCheckThread(this).start();
		
		// 启动后台服务
		Intent backgroundIntent = new Intent(this, HelloBackGroundService.class);
		startService(backgroundIntent);
	}

	/**
	 * Both are set in onCreate, and each new activity instance overwrites them.
	 */
	static MainActivity instance;
	static Handler handler;

	/**
	 * Returns the versionName behind a fixed label prefix, or a fixed fallback text if the package
	 * lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return "版本号：" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "未知版本";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode only, so any launched activity that returns RESULT_OK rebuilds
		// the home screen, whatever its requestCode.
		switch (resultCode) {
		case RESULT_OK:
			initHome();
			// The location client is created only while the static field is null. The listener and
			// the options are set before start. A failure is logged and does not stop the
			// InitThread below.
			if (mLocClient == null) {
				try {
					mLocClient = new LocationClient(this);
					mLocClient.registerLocationListener(new BaiduLocationListener(this));
					setLocationOption();
					mLocClient.start();
					mLocClient.requestLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			InitThread initThread = new InitThread(this);
			initThread.start();
			break;
		default:
			break;
		}
	}

	ViewPager myViewPager;
	private HomePagerAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// instance, sp and handler are assigned before either branch, so the listeners and pages
		// created below can use them.
		instance = this;
		sp = getSharedPreferences("hello", Context.MODE_PRIVATE);
		AdDatabase.getInstance(this); // 初始化数据库
		handler = new MainMessageHandler(this);
		// first defaults to true when absent, so a fresh install shows the welcome pager and
		// writes all six feature flags as true. commit stores them synchronously.
		if (sp.getBoolean("first", true)) {
			getWindow()
			.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.guide_views);
			SharedPreferences.Editor sp_edit = sp.edit();
			sp_edit.putBoolean("openlock", true);
			sp_edit.putBoolean("openlocalimage", true);
			sp_edit.putBoolean("vibrate", true);
			sp_edit.putBoolean("wifiupdate", true);
			sp_edit.putBoolean("showtuyu", true);
			sp_edit.putBoolean("memory", true);
			sp_edit.commit();
			// Called after setContentView(guide_views), because the dot container is found in that
			// layout.
			initDots();
			mListViews = new ArrayList();
			mInflater = getLayoutInflater();
			layout1 = mInflater.inflate(R.layout.first_welcome_1, null);
			layout2 = mInflater.inflate(R.layout.first_welcome_2, null);
			layout3 = mInflater.inflate(R.layout.first_welcome_3, null);
			layout4 = mInflater.inflate(R.layout.first_welcome_4, null);
			layout5 = mInflater.inflate(R.layout.first_welcome_5, null);
			layout6 = mInflater.inflate(R.layout.first_welcome_6, null);
			// Only the last welcome page carries the start button, which GuideClickListener
			// handles.
			startbtn = (View) layout6.findViewById(R.id.startbutton);
			GuideClickListener guideClickListener = new GuideClickListener(
					this);
			startbtn.setOnClickListener(guideClickListener);
			mListViews.add(layout1);
			mListViews.add(layout2);
			mListViews.add(layout3);
			mListViews.add(layout4);
			mListViews.add(layout5);
			mListViews.add(layout6);
			myAdapter = new HomePagerAdapter(this);
			myViewPager = (ViewPager) findViewById(R.id.viewpager);
			myViewPager.setAdapter(myAdapter);
			myViewPager.setCurrentItem(0);
			myViewPager.setOnPageChangeListener(new DotPageChangeListener(this));
		} else {
			// Stores first as false. Any non-null phoneNumber, even an empty one, goes straight to
			// initHome; otherwise the registration guide is shown.
			SharedPreferences.Editor sp_edit = sp.edit();
			sp_edit.putBoolean("first", false);
			sp_edit.commit();
			if (sp.getString("phoneNumber", null) != null) {
				initHome();
			} else {
				initGuide();
			}
		}
		
		// 启动锁屏服务和后台服务
		Intent i1 = new Intent(this, LocketService.class);
		// Both services start on every onCreate, whatever screen is shown. HelloBackGroundService
		// is also started again from initHome.
		startService(i1);
		Intent i2 = new Intent(this, HelloBackGroundService.class);
		startService(i2);
		StatusBarStyler.apply(getWindow().getDecorView());
		// Lets the update library check on any network, not only Wi-Fi, with no custom listener,
		// then triggers a check.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key presses are consumed here and never reach default
		// handling; Back also finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	/**
	 * Static, and it dereferences mLocClient, so it may only be called after the client is
	 * created. The scan span of 24*3600*1000 is 86,400,000 ms, one day. GPS is off, network
	 * location takes priority, and coordinates use bd09ll.
	 */
	public static void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(false);
		option.setScanSpan(24 * 3600 * 1000);
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * Null or empty means no phone number is stored, and updateCashValue then sends nothing.
	 */
	public String phoneNumber;

	@Override
	protected void onPause() {
		// Both pause and resume start a balance thread. Since initHome already started one, a
		// launch that reaches the home screen fires at least two requests.
		updateCashValue();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateCashValue();
	}

	/**
	 * Sends only the phone number, and starts no thread when none is stored. A JSONException from
	 * put is logged.
	 */
	private void updateCashValue() {
		try {
			if (phoneNumber != null && !phoneNumber.equals("")) {
				JSONObject jo = new JSONObject();
				jo.put("phoneNumber", phoneNumber);
				CashBalanceThread cashBalanceThread = new CashBalanceThread(
						this, jo);
				cashBalanceThread.start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the phone number from preferences and reports it with every locally stored ad id.
	 * The first column of each filelist row is joined with commas: ids 3, 7 and 9 build "3,7,9,",
	 * and the trailing comma is removed to give "3,7,9". An empty table sends "". Any exception is
	 * logged, and then no thread starts.
	 */
	private void updateUserState() {
		JSONObject jo = new JSONObject();
		try {
			phoneNumber = sp.getString("phoneNumber", "");
			jo.put("phoneNumber", phoneNumber);
			AdDatabase addb = AdDatabase.getInstance(this);
			Cursor cursor = addb.query("select * from filelist");
			StringBuffer adidlist = new StringBuffer();
			while (cursor.moveToNext()) {
				adidlist.append(cursor.getInt(0));
				adidlist.append(",");
			}
			cursor.close();
			if (adidlist.length() > 0) {
				adidlist.deleteCharAt(adidlist.length() - 1);
			}
			jo.put("adidlist", adidlist.toString());
			CashCheckThread cashCheckThread = new CashCheckThread(this, jo);
			cashCheckThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects device details: the model, a "model,SDK,release" string, the IMEI from
	 * TelephonyManager, and the default display size in pixels. A JSONException propagates to the
	 * caller instead of being caught.
	 */
	public JSONObject gainRegInfo() throws JSONException {
		TelephonyManager telephoneManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phoneType", android.os.Build.MODEL);
		jsonObject.put("android_version", android.os.Build.MODEL + ","
				+ android.os.Build.VERSION.SDK + ","
				+ android.os.Build.VERSION.RELEASE);
		jsonObject.put("imei", telephoneManager.getDeviceId());
		Display display = this.getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();
		jsonObject.put("screenheight", screenHeight);
		jsonObject.put("screenwidth", screenWidth);
		return jsonObject;
	}

	/**
	 * Starts the CashCheckThread first, then redraws from the preferences already stored, not from
	 * that thread's result. The null checks allow calling it before initHome has built the cash
	 * page.
	 */
	public void updateCashView() {
		updateUserState();
		cash_cashValue = new BigInteger(Double.valueOf(
				sp.getString("cashValue", "0").replaceAll(",", "")).intValue()
				+ "");
		if (cash_cashView != null) {
			// Every occurrence of the literal text "cash" in the cash_sum_value string is replaced
			// with the whole-number balance.
			cash_cashView.setText(getResources().getString(
					R.string.cash_sum_value).replaceAll("cash",
					cash_cashValue.toString()));
		}
		if (cash_usernameView != null) {
			cash_usernameView.setText(sp.getString("username", ""));
		}
	}
}
