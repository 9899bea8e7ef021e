/*
 * Row click handler on AdManager's tuyu list. It stores the position in selectedRow, which
 * ApplyItemClickListener later reads as the chosen entry.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener2 implements AdapterView.OnItemClickListener {
	final AdManager page;

	ItemSelectListener2(AdManager adManager) {
		this.page = adManager;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter highlights the row at selectedRow.
		page.selectedRow = position;
		page.adAdapter.notifyDataSetInvalidated();
	}
}
