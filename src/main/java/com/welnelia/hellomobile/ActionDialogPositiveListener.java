/*
 * Click handler for an ActionDialog's positive button: passes the clicked view to positiveListener
 * when one is set, then hides the dialog either way.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ActionDialogPositiveListener implements View.OnClickListener {
    final ActionDialog dialog;

    ActionDialogPositiveListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(view);
        }

        dialog.hide();
    }
}
