/*
 * Lets the user edit the text passed in the launching intent's "txt" extra and returns the trimmed
 * text to the caller under the same key with RESULT_OK.
 */
package com.elvero.app.third;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

public class PhotoActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_shibie;
    }
    EditText phototxt;


    @Override
    protected void initViews() {

        // getExtras is used without a null check, so callers must start this screen with extras.
        Bundle bundle = getIntent().getExtras();
        setTranslucent(R.id.llphoto);
        setTitle("图像识别");

        phototxt = (EditText) findViewById(R.id.phototxt);
        phototxt.setText(bundle.getString("txt"));
        // Puts the cursor after the last character.
        phototxt.setSelection(phototxt.getText().toString().length());

        ImageView img_setting = (ImageView) findViewById(R.id.img_setting);
        img_setting.setVisibility(View.VISIBLE);
        img_setting.setImageResource(R.drawable.zhengque13x);
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = phototxt.getText().toString().trim();
                // Empty or whitespace-only text is refused with a toast and the screen stays open.
                if (txt.length() <= 0) {
                    Toast.makeText(PhotoActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("txt",txt);
                // The result uses the key it was given, so the caller reads "txt" back.
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }


    @Override
    protected void initData() {

    }
}
