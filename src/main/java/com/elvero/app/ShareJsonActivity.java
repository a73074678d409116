/*
 * Receives a shared file by URI, reads it as a string through SharePreUtil, and closes itself. It
 * then forwards the text to MainActivity under the shareIZM extra. A missing URI or an unopenable
 * file sends an empty string.
 */
package com.elvero.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.elvero.app.home.MainActivity;
import com.elvero.app.uitls.PathUtils;
import com.elvero.app.uitls.SharePreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ShareJsonActivity extends Activity{


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        String filePath;
        Intent intent = getIntent();
        String data;
        Uri uri = intent.getData();
        if (uri != null) {
            filePath = "";
            try {
                filePath = PathUtils.getPath(ShareJsonActivity.this, uri);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("1000", "onCreate: " + filePath);
            // With an empty path, opening the stream throws FileNotFoundException, which the catch
            // below turns into an empty string.
            File mFile = new File(filePath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(mFile);
                data = SharePreUtil.readStringFromInputStream(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                data = "";
            }
        }else{
            data = "";
        }
        // The launch below still happens, because finish only takes effect after onCreate returns.
        finish();

        Intent myintent = new Intent(ShareJsonActivity.this, MainActivity.class);
        myintent.putExtra("shareIZM", data);// 设置传递的参数，intent携带文本数据
        startActivity(myintent);
    }

}
