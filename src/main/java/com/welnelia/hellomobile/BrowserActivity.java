/*
 * Hosts a WebView that opens the address in the launching intent's "data" extra, both at creation
 * and when a new intent reuses the activity, and lets the user save or share what is shown.
 * onShareOptionSelected, the ShareOptionListener callback, either copies the local file named by
 * the "filename" extra to the save directory, sends text through a chooser, or builds WeChat and
 * Weibo requests whose thumbnail comes from getThumbnailBitmap. saveDownloadedFile writes a stream
 * under external storage and posts progress to the handler built at the end of onCreate, and
 * createViewIntent picks a MIME type for opening a file. webView, weiboApi, handler and
 * downloadViews are assigned in onCreate and used by these paths without null checks.
 */
package com.welnelia.hellomobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends Activity implements ShareOptionListener {
	
	ProgressBar progressBar;
	PowerManager powerManager;
	PowerManager.WakeLock wakeLock;

	WebView webView;
	RelativeLayout bottomBar;
	boolean reloadRequested = false;
	boolean shareInProgress = false;
	
	ImageView backButton, shareButton, refreshButton, saveButton;
	
	/**
	 * url and data are both read from the "data" extra, so they hold the same string; fileName
	 * names the local file that saveCachedImage copies, and title is prefixed to share texts.
	 */
	String url, fileName, title, data;
	Map downloadViews;
	private int adId;
	private String adType;
	
	SharedPreferences prefs;
	ShareHelper shareHelper;

	/**
	 * Set to the current time just before each loadUrl in onCreate and onNewIntent.
	 */
	long loadStartTime;
	Handler handler;
	String lastUrl = "";
	
	/**
	 * Null until the first WeChat share (option 2 or 3), then created once and reused by both
	 * options.
	 */
	private IWXAPI wxApi;
	/**
	 * Assigned in onCreate; option 4 and shareToWeibo call it without a null check.
	 */
	com.sina.weibo.sdk.api.a.f weiboApi = null;

	/**
	 * getThumbnailBitmap may return null, and that value is handed to the SDK call as is.
	 */
	private ImageObject createImageObject() {
		ImageObject imageObject = new ImageObject();
		Bitmap bitmap = getThumbnailBitmap();
		imageObject.a(bitmap);
		return imageObject;
	}

	/**
	 * 将当前文件以 hello_日期 的文件名复制到保存目录。
	 */
	private File saveCachedImage() {
		File recentComic = new File(fileName);
		// The name carries only the day in yyyy-MM-dd form, so a second save on the same day
		// overwrites the first copy, since FileOutputStream truncates an existing file.
		File outputFile = new File(AdUpdater.getSaveDir() + "/"
				+ "hello_"
                + (new SimpleDateFormat("yyyy-MM-dd")).format(new Date())
				+ ".jpg");
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			fos = new FileOutputStream(outputFile);
			fis = new FileInputStream(recentComic);
			byte[] buffer = new byte[8192];
			int size;

			while ((size = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, size);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to open or copy returns null, which onShareOptionSelected treats as no
			// save and shows no dialog.
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a finished copy reaches the gallery; a failed one returns null above.
		AdUtils.addImageToGallery(outputFile.getPath(),
				getApplicationContext());
		return outputFile;
	}

	/**
	 * 从 WebView 缓存中取一张图片作为缩略图，缓存不可读时使用 WebView 的绘图缓存。
	 */
	private Bitmap getThumbnailBitmap() {
		// listFiles returns null when this directory does not exist, and Arrays.sort then throws,
		// which sends control to the drawing-cache fallback at the end of the method.
		String cachePath = getCacheDir() + "/webviewCacheChromium";
		File cacheDir = new File(cachePath);
		File[] files = cacheDir.listFiles(new RecentFileFilter(this));
		try {
			Arrays.sort(files, new FileTimeComparator(this));
			// Files are tried in the order FileTimeComparator leaves them, and the first one that
			// decodes to a bitmap is returned.
			for (File recentComic : files) {
				try {
					FileInputStream fisBound = new FileInputStream(recentComic);
					BitmapFactory.Options optionsBound = new BitmapFactory.Options();
					optionsBound.inSampleSize = 2;
					optionsBound.inJustDecodeBounds = true;
					// Bounds-only pass reads the header to fill outWidth without allocating
					// pixels; a file that is not an image gives outWidth -1 and fails the next
					// check.
					BitmapFactory.decodeStream(fisBound, null, optionsBound);
					fisBound.close();
					// Images 30 pixels wide or narrower are skipped; wider than 300 are decoded at
					// half size, so a 640-wide image yields a 320-wide bitmap, while a 200-wide
					// one is decoded at full size.
					if (optionsBound.outWidth > 30) {
						BitmapFactory.Options optionsImage = new BitmapFactory.Options();
						if (optionsBound.outWidth > 300) {
							optionsImage.inSampleSize = 2;
						} else {
							optionsImage.inSampleSize = 1;
						}
						optionsImage.inJustDecodeBounds = false;
						FileInputStream fis = new FileInputStream(recentComic);
						Bitmap bitmap = BitmapFactory.decodeStream(
								new FullSkipInputStream(this, fis), null,
								optionsImage);
						fis.close();
						if (null != bitmap) {
							return bitmap;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached when no file yields a bitmap; the drawing cache is not tried in this case,
			// so callers must handle null.
			return null;
		} catch (Exception e) {
			// 缓存目录无法读取时改用绘图缓存
		}
		// Destroying before building forces a fresh capture of what the WebView currently shows
		// rather than an older cached image.
		webView.setDrawingCacheEnabled(true);
		webView.destroyDrawingCache();
		webView.buildDrawingCache();
		return webView.getDrawingCache();
	}

	/**
	 * Sends the thumbnail to the Weibo client, adding a text of a fixed prefix, title and data
	 * when supportApi reaches 10351; below that the older message class carries only the image.
	 * When the first check on weiboApi is false nothing is sent and nothing is shown. The SDK
	 * exception caught at the end is shown as a long toast with its message.
	 */
	public final void shareToWeibo() {
        try {
            // 检查微博客户端环境
            if (weiboApi.a(true) == true) {
                // 注册到微博客户端
                weiboApi.d();

                // 判断当前微博客户端是否支持第三方应用调起微博客户端进行分享
                if (weiboApi.b()) {
                    // 获取微博客户端的版本号（api level）
                    int supportApi = weiboApi.c();
                    if (supportApi >= 10351) {
                        // 新版微博的分享接口，支持分享多条消息
                        com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
                        TextObject textObject = new TextObject();
                        // data holds the page address from the "data" extra, so the text is the
                        // prefix, the title and the address separated by spaces.
                        textObject.g = "「来自安卓手机APP:微封面」 " + title + " " + data;
                        weiboMessage.a_3 = textObject;
						weiboMessage.b = createImageObject();

                        com.sina.weibo.sdk.api.a.h request = new com.sina.weibo.sdk.api.a.h();
                        request.a = String.valueOf(System.currentTimeMillis());
                        request.b = weiboMessage;

                        // 向新浪微博客户端发送微博消息
                        weiboApi.a(request);
                    } else {// 老版微博的分享接口
                        com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
							weiboMessage.a_3 = createImageObject();
						final com.sina.weibo.sdk.api.a.g request = new com.sina.weibo.sdk.api.a.g();
						request.a = String.valueOf(System.currentTimeMillis());
						request.b = weiboMessage;

                        weiboApi.a(request);

                    }
                    
                } else {
                    MessageDialog dialog = new MessageDialog(this, 
                            "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。",
                            false,
                            null, null);
                    dialog.show();
                }  
                
            }
            
        } catch (com.sina.weibo.sdk.b.e err) {
            err.printStackTrace();

            Toast.makeText(
                    this,
                    err.getMessage(),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

	/**
	 * Dispatches on the option index: 0 saves the cached file, 1 and 5 send title plus address as
	 * plain text through a chooser, 2 and 3 send the page to WeChat, and 4 goes to Weibo; any
	 * other value does nothing. Title and address are joined with no separator between them.
	 */
	@Override
	public final void onShareOptionSelected(int optionId) {
		if (optionId == 0) {
			// The confirmation dialog appears only when the copy returned a file; a failure shows
			// nothing beyond the stack trace.
			if (saveCachedImage() != null) {
				MessageDialog messageBox = new MessageDialog(BrowserActivity.this, "图片已经保存到" + AdUpdater.getSaveDir(), false, null, null);
				messageBox.show();
			}
		} else if (optionId == 1) {
			Intent i  = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain"); //纯文本
			// Setting a package limits the chooser to activities in that one app; option 5 sends
			// the same text without this limit.
			i.setPackage("com.tencent.mobileqq");
			i.putExtra(android.content.Intent.EXTRA_TEXT, title + webView.getUrl());
			startActivity(Intent.createChooser(i, "分享「微封面」"));
		} else if (optionId == 2) {
			// The registration result is only printed; the request is sent whether or not
			// registration succeeded.
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
				boolean result = wxApi.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(result);
			}
			WXMediaMessage msg = new WXMediaMessage();
	        msg.title = title;

			WXWebpageObject webpage = new WXWebpageObject(webView.getUrl());
	        msg.mediaObject = webpage;

	        SendMessageToWX.Req req = new SendMessageToWX.Req();
	        // Gives "web" followed by the millisecond clock, so two shares in the same millisecond
	        // get the same transaction name.
	        req.transaction = buildUniqueName("web");
			Bitmap thumb = getThumbnailBitmap();
			// thumbData stays unset when no bitmap is found, and the message is still sent.
			if (thumb != null) {
				msg.thumbData = AdUtils.compressToLimit(thumb);
			}
	        req.message = msg;

	        // Option 3 differs from this branch only in using the session scene and the activity
	        // instead of the application context.
	        req.scene = SendMessageToWX.Req.WXSceneTimeline;
	        wxApi.sendReq(req);
		} else if (optionId == 3) {
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
				boolean result = wxApi.registerApp("YOUR_WECHAT_APP_ID");
				System.out.println(result);
			}

			WXMediaMessage msg = new WXMediaMessage();
			msg.title = title;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			WXWebpageObject webpage = new WXWebpageObject(webView.getUrl());
			msg.mediaObject = webpage;

			req.transaction = buildUniqueName("web");
			Bitmap thumb = getThumbnailBitmap();
			if (thumb != null) {
				msg.thumbData = AdUtils.compressToLimit(thumb);
			}
			req.message = msg;

			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
		} else if (optionId == 4) {
			// When this check fails only a message dialog is shown and no authorization object is
			// built.
			if (!weiboApi.a()) {
				MessageDialog messageBox = new MessageDialog(BrowserActivity.this, "请先安装微薄客户端！", false, null, null);
				messageBox.show();
			} else {
				com.sina.weibo.sdk.a.b weiboAuth = new com.sina.weibo.sdk.a.b(
						this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example",
						"email," +
								"direct_messages_read," +
								"direct_messages_write," +
								"friendships_groups_read," +
								"friendships_groups_write," +
								"statuses_to_me_read," +
								"follow_app_official_microblog," +
								"invitation_write");
				// A non-empty "uid" in the "hello" preferences goes straight to shareToWeibo; an
				// empty or missing uid starts authorization with WeiboAuthListener instead.
				final SharedPreferences hello = getSharedPreferences("hello", Context.MODE_APPEND);
				String uid = hello.getString("uid", "");
				if (uid.equals("")) {
					weiboAuth.a(new WeiboAuthListener(this));
				} else {
					shareToWeibo();
				}
			}
		} else if (optionId == 5) {
			Intent i  = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain"); //纯文本
			i.putExtra(android.content.Intent.EXTRA_TEXT, title + webView.getUrl());
			startActivity(Intent.createChooser(i, "分享「微封面」"));
		}
	}

	/**
	 * A null prefix yields the bare millisecond number instead of the text "null" followed by it.
	 */
	private static String buildUniqueName(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return prefix + System.currentTimeMillis();
	}

	/**
	 * Streams source into a file of that name under the external storage root, posting a progress
	 * message after every chunk read. It returns without writing or throwing when storage is not
	 * mounted or the name resolves outside the root; open and write errors are logged and
	 * rethrown.
	 */
	public void saveDownloadedFile(String fileName, InputStream source, long fileSize) throws IOException {
        int totalBytes = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        byte[] buffer = new byte[2048];
	        File sdRoot = Environment.getExternalStorageDirectory();
	        File file = new File(sdRoot, fileName);

	        try {
	        	String rootPath = sdRoot.getCanonicalPath() + File.separator;
	        	// Canonical paths resolve .. segments, so a name like ../x.apk ends outside the
	        	// root and is rejected; the trailing separator also rejects a sibling directory
	        	// whose name merely starts with the root's name.
	        	if (!file.getCanonicalPath().startsWith(rootPath)) {
	        		Log.i("tag", "Invalid file name.");
	        		return;
	        	}
	        	FileOutputStream fos = new FileOutputStream(file);
	        	try {
	        		int size = 0;
	        		while ((size = source.read(buffer)) != -1) {
	        			fos.write(buffer, 0, size);
	        			totalBytes += size;
			        	Message msg = handler.obtainMessage();
			        	msg.arg1 = 1;
			        	// Computed in long arithmetic so totalBytes * 100 cannot overflow int;
			        	// 1024 bytes of a 4096-byte file give 25.
			        	msg.arg2 = (int) (totalBytes * 100L / fileSize);
			        	// obj is the name being written, the key of its notification's view.
			        	msg.obj = fileName;
			        	msg.sendToTarget();
	        		}
	        		// The finally block closes the stream even when a read or write throws.
	        		fos.flush();
	        	} finally {
	        		fos.close();
	        	}
		    } catch (FileNotFoundException e) {
		    	e.printStackTrace();
		    	// DownloadThread reports the download as failed.
		    	throw e;
		    } catch (IOException e) {
		    	e.printStackTrace();
		    	throw e;
		    }
        } else {
        	Log.i("tag", "NO SDCard.");
        }
    }

	@Override
	public void finish() {
		super.finish();
		// Zero animation resources remove the exit transition, so the activity closes without
		// animating.
		overridePendingTransition(0, 0);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the bottom bar and portrait shows it; any other orientation value leaves
        // its visibility unchanged.
        if (bottomBar != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	bottomBar.setVisibility(View.VISIBLE);
        }
        if (bottomBar != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	bottomBar.setVisibility(View.GONE);
        }
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // requestWindowFeature must come before setContentView or the platform throws;
	    // FLAG_SHOW_WHEN_LOCKED lets this window appear above the lock screen.
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,  
	    		WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  
		setContentView(R.layout.web_view);

		prefs = getSharedPreferences("hello", Context.MODE_PRIVATE);
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here and released in onStop.
		wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView = (WebView) findViewById(R.id.web_view);

		weiboApi = com.sina.weibo.sdk.api.a.n.a(this, "YOUR_WEIBO_APP_KEY");

		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);

		shareHelper = new ShareHelper(this, this);
		// These extras, with url below, are read again in onNewIntent when the activity is reused.
		fileName = getIntent().getStringExtra("filename");
		adId = getIntent().getIntExtra("adid", 0);
		adType = getIntent().getExtras().getString("adtype");
		data = getIntent().getStringExtra("data");

		// With multiple-window support on, new-window requests go to the WebChromeClient instead
		// of loading in place.
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setOnKeyListener(new BackKeyListener(this));
		webView.setWebViewClient(new BrowserWebViewClient(this));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
        webView.setDownloadListener(new BrowserDownloadListener(this));

		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RetryLoadListener(this));

		shareButton = (ImageView) findViewById(R.id.share_button);
		shareButton.setOnClickListener(new MenuClickListener(this));

		findViewById(R.id.home_button).setOnClickListener(new HomeClickListener(this));

		saveButton = (ImageView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(new ReloadClickListener(this));

		refreshButton = (ImageView) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new FinishClickListener(this));

		// Reads the same "data" extra as data above, so both fields hold one value.
		url = getIntent().getExtras().getString("data");
		if (url != null) {
			// Loads only when the WebView is not already on this address, so the same page is not
			// reloaded.
			if ((webView.getUrl() ==  null) || (!webView.getUrl().equals(url))) {
				loadStartTime = System.currentTimeMillis();
				webView.loadUrl(url);
			}
		}

		// Both are created after the first loadUrl, so code using handler or downloadViews must
		// run after onCreate returns.
		downloadViews = new HashMap();
		handler = new DownloadHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView must not be used after destroy; System.gc only requests a collection.
		webView.destroy();
		System.gc();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent, which every read below relies
		// on.
		setIntent(intent);
		url = getIntent().getExtras().getString("data");
		fileName = getIntent().getStringExtra("filename");
		adId = getIntent().getIntExtra("adid", 0);
		adType = getIntent().getExtras().getString("adtype");
		data = getIntent().getStringExtra("data");
		if (url != null) {
			// Same check as onCreate, so re-sending the current address does not reload the page.
			if ((webView.getUrl() ==  null) || (!webView.getUrl().equals(url))) {
				loadStartTime = System.currentTimeMillis();
				webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// release throws a RuntimeException when the lock is not held, which this catch
			// absorbs.
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Intent createViewIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String fileName = file.getName();
        String end = fileName.substring(
        	fileName.lastIndexOf(".") + 1,
        	fileName.length()).toLowerCase();

        String type = "*/*";
        if (end.equals("pdf")) {
        	type = "application/pdf";
        } else if (
        	end.equals("m4a") || end.equals("mp3") || end.equals("mid") ||
        	end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
        	type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
        	type = "video/*";
        } else if (
        		end.equals("jpg") || end.equals("gif") || end.equals("png") ||
        		end.equals("jpeg")|| end.equals("bmp")) {
        	type = "image/*";
        } else if (end.equals("apk")){
        	type = "application/vnd.android.package-archive";
        }
        Log.i("tag", "type=" + type);

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);

        return intent;
}
}
