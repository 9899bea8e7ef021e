/*
 * RelativeLayout driven by a Scroller: computeScroll applies the scroller's current position on
 * each frame. setY is forwarded only on platforms that support it.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class HelloScrollLayout extends RelativeLayout{
	Scroller scroller=null;
	public HelloScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller=new Scroller(this.getContext());
	}
	public HelloScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller=new Scroller(this.getContext());
	}
	
	@Override  
    public void computeScroll() {  
        if (scroller.computeScrollOffset()) {  
            this.scrollTo(scroller.getCurrX(), scroller.getCurrY());  
            // postInvalidate schedules another draw, which calls computeScroll again, so the loop
            // runs until computeScrollOffset returns false.
            this.postInvalidate();  
        }  
    }  
	
	public void setY(float y) {
		// View.setY was added in Honeycomb; on older platforms the call is ignored.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){  
        	super.setY(y);
        }  
	}
}
