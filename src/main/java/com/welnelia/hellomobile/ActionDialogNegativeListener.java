/*
 * Click handler for an ActionDialog's negative button: runs the dialog's negativeListener when one
 * is set, then hides the dialog either way.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ActionDialogNegativeListener implements View.OnClickListener {
    final ActionDialog dialog;

    ActionDialogNegativeListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(view);
        }

        dialog.hide();
    }
}
