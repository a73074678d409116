/*
 * Asks for a height, prefilled from the height extra, and returns the trimmed text as NEW_HEIGHT
 * through setResult. While typing, input is limited to the characters in the filter_vsize string.
 * On confirm, the text is parsed as a float and must lie between 0 and 1000 inclusive; a failure
 * shows a toast and keeps the dialog open. Cancel or a touch outside finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.elvero.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

public class NewHeightDialog extends BaseActivity implements View.OnClickListener {

    public static final String NEW_HEIGHT = "new_height";

    private EditText et_height;
    private TextView cancal;
    private TextView sure;

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_height;
    }

    @Override
    protected void initViews() {
        et_height = (EditText) findViewById(R.id.height_et);

        TextView tv_title = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);

        tv_title.setText(getString(R.string.new_height));
        tv_2.setText(getString(R.string.new_height_tv));
        et_height.setHint(getString(R.string.new_height_et));
        // Only characters listed in the filter_vsize resource can be typed. Setting a key listener
        // also gives the field that listener's input type.
        et_height.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.filter_vsize)));
        // A missing height extra yields null, which leaves the field empty.
        et_height.setText(getIntent().getStringExtra("height"));
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
        // focus the field and show the keyboard once the window is laid out
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                public void run() {
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    // selectAll highlights the prefilled height, so typing
                                    // replaces it instead of appending.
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
                this.finish();
                break;
            case R.id.sure:
                String trim = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                float height;
                try {
                    // An unparsable string becomes -1, so the single range check below rejects it
                    // along with out-of-range values. For example, "12.5" passes, while "1000.5"
                    // and "1.2.3" fail.
                    height = Float.parseFloat(trim);
                } catch (NumberFormatException e) {
                    height = -1;
                }
                if (height < 0 || height > 1000.0) {
                    Toast.makeText(mContext, "请输入0~1000的数字", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                // The original string is returned rather than the parsed float, so "05" comes back
                // unchanged as "05".
                intent.putExtra(NEW_HEIGHT, trim);
                setResult(RESULT_OK, intent);

                this.finish();
                break;

            default:
                break;
        }
    }

}
