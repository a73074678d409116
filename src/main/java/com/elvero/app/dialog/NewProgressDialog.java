package com.elvero.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvero.app.R;

/**
 * Loading dialog (spinner plus message) on dialog_new_progress. Callers show and dismiss it from
 * worker threads too, so every call runs on the main thread: at once when already there,
 * otherwise posted in call order. The Dialog itself is built on the first show.
 */
public class NewProgressDialog {
    private static final String DEFAULT_MESSAGE = "加载中...";

    private Context context;
    private String message;
    private Dialog dialog;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public NewProgressDialog(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    /**
     * style picks a look in the library this replaces; here every style shows the same spinner
     * with the default message.
     */
    public NewProgressDialog(Context context, int style) {
        this(context, DEFAULT_MESSAGE);
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showDialog(null);
            }
        });
    }

    /**
     * Shows the dialog; cancelable decides whether back and outside touches close it.
     */
    public void show(final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showDialog(cancelable);
            }
        });
    }

    /**
     * Hides the window; a later show() brings the same dialog back.
     */
    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                }
            }
        });
    }

    public void dismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    return;
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // the owning activity may already be gone
                    e.printStackTrace();
                }
            }
        });
    }

    private void showDialog(Boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            View view = View.inflate(context, R.layout.dialog_new_progress, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_progress_message);
            tv.setText(message);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
        if (cancelable != null) {
            dialog.setCancelable(cancelable);
        }
        dialog.show();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
