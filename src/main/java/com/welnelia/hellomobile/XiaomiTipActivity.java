/*
 * Shows steps for turning on auto-start. When the system property ro.miui.ui.version.name equals
 * "V5", a dedicated layout is shown and its OK view gets TipOkListener. Any other value instead
 * shows a MessageDialog that lists the steps, with TipCloseListener.
 */
package com.welnelia.hellomobile;

import android.os.Bundle;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

public class XiaomiTipActivity extends SuperActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String versionName = AdUtils.getSystemProperty("ro.miui.ui.version.name");
		// The match is exact and case-sensitive, so "V6" or "v5" takes the dialog path.
		if(versionName.equals("V5")){
			setContentView(2130903096);
			View view = (View) findViewById(R.id.xiaomi_tip_ok);
			view.setOnClickListener(new TipOkListener(this));
		}else{
			new MessageDialog(this, "1、进入「授权管理」\n2、进入「自启动管理」\n3、开启「微封面」开关", false, new TipCloseListener(this), null).show();
		}
	}
}
