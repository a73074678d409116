/*
 * Asks for a value in the shared height-dialog layout and returns the trimmed text as NEW_GAP
 * through setResult. The text must be non-empty and pass FormatUtil.isNum; otherwise a toast
 * appears and the dialog stays open. Cancel or a touch outside finishes without setting a result.
 * Unlike the other input dialogs, it starts with an empty field and neither focuses it nor opens
 * the keyboard.
 */
package com.elvero.app.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.uitls.FormatUtil;

public class NewGapDialog extends BaseActivity implements View.OnClickListener {

    public static final String NEW_GAP = "new_gap";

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

        tv_title.setText("字符间距");
        // The second label reuses the height dialog's string resource, while the title and hint
        // are fixed literals.
        tv_2.setText(getString(R.string.new_height_tv));
        et_height.setHint("请输入字符间距");
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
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
                if (!FormatUtil.isNum(trim)) {
                    Toast.makeText(mContext, "请输入0~1000的数字", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                // The value goes back as the trimmed string, not a number, so the caller must
                // parse it.
                intent.putExtra(NEW_GAP, trim);
                setResult(RESULT_OK, intent);

                this.finish();
                break;

            default:
                break;
        }
    }

}
