/*
 * Edits the text1 and text2 columns of the filelist row whose adid matches the given id. The
 * constructor loads both columns from AdDatabase into two EditTexts and centres the window. It
 * then wires the yes button to FileEditCancelListener and the ok button to FileEditSaveListener,
 * which read the fields, dbHelper and adId back from this dialog.
 */
package com.welnelia.hellomobile;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.welnelia.hellomobile.ad.AdDatabase;

public final class FileEditDialog extends Dialog
{
	EditText titleEdit,contentEdit;
	AdDatabase dbHelper;
	int adId;
	
	public FileEditDialog(Context context,int adId)
	{
		super(context, R.style.NoTitle);

		this.setContentView(R.layout.editbox);
		
		titleEdit = (EditText)this.findViewById(R.id.edittitle);
		contentEdit = (EditText)this.findViewById(R.id.editcontent);
		
		dbHelper = AdDatabase.getInstance(getContext());
		
		Cursor cursor = dbHelper.query("select text1,text2 from filelist where adid = "+adId);
		// If several rows share the adid, the last row's values stay in the fields; with no row,
		// both fields keep their layout defaults.
		while(cursor.moveToNext())
		{
			titleEdit.setText(cursor.getString(0));
			contentEdit.setText(cursor.getString(1));
		}
		cursor.close();
		
		Window dialogWindow = getWindow();
	    WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
	    lp2.alpha = 1f;
	    dialogWindow.setGravity(Gravity.CENTER);
	    dialogWindow.setAttributes(lp2);
	    
	    this.adId = adId;
		
		this.findViewById(com.welnelia.hellomobile.R.id.yes).setOnClickListener(new FileEditCancelListener(this));
		this.findViewById(com.welnelia.hellomobile.R.id.ok).setOnClickListener(new FileEditSaveListener(this));
	}
	
	@Override
	public final void show()
	{
		// An exception from showing is passed to CrashHandler and pending reports are sent,
		// instead of reaching the caller.
		try
		{
			super.show();
		}
		catch(Exception e)
		{
			CrashHandler.saveCrashReport(e);
			CrashHandler.sendPendingReports();
		}
	}
}
