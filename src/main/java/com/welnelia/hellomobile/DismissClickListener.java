package com.welnelia.hellomobile;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    DismissClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onClick(view);
        }

        dialog.dismiss();
    }
}
