/*
 * RelativeLayout whose layout pass can be switched off by a flag. When layoutEnabled is false,
 * onLayout skips the base positioning and the children keep their previous bounds.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HelloRelativeLayout extends RelativeLayout {
	private boolean layoutEnabled = true;
	public HelloRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutEnabled = true;
	}

	public HelloRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutEnabled = true;
	}
	
	@Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        // Within this class the flag is only ever set to true.
        if(layoutEnabled){  
            super.onLayout(changed, l, t, r, b);  
        }  
    }

}
