/*
 * Feeds WebView page events back into the BrowserActivity it holds. Loading progress drives the
 * activity's progress bar, and received titles go into its title field. Pop-up window requests get
 * a fresh script-enabled WebView, and script alerts appear as a MessageDialog instead of the
 * platform alert.
 */
package com.welnelia.hellomobile;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BrowserChromeClient extends WebChromeClient {
	final BrowserActivity activity;
	
	BrowserChromeClient(BrowserActivity activity) {
		this.activity = activity;
	}
	@Override

	public final void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden; any lower value re-shows a hidden bar, so the next page load
		// shows progress again.
		if(newProgress==100)
		{
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
		else
		{
			if(activity.progressBar.getVisibility()==View.INVISIBLE)
			{
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(newProgress);
		}
		
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public final void onReceivedTitle(WebView view,String title) {
	    super.onReceivedTitle(view, title);
	    activity.title = title;
	}
	
	@Override  
    public final boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {  
        	WebView newWebView = new WebView(activity);  
        	newWebView.getSettings().setJavaScriptEnabled(true);
	        newWebView.setWebChromeClient(this);
        	
	        // The transport carried by resultMsg receives the new view, sendToTarget hands it back
	        // to WebView, and returning true reports that a window was created.
	        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;  
	        transport.setWebView(newWebView);
	        resultMsg.sendToTarget();
        	return true;  
        
    }
    
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {  
    	
		// The message is HTML-escaped because MessageDialog renders its text as HTML; the alert is
		// confirmed at once, so the page script continues without waiting for the dialog.
		new MessageDialog(activity,TextUtils.htmlEncode(message),false,null,null).show();
        result.confirm();  
        return true;  
    }  
}
