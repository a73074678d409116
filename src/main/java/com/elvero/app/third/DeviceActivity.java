/*
 * Shows the device list and lets the user download a font file into the app's private dfonts
 * folder. When the screen opens, it loads a saved JSON array of devices from local settings into
 * mDatas and hands the list to DevicesAdapter. The adapter is told whether the screen was opened
 * with a "from" extra. loadFonts rebuilds mDatas from the files already in dfonts. downLoad
 * fetches a file asynchronously, shows its progress and saves it there. sendLang returns a chosen
 * name and its path to the caller as the activity result.
 */
package com.elvero.app.third;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.DevicesAdapter;
import com.elvero.app.bean.FontBean;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.ProgressStateView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivity extends BaseActivity implements View.OnClickListener {
    public static final String FONT_STRING = "FONT_STRING";
    /**
     * Built in initViews with isfromSetting, so the adapter's mode is fixed when the screen opens.
     */
    DevicesAdapter adapter;
    //字体列表
    private List<FontBean.RowsBean> data = new ArrayList<>();

    private ProgressStateView mProgressStateView1;
    private ProgressStateView mProgressStateView2;
    private CheckBox mCb2;
    private TextView fontTv1;
    private TextView fontTv2;
    private TextView fontTv3;
    private CheckBox mCb1;
    private CheckBox mCb3;
    private int mFontId = -1;
    /**
     * Public device and font list. initViews replaces it with the parsed "savedevices" array, and
     * loadFonts replaces it with entries built from files. Callers must run notifyDataSetChanged
     * (for example through Notify) after it changes.
     */
    public JSONArray mDatas = new JSONArray();
    private Button mDownlad1;
    private Button mDownlad2;
    ListView listView;

    /**
     * True only when the launching intent has a non-empty "from" extra. An absent or empty extra
     * leaves it false.
     */
    public boolean isfromSetting = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_devices;
    }

    @Override
    protected void initViews() {
        String from = getIntent().getStringExtra("from");
        // Both null and "" count as not coming from settings.
        if (from != null && from.length() > 0) {
            isfromSetting = true;
        }
        super.setTranslucent(R.id.fontactivitylist);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设备选择");


        iv_back.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.fontlist);
        adapter = new DevicesAdapter(this, isfromSetting);
        listView.setAdapter(adapter);
        // "" is the default, so a missing "savedevices" key skips parsing and leaves mDatas as the
        // empty array from the field initializer.
        String mdatas = "";
        mdatas = new SharedPre(mContext).readString("savedevices", mdatas);
        if (mdatas.length() > 0) {
            try {
                // If the stored text is not valid JSON, the exception is only logged and mDatas
                // keeps its previous empty array.
                mDatas = new JSONArray(mdatas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Discards the current list and lists every file in filesDir/dfonts/. Each entry gets "name"
     * (the file name up to its last dot), "isexists" true and "lpath" (the full file name). For
     * example, "Song.ttf" gives name "Song" and lpath "Song.ttf", and "README" keeps "README" as
     * its name. If the folder does not exist, mDatas ends up empty.
     */
    public void loadFonts() {
        mDatas = new JSONArray();
        String path = this.getFilesDir() + "/dfonts/";
        File fpath = new File(path);
        File[] files = null;
        if (fpath.exists()) {
            files = fpath.listFiles();
            for (File f : files) {
                JSONObject jsonObject = new JSONObject();
                try {
                    String ff = f.getName();
                    int p = ff.lastIndexOf(".");
                    // Cuts at the last dot, so "a.b.ttf" becomes "a.b", and a name starting with
                    // its only dot, such as ".x", becomes "".
                    jsonObject.put("name", p >= 0 ? ff.substring(0, p) : ff);
                    jsonObject.put("isexists", true);
                    jsonObject.put("lpath", ff);
                    mDatas.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download1:
                // Downloads the first entry of data, with its path appended to the base URL, under
                // that entry's name. The button is then swapped for the progress view.
                downLoad("http://downloads.example/app2/" + data.get(0).getPath(), data.get(0).getName(), mProgressStateView1, mCb2);
                mDownlad1.setVisibility(View.GONE);
                mProgressStateView1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 下载方法
     *
     * @param url              在线字体url
     * @param name             下载后字体名
     * @param progressStateView 进度view
     * @param cb               是否显示选择框
     */
    private void downLoad(String url, final String name, final ProgressStateView progressStateView, final CheckBox cb) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {

            //下载进度
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Converts bytes received into a whole percentage. For example, 512 of 2048 bytes
                // gives 0.25 × 100 = 25, shown as "25%".
                int p = (int) ((float) bytesWritten * 1.0f / (float) totalSize * 100);
                progressStateView.setProgress(p);
                progressStateView.setTvPro(p + "%");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                //写入到本地文件夹
                String fontPath = getFilesDir().getPath() + "/dfonts/" + name;
                // Creates the dfonts folder if needed, because FileOutputStream fails when the
                // parent directory is missing.
                new File(getFilesDir().getPath() + "/dfonts/").mkdirs();
                try {
                    FileOutputStream output = new FileOutputStream(fontPath);
                    output.write(responseBody);
                    output.flush();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                    // On a write error the progress view stays visible and the checkbox stays
                    // hidden.
                    return;
                }

                // These view changes run only when the file write above succeeded.
                progressStateView.setVisibility(View.GONE);
                cb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP or network failure only shows a toast. The progress view and button keep
                // their current visibility.
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //返回已选择字体的名字
    private void sendLang(TextView fontTv) {
        Intent intent = new Intent();
        // FONT_STRING carries the view's text, and FONT_PATH joins that same text to the dfonts
        // folder. The text must therefore equal the saved file name for the path to point at the
        // file.
        intent.putExtra(FONT_STRING, fontTv.getText().toString());
        intent.putExtra("FONT_PATH", getFilesDir().getPath() + "/dfonts/" + fontTv.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Public hook that redraws the list after mDatas or the adapter's data has changed.
     */
    public void Notify() {
        adapter.notifyDataSetChanged();
    }
}
