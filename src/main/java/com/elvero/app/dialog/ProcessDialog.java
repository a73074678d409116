/*
 * Wraps a Dialog built from the loading layout: a message text plus a cancel view whose click
 * listener the caller supplies. Every method returns this, so calls chain, for example new
 * ProcessDialog(ctx, l).setMessage(m).hideCancel().Show(). The dialog cannot be cancelled, so it
 * closes only through dismiss() or whatever the cancel listener does.
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvero.app.R;

public class ProcessDialog {
    Context context;
    Dialog dialog;
    View loadview;
    View cancelView = null;
    View.OnClickListener cancel;
    public ProcessDialog(Context context, View.OnClickListener cancel) {
        this.context=context;
        this.cancel=cancel;
        // loadview is always null in a new instance, so this block runs on every construction and
        // builds the view and dialog once per object.
        if (loadview== null) {
            loadview = View.inflate(context, R.layout.loading, null);//自定义dialog
            cancelView = loadview.findViewById(R.id.tv_cancel_print);
            cancelView.setOnClickListener(this.cancel);
            dialog =new Dialog(this.context);
            dialog.setContentView(loadview);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
            // The back key and outside taps do not close it.
            dialog.setCancelable(false);
        }
    }

    public ProcessDialog setCancel(View.OnClickListener cancel) {
        this.cancel=cancel;
        // Replaces the listener on the same cancel view. A null argument clears the click handler.
        cancelView.setOnClickListener(this.cancel);
        return this;
    }

    public ProcessDialog setMessage(String msg){
        // Any exception from the lookup or setText is swallowed, so a failed update leaves the old
        // message showing.
        try {
            TextView tv = (TextView) loadview.findViewById(R.id.loading_textView1);
            tv.setText(msg);
        }catch (Exception e){

        }
        return this;
    }

    /**
     * GONE also removes the view from layout, so the dialog can shrink to just the message.
     */
    public ProcessDialog hideCancel(){
        cancelView.setVisibility(View.GONE);
        return this;
    }
    public ProcessDialog showCancel(){
        cancelView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Because the view is reused, message and cancel changes made after Show() still appear in the
     * open dialog.
     */
    public ProcessDialog Show(){
        dialog.show();
        return this;
    }

    public ProcessDialog dismiss(){
        dialog.dismiss();
        return this;
    }
}
