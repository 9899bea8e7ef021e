/*
 * Starts three screens from one tap. Each start stacks on the one before, so XiaomiTipActivity
 * ends on top of the permission editor, which sits above LocalImageActivity with its tip.
 */
package com.welnelia.hellomobile;

import android.content.Intent;
import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

/**
 * Opens the local image screen with its tip, then the permission editor, then XiaomiTipActivity on
 * top.
 */
final class XiaomiTipDialogListener implements View.OnClickListener {
    final MainActivity activity;

    XiaomiTipDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any failure is swallowed, and the remaining launches are skipped.
        try {
            Intent i = new Intent();
            i.setClass(activity, LocalImageActivity.class);
            i.putExtra("showTip", true);
            activity.startActivity(i);

            // If this call throws, the local image screen has already been started.
            AdUtils.showPermissionEditor(activity);

            Intent tip = new Intent();
            tip.setClass(activity, XiaomiTipActivity.class);
            activity.startActivity(tip);

        } catch (Exception ex) {
        }
    }
}
