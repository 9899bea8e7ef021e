package com.welnelia.hellomobile;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    NegativeClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(view);
        }

        dialog.hide();
    }
}
