/*
 * Confirms the cell-spacing dialog. It reads the typed text, rounds it to two decimals and stores
 * it as textCellSpace on the owner's text element. It then shows the value in the owner's spacing
 * label, re-lays out the element, redraws and closes the dialog.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elvero.app.view.stv.core.txtelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class CellSpaceConfirmListener implements View.OnClickListener {
    final CellSpaceClickListener listener;
    final AlertDialog dialog;
    final EditText heightField;

    CellSpaceConfirmListener(CellSpaceClickListener listener, EditText editText, AlertDialog alertDialog) {
        this.listener = listener;
        this.heightField = editText;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String content = this.heightField.getText().toString();
        // Empty text or a lone dot cannot be parsed as a float, so both become 0.00.
        if (content.equals("") || content.equals(".")) {
            content = "0.00";
        }
        txtelement el = (txtelement) this.listener.owner._element;
        // US symbols keep '.' as the separator, so the string parses back; 1.237 becomes "1.24",
        // stored as 1.24.
        String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(content));
        el.textCellSpace = Float.parseFloat(format);
        this.listener.owner.textViewCellSpace.setText("" + el.textCellSpace);
        el.init();
        this.listener.owner.dragView.invalidate();
        this.dialog.dismiss();
    }
}
