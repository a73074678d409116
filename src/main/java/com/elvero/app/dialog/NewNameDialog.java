/*
 * Lets the user edit a name that arrives in the launching intent's "name" extra, and returns the
 * trimmed text as the activity result under NEW_NAME. initViews fills the shared dialog_height
 * layout with name-specific text, wires both buttons and, after a 500 ms delay, focuses the field
 * and opens the keyboard. onClick either finishes without a result or checks that the text is not
 * empty before returning it.
 */
package com.elvero.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

public class NewNameDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the trimmed name is put into the result intent.
     */
    public static final String NEW_NAME = "new_name";
    private EditText et_height;
    private TextView cancal, sure;

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_height;
    }

    @Override
    protected void initViews() {
        et_height = (EditText) findViewById(R.id.height_et);
        TextView tv_title = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_title.setText(getString(R.string.new_name));
        tv_2.setText(getString(R.string.new_name_tv));
        et_height.setHint(getString(R.string.new_name_et));
        // Caps the text at 100 characters, whether typed or pasted.
        et_height.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // A missing "name" extra gives null, which TextView shows as an empty field.
        et_height.setText(getIntent().getStringExtra("name"));
        // Lets a long name wrap onto several lines instead of scrolling sideways.
        et_height.setSingleLine(false);
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        // A tap outside the window finishes the activity without a result, the same as cancel.
        setFinishOnTouchOutside(true);
        // The delay lets the window attach and lay out before focus and the keyboard are requested
        // on the field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                // Selecting the prefilled name means the first keystroke replaces it.
                et_height.selectAll();
                InputMethodManager inputManager = (InputMethodManager) et_height
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 500);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // No setResult call here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.sure:
                // For example, "  Tag 1 " becomes "Tag 1", while an input of only spaces becomes
                // "" and is rejected below.
                String trim = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(NEW_NAME, trim);
                // The result must be set before finish() for the caller to receive it.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
