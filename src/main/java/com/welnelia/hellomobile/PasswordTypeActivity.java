/*
 * Shows a screen for choosing a password type and for starting password setup. The current type is
 * read from the "hello" preferences under "passwordtype", defaulting to 0. The two layouts and
 * both icons send their clicks to onClick. Tapping the set-password row opens NinePointActivity
 * with the extra opttype set to "setpassword".
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PasswordTypeActivity extends SuperActivity implements View.OnClickListener {

	ImageView[] typeIcons;
	/**
	 * The stored type, used as an index into typeIcons, so meaningful values are 0 and 1.
	 */
	int passwordType;
	SharedPreferences preferences;
	RelativeLayout defaultTypeLayout;
	RelativeLayout setPasswordLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903082);
		preferences = getSharedPreferences("hello", Context.MODE_PRIVATE);
		passwordType = preferences.getInt("passwordtype", 0);

		typeIcons = new ImageView[2];
		typeIcons[0] = (ImageView) findViewById(R.id.passwordtype_defaulticon);
		typeIcons[1] = (ImageView) findViewById(R.id.passwordtype_customicon);
		defaultTypeLayout = (RelativeLayout) findViewById(R.id.passwordtype_defaultlayout);
		setPasswordLayout = (RelativeLayout) findViewById(R.id.passwordtype_setpassword);

		defaultTypeLayout.setOnClickListener(this);
		setPasswordLayout.setOnClickListener(this);

		// The icon whose index equals the stored type gets the first image and the other gets the
		// second. Example: passwordType 1 gives icon 0 the second image and icon 1 the first. A
		// stored value outside 0 to 1 gives both icons the second image.
		for (int i = 0; i < this.typeIcons.length; i++) {
			if (i == passwordType)
				this.typeIcons[i]
						.setImageResource(2130837634);
			else
				this.typeIcons[i]
						.setImageResource(2130837635);
			this.typeIcons[i].setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == defaultTypeLayout) {
			int currentType = this.passwordType;
		}
		if (v == setPasswordLayout) {
			Intent intent = new Intent();
			intent.setClass(this, NinePointActivity.class);
			intent.putExtra("opttype", "setpassword");
			this.startActivity(intent);
		}
	}
}
