/*
 * Shows one list of labels under two tabs. Tab 0 fetches the user's labels from a remote API,
 * using a token read from the "userinfo" preferences, and tab 1 reads printed labels through
 * SqliteHelper. Both loaders pack the labels two per row into maplist and hand it to a
 * HistLabelAdapter, whose selectMapList drives sharing, deleting and uploading. The shared
 * tabIndex field decides which loader runs on resume, which delete path runs and whether a late
 * network response is dropped. When the stored login has isadmin "1", an upload button fetches a
 * category tree into jsonArray, walks it through two list dialogs and then posts the first
 * selected label with uploadlabel.
 */
package com.elvero.app.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.HistLabelAdapter;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.ListDialog;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.dialog.ProcessDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.view.stv.core.labelModel;
import com.elvero.app.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
  历史打印页面
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private static final int CAPTUREACTIVITY = 18;
    /**
     * Stays null until the first load finishes, so every action checks it for null before reading
     * selectMapList. loadLstOpenLabels creates it once, while loadPrintLabels replaces it on every
     * call.
     */
    HistLabelAdapter adapter;

    TextView btn_selecthist;
    TextView btn_selectprinthist;
    /**
     * 0 means the remote tab and 1 means the local tab. It is read by onResume, delete,
     * uploadlabel and the async response in loadLstOpenLabels.
     */
    int tabIndex = 0;

    private ImageView mCamera;
    ProcessDialog processDialog = null;
    /**
     * Reused first-level category dialog; the second level builds a fresh ListDialog each time.
     */
    ListDialog listDialog;
    /**
     * Each row is a map keyed "0" and, when a second label exists, "1", and each value holds one
     * label's fields.
     */
    List<Map<String, Object>> maplist;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {

        super.setTranslucent(R.id.home_history);
        listDialog = new ListDialog(this);
        /**
         * Title 处理
         */
        LinearLayout back = (LinearLayout) this.findViewById(R.id.iv_back);
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom4));
        back.setOnClickListener(this);
        mCamera = (ImageView) findViewById(R.id.scan_iv);
        mCamera.setOnClickListener(this);
        View btn_share = findViewById(R.id.btn_sharelabel);
        btn_share.setOnClickListener(this);

        View btn_del = findViewById(R.id.btn_dellabel);
        btn_del.setOnClickListener(this);

        EditText et = (EditText) findViewById(R.id.search_tv);

        btn_selecthist =(TextView)findViewById(R.id.btn_selecthist);

        // This listener reads btn_selectprinthist, which is only assigned below. That works
        // because a click can only arrive after initViews has returned.
        btn_selecthist.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                btn_selecthist.setTextColor(Color.parseColor("#ff6e1a"));
                btn_selecthist.getPaint().setFakeBoldText(true);

                btn_selectprinthist.getPaint().setFakeBoldText(false);
                btn_selectprinthist.setTextColor(getResources().getColorStateList(R.drawable.text_color));
                loadLstOpenLabels(0);
                tabIndex=0;
            }

        });
        // Mirrors the tab 0 listener: it highlights itself, restores the other tab's color state
        // list, then loads the locally stored labels.
        btn_selectprinthist =(TextView)findViewById(R.id.btn_selectprinthist);
        btn_selectprinthist.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            btn_selectprinthist.setTextColor(Color.parseColor("#ff6e1a"));
            btn_selectprinthist.getPaint().setFakeBoldText(true);


            btn_selecthist.getPaint().setFakeBoldText(false);
            btn_selecthist.setTextColor(getResources().getColorStateList(R.drawable.text_color));

            loadPrintLabels();
            tabIndex=1;
        }

    });
    }

    int level=1;
    /**
     * Filled from the login JSON in onResume and sent as the uploader's phone in uploadlabel.
     */
    String phone="";
    /**
     * Shows a progress dialog and reads the login JSON. With no login it empties the rows and
     * selection and stops; otherwise it requests getuserlabels asynchronously. The t parameter is
     * the current time in milliseconds, so each request URL differs.
     */
    void loadLstOpenLabels(int type) {
        final NewProgressDialog progressDialog=new NewProgressDialog(this,"数据加载中...");
        progressDialog.show();
        final ListView hist=(ListView)findViewById(R.id.histlabels);
        try {
            SharedPreferences exsharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);


            // The rows are replaced with an empty list and the selection is cleared, so share,
            // delete and upload then report that nothing is selected.
            if(exsharedPreferences==null)
            {
                maplist=new ArrayList<Map<String,Object>>();
                if(adapter!=null){
                    adapter.selectMapList.clear();
                    adapter.mapList=maplist;
                    adapter.notifyDataSetChanged();

                }
                progressDialog.dismiss();
                return;
            }
            String logininfo="";
            logininfo = exsharedPreferences.getString("login", logininfo);
            // An empty stored login is handled like the missing-preferences case above, and no
            // request is sent.
            if(logininfo.length()<=0)
            {
                maplist = new ArrayList<Map<String,Object>>();
                if(adapter!=null)
                {
                    adapter.selectMapList.clear();
                    adapter.mapList=maplist;
                    adapter.notifyDataSetChanged();

                }
                progressDialog.dismiss();
                return;
            }
            JSONObject jsonObject = new JSONObject(logininfo);

            // Stays "" when the login JSON has no token key, and the request is still sent with
            // that value.
            String token = "";
            if (jsonObject.has("token")) {
                token = jsonObject.getString("token");
            }

            final String url = String.format("http://www.label-print.example/app2/api.ashx?action=getuserlabels&token=%s&t=%s", token, System.currentTimeMillis());
            // The adapter keeps its old list until the response arrives and swaps this new one in.
            maplist = new ArrayList<Map<String, Object>>();
            maplist.clear();
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(String response, int id) {
                    progressDialog.dismiss();
                    // If the user switched to tab 1 before this response arrived, it is discarded
                    // so it cannot overwrite the local labels.
                    if (tabIndex != 0)
                        return;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Rows hold two labels each, so pages is the count divided by two, rounded
                        // up. For example, 5 labels give 5/2 = 2 plus 1, which is 3 rows.
                        int pages = 0;
                        if (jsonArray.length() % 2 == 0) {
                            pages = jsonArray.length() / 2;
                        } else {
                            pages = jsonArray.length() / 2 + 1;
                        }


                        for (int i = 0; i < pages; i++) {

                            Map<String, Object> map1 = new HashMap<String, Object>();
                            // Label index i*2+k. In the 5-label case, row i=2 takes index 4 for
                            // k=0 and skips index 5 for k=1, so that row has only key "0".
                            for (int k = 0; k < 2; k++) {
                                if ((i * 2 + k) < jsonArray.length()) {
                                    Map<String, Object> cmap1 = new HashMap<String, Object>();
                                    JSONObject model = jsonArray.getJSONObject(i * 2 + k);
                                    // Copies the JSON fields under the keys read elsewhere:
                                    // "content" and "name" by share and upload, "lid" by delete,
                                    // and "base64" by upload. "checked" starts at 0.
                                    cmap1.put("base64", model.getString("imagedata"));
                                    cmap1.put("content", model.getString("content"));
                                    cmap1.put("height", model.getDouble("height"));
                                    cmap1.put("lid", model.getString("id"));
                                    cmap1.put("name", model.getString("name"));
                                    cmap1.put("width", model.getDouble("width"));
                                    cmap1.put("image",model.getString("image"));
                                    cmap1.put("checked", 0);
                                    map1.put(k + "", cmap1);
                                }
                            }
                            maplist.add(map1);

                        }


                        // The existing adapter gets the new list and loses its old selection; the
                        // refresh itself is posted to the UI thread below.
                        if(adapter!=null){
                            adapter.mapList=maplist;
                            adapter.tabindex=0;
                            adapter.selectMapList.clear();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // On the first remote load the adapter is created here and
                                // attached to the ListView. Later loads only notify the existing
                                // adapter.
                                if (adapter == null) {
                                    adapter = new HistLabelAdapter(HistoryActivity.this,
                                            maplist,
                                            tabIndex);
                                    hist.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });


                    } catch (JSONException e) {
                        // A malformed response shows the parse error message in a toast.
                        e.printStackTrace();
                        Toast.makeText(HistoryActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }catch (Exception e){
            // Catches, for example, a login string that is not valid JSON, and closes the progress
            // dialog.
            e.printStackTrace();
            progressDialog.dismiss();
        }
        // Set as soon as the request is enqueued, so the tabIndex check in onResponse passes
        // unless the tab is changed before the reply.
        tabIndex=0;
    }
    /**
     * Synchronous local load. It builds a new adapter on every call, so any previous selection is
     * dropped.
     */
    void loadPrintLabels()
    {
        tabIndex=1;
        maplist=new ArrayList<Map<String,Object>>();
        adapter=new HistLabelAdapter(HistoryActivity.this,
                maplist,
                tabIndex);
        ListView hist=(ListView)findViewById(R.id.histlabels);
        hist.setAdapter(adapter);
        // Rows are paired exactly as in the remote loader, including the rounded-up row count.
        List<labelModel> list = SqliteHelper.GetLabelInfos2();
        maplist.clear();
        int pages = 0;
        if(list.size()%2==0)
        {
            pages=list.size()/2;
        }
        else
        {
            pages=list.size()/2+1;
        }



        for(int i=0;i<pages;i++)
        {

            Map<String, Object> map1 = new HashMap<String, Object>();
            for(int k=0;k<2;k++)
            {
                if((i*2+k)<list.size()) {
                    Map<String, Object> cmap1 = new HashMap<String, Object>();
                    labelModel model = list.get(i * 2 + k);
                    cmap1.put("base64", model.base64);
                    cmap1.put("content", model.content);
                    cmap1.put("height", model.height);
                    cmap1.put("lid", model.lid);
                    cmap1.put("name", model.name);
                    cmap1.put("width", model.width);
                    // Local rows get an empty "image" value, while remote rows take the server's
                    // "image" field.
                    cmap1.put("image", "");
                    cmap1.put("checked", 0);
                    map1.put(k + "", cmap1);
                }
            }
            maplist.add(map1);
        }

        // The adapter was given this same list object before rows were added, so it must be
        // notified after filling.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The dialog's cancel action just dismisses it. The upload flow hides the cancel button
        // via hideCancel before showing the dialog.
        processDialog = new ProcessDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                processDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dellabel:
                delete();
                break;
            case R.id.btn_sharelabel:
                share();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.scan_iv:
                // The scan result is only shown as a toast in onActivityResult.
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, CAPTUREACTIVITY);
                break;
            default:
                break;
        }
    }
    void share()
    {
        // Only the first selected label is shared, even when several are selected.
        if (adapter == null || adapter.selectMapList.size() <= 0) {
            Toast.makeText(HistoryActivity.this, "请先选择标签！", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> map = adapter.selectMapList.get(0);
        SharePreUtil.share(this, map.get("content").toString(), map.get("name").toString());
    }
    /**
     * Asks for confirmation, then joins the selected lid values with commas (for example "12,15").
     * On tab 1 it deletes each label locally and reloads; on tab 0 it sends the joined list to
     * deleteuserlabel.
     */
    void delete()
    {
        if (adapter == null || adapter.selectMapList.size() <= 0) {
            Toast.makeText(HistoryActivity.this, "请先选择标签！", Toast.LENGTH_LONG).show();
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(HistoryActivity.this);
        dialog.setMessage("确认删除吗？")
                .setOK(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String lid = "";
                        for (int i = 0; i < adapter.selectMapList.size(); i++) {
                            Map<String, Object> map = adapter.selectMapList.get(i);
                            if (lid.length() > 0)
                                lid += ",";
                            lid += map.get("lid").toString();
                            // Local deletion happens inside the loop, one call per selected label,
                            // while the joined string is built for the remote path only.
                            if (tabIndex == 1)
                                SqliteHelper.DelLabel2(map.get("lid").toString());
                        }
                        if (tabIndex == 1) {
                            loadPrintLabels();
                            dialog.dismiss();
                            return;
                        }
                        String url = String.format("http://www.label-print.example/app2/api.ashx?action=deleteuserlabel&lid=%s", lid);
                        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(HistoryActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Reloads tab 0 on any response, without reading its body.
                                loadLstOpenLabels(1);
                            }
                        });
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result is handled, and that path reads data's extras without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTUREACTIVITY:
                    String scanResult = data.getExtras().getString("result");
                    Toast.makeText(this, scanResult, Toast.LENGTH_LONG).show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab on every resume, for example after returning from the scanner.
        if (tabIndex == 0)
            loadLstOpenLabels(1);
        else
            loadPrintLabels();
        // 改按钮 只有管理员权限才显示
        final TextView btn_upload = (TextView) findViewById(R.id.btn_upload);
        // If phone or isadmin is missing, or the login is empty or not JSON, the JSONException is
        // caught and the button is left as the layout defines it.
        SharedPreferences exsharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String logininfo = "";
        logininfo = exsharedPreferences.getString("login", logininfo);
        try {
            JSONObject jsonObject = new JSONObject(logininfo);
            phone=jsonObject.getString("phone");
            String show=jsonObject.getString("isadmin");
            if (show.equals("1"))
            {
                btn_upload.setVisibility(View.VISIBLE);
                btn_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Upload needs a selection because loadlevel2 later reads
                        // selectMapList.get(0).
                        if (adapter == null || adapter.selectMapList.size() <= 0) {
                            Toast.makeText(HistoryActivity.this, "请先选择标签！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        processDialog.hideCancel();
                        processDialog.setMessage("请稍后，正在获取数据...").Show();
                        Log.d("dev_通用模板","通用模板");
                       // Fetches the category tree. The parsed array is kept in jsonArray because
                       // both category levels index into it by position.
                       OkHttpUtils.get().url("http://www.label-print.example/app2/api.ashx?Action=getCTempleteCategory").build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(HistoryActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                                processDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                processDialog.dismiss();
                                try {
                                    jsonArray = new JSONArray(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(HistoryActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                                    return;
                                }
                                loadlevel1();
                            }
                        });
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Array of first-level categories, each with a "name" and a "clist" array of second-level
     * entries that also have a "name".
     */
    JSONArray jsonArray;
    /**
     * Builds a name-only list in the same order as jsonArray, so a clicked position is passed
     * straight to loadlevel2 as an index into it. It also runs again from level 2's back button
     * without a new request.
     */
    void loadlevel1()
    {
        List<JSONObject> list = null;
        try {
            list = new ArrayList<JSONObject>();
            for(int i =0;i<jsonArray.length();++i)
            {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                JSONObject item = new JSONObject();
                item.put("name",obj.getString("name"));
                list.add(item);
            }

            listDialog.setItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    loadlevel2(position);
                }
            });

            final List<JSONObject> finalList = list;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The show and setData calls run on the UI thread because this method is
                    // reached from a network callback.
                    listDialog.setMessage("请选择标签一级分类").show();
                    listDialog.setData(finalList);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Closes level 1 and reads the chosen category's clist into a new dialog listing its names.
     * Clicking a name leads to a confirm dialog and then uploadlabel.
     */
    void loadlevel2(int position)
    {
        try {
            listDialog.dismiss();
            processDialog.setMessage("请稍后，正在获取数据...").Show();
            final ListDialog listDialog2 = new ListDialog(this);
            JSONObject obj =(JSONObject) jsonArray.get(position);
            JSONArray clist = obj.getJSONArray("clist");
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < clist.length(); ++i) {
                JSONObject objb = (JSONObject) clist.get(i);
                JSONObject item = new JSONObject();
                item.put("name", objb.getString("name"));
                list.add(item);
            }
            // The back button rebuilds level 1 from the cached jsonArray, with no network call.
            listDialog2.btn_prev.setVisibility(View.VISIBLE);
            listDialog2.btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listDialog2.dismiss();
                    processDialog.setMessage("请稍后，正在获取数据...").Show();
                    loadlevel1();
                    processDialog.dismiss();
                }
            });
            listDialog2.setItemClick(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listDialog2.dismiss();
                    // The chosen second-level name becomes the upload category, and the label is
                    // always the first selected one.
                    final JSONObject jsonObject = listDialog2.getItem(position);
                    final Map<String, Object> map = adapter.selectMapList.get(0);
                    final ConfirmDialog confirmDialog = new ConfirmDialog(HistoryActivity.this);
                    String lbname = map.get("name").toString();
                    try {
                        confirmDialog.setMessage("确认上传标签："+lbname+" 至分类："+jsonObject.getString("name")+" ？").setOK(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                confirmDialog.dismiss();

                                try {

                                    String base64 = map.get("base64").toString();
                                    // Posts the label's content and base64 image; the phone comes
                                    // from the field set in onResume.
                                    uploadlabel(map.get("content").toString(),jsonObject.getString("name"),base64);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(HistoryActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                                }




                            }
                        }).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            listDialog2.setMessage("请选择标签二级分类").show();
            listDialog2.setData(list);
            processDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a form POST with phone, label, cname and base64. The reply JSON's "msg" is shown, and
     * when "error" is 0 the selection is cleared and the current tab reloaded.
     */
    void uploadlabel(String content,String category,String base64)
    {
        processDialog.setMessage("请稍后，正在获取数据...").Show();
        Map<String,String> params = new HashMap<String,String>();
        params.put("phone",phone);
        params.put("label",content);
        params.put("cname",category);
        params.put("base64",base64);
        OkHttpUtils.post().params(params).url("http://www.label-print.example/app2/api.ashx?action=uploadlabel").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                processDialog.dismiss();
                Toast.makeText(HistoryActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                processDialog.dismiss();
                JSONObject res = null;
                try {
                    res = new JSONObject(response);
                    Toast.makeText(HistoryActivity.this,res.getString("msg"),Toast.LENGTH_LONG).show();
                    // A reply without "msg" or "error" throws JSONException, which is only logged,
                    // so the selection is not cleared.
                    if(res.getInt("error")==0)
                    {
                        adapter.selectMapList.clear();
                        if(tabIndex==0)
                        {
                            loadLstOpenLabels(1);
                        }
                        else
                        {
                            loadPrintLabels();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
