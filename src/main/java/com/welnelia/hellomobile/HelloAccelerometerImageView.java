/*
 * ImageView subclass that plays a Scroller animation through computeScroll and catches drawing
 * failures so they are logged instead of propagating. Both image setters reject recycled bitmaps
 * before the base view sees them. setImageAlpha routes to whichever alpha API the running platform
 * has.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Scroller;

public class HelloAccelerometerImageView extends ImageView{
    public Scroller scroller;
	int scrollOffset=0;
	public int scrollSpeed=0;
	boolean scrolling=false;
	
	public HelloAccelerometerImageView(Context context) {
		super(context);
	}
	public HelloAccelerometerImageView(Context context, AttributeSet attrs) {
		super(context,attrs);
		scroller=new Scroller(getContext());
	}

	public HelloAccelerometerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		scroller=new Scroller(getContext());
	}
	
	/**
	 * The framework calls this while drawing. While the scroller is still animating, the view
	 * jumps to the scroller's current position and invalidates, which schedules another draw and
	 * so another call, until computeScrollOffset returns false. The scrolling flag makes any call
	 * that arrives while an earlier one is still running do nothing.
	 */
	public void computeScroll() {  
        if(!this.scrolling){
        	scrolling=true;
        	if (scroller.computeScrollOffset()) {  
        		this.scrollTo(scroller.getCurrX(), scroller.getCurrY());  
            	this.invalidate();  
            }
        	scrolling=false;
        }
    } 
	@Override  
    protected void onDraw(Canvas canvas) {  
        try {
        	super.onDraw(canvas);  
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error adid:"+AdManager.getInstance(getContext()).adId);
			System.out.println("error id:"+this.getId());
			BitmapDrawable bp=(BitmapDrawable) this.getDrawable();
			System.out.println("error bitmap:"+bp.getBitmap());
		}
    }

	@Override
	public void setImageAlpha(int alpha) {
		// setImageAlpha exists only from API 16, so older platforms fall back to the view-wide
		// setAlpha.
		if(Build.VERSION.SDK_INT < 16){
			super.setAlpha(alpha);
		}else{
			super.setImageAlpha(alpha);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm.isRecycled()) {
			throw new RuntimeException("bitmap is recycled");
		} else {
			super.setImageBitmap(bm);
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Only BitmapDrawable instances get past this cast; any other drawable type fails here,
		// before the recycled check.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		if (bm.isRecycled()) {
			throw new RuntimeException("bitmap is recycled");
		} else {
			super.setImageDrawable(drawable);
		}
	}
	
}
