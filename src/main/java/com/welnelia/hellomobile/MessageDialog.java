/*
 * Shows a message as HTML in a WebView inside a centred, untitled dialog, using one of two
 * layouts. The three-argument constructor uses messagebox and routes its ok button through
 * NotShowClickListener, which may save the checkbox state. The five-argument one uses messagebox2,
 * keeps both listeners in fields for PositiveClickListener and NegativeClickListener, and can hide
 * the yes button.
 */
package com.welnelia.hellomobile;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class MessageDialog extends Dialog
{
	View.OnClickListener positiveListener;
	View.OnClickListener negativeListener;
	
	public MessageDialog(Context context,String message,View.OnClickListener positiveListener)
	{
		super(context, R.style.NoTitle);

		this.setContentView(R.layout.messagebox);
		WebView messageView = (WebView)this.findViewById(R.id.message);
		// Newlines become <br/> because the text is rendered as HTML, where a bare newline
		// collapses into a space; any markup in message is rendered, so callers escape text they
		// want shown literally.
		message = message.replaceAll("\n", "<br/>");
		// A plain WebViewClient makes link navigation load inside this view instead of leaving the
		// app.
		messageView.setWebViewClient(new WebViewClient());
		messageView.loadDataWithBaseURL(null, "<html><head><style> p{margin:7px 0} </style> <head><body style='color:#85A5A6;background:#dce9e9;font-size:16px;line-height:26px;margin:0px;'>"+message+"</body><html>", "text/html","utf-8",null);
		centerWindow();
		
		this.findViewById(R.id.ok).setOnClickListener(new NotShowClickListener(this,positiveListener));
	}
	
	private void centerWindow() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
		lp2.alpha = 1f;
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp2);
	}
	
	public MessageDialog(Context context,String message,boolean showNotShow,View.OnClickListener negativeListener,View.OnClickListener positiveListener)
	{
		super(context, R.style.NoTitle);
		
		this.setContentView(R.layout.messagebox2);
		WebView messageView = (WebView)this.findViewById(R.id.message);
		messageView.setWebViewClient(new WebViewClient());
		message = message.replaceAll("\n", "<br/>")+"<br><br>";
		messageView.loadDataWithBaseURL(null, "<html><head><style> p{margin:7px 0} </style> <head><body style='color:#85A5A6;background:#dce9e9;font-size:16px;line-height:26px;margin:0px;'>"+message+"</body><html>", "text/html","utf-8",null);
		centerWindow();
		
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;

		
		// With showNotShow false the yes button is removed from the layout; its listener is still
		// attached below but cannot be tapped.
		if (showNotShow == false) {
			findViewById(R.id.yes).setVisibility(View.GONE);
		}
		
		findViewById(R.id.yes).setOnClickListener(new PositiveClickListener(this));
		findViewById(R.id.ok).setOnClickListener(new NegativeClickListener(this));
	}
	
	@Override
	public final void show()
	{
		try
		{
			super.show();
		}
		catch(Exception e)
		{
		}
	}
}
