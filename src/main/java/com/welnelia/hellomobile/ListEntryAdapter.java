/*
 * Adapts ListEntry rows for the AdManager list. Entries go both into ArrayAdapter's own storage,
 * which getEntry and getView read, and into a parallel items list, and add and clear keep the two
 * in step. getView builds a fresh row for each position and fills in the title, summary, count, id
 * and user name. It highlights the row whose position equals owner.selectedRow.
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

final class ListEntryAdapter extends ArrayAdapter {
	final AdManager owner;
	private LayoutInflater inflater;
	private List items;
	
    public ListEntryAdapter(AdManager owner, Context context) {
    	super(context, android.R.layout.simple_list_item_1);
    	this.owner = owner;
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	items = new ArrayList();
    }

    public final ListEntry getEntry(int position) {
        return (ListEntry) super.getItem(position);
    }

    public final void addEntry(ListEntry item) {
        super.add(item);
        items.add(item);
    }

    /**
     * Overrides the raw-type add so it goes through addEntry; an argument that is not a ListEntry
     * throws ClassCastException.
     */
    public final void add(Object arg0) {
        addEntry((ListEntry) arg0);
    }

    public final void addAll(Object[] arg0) {
        // The array must really be a ListEntry[], or this cast throws.
        ListEntry[] entries = (ListEntry[]) arg0;
        for (int idx = 0; idx < entries.length; idx ++)
            items.add(entries[idx]);
    }

    public final void clear() {
        super.clear();
        items.clear();
    }

    public final Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * The id is the position itself, so ids follow list order rather than the entries.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates list_item anew with no parent.
        final View rowView = inflater.inflate(R.layout.list_item, null);
        TextView titleView = (TextView) rowView.findViewById(R.id.itemTitle);
        TextView summaryView = (TextView) rowView.findViewById(R.id.itemSummary);
        TextView countLabelView = (TextView) rowView.findViewById(R.id.itemCountLabel);
        TextView dateView = (TextView) rowView.findViewById(R.id.itemDate);
        TextView levelTextView = (TextView) rowView.findViewById(R.id.levelText);
        ListEntry entry = getEntry(position);
        titleView.setText(entry.title);
        summaryView.setText(entry.summary);
        // A count of 0 still shows "0"; for example, -1 shows an empty label.
        if (entry.count >= 0)
        	countLabelView.setText("" + entry.count);
        else
        	countLabelView.setText("");
        // tuyuId -1 only hides the label; the id text below is still set.
        if (entry.tuyuId == -1)
        	rowView.findViewById(R.id.levelLabel).setVisibility(View.GONE);
        else
        	rowView.findViewById(R.id.levelLabel).setVisibility(View.VISIBLE);
        levelTextView.setText("" + entry.tuyuId);
        // The user name is shown in the view named itemDate.
        dateView.setText(entry.userName);
        // Only the row at owner.selectedRow gets the highlighted background, so selectedRow -1 highlights
        // none.
        if (position == owner.selectedRow)
            rowView.setBackgroundResource(2131034123);
        return rowView;
    }
}
