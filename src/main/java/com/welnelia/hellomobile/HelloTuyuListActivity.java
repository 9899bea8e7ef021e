/*
 * Screen shown over the lock screen in one of two modes, chosen by the adid intent extra. A
 * positive id shows a list layout: a title derived from the tags extra, an adapter that
 * ListLoadThread fills, and header, back, share and item listeners. Zero or a missing id shows a
 * two-field text editor prefilled from text1 and text2. The back key finishes the list mode but
 * rebuilds the editor mode through initContent, and finish returns result 1 with a slide
 * animation.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class HelloTuyuListActivity extends SuperActivity {
		ListView listView;
		TextView subtitleView, titleView;
		TuyuListAdapter adapter;
		ImageView headerImage, backButton,shareButton;
		ImageView extraImage;
		ImageView confirmButton;
		ImageView cancelButton;
		InputMethodManager inputMethodManager;
		String firstText;
		String secondText;
		String tags;
		SharedPreferences prefs;
		int lastIndex = -1;
		int adId;
		View.OnClickListener imageClickListener;

		/**
		 * Each run inflates a layout and wires new listeners. Calling it again from onKeyDown
		 * therefore replaces the whole content view and resets the edit fields to the intent's
		 * text.
		 */
		final void initContent() {

			adId = getIntent().getIntExtra("adid", 0);
			if (adId > 0) {
				setContentView(R.layout.tuyu_list);
				// The tags extra is required in this mode, since equals is called on it directly.
				tags = getIntent().getStringExtra("tags");
				firstText = getIntent().getStringExtra("text1");
				secondText = getIntent().getStringExtra("text2");
				listView = (ListView) findViewById(R.id.list);
				headerImage = (ImageView) findViewById(R.id.headerimage);
				titleView = (TextView) findViewById(R.id.title);
				// Known category tags map to a short bracketed title, e.g. "萌宠Hello Cute" becomes
				// "「Hello 萌宠」". Any other tag is shown unchanged.
				String titleString = tags;
				if (titleString.equals("人文风景Hello World")) {
					titleString = "「Hello,World」";
				} else if (titleString.equals("公益关怀Hello Care")) {
					titleString = "「Hello 关怀」";
				} else if (titleString.equals("新闻资讯Hello Info")) {
					titleString = "「Hello 资讯」";
				} else if (titleString.equals("萌宠Hello Cute")) {
					titleString = "「Hello 萌宠」";
				} else if (titleString.equals("女郎Hello Girl")) {
					titleString = "「Hello 女郎」";
				} else if (titleString.equals("唯美Hello Aestheticism")) {
					titleString = "「Hello 唯美」";
				} else if (titleString.equals("动漫Hello Anime")) {
					titleString = "「Hello 动漫」";
				} else if (titleString.equals("创意Hello Cool")) {
					titleString = "「Hello 创意」";
				} else if (titleString.equals("游戏Hello Game")) {
					titleString = "「Hello 游戏」";
				} else if (titleString.equals("艺术Hello Art")) {
					titleString = "「Hello 艺术」";
				} else if (titleString.equals("竞技Hello Sports")) {
					titleString = "「Hello 竞技」";
				} else if (titleString.equals("情感Hello Emotion")) {
					titleString = "「Hello 情感」";
				}else if (titleString.equals("性感Hello sexy")) {
					titleString = "「Hello 性感」";
				}else if (titleString.equals("影音Hello Video")) {
					titleString = "「Hello 影音」";
				}else if (titleString.equals("力量Hello Power")) {
					titleString = "「Hello 力量」";
				}
				titleView.setText(titleString);
				adapter = new TuyuListAdapter(this, this);
				shareButton = (ImageView) findViewById(R.id.sharebutton);
				backButton = (ImageView) findViewById(R.id.backbutton);
				backButton.setOnClickListener(new BackClickListener(this));
				imageClickListener = new EditViewClickListener(this);
				headerImage.setOnClickListener(imageClickListener);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new ItemClickListener(this));

				if (adId > 0) {
					// The thread gets a reference to this activity and starts only after the
					// adapter and listeners are in place.
					ListLoadThread thread = new ListLoadThread(this);
					thread.start();
				}
				shareButton.setOnClickListener(new ConfirmClickListener(this));
			} else {
				firstText = getIntent().getStringExtra("text1");
				secondText = getIntent().getStringExtra("text2");
				setContentView(R.layout.custometext);
				EditText editText1 = (EditText) findViewById(R.id.edittext1);
				EditText editText2 = (EditText) findViewById(R.id.edittext2);
				editText1.setText(firstText);
				editText2.setText(secondText);
				(findViewById(R.id.exframe)).setVisibility(View.GONE);
				confirmButton = (ImageView) findViewById(R.id.confirmbutton);
				confirmButton.setOnClickListener(new CancelClickListener(this));
				cancelButton = (ImageView) findViewById(R.id.cancelbutton);
				cancelButton.setOnClickListener(new SaveTextClickListener(this));
			}
		}
		
		@Override
		public void finish() {
			// The result is set before finish hands it to the caller.
			this.setResult(1);
			super.finish();
			// Resets Lock2Activity's shareAminPress flag, but only when that activity's static
			// instance is set.
			if(Lock2Activity.instance!=null){
				Lock2Activity.instance.shareAminPress=false;
			}
			// Called after super.finish, so the slide animation replaces the default exit
			// transition.
			this.overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_up);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard. Both window flags
			// are set before initContent inflates the layout.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			prefs = getSharedPreferences("hello", Context.MODE_PRIVATE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// prefs and inputMethodManager are assigned before this call, so they are already set
			// when initContent and the listeners it creates run.
			initContent();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// A non-null backbutton marks the list layout; otherwise the editor is rebuilt by
			// initContent.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (this.findViewById(R.id.backbutton) != null) {
					this.finish();
				} else {
					initContent();
				}
			}
			// Returns false for every key without calling the superclass, so the base activity's
			// key handling never runs from here.
			return false;

		}
	}
