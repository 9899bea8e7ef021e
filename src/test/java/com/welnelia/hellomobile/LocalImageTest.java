/*
 * Exercises LocalImageActivity under Robolectric with native graphics, going through its grid the
 * way a user would. Each test opens the activity with open(), then drives slots with tap() and
 * pick(). An empty slot starts a gallery pick, answered from the TestSupport.Gallery provider
 * whose file setUp writes. A filled slot opens an action dialog to edit its captions or delete it.
 * Results are checked in the AdDatabase filelist table and in AdUpdater.getLocalDir(), and setUp
 * must run before every test because it starts the stub server that tearDown stops.
 */
package com.welnelia.hellomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.welnelia.hellomobile.ad.AdDatabase;
import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.server.HelloStubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** LocalImageActivity: the user's own lock pictures, picked, cropped, captioned, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalImageTest {

	/**
	 * Started by TestSupport.device(true) in setUp and stopped in tearDown, so each test gets its
	 * own.
	 */
	private HelloStubServer server;
	private AdDatabase db;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.device(true);
		db = AdDatabase.getInstance(TestSupport.context());
		// Registers the Gallery provider under the "media" authority, so the content URI that
		// pick() answers with resolves to it.
		Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
		// Rewritten before every test because filledSlotEditsItsCaptionsOrIsDeleted moves this
		// file away.
		TestSupport.Gallery.path = picture(300, 400).getPath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Always writes to the same pick.png in external storage, so each call replaces the last
	 * picture.
	 */
	private static File picture(int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		File file = new File(Environment.getExternalStorageDirectory(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static LocalImageActivity open(boolean showTip) {
		Intent intent = new Intent(TestSupport.context(), LocalImageActivity.class).putExtra("showTip", showTip);
		// setup() takes the activity through create, start and resume, so its views exist before
		// any tap.
		return Robolectric.buildActivity(LocalImageActivity.class, intent).setup().get();
	}

	private static void tap(LocalImageActivity activity, int position) {
		GridView grid = activity.gridView;
		// getChildAt takes a visible-child index, which equals the adapter position only while the
		// grid's first visible child is position 0.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Taps an empty slot and answers the pick with the gallery's picture. */
	private static ImageCropView pick(LocalImageActivity activity, int position) {
		tap(activity, position);
		// The pick must be an ACTION_PICK on the external images URI with request code 1. The
		// reply carries row id 1 of that URI, which the Gallery provider answers.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		assertEquals(1, pick.requestCode);
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Once the result is handled, the preview with the crop view replaces the picker.
		assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
		assertEquals(View.GONE, activity.pickerLayout.getVisibility());
		return activity.cropView;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0; the obtained event is never recycled.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Only one MOVE is sent, so the crop view sees a single jump from the start point to the
	 * target.
	 */
	private static void drag(View view, float x, float y, float toX, float toY) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, toX, toY);
		touch(view, MotionEvent.ACTION_UP, toX, toY);
	}

	private int rows(int adid) {
		// adid is an int, so joining it into the SQL leaves nothing to quote.
		try (Cursor c = db.query("select * from filelist where adid=" + adid)) {
			return c.getCount();
		}
	}

	@Test
	public void pickedPictureIsCroppedCaptionedAndSavedIntoItsSlot() throws Exception {
		LocalImageActivity activity = open(false);
		// The grid always holds 12 slots. Slot i stands for adid -(i+2): slot 0 is -2 here, and
		// slot 3 is -5 in the edit test.
		assertEquals(12, activity.imageAdapter.getCount());
		ImageCropView crop = pick(activity, 0);
		assertEquals(-2, activity.prefs.getInt("selectadid", 0));

		// An UP inside hintRect1 opens the InputDialog for the first caption. waitFor polls
		// because the dialog appears asynchronously.
		touch(crop, MotionEvent.ACTION_UP, crop.hintRect1.centerX(), crop.hintRect1.centerY());
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.inputtext)).setText("山高水长");
		input.findViewById(R.id.ok).performClick();
		assertFalse(input.isShowing());
		assertEquals("山高水长", crop.hintText1);

		activity.saveButton.performClick();
		// Saving shows the progress bar, works in the background, and returns to the picker when
		// done. The slot then caches adid -2 while the count stays 12.
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		TestSupport.waitFor(() -> activity.pickerLayout.getVisibility() == View.VISIBLE);

		assertEquals(Integer.valueOf(-2), activity.cachedIds.get(0));
		assertEquals(12, activity.imageAdapter.getCount());
		try (Cursor c = db.query("select adfilename,blurfilename,text1,adtype from filelist where adid=-2")) {
			assertTrue(c.moveToNext());
			// Both the picture and its blur file must exist with content in the local directory,
			// under the names stored in the row.
			assertTrue(new File(AdUpdater.getLocalDir(), c.getString(0)).length() > 0);
			assertTrue(new File(AdUpdater.getLocalDir(), c.getString(1)).length() > 0);
			assertEquals("山高水长", c.getString(2));
			assertEquals("本地", c.getString(3));
		}
	}

	@Test
	public void cropBoxMovesAndResizesOnlyWithinItsRules() throws Exception {
		LocalImageActivity activity = open(false);
		ImageCropView crop = pick(activity, 1);
		Rect start = new Rect(crop.cropRect);
		// The scaled image is centred horizontally, so its left edge is half the screen's spare
		// width, and the box's top starts on the image's top.
		int imageLeft = (activity.screenWidth - crop.scaledBitmap.getWidth()) / 2;
		int imageRight = imageLeft + crop.scaledBitmap.getWidth();
		int imageTop = start.top;
		// Allows one pixel of rounding between the scaled bitmap's height and the box.
		assertTrue("the box starts at the image's full height", Math.abs(crop.scaledBitmap.getHeight() - start.height()) <= 1);

		// A drag far past the screen clamps the box. It keeps its width while its right and bottom
		// edges land on the image's right and bottom.
		drag(crop, start.centerX(), start.centerY(), 5000, 5000);
		assertEquals("a move stops at the image's edge", imageRight, crop.cropRect.right);
		assertEquals(start.width(), crop.cropRect.width());
		assertEquals(imageTop + crop.scaledBitmap.getHeight(), crop.cropRect.bottom);
		drag(crop, crop.cropRect.centerX(), start.centerY(), -5000, start.centerY());
		assertEquals(imageLeft, crop.cropRect.left);

		Rect box = new Rect(crop.cropRect);
		// Edge drags follow the rules named in the assertion messages. The box may not become
		// narrower than the screen or pass the image, but an edge placed exactly on the image's
		// edge is accepted.
		drag(crop, box.right, box.centerY(), box.right - 10, box.centerY());
		assertEquals("narrower than the screen is refused", box, crop.cropRect);
		drag(crop, box.right, box.centerY(), imageRight + 10, box.centerY());
		assertEquals("past the image is refused", box, crop.cropRect);
		drag(crop, box.right, box.centerY(), imageRight, box.centerY());
		assertEquals(imageRight, crop.cropRect.right);
		box.right = imageRight;
		// The top edge may not rise above the image or leave less than 50 px of height. A 100 px
		// move down is kept, the bottom stays put, and cropHeight follows the new height.
		drag(crop, box.centerX(), box.top, box.centerX(), box.top - 10);
		assertEquals("above the image is refused", box, crop.cropRect);
		drag(crop, box.centerX(), box.top, box.centerX(), box.bottom - 30);
		assertEquals("under 50 px is refused", box, crop.cropRect);
		drag(crop, box.centerX(), box.top, box.centerX(), box.top + 100);
		assertEquals(box.top + 100, crop.cropRect.top);
		assertEquals(box.bottom, crop.cropRect.bottom);
		assertEquals(crop.cropRect.height(), crop.cropHeight);

		// Without selectadid the save fails. An error dialog appears, the picker returns, and no
		// row is written for slot 1's adid -3.
		activity.prefs.edit().remove("selectadid").commit();
		activity.saveButton.performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		assertTrue(HomeTest.message(ShadowDialog.getLatestDialog()).startsWith("系统发生异常"));
		assertEquals(View.VISIBLE, activity.pickerLayout.getVisibility());
		assertEquals(0, rows(-3));
	}

	@Test
	public void filledSlotEditsItsCaptionsOrIsDeleted() throws Exception {
		// The gallery picture is moved into the local directory as own.png, and row -5 is inserted
		// so that it fills slot 3.
		File file = new File(AdUpdater.getLocalDir(), "own.png");
		assertTrue(new File(TestSupport.Gallery.path).renameTo(file));
		ContentValues row = new ContentValues();
		row.put("adid", -5);
		row.put("adfilename", "own.png");
		row.put("adtype", "本地");
		row.put("text1", "春风十里");
		row.put("text2", "不如你");
		db.getWritableDatabase().insert("filelist", null, row);
		// a stored file that is no picture: its slot keeps the default image
		try (FileOutputStream out = new FileOutputStream(new File(AdUpdater.getLocalDir(), "cut.png"))) {
			out.write("not a picture".getBytes());
		}
		// The same values are reused for adid -6, but cut.png cannot be decoded, so slot 4's
		// cached id stays 0.
		row.put("adid", -6);
		row.put("adfilename", "cut.png");
		db.getWritableDatabase().insert("filelist", null, row);
		LocalImageActivity activity = open(false);
		assertEquals(12, activity.imageAdapter.getCount());
		assertEquals(Integer.valueOf(-5), activity.cachedIds.get(3));
		assertEquals(Integer.valueOf(0), activity.cachedIds.get(4));
		assertEquals(Integer.valueOf(0), activity.cachedIds.get(0));

		// A filled slot opens an ActionDialog. Its positive button opens an edit dialog prefilled
		// with text1 and text2, and ok writes only the changed title back.
		tap(activity, 3);
		Dialog actions = ShadowDialog.getLatestDialog();
		assertTrue(actions instanceof ActionDialog);
		actions.findViewById(R.id.positive).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText title = edit.findViewById(R.id.edittitle);
		assertEquals("春风十里", title.getText().toString());
		assertEquals("不如你", ((EditText) edit.findViewById(R.id.editcontent)).getText().toString());
		title.setText("人间值得");
		edit.findViewById(R.id.ok).performClick();
		try (Cursor c = db.query("select text1,text2 from filelist where adid=-5")) {
			assertTrue(c.moveToNext());
			assertEquals("人间值得", c.getString(0));
			assertEquals("不如你", c.getString(1));
		}

		tap(activity, 3);
		// The negative button deletes the row and its file, and clears the slot's cached id.
		ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
		assertEquals(0, rows(-5));
		assertFalse(file.exists());
		assertEquals(Integer.valueOf(0), activity.cachedIds.get(3));

		// addAll appends to the adapter, and the new position 12 starts unselected.
		activity.imageAdapter.addAll(new Bitmap[] { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) });
		assertEquals(13, activity.imageAdapter.getCount());
		assertEquals(false, activity.imageAdapter.selectionMap.get(12));
	}

	@Test
	public void leavingAfterTheTipOpensTheTagChoice() throws Exception {
		LocalImageActivity activity = open(true);
		// With showTip set, a message dialog opens at once.
		assertTrue(HomeTest.message(ShadowDialog.getLatestDialog()).contains("使用本机图片"));
		// The back button finishes the activity, then starts TagActivity with showTip and a
		// taglist containing the rows' tags. The second activity checks that the hardware back key
		// does the same.
		activity.backButton.performClick();
		assertTrue(activity.isFinishing());
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent tags = shadowOf(activity).getNextStartedActivity();
		assertEquals(TagActivity.class.getName(), tags.getComponent().getClassName());
		assertTrue(tags.getBooleanExtra("showTip", false));
		assertTrue(tags.getStringExtra("taglist").contains("人文风景Hello World"));

		LocalImageActivity byKey = open(true);
		byKey.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.waitFor(() -> shadowOf(byKey).peekNextStartedActivity() != null);
		assertEquals(TagActivity.class.getName(), shadowOf(byKey).getNextStartedActivity().getComponent().getClassName());
	}
}
