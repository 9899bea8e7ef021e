/*
 * Builds a centered dialog from the action layout and wires its three buttons to listener objects,
 * each of which receives the dialog itself. The positive and negative listeners passed in are kept
 * on fields for those objects to use. show() catches any exception thrown while displaying and
 * hands it to CrashHandler instead of letting it propagate.
 */
package com.welnelia.hellomobile;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ActionDialog extends Dialog {
	
	View.OnClickListener dismissListener;
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;
	
	public ActionDialog(Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		super(context, R.style.myDialog);
		setContentView(R.layout.action);
		
		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		// The window attributes are copied out, edited and written back with setAttributes so the
		// opacity change takes effect.
		localLayoutParams.alpha = 1.0f;
				
		localWindow.setGravity(Gravity.CENTER);		
		localWindow.setAttributes(localLayoutParams);
		
		this.dismissListener = null;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		findViewById(R.id.msg_ok_button).setOnClickListener(new ActionDialogOkListener(this));
		findViewById(R.id.positive).setOnClickListener(new ActionDialogPositiveListener(this));
		findViewById(R.id.negative).setOnClickListener(new ActionDialogNegativeListener(this));
	
	}

	public final void show(){
		try{
		super.show();
		}catch(Exception e) {
			// The report is saved first and then the pending reports are sent, so this failure is
			// among them.
			CrashHandler.saveCrashReport(e);
			CrashHandler.sendPendingReports();
		}
	}
	
}
