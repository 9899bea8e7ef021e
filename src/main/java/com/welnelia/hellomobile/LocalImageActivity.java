/*
 * Lets the user store cropped pictures as local cover images and shows the stored ones in a grid.
 * reloadImages walks twelve slot ids from -2 down to -13. For each slot it decodes the stored
 * files into imageAdapter, or falls back to a default picture when none decodes, and records each
 * grid cell's slot id in cachedIds. A picked image arrives in onActivityResult, which switches
 * from the grid to the crop preview. saveLocalImage writes a given bitmap and a blurred copy to
 * the local directory and adds a filelist row under the slot stored in preferences as selectadid.
 * Adapter bitmaps are recycled both on reload and in onDestroy.
 */
package com.welnelia.hellomobile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;
import com.welnelia.hellomobile.ad.BlurHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class LocalImageActivity extends SuperActivity {
	ImageGridAdapter imageAdapter;
	GridView gridView;
	ImageView backButton;
	LinearLayout pickerLayout;
	LinearLayout previewLayout;
	LinearLayout containerLayout;
	ImageCropView cropView;
	ImageView saveButton;
	ImageView chooseButton;
	Vibrator vibrator;
	Handler handler;
	/**
	 * Parallel to the adapter: entry i is the slot id of grid cell i, or 0 when that cell shows
	 * the default picture; a slot with several decodable rows contributes several entries.
	 */
	List cachedIds;
	/**
	 * Set from the selectadid preference inside saveLocalImage and used as the adid of the
	 * inserted row.
	 */
	int selectedAdId;
	SharedPreferences prefs;
	ProgressBar progressBar;
	int screenHeight;
	int screenWidth;
	/**
	 * Taken from the launching intent's showTip extra; it shows a hint dialog at creation and
	 * makes a back press on the grid start UploadThread.
	 */
	boolean showTip;
	int statusBarTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localimagelayout);
		// Lets this activity be shown above the lock screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		prefs = getSharedPreferences("hello", Context.MODE_PRIVATE); // 读取配置文件
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		pickerLayout = (LinearLayout) findViewById(R.id.pickerLayout);
		previewLayout = (LinearLayout) findViewById(R.id.previewLayout);
		gridView = (GridView) findViewById(R.id.imagepicker);
		backButton = (ImageView) findViewById(R.id.backButton);
		chooseButton = (ImageView) findViewById(R.id.chooseButton);
		saveButton = (ImageView) findViewById(R.id.saveButton);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imageAdapter = new ImageGridAdapter(this, this.gridView, this);
		gridView.setAdapter(imageAdapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		AdUpdater.initScreenMetrics(this);
		// imageAdapter and cachedIds must both exist before reloadImages, which clears and refills
		// them together.
		cachedIds = new ArrayList();
		reloadImages();
		containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		cropView = new ImageCropView(this, this);
		containerLayout.addView(cropView);
		backButton.setOnClickListener(new FinishClickListener2(this));
		handler = new ResultHandler(this);
		chooseButton.setOnClickListener(new ShowPanelClickListener(this));
		saveButton.setOnClickListener(new LoadClickListener(this,
				new RefreshHandler(this)));
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarTop = frame.top; // 状态栏的高度
		gridView.setOnItemClickListener(new ImageItemClickListener(this));
		showTip = getIntent().getBooleanExtra("showTip", false);
		if (showTip) {
			new MessageDialog(
					this,
					"「设置」页面中的「使用本机图片」选项，在这里添加自己的最爱作为手机的封面。",
					false, null, null).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from the crop preview returns to the grid and returns false without calling the
		// superclass, so the activity stays open; back on the grid reaches the superclass handler
		// after the optional upload.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按了退回键
			if (pickerLayout.getVisibility() == View.GONE) { // 显示列表页面
				pickerLayout.setVisibility(View.VISIBLE);
				previewLayout.setVisibility(View.GONE);
				return false;
			} else if (pickerLayout.getVisibility() == View.VISIBLE) {
				if (showTip) {
					JSONObject jsonObject = new JSONObject();
					findViewById(R.id.black).setVisibility(View.GONE);
					new UploadThread(this, jsonObject).start();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重新装载本地的图片
	 */

	final void reloadImages() {
		// 清除缓存的图片
		for (int i = 0; i < imageAdapter.getCount(); i++) {
			// Recycling frees the pixel memory of the old cells before the adapter drops them and
			// new ones are decoded.
			Bitmap bitmap = imageAdapter.getBitmap(i);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		System.gc();
		imageAdapter.clear();
		cachedIds.clear();
		// 装载本地的图片
		AdDatabase db = AdDatabase.getInstance(LocalImageActivity.this);
		Cursor cursor;
		InputStream inputStream = null;
		// Slot ids run from -2 down to -13, twelve slots; a slot whose rows give no decodable file
		// falls back to the default picture below.
		for (int adId = -2; adId >= -13; adId--) {
			cursor = db.query("select * from filelist where adtype='本地' "
					+ "and adid=" + adId);
			boolean found = false;
			while (cursor.moveToNext()) {
				String nameString = cursor.getString(2);
				String localPath = AdUpdater.getLocalDir();
				String fullName = localPath + "/" + nameString;
				try {
					inputStream = new FileInputStream(fullName);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Subsampling makes the decoded grid thumbnail smaller than the stored file.
					opts.inSampleSize = 3;
					Bitmap bitmap = BitmapFactory.decodeStream(
							inputStream, null, opts);
					// A file that is not a decodable image gives null and is skipped, like a
					// missing one.
					if (bitmap == null) {
						continue;
					}
					// Worked example for a wide image: 800x600 decoded, AdUpdater.screenWidth 720
					// and screenHeight 1280 give cropWidth 720*600/1280 = 337 and clipOffset (800
					// - 337) / 2 = 231, so columns 231 to 567 are kept at full height; images at
					// or below the ratio are kept whole.
					if (bitmap.getWidth() * 1.0f / bitmap.getHeight() > 0.66) { // 图片太宽时按屏幕比例截取中间部分
						int cropWidth = (int) (AdUpdater.screenWidth * 1.0f
								* bitmap.getHeight() / screenHeight);
						int clipOffset = (bitmap.getWidth() - AdUpdater.screenWidth
								* bitmap.getHeight() / screenHeight) / 2;
						bitmap = Bitmap.createBitmap(bitmap, clipOffset, 0,
								cropWidth, bitmap.getHeight());
					}
					imageAdapter.addBitmap(bitmap);
					found = true;
					// The slot id is added right after its bitmap, keeping cachedIds aligned with
					// adapter positions.
					cachedIds.add(adId);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			cursor.close();
			if (!found) { // 如果没有从文件中找到，则加入默认的图片
				try {
					inputStream = getResources().openRawResource(
							R.drawable.defaultad);
					// The default picture is decoded at full size, without the subsampling or crop
					// applied to stored files.
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					imageAdapter.addBitmap(bitmap);
					// 0 marks a default cell rather than a stored slot.
					cachedIds.add(0);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存裁剪后的图片，生成模糊图片并写入本地图片记录
	 */
	static void saveLocalImage(LocalImageActivity activity, Bitmap bitmap) {
		// Takes ownership of bitmap: the finally block recycles it on every path, so callers must
		// not use it afterwards. The picture is written as a full-quality PNG under a random UUID
		// name before the slot is checked, so a zero slot still leaves the file on disk.
		FileOutputStream outputStream = null;
		activity.getContentResolver();
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
			byte[] bytes = byteStream.toByteArray();
			String fileName = UUID.randomUUID().toString();
			outputStream = new FileOutputStream(AdUpdater.getLocalDir() + "/" + fileName);
			outputStream.write(bytes);
			outputStream.close();
			// A value of 0 means no slot was chosen. Returning here still runs the finally block,
			// which recycles the bitmap; RefreshHandler then shows the error on the UI thread.
			activity.selectedAdId = activity.prefs.getInt("selectadid", 0);
			if (activity.selectedAdId == 0) {
				return;
			}
			// An empty blurName is what the row stores when the blur step throws.
			String blurName = "";
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 4;
				// The blur source is re-read, subsampled, from the file just written rather than
				// taken from the bitmap argument.
				Bitmap sampled = BitmapFactory.decodeFile(AdUpdater.getLocalDir() + "/" + fileName, opts);
				Bitmap blurred = BlurHelper.blur(sampled);
				blurName = UUID.randomUUID().toString();
				AdUpdater.saveBitmap(blurred, blurName);
				blurred.recycle();
				sampled.recycle();
			} catch (Exception e) {
				// 模糊图片生成失败时，记录中不带模糊图片
			}
			// The row uses adtype '本地' with the chosen slot as adid, the pair reloadImages
			// queries; hint texts from the crop view have single quotes doubled so they stay
			// inside the SQL string literals.
			AdDatabase.getInstance(activity)
					.execSQL("insert into filelist(adid,resolutionid,adfilename,website,showcntperuser,adtype,showcnt,leftcnt,rightcnt,script,showtime,timelocation,tags,showshadow,text1,text2,blurfilename)values("
							+ activity.selectedAdId + ",0,'" + fileName
							+ "','http://www.vendor.example',10000000,'本地',0,0,0,'function getMoney(cnt,opttype,optcnt){ return 0;}',1,'left','本地',0,'"
							+ String.valueOf(activity.cropView.hintText1).replace("'", "''") + "','"
							+ String.valueOf(activity.cropView.hintText2).replace("'", "''") + "','" + blurName + "')");
		} catch (Exception e) {
			// A failure while writing the file or inserting the row is only logged, and no row is
			// added.
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
			System.gc();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick carrying a URI switches to the preview; otherwise the grid stays
		// visible.
		if (resultCode == RESULT_OK && data.getData() != null) {
			pickerLayout.setVisibility(View.GONE);
			previewLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE); // 取消进度
			saveButton.setVisibility(View.VISIBLE);
			cropView.setImageUri(data.getData());
		}
	}

	@Override
	protected void onDestroy() {
		// Same recycling as in reloadImages, so the decoded cells do not outlive the activity.
		for (int i = 0; i < imageAdapter.getCount(); i++) {
			Bitmap bitmap = imageAdapter.getBitmap(i);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		System.gc();
		imageAdapter.clear();
		super.onDestroy();
	}
}
