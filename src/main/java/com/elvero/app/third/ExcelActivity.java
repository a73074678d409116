/*
 * Shows a history of imported Excel files and offers shortcuts to open WeChat or QQ. The history
 * is a JSON array stored in the "excel_hist_data" preferences under "excel_hist_data_str". If the
 * launching intent carries an "exportfile" path to an existing .xls or .xlsx file, initViews adds
 * one record to that history and commits it. getHist then hands the array to ExcelAdapter and
 * closes the loading dialog opened at the start of initViews.
 */
package com.elvero.app.third;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.ExcelAdapter;
import com.elvero.app.dialog.NewProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExcelActivity extends BaseActivity implements View.OnClickListener {


    ListView listView;
    ExcelAdapter excelAdapter;
    /**
     * Starts empty, so its toString() gives "[]" and serves as the default history when nothing is
     * stored yet.
     */
    JSONArray jsonArray = new JSONArray();
    NewProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        Intent lan;
        Intent intent;
        switch (v.getId()) {
            case R.id.excelfromwx:
                String wxPackage = "com.tencent.mm";
                // Returns null when no launchable activity exists for the package, in which case
                // the click does nothing.
                lan = getPackageManager().getLaunchIntentForPackage(wxPackage);
                // app not installed
                if (lan == null) {
                    break;
                }
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top
                // of this screen's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(lan.getComponent());
                startActivity(intent);
                break;
            case R.id.excelfromqq:
                String qqPackage = "com.tencent.mobileqq";
                lan = getPackageManager().getLaunchIntentForPackage(qqPackage);
                // app not installed
                if (lan == null) {
                    break;
                }
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(lan.getComponent());
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_excel;
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.excelfromwx);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择Excel");
        iv_back.setOnClickListener(this);
        findViewById(R.id.excelfromqq).setOnClickListener(this);
        findViewById(R.id.excelfromwx).setOnClickListener(this);
        // Shown before the history loads and dismissed in getHist, which runs at the end of
        // initViews on every path.
        progressDialog = new NewProgressDialog(this,"努力加载中...");
        progressDialog.show();
        excelAdapter = new ExcelAdapter(this);
        listView = (ListView) findViewById(R.id.excel_hist);
        listView.setAdapter(excelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(ExcelActivity.this, "333", Toast.LENGTH_LONG).show();
            }
        });
        SharedPreferences exsharedPreferences = getSharedPreferences("excel_hist_data", 0);
        SharedPreferences.Editor edit = exsharedPreferences.edit();
        String excel_hist_data_str = jsonArray.toString();
        excel_hist_data_str = exsharedPreferences.getString("excel_hist_data_str", excel_hist_data_str);
        try {
            // A stored value that fails to parse is only logged, and the history falls back to the
            // empty array.
            jsonArray = new JSONArray(excel_hist_data_str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String exportfile = getIntent().getStringExtra("exportfile");
        if (exportfile != null && exportfile.length() > 0) {
            File f = new File(exportfile);
            if (!f.exists()) {
                Toast.makeText(this, "文件不存在！", Toast.LENGTH_LONG).show();
            } else {
                String filename = f.getName();
                // Lowercased for the extension check, so "Report.XLSX" passes, and the lowercased
                // name "report.xlsx" is what gets recorded.
                filename = filename.toLowerCase();
                if (!filename.endsWith(".xls") && !filename.endsWith(".xlsx")) {
                    Toast.makeText(this, "文件格式错误！", Toast.LENGTH_LONG).show();
                } else {
                    // The history gets a new record on each import, even for a file already in the
                    // list. The record holds the file name and the local import time, for example
                    // "2024-01-05 14:30:00" in yyyy-MM-dd HH:mm:ss form.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("excelname", filename);
                        Date dt = new Date();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String importtime = dateFormat.format(dt);
                        jsonObject.put("importtime", importtime);
                        jsonArray.put(jsonObject);
                        edit.putString("excel_hist_data_str", jsonArray.toString());
                        // commit() writes synchronously, so the updated history is stored before
                        // the list is shown.
                        edit.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        getHist();
    }

    /**
     * Replaces the adapter's array with the loaded history, redraws the list and closes the
     * loading dialog.
     */
    void getHist() {
        excelAdapter.jsonArray = jsonArray;
        excelAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }

    @Override
    protected void initData() {

    }

}
