/*
 * Runs a full-screen ad viewer as one shared instance that inflates its layouts, caches view
 * references and wires listener objects, each built with this instance. An ad is chosen by
 * queryAdCursor, which draws a weighted random type from the imagerandom table and then a row from
 * filelist. loadAd reads that row into the public fields, decodes the image and blurred image, and
 * hands UI work to uiHandler. showAd then lays out date text, captions, scaling and a WebView that
 * runs the ad's script. Fields set by loadAd are read later by showAd, playEntranceAnimation,
 * showNextAd, captureShareBitmap and shareToWeibo, so a load must come before those calls.
 */
package com.welnelia.hellomobile;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Holds every view reference and the state of the currently loaded ad in package-visible fields,
 * so the listener and runnable classes that receive this instance can read and change them
 * directly.
 */
public final class AdManager {
	/**
	 * The two caption lines; an empty string hides the line together with its divider view.
	 */
	public String text1;
	public String text2;

	public String website;
	/**
	 * After loadAd, fileName and blurFileName are absolute paths under AdUpdater.getLocalDir().
	 * When a built-in image is picked, pickDefaultImageIds overwrites fileName with the chosen
	 * index as text ("0" or "1"), which copyLockBackground later parses.
	 */
	public String fileName, blurFileName;
	/**
	 * Set by showNextAd to "show" and then "down"; it is written as the showlist opttype value and
	 * also forms the column name "<opType>cnt".
	 */
	public String opType;
	/**
	 * Starts as the ad's own script text and is then wrapped by loadAd into a whole HTML page
	 * whose body onload calls jssetValue.
	 */
	public String htmlScript;
	public String timeLocation;
	public String adType;
	public String leftType;
	public String tags;
	public String adName, telNumber;

	int selectedRow = -1;

	/**
	 * -1 before any row is read; Integer.MIN_VALUE marks that a built-in default image is shown
	 * instead of a database ad.
	 */
	public int adId;

	WebView webView;

	RelativeLayout touchArea;

	/**
	 * showAd shows moneyIcon only when this is above zero and builds its drawable from this
	 * amount.
	 */
	public int money;

	/**
	 * Static, and replaced whenever the constructor runs; loadAd and showAd send it messages with
	 * arg1 codes and post the image runnable to it.
	 */
	public static Handler uiHandler = null;

	boolean tipVisible = false;
	/**
	 * Id of the locktip row picked by loadTipText, or -1 when no tip text was found.
	 */
	int tipId = -1;

	boolean showText, showShadow, flagUnused, flagAi = false;

	int tiltX = 0;

	Context context;
	WindowManager windowManager;
	Vibrator vibrator;
	RelativeLayout rootLayout;
	InputMethodManager inputManager;
	View listLayout, shareLayout;
	ListView adListView;
	ListEntryAdapter adAdapter;
	TextView tipText, shareText;
	ViewConfiguration viewConfig;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Target X positions in pixels, from dp, for buttonRow children in playEntranceAnimation,
	 * indexed by child position, so the row is expected to hold at most five children.
	 */
	int[] buttonSizes;
	HelloAccelerometerImageView accelImage;
	HelloBlurImageView blurImage;
	LinearLayout bottomBar, buttonRow;
	ImageView closeImage, moneyIcon, tipImage, listCloseImage, wxImage, shareImage, listPrevImage,
			prevImage, listSaveImage, saveImage, listCallImage, callImage, listShareImage,
			listNextImage, nextImage, zoomInImage, zoomOutImage, qqImage, weiboImage,logoImage;
	TextView timeText, dateText, textLine1, textLine2, listTitleText, listCallText, messageText;
	RelativeLayout topBar, shadowLayer, infoLayer;
	HelloImageView topSlideImage, bottomSlideImage;
	HelloRelativeLayout touchLayout;
	private SlideTouchListener listTouch;
	ShareClickListener clickListener;

	public int vibrateMillis = 20;

	ObjectAnimator tipAnimator;
	/**
	 * Created once, lazily, by playEntranceAnimation and reused; it pans the main image back and
	 * forth without end.
	 */
	protected ValueAnimator scrollAnimator;

	/* 动画 */
	AnimatorSet tipAnimSet, enterAnimSet, leftAnimSet, rightAnimSet;

	/* 传感器 */
	SensorManager sensorManager = null;
	Sensor sensor = null;
	SensorEventListener sensorListener;

	/* 处理图片 */
	Bitmap blurBitmap, blurDecoded, imageBitmap, imageDecoded;
	/**
	 * Either file URIs under the local directory or android.resource URIs for the built-in default
	 * images; decodeUri handles both.
	 */
	Uri imageUri, blurUri;

	/* 时间和电量变化监听器 */
	BroadcastReceiver timeReceiver, batteryReceiver;
	IntentFilter timeFilter, batteryFilter;

	/**
	 * useBitmapCapture picks how captureShareBitmap builds its result: crop the shown bitmap and
	 * overlay the header, or decode the source again.
	 */
	boolean panelShown = false, shadowDropping = false, flagE = false, useBitmapCapture = true;

	/**
	 * Width divided by height; images with imageRatio below 0.7 are treated as portrait and are
	 * never panned.
	 */
	float imageRatio, blurRatio; //宽高比
	int imageWidth, imageHeight; //所加载的广告图片的原始尺寸
	/**
	 * imageScale maps the image height to the screen height, e.g. 1920 / 1200 = 1.6.
	 */
	float imageScale, blurScale;

	int blurWidth, blurHeight;

	SharedPreferences prefs;

	boolean vibrate;

	/**
	 * Reached only through getInstance. BlankActivity.instance must already exist because the
	 * window manager comes from it. Receivers and the sensor listener are created here but not
	 * registered; dismiss and showAd unregister them.
	 */
	private AdManager(Context context) {
		
		this.context = context;
		System.out.println("lock3");
		
		//初始化
		prefs = context.getSharedPreferences("hello", Context.MODE_PRIVATE);
		// Vibration stays off until the "vibrate" preference is set to true.
		vibrate = prefs.getBoolean("vibrate", false);

		windowManager = BlankActivity.instance.getWindowManager();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootLayout = (RelativeLayout) layoutInflater.inflate(2130903070, null);
		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		listLayout = layoutInflater.inflate(2130903055, null);
		shareLayout = layoutInflater.inflate(2130903056, null);
		adListView = (ListView) listLayout.findViewById(R.id.listAdItems);
		adAdapter = new ListEntryAdapter(this, context);
		adListView.setAdapter(adAdapter);
		// A transparent cache colour hint keeps the list from drawing a solid background behind
		// rows while it scrolls.
		adListView.setCacheColorHint(0x00000000);

		tipText = (TextView) rootLayout.findViewById(R.id.textTip);
		// The client object kept here is used only by shareToWeibo.
		weiboApi = com.sina.weibo.sdk.api.a.n.a(context, "YOUR_WEIBO_APP_KEY");
		shareText = (TextView) rootLayout.findViewById(2131427486);

		viewConfig = ViewConfiguration.get(context);

		buttonSizes = new int[5];
		buttonSizes[0] = AdUtils.dpToPx(context, 20);
		buttonSizes[1] = AdUtils.dpToPx(context, 25);
		buttonSizes[2] = AdUtils.dpToPx(context, 20);
		buttonSizes[3] = AdUtils.dpToPx(context, 20);
		buttonSizes[4] = AdUtils.dpToPx(context, 25);

		/* 获取引用 */
		accelImage = (HelloAccelerometerImageView) rootLayout.findViewById(R.id.imageLock);
		blurImage = (HelloBlurImageView) rootLayout.findViewById(R.id.imageBlur);
		bottomBar = (LinearLayout) rootLayout.findViewById(R.id.panelBottom);
		closeImage = (ImageView) rootLayout.findViewById(R.id.imageClose);
		moneyIcon = (ImageView) rootLayout.findViewById(R.id.imageIcon);
		timeText = (TextView) rootLayout.findViewById(R.id.textTime);
		dateText = (TextView) rootLayout.findViewById(R.id.textDate);
		textLine1 = (TextView) rootLayout.findViewById(R.id.textLine1);
		textLine2 = (TextView) rootLayout.findViewById(R.id.textLine2);
		topBar = (RelativeLayout) rootLayout.findViewById(R.id.panelInfo);
		shadowLayer = (RelativeLayout) rootLayout.findViewById(R.id.panelInfo2);
		infoLayer = (RelativeLayout) rootLayout.findViewById(R.id.panelInfo3);
		buttonRow = (LinearLayout) rootLayout.findViewById(R.id.panelButtons);
		tipImage = (ImageView) rootLayout.findViewById(R.id.imageTip);
		topSlideImage = (HelloImageView) rootLayout.findViewById(R.id.imageSlideTop);
		bottomSlideImage = (HelloImageView) rootLayout.findViewById(R.id.imageSlideBottom);

		// Screen metrics are set up before any code reads AdUpdater.screenWidth or screenHeight,
		// such as the entrance and pan animations.
		AdUpdater.initScreenMetrics(context);

		touchArea = (RelativeLayout) rootLayout.findViewById(R.id.touchArea);
		listTouch = new SlideTouchListener(this);
		touchArea.setOnTouchListener(listTouch);

		messageText = (TextView) rootLayout.findViewById(R.id.textMessage);
		touchLayout = (HelloRelativeLayout) rootLayout.findViewById(R.id.touchmain);
		shareImage = (ImageView) rootLayout.findViewById(R.id.imageShare);
		qqImage = (ImageView) rootLayout.findViewById(R.id.imageShareQQ);
		wxImage = (ImageView) rootLayout.findViewById(R.id.imageShareFriend);
		weiboImage=(ImageView) rootLayout.findViewById(R.id.imageShareWeibo);
		zoomInImage = (ImageView) rootLayout.findViewById(R.id.imageZoomIn);
		zoomOutImage = (ImageView) rootLayout.findViewById(R.id.imageZoomOut);
		nextImage = (ImageView) rootLayout.findViewById(R.id.imageNext);
		prevImage = (ImageView) rootLayout.findViewById(R.id.imagePrev);
		saveImage = (ImageView) rootLayout.findViewById(R.id.imageSave);
		callImage = (ImageView) rootLayout.findViewById(R.id.imageCall);

		clickListener = new ShareClickListener(this);
		zoomInImage.setOnClickListener(clickListener);
		zoomOutImage.setOnClickListener(clickListener);
		nextImage.setOnClickListener(clickListener);
		prevImage.setOnClickListener(clickListener);
		saveImage.setOnClickListener(clickListener);
		callImage.setOnClickListener(clickListener);

		// On API 11 and above the bundled font is applied and the caption lines get fake bold;
		// older devices keep the system font and only get a 22sp size.
		if (Build.VERSION.SDK_INT > 10) {
			Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/hello.otf");
			dateText.setTypeface(font);
			textLine1.setTypeface(font);
			textLine1.getPaint().setFakeBoldText(true);
			textLine2.setTypeface(font);
			textLine2.getPaint().setFakeBoldText(true);
			tipText.setTypeface(font);
			((TextView) rootLayout.findViewById(R.id.textHint)).setTypeface(font);
			timeText.setTypeface(font);
		} else {
			dateText.setTextSize(22f);
			textLine1.setTextSize(22f);
			textLine2.setTextSize(22f);
		}

		// 传感器
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Created once here; showAd and dismiss unregister this same listener object, so it must
		// not be replaced.
		sensorListener = new ScrollSensorListener(this);

		batteryFilter = new IntentFilter();
		batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver(this);

		qqImage.setOnClickListener(new TuyuToggleClickListener(this));

		wxImage.setOnClickListener(new WallpaperSetClickListener(this));

		weiboImage.setOnClickListener(new OpenMainClickListener(this));
		logoImage=(ImageView)rootLayout.findViewById(R.id.imageCube);
		shareImage.setOnClickListener(new LocalImageToggleListener(this));
		ShareTimeToggleListener listener = new ShareTimeToggleListener(this);
		shareText.setOnClickListener(listener);
		logoImage.setOnClickListener(listener);

		
		// ACTION_TIME_TICK is broadcast once a minute; the receiver built for it is unregistered
		// in dismiss.
		timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
		timeReceiver = new MessageBroadcastReceiver(this);

		OverlayToggleListener listener2 = new OverlayToggleListener(this);
		buttonRow.setOnClickListener(listener2);
		textLine1.setOnClickListener(listener2);
		textLine2.setOnClickListener(listener2);
		adListView.setOnItemClickListener(new ItemSelectListener2(this));

		// Static handler bound to this instance; any message or runnable from loadAd is handled on
		// the thread that ran the constructor.
		uiHandler = new UiUpdateHandler(this);

		shadowLayer.setOnTouchListener(new SwipeTouchListener(this));

		ToggleYesNoListener yesNoListener = new ToggleYesNoListener(this);
		listNextImage = (ImageView) listLayout.findViewById(R.id.imageListNext);
		listNextImage.setOnClickListener(new RefreshClickListener(this));

		listCallImage = (ImageView) shareLayout.findViewById(R.id.imageLeftExtra);
		listCallText = (TextView) shareLayout.findViewById(R.id.textLeftExtra);
		listCallImage.setOnClickListener(yesNoListener);
		listCallText.setOnClickListener(yesNoListener);

		listShareImage = (ImageView) listLayout.findViewById(R.id.imageListShow);
		listShareImage.setOnClickListener(new ShowEditClickListener(this));
		listPrevImage = (ImageView) shareLayout.findViewById(R.id.imageShare1);
		listPrevImage.setOnClickListener(new CloseEditClickListener(this));
		listSaveImage = (ImageView) shareLayout.findViewById(R.id.imageSave2);
		listSaveImage.setOnClickListener(new SaveEditClickListener(this));

		listCloseImage = (ImageView) listLayout.findViewById(R.id.imageListClose);
		listCloseImage.setOnClickListener(new ApplyItemClickListener(this));
		listTitleText = (TextView) listLayout.findViewById(R.id.textListTitle);
	}

	private static AdManager instance = null;

	/**
	 * Lazy and unsynchronized: the first caller's context is kept for the life of the process and
	 * later context arguments are ignored.
	 */
	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	// 给列表布局播放动画
	static void animateListLayout(AdManager manager) {
		// Plays the same animation resource as animateShareLayout, and AdHideAnimationListener
		// receives its end event.
		Animation animation = AnimationUtils.loadAnimation(manager.context, 2130968581);
		animation.setAnimationListener(new AdHideAnimationListener(manager));
		manager.listLayout.startAnimation(animation);
	}

	// 显示两行文字，空的一行连同它的分隔线一起隐藏
	static void showTextLines(AdManager page) {
		// Unlike showAd, these lines call equals on text1 and text2 directly, so both must be
		// non-null here.
		int visibility1 = page.text1.equals("") ? View.GONE : View.VISIBLE;
		int visibility2 = page.text2.equals("") ? View.GONE : View.VISIBLE;
		page.textLine1.setText(page.text1);
		page.textLine1.setVisibility(visibility1);
		page.rootLayout.findViewById(R.id.line1).setVisibility(visibility1);
		page.textLine2.setText(page.text2);
		page.textLine2.setVisibility(visibility2);
		page.rootLayout.findViewById(R.id.line2).setVisibility(visibility2);
	}

	// 给分享布局播放动画
	static void animateShareLayout(AdManager manager) {
		Animation animation = AnimationUtils.loadAnimation(manager.context, 2130968581);
		animation.setAnimationListener(new AdHideAnimationListener(manager));
		manager.shareLayout.startAnimation(animation);
	}

	private Random random;
	private Calendar calendar;

	/*
	 * 查找下一个要显示的图片的查询。
	 */
	Cursor queryAdCursor(Context context) {

		// When "openlocalimage" is off, local ("本地") rows are left out of every branch that would
		// otherwise pick them.
		boolean openLocalImage = prefs.getBoolean("openlocalimage", false);

		int count0 = countAdsByType("广告");
		int count1 = countAdsByType("图片");
		int count2 = countAdsByType("本地");

		AdDatabase mydb = AdDatabase.getInstance(context);

		//写入Map集合
		HashMap<String, Integer> type_value = new HashMap<String, Integer>();
		type_value.put("广告", count0);
		type_value.put("图片", count1);
		type_value.put("本地", count2);

		//随机-------------------------------------------------
		Cursor cursor = mydb.query("select * from imagerandom");
		Map<String, String> restrip_value = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			// Each imagerandom row maps a type to an inclusive range stored as "low_high", e.g.
			// "广告" -> "0_5".
			restrip_value.put(cursor.getString(0), cursor.getInt(1) + "_" + cursor.getInt(2));
		}
		cursor.close();

		cursor = mydb.query("select max(maxvalue) from imagerandom");
		// 10 is kept only when the max query returns no row at all.
		int maxValue = 10;
		while (cursor.moveToNext()) {
			maxValue = cursor.getInt(0);
		}
		cursor.close();

		if (random == null) {
			random = new Random();
		}
		// nextInt(maxValue + 1) returns 0..maxValue inclusive, which matches the inclusive >= and
		// <= test below. With ranges 0_5, 6_8 and 9_10 and a draw of 7, the second type wins. If
		// ranges overlap, the key seen last in HashMap order wins.
		int randomNum = random.nextInt(maxValue + 1);//生成随机数0~maxValue
		String typeofpic = "";
		Iterator it = restrip_value.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = restrip_value.get(key);
			String[] value_mValue = value.split("_");
			int mValue = Integer.valueOf(value_mValue[0]);
			int mValue2 = Integer.valueOf(value_mValue[1]);
			if (randomNum >= mValue && randomNum <= mValue2) {
				typeofpic = key;
			}
		}
		String sql = "";
		// Checked against the counts taken by countAdsByType, so a type only leads to a
		// type-specific query when it has at least one row.
		if (type_value.get(typeofpic) > 0) //按照随机数选出的图片类型取图片
		{
			if (typeofpic.equals("本地")) {
				if (openLocalImage) {
					sql = "select * from filelist where adtype='本地' order by RANDOM() limit 1";
				} else {
					sql = "select * from filelist where adtype<>'本地' order by RANDOM() limit 1";
				}
			} else {
				// First tier: rows whose show, left and right counts are all zero, so new ads are
				// shown before repeats.
				cursor = mydb.query("select count(*) from filelist where adtype='" + typeofpic
						+ "' and  showcnt+leftcnt+rightcnt=0");
				//等于0的次数
				int zeroCount = 0;
				while (cursor.moveToNext()) {
					zeroCount = cursor.getInt(0);
				}
				cursor.close();
				if (zeroCount == 0) {
					// Second tier: rows whose combined count is still below their showcntperuser
					// limit.
					cursor = mydb
							.query("select count(*) from filelist where adtype='"
									+ typeofpic
									+ "' and leftcnt+rightcnt+showcnt<showcntperuser");
					int countLeter = 0;
					while (cursor.moveToNext()) {
						countLeter = cursor.getInt(0);
					}
					cursor.close();
					if (countLeter == 0) {
						// Third tier: every row of the type has reached its limit, so any row of
						// that type is drawn.
						String sql1 = "select count(*) from filelist where adtype='" + typeofpic + "'";
						cursor = mydb.query(sql1);
						int countBiger = 0;
						while (cursor.moveToNext()) {
							countBiger = cursor.getInt(0);
						}
						cursor.close();
						if (countBiger > 0) {
							sql = "select * from filelist where adtype='" + typeofpic + "' order by RANDOM() limit 1";
						} else {
							sql = "select * from filelist order by RANDOM() limit 1";
						}
					} else {
						sql = "select * from filelist where adtype='" + typeofpic
								+ "' and leftcnt+rightcnt+showcnt<showcntperuser order by RANDOM() limit 1";
					}
				} else {
					sql = "select * from filelist where adtype='" + typeofpic
							+ "' and  showcnt+leftcnt+rightcnt=0 order by RANDOM() limit 1";
				}

			}

		} else {
			// The drawn type has no rows, so any row is drawn, leaving out local rows unless the
			// preference allows them.
			if (openLocalImage) {
				sql = "select * from filelist order by RANDOM() limit 1";
			} else {
				sql = "select * from filelist where adtype<>'本地' order by RANDOM() limit 1";
			}
		}

		return mydb.query(sql);
	}

	/**
	 * Appends the current epoch milliseconds to prefix, or returns only the millis for null; two
	 * calls in the same millisecond give the same name.
	 */
	public static String makeUniqueName(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return prefix + System.currentTimeMillis();
		}
	}

	/**
	 * Returns the number of filelist rows with the given adtype, or 0 when the query yields no
	 * row.
	 */
	private int countAdsByType(String adType) {
		Cursor c0 = AdDatabase.getInstance(context.getApplicationContext()).query(
				"select count(*) from filelist where adtype='" + adType + "'");
		int count = 0;
		while (c0.moveToNext()) {
			count = c0.getInt(0);
		}
		c0.close();

		return count;
	}

	/**
	 * Besides choosing a built-in image pair, resets the captions to empty, forces text on and
	 * shadow off, and sets website. fileName becomes the chosen index, e.g. n = 1 gives "1" and
	 * returns the second image and blur ids together. If anything throws, the first pair is
	 * returned and fileName is left as it was.
	 */
	private int[] pickDefaultImageIds() {
		try {
			text1 = "";
			text2 = "";
			showText = true;
			showShadow = false;

			int imageIds[] = new int[] {
					2130837696,
					2130837697,
			};
			int blurIds[] = new int[] {
					2130837698,
					2130837699,
			};
			website = "http://www.app.example";

			if (random == null) {
				random = new Random();
			}
			int n = random.nextInt(imageIds.length);

			fileName = "" + n;

			return new int[] {
					imageIds[n],
					blurIds[n],
					};
		} catch (Exception e) {
			return new int[] {
					2130837696,
					2130837698
					};
		}
	}

	IWXAPI wxApi;// 微信
	

	/**
	 * Slides each visible button in from the right edge to buttonSizes at its index. Durations are
	 * staggered per visible child: 800, 1000, 1200 ms and so on, since GONE children are skipped
	 * and add no step. For wide images it then starts the endless pan, and always starts a
	 * DelayedMessageThread.
	 */
	public final void playEntranceAnimation() {
		startTipAnimation();
		int bsz = buttonRow.getChildCount();
		ValueAnimator anims[] = new ValueAnimator[bsz];
		int duration = 800;
		int delta = 200;
		// When Build.MODEL contains the checked model name, base duration and stagger become 4800
		// and 2000 ms.
		if (Build.MODEL.indexOf("Coolpad") >= 0) {
			duration *= 6;
			delta *= 10;
		}
		for (int index = 0; index < bsz; index++) {
			View anchor = buttonRow.getChildAt(index);
			if (anchor.getVisibility() == View.GONE) {
				continue;
			}
			anims[index] = ValueAnimator.ofFloat(AdUpdater.screenWidth, buttonSizes[index]);
			anims[index].addUpdateListener(new AlignXUpdateListener(this, anchor));
			AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator(1.0f);
			anims[index].setInterpolator(interpolator);
			anims[index].setDuration(duration);
			duration += delta;
		}
		// All animators are built first and started in a second pass so the staggered ones begin
		// together.
		for (int index = 0; index < bsz; index++) {
			if (anims[index] != null) {
				anims[index].start();
			}
		}

		// Portrait images (ratio under 0.7) fit the screen width after scaling, so there is
		// nothing to pan.
		if (imageRatio < 0.7f) {
			return;
		}
		
		if (scrollAnimator == null) {
			accelImage.clearAnimation();
			BitmapDrawable bd = (BitmapDrawable) accelImage.getDrawable();
			if (bd == null) {
				return;
			}
			// The pan range is the scaled overflow past the screen, times 1.5, e.g. (1600 * 1.0 -
			// 1080) * 1.5 = 780.
			scrollAnimator = ValueAnimator.ofFloat(0, (bd.getIntrinsicWidth() * imageScale - AdUpdater.screenWidth) * 1.5f);
			scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
			scrollAnimator.setRepeatMode(ValueAnimator.REVERSE);
			scrollAnimator.setInterpolator(new LinearInterpolator());
			Matrix drawMatrix = new Matrix(accelImage.getImageMatrix());
			// setScale replaces the whole matrix, which drops any translation before panning
			// starts.
			drawMatrix.setScale(imageScale, imageScale);
			accelImage.setImageMatrix(drawMatrix);
			scrollAnimator.addListener(new SensorStartListener(this));
			scrollAnimator.addUpdateListener(new ScrollUpdateListener3(this));
			
			BitmapDrawable bbd = ((BitmapDrawable) accelImage.getDrawable());
			if(Build.MODEL.indexOf("Coolpad") >= 0){
				// Duration grows with the overflow: 520 px * 9 = 4680 ms, or * 30 = 15600 ms on
				// the checked model.
				scrollAnimator.setDuration((long) ((bbd.getIntrinsicWidth() * imageScale - AdUpdater.screenWidth) * 30));
			}else{
				scrollAnimator.setDuration((long) ((bbd.getIntrinsicWidth() * imageScale - AdUpdater.screenWidth) * 9));

			}
		}
		
		
		// Guards against restarting a pan that is already running when this method is called
		// again.
		if (!scrollAnimator.isRunning()) {
			scrollAnimator.start();
		}
		new DelayedMessageThread(this).start();
	}

	/*
	 * 加载广告：读取数据库记录、准备图片资源，最后通过UI线程更新显示。
	 * Callback在UI更新完成后执行。
	 */
	public final void loadAd(Context context, Cursor cursor, Callback callback) {
		
		// The bitmaps now on screen are kept so showAd can recycle them once the new ones are set.
		if (accelImage.getDrawable() != null)
			imageBitmap = ((BitmapDrawable) accelImage.getDrawable()).getBitmap();
		if (blurImage.getDrawable() != null)
			blurBitmap = ((BitmapDrawable) blurImage.getDrawable()).getBitmap();

		try {
			htmlScript = "";

			adId = -1;
			fileName = null;

			AdDatabase dbx = AdDatabase.getInstance(context);
			int leftcnt = 0;
			int rightCount = 0;
			while (cursor != null && cursor.moveToNext()) {
				adId = cursor.getInt(cursor.getColumnIndexOrThrow("adid"));
				fileName = cursor.getString(cursor.getColumnIndexOrThrow("adfilename"));
				blurFileName = cursor.getString(cursor.getColumnIndexOrThrow("blurfilename"));
				website = cursor.getString(cursor.getColumnIndexOrThrow("website"));
				adType = cursor.getString(cursor.getColumnIndexOrThrow("adtype"));
				leftcnt = cursor.getInt(cursor.getColumnIndexOrThrow("leftcnt"));
				rightCount = cursor.getInt(cursor.getColumnIndexOrThrow("rightcnt"));
				adName = cursor.getString(cursor.getColumnIndexOrThrow("adname"));

				// The text flag is read by column position 14 rather than by name, so it depends
				// on the filelist column order.
				if (cursor.getInt(14) == 1) {
					showText = true;
				} else {
					showText = false;
				}
				text1 = cursor.getString(cursor.getColumnIndexOrThrow("text1"));
				text2 = cursor.getString(cursor.getColumnIndexOrThrow("text2"));

				timeLocation = cursor.getString(cursor.getColumnIndexOrThrow("timelocation"));
				tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));

				if (cursor.getInt(cursor.getColumnIndexOrThrow("showshadow")) == 1) {
					showShadow = true;
				} else {
					showShadow = false;
				}

				// The top bar background is kept only when both text and shadow are on.
				if (!showText || !showShadow) {
					topBar.setBackgroundDrawable(null);
				}

				if (cursor.getString(cursor.getColumnIndexOrThrow("script")) != null) {
					// The script is read by position 9. Double quotes are removed and each literal
					// backslash-n pair in the stored text becomes a space, so the script fits on
					// one line inside the HTML.
					htmlScript = cursor.getString(9).replaceAll("\"", "").replaceAll("\\\\n", " ");
				} else {
					htmlScript = "function getMoney(cnt,opttype,optcnt){return 0; }";
				}

				leftType = cursor.getString(cursor.getColumnIndexOrThrow("lefttype"));
				telNumber = cursor.getString(cursor.getColumnIndexOrThrow("telnumber"));
			}

			System.out.println("adid" + adId);
			if (cursor != null) {
				cursor.close();
			}

			// Also covers an empty cursor, since htmlScript was reset to "" before the loop.
			if (htmlScript.equals("")) {
				htmlScript = "function getMoney(cnt,opttype,optcnt) {return 0; }";
			}

			Message msg = uiHandler.obtainMessage();
			msg.arg1 = 6;
			msg.sendToTarget();
			// jssetValue passes getMoney's result to window.obj.setValue; "obj" is the interface
			// name registered in showAd. With leftcnt 3 and rightcnt 2 the call is
			// getMoney(5,'left',3).
			htmlScript += "function jssetValue(){window.obj.setValue(getMoney(" + (rightCount + leftcnt) + ",'left'," + leftcnt + "))}";
			htmlScript = "<html>" + "<head>" + "<script type='text/javascript'>" + htmlScript + "</script>" + "</head>" + "<body onload='jssetValue()'></body>" + "</html>";

			try {
				//获取文件的逻辑路径
				if (fileName != null) {
					// Stored names are relative, so both are made absolute under the local
					// directory before any file check.
					fileName = AdUpdater.getLocalDir() + "/" + fileName;
					blurFileName = AdUpdater.getLocalDir() + "/" + blurFileName;

					//将文件转换成Uri
					try {
						// The explicit exists check turns a missing file into a
						// FileNotFoundException so the catch below can drop the stale row.
						if (!new File(fileName).exists())
							throw new FileNotFoundException(fileName);
						imageUri = Uri.fromFile(new File(fileName));
						blurUri = Uri.fromFile(new File(blurFileName));
					} catch (Exception e) {
						e.printStackTrace();
						// If the row still exists, it is deleted only for a missing file, and a
						// new ad is loaded by recursion; the return skips the rest of this call.
						// If the row is gone, a built-in image is used.
						Cursor c2 = dbx.query("select * from filelist where adid=" + adId);
						if (c2.getCount() > 0) {
							c2.close();
							if (e instanceof FileNotFoundException) {
								dbx.execSQL("delete from filelist where adid=" + adId);
							}
							Cursor newAdCursor = queryAdCursor(context);
							loadAd(context, newAdCursor, callback);
							return;
						} else {
							c2.close();
						}
						int []defaults = pickDefaultImageIds();
						Resources resources = context.getResources();						
						imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
								+ resources.getResourcePackageName(defaults[0]) + '/'
								+ resources.getResourceTypeName(defaults[0]) + '/'
								+ resources.getResourceEntryName(defaults[0]));
						blurUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
								+ resources.getResourcePackageName(defaults[1]) + '/'
								+ resources.getResourceTypeName(defaults[1]) + '/'
								+ resources.getResourceEntryName(defaults[1]));

						adId = Integer.MIN_VALUE;
					}
				} else {
					int []defaults = pickDefaultImageIds();
					Resources resources = context.getResources();
					imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ resources.getResourcePackageName(defaults[0]) + '/'
							+ resources.getResourceTypeName(defaults[0]) + '/'
							+ resources.getResourceEntryName(defaults[0]));
					blurUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ resources.getResourcePackageName(defaults[1]) + '/'
							+ resources.getResourceTypeName(defaults[1]) + '/'
							+ resources.getResourceEntryName(defaults[1]));

					adId = Integer.MIN_VALUE;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Last fallback for any path that left imageUri null: the row, if present, is
				// deleted and a built-in image is used.
				if (imageUri == null) {
					Cursor c2 = dbx.query("select * from filelist where adid=" + adId);
					if (c2.getCount() > 0) {
						dbx.execSQL("delete from filelist where adid=" + adId);
					}
					c2.close();
					int []defaults = pickDefaultImageIds();
					Resources resources = context.getResources();
					imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ resources.getResourcePackageName(defaults[0]) + '/'
							+ resources.getResourceTypeName(defaults[0]) + '/'
							+ resources.getResourceEntryName(defaults[0]));
					blurUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ resources.getResourcePackageName(defaults[1]) + '/'
							+ resources.getResourceTypeName(defaults[1]) + '/'
							+ resources.getResourceEntryName(defaults[1]));

					adId = Integer.MIN_VALUE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			int []defaults = pickDefaultImageIds();
			Resources resources = context.getResources();
			imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ resources.getResourcePackageName(defaults[0]) + '/'
					+ resources.getResourceTypeName(defaults[0]) + '/'
					+ resources.getResourceEntryName(defaults[0]));
			blurUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ resources.getResourcePackageName(defaults[1]) + '/'
					+ resources.getResourceTypeName(defaults[1]) + '/'
					+ resources.getResourceEntryName(defaults[1]));

			adId = Integer.MIN_VALUE;
		}

		// Bounds-only decodes fill outWidth and outHeight without allocating pixels, so dimensions
		// are known before the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = true;
		decodeUri(imageUri, options);
		decodeUri(blurUri, options2);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;

		blurWidth = options2.outWidth;
		blurHeight = options2.outHeight;

		BitmapFactory.Options bop = new BitmapFactory.Options();
		blurDecoded = decodeUri(blurUri, bop);

		// e.g. 1600 x 1200 gives a ratio of 1.33, wide enough to be panned.
		imageRatio = options.outWidth * 1.0f / options.outHeight;
		blurRatio = options2.outWidth * 1.0f / options2.outHeight;

		try {
			//保证已经初始化的屏幕高度及宽度
			if (AdUpdater.screenHeight == 0) {
				AdUpdater.initScreenMetrics(this.context);
			}
			//图片缩放比例，即原来的高度的缩放多少倍至屏幕高度
			imageScale = AdUpdater.screenHeight * 1.0f / imageHeight;

			//图片较宽时缩小一半，减少decode后的文件大小
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// Images at least 1.3 screen widths wide are decoded at half size, e.g. 1600 /
				// 1080 = 1.48 gives 800 x 600 pixels.
				if (imageWidth * 1.0f / AdUpdater.screenWidth >= 1.3) {
					opt.inSampleSize = 2;
				} else {
					opt.inSampleSize = 1;
				}
				imageDecoded = decodeUri(imageUri, opt);
			} catch (Throwable tr) {
				//之前的内存不足，不得不放弃
				loadAd(context, cursor, callback);
				return;
			}
			// View changes are posted to uiHandler; callback goes with the runnable so it runs
			// after the UI step.
			uiHandler.post(new PostInitImageRunnable(this, context, callback));
		} catch (Exception e) {
			Log.v("hello", "", e);
		}
		// This arg1 = 2 message is sent on every path that reaches the end, including after an
		// exception logged above.
		Message msg = uiHandler.obtainMessage();
		msg.arg1 = 2;
		msg.sendToTarget();
	}

	// 打包的背景图（android.resource）从资源解码，其余从文件解码
	private Bitmap decodeUri(Uri uri, BitmapFactory.Options opt) {
		if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
			Resources res = context.getResources();
			return BitmapFactory.decodeResource(res, res.getIdentifier(uri.getLastPathSegment(), "drawable", uri.getAuthority()), opt);
		}
		return BitmapFactory.decodeFile(uri.getPath(), opt);
	}

	/*
	 * 完成对广告的显示，显示完成后执行callback。
	 */
	public final void showAd(final Callback callback) {
		final int btnCount = buttonRow.getChildCount();
		for (int ii = 0; ii < btnCount; ii++) {
			View showBtn = buttonRow.getChildAt(ii);
			showBtn.setX(AdUpdater.screenWidth);
			showBtn.setAlpha(1.0f);
		}

		bottomBar.setVisibility(View.GONE);
		//计算时间和日期
		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, so January is stored as 0 and shown as 1; day and month have
		// no leading zero.
		int month = calendar.get(Calendar.MONTH) + 1;// 注意此处，月份从0开始计数；
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String dateString = year + "-" + month + "-" + day;
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value appends the
		// matching Chinese weekday.
		switch (week) {
			case 1 :
				dateString += " 周日";
				break;
			case 2 :
				dateString += " 周一";
				break;
			case 3 :
				dateString += " 周二";
				break;
			case 4 :
				dateString += " 周三";
				break;
			case 5 :
				dateString += " 周四";
				break;
			case 6 :
				dateString += " 周五";
				break;
			case 7 :
				dateString += " 周六";
				break;
		}
		dateText.setText(dateString);

		if (text1 == null || text1.equals("")) {
			textLine1.setVisibility(View.GONE);
			textLine1.setText("");
			rootLayout.findViewById(R.id.line1).setVisibility(View.GONE);
		} else {
			textLine1.setText(text1);
			textLine1.setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.line1).setVisibility(View.VISIBLE);
		}

		if (text2 == null || text2.equals("")) {
			textLine2.setText("");
			textLine2.setVisibility(View.GONE);
			rootLayout.findViewById(R.id.line2).setVisibility(View.GONE);
		} else {
			textLine2.setText(text2);
			textLine2.setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.line2).setVisibility(View.VISIBLE);
		}

		// A new WebView is built for each ad; JavaScript and the "obj" interface let the page's
		// onload handler hand its getMoney value to WebViewHolder.
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setSaveEnabled(false);
		webView.addJavascriptInterface(new WebViewHolder(webView, this), "obj");
		webView.loadData(htmlScript, "text/html", "utf-8");

		// Both images start scrolled to half the overflow, which centres them, e.g. 1600 * 1.6 -
		// 1080 = 1480 gives scrollX 740; portrait images start at 0.
		float maxOff = imageWidth * imageScale - AdUpdater.screenWidth;
		if (imageRatio < 0.7f) {
			maxOff = 0;
		}

		accelImage.setScrollX((int) (maxOff / 2));
		blurImage.setScrollX((int) (maxOff / 2));
		blurImage.setVisibility(View.INVISIBLE);

		if (showText) {
			buttonRow.setVisibility(View.VISIBLE);
		} else {
			buttonRow.setVisibility(View.GONE);
		}

		// The header image is hidden for sites that match this marker check and shown otherwise.
		if (website.indexOf("weifenmian") > 0) {
			rootLayout.findViewById(R.id.imageHeader).setVisibility(View.GONE);
		} else {
			rootLayout.findViewById(R.id.imageHeader).setVisibility(View.VISIBLE);
		}
		// New bitmaps are set before the old ones are recycled further down, so the views never
		// draw a recycled bitmap.
		blurImage.setImageBitmap(blurDecoded);
		accelImage.setImageBitmap(imageDecoded);

		// The blur layer is visible but fully transparent, so its alpha alone controls how much
		// blur shows.
		blurImage.setImageAlpha(0);
		blurImage.setVisibility(View.VISIBLE);

		sensorManager.unregisterListener(sensorListener);

		BitmapDrawable bd = (BitmapDrawable) accelImage.getDrawable();
		Matrix drawMatrix = new Matrix(accelImage.getImageMatrix());
		if (bd != null) {
			// The scale is computed again from the decoded drawable, which may be half size. A 600
			// px tall sampled bitmap on a 1920 px screen gives 3.2. Zeroing the X translation
			// (index 2) leaves horizontal position to scrollX.
			imageScale = AdUpdater.screenHeight * 1.0f / bd.getIntrinsicHeight();
			Log.v("matixscale", "" + imageScale);
			drawMatrix.setScale(imageScale, imageScale);
			float []p = new float[9];
			drawMatrix.getValues(p);
			p[2] = 0;
			drawMatrix.setValues(p);
			accelImage.setImageMatrix(drawMatrix);
			accelImage.postInvalidate();
		}

		//调整模糊图片的显示比例
		bd = (BitmapDrawable) blurImage.getDrawable();
		if (bd != null) {
			drawMatrix = new Matrix(blurImage.getImageMatrix());
			// The blur image gets its own scale because its decoded height can differ from the
			// main image's.
			blurScale = AdUpdater.screenHeight * 1.0f / bd.getIntrinsicHeight();
			drawMatrix.setScale(blurScale, blurScale);
			float []p = new float[9];
			drawMatrix.getValues(p);
			p[2] = 0;
			drawMatrix.setValues(p);
			blurImage.setImageMatrix(drawMatrix);
			blurImage.postInvalidate();
		}

		if (money > 0) {
			moneyIcon.setVisibility(View.VISIBLE);
			moneyIcon.setImageDrawable(AdUtils.getIconDrawable(context, money, showShadow));
		} else {
			moneyIcon.setVisibility(View.GONE);
		}

		Message msgTime = uiHandler.obtainMessage();
		msgTime.arg1 = 2;
		msgTime.sendToTarget();

		textLine1.setTextColor(ColorStateList.valueOf(Color.WHITE));
		textLine2.setTextColor(ColorStateList.valueOf(Color.WHITE));
		dateText.setTextColor(ColorStateList.valueOf(Color.WHITE));

		if (AdUpdater.screenWidth == 0) {
			AdUpdater.initScreenMetrics(context);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AdUpdater.screenWidth, AdUpdater.screenHeight);
		shadowLayer.setLayoutParams(layoutParams);
		// The shadow layer is sized to the screen and moved up by its full height so it starts
		// just above the visible area; shadowOffset is static so other classes read the same
		// distance.
		shadowOffset = AdUpdater.screenHeight;
		shadowLayer.setY(-shadowOffset);
		shadowLayer.postInvalidate();

		//重新初始化滑动图和滑动文字图
		topOffset = ((BitmapDrawable) topSlideImage.getDrawable()).getIntrinsicHeight();
		bottomOffset = bottomSlideImage.getDrawable().getIntrinsicHeight();
		topSlideImage.scrollTo(0, (int) topOffset);
		bottomSlideImage.scrollTo(0, -(int) bottomOffset);

		if (imageBitmap != null && !imageBitmap.isRecycled()) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			blurBitmap.recycle();
			blurBitmap = null;
		}
		
		// Asks the VM to collect the recycled bitmaps at once; the platform may ignore the
		// request.
		System.runFinalization();
		System.gc();

		tipText.setVisibility(View.GONE);
		// The tip text is filled in but stays hidden until shown elsewhere.
		tipText.setText(loadTipText());

		// The callback runs only after every view and field above has been updated.
		if (callback != null) {
			callback.run();
		}
	}
	//提示消息
	public final void showMessage(String msg) {
		// The message stays visible until the HideDelayThread started below acts on it.
		messageText.setVisibility(View.VISIBLE);
		messageText.setText(msg);
		new HideDelayThread(this).start();
	}

	/**
	 * Stops the sensor and the tip, unregisters both receivers, then plays one 10 ms fade shared
	 * by five views. Unregistering a receiver that is not registered throws, and the empty catch
	 * absorbs that. AdShowAnimationListener receives next to choose what follows the fade.
	 */
	public final void dismiss(boolean next) {
		sensorManager.unregisterListener(sensorListener);
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(10);
		alphaAnim.setRepeatCount(0);
		alphaAnim.setFillAfter(true);
		hideTip();
		try {
			context.getApplicationContext().unregisterReceiver(timeReceiver);
			context.getApplicationContext().unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
		}
		alphaAnim.setAnimationListener(new AdShowAnimationListener(this, next));
		accelImage.startAnimation(alphaAnim);
		timeText.startAnimation(alphaAnim);
		dateText.startAnimation(alphaAnim);
		textLine1.startAnimation(alphaAnim);
		textLine2.startAnimation(alphaAnim);
	}

	/**
	 * Logs a "show" and a "down" event, increments showcnt, prunes expired ads, then moves to the
	 * next ad in adid order with wrap-around. With ids 3, 7 and 9 and adId 7 it picks 9; with adId
	 * 9 it falls back to 3. Sites matching the marker stay in their own group; the others are
	 * limited to the same adType and also replay the entrance animation.
	 */
	public final void showNextAd() {
		try {
			opType = "show";
			AdDatabase dbx = AdDatabase.getInstance(context);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dbx.execSQL("insert into showlist(adid,opttype,showtime)values(" + adId
					+ ",'" + opType + "','" + sf.format(new Date()) + "')");
			// With opType "show" the column updated is showcnt.
			dbx.execSQL("update filelist set " + opType + "cnt=" + opType + "cnt+1 where adid=" + adId);

			opType = "down";
			dbx.execSQL("insert into showlist(adid,opttype,showtime)values(" + adId + ",'" + opType + "','" + sf.format(new Date()) + "')");

			AdUtils.removeExpiredAds(context);

			RefreshCallback rc = new RefreshCallback(this);

			if (website.indexOf("weifenmian") >= 0) {
				Cursor c2 = dbx.query("select * from filelist where adid>" + adId + " and website like '%weifenmian%' order by adid limit 1");
				if (c2.getCount() > 0) {
					new CursorQueryThreadA(this, c2, rc).start();
				} else {
					c2.close();
					c2 = dbx.query("select * from filelist where adid<>" + adId + " and website like '%weifenmian%' order by adid limit 1");
					if (c2.getCount() > 0) {
						new CursorQueryThreadB(this, c2, rc).start();
					} else {
						c2.close();
						showMessage("没有其它的同类型图片");
					}
				}
			} else {
				Cursor c2 = dbx.query("select * from filelist where adid>" + adId
						+ " and website not like '%weifenmian%' and adtype='" + adType
						+ "' order by adid limit 1");
				if (c2.getCount() > 0) {
					new CursorQueryThreadC(this, c2, rc).start();
					playEntranceAnimation();
				} else {
					c2.close();
					c2 = dbx.query("select * from filelist where adid<>" + adId
							+ " and website not like '%weifenmian%' and adtype='" + adType + "' order by adid limit 1");
					if (c2.getCount() > 0) {
						new CursorQueryThreadD(this, c2, rc).start();
						playEntranceAnimation();
					} else {
						c2.close();
						showMessage("没有其它的同类型图片");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * With useBitmapCapture, the shown bitmap is scaled to screen height and a screen-sized window
	 * is cut at the current scrollX and the matrix's Y translation. Unless the marker matches, the
	 * header and top bar drawing caches are painted over it. Otherwise the source image is decoded
	 * again.
	 */
	public final Bitmap captureShareBitmap() {
		Bitmap result;
		if (useBitmapCapture) {
			// Matrix的九个值为  0  1  2  3  4  5  6  7  8
			//缩放：0｜4和偏移：2｜5
			Matrix drawMatrix1 = accelImage.getImageMatrix();
			float currentValues[] = new float[9];
			drawMatrix1.getValues(currentValues);

			/* 计算截图因为滚动时创建的偏移量补偿 */
			CropRect crop = new CropRect(this);
			crop.left = accelImage.getScrollX();
			//垂直偏移量，垂直方向上可看到的图片距图片顶部的高度
			crop.top = currentValues[5];//垂直偏移
			crop.right = crop.left + AdUpdater.screenWidth;
			crop.bottom = crop.top + AdUpdater.screenHeight;

			Bitmap bitmap = ((BitmapDrawable) accelImage.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);//复制Bitmap 
			Matrix matrix = new Matrix();
			// e.g. an 800 x 600 bitmap on a 1080 x 1920 screen gets scale 3.2 and becomes 2560 x
			// 1920; with scrollX 740 the crop spans x 740 to 1820.
			float imageCropScale = AdUpdater.screenHeight * 1.0f / bitmap.getHeight();
			matrix.setScale(imageCropScale, imageCropScale);// 缩放比例
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);//调整图片大小
			bitmap.getHeight();
			// The right edge is clamped to the scaled width so the crop never reaches past the
			// bitmap's right side.
			crop.right = Math.min(crop.right, bitmap.getWidth());

			result = Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top, (int) (crop.right - crop.left),
					(int) (crop.bottom - crop.top));
			if (website.indexOf("weifenmian") < 0) {
				Canvas canvas = new Canvas(result);
				//创建缓存、获得Bitmap
				topBar.setDrawingCacheEnabled(true);
				topBar.buildDrawingCache();
				Bitmap topBarBitmap = topBar.getDrawingCache();

				ImageView logoImage = (ImageView)rootLayout.findViewById(R.id.imageHeader);
				logoImage.setDrawingCacheEnabled(true);
				logoImage.buildDrawingCache();
				Bitmap tmplogoBg = logoImage.getDrawingCache();

				Paint paint = new Paint();
				canvas.drawBitmap(tmplogoBg,0, 0, paint);
				if (topBarBitmap != null)
					canvas.drawBitmap(topBarBitmap, 0, 0, paint);//画bitmap

				topBar.setDrawingCacheEnabled(false);//禁用Cache
			}
		} else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Sources wider than 1.5 screen widths are decoded at half size.
			if (imageWidth > AdUpdater.screenWidth * 1.5) {
				opt.inSampleSize = 2;
			} else {
				opt.inSampleSize = 1;
			}
			result = decodeUri(imageUri, opt);
		}
		return result;
	}

	/**
	 * Names the file from the current second, so two saves within one second use the same name.
	 * The bitmap is written as PNG, where the quality argument of 0 has no effect. Write failures
	 * are only logged, and the file is still added to the gallery and returned.
	 */
	public final File saveScreenshot() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
		File dest = new File(AdUpdater.getSaveDir() + "/hello_" + sf.format(new Date()) + ".jpg");//保存的文件名
		FileOutputStream outputStream = null;

		try {
			Bitmap shareBitmap = captureShareBitmap();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			shareBitmap.compress(Bitmap.CompressFormat.PNG, 0, out);//将图片压缩到流中
			byte[] buffer = out.toByteArray(); //分配字节数据
			if(!dest.exists()){
				dest.createNewFile();
			}
			
			outputStream = new FileOutputStream(dest);
			FileChannel outputChannel = outputStream.getChannel();
			outputChannel.write(ByteBuffer.wrap(buffer));// 将字节流写入文件
			outputChannel.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		AdUtils.addImageToGallery(dest.getPath(), context.getApplicationContext());//保存图片到图片库
		return dest;
	}

	/**
	 * Copies a built-in lock image into the local directory once and returns its file URI. It
	 * expects fileName to hold the index set by pickDefaultImageIds. For any other value
	 * Integer.valueOf throws inside the try, the error is only logged, and the URI of a file that
	 * was never written is returned.
	 */
	public final Uri copyLockBackground() {
		
		
		InputStream bis = null;
		FileOutputStream bos = null;
		
		int[] defaultImageIds = new int[] {
				2130837696,
				2130837697,
		};
		
		// Copies are cached by name: fileName "1" gives "lockback11", and an existing copy is
		// reused without reading the resource.
		File finalDestFile = new File(AdUpdater.getLocalDir() + "/lockback" + fileName + "1");
		//判断是否已经存在
		if(finalDestFile.exists()){
			return Uri.fromFile(finalDestFile);
		}else{
			try {
				bis = context.getResources().openRawResource(defaultImageIds[Integer.valueOf(fileName)]);
				bos = new FileOutputStream(finalDestFile);
				byte[] buf = new byte[8192];
				int len;
				while((len = bis.read(buf)) != -1){
					bos.write(buf, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(bos!=null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bis != null){
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}	
			return Uri.fromFile(finalDestFile);
		}
	}
	
	com.sina.weibo.sdk.api.a.f weiboApi = null;
	/**
	 * Sharing only goes on when both of weiboApi's boolean checks pass. When weiboApi.c() returns
	 * at least 10351, a message with text and image is sent, otherwise an image-only message. The
	 * share is logged in showlist as "wb", and BlankActivity is finished in every outcome except
	 * when the first check fails.
	 */
	public final void shareToWeibo() {

		// 检查微博客户端环境
		try {
			if (weiboApi.a(true)) {
				weiboApi.d();
				if(weiboApi.b()){
					if (weiboApi.c() >= 10351) {
						com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
						TextObject txt = new TextObject();
						// Null caption lines become empty strings, so the text is always line1, a
						// newline, then line2, followed by the website.
						String legalText = (text1 == null ? "" : text1) + "\n" + (text2 == null ? "" : text2);
						String fullText = "「来自安卓手机APP:微封面」 " + legalText + " " + website;
						txt.g = fullText;
						weiboMessage.a_3 = txt;
						weiboMessage.b = buildImageObject();
						com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
						request.a = String.valueOf(System.currentTimeMillis());
						request.b = weiboMessage;
						weiboApi.a(request);
					} else {
						com.sina.weibo.sdk.api.h imageMessage = new com.sina.weibo.sdk.api.h();
						imageMessage.a_3 = buildImageObject();
						com.sina.weibo.sdk.api.a.g request = new com.sina.weibo.sdk.api.a.g();
						request.a = String.valueOf(System.currentTimeMillis());
						request.b = imageMessage;
						weiboApi.a(request);
					}

					AdDatabase dbx = AdDatabase.getInstance(context);
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					dbx.execSQL("insert into showlist(adid,opttype,showtime)values(" + adId
							+ ",'wb" /* weibo */+ "','" + sf.format(new Date()) + "')");

					if (BlankActivity.instance != null) {
						BlankActivity.instance.finish();
					}
				}else{
					showMessage("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
					if (BlankActivity.instance != null) {
						BlankActivity.instance.finish();
					}
				}
			}
		} catch (com.sina.weibo.sdk.b.e e) {
			e.printStackTrace();
			showMessage(e.getMessage());
			if (BlankActivity.instance != null) {
				BlankActivity.instance.finish();
			}
		}
	}

	/**
	 * The shared image is whatever captureShareBitmap returns, so it follows the same
	 * useBitmapCapture choice.
	 */
	private ImageObject buildImageObject() {
		ImageObject imageObject = new ImageObject();
		imageObject.a(captureShareBitmap());
		return imageObject;
	}

	/**
	 * Picks a random tip shown fewer than five times; this method does not raise its showcnt.
	 * tipId ends as the picked row's id, or -1 when no row or an empty text was found.
	 */
	private String loadTipText() {
		String returnValue = "";
		Cursor cursor = AdDatabase.getInstance(context).query(
				"select * from locktip where showcnt<5  order by RANDOM() limit 1");
		while (cursor.moveToNext()) {
			tipId = cursor.getInt(cursor.getColumnIndex("id"));
			returnValue = cursor.getString(cursor.getColumnIndex("tiptext"));
		}
		if (returnValue.equals("")) {
			tipId = -1;
		}
		cursor.close();
		return returnValue;
	}

	public final void startTipAnimation() {
		tipImage.setVisibility(View.VISIBLE);
		tipVisible = true;
		Drawable leftLockDrawable = context.getResources().getDrawable(2130837504);
		// Sets the horizontal range of the hint: a 1080 px screen and a 120 px drawable give
		// maxWidth 960 and maxOffX (320 - 50) * 0.9 = 243.
		int maxWidth = AdUpdater.screenWidth - leftLockDrawable.getIntrinsicWidth();
		int maxOffX = (int) ((maxWidth / 3 - 50) * 0.9);

		// The four animator sets are built only once, with the range from the first call. alphaIE
		// and alphaR are each shared by two sets.
		if (enterAnimSet == null) {
			enterAnimSet = new AnimatorSet();
			leftAnimSet = new AnimatorSet();
			rightAnimSet = new AnimatorSet();
			tipAnimSet = new AnimatorSet();
			ImageCycleListener cycleListener = new ImageCycleListener(this);
			// Fourteen keyframes make thirteen equal steps, so the hint fades in over the first
			// thirteenth (about 154 ms of 2000), holds, then fades out over the last thirteenth.
			ObjectAnimator alphaIE = ObjectAnimator.ofFloat(tipImage, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f,
					1f, 1f, 1f, 1f, 1f, 1f, 0f);
			alphaIE.setDuration(2000);
			ObjectAnimator alphaR = ObjectAnimator.ofFloat(tipImage, "alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f,
					1f, 1f, 1f, 1f, 1f, 1f, 0f);
			alphaR.setDuration(800 * 2);
			ObjectAnimator tranE = ObjectAnimator.ofFloat(tipImage, "translationX", maxOffX * 1, -maxOffX * 1);
			tranE.setDuration(2000);
			ObjectAnimator tranIE = ObjectAnimator.ofFloat(tipImage, "translationX", -maxOffX * 1, maxOffX * 1);
			tranIE.setDuration(2000);

			ObjectAnimator transR = ObjectAnimator.ofFloat(tipImage, "translationY", -maxOffX * 1.6f, 0);
			transR.setDuration(800 * 2);

			ObjectAnimator transR2 = ObjectAnimator.ofFloat(tipImage, "translationY", 0, -maxOffX * 1.6f);
			transR2.setDuration(800 * 2);

			// When Build.MODEL contains the checked model name, every tip animation runs fifteen
			// times longer.
			if (Build.MODEL.indexOf("Coolpad") >= 0) {
				alphaIE.setDuration(alphaIE.getDuration() * 15);
				alphaR.setDuration(alphaR.getDuration() * 15);
				tranE.setDuration(tranE.getDuration() * 15);
				tranIE.setDuration(tranIE.getDuration() * 15);
				transR2.setDuration(transR2.getDuration() * 15);
				transR.setDuration(transR.getDuration() * 15);
			}

			enterAnimSet.addListener(cycleListener);
			enterAnimSet.playTogether(alphaIE, tranE);
			leftAnimSet.addListener(cycleListener);
			leftAnimSet.playTogether(alphaIE, tranIE);
			rightAnimSet.addListener(cycleListener);
			rightAnimSet.playTogether(alphaR, transR2);
			tipAnimSet.addListener(cycleListener);
			tipAnimSet.playTogether(alphaR, transR);
		}
		System.out.println("call start tip animator");
		// A new cycle starts only when none of the four sets is running; the image and the "left"
		// tag are reset first.
		if (!enterAnimSet.isRunning() && !leftAnimSet.isRunning() && !rightAnimSet.isRunning() && !tipAnimSet.isRunning()) {
			tipImage.setImageResource(2130837505);
			tipImage.setTag("left");
			enterAnimSet.start();
			System.out.println("start tip animator!!!");
		}
	}

	/**
	 * Only hides the view and clears the flag; running animator sets are not stopped.
	 */
	public final void hideTip() {
		tipImage.setVisibility(View.GONE);
		tipVisible = false;
	}

	/**
	 * Static so other classes read the same distances; showAd sets all three for each ad.
	 */
	static float topOffset, bottomOffset, shadowOffset;
	
}
