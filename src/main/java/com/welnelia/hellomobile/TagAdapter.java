/*
 * Backs TagActivity's grid of tags with JSONObjects, kept in three parallel records:
 * ArrayAdapter's own list, items, and checkedStates, which maps each item's index to whether it is
 * selected. Adding an item seeds its state from its selectValue field being "yes"; the checkbox
 * listeners later update checkedStates, and TagSubmitThread reads it by index to build the
 * submitted tag id list. getView inflates a fresh row on every call, sizes it from the grid height
 * and wires a TagLabelClickListener and a TagCheckedListener to it.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.welnelia.hellomobile.ad.AdUpdater;
import com.welnelia.hellomobile.ad.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//标签适配器

final class TagAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private List items;
	/**
	 * Keys are Integer positions 0..n-1 in add order and values are Boolean; TagSubmitThread loops
	 * 0 to size-1 and unboxes each value, so every index needs an entry.
	 */
	Map checkedStates;
	/**
	 * Holds the position most recently rendered by getView.
	 */
	int lastPosition;
	GridView gridView;
	
	final TagActivity activity;

	public TagAdapter(TagActivity _activity, GridView _gridView, Context context) {
		// The stock layout id only satisfies the super constructor; getView always inflates
		// tag_item instead.
		super(context,android.R.layout.simple_list_item_1);
		activity = _activity;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList();
		checkedStates  = new HashMap();
		gridView = _gridView;
	}
	
	public JSONObject getJSONItem(int position) {
		return (JSONObject)super.getItem(position);
	}
	
	public void addItem(JSONObject jobject) {
		super.add(jobject);
		
		try {
			if(jobject.get("selectValue").equals("yes")){
				// The key is items.size() taken before items.add below, so the first item gets 0,
				// the next 1, and so on; a missing selectValue throws JSONException, which skips
				// the state entry while the item is still added.
				checkedStates.put(items.size(), true);
			}else{
				checkedStates.put(items.size(), false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Must follow the state entry, whose key is items.size() before this add.
		items.add(jobject);
	}
	
	/**
	 * Routing the plain ArrayAdapter add through addItem keeps checkedStates and items in step
	 * with the adapter's list.
	 */
	@Override
	public void add(Object object) {
		addItem((JSONObject)object);
	}
	
	@Override
	public void addAll(Object[] array) {
		// The array must really be a JSONObject[], or this cast throws. Like addItem, each item
		// goes to the ArrayAdapter's own list, checkedStates and items.
		for(JSONObject jobject : (JSONObject[])array) {
			super.add(jobject);
			try {
				if(jobject.get("selectValue").equals("yes")){
					checkedStates.put(items.size(), true);
				}else{
					checkedStates.put(items.size(), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			items.add(jobject);
		}
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	@Override
	public void clear() {
		// All three records are cleared together so positions and state keys start again at 0.
		super.clear();
		checkedStates.clear();
		items.clear();
	}
	
	@Override
	public Object getItem(int position) {
		return getJSONItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		return (long)position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		lastPosition = position;
		
		// convertView is ignored and a new row is inflated on every call, so no listener or
		// checkbox state carries over from a recycled view.
		convertView = inflater.inflate(R.layout.tag_item, null);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int)(gridView.getHeight() / 4.5));
		convertView.setLayoutParams(lp); 
		TextView label = (TextView) convertView.findViewById(R.id.simpleText);
		convertView.findViewById(R.id.fullTag);
		
		try {
			StringBuffer buffer = new StringBuffer(getJSONItem(position).get("tagname").toString());
			// The first two characters of tagname become a larger first line and the rest a
			// smaller second line, e.g. five characters split as 2, newline, 3; tagname needs at
			// least two characters or insert throws.
			buffer.insert(2, '\n');
			Spannable spannText = new SpannableString(buffer.toString());
			// Sizes are absolute pixels taken from AdUpdater.screenWidth: a 1080-wide screen gives
			// 60 for the first line and 36 for the rest.
			spannText.setSpan(new AbsoluteSizeSpan(AdUpdater.screenWidth / 18), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannText.setSpan(new AbsoluteSizeSpan(AdUpdater.screenWidth / 30), 2, spannText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.setText(spannText);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			
			// Tapping the label toggles the checkbox, which then fires the TagCheckedListener
			// attached below.
			label.setOnClickListener(new TagLabelClickListener(this, checkBox));
			// "yes" pairs with checkedIcons and anything else with uncheckedIcons. Both arrays need
			// an entry for every position.
			if(getJSONItem(position).get("selectValue").equals("yes")){
				// The initial check state and icon come from the item's selectValue field, not
				// from checkedStates.
				checkBox.setChecked(true);
				label.setBackgroundDrawable(activity.checkedIcons[position]);
			}else{
				checkBox.setChecked(false);
				label.setBackgroundDrawable(activity.uncheckedIcons[position]);
			}
				
			// Attached after setChecked, so setting the initial state above does not fire it and
			// write into checkedStates.
			checkBox.setOnCheckedChangeListener(new TagCheckedListener(this, position, checkBox, label));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
