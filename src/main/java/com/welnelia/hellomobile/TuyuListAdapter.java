/*
 * Adapter for HelloTuyuListActivity's list of ListItem rows. The add, addAll and addItem methods
 * all funnel through addItem, which stores each item in ArrayAdapter's own list and in a private
 * list; clear empties both. getView inflates a new list_item row per call and fills texts, user
 * count, id and indicator visibility from the item, highlighting the row at the activity's
 * lastIndex.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class TuyuListAdapter extends ArrayAdapter {
	private List items;
	private LayoutInflater inflater;
	final HelloTuyuListActivity activity;

	public TuyuListAdapter(HelloTuyuListActivity activity, Context context) {
		// getView is overridden and never uses this layout resource.
		super(context, android.R.layout.simple_list_item_1);
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		items = new ArrayList();
	}

	public final ListItem getItemAt(int position) {
		return (ListItem) super.getItem(position);
	}

	@SuppressWarnings("unchecked")
	public final void addItem(ListItem item) {
		super.add(item);
		items.add(item);
	}

	/**
	 * Routes ArrayAdapter.add through addItem so both lists grow together; a non-ListItem argument
	 * throws ClassCastException.
	 */
	public final void add(Object object) {
		addItem((ListItem) object);
	}

	@SuppressWarnings("unchecked")
	public final void addAll(Object[] objectArray) {
		// The array must be a ListItem[] at runtime; an Object[] that holds only ListItems still
		// fails this cast.
		for (ListItem item : (ListItem[]) objectArray)
			addItem(item);
	}

	public final void clear() {
		super.clear();
		items.clear();
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * Ids are plain positions, so they change when items are inserted or cleared.
	 */
	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is ignored, so every call builds a fresh row.
		view = inflater.inflate(R.layout.list_item, null);
		TextView text1 = (TextView) view.findViewById(2131427452);
		TextView text2 = (TextView) view.findViewById(2131427454);

		TextView subText1 = (TextView) view
				.findViewById(R.id.count);
		TextView username = (TextView) view.findViewById(R.id.distancevalue);
		TextView tuyuId = (TextView) view.findViewById(R.id.tuyuid);
		ListItem item = getItemAt(position);
		text1.setText(item.text1);
		text2.setText(item.text2);

		// Negative counts show an empty label, e.g. -1 shows nothing while 0 shows "0".
		if (item.userCount >= 0) {
			subText1.setText(item.userCount + "");
		} else {
			subText1.setText("");
		}

		// tuyuId -1 hides the indicator panel; any other id shows it and hides the username line.
		if (item.tuyuId == -1) {
			view.findViewById(R.id.indicatorPanel).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.indicatorPanel).setVisibility(
					android.view.View.VISIBLE);
			view.findViewById(R.id.usernameline).setVisibility(View.GONE);
		}
		// The id text is set even when it is -1.
		tuyuId.setText("" + item.tuyuId);

		username.setText(item.username);
		// Because rows are freshly inflated, only the lastIndex row gets this background and no
		// earlier background needs resetting.
		if (position == activity.lastIndex)
			view.setBackgroundResource(2131034123);
		return view;
	}
}
