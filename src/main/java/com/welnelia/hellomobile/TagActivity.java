/*
 * Tag picker screen: a GridView filled through TagAdapter, with twelve icon pairs loaded up front.
 * The first tag list comes from the "taglist" extra, parsed as a JSON array and handed to
 * TagHandler in a message with arg1 1 and the array in obj. run sends the same kind of message
 * after calling AdUpdater.requestArray with the saved phoneNumber. When it has no list to send,
 * run sends a message with no fields set. The "showTip" extra shows an explanatory dialog and
 * makes key presses notify MainActivity.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagActivity extends SuperActivity implements Runnable {

	GridView tagGrid;
	TagAdapter tagAdapter;
	ImageView confirmButton;
	Handler handler;

	BitmapDrawable[] checkedIcons;
	BitmapDrawable[] uncheckedIcons;
	SharedPreferences preferences;
	ImageView backButton;
	/**
	 * Read once from the "showTip" extra in onCreate, and checked again on every key press.
	 */
	private boolean showTip;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903087);
		AdUpdater.initScreenMetrics(this);
		// Twelve tag slots, each with a checked and an unchecked drawable at the same index. Both
		// arrays must stay the same length and in step.
		this.checkedIcons = new BitmapDrawable[12];
		this.uncheckedIcons = new BitmapDrawable[12];
		this.checkedIcons[0] = new BitmapDrawable(getResources()
				.openRawResource(2130837762));
		this.uncheckedIcons[0] = new BitmapDrawable(getResources()
				.openRawResource(2130837761));
		this.checkedIcons[1] = new BitmapDrawable(getResources()
				.openRawResource(2130837764));
		this.uncheckedIcons[1] = new BitmapDrawable(getResources()
				.openRawResource(2130837763));
		this.checkedIcons[2] = new BitmapDrawable(getResources()
				.openRawResource(2130837766));
		this.uncheckedIcons[2] = new BitmapDrawable(getResources()
				.openRawResource(2130837765));
		this.checkedIcons[3] = new BitmapDrawable(getResources()
				.openRawResource(2130837768));
		this.uncheckedIcons[3] = new BitmapDrawable(getResources()
				.openRawResource(2130837767));
		this.checkedIcons[4] = new BitmapDrawable(getResources()
				.openRawResource(2130837770));
		this.uncheckedIcons[4] = new BitmapDrawable(getResources()
				.openRawResource(2130837769));
		this.checkedIcons[5] = new BitmapDrawable(getResources()
				.openRawResource(2130837772));
		this.uncheckedIcons[5] = new BitmapDrawable(getResources()
				.openRawResource(2130837771));
		this.checkedIcons[6] = new BitmapDrawable(getResources()
				.openRawResource(2130837774));
		this.uncheckedIcons[6] = new BitmapDrawable(getResources()
				.openRawResource(2130837773));
		this.checkedIcons[7] = new BitmapDrawable(getResources()
				.openRawResource(2130837776));
		this.uncheckedIcons[7] = new BitmapDrawable(getResources()
				.openRawResource(2130837775));
		this.checkedIcons[8] = new BitmapDrawable(getResources()
				.openRawResource(2130837778));
		this.uncheckedIcons[8] = new BitmapDrawable(getResources()
				.openRawResource(2130837777));

		this.checkedIcons[9] = new BitmapDrawable(getResources()
				.openRawResource(2130837756));
		this.uncheckedIcons[9] = new BitmapDrawable(getResources()
				.openRawResource(2130837755));
		this.checkedIcons[10] = new BitmapDrawable(getResources()
				.openRawResource(2130837758));
		this.uncheckedIcons[10] = new BitmapDrawable(getResources()
				.openRawResource(2130837757));
		this.checkedIcons[11] = new BitmapDrawable(getResources()
				.openRawResource(2130837760));
		this.uncheckedIcons[11] = new BitmapDrawable(getResources()
				.openRawResource(2130837759));
		preferences = getSharedPreferences("hello", Context.MODE_PRIVATE);
		this.confirmButton = (ImageView) findViewById(R.id.tag_confirm_bt);
		this.backButton = (ImageView) findViewById(R.id.reg_title_back);
		this.backButton.setOnClickListener(new TagBackListener(this));

		this.tagGrid = (GridView) findViewById(R.id.taggrid);
		this.tagAdapter = new TagAdapter(this, this.tagGrid, this);
		this.tagGrid.setAdapter(this.tagAdapter);
		this.handler = new TagHandler(this);
		// getExtras() returns null when the intent has no extras, so this screen must be opened
		// with a "taglist" extra.
		String tagString = (String) this.getIntent().getExtras().get("taglist");
		try {
			JSONArray array = new JSONArray(tagString);
			// The parsed array is queued to the handler rather than set on the adapter here. A
			// malformed string is only logged, and then no initial message is sent.
			Message msg = this.handler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = array;
			msg.sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.confirmButton.setOnClickListener(new TagSubmitListener(this));
		// The back and confirm listeners are already attached before the tip dialog may appear.
		showTip = getIntent().getBooleanExtra("showTip", false);
		if (showTip) {
			new MessageDialog(this, "「设置」页面中的「Hello系列图片」选项，在这里选择Hello每天自动更新的图片类型。",
					false, null, null).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When opened with showTip, every key press, not just back, sends arg1 13 to MainActivity,
		// if there is one, before the default key handling.
		if (showTip && MainActivity.handler != null) {
			Message msg = MainActivity.handler.obtainMessage();
			msg.arg1 = MainActivity.TIPFIRST;
			msg.sendToTarget();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		JSONObject json = new JSONObject();
		// With no saved phone number, no request is made. The message sent has arg1 0 and obj
		// null.
		if (preferences.getString("phoneNumber", null) == null)
			this.handler.obtainMessage().sendToTarget();
		else {
			try {
				json.put("phoneNumber",
						preferences.getString("phoneNumber", null));
				// Every path that finishes sends exactly one message: success with arg1 1 and the
				// array, or the empty message on a null result or a JSONException. TagHandler can
				// therefore treat arg1 0 as "no list".
				JSONArray result = AdUpdater.requestArray(this,
						2131165300, json);

				if (result != null) {
					Message msg = this.handler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = result;
					msg.sendToTarget();
				} else
					this.handler.obtainMessage().sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				this.handler.obtainMessage().sendToTarget();
			}
		}
	}

}
