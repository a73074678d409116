/*
 * Callers create the fragment, set the texts and listener, and then show it. onCreate fixes a
 * title-less Holo dialog style. onCreateView copies the stored texts onto dialog_hint and keeps
 * the layout's own text wherever a setter was not called. Both buttons share onClick.
 */
package com.elvero.app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvero.app.R;

/**
 * Confirm/cancel hint on dialog_hint. The texts are set before show(); either button dismisses the
 * dialog and then reports the choice.
 */
public class HintDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Held only in memory and read once, in onCreateView, so setting them after the view is built
     * has no visible effect.
     */
    private String hintContent;
    private String confirmText;
    private OnHintDialogListener mListener;

    /**
     * 点击确认或取消时回调
     */
    public interface OnHintDialogListener {
        /**
         * isConfirm is true for tv_confirm and false for tv_cancel.
         */
        void confirm(boolean isConfirm);
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnHintDialogListener(OnHintDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style and theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hint, container);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (hintContent != null) {
            tv_content.setText(hintContent);
        }
        if (confirmText != null) {
            tv_confirm.setText(confirmText);
        }
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closing when the listener runs.
        dismiss();
        if (mListener != null) {
            // Any other view counts as cancel; only tv_confirm and tv_cancel are wired to this
            // listener, so that means tv_cancel.
            mListener.confirm(v.getId() == R.id.tv_confirm);
        }
    }
}
