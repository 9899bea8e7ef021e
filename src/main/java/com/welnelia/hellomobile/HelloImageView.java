/*
 * ImageView that animates its scroll position from a Scroller but moves at most 16 pixels
 * horizontally per frame. The vertical position follows the scroller directly. All three
 * constructors create the scroller, and scrollTo logs the y value for the view whose id is image.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Scroller;

public class HelloImageView extends ImageView{
	Scroller scroller=null;
	int scrollLimit=0;
	public HelloImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller=new Scroller(this.getContext());
	}
	public HelloImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller=new Scroller(this.getContext());
	}
	public HelloImageView(Context context) {
		super(context);
		scroller=new Scroller(this.getContext());
	}
	
	@Override  
    public void computeScroll() {  
        if (scroller.computeScrollOffset()) {  
        	int x=scroller.getCurrX();
        	// Example: with the scroller at x 100 and the view at 40, diff is 60, so x becomes 56.
        	// A diff of -5 is applied unchanged.
        	int diff=x-this.getScrollX();
        	
        	// 每帧最多滚动 16 像素
        	if(diff>16){
            	int offset=16;
            	x=this.getScrollX()+offset;
            }
        	
        	if(diff<-16){
        		int offset=-16;
            	x=this.getScrollX()+offset;
            }
        	
            this.scrollTo(x, scroller.getCurrY());  
            
            this.invalidate();
        }  
    }  
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Every scrollTo call, including those from computeScroll, passes here, so this log line
		// appears once per animation frame for that view.
		if(this.getId()==R.id.image){
			System.out.println(y);
		}
	}
	// API 16 以下没有 setImageAlpha，改用 setAlpha
		@Override
		public void setImageAlpha(int alpha) {
			if(Build.VERSION.SDK_INT < 16){
				super.setAlpha(alpha);
			}else{
				super.setImageAlpha(alpha);
			}
		}
		
}
