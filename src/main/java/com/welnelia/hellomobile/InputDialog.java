/*
 * Shows a centred dialog with an editable field preset to the given text. The supplied listener is
 * stored as negativeListener, so InputNegativeListener, bound to the ok view, passes it the field
 * and then hides the dialog. The yes view's InputPositiveListener finds positiveListener null and
 * only dismisses.
 */
package com.welnelia.hellomobile;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

public final class InputDialog extends Dialog
{
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;

	public InputDialog(Context context,String text,View.OnClickListener positiveListener)
	{
		super(context, R.style.NoTitle);

		this.setContentView(R.layout.inputbox);
		EditText messageView = (EditText)this.findViewById(R.id.inputtext);
		messageView.setText(text);
		Window dialogWindow = getWindow();
	    WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
	    lp2.alpha = 1f;
	    dialogWindow.setGravity(Gravity.CENTER);
	    dialogWindow.setAttributes(lp2);
		
		this.positiveListener = null;
		this.negativeListener = positiveListener;

		findViewById(R.id.yes).setOnClickListener(new InputPositiveListener(this));
		findViewById(R.id.ok).setOnClickListener(new InputNegativeListener(this));
	}
	
	@Override
	public final void show()
	{
		// Exceptions from showing are swallowed, so a failed show leaves the dialog unseen with no
		// report.
		try
		{
			super.show();
		}
		catch(Exception e)
		{
		}
	}
}
