/*
 * Shows the String[] records from CashListLoadThread as list rows. getView reuses a row that
 * carries a holder tag; otherwise it inflates a new row and tags it. It then fills in the title,
 * the value in points and the state, and attaches a click listener that shows the record's
 * details.
 */
package com.welnelia.hellomobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.math.BigDecimal;

final class CashListAdapter extends ArrayAdapter<String[]>
{
	final CashListActivity activity;
	private LayoutInflater inflater;
	/**
	 * holder and position are overwritten on every getView call, so they hold no per-row state.
	 */
	CashItemViewHolder holder = null;
	int position;


	public CashListAdapter(CashListActivity cashListActivity, Context context)
	{
		super(context, android.R.layout.simple_list_item_1);
		activity = cashListActivity;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void clear()
	{
		super.clear();
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View targetView = null;
		this.position = position;
		// A recycled view without a tag is not reused; a fresh row is inflated instead.
		if (convertView != null && convertView.getTag() != null)
		{
			holder = (CashItemViewHolder) convertView.getTag();
			targetView = convertView;
		}
		else
		{
			holder = new CashItemViewHolder(activity);
			targetView = inflater.inflate(2130903053, null);
			holder.titleView = (TextView) targetView
				.findViewById(R.id.title);
			holder.valueView = (TextView) targetView
				.findViewById(R.id.summary);
			holder.stateView = (TextView) targetView
				.findViewById(R.id.state);
			targetView.setTag(holder);
		}
		
		String[] item = getItem(position);
		holder.titleView.setText(item[0]);
		// The value in yuan becomes whole points: "1.50" gives 150, and intValue truncates "1.505"
		// to 150.
		holder.valueView.setText(
			new BigDecimal(item[1]).movePointRight(2).
				intValue() + "分");
		holder.stateView.setText(item[3]);
		// A new listener on every call means a reused row always opens the record now at its
		// position.
		targetView.setOnClickListener(new CashItemDetailListener(this, item));
		
		return targetView;
	}
}
