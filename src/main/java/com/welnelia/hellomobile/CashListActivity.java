/*
 * Shows a ListView backed by CashListAdapter with a total text and a close button. onCreate
 * creates the adapter and CashListHandler before starting CashListLoadThread, so both exist before
 * the thread runs.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class CashListActivity extends SuperActivity {

	TextView totalText;
	ListView listView;
	Handler handler;
	SharedPreferences prefs;
	CashListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_list);
		prefs = getSharedPreferences("hello", Context.MODE_PRIVATE);
		ImageView closeButton = (ImageView) findViewById(R.id.close_button);
		totalText = (TextView) findViewById(R.id.cash_list_total);
		closeButton.setOnClickListener(new CashListCloseListener(this));
		listView = (ListView) findViewById(R.id.cash_list_list);
		adapter = new CashListAdapter(this, this);
		handler = new CashListHandler(this);
		listView.setAdapter(adapter);
		new CashListLoadThread(this).start();
	}
	
}
