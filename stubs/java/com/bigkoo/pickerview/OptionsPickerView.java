// Stand-in for OptionsPickerView of the Android-PickerView 3.x library (com.bigkoo.pickerview),
// which no registry here serves: the one-column picker the app uses, shown as a
// plain list dialog. Builder(context, listener).build(), setPicker(items), setOnDismissListener,
// show().
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        /**
         * options1 is the chosen item's index; the app's pickers have one column, so option2 and
         * options3 are 0.
         */
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private OnDismissListener dismissListener;
    private CharSequence[] items = new CharSequence[0];

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<?> options) {
        items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(OptionsPickerView.this);
                        }
                    }
                })
                .show();
    }
}
