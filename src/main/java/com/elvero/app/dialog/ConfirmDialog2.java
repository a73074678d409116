/*
 * Reuses the back-dialog layout as a three-choice prompt, without any of BackDialog's built-in
 * save or finish behaviour. The noSave button gets a fixed new label. setOK wires save, setOK2
 * wires noSave and setCancel wires think. None of these buttons dismisses the dialog on its own,
 * so each supplied listener must call dismiss().
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.elvero.app.R;

public class ConfirmDialog2 {

    Dialog dialog;
    View view;
    TextView textView;

    public ConfirmDialog2(Context context) {
        dialog = new Dialog(context);
        // This is the same layout BackDialog inflates, so think, save and noSave below are its
        // three buttons.
        view = View.inflate(context, R.layout.dialog_back, null);
        TextView back = (TextView) view.findViewById(R.id.noSave);
        back.setText("另存为");
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

    }

    public ConfirmDialog2 setMessage(String s) {
        textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(s);
        return this;
    }

    public ConfirmDialog2 setOK(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.save).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog2 setOK2(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.noSave).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog2 setCancel(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.think).setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
