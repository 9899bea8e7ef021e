/*
 * Click entry for the records screen: hides the load tip and starts RecordsFetchThread with an
 * empty JSON body, which that thread fills in before the request.
 */
package com.welnelia.hellomobile;

import android.view.View;

import org.json.JSONObject;

final class RecordsLoadClickListener implements View.OnClickListener {
    final MainActivity activity;

    RecordsLoadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final JSONObject o = new JSONObject();

        activity.findViewById(R.id.load_tip).setVisibility(View.GONE);

        new RecordsFetchThread(this, o).start();
    }
}
