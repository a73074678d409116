/*
 * Confirm handler for the cell-spacing dialog. It reads the typed number and rounds it to two
 * decimals. It then stores it as textCellSpace on the owner's time element, updates the owner's
 * label, re-initialises and redraws the element, and closes the dialog.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elvero.app.view.stv.core.timeelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class RowSpaceConfirmListener implements View.OnClickListener {

    final RowSpaceClickListener listener;
    final EditText heightField;
    final AlertDialog dialog;

    RowSpaceConfirmListener(RowSpaceClickListener listener, EditText field, AlertDialog dialog) {
        this.listener = listener;
        this.heightField = field;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String content = this.heightField.getText().toString();

        // An empty field or a lone point counts as zero; other text that Float.parseFloat rejects
        // throws.
        if (content.equals("") || content.equals(".")) {
            content = "0.00";
        }

        timeelement textelement = (timeelement) this.listener.owner._element;
        // US symbols keep a point as the separator so the text parses back, e.g. "1.236" becomes
        // "1.24".
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        content = decimalFormat.format(Float.parseFloat(content));
        textelement.textCellSpace = Float.parseFloat(content);
        this.listener.owner.textViewCellSpace.setText("" + textelement.textCellSpace);
        textelement.init();
        this.listener.owner.dragView.invalidate();
        this.dialog.dismiss();
    }
}
