/*
 * Runs as a dialog-like activity that asks for one piece of text and returns it to the caller
 * through setResult under RETRUN_VALUE. The caller sets the title, tag, hint, starting content,
 * check mode and input-type mode through Intent extras. Mode 1 requires FormatUtil.isNum to accept
 * the trimmed text. numinput 1 switches the field to multi-line input, which takes precedence over
 * the numeric keyboard. Cancel or a touch outside finishes without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.elvero.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.uitls.FormatUtil;

public class InputDialog extends BaseActivity implements View.OnClickListener {

    public static final String RETRUN_VALUE = "return_value";
    private TextView cancal;
    private TextView sure;
    /**
     * With the mode extra equal to 1, the result must pass the number check. Any other value
     * accepts any non-empty text.
     */
    int checkMode = 0;
    /**
     * Comes from the numinput extra; 1 selects multi-line input.
     */
    int munInputType = 0;
    private EditText et_height;

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_height;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        String tagmsg = intent.getStringExtra("tag");
        String hintmsg = intent.getStringExtra("hint");
        String content = intent.getStringExtra("content");
        checkMode = intent.getIntExtra("mode", checkMode);

        munInputType = intent.getIntExtra("numinput", munInputType);
        et_height = (EditText) findViewById(R.id.height_et);
        if (munInputType == 1) {
            et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_title.setText(title);
        tv_2.setText(tagmsg);
        et_height.setHint(hintmsg);
        et_height.setText(content);
        // The numeric keyboard is applied only when multi-line was not chosen. So numinput 1 with
        // mode 1 keeps the text keyboard, yet the result is still validated as a number on
        // confirm.
        if (munInputType != 1 && checkMode == 1) {
            et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
        // focus the field and show the keyboard once the window is laid out
        Handler handler = new Handler();
        // selectAll highlights the prefilled content, so the first keystroke replaces it instead
        // of appending.
        handler.postDelayed(new Runnable() {
                                public void run() {
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    et_height.selectAll();
                                    InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(et_height, 0);
                                }
                            }
                , 300);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                // The trimmed text is both validated and returned, so " 12 " comes back as "12".
                // Input made only of whitespace counts as empty and is rejected.
                String trim = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (checkMode == 1) {
                    if (!FormatUtil.isNum(trim)) {
                        Toast.makeText(mContext, "请输入0~1000的数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                Intent intent = new Intent();
                intent.putExtra(RETRUN_VALUE, trim);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
