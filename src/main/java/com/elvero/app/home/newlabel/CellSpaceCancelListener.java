/*
 * Cancel button of the character-spacing dialog that CellSpaceClickListener builds; a tap only
 * closes that dialog and never reads the entered spacing.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;

class CellSpaceCancelListener implements View.OnClickListener {
    final CellSpaceClickListener listener;
    final AlertDialog dialog;

    CellSpaceCancelListener(CellSpaceClickListener listener, AlertDialog alertDialog) {
        this.listener = listener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
