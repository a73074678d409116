package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elvero.app.view.stv.core.txtelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class textIZMAttributes$14$3 implements View.OnClickListener {
    final textIZMAttributes$14 parent;
    final AlertDialog val$dialog;
    final EditText val$et_height;

    textIZMAttributes$14$3(textIZMAttributes$14 parent, EditText editText, AlertDialog alertDialog) {
        this.parent = parent;
        this.val$et_height = editText;
        this.val$dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String content = this.val$et_height.getText().toString();
        // An empty entry or a bare "." counts as zero, so parseFloat below receives a number.
        if (content.equals("") || content.equals(".")) {
            content = "0.00";
        }
        txtelement el = (txtelement) this.parent.this$0._element;
        // Rounded to two decimals first. For example, "3.456" is stored as 3.46.
        String format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(content));
        el.textCellSpace = Float.parseFloat(format);
        // The label shows the float's own text, so 3.5 appears as "3.5", not "3.50".
        this.parent.this$0.textViewCellSpace.setText("" + el.textCellSpace);
        el.init();
        this.parent.this$0.dragView.invalidate();
        this.val$dialog.dismiss();
    }
}
