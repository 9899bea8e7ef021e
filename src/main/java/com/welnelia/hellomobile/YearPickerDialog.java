/*
 * A pop-up that fills a caller's TextView with a chosen year or label. It builds three ten-row
 * lists covering 1970–1999, one per decade. The lists and the before70 and after00 views are wired
 * to listeners that write into target, colour it black and dismiss this dialog. Tapping outside
 * cancels it.
 */
package com.welnelia.hellomobile;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

public final class YearPickerDialog extends Dialog {
	ListView list1970s,list1980s,list1990s;
	TextView target;
	TextView before70Button;
	TextView after00Button;
	
	public YearPickerDialog(Context context,TextView target) {
		super(context, R.style.BottomPopup);
		this.setContentView(R.layout.popup_list);
		this.target = target;
		list1970s = (ListView)this.findViewById(R.id.list1970s);
		list1980s = (ListView)this.findViewById(R.id.list1980s);
		list1990s = (ListView)this.findViewById(R.id.list1990s);
		YearListAdapter adapter1970s = new YearListAdapter(this,context);
		YearListAdapter adapter1980s = new YearListAdapter(this,context);
		YearListAdapter adapter1990s = new YearListAdapter(this,context);
		
		// Years are stored row by row across the three decade columns, so index i*3 is the 1970s
		// column, i*3+1 the 1980s and i*3+2 the 1990s.
		String years[] = new String[]{
		"1970","1980","1990",
		"1971","1981","1991",
		"1972","1982","1992",
		"1973","1983","1993",
		"1974","1984","1994",
		"1975","1985","1995",
		"1976","1986","1996",
		"1977","1987","1997",
		"1978","1988","1998",
		"1979","1989","1999"};

		before70Button = (TextView)this.findViewById(R.id.before70);
		after00Button = (TextView)this.findViewById(R.id.after00);

		// For i=2 this adds years[6]=1972, years[7]=1982 and years[8]=1992, so each adapter ends
		// up in ascending order.
		for(int i=0;i<10;i++)
		{
			adapter1970s.addItem(years[i*3]);
			adapter1980s.addItem(years[i*3+1]);
			adapter1990s.addItem(years[i*3+2]);
		}
		list1970s.setAdapter(adapter1970s);
		list1980s.setAdapter(adapter1980s);
		list1990s.setAdapter(adapter1990s);
		
		AdapterView.OnItemClickListener listener = new YearItemClickListener(this);
		
		list1970s.setOnItemClickListener(listener);
		list1980s.setOnItemClickListener(listener);
		list1990s.setOnItemClickListener(listener);
		before70Button.setOnClickListener(new Before70ClickListener(this));
		after00Button.setOnClickListener(new After00ClickListener(this));
		setCanceledOnTouchOutside(true);

		
	}
	
	
	
}
