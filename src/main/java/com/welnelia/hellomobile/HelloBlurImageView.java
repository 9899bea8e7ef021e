/*
 * Scrollable ImageView that follows a Scroller animation, catches and logs drawing errors, logs
 * touch events, and refuses recycled bitmaps in both image setters. Apart from the touch logging
 * it behaves like HelloAccelerometerImageView.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

public class HelloBlurImageView extends ImageView {
	public Scroller scroller;
	int scrollOffset = 0;
	public int scrollSpeed = 0;
	boolean scrolling = false;

	public HelloBlurImageView(Context context) {
		super(context);
	}

	public HelloBlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(getContext());
	}

	public HelloBlurImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(getContext());
	}

	/**
	 * The framework calls this while drawing. If the scroller is mid-animation, the view moves to
	 * the scroller's current x and y and invalidates, so the next frame calls this again until the
	 * animation ends. The flag turns any overlapping call into a no-op.
	 */
	public void computeScroll() {
		if (this.scrolling == false) {
			this.scrolling = true;
			if (this.scroller.computeScrollOffset()) {
				this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
				this.invalidate();
			}
			this.scrolling = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error adid:" + AdManager.getInstance(getContext()).adId);
			System.out.println("error id:" + this.getId());
			// Assumes the drawable is a BitmapDrawable, which the setImageDrawable override below
			// requires.
			BitmapDrawable bp = (BitmapDrawable) this.getDrawable();
			System.out.println("error bitmap:" + bp.getBitmap());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("HelloBlurImageView onTouchEvent");
		// Only logs; the base class still decides whether the touch is consumed.
		return super.onTouchEvent(event);
	}

	// API 16 以下没有 setImageAlpha，改用 setAlpha
	@Override
	public void setImageAlpha(int alpha) {
		if (Build.VERSION.SDK_INT < 16) {
			super.setAlpha(alpha);
		} else {
			super.setImageAlpha(alpha);
		}
	}

	// 拒绝已回收的位图
	@Override
	public void setImageBitmap(Bitmap bm) {
		// A recycled bitmap is refused with an unchecked exception, so callers must pass a live
		// bitmap. A null bitmap fails on the isRecycled call.
		if (bm.isRecycled()) {
			throw new RuntimeException("bitmap is recycled");
		} else {
			super.setImageBitmap(bm);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Because of the cast, only a BitmapDrawable is accepted; its bitmap is then checked the
		// same way as in setImageBitmap.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		if (bm.isRecycled()) {
			throw new RuntimeException("bitmap is recycled");
		} else {
			super.setImageDrawable(drawable);
		}
	}

}
