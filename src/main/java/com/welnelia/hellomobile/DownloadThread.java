/*
 * Downloads one URL into the external storage root, under the decoded last path segment as file
 * name. It rejects names whose canonical path leaves that directory and deletes any existing file
 * of the same name. It then fetches the URL with HttpClient and passes the body stream and length
 * to activity.saveDownloadedFile. Each outcome shown here ends with one arg1 2 message to
 * activity.handler: with the file name on success, without it on failure.
 */
package com.welnelia.hellomobile;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread
{
    final BrowserActivity activity;

    String url;

    public DownloadThread(BrowserActivity browserActivity, String URL)
    {
        activity = browserActivity;
        url = URL;
    }

    @Override
    public final void run()
    {
        try
        {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            // A malformed "%" escape throws IllegalArgumentException, which the outer catch
            // reports as a failure.
            fileName = URLDecoder.decode(fileName);
            Log.i("tag", "fileName=" + fileName);

            // 建立文件
            File f;
            File sd = Environment.getExternalStorageDirectory();
            f = new File(sd, fileName);
            // The appended separator requires a path strictly inside the directory: ".." or "../x"
            // resolves outside it, and an empty name resolves to the directory itself, so both are
            // rejected.
            if (!f.getCanonicalPath().startsWith(
                    sd.getCanonicalPath() + File.separator))
            {
                Log.i("tag", "Invalid file name: " + fileName);
                Message msg = activity.handler.obtainMessage();
                msg.arg1 = 2;
                msg.sendToTarget();
                return;
            }
            // An earlier file with the same name is replaced, not kept.
            if (f.exists()) {
            	Log.i("tag", "The file has already exists.");
            	f.delete();
            }

            try
            {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                
                // Only status 200 is saved; any other status reports failure without reading the
                // body.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
                {
                    HttpEntity entity = response.getEntity();
                    InputStream input = entity.getContent();

                    // The finally block closes the stream even when saving throws; that exception
                    // then reaches the catch below and reports failure.
                    try
                    {
                        activity.saveDownloadedFile(fileName, input, entity.getContentLength());
                    }
                    finally
                    {
                        input.close();
                    }

                    Message msg = activity.handler.obtainMessage();
                    msg.arg1 = 2;
                    msg.obj = fileName;
                    msg.sendToTarget();
                }
                else
                {
                    Message msg = activity.handler.obtainMessage();
                    msg.arg1 = 2;
                    msg.sendToTarget();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();

                Message msg = activity.handler.obtainMessage();
                msg.arg1 = 2;
                msg.sendToTarget();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 2;
            msg.sendToTarget();
        }
    }
}
