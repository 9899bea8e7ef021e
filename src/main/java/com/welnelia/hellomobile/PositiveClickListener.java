package com.welnelia.hellomobile;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    PositiveClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(view);
        }

        dialog.hide();
    }
}
