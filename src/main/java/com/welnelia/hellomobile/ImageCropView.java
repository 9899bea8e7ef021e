/*
 * Shows a picked gallery image scaled to the screen, with a movable and resizable crop rectangle,
 * a dashed guide and two tappable caption boxes, then cuts the chosen area out at source
 * resolution. setImageUri loads and scales the bitmap and places the first crop. onTouchEvent
 * moves or resizes cropRect inside the scaled image's on-screen bounds. A CropRenderThread started
 * in surfaceCreated calls onDraw every frame, and cropImage maps cropRect back to source pixels by
 * dividing by scale. Touch handling and drawing synchronize on the view, so a frame never sees a
 * crop that is still being changed.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

final class ImageCropView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Supplies screen size, statusBarTop, the handler and the picker views this class reads and
	 * toggles.
	 */
	final LocalImageActivity activity;
	Paint borderPaint;
	Paint bitmapPaint;
	Paint handlePaint;
	Paint shadePaint;
	Paint dashPaint;
	Paint textPaint;
	Paint smallTextPaint;
	Paint backgroundPaint;
	/**
	 * sourceBitmap scaled by scale; its size and centered position set the bounds cropRect is kept
	 * within.
	 */
	Bitmap scaledBitmap;
	public ImageCropView(LocalImageActivity activity, Context context) {
		super(context);
		this.activity = activity;
		bitmapPaint = new Paint();
		borderPaint = new Paint();
		handlePaint = new Paint();
		borderPaint.setColor(Color.parseColor("#2CC0E0"));
		borderPaint.setStrokeWidth(3);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setTextSize(20);

		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.BLACK);
		
		shadePaint = new Paint();
		shadePaint.setStyle(Paint.Style.FILL);
		shadePaint.setColor(0x44000000);		
		
		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(Color.parseColor("#2CC0E0"));
		dashPaint.setStrokeWidth(1.5F);
		// Dash pattern of 5 px on and 5 px off, with a phase of 1.
		DashPathEffect pathEffect1 = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
		dashPaint.setPathEffect(pathEffect1);
		
		textPaint = new Paint();
		// Text sizes are given in dp and converted to pixels with AdUtils.dpToPx for the activity.
		textPaint.setTextSize(AdUtils.dpToPx((activity), 20));
		textPaint.setColor(Color.parseColor("#2CC0E0"));
		textPaint.setAntiAlias(true);
		
		smallTextPaint = new Paint();
		smallTextPaint.setTextSize(AdUtils.dpToPx((activity), 15));
		smallTextPaint.setColor(Color.parseColor("#2CC0E0"));
		smallTextPaint.setAntiAlias(true);

		// screenRect covers the whole screen and is filled black behind each frame.
		screenRect.top = 0;
		screenRect.left = 0;
		screenRect.right = activity.screenWidth;
		screenRect.bottom = activity.screenHeight;

		imageUri = null;
		this.context = context;

		// Decoded once here: the handle drawn at the top and bottom midpoints, the one drawn at
		// the left and right midpoints, and the frame image that previewBitmap is scaled from.
		handleBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.handle)).getBitmap();
		edgeHandleBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.handle_edge)).getBitmap();
		frameBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.headframe)).getBitmap();
		// Used in surfaceCreated to request the soft keyboard for this view.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		getHolder().addCallback(this);
	}

	/**
	 * Resolves the uri through the content resolver to a file path and orientation, decodes the
	 * file and rotates it by that orientation. Returns null when the query returns null or the
	 * file path is null.
	 */
	private Bitmap loadBitmap(Uri imageUri) {
		// The query can return null.
		Cursor cursor = context.getContentResolver()
				.query(imageUri, null, null, null, null);
		if (cursor != null) {
			String filePath;
			String orientation;
			try {
				cursor.moveToFirst();
				cursor.getString(0);
				cursor.getString(1);
				cursor.getString(2);
				cursor.getString(3);
				cursor.getString(4);
				cursor.getString(5);
				filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				orientation  = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
			} finally {
				cursor.close();
			}
			if (filePath != null) {
				Bitmap bitmap;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass only fills outWidth and outHeight; no pixels are allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				// Example on a 1080x1920 screen: a 2000x3000 photo exceeds 1620 in width, so a
				// reduced decode is requested; the decoder rounds a sample size of 3 down to a
				// power of two, so it decodes at half size.
				if (options.outWidth > activity.screenWidth * 1.5
						|| options.outHeight > activity.screenHeight * 1.5) {
					options.inJustDecodeBounds = false;
					options.inSampleSize = 3;
					bitmap = BitmapFactory.decodeFile(filePath, options);
				} else {
					bitmap = BitmapFactory.decodeFile(filePath);
				}
				int rotationDegrees;
	 			// Orientation is read as a string of degrees; null or empty means no rotation, and
	 			// a non-numeric value throws NumberFormatException, which setImageUri catches.
	 			if (orientation != null && !"".equals(orientation)) {
	 				rotationDegrees = Integer.parseInt(orientation);
	 			} else {
	 				rotationDegrees = 0;
	 			}
	 			// 支持图片旋转
	 			if (rotationDegrees != 0) {
	 				Matrix mtx = new Matrix();
	                int width = bitmap.getWidth();
	                int height = bitmap.getHeight();
	 				// For 90 or 270 degrees the new bitmap's width and height are swapped relative
	 				// to the decoded one.
	 				mtx.setRotate(rotationDegrees);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
	 						width,
	 						height, mtx, true);
	 			}
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Screen pixels per source pixel; cropImage divides screen lengths by it to get source
	 * lengths.
	 */
	float scale = 1.0f;

	/**
	 * Reloads the full source image and copies the area under cropRect into a new ARGB bitmap at
	 * source scale, with black under the crop size. Screen coordinates become source coordinates
	 * by subtracting the scaled image's on-screen origin and dividing by scale. Example: scale 0.5
	 * and a 300x400 crop give a 600x800 result.
	 */
	public final Bitmap cropImage() {
		Matrix matrix = new Matrix();
		sourceBitmap = loadBitmap(imageUri);
		float croppedBitmapWidth = cropRect.width()/scale;
		float croppedBitmapHeight = cropRect.height()/scale;
		// Crops narrower than 0.7 width per height get a wider output: with a 1080x1920 screen, a
		// 200x400 crop at scale 0.5 is 800 tall, so its width becomes 1080/1920*800 = 450 instead
		// of 400. The black fill below covers only the crop size, so the added width stays
		// transparent.
		if(cropRect.width()*1.0f/cropRect.height() < 0.7){
			croppedBitmapWidth = AdUpdater.screenWidth*1.0f/activity.screenHeight*croppedBitmapHeight;
		}
		Bitmap resultBitmap = Bitmap.createBitmap((int)croppedBitmapWidth, (int)croppedBitmapHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(resultBitmap);
		Rect canvasRect = new Rect();
		canvasRect.right = (int)(cropRect.width()/scale);
		canvasRect.bottom = (int)(cropRect.height()/scale);
		canvas.drawRect(canvasRect, backgroundPaint);
		
		// Example: screen width 1080, scaled width 1000, so the image starts at x 40; a crop at
		// left 140 with scale 0.5 starts at source x (140-40)/0.5 = 200. A crop starting left of
		// the image gives a negative value.
		float actualImageLeft = (float) (cropRect.left - (activity.screenWidth
				- scaledBitmap.getWidth()) / 2) * (1.0f / scale);
		// verticalOffset is added back because onDraw draws the image verticalOffset above its
		// centered position.
		float actualImageTop = (float) (cropRect.top - (activity.screenHeight
				- activity.statusBarTop - scaledBitmap.getHeight()) / 2 + verticalOffset) * (1.0f / scale);
		float actualCroppedImageWidth = (float) (cropRect.right - cropRect.left)
				* (1.0f / scale);
		float actualCroppedImageHeight = (float) (cropRect.bottom - cropRect.top)
				* (1.0f / scale);
		// clamp the cropped area to the bounds of the source bitmap
		if (actualImageLeft >= 0
				&& actualImageLeft + actualCroppedImageWidth > sourceBitmap
						.getWidth())
			actualCroppedImageWidth = (float) sourceBitmap.getWidth()
					- actualImageLeft;
		// When the crop starts left of the image, its width is capped at the whole image width;
		// the overhang is handled by the draw offset below.
		if (actualImageLeft < 0
				&& actualCroppedImageWidth > sourceBitmap.getWidth())
			actualCroppedImageWidth = sourceBitmap.getWidth();
		if (actualImageTop >= 0
				&& actualImageTop + actualCroppedImageHeight > sourceBitmap
						.getHeight())
			actualCroppedImageHeight = sourceBitmap.getHeight()
					- actualImageTop;
		if (actualImageTop < 0
				&& actualCroppedImageHeight > sourceBitmap.getHeight())
			actualCroppedImageHeight = sourceBitmap.getHeight();
		
		
		// width() equals right minus left, so this ratio is 1 up to float rounding and the matrix
		// keeps pixels at source scale.
		float finalScale = (cropRect.width()/scale*1.0f) / ((cropRect.right - cropRect.left)*(1.0f/scale));		
		matrix.setScale(finalScale, finalScale);
		
		Bitmap.createBitmap(sourceBitmap, 0,0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
		
		// Negative starts are clamped to 0 when taking pixels from the source.
		Bitmap croppedImageBitmap = Bitmap.createBitmap(sourceBitmap, Math.round(((actualImageLeft > 0 ? actualImageLeft : 0))*finalScale), Math.round(((actualImageTop > 0 ? actualImageTop : 0))*finalScale), Math.round(actualCroppedImageWidth*finalScale), Math.round(actualCroppedImageHeight*finalScale), matrix, false);

		// A crop that begins left of or above the image is drawn shifted by the overhang, so the
		// image keeps its place inside the crop. Example: actualImageLeft -30 draws at x 30.
		canvas.drawBitmap(croppedImageBitmap, actualImageLeft < 0 ? -actualImageLeft*finalScale : 0, actualImageTop < 0 ? -actualImageTop*finalScale : 0, new Paint());
		// Only the intermediate is recycled; resultBitmap goes to the caller and sourceBitmap now
		// holds the full-size reload.
		croppedImageBitmap.recycle();
		System.gc();
		return resultBitmap;
	}

	/**
	 * Crop in screen coordinates, shared by onDraw, onTouchEvent and cropImage.
	 */
	Rect cropRect = new Rect();
	/**
	 * Dashed guide sharing the crop's left, top and bottom, 0.7 times its height wide; 0.7 is also
	 * the ratio below which cropImage widens the output.
	 */
	Rect frameRect = new Rect();
	Rect screenRect = new Rect();
	Bitmap sourceBitmap;
	Bitmap handleBitmap;
	Bitmap edgeHandleBitmap;
	/**
	 * Size of the decoded and rotated source, before scaling.
	 */
	int sourceWidth;
	int sourceHeight;
	Bitmap frameBitmap;
	Matrix m;
	int scaledWidth;
	int scaledHeight;
	/**
	 * Current crop size; a move keeps it fixed and a resize recomputes it from cropRect.
	 */
	int cropWidth;
	int cropHeight;
	/**
	 * Pixels the image and crop sit above the centered position; drawing, touch clamping and
	 * cropImage all apply it the same way.
	 */
	int verticalOffset = 80;
	
	/**
	 * Loads the image, fits it to the screen and places the first crop. A null uri only clears
	 * imageUri. A failed load, or one that throws, shows a dialog and returns to the picker. Later
	 * exceptions are printed and swallowed, which can leave fields partly updated.
	 */
	public final void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
		try {
		if (imageUri != null) {
			try {
				sourceBitmap = loadBitmap(this.imageUri);
			} catch (Exception e) {
				e.printStackTrace();
				sourceBitmap = null;
			}
			if (sourceBitmap == null) {
				MessageDialog messageDialog = new MessageDialog(activity, "您选择的图不符合要求，请重新选择", false, null, null);				
				messageDialog.show();
				activity.pickerLayout.setVisibility(View.VISIBLE);
				activity.previewLayout.setVisibility(View.GONE);
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.saveButton.setVisibility(View.GONE);
				return;
			}
			hintText2 = "";
			hintText1 = "";
			sourceWidth = sourceBitmap.getWidth();
			sourceHeight = sourceBitmap.getHeight();
			m = new Matrix();
			// Landscape images fill the screen width less one handle width, others fill half the
			// screen height. Example: 4000x3000 on a 1080-wide screen with a 60 px handle gives
			// 1020/4000 = 0.255; 3000x4000 on a 1920-high screen gives 1920/4000/2 = 0.24.
			if (sourceWidth > sourceHeight) {
				scale = ((float) (activity.screenWidth - handleBitmap
						.getWidth()) / sourceWidth);
			} else {
				scale = ((float) activity.screenHeight / sourceHeight / 2);
			}
			m.setScale(scale, scale);
			scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceWidth, sourceHeight,
					m, true);

			scaledWidth = scaledBitmap.getWidth();
			scaledHeight = scaledBitmap.getHeight();
			
			// The first crop takes the full scaled height at the screen's aspect ratio. Example: a
			// 1020x765 scaled image on 1080x1920 gives height 765 and width 765/1920*1080 = 430.
			// If that width exceeds the image, it takes the full width and a screen-ratio height
			// instead.
			cropHeight = (int) (sourceHeight * scale);
			cropWidth = (int) (sourceHeight * scale*1.0f / activity.screenHeight
					* activity.screenWidth);
			
			if (cropWidth > scaledWidth) {
				cropWidth = scaledWidth;
				cropHeight = (int) (sourceWidth * scale*1.0f / activity.screenWidth
						* activity.screenHeight);
			}
			
			// This is the image's own top as drawn by onDraw, so the first crop starts at the
			// image's top edge and is centered horizontally.
			cropRect.top = (activity.screenHeight - activity.statusBarTop - scaledBitmap.getHeight()) / 2 - verticalOffset;
			cropRect.bottom = cropRect.top + cropHeight;
			cropRect.left = (activity.screenWidth - cropWidth) / 2;
			cropRect.right = cropRect.left + cropWidth;
			
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Each caption box spans the screen width less 10 px margins and is 1.2 text heights
			// plus 4 px tall, ending 1.8 text heights above 80% and 90% of screen height.
			double textHeight = Math.ceil(fm.descent - fm.ascent);
			hintRect1 = new RectF(10, (float) (activity.screenHeight*0.8 - 3*textHeight - 2), AdUpdater.screenWidth - 10, (float) (activity.screenHeight*0.8 - 1.8*textHeight + 2));
			hintRect2 = new RectF(10, (float) (activity.screenHeight*0.9 - 3*textHeight - 2), AdUpdater.screenWidth - 10, (float) (activity.screenHeight*0.9 - textHeight*1.8 + 2));
			
			frameRect.top = cropRect.top;
			frameRect.left = cropRect.left;
			frameRect.bottom = cropRect.bottom;
			frameRect.right = (int)(frameRect.left + (cropRect.bottom - cropRect.top)*0.7f);
			aspectRatio = cropWidth*1.0f/cropHeight;

			Matrix matrix = new Matrix();
			// The frame image is scaled by crop height over screen height; onTouchEvent redoes
			// this on every move event.
			matrix.setScale((cropRect.bottom - cropRect.top)*1.0f/activity.screenHeight, (cropRect.bottom - cropRect.top)*1.0f/activity.screenHeight);
			previewBitmap = Bitmap.createBitmap(
					frameBitmap,
					0,
					0,
					frameBitmap.getWidth(),
					frameBitmap.getHeight(),
					matrix, true);

		}
	} catch (Exception e){
		e.printStackTrace();
	} 
}	
	CropRenderThread renderThread;
	
	InputMethodManager inputMethodManager = null;
	
	/**
	 * Keyboard input for this view goes to CropInputConnection, which appends committed text to
	 * the active hint strings.
	 */
	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new CropInputConnection(this, this);
	}
	
	/**
	 * Called from the render thread under the view's lock. Nothing is drawn before an image is
	 * set, and only black until scaledBitmap exists. The image is placed centered and raised by
	 * verticalOffset, which is the position onTouchEvent and cropImage assume.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		if (imageUri != null) {
			canvas.drawRect(screenRect, backgroundPaint);
			if (scaledBitmap != null) {
				canvas.drawBitmap(scaledBitmap, (activity.screenWidth - scaledBitmap.getWidth()) / 2,
						(activity.screenHeight - activity.statusBarTop - scaledBitmap.getHeight()) / 2 - verticalOffset, bitmapPaint);
				canvas.drawRect(frameRect, dashPaint);
				canvas.drawRect(cropRect, borderPaint);
				canvas.drawRoundRect(hintRect1, 3, 3, borderPaint);
				canvas.drawRoundRect(hintRect2, 3, 3, borderPaint);
				
				canvas.drawRect(cropRect, borderPaint);
				// Each handle is centered on an edge midpoint: top, right, left, then bottom. All
				// four are offset by half of handleBitmap's width, including the two edge handles.
				canvas.drawBitmap(
						handleBitmap,
						cropRect.left - handleBitmap.getWidth() / 2 + (cropRect.right-cropRect.left)/2,
						cropRect.top - handleBitmap.getWidth() / 2,
						handlePaint);

				canvas.drawBitmap(
						edgeHandleBitmap,
						cropRect.right - handleBitmap.getWidth() / 2,
						cropRect.top - handleBitmap.getWidth() / 2 + (cropRect.bottom-cropRect.top)/2,
						handlePaint);
				
				canvas.drawBitmap(
						edgeHandleBitmap,
						cropRect.left - handleBitmap.getWidth() / 2,
						cropRect.bottom - handleBitmap.getWidth() / 2 - (cropRect.bottom-cropRect.top)/2,
						handlePaint);
				
				canvas.drawBitmap(
						handleBitmap,
						cropRect.right - handleBitmap.getWidth() / 2 - (cropRect.right-cropRect.left)/2,
						cropRect.bottom - handleBitmap.getWidth() / 2,
						handlePaint);
				// Labels start a third of a text height in from each box and one text height below
				// its top; the two fixed lines sit near the top of the screen at multiples of
				// screenHeight/32.
				Paint.FontMetrics fm = textPaint.getFontMetrics();
				canvas.drawText("图语1：" + hintText1, hintRect1.left + (fm.descent - fm.ascent)/3, hintRect1.top + (fm.descent - fm.ascent), textPaint);
				canvas.drawText("图语2：" + hintText2, hintRect2.left + (fm.descent - fm.ascent)/3, hintRect2.top + (fm.descent - fm.ascent), textPaint);
				canvas.drawText("取图宽度超过虚线范围", hintRect2.left + (fm.descent - fm.ascent)/3, activity.screenHeight*0.03125f +(fm.descent - fm.ascent)/2, textPaint);
				canvas.drawText("即启用宽屏显示模式", hintRect2.left + (fm.descent - fm.ascent)/3, activity.screenHeight*0.03125f*2 +(fm.descent - fm.ascent), textPaint);
			}
		}
	}

	boolean isMoving = false;
	float anchorX;
	float anchorY;
	float aspectRatio;
	boolean isResizing = false;
	int handleIndex = 0;
	String hintText1 = "";
	String hintText2 = "";
	/**
	 * Set when a finger lifts inside the matching caption box and cleared when it lifts outside;
	 * CropInputConnection reads them.
	 */
	boolean hint2Active = false;
	boolean hint1Active = false;
	Uri imageUri;
	Context context;
	RectF hintRect1;
	RectF hintRect2;
	Bitmap previewBitmap;
	
	/**
	 * Always returns true so move and up events keep coming. A down inside the crop, inset 25 px,
	 * starts a move. A down near an edge midpoint starts a resize. handleIndex is 0 for top, 1 for
	 * left, 2 for right and 3 for bottom. It holds the view's lock, which the render thread takes
	 * to draw, so no frame shows a half-updated crop.
	 */
	@Override
	public final synchronized boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The move zone needs the point more than 25 px inside every edge and each resize zone
			// needs it within 25 px of one, so one down never starts both.
			if (event.getX() > cropRect.left+25
					&& event.getX() < cropRect.right-25
					&& event.getY() > cropRect.top + 25
					&& event.getY() < cropRect.bottom-25) {
				isMoving = true;
			}
			if ((event.getX() > cropRect.left + (cropRect.right-cropRect.left)/2 - 25
					&& event.getX() < cropRect.left + (cropRect.right-cropRect.left)/2 + 25
					&& event.getY() > cropRect.top  - 25
					&& event.getY() < cropRect.top + 25) ||
				(event.getX() > cropRect.right  - 25
						&& event.getX() < cropRect.right + 25
						&& event.getY() > cropRect.top + (cropRect.bottom-cropRect.top)/2 - 25
						&& event.getY() < cropRect.top + (cropRect.bottom-cropRect.top)/2 + 25) ||
				(event.getX() > cropRect.left  - 25
						&& event.getX() < cropRect.left + 25
						&& event.getY() > cropRect.top + (cropRect.bottom-cropRect.top)/2 - 25
						&& event.getY() < cropRect.top + (cropRect.bottom-cropRect.top)/2 + 25) ||
				(event.getX() > cropRect.left + (cropRect.right-cropRect.left)/2 - 25
						&& event.getX() < cropRect.left + (cropRect.right-cropRect.left)/2 + 25
						&& event.getY() > cropRect.bottom  - 25
						&& event.getY() < cropRect.bottom + 25)) {
				
				// Saves the crop center when a resize starts.
				anchorX = cropRect.left+ (cropRect.right-cropRect.left)/2;
				anchorY = cropRect.top +(cropRect.bottom-cropRect.top)/2;
				isResizing = true;
			
				// wider drag area for resize
				if (event.getX() > cropRect.left-20 && event.getX() < cropRect.left+20 && event.getY() > cropRect.top && event.getY() < cropRect.bottom) {
					handleIndex = 1;
				}
				if (event.getX() > cropRect.right-20 && event.getX() < cropRect.right+20 && event.getY() > cropRect.top && event.getY() < cropRect.bottom) {
					handleIndex = 2;
				}

				if (event.getY() > cropRect.top-20 && event.getY() < cropRect.top+20 && event.getX() > cropRect.left && event.getX() < cropRect.right) {
					handleIndex = 0;
				}
				
				if (event.getY() > cropRect.bottom-20 && event.getY() < cropRect.bottom+20 && event.getX() > cropRect.left && event.getX() < cropRect.right) {
					handleIndex = 3;					
				}
			}
		}
		
		// Lifting ends any move or resize, and a tap inside a caption box activates it and sends
		// the activity's handler a message with arg1 set to 1.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isMoving = false;
			isResizing = false;
			if (event.getX() > hintRect1.left && event.getX() < hintRect1.right && event.getY() > hintRect1.top && event.getY() < hintRect1.bottom) {
				hint1Active = true;
				Message message = activity.handler.obtainMessage();
				message.arg1 = 1;				
				message.sendToTarget();
			} else {
				hint1Active = false;
			}
			if (event.getX() > hintRect2.left && event.getX() < hintRect2.right && event.getY() > hintRect2.top && event.getY() < hintRect2.bottom) {
				hint2Active = true;
				Message message = activity.handler.obtainMessage();
				message.arg1 = 1;
				message.sendToTarget();
			} else {
				hint2Active = false;
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (isMoving) {
				// The crop is centered on the finger at its current size, then pushed back inside
				// the image on each side. Example: image spanning x 40..1040, cropWidth 430,
				// finger at x 100: left 100-215 = -115 becomes 40.
				cropRect.left = (int)(event.getX() - cropWidth / 2);
				if (cropRect.left < (activity.screenWidth-scaledBitmap.getWidth())/2)
					cropRect.left = (activity.screenWidth-scaledBitmap.getWidth())/2;
				if (cropRect.left+cropWidth > (activity.screenWidth-scaledBitmap.getWidth())/2+scaledBitmap.getWidth())
					cropRect.left = (activity.screenWidth-scaledBitmap.getWidth())/2+scaledBitmap.getWidth()-cropWidth;
				cropRect.top = (int)(event.getY() - cropHeight / 2);
				if (cropRect.top < (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2 - verticalOffset)
					cropRect.top = (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2 - verticalOffset;
				if (cropRect.top+cropHeight > (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2+scaledBitmap.getHeight() - verticalOffset)
					cropRect.top = (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2+scaledBitmap.getHeight() - cropHeight - verticalOffset;
				cropRect.right = cropRect.left + cropWidth;
				cropRect.bottom = cropRect.top + cropHeight;				
			}
			if (isResizing) {
				float x = event.getX();
				float y = event.getY();
				
				// The old edges let each check below roll the whole rect back to its state before
				// this event.
				int oldTop = cropRect.top;
				int oldLeft = cropRect.left;
				int oldRight = cropRect.right;
				int oldBottom = cropRect.bottom;
				// move only the edge that was grabbed
				switch (handleIndex) {
				case 1:
					cropRect.left = (int) x;
					break;
				case 2:
					cropRect.right = (int) x;
					break;
				case 0:
					cropRect.top = (int) y;
					break;
				case 3:
					cropRect.bottom = (int) y;
					break;
				}
				
				// undo the change when the new rectangle breaks a limit
				if (cropRect.width()*1.0f/cropRect.height() < (AdUpdater.screenWidth*1.0f/AdUpdater.screenHeight)){
					cropRect.top = oldTop;
					cropRect.left = oldLeft;
					cropRect.right = oldRight;
					cropRect.bottom = oldBottom;
				}
				
				// Rejects a left edge outside the image and any side shorter than 50 px.
				if (cropRect.left < (activity.screenWidth-scaledBitmap.getWidth())/2 || cropRect.right-cropRect.left < 50|| cropRect.bottom-cropRect.top < 50) {
					cropRect.top = oldTop;
					cropRect.left = oldLeft;
					cropRect.right = oldRight;
					cropRect.bottom = oldBottom;
				}
				
				if (cropRect.top < (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2 - verticalOffset) {
					cropRect.top = oldTop;
					cropRect.left = oldLeft;
					cropRect.right = oldRight;
					cropRect.bottom = oldBottom;
				}
				if (cropRect.right > (activity.screenWidth-scaledBitmap.getWidth())/2+scaledBitmap.getWidth()) {
					cropRect.top = oldTop;
					cropRect.left = oldLeft;
					cropRect.right = oldRight;
					cropRect.bottom = oldBottom;
				}
				if (cropRect.bottom > (activity.screenHeight-activity.statusBarTop-scaledBitmap.getHeight())/2+scaledBitmap.getHeight() - verticalOffset) {
					cropRect.top = oldTop;
					cropRect.left = oldLeft;
					cropRect.right = oldRight;
					cropRect.bottom = oldBottom;
				}
				
				// Keeping cropWidth and cropHeight in step lets a later move keep the resized
				// size.
				cropWidth = cropRect.right-cropRect.left;
				cropHeight = cropRect.bottom - cropRect.top;				
			}
			
			// The guide and previewBitmap are rebuilt on every move event, even when neither
			// moving nor resizing.
			frameRect.top = cropRect.top;
			frameRect.left = cropRect.left;
			frameRect.bottom = cropRect.bottom;
			frameRect.right = (int)(frameRect.left + (cropRect.bottom - cropRect.top)*0.7f);

			Matrix matrix = new Matrix();
			matrix.setScale((cropRect.bottom - cropRect.top)*1.0f/activity.screenHeight, (cropRect.bottom - cropRect.top)*1.0f/activity.screenHeight);
			previewBitmap = Bitmap.createBitmap(
					frameBitmap,
					0,
					0,
					frameBitmap.getWidth(),
					frameBitmap.getHeight(),
					matrix, true);		
		}

		return true;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made on each surface creation because a finished Thread cannot be
		// started again.
		renderThread = new CropRenderThread(this, getHolder(), this);
		renderThread.setRunning(true);
		renderThread.start();
		inputMethodManager.showSoftInput(this, 0);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		renderThread.setRunning(false);
		while (retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
}
