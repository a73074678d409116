/*
 * Asks for a print text and returns the trimmed, non-empty input under PRINT_NAME. It reuses the
 * dialog_height layout with print-specific title, label and hint. Unlike the name and width
 * dialogs, it starts with an empty field, has no length or key filter, and does not open the
 * keyboard itself.
 */
package com.elvero.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

public class PrintPageDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the entered text is put into the result intent.
     */
    public static final String PRINT_NAME = "print_name";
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
        tv_title.setText(getString(R.string.print));
        tv_2.setText(getString(R.string.print_page_tv));
        et_height.setHint(getString(R.string.print_page_ed));
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        // A tap outside finishes the activity with no result, like cancel.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // No result is set, so the caller sees RESULT_CANCELED.
                finish();
                break;
            case R.id.sure:
                String trim = et_height.getText().toString().trim();
                // Input made only of spaces trims to "" and is rejected here, leaving the dialog
                // open.
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(PRINT_NAME, trim);
                // The result is set before finish() so that it reaches the caller.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
