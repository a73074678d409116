/*
 * Wraps a plain Dialog around any layout given by resource ID, centred, sized to its content and
 * with no window background. The inflated view is public, so callers can find and wire its
 * children before calling show().
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class CConfirmDialog  {

    Dialog dialog;
    public View view;

    public CConfirmDialog(Context context,int resID) {
        dialog = new Dialog(context);
        view = View.inflate(context, resID, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
