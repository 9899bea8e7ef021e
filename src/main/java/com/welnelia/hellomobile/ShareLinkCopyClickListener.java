/*
 * Copies the share URL shown in MainActivity's share layout to the system clipboard and confirms
 * with a MessageDialog.
 */
package com.welnelia.hellomobile;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class ShareLinkCopyClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareLinkCopyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onClick(View view) {
        // Before Honeycomb only the text-based ClipboardManager exists; from Honeycomb on, the
        // content ClipboardManager takes a ClipData, built here with no label. This version check
        // is why the NewApi lint warning is suppressed.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(((TextView) activity.layout_share.findViewById(R.id.share_url2)).getText());
        } else {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText(null, ((TextView) activity.layout_share.findViewById(R.id.share_url2)).getText()));
        }

        // The dialog follows either branch; a copy that throws never reaches it.
        MessageDialog alert = new MessageDialog(activity, "分享地址复制成功", false, null, null);
        alert.show();
    }
}
