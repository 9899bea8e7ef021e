/*
 * Handles DownloadThread's messages on the main thread. arg1 1 sets the progress bar of the
 * notification view registered under the name in msg.obj to arg2 out of 100. arg1 2 ends a
 * download. If msg.obj is null it shows a connection error; otherwise it cancels the notification
 * and opens the saved file on external storage. arg1 7 shows msg.obj as a short toast.
 */
package com.welnelia.hellomobile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;

final class DownloadHandler extends Handler
{
    final BrowserActivity activity;

    DownloadHandler(BrowserActivity browserActivity)
    {
        activity = browserActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if (msg.arg1 == 1)
        {
            RemoteViews expandedView = (RemoteViews) activity.downloadViews.get(msg.obj
                    .toString());
            // A name with no registered view leaves progress unchanged.
            if (expandedView != null)
            {
                expandedView.setProgressBar(R.id.progress, 100, msg.arg2,
                        false);
            }
        }

        if (msg.arg1 == 2)
        {
            NotificationManager notificationManager = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Failures carry no file name, so only the dialog is shown and the notification is
            // left as is.
            if (msg.obj == null)
            {
                new MessageDialog(activity, "连接错误！" + "请稍后再试！", false,
                        null, null).show();
                return;
            }
            // The id is the name's hashCode, matching the notify call in BrowserDownloadListener.
            notificationManager.cancel(msg.obj.hashCode());

            File f;
            File sd = Environment.getExternalStorageDirectory();
            // The path is built from the name the same way as in DownloadThread, so it points at
            // the saved file.
            f = new File(sd, msg.obj.toString());
            Log.i("tag", "Path=" + f.getAbsolutePath());
            Intent intent = BrowserActivity.createViewIntent(f);
            activity.startActivity(intent);
        }
        if (msg.arg1 == 7)
        {
            Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
