/*
 * Runs a full-screen lock screen that shows a background picture taken from the local filelist
 * table, with a blurred copy, a date and time overlay, optional caption lines, a reward icon and
 * slide-in settings and share layers. onCreate wires the views and listeners, then asks
 * randomCursor for a weighted-random row and hands it to initImage, which loads the files, or a
 * bundled fallback pair, and sets the scale and pan fields. reflashBitmap later moves on to the
 * next row of the same kind. onResume sets opttype to "show" and records the start time; onPause
 * and onDestroy call saveOpt, which logs the impression and bumps the row's counter. The fields
 * that initImage fills (adid, website, script, bit_uri, whscale, matixscale) are read afterwards
 * by the share, save and animation methods.
 */
package com.welnelia.hellomobile;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.welnelia.hellomobile.ad.StatusBarHelper;
import com.welnelia.hellomobile.ad.StatusBarStyler;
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
import java.util.Random;

public class Lock2Activity extends Activity {
	/**
	 * Public static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Lock2Activity instance;
	ImageView smore;
	RelativeLayout settingLayer;
	/**
	 * Set to the screen height; the settings layer is parked at y = -settingLayerHeight, just
	 * above the visible area, until it is pulled down.
	 */
	static float settingLayerHeight;
	RelativeLayout innersettingLayer;
	HelloImageView topshare;
	HelloImageView bottomswitch;
	/**
	 * Intrinsic heights of the share and switch handle drawables; the views' content is scrolled
	 * by these amounts so the handles start hidden.
	 */
	static float topshareheight;
	static float bottomswitchheight;
	int[] sharelocation;
	RelativeLayout touchLayer;
	boolean scrollSetting = false;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	WebView wb;
	boolean vibrate;
	private Random random;
	String lefttype;
	/**
	 * Holds the row's reward script, which initImage wraps into an HTML page; saveOpt may rewrite
	 * the page and load it into wb.
	 */
	String script;
	/**
	 * In initImage this becomes the full path of the row's image file; on the bundled fallback,
	 * randomBG sets it to the chosen index as a string, which saveResToSdcard relies on.
	 */
	String filename;
	String blurfilename;
	TextView dateView, text1View, text2View, timeView;
	HelloRelativeLayout relativeLayout1;
	HelloImageView showView;
	HelloImageView showBlurView;
	String text1, text2;
	String timelocation;
	/**
	 * When true, the next onPause skips logging the impression and resets the flag, so one pause
	 * is not counted.
	 */
	public boolean sharepress;
	ImageView sqq, ssave, spyq, swb, swx;
	/**
	 * Either file URIs under AdUpdater.getLocalDir() or android.resource URIs that point at the
	 * bundled fallback drawables.
	 */
	Uri bit_uri, blur_uri;
	boolean showtime = false;
	boolean showshadow = false;
	/**
	 * Screen height divided by image height, so the picture fills the screen vertically; any extra
	 * width is panned by scrollX.
	 */
	float matixscale;
	float blur_matixscale;
	ShareClickListener3 sharelistener;
	IWXAPI api;
	/**
	 * Millisecond timestamps from onResume and onPause; a pause less than 100 ms after resuming is
	 * not logged.
	 */
	long start, end;
	/**
	 * The current row's id. initImage resets it to -1 before reading, and it becomes
	 * Integer.MIN_VALUE whenever a bundled fallback background is shown.
	 */
	int adid = Integer.MIN_VALUE;
	String telnumber;
	String website;
	String adname;
	PowerManager pm;
	int sensorLocation = 0;
	PowerManager.WakeLock mWakeLock;
	/**
	 * Used both as the showlist opttype value and as the prefix of a filelist counter column, so
	 * "show" updates showcnt.
	 */
	String opttype;
	String tags;
	/**
	 * One of the three category literals that randomCursor counts: 广告, 图片 and 本地 (local).
	 */
	String adtype = "图片";
	int bit_width;
	/**
	 * Width-to-height ratio of the loaded image; below 0.7 the image is treated as too narrow to
	 * pan horizontally.
	 */
	float whscale;
	float blur_whscale;
	int blur_width;
	int blur_height;
	int bit_height;
	/**
	 * The reward icon in moneyView is shown only when this is positive.
	 */
	int money;
	ImageView moneyView;
	ValueAnimator sensorAnimator;
	SensorEventListener sensorEventListener;
	private BroadcastReceiver timeChangeReceiver;
	LinearLayout timelayout;
	/**
	 * Final x position, in pixels, of each timelayout child; scrollTimeToLeft indexes it by child
	 * position, so it needs at least as many entries as timelayout has children.
	 */
	int[] timelayoutleftvalue;
	BroadcastReceiver mIntentReceiver;
	/**
	 * The bitmaps shown before a reload, kept so they can be recycled only after the new image has
	 * replaced them in the views.
	 */
	Bitmap old_bit_backGround, old_blur_backGround;
	RelativeLayout timeoutterlayout;
	/**
	 * Created in onCreate; messages carry their code in arg1 (for example UPDATETIME), not in
	 * what.
	 */
	public static Handler handler;
	protected static final byte UPDATETIME = 0x02;
	protected static final byte SWITCHSHAREBTN = 0x01;
	public boolean shareAminPress = false;
	/**
	 * Read from the shareShowTime preference; getShareBitmap composes the cropped screen with its
	 * overlays when true, and otherwise decodes the raw image file.
	 */
	boolean shareShowTime = true;// 是否展示时间
	boolean touching = false;
	ImageView checksharetuyu;
	TextView checksharetuyutext;
	private IntentFilter powerIntentFilter;
	ImageView setting_uselocalImageBtn;
	ImageView setting_showtuyuBtn;
	ImageView setting_wallpaperBtn;
	ImageView setting_moreBtn;
	ObjectAnimator powerAnimator;

	SensorManager mManager = null;
	Sensor mSensor = null;

	com.sina.weibo.sdk.api.a.f mWeiboShareAPI = null;

	ImageView topsharehandle;
	ImageView arrowtip;

	int borderwidth = 4;

	public static final int SAVESHARE = 8;

	protected static final int JIFENADD = 7;

	protected static final int UPDATEMONEY = 6;

	protected static final int ADDMONEY = 9;

	protected static final int HIDDENCIRCLE = 4;

	protected static final int DISPLAYSYSTEMLOCK = 5;

	public static final int HIDDENTIME = 10;

	int vibratortime = 50;

	boolean move = false;

	Vibrator vibratorService;

	boolean tipAnimatorRun = false;

	TextView tiptextView;

	public static final int OPENTAG = 0x0b;

	public static final int TIPNETERROR = 0x0c;

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * Id of the locktip row whose text is in tiptextView, or -1 when no tip was found.
	 */
	int tipid = -1;

	/**
	 * The four arrow-tip animation sets, built once on the first playTipAnimation call and sharing
	 * one listener.
	 */
	AnimatorSet set1, set2, set3, set4;

	/**
	 * Wraps the result of getShareBitmap in the SDK image object; both the single and the multi
	 * message senders use it.
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = getShareBitmap();
		imageObject.a(bitmap);
		return imageObject;
	}

	/**
	 * The share text is a fixed prefix, then text1, a newline, text2, a space and website. A null
	 * caption becomes empty, so text1 "A" with a null text2 yields prefix + "A\n " + website.
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();

		textObject.g = "「来自安卓手机APP:微封面」 " + (text1 == null ? "" : text1)
				+ "\n" + (text2 == null ? "" : text2) + " " + (website);
		return textObject;
	}

	/**
	 * Returns the number of filelist rows whose adtype equals the argument, or 0 if the query
	 * returns no row; the value is spliced into the SQL text, and callers here pass only fixed
	 * literals.
	 */
	private int getTypeCnt(String opttypestr) {
		int result = 0;

		AdDatabase adb = AdDatabase.getInstance(getApplicationContext());

		Cursor cursor = adb
				.query("select count(*) from filelist where adtype='" + opttypestr
						+ "'");
		// A count(*) query yields a single row; the loop simply keeps the last value read.
		while (cursor.moveToNext()) {

			result = cursor.getInt(0);

		}
		cursor.close();
		return result;
	}

	SharedPreferences sp;

	/**
	 * Sizes the settings layer to the full screen and its inner area to the screen minus the
	 * camera handle's height, then parks the layer above the screen and scrolls both handle images
	 * out of view. initImage calls it on every load, which undoes any dragging.
	 */
	private void initSettinglayer() {
		// A width of 0 means the metrics have not been read yet.
		if (AdUpdater.screenWidth == 0) {
			AdUpdater.initScreenMetrics(this);
		}
		LayoutParams localLayoutParams = new LayoutParams(
				AdUpdater.screenWidth, AdUpdater.screenHeight);
		settingLayer.setLayoutParams(localLayoutParams);

		localLayoutParams = new LayoutParams(AdUpdater.screenWidth,
				AdUpdater.screenHeight
						- topsharehandle.getDrawable().getIntrinsicHeight());
		findViewById(R.id.rlwt).setLayoutParams(localLayoutParams);
		settingLayerHeight = AdUpdater.screenHeight;
		settingLayer.setY(-settingLayerHeight);
		settingLayer.postInvalidate();

		topshareheight = ((BitmapDrawable) topshare.getDrawable())
				.getIntrinsicHeight();
		bottomswitchheight = bottomswitch.getDrawable().getIntrinsicHeight();
		// A positive scrollY moves the top handle's content up out of its bounds; a negative
		// scrollY moves the bottom one down.
		topshare.scrollTo(0, (int) topshareheight);
		bottomswitch.scrollTo(0, -(int) bottomswitchheight);
	}

	/**
	 * Picks one bundled background pair and puts the activity into fallback state: the captions
	 * are cleared and hidden, the time is shown without a shadow, and filename holds the index.
	 * The same index is used for the sharp and the blurred image so they match; on any exception
	 * the first pair is returned.
	 */
	private int[] randomBG() {
		int[] bgs;
		try {
			text1 = "";
			text2 = "";
			findViewById(R.id.timelayoutTopLayout).setVisibility(View.GONE);
			findViewById(R.id.timelayoutTopLayout2).setVisibility(View.GONE);
			this.showtime = true;
			this.showshadow = false;
			int[] backs1 = new int[] { R.drawable.lockback,
					R.drawable.lockback1 };
			int[] backs2 = new int[] { R.drawable.bluer, R.drawable.bluer1 };
			this.website = "http://www.lockscreen.example";
			if (random == null) {
				random = new Random();
			}

			// With two entries, i is 0 or 1.
			int i = random.nextInt(backs1.length);
			this.filename = ("" + i);
			bgs = new int[] { backs1[i], backs2[i] };

		} catch (Exception e) {
			bgs = new int[] { R.drawable.lockback, R.drawable.bluer };
		}

		return bgs;
	}

	/**
	 * Inserts a showlist row with adid, opttype and the current timestamp, increments the matching
	 * counter column in filelist, removes expired ads and starts the sync task if it is idle. For
	 * any opttype other than "show", it also reloads the script page with its callback renamed.
	 */
	private void saveOpt() {
		SimpleDateFormat sdf;
		try {
			AdDatabase adb = AdDatabase.getInstance(getApplicationContext());

			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			adb.execSQL("insert into showlist(adid,opttype,showtime)values("
					+ this.adid + ",'" + opttype + "','" + sdf.format(new Date())
					+ "')");

			ShowListSyncTask task = ShowListSyncTask
					.getInstance(getApplicationContext());

			// 更新次数
			adb.execSQL("update filelist set " + opttype + "cnt=" + opttype
					+ "cnt+1 where adid=" + adid);
			AdUtils.removeExpiredAds(getApplicationContext());
			// The sync task is shared through getInstance, so a second thread is started only when
			// the previous run has ended.
			if (!task.isRunning()) {
				new Thread(task).start();
			}

			if (!opttype.equals("show")) {
				// After the rename, the page's onload call to jssetValue invokes saveLocalMoney
				// instead of setValue.
				this.script = this.script.replaceAll("window.obj.setValue",
						"window.obj.saveLocalMoney");
				this.wb.loadData(this.script, "text/html", "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sits outside the try, so the analytics event is sent even when the database work throws.
		StatService.onEvent(this, "ad", adid + "_" + opttype, 1);
	}

	/**
	 * 发送多条消息
	 */
	private void sendMultiMessage() {

		// 初始化微博的分享消息
		com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
		// Builds a message carrying both the caption text and the share image, tags the request
		// with the current time in milliseconds, and passes it to the share API.
		weiboMessage.a_3 = getTextObj();
		weiboMessage.b = getImageObj();

		com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;

		mWeiboShareAPI.a(request);
	}

	/**
	 * 发送单条消息。
	 */
	private void sendSingleMessage() {

		// 初始化微博的分享消息
		com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
		// Image-only variant used when share2weibo takes the single-message branch.
		weiboMessage.a_3 = getImageObj();

		com.sina.weibo.sdk.api.a.g request = new com.sina.weibo.sdk.api.a.g();
		request.a = String.valueOf(System.currentTimeMillis());
		request.b = weiboMessage;

		mWeiboShareAPI.a(request);
	}

	/**
	 * The argument is not used.
	 */
	private void setTimeLayoutLlocation(String timelocation) {

		// handler must already exist; onCreate creates it before the first initImage, which
		// reaches this method.
		Message msg = handler.obtainMessage();
		msg.arg1 = UPDATETIME;
		msg.sendToTarget();

		// All three text views are forced to opaque white on every load.
		dateView.setTextColor(ColorStateList.valueOf(Color.rgb(255, 255, 255)));
		text1View.setTextColor(ColorStateList.valueOf(Color.rgb(255, 255, 255)));
		text2View.setTextColor(ColorStateList.valueOf(Color.rgb(255, 255, 255)));
	}

	/**
	 * Counts one more display of the current tip; randomTipText only picks tips with showcnt below
	 * 7, so a tip counted seven times is no longer offered.
	 */
	public void addTipTextShowCnt() {

		if (tipid != -1) {
			AdDatabase adb = AdDatabase.getInstance(this);
			adb.execSQL("update locktip set showcnt=showcnt+1 where id="
					+ this.tipid);
		}
	}

	/**
	 * Returns the type followed by the current millisecond count, or just the count when type is
	 * null.
	 */
	public String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.back_out);
	}

	/**
	 * 获得分享的Bitmap
	 * 
	 * @return
	 */
	public Bitmap getShareBitmap() {

		Bitmap sharebt = null;
		if (shareShowTime) {
			float[] values = new float[9];
			Matrix m1 = showView.getImageMatrix();
			m1.getValues(values);

			CoordinateHolder holder = new CoordinateHolder(this);
			// The holder keeps the crop rectangle: the horizontal scroll is its left edge.
			holder.left = showView.getScrollX();
			holder.top = 0;

			holder.right = AdUpdater.screenWidth + holder.left;
			holder.bottom = AdUpdater.screenHeight + holder.top;

			BitmapDrawable bm = (BitmapDrawable) showView.getDrawable();
			// A mutable copy, so that the drawable's own bitmap is never altered.
			sharebt = bm.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			Matrix newMatrix = new Matrix();
			// This local shadows the field of the same name; it is computed from the current
			// drawable, which may be a sub-sampled decode.
			float matixscale = AdUpdater.screenHeight * 1.0f / sharebt.getHeight();

			// 按屏幕高度缩放
			newMatrix.setScale(matixscale, matixscale);
			sharebt = Bitmap.createBitmap(sharebt, 0, 0, sharebt.getWidth(),
					sharebt.getHeight(), newMatrix, false);

			int offset = sharebt.getHeight() - AdUpdater.screenHeight;
			// Clamps the crop so it cannot run past the scaled width, for example when scrollX
			// plus the screen width exceeds it.
			holder.right = Math.min(holder.right, sharebt.getWidth());

			// 截屏
			sharebt = Bitmap.createBitmap(sharebt, (int) holder.left,
					(int) holder.top, (int) (holder.right - holder.left),
					(int) (holder.bottom - holder.top));

			// Overlays are drawn only when website does not contain the marker substring.
			if (this.website.indexOf("weifenmian") < 0) {
				Canvas canvas = new Canvas(sharebt);

				// 开启图层缓存,获取其他图层
				timeoutterlayout.setDrawingCacheEnabled(true);
				timeoutterlayout.buildDrawingCache();
				// 获取图层内容
				Bitmap overBt = timeoutterlayout.getDrawingCache();

				ImageView sharehandler = (ImageView) findViewById(R.id.watermark);
				sharehandler.setDrawingCacheEnabled(true);
				sharehandler.buildDrawingCache();
				Bitmap sharetop = sharehandler.getDrawingCache();

				Paint paint = new Paint();
				// The watermark is drawn first and the time layer over it, both at the crop's
				// origin.
				canvas.drawBitmap(sharetop, 0, 0, paint);
				canvas.drawBitmap(overBt, 0, 0, paint);

				// 关闭图层缓存
				timeoutterlayout.setDrawingCacheEnabled(false);
			}
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Images wider than 1.5 screen widths are decoded at half size: on a 1080-pixel
			// screen, a 2000-pixel-wide file exceeds 1620 and gets inSampleSize 2.
			if (bit_width > AdUpdater.screenWidth * 1.5) {
				opts.inSampleSize = 2;
			} else {
				opts.inSampleSize = 1;
			}
			sharebt = BitmapFactory.decodeFile(bit_uri.getPath(), opts);
		}
		return sharebt;

	}

	/**
	 * Loads the row under the cursor, or a bundled fallback when it has no row or its file is
	 * missing, into both image views. It also sets the date, captions, script page, scale and pan,
	 * recycles the previous bitmaps, runs the callback and posts UPDATETIME. It closes the cursor
	 * it is given.
	 */
	public void initImage(Context context, Cursor cursor,
			Callback loadimage_callback) {
		int childcount = timelayout.getChildCount();
		View v;
		for (int i = 0; i < childcount; i++) {
			v = timelayout.getChildAt(i);
			// Moving each child to x = screen width puts it just off the right edge, which is
			// where scrollTimeToLeft starts its slide.
			v.setX(AdUpdater.screenWidth);
		}

		calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January (0) becomes 1. Month and day are not
		// zero-padded in the string.
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);

		String str = year + "-" + month + "-" + date;
		// Appends the Chinese short weekday name after a space.
		switch (dayofweek) {
		case Calendar.SUNDAY:
			str += " 周日";
			break;
		case Calendar.MONDAY:
			str += " 周一";
			break;
		case Calendar.TUESDAY:
			str += " 周二";
			break;

		case Calendar.WEDNESDAY:
			str += " 周三";
			break;
		case Calendar.THURSDAY:
			str += " 周四";
			break;
		case Calendar.FRIDAY:
			str += " 周五";
			break;
		case Calendar.SATURDAY:
			str += " 周六";
			break;
		}
		dateView.setText(str);

		// The current bitmaps are remembered before the views get new images and are recycled only
		// after the swap.
		if (showView.getDrawable() != null)
			old_bit_backGround = ((BitmapDrawable) showView.getDrawable())
					.getBitmap();

		if (showBlurView.getDrawable() != null)
			old_blur_backGround = ((BitmapDrawable) showBlurView.getDrawable())
					.getBitmap();

		try {
			// These resets mean that a cursor with no rows leaves filename null and takes the
			// bundled path, with adid staying -1 until the fallback sets it.
			script = "";
			adid = -1;
			filename = null;

			int rightcnt = 0, leftcnt = 0;

			AdDatabase adb = AdDatabase.getInstance(context);
			// Every row is read, but only the last one's values remain; the callers' queries use
			// limit 1.
			while (cursor != null && cursor.moveToNext()) {
				adid = cursor.getInt(cursor.getColumnIndexOrThrow("adid"));

				filename = cursor.getString(cursor
						.getColumnIndexOrThrow("adfilename"));

				blurfilename = cursor.getString(cursor
						.getColumnIndexOrThrow("blurfilename"));

				website = cursor.getString(cursor
						.getColumnIndexOrThrow("website"));

				adtype = cursor.getString(cursor
						.getColumnIndexOrThrow("adtype"));

				leftcnt = cursor.getInt(cursor.getColumnIndexOrThrow("leftcnt"));
				rightcnt = cursor.getInt(cursor
						.getColumnIndexOrThrow("rightcnt"));

				adname = cursor.getString(cursor.getColumnIndexOrThrow("adname"));

				// A value of 1 at column position 14 posts the show runnable and sets showtime;
				// any other value hides the time layout.
				if (cursor.getInt(14) == 1) {
					timelayout.post(new ShowTimeLayoutRunnable(Lock2Activity.this));
					showtime = true;
				
				} else {
					timelayout
							.post(new HideTimeLayoutRunnable(Lock2Activity.this));
					showtime = false;
					
				}
				text1 = cursor
						.getString(cursor.getColumnIndexOrThrow("text1"));
				text2 = cursor
						.getString(cursor.getColumnIndexOrThrow("text2"));
				// The view updates are posted to the view queues, so they run after the fields
				// above have been set.
				text1View.post(new Text1RefreshRunnable(Lock2Activity.this));
				timelocation = cursor.getString(cursor
						.getColumnIndexOrThrow("timelocation"));
				tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));

				if (cursor.getInt(cursor.getColumnIndexOrThrow("showshadow")) == 1) {
					this.showshadow = true;

				} else {
					this.showshadow = false;
				}

				// The time layer's background is cleared unless both the time and the shadow are
				// on.
				if (!showtime || !showshadow) {
					timeoutterlayout.setBackgroundDrawable(null);

				}
				
				
				if (cursor.getString(cursor.getColumnIndexOrThrow("script")) != null) {
					// Strips double quotes and replaces each literal backslash-n pair with a
					// space, so the script can be embedded in the HTML string below.
					script = cursor.getString(9).replaceAll("\"", "")
							.replaceAll("\\\\n", " ");

				} else {
					script = "function getMoney(cnt,opttype,optcnt){return 0; }";
				}
				lefttype = cursor.getString(cursor.getColumnIndexOrThrow("lefttype"));
				telnumber = cursor.getString(cursor
						.getColumnIndexOrThrow("telnumber"));
			}

			System.out.println("adid" + adid);
			if (cursor != null) {
				cursor.close();
			}

			// Covers a cursor with no rows, where script is still the empty string from the reset.
			if (script.equals("")) {
				script = "function getMoney(cnt,opttype,optcnt) {return 0; }";
			}

			Message msg = handler.obtainMessage();
			msg.arg1 = UPDATEMONEY;
			msg.sendToTarget();

			// Appends a caller that passes the row's total swipe count, the fixed 'left' and
			// leftcnt to getMoney. With leftcnt 3 and rightcnt 2 this gives getMoney(5,'left',3);
			// with no row, both counts are 0.
			script += "function jssetValue(){window.obj.setValue(getMoney("
					+ (leftcnt+rightcnt) + ",'left'," + leftcnt + "))}";

			// The script sits in the page head, and the body's onload runs jssetValue once the
			// page is loaded.
			script = "<html><head><script type='text/javascript'>" + script
					+ "</script></head><body onload='jssetValue()'></body></html>";

			showView.post(new ShowViewRunnable(Lock2Activity.this));

			try {

				if (filename != null) {
					// Stored file names are relative to the local ad directory.
					filename = AdUpdater.getLocalDir() + "/" + filename;
					blurfilename = AdUpdater.getLocalDir() + "/" + blurfilename;
					try {
						// Only the sharp image's existence is checked; the blurred file's URI is
						// built without a check.
						if (!new File(filename).exists())
							throw new FileNotFoundException(filename);
						bit_uri = Uri.fromFile(new File(filename));
						blur_uri = Uri.fromFile(new File(blurfilename));

					} catch (Exception e) {
						e.printStackTrace();
						// 删除记录
						// 重新随机一条
						Cursor cursor2 = adb
								.query("select * from filelist where adid="
										+ adid);
						if (cursor2.getCount() > 0) {
							cursor2.close();
							if (e instanceof FileNotFoundException) {
								adb.execSQL("delete from filelist where adid="
										+ adid);
							}

							cursor = randomCursor(context);
							initImage(context, cursor, loadimage_callback);
							return;
						} else {
							cursor2.close();
						}

						// The row is already gone, so the bundled pair is shown instead, with adid
						// set to Integer.MIN_VALUE.
						int[] bg_Ids = randomBG();
						Resources r = context.getResources();
						bit_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://"
								+ r.getResourcePackageName(bg_Ids[0])
								+ "/"
								+ r.getResourceTypeName(bg_Ids[0])
								+ "/"
								+ r.getResourceEntryName(bg_Ids[0]));
						blur_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
								+ "://"
								+ r.getResourcePackageName(bg_Ids[1])
								+ "/"
								+ r.getResourceTypeName(bg_Ids[1])
								+ "/"
								+ r.getResourceEntryName(bg_Ids[1]));

						this.adid = Integer.MIN_VALUE;

					}

				} else {
					int[] bg_Ids = randomBG();

					Resources r = context.getResources();
					bit_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
							+ "://"
							+ r.getResourcePackageName(bg_Ids[0])
							+ "/"
							+ r.getResourceTypeName(bg_Ids[0])
							+ "/"
							+ r.getResourceEntryName(bg_Ids[0]));
					blur_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
							+ "://"
							+ r.getResourcePackageName(bg_Ids[1])
							+ "/"
							+ r.getResourceTypeName(bg_Ids[1])
							+ "/"
							+ r.getResourceEntryName(bg_Ids[1]));
					this.adid = Integer.MIN_VALUE;

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs after either branch: if no URI was resolved, any row for adid is deleted
				// and the bundled pair is used.
				if (bit_uri == null) {
					// 进行图像载入时出现异常,删除其记录
					Cursor cursor2 = adb
							.query("select * from filelist where adid=" + adid);
					if (cursor2.getCount() > 0) {
						adb.execSQL("delete from filelist where adid=" + adid);
					}
					cursor2.close();
					int[] bg_Ids = randomBG();
					Resources r = context.getResources();
					bit_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
							+ "://"
							+ r.getResourcePackageName(bg_Ids[0])
							+ "/"
							+ r.getResourceTypeName(bg_Ids[0])
							+ "/"
							+ r.getResourceEntryName(bg_Ids[0]));
					blur_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
							+ "://"
							+ r.getResourcePackageName(bg_Ids[1])
							+ "/"
							+ r.getResourceTypeName(bg_Ids[1])
							+ "/"
							+ r.getResourceEntryName(bg_Ids[1]));
					this.adid = Integer.MIN_VALUE;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Any failure while reading the cursor's columns also ends in the bundled pair.
			int[] bg_Ids = randomBG();
			Resources r = context.getResources();
			bit_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ r.getResourcePackageName(bg_Ids[0]) + "/"
					+ r.getResourceTypeName(bg_Ids[0]) + "/"
					+ r.getResourceEntryName(bg_Ids[0]));
			blur_uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
					+ r.getResourcePackageName(bg_Ids[1]) + "/"
					+ r.getResourceTypeName(bg_Ids[1]) + "/"
					+ r.getResourceEntryName(bg_Ids[1]));
			this.adid = Integer.MIN_VALUE;

		}

		File f = new File(bit_uri.getPath());
		BitmapFactory.Options bo = new BitmapFactory.Options();
		// With inJustDecodeBounds, only the dimensions are read and no pixel memory is allocated.
		bo.inJustDecodeBounds = true;

		BitmapFactory.Options bo2 = new BitmapFactory.Options();
		bo2.inJustDecodeBounds = true;
		// Through the content resolver, so that a bundled background (android.resource) gets its
		// real size too.
		try {
			InputStream in = context.getContentResolver().openInputStream(bit_uri);
			BitmapFactory.decodeStream(in, null, bo);
			in.close();
			in = context.getContentResolver().openInputStream(blur_uri);
			BitmapFactory.decodeStream(in, null, bo2);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bit_width = bo.outWidth;
		bit_height = bo.outHeight;

		blur_width = bo2.outWidth;
		blur_height = bo2.outHeight;

		showBlurView.setImageURI(blur_uri);

		// For example, 1500×1000 gives 1.5, while a portrait 720×1280 gives 0.5625, which is below
		// the 0.7 pan threshold.
		whscale = bo.outWidth * 1.0f / bo.outHeight;

		blur_whscale = bo2.outWidth * 1.0f / bo2.outHeight;
		try {

			// The view with the numeric id is hidden on both paths, because the line after the if
			// hides it again.
			if (website.indexOf("weifenmian") > 0) {
				findViewById(R.id.watermark).setVisibility(View.GONE);
				findViewById(2131427459).setVisibility(View.GONE);
			} else {
				findViewById(R.id.watermark).setVisibility(View.VISIBLE);
			}
			findViewById(2131427459).setVisibility(View.GONE);

			if (AdUpdater.screenHeight == 0) {
				AdUpdater.initScreenMetrics(this);
			}
			// With a 1080×1920 screen and a 1500×1000 image: the scale is 1.92, the scaled width
			// is 2880, moveV is 1800, and the scrollX of 900 centres the image.
			this.matixscale = (1.0f * AdUpdater.screenHeight / this.bit_height);

			float moveV = (this.matixscale * this.bit_width - AdUpdater.screenWidth);

			if (this.whscale < 0.7f) {
				moveV = 0;
			}

			showView.setScrollX((int) (moveV / 2));
			showBlurView.setScrollX((int) (moveV / 2));
			// The blurred view is hidden while its image is swapped, then made visible with alpha
			// 0, so it is laid out but transparent until its alpha is raised.
			showBlurView.setVisibility(View.INVISIBLE);

			try {
				// Images at least 1.6 screen widths wide are decoded at half size to save memory;
				// initMatrix recomputes the scale from the drawable, so the smaller decode still
				// fills the screen height.
				if (this.bit_width * 1.0f / AdUpdater.screenWidth >= 1.6) {
					BitmapFactory.Options options1 = new BitmapFactory.Options();
					options1.inSampleSize = 2;
					Bitmap bit_backGround = BitmapFactory.decodeFile(
							f.getAbsolutePath(), options1);

					showView.setImageBitmap(bit_backGround);
				} else {
					showView.setImageURI(bit_uri);
				}
				showBlurView.setImageAlpha(0);
				showBlurView.setVisibility(View.VISIBLE);

				// Must run after the images are set, because it reads the new drawables' intrinsic
				// heights.
				initMatrix();

				if (this.money > 0) {
					moneyView.setVisibility(View.VISIBLE);
					moneyView.setImageDrawable(AdUtils.getIconDrawable(this,
							money, this.showshadow));

				} else {
					moneyView.setVisibility(View.GONE);
				}

				setTimeLayoutLlocation(this.timelocation);

				// Re-parks the settings layer and hides the handles again for the new image.
				initSettinglayer();
				// Recycling happens only now, after both views hold the new bitmaps, so neither
				// view draws a recycled bitmap.
				if ((old_bit_backGround != null)
						&& (!old_bit_backGround.isRecycled())) {
					old_bit_backGround.recycle();
					old_bit_backGround = null;
				}
				if ((old_blur_backGround != null)
						&& (!old_blur_backGround.isRecycled())) {
					old_blur_backGround.recycle();
					old_blur_backGround = null;
				}

				System.runFinalization();
				System.gc();
			} catch (Throwable localThrowable) {
				System.runFinalization();
				System.gc();
				initImage(context, cursor, loadimage_callback);
				return;
			}
			// reflashBitmap passes a ScrollAnimationCallback here; onCreate passes null.
			if (loadimage_callback != null)
				loadimage_callback.run();
			// A new tip is chosen now but kept hidden; randomTipText also updates tipid.
			this.tiptextView.setVisibility(View.GONE);
			this.tiptextView.setText(randomTipText());
		} catch (Exception e) {
			Log.v("hello", "", e);
		}

		Message msg = handler.obtainMessage();
		msg.arg1 = UPDATETIME;
		msg.sendToTarget();
	}

	/**
	 * Stops the accelerometer-driven pan, then gives both views a matrix that scales the image to
	 * screen height with zero x translation, so horizontal position comes only from scrollX. A
	 * sub-sampled drawable 500 pixels high on a 1920-pixel screen gets a scale of 3.84.
	 */
	public void initMatrix() {

		// The listener is removed first so sensor events cannot move the image while the matrix is
		// being reset.
		mManager.unregisterListener(sensorEventListener);
		if (sensorAnimator != null && sensorAnimator.isRunning()) {
			sensorAnimator.cancel();
		}

		BitmapDrawable bm = (BitmapDrawable) this.showView.getDrawable();
		Matrix matrix = new Matrix(this.showView.getImageMatrix());

		if (bm != null) {

			matixscale = (AdUpdater.screenHeight * 1.0f / bm.getIntrinsicHeight());
			Log.v("matixscale", "" + matixscale);
			matrix.setScale(matixscale, matixscale);

			float[] valueOfmatrix = new float[9];
			matrix.getValues(valueOfmatrix);

			// The x translation is forced to 0 after the scale is set, so any earlier translation
			// is dropped.
			valueOfmatrix[Matrix.MTRANS_X] = 0;
			matrix.setValues(valueOfmatrix);
			showView.setImageMatrix(matrix);
			showView.postInvalidate();
		}

		BitmapDrawable bm2 = (BitmapDrawable) this.showBlurView.getDrawable();
		if (bm2 != null) {

			matrix = new Matrix(this.showBlurView.getImageMatrix());
			blur_matixscale = (AdUpdater.screenHeight * 1.0f / bm2
					.getIntrinsicHeight());
			matrix.setScale(blur_matixscale, blur_matixscale);
			float[] valueOfmatrix = new float[9];
			matrix.getValues(valueOfmatrix);
			valueOfmatrix[Matrix.MTRANS_X] = 0;
			matrix.setValues(valueOfmatrix);
			showBlurView.setImageMatrix(matrix);
			showBlurView.postInvalidate();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// 重新获取数据，进行更新
			Cursor c = AdDatabase
					.getInstance(this)
					.query("select * from filelist where adid="
							+ this.adid);

			while(c.moveToNext()) {
				text1 = c
						.getString(c.getColumnIndexOrThrow("text1"));
				text2 = c
						.getString(c.getColumnIndexOrThrow("text2"));
				if (text1 != null && !text1.equals("")) {
					text1View.setText(text1);
					findViewById(R.id.timelayoutTopLayout).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.timelayoutTopLayout).setVisibility(
							View.GONE);
				}

				if (text2 != null && !text2.equals("")) {
					text2View.setText(text2);
					findViewById(R.id.timelayoutTopLayout2).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.timelayoutTopLayout2).setVisibility(
							View.GONE);
				}
			}	
			c.close();
			timeoutterlayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This window flag is set before super.onCreate and before any content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		super.onCreate(savedInstanceState);
		// The theme is switched after super.onCreate but before setContentView, which is when it
		// still affects the inflated layout.
		if (Build.VERSION.SDK_INT >= 19) {
			this.setTheme(R.style.AppBaseTheme2);
		}

		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		getWindow().setFormat(PixelFormat.RGBA_8888);
		long startTime = System.currentTimeMillis();
		instance = this;
		sp = this.getSharedPreferences("hello", Context.MODE_PRIVATE);
		// requestWindowFeature must precede setContentView, which the platform enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the system keyguard.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_lock);
		powerIntentFilter = new IntentFilter();
		powerIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mIntentReceiver = new BatteryReceiver(this);
		// The battery receiver registered here is unregistered in onDestroy.
		registerReceiver(mIntentReceiver, powerIntentFilter);

		// Five left offsets, one per timelayout child position, converted from dp to pixels.
		timelayoutleftvalue = new int[] {
				AdUtils.dpToPx(this, 20), AdUtils.dpToPx(this, 25),
				AdUtils.dpToPx(this, 20), AdUtils.dpToPx(this, 20),
				AdUtils.dpToPx(this, 25) };

		StatusBarHelper sh = new StatusBarHelper(this);
		sh.init();
		// Alpha 0 makes the status and navigation bar colour fully transparent.
		int color = Color.argb(0x00, Color.red(0x00), Color.green(0x00),
				Color.blue(0x01));
		sh.setStatusBarColor(color);
		sh.setNavigationBarColor(color);

		this.mWeiboShareAPI = com.sina.weibo.sdk.api.a.n.a(this,
				"YOUR_WEIBO_APP_KEY");

		AdUpdater.initScreenMetrics(this);

		Resources resources = getResources();

		resources.getDrawable(R.drawable.text_shadow_mask);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(20);

		arrowtip = (ImageView) findViewById(R.id.arrowtip);
		topshare = (HelloImageView) findViewById(R.id.sharehandler);
		tiptextView = (TextView) findViewById(R.id.shorttip);
		bottomswitch = (HelloImageView) findViewById(R.id.bottomswitch);
		checksharetuyu = (ImageView) findViewById(R.id.btntuyu);
		innersettingLayer = (RelativeLayout) findViewById(R.id.rlwt);
		topsharehandle = (ImageView) findViewById(R.id.shootcamera);
		checksharetuyutext = (TextView) findViewById(R.id.btntext);

		settingLayer = (RelativeLayout) findViewById(R.id.rlms);
		timelayout = (LinearLayout) findViewById(R.id.timelayout);
		text1View = (TextView) findViewById(R.id.text1);

		text2View = (TextView) findViewById(R.id.text2);

		// When captions are enabled (the default), each gets a right margin of a quarter of the
		// screen minus 40 pixels: 230 on a 1080-pixel screen.
		if (sp.getBoolean("showtuyu", true)) {
			text1View.setVisibility(View.VISIBLE);
			text2View.setVisibility(View.VISIBLE);
			LayoutParams params = (LayoutParams) text1View.getLayoutParams();
			params.rightMargin = AdUpdater.screenWidth / 4 - 40;
			text1View.setLayoutParams(params);

			params = (LayoutParams) text2View.getLayoutParams();
			params.rightMargin = AdUpdater.screenWidth / 4 - 40;
			text2View.setLayoutParams(params);
		} else {
			text1View.setVisibility(View.GONE);
			text2View.setVisibility(View.GONE);

		}

		TextClickListener textClickListener = new TextClickListener(this);

		text1View.setOnClickListener(textClickListener);
		text2View.setOnClickListener(textClickListener);
		timelayout.setOnClickListener(textClickListener);

		moneyView = (ImageView) findViewById(R.id.money);
		dateView = (TextView) findViewById(R.id.date);

		ssave = (ImageView) findViewById(R.id.save);
		swx = (ImageView) findViewById(R.id.wx);

		spyq = (ImageView) findViewById(R.id.pyq);
		swb = (ImageView) findViewById(R.id.wb);
		sqq = (ImageView) findViewById(R.id.qq);
		smore = (ImageView) findViewById(R.id.more);
		sharelistener = new ShareClickListener3(this);

		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"lock");
		// The toggle's tag, "YES" or "NO", mirrors the saved share setting alongside its image.
		shareShowTime = sp.getBoolean("shareShowTime", true);
		if (shareShowTime) {
			checksharetuyu.setTag("YES");
			checksharetuyu.setImageResource(R.drawable.openbtn);
		} else {
			checksharetuyu.setTag("NO");
			checksharetuyu.setImageResource(R.drawable.openbtn2);
		}
		ShareToggleListener shareToggleListener = new ShareToggleListener(this);

		checksharetuyutext.setOnClickListener(shareToggleListener);
		checksharetuyu.setOnClickListener(shareToggleListener);

		setting_uselocalImageBtn = (ImageView) findViewById(R.id.btntext3);
		setting_uselocalImageBtn
				.setOnClickListener(new UseLocalImageListener(this));

		setting_showtuyuBtn = (ImageView) findViewById(R.id.btntext2);
		setting_showtuyuBtn.setOnClickListener(new ToggleTuyuListener(this));

		setting_wallpaperBtn = (ImageView) findViewById(R.id.btntext5);
		setting_wallpaperBtn.setOnClickListener(new WallpaperSetListener(this));

		setting_moreBtn = (ImageView) findViewById(R.id.btntext4);
		setting_moreBtn.setOnClickListener(new OpenMainListener(this));

		ssave.setOnClickListener(sharelistener);
		swx.setOnClickListener(sharelistener);
		spyq.setOnClickListener(sharelistener);
		swb.setOnClickListener(sharelistener);
		sqq.setOnClickListener(sharelistener);

		smore.setOnClickListener(sharelistener);

		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Only the sensor is looked up here; the listener is registered elsewhere, and initMatrix,
		// scrollAnimation and onDestroy unregister it.
		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		sensorEventListener = new AccelerometerListener(this);
		timeoutterlayout = (RelativeLayout) findViewById(R.id.timeoutterlayout);
		// Measured UNSPECIFIED and laid out at the origin so the layer has a size and a drawing
		// cache before the first screen layout; getShareBitmap draws it.
		timeoutterlayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		timeoutterlayout.layout(0, 0, timeoutterlayout.getMeasuredWidth(),
				timeoutterlayout.getMeasuredHeight());
		
		timeView = (TextView) findViewById(R.id.time);

		relativeLayout1 = (HelloRelativeLayout) findViewById(R.id.relativeLayout1);

		vibrate = sp.getBoolean("vibrate", false);

		vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		touchLayer = (RelativeLayout) findViewById(R.id.touchLayer);

		touchLayer.setOnTouchListener(new LockTouchListener(this));

		StatService.setDebugOn(true);
		showView = (HelloImageView) findViewById(R.id.backGround);
		showBlurView = (HelloImageView) findViewById(R.id.backGroundBlur);

		ShowClickListener showClickListener = new ShowClickListener(this);
		showView.setOnClickListener(showClickListener);

		// From API 11 the captions, date, time and tip use the bundled font; older versions only
		// get a larger text size.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/hello.otf");
			dateView.setTypeface(face);
			text1View.setTypeface(face);
			text1View.getPaint().setFakeBoldText(true);
			text2View.setTypeface(face);
			text2View.getPaint().setFakeBoldText(true);
			tiptextView.setTypeface(face);
			((TextView) findViewById(R.id.textView3)).setTypeface(face);

			timeView.setTypeface(face);
		} else {
			dateView.setTextSize(22);
			text1View.setTextSize(22);
			text2View.setTextSize(22);
		}

		StatusBarStyler.apply(getWindow().getDecorView());

		// The handler must exist before the UPDATETIME message below and before initImage, which
		// sends more messages to it.
		handler = new LockMessageHandler(this);
		Message msg = handler.obtainMessage();
		msg.arg1 = UPDATETIME;
		msg.sendToTarget();
		// 重新初始化
		AdUpdater.initScreenMetrics(this);

		// Chooses and loads the first background; initImage closes the cursor that randomCursor
		// opened.
		initImage(this.getApplicationContext(), randomCursor(this
				.getApplicationContext()), null);
		// ACTION_TIME_TICK arrives once a minute and must be registered in code; it is
		// unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		timeChangeReceiver = new TimeTickReceiver(this);
		registerReceiver(timeChangeReceiver, filter);
		settingLayer.setOnTouchListener(new SettingTouchListener(this));

		LayoutParams localLayoutParams = new LayoutParams(
				AdUpdater.screenWidth, AdUpdater.screenHeight
						- topsharehandle.getDrawable().getIntrinsicHeight());
		findViewById(R.id.rlwt).setLayoutParams(localLayoutParams);
		settingLayerHeight = AdUpdater.screenHeight;
		// initImage has already run initSettinglayer above, so this 200-pixel-taller size replaces
		// the one it set until the next load.
		localLayoutParams = new LayoutParams(AdUpdater.screenWidth,
				AdUpdater.screenHeight + 200);
		settingLayer.setLayoutParams(localLayoutParams);
		settingLayer.setY(-settingLayerHeight);
		settingLayer.postInvalidate();

		topshareheight = ((BitmapDrawable) topshare.getDrawable())
				.getIntrinsicHeight();
		bottomswitchheight = bottomswitch.getDrawable().getIntrinsicHeight();
		topshare.scrollTo(0, (int) topshareheight);
		bottomswitch.scrollTo(0, -(int) bottomswitchheight);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sensorAnimator != null && sensorAnimator.isRunning()) {

			sensorAnimator.cancel();

		}
		mManager.unregisterListener(sensorEventListener);

		try {
			System.out.println("onDestroy");
			saveOpt();
			System.gc();
			if (timeChangeReceiver != null)
				unregisterReceiver(timeChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		unregisterReceiver(mIntentReceiver);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& settingLayer.getScrollY() == 0) {
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
					settingLayer.getTop(), -AdUpdater.screenHeight);
			translateAnimation.setDuration(300);
			// fillAfter keeps the layer drawn at the animation's end position after it stops.
			translateAnimation.setFillAfter(true);
			translateAnimation.setRepeatMode(Animation.RESTART);
			translateAnimation.setAnimationListener(new SlideOutListener(this));
			translateAnimation.setInterpolator(new DecelerateInterpolator());
			settingLayer.startAnimation(translateAnimation);
			return false;
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTipAnimation();
		settingLayer.setY(-AdUpdater.screenHeight);
		settingLayer.scrollTo(0, 0);
		System.out.println("onPause");
		end = System.currentTimeMillis();

		if (end - start >= 100 && opttype.equals("show")) {

			if (sharepress) {
				sharepress = false;
			} else {
				StatService.onPause(this);
				this.saveOpt();
			}

		}
	}

	/**
	 * Replaced with a fresh instance on every initImage call, before the date is read.
	 */
	Calendar calendar = Calendar.getInstance();
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume");

		start = System.currentTimeMillis();

		opttype = "show";
		ResumeThread resumeThread = new ResumeThread(this);
		resumeThread.start();

		// 页面开始,向百度统计发送统计信息，用于计数
		StatService.onResume(this);

	}

	/**
	 * Shows the arrow and builds the four animation sets on the first call, using a sweep distance
	 * taken from the screen and tip widths. With a 1080-pixel screen and a 200-pixel tip, width1
	 * is 293 and dis is (293 - 50) × 0.9 = 218. Because the sets are built only once, dis stays at
	 * its first value. A sweep starts only if no set is running.
	 */
	public void playTipAnimation() {

		arrowtip.setVisibility(View.VISIBLE);
		this.registerReceiver(mIntentReceiver, powerIntentFilter);

		tipAnimatorRun = true;

		int width = AdUpdater.screenWidth;
		int img_width = getResources().getDrawable(R.drawable.tip1)
				.getIntrinsicWidth();
		int width1 = (width - img_width) / 3;
		int dis = (int) ((width1 - 50) * 0.9);

		if (set1 == null) {
			set1 = new AnimatorSet();
			set2 = new AnimatorSet();
			set3 = new AnimatorSet();
			set4 = new AnimatorSet();

			ArrowAnimatorListener listener = new ArrowAnimatorListener(this);

			ObjectAnimator alptha_up = ObjectAnimator.ofFloat(arrowtip,
					"alpha",
					new float[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0 });
			alptha_up.setDuration(2000);

			ObjectAnimator alpha2_up = ObjectAnimator.ofFloat(arrowtip, "alpha",
					new float[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0 });
			alpha2_up.setDuration(1600);

			ObjectAnimator transalate_right = ObjectAnimator.ofFloat(arrowtip,
					"translationX", new float[] { 1 * dis, -1 * dis });
			transalate_right.setDuration(2000);

			ObjectAnimator transalate_left = ObjectAnimator.ofFloat(arrowtip,
					"translationX", new float[] { -1 * dis, 1 * dis });
			transalate_left.setDuration(2000);

			ObjectAnimator transalate_up = ObjectAnimator.ofFloat(arrowtip,
					"translationY", new float[] { -1.6f * dis, 0 });
			transalate_up.setDuration(1600);

			ObjectAnimator transalate_up2 = ObjectAnimator.ofFloat(arrowtip,
					"translationY", new float[] { 0, -1.6f * dis });
			transalate_up2.setDuration(1600);

			// On devices whose model string contains the checked name, every duration is made 15
			// times longer.
			if (Build.MODEL.indexOf("Coolpad") >= 0) {

				alptha_up.setDuration(alptha_up.getDuration() * 15);

				alpha2_up.setDuration(alpha2_up.getDuration() * 15);

				transalate_right.setDuration(transalate_right.getDuration() * 15);

				transalate_left.setDuration(transalate_left.getDuration() * 15);

				transalate_up2.setDuration(transalate_up2.getDuration() * 15);

				transalate_up.setDuration(transalate_up.getDuration() * 15);
			}

			set1.addListener(listener);
			// set1 and set2 share alptha_up, and set3 and set4 share alpha2_up, so only one set of
			// each pair can run at a time.
			set1.playTogether(alptha_up, transalate_right);
			set2.addListener(listener);
			set2.playTogether(alptha_up, transalate_left);
			set3.addListener(listener);
			set3.playTogether(alpha2_up, transalate_up2);
			set4.addListener(listener);
			set4.playTogether(alpha2_up, transalate_up);

		}

		System.out.println("call start tip animator");

		if (!set1.isRunning() && !set2.isRunning() && !set3.isRunning()
				&& !set4.isRunning()) {
			arrowtip.setImageResource(R.drawable.tip2);
			// The "left" tag marks which sweep is starting, together with the tip2 image.
			arrowtip.setTag("left");
			set1.start();
			System.out.println("start tip animator!!!");
		}

	}

	/**
	 * Picks a category by weighted draw, then a row within it. Each imagerandom row maps a type to
	 * an inclusive range, and a number is drawn from 0 to the largest maxvalue. With ranges 广告
	 * 0_3, 图片 4_8 and 本地 9_10, a draw of 6 selects 图片. Within a non-local type, rows never shown
	 * come first, then rows under showcntperuser, then any row of that type, then any row at all.
	 * The returned cursor is open, and the caller must close it.
	 */
	public Cursor randomCursor(Context context) {
		Cursor cursor = null;

		int ad_cnt = getTypeCnt("广告");
		int image_cnt = getTypeCnt("图片");
		int local_cnt = getTypeCnt("本地");
		AdDatabase adb = AdDatabase.getInstance(context);
		HashMap<String, Integer> countmap = new HashMap<String, Integer>();
		countmap.put("广告", ad_cnt);
		countmap.put("图片", image_cnt);
		countmap.put("本地", local_cnt);

		boolean openlocalimage = sp.getBoolean("openlocalimage", false);
		// 随机数点

		cursor = adb.query("select * from imagerandom");
		HashMap<String, String> randompoint = new HashMap<String, String>();

		// Stays 10 only if the max query returns no row.
		int max = 10;
		while (cursor.moveToNext()) {
			randompoint.put(cursor.getString(0),
					cursor.getInt(1) + "_" + cursor.getInt(2));
		}
		cursor.close();
		cursor = adb.query("select max(maxvalue) from imagerandom");

		while (cursor.moveToNext()) {
			max = cursor.getInt(0);
		}

		cursor.close();
		if (random == null) {
			random = new Random();
		}
		// nextInt(max + 1) includes max itself, so a range ending at max can be drawn.
		int randomint = random.nextInt(max + 1);
		String adtype = "";
		for (String key : randompoint.keySet()) {
			String[] point = randompoint.get(key).split("_");

			int p1 = Integer.valueOf(point[0]);
			int p2 = Integer.valueOf(point[1]);

			// Both ends of a range are inclusive; if several ranges contain the draw, the last key
			// in HashMap iteration order wins.
			if (randomint < p1 || randomint > p2) {
				continue;
			}

			adtype = key;
		}

		if (countmap.get(adtype) > 0) {
			if (adtype.equals("本地")) {
				// The local category yields a local row only when openlocalimage is enabled;
				// otherwise a random non-local row is used.
				if (openlocalimage) {
					cursor = adb.query("select * from filelist where adtype='本地' order by RANDOM()"
							+ " limit 1");
				} else {
					cursor = adb
							.query("select * from filelist where adtype<>'本地' order by RANDOM()"
									+ " limit 1");
				}
			} else {
				int showcnt = 0;
				// 优先从未展示的广告图片中随机显示
				Cursor c = adb.query("select count(*) from filelist where adtype='"
						+ adtype + "' and  showcnt+leftcnt+rightcnt=0");
				while (c.moveToNext()) {
					showcnt = c.getInt(0);
				}

				c.close();
				if (showcnt > 0) {
					cursor = adb
							.query("select * from filelist where adtype='"
									+ adtype
									+ "' and  showcnt+leftcnt+rightcnt=0 order by RANDOM()"
									+ " limit 1");
				} else {
					c = adb.query("select count(*) from filelist where adtype='"
							+ adtype
							+ "' and leftcnt+rightcnt+showcnt<showcntperuser");

					while (c.moveToNext()) {
						showcnt = c.getInt(0);
					}
					c.close();
					if (showcnt > 0) {
						cursor = adb
								.query("select * from filelist where adtype='"
										+ adtype
										+ "' and leftcnt+rightcnt+showcnt<showcntperuser order by RANDOM()"
										+ " limit 1");
					} else {
						c = adb.query("select count(*) from filelist where adtype='"
								+ adtype + "'");
						while (c.moveToNext()) {
							showcnt = c.getInt(0);
						}
						c.close();

						if (showcnt > 0) {
							cursor = adb
									.query("select * from filelist where adtype='"
											+ adtype
											+ "' order by RANDOM()"
											+ " limit 1");

						} else {
							cursor = adb.query("select * from filelist order by RANDOM()"
									+ " limit 1");
						}
					}

				}
			}
		}
		else {
			// When the chosen category is empty, any row is allowed, and local rows are included
			// only if openlocalimage is enabled.
			if (openlocalimage) {
				cursor = adb.query("select * from filelist order by RANDOM()"
						+ " limit 1");
			} else {
				cursor = adb
						.query("select * from filelist where adtype<>'本地' order by RANDOM()"
								+ " limit 1");
			}
		}

		return cursor;
	}

	/**
	 * Returns the text of a random tip shown fewer than 7 times and records its id. If no row
	 * matches or the text is empty, tipid becomes -1.
	 */
	public String randomTipText() {
		Cursor cursor = null;
		String text = "";
		AdDatabase adb = AdDatabase.getInstance(this);
		cursor = adb
				.query("select * from locktip where showcnt<7  order by RANDOM()"
						+ " limit 1");
		while (cursor.moveToNext()) {
			this.tipid = cursor.getInt(cursor.getColumnIndex("id"));
			text = cursor.getString(cursor.getColumnIndex("tiptext"));
		}
		if (text.equals("")) {
			this.tipid = -1;
		}
		cursor.close();
		return text;
	}

	/**
	 * Logs an "up" and a "show" row for the current adid and adds one to its showcnt, then loads
	 * the next row of the same kind. Marker websites go to other marker websites; the rest go to
	 * non-marker rows of the same adtype. The next higher adid is taken, wrapping to the lowest
	 * other adid, so with same-kind adids 3, 7 and 9 the move from 9 goes to 3. If there is none,
	 * a toast is shown.
	 */
	public void reflashBitmap() {
		try {
			Cursor cursor = null;
			ScrollAnimationCallback loadimage_callback = new ScrollAnimationCallback(this);

			SimpleDateFormat sdf;

			AdDatabase adb = AdDatabase.getInstance(getApplicationContext());

			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			opttype = "up";
			adb.execSQL("insert into showlist(adid,opttype,showtime)values("
					+ this.adid + ",'" + opttype + "','" + sdf.format(new Date())
					+ "')");
			// opttype is back to "show" before the counter update, so showcnt is incremented and
			// "up" is only logged.
			opttype = "show";
			adb.execSQL("insert into showlist(adid,opttype,showtime)values("
					+ this.adid + ",'" + opttype + "','" + sdf.format(new Date())
					+ "')");

			// 更新次数
			adb.execSQL("update filelist set " + opttype + "cnt=" + opttype
					+ "cnt+1 where adid=" + adid);
			AdUtils.removeExpiredAds(getApplicationContext());

			// 刷新同样类型的图片

			if (this.website.indexOf("weifenmian") >= 0) {
				cursor = adb
						.query("select * from filelist where adid>"
								+ adid
								+ " and website like '%weifenmian%' order by adid"
								+ " limit 1");
				// initImage reads and closes this cursor; only the empty path closes it here.
				if (cursor.getCount() > 0) {
					initImage(this.getApplicationContext(), cursor,
							loadimage_callback);
				} else {
					// 没有更大的adid时，取其它同类型图片
					cursor.close();
					cursor = adb.query("select * from filelist where adid<>" + adid
							+ " and website like '%weifenmian%' order by adid"
							+ " limit 1");
					if (cursor.getCount() > 0) {
						initImage(this.getApplicationContext(), cursor,
								loadimage_callback);
					} else {
						cursor.close();
						Toast.makeText(this, "没有其它的同类型图片", Toast.LENGTH_LONG).show();
					}

				}

			} else {
				cursor = adb
						.query("select * from filelist where adid>"
								+ adid
								+ " and website not like '%weifenmian%' and adtype='"
								+ this.adtype + "' order by adid" + " limit 1");

				if (cursor.getCount() > 0) {
					initImage(this.getApplicationContext(), cursor,
							loadimage_callback);
				} else {
					// 没有更大的adid时，取其它同类型图片
					cursor.close();
					cursor = adb
							.query("select * from filelist where adid<>"
									+ adid
									+ " and website not like '%weifenmian%' and adtype='"
									+ this.adtype
									+ "' order by adid"
									+ " limit 1");

					if (cursor.getCount() > 0) {
						initImage(this.getApplicationContext(), cursor,
								loadimage_callback);
					} else {
						cursor.close();
						Toast.makeText(this, "没有其它的同类型图片", Toast.LENGTH_LONG)
								.show();
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Writes the current share bitmap to the save directory, named hello_ plus a
	 * seconds-resolution timestamp, then adds the file to the gallery. Two saves in the same
	 * second reuse the name, and the second overwrites the first.
	 */
	public File saveFile() {
		File f = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		f = new File(AdUpdater.getSaveDir() + "/hello_"
				+ sdf.format(new Date()) + ".jpg");
		Bitmap saveBitmap = null;
		FileOutputStream out = null;
		try {
			saveBitmap = getShareBitmap();

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 0 is ignored; the bytes are encoded in
			// memory and then written through the file channel.
			saveBitmap.compress(Bitmap.CompressFormat.PNG, 0, output);

			byte[] bitmapbyte = output.toByteArray();
			if (!f.exists()) {
				f.createNewFile();
			}
			out = new FileOutputStream(f);
			FileChannel fc = out.getChannel();
			fc.write(ByteBuffer.wrap(bitmapbyte));
			fc.close();
		} catch (Exception fe) {
			fe.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		AdUtils.addImageToGallery(f.getPath(), getApplicationContext());
		return f;
	}

	/**
	 * Copies the bundled background to a file and returns its URI, reusing the file if it already
	 * exists. filename must still hold the index set by randomBG: "1" gives getLocalDir() +
	 * "/lockback11". Any other value fails in Integer.valueOf, nothing is written, and the URI is
	 * still returned.
	 */
	public Uri saveResToSdcard() {
		InputStream is = null;
		FileOutputStream fos = null;
		int[] imgs = new int[] { R.drawable.lockback, R.drawable.lockback1 };
		File wallfile = new File(AdUpdater.getLocalDir() + "/lockback" + filename
				+ 1);
		if (wallfile.exists()) {
			return Uri.fromFile(wallfile);
		}

		try {
			is = getResources().openRawResource(
					imgs[Integer.valueOf(this.filename)]);

			fos = new FileOutputStream(wallfile);
			// Copies in 8 KB chunks until read returns -1; both streams are closed in finally
			// whether or not the copy failed.
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return Uri.fromFile(wallfile);
	}

	/**
	 * Resets both matrices the same way initMatrix does, starts the tip arrow and the time
	 * slide-in, then for images not flagged narrow starts an endlessly reversing linear pan. With
	 * an intrinsic width of 1500, a scale of 1.92 and a 1080-pixel screen, the overflow is 1800,
	 * so the pan runs from 0 to 2700 over 16200 ms.
	 */
	public void scrollAnimation() {

		if (showView.getVisibility() == View.VISIBLE) {
			showView.clearAnimation();
			if (sensorAnimator != null && sensorAnimator.isRunning()) {

				sensorAnimator.cancel();

			}
			mManager.unregisterListener(sensorEventListener);

			BitmapDrawable bm = (BitmapDrawable) showView.getDrawable();
			Matrix matrix = new Matrix(showView.getImageMatrix());

			if (bm != null) {

				matixscale = (AdUpdater.screenHeight * 1.0f / bm.getIntrinsicHeight());
				Log.v("matixscale", "" + matixscale);
				matrix.setScale(matixscale, matixscale);

				float[] valueOfmatrix = new float[9];
				matrix.getValues(valueOfmatrix);

				valueOfmatrix[Matrix.MTRANS_X] = 0;
				matrix.setValues(valueOfmatrix);
				showView.setImageMatrix(matrix);
				showView.postInvalidate();
			}

			BitmapDrawable bm2 = (BitmapDrawable) showBlurView.getDrawable();
			if (bm2 != null) {
				matrix = new Matrix(showBlurView.getImageMatrix());
				blur_matixscale = (AdUpdater.screenHeight * 1.0f / bm2
						.getIntrinsicHeight());
				matrix.setScale(blur_matixscale, blur_matixscale);
				float[] valueOfmatrix = new float[9];
				matrix.getValues(valueOfmatrix);
				valueOfmatrix[Matrix.MTRANS_X] = 0;
				matrix.setValues(valueOfmatrix);
				showBlurView.setImageMatrix(matrix);
				showBlurView.postInvalidate();
			}
		}

		playTipAnimation();
		scrollTimeToLeft();
		if (!(this.whscale < 0.7f)) {
			// The pan animator is built only while it is null, so its range and duration come from
			// the image showing at that moment; later images reuse the same animator.
			if (sensorAnimator == null) {
				showView.clearAnimation();
				BitmapDrawable bitmapDrawable = (BitmapDrawable) showView
						.getDrawable();
				sensorAnimator = ValueAnimator
						.ofFloat(
								0,
								(bitmapDrawable.getIntrinsicWidth() * matixscale - AdUpdater.screenWidth) * 1.5f);
				sensorAnimator.setRepeatCount(ValueAnimator.INFINITE);
				sensorAnimator.setRepeatMode(ValueAnimator.REVERSE);
				sensorAnimator.setInterpolator(new LinearInterpolator());

				Matrix matrix = new Matrix(showView.getImageMatrix());

				matrix.setScale(matixscale, matixscale);
				showView.setImageMatrix(matrix);

				sensorAnimator.addListener(new SensorAnimatorListener(this));
				sensorAnimator.addUpdateListener(new SensorUpdateListener(this));
				bitmapDrawable = (BitmapDrawable) showView.getDrawable();

				// Durations are overflow × 30 ms on devices whose model string contains the
				// checked name, and overflow × 9 ms elsewhere.
				if (Build.MODEL.indexOf("Coolpad") >= 0) {
					sensorAnimator
							.setDuration((long) ((bitmapDrawable
									.getIntrinsicWidth() * matixscale - AdUpdater.screenWidth) * 30));
				} else
					sensorAnimator
							.setDuration((long) ((bitmapDrawable
									.getIntrinsicWidth() * matixscale - AdUpdater.screenWidth) * 9));

			}

			if (!sensorAnimator.isRunning()) {

				sensorAnimator.start();

			}

		}

	}

	/**
	 * Slides each visible timelayout child from the right screen edge to its entry in
	 * timelayoutleftvalue, with an anticipate-overshoot curve. Durations are 800, 1000, 1200 ms
	 * and so on, counting only visible children, or 4800, 6800 and so on for the matched model.
	 * Every animator is built before any is started, so they all start together and finish one
	 * after another.
	 */
	public void scrollTimeToLeft() {
		int childcount = timelayout.getChildCount();
		ValueAnimator[] valueAnimators = new ValueAnimator[childcount];

		// 每个可见子视图的动画时长依次递增
		int duration = 800;
		int durationStep = 200;
		if (android.os.Build.MODEL.indexOf("Coolpad") >= 0) {
			duration = 4800;
			durationStep = 2000;
		}
		for (int i = 0; i < childcount; i++) {
			final View view = timelayout.getChildAt(i);
			// Hidden children get no animator and do not advance the duration, leaving a null
			// entry in the array.
			if (view.getVisibility() == View.GONE) {
				continue;
			}

			valueAnimators[i] = ValueAnimator.ofFloat(AdUpdater.screenWidth,
					timelayoutleftvalue[i]);
			valueAnimators[i].addUpdateListener(new TimeLayoutUpdateListener(
					this, view));
			AnticipateOvershootInterpolator anticipateInterpolator = new AnticipateOvershootInterpolator(
					1);
			valueAnimators[i].setInterpolator(anticipateInterpolator);

			valueAnimators[i].setDuration(duration);
			duration += durationStep;
		}

		for (int i = 0; i < childcount; i++) {
			if (valueAnimators[i] != null) {
				valueAnimators[i].start();
				
			}
		}
	}

	/**
	 * Continues only when mWeiboShareAPI.a(true) returns true. b() then decides between sending
	 * and showing a dialog, and c() compared with 10351 decides between the multi and the single
	 * message. After sending, a showlist row with opttype 'wb' is added for the current adid. The
	 * SDK's exception is caught and its message shown in a toast.
	 */
	public void share2weibo() {
		try {
			if (mWeiboShareAPI.a(true)) {
				mWeiboShareAPI.d();

				// 检查当前微博客户端是否支持微博SDK分享接口
				if (mWeiboShareAPI.b()) {
					if (mWeiboShareAPI.c() >= 10351) {
						// 若当前微博客户端支持微博SDK分享接口，则可以进行一般的微博SDK分享接口的各种
						// 操作。
						sendMultiMessage();
					} else {
						// 若当前微博客户端不支持微博SDK多分享接口，则可以进行微博SDK单分享接口的
						// 各种操作。
						sendSingleMessage();
					}

					AdDatabase adb = AdDatabase.getInstance(this);

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					adb.execSQL("insert into showlist(adid,opttype,showtime)values("
							+ adid
							+ ",'wb','"
							+ sdf.format(new Date())
							+ "')");

				} else {
					MessageDialog localDialog = new MessageDialog(this,
							"微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
							false, null, null);
					localDialog.show();

				}
			}
		} catch (com.sina.weibo.sdk.b.e e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only hides the arrow and clears tipAnimatorRun; the animator sets are not cancelled here.
	 */
	public void stopTipAnimation() {
		arrowtip.setVisibility(View.GONE);
		tipAnimatorRun = false;
	}

}
