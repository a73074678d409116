/*
 * Shows a centred hint dialog from a fixed layout with a message and two buttons, configured
 * through chained setters that return this. The cancel button dismisses by default; setCancel
 * replaces that listener. The confirm button has no listener until setOK supplies one. Each setter
 * acts on the inflated view directly, so it can be called before or after show().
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

public class ConfirmDialog {

    Dialog dialog;
    View view;
    TextView textView;

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context);
        view = View.inflate(context, R.layout.dialog_hint, null);
        View noSave = view.findViewById(R.id.tv_cancel);
        // This is only the default handler. A listener passed to setCancel replaces it, so that
        // listener must call dismiss() itself if the dialog should close.
        noSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

    }

    public ConfirmDialog setMessage(String s) {
        textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(s);
        return this;
    }

    public ConfirmDialog setButton1Text(String s) {
        TextView tv = (TextView) view.findViewById(R.id.tv_cancel);
        tv.setText(s);
        return this;
    }

    public ConfirmDialog setButton2Text(String s) {
        TextView tv = (TextView) view.findViewById(R.id.tv_confirm);
        tv.setText(s);
        return this;
    }

    public ConfirmDialog setOK(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setCancel(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
