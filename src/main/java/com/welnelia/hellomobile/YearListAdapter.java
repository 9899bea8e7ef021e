/*
 * Lists year strings for YearPickerDialog using the popup_list_item row layout. Every add path
 * stores each string both in the ArrayAdapter, which supplies the row count, and in the private
 * items list, which getView reads by position. This keeps the two the same length.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class YearListAdapter extends ArrayAdapter
{
	private LayoutInflater inflater;
	final YearPickerDialog picker;
	ViewHolder holder = null;
	private List items = new ArrayList();
	int position;
	
	public YearListAdapter(YearPickerDialog picker,Context context)
	{
		super(context,android.R.layout.simple_list_item_1);
		this.picker = picker;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
    
	public final void addItem(String item)
	{
		super.add(item);
		items.add(item);
    }
	
	@Override
	public final void add(Object object) {
		addItem((String)object);
	}
	
	@Override
	public final void addAll(Collection collection) {
		super.addAll(collection);
		items.addAll(collection);
	}
	
	@Override
	public final void addAll(Object[] items) {
		// The array must be a String[] at runtime; the cast throws for any other array type.
		for (String s:(String[])items) {
			super.add(s);
			this.items.add(s);
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		// A null convertView means a new row, so it is inflated and its TextView kept in a tagged
		// holder; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder(picker);
			convertView = inflater.inflate(R.layout.popup_list_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.year);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText((CharSequence) items.get(position));
		return convertView;
	}
}
