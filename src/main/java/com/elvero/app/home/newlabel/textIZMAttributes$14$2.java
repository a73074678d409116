package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;

class textIZMAttributes$14$2 implements View.OnClickListener {
    final textIZMAttributes$14 parent;
    final AlertDialog val$dialog;

    textIZMAttributes$14$2(textIZMAttributes$14 parent, AlertDialog alertDialog) {
        this.parent = parent;
        this.val$dialog = alertDialog;
    }

    /**
     * Cancel closes the dialog and leaves the element's cell spacing unchanged.
     */
    @Override
    public void onClick(View view) {
        this.val$dialog.dismiss();
    }
}
