package com.welnelia.hellomobile;

import android.view.View;

final class FileEditSaveListener implements View.OnClickListener {
	final FileEditDialog dialog;
	
	FileEditSaveListener(FileEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// single quotes are doubled so the text stays inside the SQL literal
		String title = dialog.titleEdit.getText().toString().replace("'", "''");
		String content = dialog.contentEdit.getText().toString().replace("'", "''");
		// Every row with this adid is updated; if no row matches, nothing changes.
		dialog.dbHelper.execSQL("update filelist set text1='"+title+"',text2='"+content+"' where adid="+dialog.adId);
		dialog.hide();
	}
}
