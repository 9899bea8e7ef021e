/*
 * Click handler for an ActionDialog's OK button: calls the dialog's dismissListener if set, then
 * dismisses the dialog rather than hiding it.
 */
package com.welnelia.hellomobile;

import android.view.View;

final class ActionDialogOkListener implements View.OnClickListener {
    final ActionDialog dialog;

    ActionDialogOkListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onClick(view);
        }

        dialog.dismiss();
    }
}
