/*
 * Gathers registration data from MainActivity. When there is any, it disables the register button
 * and sends the data on RegisterThread2; MainMessageHandler re-enables the button on TIPNETERROR,
 * REGOVER or REGUNPASS.
 */
package com.welnelia.hellomobile;

import android.view.View;

import com.welnelia.hellomobile.ad.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterClickListener2 implements View.OnClickListener {
    final MainActivity activity;

    RegisterClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            JSONObject body = activity.gainRegInfo();

            // The tip is shown even when gainRegInfo returns null and no request starts.
            activity.findViewById(R.id.load_tip).setVisibility(View.VISIBLE);

            if (body != null) {
                activity.regBtn.setEnabled(false);
                new RegisterThread2(this, body).start();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
