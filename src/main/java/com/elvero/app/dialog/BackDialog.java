/*
 * Builds a three-button exit dialog for the label editor. create() inflates the layout into a new
 * BackDialog and wires the think, save and noSave buttons to the Builder's onClick. The Builder
 * constructor stores the editor view in a static field, and create() stores the dialog in another
 * static field. As a result, onClick works on whatever was set by the latest Builder and create().
 * Save renders the label to a bitmap, stores it through Util.saveIZMLabel, then dismisses the
 * dialog and finishes the host activity. noSave dismisses and finishes without saving, and think
 * only dismisses.
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.printer.Print;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.view.stv.DragIZMView;

public class BackDialog extends Dialog {
    /**
     * Static, so it holds the view passed to the most recent Builder constructor. The noSave
     * branch sets it back to null.
     */
    static DragIZMView dragView;
    /**
     * Static, holding the dialog from the latest create(). onClick dismisses through this field,
     * not through a per-builder reference.
     */
    private static BackDialog dialog;

    public BackDialog(Context context) {
        super(context);
    }

    public BackDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements View.OnClickListener {
        private Context mContext;

        public Builder(Context context, DragIZMView _dragView) {
            this.mContext = context;
            dragView = _dragView;
        }

        public BackDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new BackDialog(mContext, R.style.dialog_live);
            View layout = inflater.inflate(R.layout.dialog_back, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(layout);
            initView(layout);

            return dialog;
        }

        private void initView(View v) {
            TextView think = (TextView) v.findViewById(R.id.think);
            TextView save = (TextView) v.findViewById(R.id.save);
            TextView noSave = (TextView) v.findViewById(R.id.noSave);

            think.setOnClickListener(this);

            save.setOnClickListener(this);
            noSave.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.think:
                    dialog.dismiss();
                    break;
                case R.id.save:
                    // A failed login check returns here and leaves the dialog open with nothing
                    // saved.
                    if (!Util.checkLoginfo(mContext))
                        return;
                    // Save and noSave act only when the builder's context is a NewIZMActivity.
                    // With any other context the click does nothing and the dialog stays open.
                    if (mContext instanceof NewIZMActivity) {
                        // save
                        dragView.setUnSelected();
                        // The print direction is saved, forced to 0 while the bitmap is rendered,
                        // then restored. The stored image is therefore drawn with direction 0,
                        // while the label keeps its own print direction for later use.
                        int direct = dragView.lb.Printinfo.PrintDirect;
                        dragView.lb.Printinfo.PrintDirect = 0;
                        Bitmap tmp = Print.CreatePrintBitmap(dragView.lb, true);
                        dragView.lb.Printinfo.PrintDirect = direct;
                        Util.saveIZMLabel((NewIZMActivity) mContext, BitmapUtils.bitmapToBase64(tmp), dragView.lb, false);
                        dialog.dismiss();
                        // Clears the static reference so it no longer points at the dismissed
                        // dialog once the activity finishes.
                        dialog = null;
                        ((NewIZMActivity) mContext).finish();
                    }
                    break;
                case R.id.noSave:
                    if (mContext instanceof NewIZMActivity) {
                        // noSave
                        dragView = null;
                        dialog.dismiss();
                        dialog = null;
                        ((NewIZMActivity) mContext).finish();
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
