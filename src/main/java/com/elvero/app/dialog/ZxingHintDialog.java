/*
 * Lets the user choose a code type to generate from typed content. The text field is prefilled
 * from content and, through the TextWatcher, copies every edit back into it, so getContent()
 * returns the current text. Each of the three choice views calls the listener with a fixed number,
 * and the close view dismisses the dialog. setContent and setOnHintDialogListener are meant to be
 * called before the view is created, since init reads content only once.
 */
package com.elvero.app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvero.app.R;

public class ZxingHintDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private EditText et_content;
    private TextView tv_qr;
    private TextView tv_text;
    private TextView tv_one;
    private OnHintDialogListener mListener;
    /**
     * Starts as "" so that getContent() never returns null unless setContent(null) is called.
     */
    private String content = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged fires on every edit, so content follows the field keystroke by keystroke.
        content = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 选择生成类型时回调
     */
    public interface OnHintDialogListener {
        /**
         * Receives 1 for the text choice, 2 for tv_one and 3 for the QR choice.
         */
        void generate(int currentItem);
    }

    protected void init() {
        // The text is set before the watcher is added, so this prefill does not trigger
        // onTextChanged, and content already holds the same value.
        et_content.setText(getContent());
        et_content.addTextChangedListener(this);
    }

    public void setOnHintDialogListener(OnHintDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment applies it when it builds its
        // dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zxing_hint, container);
        view.findViewById(R.id.close_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_qr = (TextView) view.findViewById(R.id.tv_qr);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        et_content = (EditText) view.findViewById(R.id.et_content);
        // The three choice views share onClick below. They do not dismiss the dialog, so the
        // listener must call dismiss() if the dialog should close.
        tv_qr.setOnClickListener(this);
        tv_text.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        init();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one:
                // With no listener set, a tap on a choice does nothing.
                if (mListener != null) {
                    mListener.generate(2);
                }
                break;
            case R.id.tv_qr:
                if (mListener != null) {
                    mListener.generate(3);
                }
                break;
            case R.id.tv_text:
                if (mListener != null) {
                    mListener.generate(1);
                }
                break;
            default:
                break;
        }
    }
}
