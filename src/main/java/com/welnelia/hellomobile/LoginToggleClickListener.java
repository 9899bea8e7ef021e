/*
 * Toggles an image between the "YES" and "NO" tags and enables the login and register buttons only
 * while it reads "YES", swapping their backgrounds to match.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.widget.ImageView;

final class LoginToggleClickListener implements View.OnClickListener {
    final MainActivity activity;
    final ImageView imageView;

    LoginToggleClickListener(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be set before the first click, since getTag() is dereferenced; any value
        // other than "YES" counts as off and switches to on.
        if (imageView.getTag().equals("YES")) {
            imageView.setTag("NO");
            imageView.setImageResource(R.drawable.reg);
            activity.loginBtn.setEnabled(false);
            activity.regBtn.setEnabled(false);
            activity.loginBtn.setBackgroundResource(R.drawable.login_btn_disabled);
            activity.regBtn.setBackgroundResource(R.drawable.reg_btn_disabled);
        } else {
            imageView.setTag("YES");
            imageView.setImageResource(R.drawable.reg_hover);
            activity.loginBtn.setEnabled(true);
            activity.regBtn.setEnabled(true);
            activity.loginBtn.setBackgroundResource(R.drawable.login_btn);
            activity.regBtn.setBackgroundResource(R.drawable.reg_btn);

        }
    }
}
