/*
 * Row click handler for HelloTuyuListActivity's list. It only records the tapped position in
 * lastIndex and asks the adapter to redraw; nothing is saved.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final HelloTuyuListActivity activity;
	
	ItemClickListener(HelloTuyuListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Remembers the clicked row. Invalidating the adapter redraws the rows against the new
		// lastIndex.
		activity.lastIndex = position;
		activity.adapter.notifyDataSetInvalidated();
	}
}
