/*
 * Lets the user edit a width and returns it under NEW_WIDTH, but only if it parses as a number
 * from 0 to 1000. The keys the field accepts come from the filter_vsize string resource. The field
 * is prefilled from the "width" extra, and the keyboard opens after 500 ms. On confirm, the text
 * is trimmed, checked for emptiness, parsed and range-checked before it is returned.
 */
package com.elvero.app.dialog;

import android.app.Activity;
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

public class NewWidthDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Result extra key; the value stored under it is the trimmed string, not a parsed number.
     */
    public static final String NEW_WIDTH = "NEW_WIDTH";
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
        tv_title.setText(getString(R.string.new_width));
        tv_2.setText(getString(R.string.new_width_tv));
        et_height.setHint(getString(R.string.new_width_et));
        // Characters outside the filter_vsize resource are ignored as the user types.
        et_height.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.filter_vsize)));
        et_height.setText(getIntent().getStringExtra("width"));
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
        // The 500 ms delay gives the field time to be attached and focused before the keyboard is
        // requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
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
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
            case R.id.sure:
                String trim = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(mContext, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A parse failure is mapped to -1 so the range check below rejects it too. For
                // example, "." fails to parse and becomes -1.
                float value;
                try {
                    value = Float.parseFloat(trim);
                } catch (NumberFormatException e) {
                    value = -1;
                }
                // Both bounds are inclusive, so "0" and "1000" pass, while "1000.5" is rejected.
                if (value < 0 || value > 1000) {
                    Toast.makeText(mContext, "请输入0~1000的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The text is returned exactly as typed after trimming, so "007" comes back as
                // "007", not 7.
                intent.putExtra(NEW_WIDTH, trim);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
