/*
 * Adapts a list of Bitmaps to a grid. Each add puts the bitmap in the adapter's own list and in a
 * parallel list, and puts a false entry in selectionMap keyed by its index. getView inflates a new
 * cell on every call, sizes it to the grid height divided by 3.4, and makes the image wrap or fill
 * depending on the activity's cachedIds entry for that position.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmap adapter for the picker grid. Slot ids come from the activity's cachedIds by
 * position.
 */
final class ImageGridAdapter extends ArrayAdapter {
	/**
	 * Mirrors the adapter's items; its size before each add gives the new item's selectionMap key.
	 */
	private List bitmaps;
	private LayoutInflater inflater;
	final LocalImageActivity activity;
	int position;
	public ImageGridAdapter(LocalImageActivity activity, GridView gridView, Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bitmaps = new ArrayList();
		selectionMap = new HashMap();
		this.gridView = gridView;
	}

	GridView gridView;

	public final Bitmap getBitmap(int position) {
		return (Bitmap) super.getItem(position);
	}

	public final void addBitmap(Bitmap bitmap) {
		super.add(bitmap);
		// The size is read before adding, so the first bitmap is keyed 0 and the second 1.
		selectionMap.put(this.bitmaps.size(), false);
		bitmaps.add(bitmap);
	}

	/**
	 * Routes add through addBitmap so selectionMap and the list stay in step; addBitmap calls
	 * super.add, so this does not recurse.
	 */
	public final void add(Object bitmap) {
		addBitmap((Bitmap) bitmap);
	}

	public final void addAll(Object[] bitmaps) {
		// The cast needs the array to be a Bitmap[]; an Object[] that only holds bitmaps throws
		// ClassCastException.
		for (Bitmap bitmap : (Bitmap[]) bitmaps) {
			addBitmap(bitmap);
		}
	}

	public final boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Clears all three stores together so the indexes start again at 0.
	 */
	public final void clear() {
		super.clear();
		selectionMap.clear();
		bitmaps.clear();
	}

	public final Object getItem(int position) {
		return getBitmap(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	Map selectionMap;

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		this.position = position;
		// convertView is not reused; every call inflates a fresh cell.
		view = this.inflater.inflate(R.layout.gallery_item, null);

		// Example: a 680 px tall grid gives 200 px cells.
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(gridView.getHeight()/3.4)));

		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setImageBitmap(getBitmap(position));
		
		// cachedIds needs an Integer at every position shown; slot 0 wraps the image, any other id
		// fills the cell.
		int slotId = (Integer)activity.cachedIds.get(position);

 		// The existing width and height are copied into RelativeLayout params so centering rules
 		// can be added.
 		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());

		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		if (slotId == 0) {

			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			
		} else {
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
		} 
		
		imageView.setLayoutParams(layoutParams);	
		return view;
	}

	public final boolean isEnabled(int position) {
		return true;
	}
}
