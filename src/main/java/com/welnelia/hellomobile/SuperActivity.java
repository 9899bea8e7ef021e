/*
 * Gives every account screen a default handler, built around the activity when it is constructed.
 * It also offers hideLoading for layouts that may lack loading_page.
 */
package com.welnelia.hellomobile;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/**
 * Base of the account screens. AdUpdater.postRequest sends arg1 1 (show) and 2 (hide) for
 * loading_page to this handler; subclasses declare their own handler field for their results.
 */
public class SuperActivity extends Activity {
	public Handler handler = new SuperHandler(this);

	/**
	 * Hides loading_page, if the layout has one.
	 */
	public void hideLoading() {
		View loading = findViewById(R.id.loading_page);
		// findViewById returns null when the layout has no loading_page, so such screens are left
		// alone.
		if(loading != null) {
			loading.setVisibility(View.GONE);
		}
	}
}
