/*
 * Cancel handler for an AlertDialog paired with a RowSpaceClickListener: a click just dismisses
 * the dialog and changes no element value.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;

class RowSpaceCancelListener implements View.OnClickListener {
    final RowSpaceClickListener listener;
    final AlertDialog dialog;

    RowSpaceCancelListener(RowSpaceClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
