/*
 * Starts a download when the WebView offers one. If external storage is not mounted, it only shows
 * a message. Otherwise it posts a notification with a progress view and stores that view in
 * activity.downloadViews under the decoded file name. It then starts a DownloadThread to fetch the
 * URL. DownloadHandler uses the same name to find the view for progress and, through its hashCode,
 * to cancel the notification, so the name must be derived the same way in all three places.
 */
package com.welnelia.hellomobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.widget.RemoteViews;

import java.net.URLDecoder;

final class BrowserDownloadListener
    implements DownloadListener
{
    final BrowserActivity activity;

    BrowserDownloadListener(BrowserActivity browserActivity)
    {
	 activity = browserActivity;
    }

    /**
     * The byte argument is ignored; this behaves like the one-argument constructor.
     */
    BrowserDownloadListener(BrowserActivity browserActivity, byte b)
    {
	this(browserActivity);
    }
    
    public final void onDownloadStart(String url, String userAgent,
	    String contentDisposition, String mimetype, long contentLength)
    {
	// Checked first, so without storage no thread, notification or view entry is created.
	if (!Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED))
        {
	    new MessageDialog(activity, "需要SD卡。", false, null, null).show();
        }
        else
        {
            // Created here but started last, after its view is in downloadViews, so progress
            // messages can find that view.
            DownloadThread downloadThread = new DownloadThread(activity, url);
	    NotificationManager notificationManager = (NotificationManager) activity
		    .getSystemService(Context.NOTIFICATION_SERVICE);
	    long when = System.currentTimeMillis();
	    Notification notification = new Notification(
		    2130837672, "", when);

	    RemoteViews expandedView = new RemoteViews(activity.getPackageName(), 2130903047);
	    // The title is the decoded last segment, as the saved file's name: "b%20c.apk" gives "b c.apk".
	    String title = url.split("/")[url.split("/").length - 1];
	    try
	    {
		title = URLDecoder.decode(title);
	    }
	    catch (IllegalArgumentException e)
	    {
		// A stray "%" keeps the name as given; DownloadThread then reports the download as failed.
	    }
	    expandedView.setTextViewText(R.id.download_title, title);
	    expandedView.setProgressBar(R.id.progress, 100, 0, false);

	    Intent intent = new Intent(activity, BrowserActivity.class);

	    notification.contentView = expandedView;

	    // Recomputed the way DownloadThread derives its file name, so this key and notification id
	    // equal the name it reports back.
	    url = url.substring(url.lastIndexOf("/") + 1);
	    try
	    {
		url = URLDecoder.decode(url);
	    }
	    catch (IllegalArgumentException e)
	    {
		// kept as given, as the title above
	    }
	    activity.downloadViews.put(url, expandedView);
	    // Tapping the notification starts BrowserActivity.
	    PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, 0);
	    notification.contentIntent = contentIntent;
	    // The id is the name's hashCode; DownloadHandler cancels with the same value when the
	    // download ends.
	    notificationManager.notify(url.hashCode(), notification);
	    downloadThread.start();
        }
    }
}
