package com.welnelia.hellomobile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps http navigation inside the WebView and holds or releases the activity's wake lock
 * depending on the target URL.
 */
final class BrowserWebViewClient extends WebViewClient
{
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity browserActivity)
    {
	activity = browserActivity;
    }
    
    /**
     * Always resends the form data instead of asking the user.
     */
    public final void onFormResubmission(WebView view, Message dontResend,
	    Message resend)
    {
	resend.sendToTarget();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean retFlag = true;
        // lastUrl is overwritten with the current page URL first, so the check below tests
        // whether the request is for the page already shown.
        activity.lastUrl = view.getUrl();
        // A request for the page already shown is turned into going back, unless the reload button
        // set reloadRequested.
        if (activity.lastUrl != null && url != null
                && url.equals(activity.lastUrl) && !activity.reloadRequested)
        {
            activity.webView.goBack();
            activity.shareInProgress = false;
        }
        else
        {
            // reloadRequested is one-shot: the first navigation after a reload clears it.
            if (activity.reloadRequested)
            {
                activity.reloadRequested = false;
            }

            // Case-insensitive prefix check, so both http and https are loaded here.
            if (url.toLowerCase().startsWith("http"))
            {
                // URLs containing any of these substrings keep the wake lock held; all other http
                // URLs release it. A match at index 0 cannot occur because the URL starts with
                // "http".
                if (url.indexOf("youku") > 0 || url.indexOf("tudou") > 0
                        || url.indexOf("56.com") > 0 || url.indexOf("pptv") > 0
                        || url.indexOf("tv.sohu") > 0
                        || url.indexOf("iqiyi") > 0
                        || url.indexOf("m.kankan") > 0
                        || url.indexOf("v.qq") > 0
                        || url.indexOf("video.sina") > 0
                        || url.indexOf("cntv") > 0 || url.indexOf("ku6") > 0
                        || url.indexOf("letv") > 0 || url.indexOf("v.baidu") > 0
                        || url.indexOf("hunantv") > 0
                        || url.indexOf("wasu") > 0
                        || url.indexOf("v.ifeng") > 0
                        || url.indexOf("joy") > 0 || url.indexOf("v1.cn") > 0)
                {
                    activity.wakeLock.acquire();
                }
                else
                {
                    try
                    {
                        activity.wakeLock.release();
                    }
                    catch (Exception e)
                    {
                        // the lock was not held
                    }
                }

                activity.loadStartTime = System.currentTimeMillis();
                // The URL is loaded here and true is returned, so the WebView does not load it a
                // second time.
                view.loadUrl(url);
                activity.lastUrl = url;
                retFlag = true;
            }
            else
            {
                // Non-http URLs are never loaded in the WebView; "market" URLs are handed to an
                // external activity, when one is installed.
                view.stopLoading();
                if (url.startsWith("market"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try
                    {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // no app store
                    }
                }
                retFlag = true;
            }

        }
        return retFlag;
    }
}
