/*
 * Interstitial screen that displays the txt extra, picks an icon by keyword in that text, and
 * starts DelayedFinishThread with this activity.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LoadingThirdSoftwareActivity extends SuperActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingthirdsoftware);
		
		Intent intent=getIntent();
		String text=intent.getStringExtra("txt");
		TextView textView=(TextView) this.findViewById(R.id.sharetext);
		textView.setText(text);
		System.out.println(text);
		
		// The txt extra must be present, or this call fails on null. indexOf greater than 0 needs
		// the keyword after the first character: a keyword found at index 2 matches, but text that
		// begins with the keyword gives 0 and keeps the default icon.
		if (text.indexOf("天猫")>0) {
			this.findViewById(R.id.icon).setBackgroundResource(R.drawable.icon_tmall);
		}else if (text.indexOf("淘宝")>0) {
			this.findViewById(R.id.icon).setBackgroundResource(R.drawable.icon_taobao);
		}
		DelayedFinishThread thread=new DelayedFinishThread(this);
		thread.start();
		
	}
}
