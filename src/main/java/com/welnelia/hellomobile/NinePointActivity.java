/*
 * Shows the nine-point layout and keeps the caller's "opttype" extra in optType, which is null
 * when the intent has no such extra.
 */
package com.welnelia.hellomobile;

import android.os.Bundle;

public class NinePointActivity extends SuperActivity {
	String optType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ninepoint_layout);
		optType = this.getIntent().getStringExtra("opttype");
	}
}
