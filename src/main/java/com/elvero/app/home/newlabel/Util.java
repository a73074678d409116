/*
 * Static helpers for a label editor. They cover a login check, finding and downloading missing
 * fonts, saving labels locally and uploading them, converting labels to and from a hand-built JSON
 * text, and finding a downloaded typeface. The font flow shares static state: checkFonts resets
 * the queue mDatas_1 and creates confirmDialog, downLoadTypeface fills the queue from server
 * queries, and downLoad walks the queue one file at a time until downLoadTypeface2 refreshes the
 * canvas. checkFonts therefore has to run before the other font methods, because they update and
 * dismiss the dialog it created. convertLabel2Json writes the text that convertJson2Label reads
 * back, and both save paths store or send that text.
 */
package com.elvero.app.home.newlabel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvero.app.R;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.home.NewActivity;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.second.LoginActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.uitls.StringUtils;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.imageelement;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.labelModel;
import com.elvero.app.view.stv.core.lineelement;
import com.elvero.app.view.stv.core.logoelement;
import com.elvero.app.view.stv.core.rectelement;
import com.elvero.app.view.stv.core.seqelement;
import com.elvero.app.view.stv.core.tableelement;
import com.elvero.app.view.stv.core.timeelement;
import com.elvero.app.view.stv.core.txtelement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Dialog shared across the font flow. checkFonts assigns it, downLoad writes progress into its
     * message, and downLoadTypeface, downLoad and downLoadTypeface2 dismiss it when they finish or
     * fail.
     */
    static ConfirmDialog confirmDialog;
    /**
     * Busy flag for the download chain. It is "" when idle and "1" once downLoad starts a file;
     * downLoad's callbacks and JSON error paths set it back to "". checkFonts also appends it to
     * its dialog text and reads it in the OK handler to decide between a toast and a new download
     * run.
     */
    public static String schedule = "";
    /**
     * Overwritten for each non-default font element that checkFonts inspects, so after the loop it
     * holds the file name of the last such element, not of any particular missing one.
     */
    public static String pathName = "";
    /**
     * Like pathName, this holds the family name of the last non-default font element checkFonts
     * looked at. checkFonts appends it to the URL it passes on.
     */
    public static String name = "";
    /**
     * Download queue of font descriptor objects, each with at least "name" and "path". checkFonts
     * replaces it with an empty array, downLoadTypeface responses append to it with duplicates
     * removed by name, and downLoad reads it by index and uses its length for progress and for
     * detecting the last file.
     */
    static JSONArray mDatas_1 = new JSONArray();
    /**
     * Index of the entry downLoad is currently fetching; checkFonts resets it to 0 with the queue.
     */
    static  int mDatas_1_int = 0;


    /**
     * Treats the user as logged in when the private "userinfo" preferences hold a non-empty
     * "login" string. Otherwise it shows a dialog whose button opens LoginActivity and returns
     * false at once, so callers get false before the user reacts and must call again after logging
     * in.
     */
    public static boolean checkLoginfo(final Context context) {
        SharedPreferences exsharedPreferences = context.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String logininfo = "";
        // The default "" makes a missing key behave exactly like a stored empty string, and both
        // fail the length check below.
        logininfo = exsharedPreferences.getString("login", logininfo);
        if ( logininfo.length()<=0) {
            final ConfirmDialog confirmDialog =new ConfirmDialog(context);
            confirmDialog.setMessage("请登录后保存数据！");
            confirmDialog.setOK(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 跳转到登录
                    Intent intent=new Intent(context,LoginActivity.class);
                    // The login screen is started with the given context before the dialog closes.
                    // The dialog is only dismissed on this button path.
                    context.startActivity(intent);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setButton2Text("立即登录");
            confirmDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Finds font families whose file is absent from the app's dfonts folder and offers to download
     * them. Elements with the default family or an empty fontPth are skipped. Every missing family
     * triggers a getfonts query right away, before the user answers, so the queue can still be
     * filling when OK is pressed. OK then starts downLoad at index 0 with whatever the queue holds
     * at that moment.
     */
    public static void checkFonts(final NewIZMActivity context, final label lb) {
        List<String> nofonts =new ArrayList<String>();
        // Both resets come first so entries or a position left by an earlier check do not leak
        // into this run's queue.
        mDatas_1 = new JSONArray();
        mDatas_1_int = 0;
        for (int i = 0; i < lb.Elements.size(); i++) {
            element el = lb.Elements.get(i);
            // fontPth is logged for every element, including the ones the next check skips.
            Log.d("yu_结束下载4",String.valueOf(el.fontPth));
                if (el.familyName.equals("默认字体") || el.fontPth.length()<=0)
                    continue;

                //不是默认字体且有下载链接
                //判断字体文件夹中是否已经存在该字体文件
                String[] arrs = el.fontPth.split("/");
                String path = context.getFilesDir() + "/dfonts/"+arrs[arrs.length-1];

                 pathName = arrs[arrs.length - 1];
                name = el.familyName;
                File file = new File(path);
                // Missing files are collected by family name, so two elements that use the same
                // missing family add one entry and are counted once in the dialog text.
                if (!file.exists()) {
                    if(!nofonts.contains(el.familyName))
                       nofonts.add(el.familyName);
                }
        }
        if (nofonts.size() > 0) {
            confirmDialog =new ConfirmDialog(context);
            // The count is the number of distinct missing families. schedule is appended as it is,
            // so nothing extra shows when idle and "1" shows while a chain is running.
            confirmDialog.setMessage("有 " + nofonts.size()+" 个字体缺失，是否下载？"+schedule);

            String url = "http://www.labelshop.example/app2/"+ name;


            final List<String> finalNofonts =nofonts;
            // Queries are fired one per missing family without waiting. Their responses arrive
            // asynchronously, so entries in mDatas_1 appear in response order rather than in this
            // list's order.
            for (int i = 0; i < finalNofonts.size(); i++) {
                final String finalStrfonts = finalNofonts.get(i).toString();
                downLoadTypeface( url, finalStrfonts,  context);
            }
            confirmDialog.setOK(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A non-empty schedule means a chain is in flight, so pressing OK again only
                    // shows a toast. Otherwise the message is reset to 0% and the chain starts
                    // from the first queued entry. If no response has arrived yet and the queue is
                    // empty, getJSONObject(0) throws inside downLoad, which logs it and clears
                    // schedule.
                    if (!schedule.equals("")) {
                        Toast.makeText(context, "下载中", Toast.LENGTH_SHORT).show();
                    }else{
                        confirmDialog.setMessage("下载： 0%");
                        downLoad(0, mDatas_1, context, lb);
                    }
                }
            });
            confirmDialog.show();
        }
    }

    // 查询缺失字体的下载信息，加入待下载列表
    public static void downLoadTypeface(String url, String finalStrfonts, final NewIZMActivity context) {
        try {
            // The ex parameter narrows the query to one family. With a null family the unfiltered
            // action is requested.
            String urlData = "http://www.labelshop.example/app2/api.ashx?action=getfonts";
            if (finalStrfonts != null) {
                // The single-argument URLEncoder.encode uses the platform default charset.
                urlData = urlData + "&ex=" + URLEncoder.encode(finalStrfonts);
            }
            OkHttpUtils.get().url(urlData).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {

                        // The response must be a JSON object with a "rows" array, and each row
                        // must have a "name". A missing key or unparsable text lands in the
                        // JSONException handler below.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array = jsonObject.getJSONArray("rows");

                        // An empty rows array only shows a toast; the loop below then runs zero
                        // times and the queue is unchanged.
                        if (array.length() == 0) {
                            Toast.makeText(context, "字体数据为空", Toast.LENGTH_SHORT).show();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            String fname = jsonObject1.getString("name");
                            boolean isexists = false;
                            // A linear search over the queue that stops at the first equal name.
                            // For example, with A and B queued, a row named B sets isexists at k=1
                            // and is not appended, so concurrent responses that return the same
                            // font queue it once.
                            for (int k = 0; k < mDatas_1.length(); k++) {
                                JSONObject jsonObject2 = mDatas_1.getJSONObject(k);
                                String ename = jsonObject2.getString("name");
                                isexists = fname.equals(ename);
                                if (isexists) break;
                            }
                            if (!isexists) {
                                // The row object itself is queued with an extra isexists=false, so
                                // downLoad later reads its "name" and "path" directly.
                                jsonObject1.put("isexists", false);
                                mDatas_1.put(jsonObject1);
                            }
                        }

                    } catch (JSONException e) {
                        // A bad response closes the shared dialog, so one failing query ends the
                        // prompt even if other queries succeed.
                        confirmDialog.dismiss();
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } catch (RuntimeException e) {
            confirmDialog.dismiss();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            throw new RuntimeException(e);
        }
    }


    /**
     * Runs once after the last queued font has been written. It redraws the canvas, then goes
     * through every element of the given label; each pass calls init on the element, runs
     * refreshFonts over the canvas's own label, and dismisses the shared dialog, so those two
     * calls repeat once per element.
     */
    public static void  downLoadTypeface2(  final NewIZMActivity context,final label lb, String fname, String path, final int index) {
        context._drawArea.dragView.invalidate();
        for (int index2 = 0; index2 < lb.Elements.size(); index2++) {
            element el = lb.Elements.get(index2);
            el.init();
            refreshFonts(context);
            confirmDialog.dismiss();
        }
    }

    /**
     * Downloads queue entry index and chains to the next. The file is fetched from the base
     * address plus the entry's "path", and progress is written into the shared dialog. On success
     * the bytes are saved under dfonts, the descriptor is stored in preferences, and either
     * downLoad(index+1) or, for the last entry, downLoadTypeface2 follows. The chain is strictly
     * sequential, and any failure stops it and leaves the remaining entries unfetched.
     */
    public static void downLoad(final int index, final JSONArray data, final NewIZMActivity context,final label lb) {
        // Marks the chain busy before any request starts, so checkFonts' OK handler shows a toast
        // instead of starting a second run.
        schedule = "1";
        mDatas_1_int = index;
            try {
                // The current entry comes from data, but the length checks and the next step use
                // mDatas_1; checkFonts passes mDatas_1 itself, so both refer to the same queue.
                final JSONObject object = data.getJSONObject(index);
                final String fname = object.getString("name");
                try {
                    // split takes a regex, hence the escaped dot. The last piece is the extension,
                    // for example "fonts/abc.ttf" gives ["fonts/abc","ttf"] and the extension
                    // "ttf". A path with no dot yields the whole path as the extension.
                    final String[] arrs = object.getString("path").split("\\.");
                    String url = "http://www.labelshop.example/app2/" + object.getString("path");
                    AsyncHttpClient cilent = new AsyncHttpClient();
                    if(index >=1) {
                        int remaining = mDatas_1.length() - index;
                    } else {
                        mDatas_1.length();
                    }
                    cilent.get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // Percentage as float, truncated to int. For example 512000 of 2048000
                            // bytes gives 25. A totalSize of 0 makes the float division produce
                            // infinity, which the int cast turns into Integer.MAX_VALUE.
                            int pro = (int) (bytesWritten * 1.0f / totalSize * 100);
                            // The position shown is 1-based over the whole queue, for example
                            // index 0 of a 3-entry queue reads "1/3".
                            confirmDialog.setMessage(index+1+"/"+mDatas_1.length()+" 正在下载中-"+fname+" "+  pro + "%");
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {

                            String path = context.getFilesDir().getPath() + "/" + "dfonts" + "/";
                            File file = new File(path);
                            // File.delete on a directory succeeds only when it is empty, so a
                            // dfonts folder that already holds fonts stays as it is, while an
                            // empty one is removed and then recreated by the mkdir below.
                            if (file.exists()) {
                                file.delete();
                            }
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            // The saved name is the server's "name" plus the path's extension, for
                            // example name "Hei" and path "fonts/abc.ttf" give dfonts/Hei.ttf.
                            // getFontByName finds files by this name prefix.
                            path = path + fname + "." + arrs[arrs.length-1];

                            File files = new File(path);
                            // Writing happens only for a new file whose canonical path stays
                            // inside dfonts, so a name such as "../x" is refused. An existing file
                            // of the same name also takes the failure branch, which dismisses the
                            // dialog and ends the chain.
                            if (!files.exists() && isInsideFolder(file, files)) {
                                try {
                                    files.createNewFile();
                                    FileOutputStream fileOutputStream = new FileOutputStream(files);
                                    fileOutputStream.write(bytes);
                                    fileOutputStream.close();
                                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                                    SharePreUtil settingSharePreferen = SharePreUtil.getInstance(context);
                                    // The full descriptor JSON is kept under the key "dwonfonts_"
                                    // plus the font name, one entry per downloaded font.
                                    settingSharePreferen.setString("dwonfonts_" + fname, object.toString());
                                    // This check detects the last entry. For example, with 3
                                    // queued entries, index 2 gives 3 >= 3 and finishes with
                                    // downLoadTypeface2; indexes 0 and 1 recurse to the next
                                    // entry.
                                    if(index+1 >= mDatas_1.length()){

                                        downLoadTypeface2(context,lb, fname, path, index);

                                    }
                                    else
                                    if (index + 1 < mDatas_1.length()) {
                                        // The recursive call starts the next request from inside
                                        // this success callback, so only one download is in flight
                                        // at a time.
                                        downLoad(index+1, mDatas_1, context,lb);
                                    }
                                } catch (IOException e) {
                                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                    confirmDialog.dismiss();
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                confirmDialog.dismiss();
                            }
                            schedule="";
                        }


                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            // A network or HTTP failure closes the dialog and clears the busy
                            // flag. Later queue entries are not fetched until the user starts a
                            // new run.
                            confirmDialog.dismiss();
                            schedule="";
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (JSONException e) {
                    // Reached when the entry has no "path"; the request is never sent and the
                    // dialog stays open showing its last message.
                    schedule="";
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                // Reached when index is outside the queue or the entry has no "name", for example
                // when the queue is still empty. Only the busy flag is cleared.
                schedule="";
                e.printStackTrace();
            }
    }


    /**
     * Re-initialises elements of the label on the canvas and redraws after each one. The method
     * returns entirely at the first element that is null, not selected or locked (isLock == 1), so
     * elements after it are not touched. For example, with [selected, unselected, selected] only
     * the first element is refreshed.
     */
    public static void refreshFonts(NewIZMActivity context) {
        for (int i = 0; i <context._drawArea.dragView.lb.Elements.size(); i++) {
            element _element = context._drawArea.dragView.lb.Elements.get(i);
            // 刷新字体
                    Log.d("yu_下载成功1","2");
                if (_element == null) return;
                    Log.d("yu_下载成功2","3");
                //若当前元素未选中，直接返回
                if (!_element.isselected) return;
                    Log.d("yu_下载成功3","4");

                //若当前元素已锁定，直接返回
                if (_element.isLock == 1) {
                    return;
                }

                    _element.init();
                    Log.d("yu_下载成功12312312","5");

                    context._drawArea.dragView.invalidate();
        }
    }






    /**
     * Stores the label in local storage. An existing model found by LabelId has its size, base64
     * preview and JSON content updated; when find returns null, a new model is built from the
     * label's ID, name, JSON and size. The save runs on the calling thread, and the method always
     * returns true after the success toast.
     */
    public static boolean saveLabel(NewActivity context, String base64, label lb) {
        labelModel model =  labelModel.find(lb.LabelId);
        if(model!=null){
            model.width=lb.Width;
            model.height=lb.Height;
            model.base64=base64;
            model.content=convertLabel2Json(lb);
        }else{
            String json = convertLabel2Json(lb);
            model =new labelModel(lb.LabelId,lb.LabelName,json,lb.Width,lb.Height,base64);
        }
        labelModel.save(model);
        Toast.makeText(context,R.string.save_succ, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Uploads the label from a new single-thread executor while a progress dialog is shown. It
     * returns true right away, before the model is built or the upload finishes. The model is only
     * passed to uploadlabel; nothing here calls labelModel.save. When isNew is set, the label
     * carries a fresh UUID only while the model and its JSON are built.
     */
    public static boolean saveIZMLabel(final Activity context, final String base64, final label lb,final boolean isNew) {
        final NewProgressDialog progressDialog =new NewProgressDialog(context,2);
        progressDialog.show();

        Log.d("yu_y想1",String.valueOf(1));

        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String tempLabelID =lb.LabelId;

                // The random ID goes into both the model's lid and the "LabelId" inside its JSON,
                // so the server receives it as a separate label.
                if(isNew)
                    lb.LabelId = UUID.randomUUID().toString();

                // With a fresh UUID this lookup normally returns null, which leads to the branch
                // that builds a new model.
                labelModel model =  labelModel.find(lb.LabelId);
                if(model!=null){
                    model.width=lb.Width;
                    model.height=lb.Height;
                    model.base64=base64;
                    model.content=convertLabel2Json(lb);
                }else{
                    String json = convertLabel2Json(lb);
                    model =new labelModel(lb.LabelId,lb.LabelName,json,lb.Width,lb.Height,base64);
                }
                // Restoring the original ID keeps the in-memory label unchanged for the editor,
                // whatever ID the uploaded copy received.
                lb.LabelId = tempLabelID;
                try {
                    // Runs on the worker thread. The JSONException it can throw comes from reading
                    // the stored login data, and the handler below closes the dialog and shows the
                    // message on the UI thread.
                    uploadlabel(context,model.content,model.lid,model.name,model.height+"",model.width+"",model.base64,progressDialog);
                } catch (final JSONException e) {
                    e.printStackTrace();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        return true;
    }


    /**
     * Sends a label to the server as form fields together with the user's phone and token. The
     * stored "login" preference must be a JSON object with "phone"; "token" is optional and
     * defaults to "". An empty or non-JSON login string throws JSONException before any request is
     * made. Both callbacks close the progress dialog on the UI thread.
     */
    public static void uploadlabel(final Activity mcontext, final String gson, final String lid, final String name, final String height, final String width, final String base64, final NewProgressDialog processDialog) throws JSONException {
        SharedPreferences exsharedPreferences = mcontext.getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        String logininfo = "";
        logininfo = exsharedPreferences.getString("login", logininfo);
        // The parse here is what makes a logged-out state fail: the default "" is not valid JSON.
        JSONObject object = new JSONObject(logininfo);
        String username = object.getString("phone");
        String token = "";
        if (object.has("token")) {
            token = object.getString("token");
        }

        // All values are sent as strings; height and width arrive already converted by string
        // concatenation in saveIZMLabel.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lid", lid);
        params.put("height", height);
        params.put("phone", username);
        params.put("width", width);
        params.put("label", gson);
        params.put("name", name);
        params.put("base64", base64);
        params.put("token", token);
        OkHttpUtils.post().params(params).url("http://www.labelshop.example/app2/api.ashx?action=uploaduserlabel").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processDialog.dismiss();
                    }
                });
                Toast.makeText(mcontext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed whether or not the response body parses.
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        processDialog.dismiss();
                    }
                });
                try {
                    // The server reply is expected to be a JSON object with "msg", which is shown
                    // as it is. Any other body shows the parse error text instead.
                    JSONObject res = new JSONObject(response);
                    Toast.makeText(mcontext, res.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mcontext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Saves through labelModel.find2 and save2 on a new single-thread executor, with no dialog and
     * no toast. It returns true before the save has run. Like saveLabel, an existing model is
     * updated in place and a missing one is created from the label.
     */
    public static boolean saveIZMLabel2( final String base64, final label lb) {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String tempLabelID =lb.LabelId;

                labelModel model =  labelModel.find2(lb.LabelId);
                if(model!=null){
                    model.width=lb.Width;
                    model.height=lb.Height;
                    model.base64=base64;
                    model.content=convertLabel2Json(lb);
                }else{
                    String json = convertLabel2Json(lb);
                    model =new labelModel(lb.LabelId,lb.LabelName,json,lb.Width,lb.Height,base64);
                }
                lb.LabelId = tempLabelID;
                labelModel.save2(model);


            }
        });
        return true;
    }

    public static void saveAsLabel(NewActivity context) {
        // Opens the form's dialog for the ll_name view, passing 6789 as the second argument. What
        // happens next depends on NewActivity's form.
        context._newform.openDialog(R.id.ll_name, 6789);
    }

    /**
     * Rebuilds a label from the text convertLabel2Json writes: a "header" object, a "printinfo"
     * object and an "elements" array. Numbers are stored as quoted strings, and org.json's getInt
     * and getDouble convert such strings. Any missing required key throws; the handler at the end
     * then returns the label with the elements added so far, or null when the header itself failed
     * or the text is not JSON.
     */
    public static label convertJson2Label(Context context, String content, DragIZMView dragView) {
        label lb = null;
        JSONObject json1 = null;
        try {
            json1 = new JSONObject(content);
            JSONObject jsonObject = json1.getJSONObject("header");
            String LabelName = jsonObject.getString("LabelName");
            // Width and height are read as double and narrowed to float, for example "40.0"
            // becomes 40.0f.
            float Width = (float) jsonObject.getDouble("Width");
            float Height = (float) jsonObject.getDouble("Height");
            lb = new label(LabelName, Width, Height);
            lb.LabelId = jsonObject.getString("LabelId");
            lb.backGroundImageUrl = jsonObject.getString("backGroundImageUrl");
            lb.topMargin = (float) jsonObject.getDouble("topMargin");
            lb.scale = (float) jsonObject.getDouble("scale");
            lb.leftMargin = (float) jsonObject.getDouble("leftMargin");
            lb.isLock = jsonObject.getInt("isLock");
            lb.DataSourcePath = jsonObject.getString("DataSourcePath");
            // DeviceCode and BuyUrl are the only optional header keys. When they are absent, the
            // label keeps the values its constructor gave.
            if(jsonObject.has("DeviceCode"))
            lb.DeviceCode = jsonObject.getString("DeviceCode");
            if(jsonObject.has("BuyUrl"))
            lb.BuyUrl = jsonObject.getString("BuyUrl");

            // printinfo is required; a missing object makes get throw, so the label is returned
            // without any elements.
            JSONObject printinfo = (JSONObject) json1.get("printinfo");
            lb.Printinfo.PrintDestiny = printinfo.getInt("PrintDestiny");
            lb.Printinfo.PrintSpeed = printinfo.getInt("PrintSpeed");
            lb.Printinfo.printCopies = printinfo.getInt("printCopies");
            lb.Printinfo.PrintQuantity = printinfo.getInt("PrintQuantity");
            lb.Printinfo.PageType = printinfo.getInt("PageType");
            lb.Printinfo.PrintDirect = printinfo.getInt("PrintDirect");

            // 解析失败时停止读取后续元素，返回已读取的部分
            JSONArray jsonArray = json1.getJSONArray("elements");
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                // type, width, height and _content are read for every element, so an element
                // missing any of them stops the whole parse, even for types that do not use
                // _content.
                int type = jsonObject1.getInt("type");
                float width = (float) jsonObject1.getDouble("width");
                float height = (float) jsonObject1.getDouble("height");
                String content_txt = jsonObject1.getString("_content");
                element fokes = null;
                // The type code chooses the element class: 1 text, 9 time, 10 sequence, 2
                // one-dimensional barcode, 3 two-dimensional barcode, 4 image, 7 rectangle, 6
                // line, 8 logo, 5 table. Any other code leaves fokes null.
                switch (type) {
                    case 1:
                        Log.d("yu_jsonObject1",String.valueOf(jsonObject1));
                        fokes = new txtelement(context, content_txt, width, height, dragView);
                        // isLock is optional and defaults to 0 (unlocked); every case reads it
                        // this way.
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.textCellSpace = (float) jsonObject1.getDouble("textCellSpace");
                        fokes.dataSourceColIndex = jsonObject1.getInt("dataSourceColIndex");
                        fokes.dataSourceColName = jsonObject1.getString("dataSourceColName");
                        ((txtelement) fokes).textMode = jsonObject1.getInt("textMode");
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        ((txtelement) fokes).autoBreak = jsonObject1.getInt("autoBreak");
                        ((txtelement) fokes).textRowMode = jsonObject1.getInt("textRowMode");
                        ((txtelement) fokes).textRowSpace = (float) jsonObject1.getDouble("textRowSpace");
                        fokes.fontBlod = jsonObject1.getInt("fontBlod");
                        fokes.fontIndex = jsonObject1.getInt("fontIndex");
                        fokes.fontItalic = jsonObject1.getInt("fontItalic");
                        fokes.fontDelete = jsonObject1.getInt("fontDelete");
                        // inverseColor is read only for text elements and defaults to 0.
                        // convertLabel2Json writes it only for type 1, and convertLabel2Json2
                        // never writes it.
                        fokes.inverseColor = jsonObject1.has("inverseColor") == true ? jsonObject1.getInt("inverseColor") : 0;
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.ddStep = jsonObject1.getInt("ddStep");
                        fokes.rate = jsonObject1.getInt("rate");

                        fokes.fontUnderline = jsonObject1.getInt("fontUnderline");
                        fokes.familyName = jsonObject1.getString("familyName");
                        // A missing fontPth becomes "", which checkFonts treats as nothing to
                        // download.
                        fokes.fontPth = jsonObject1.has("fontPth") == true ? jsonObject1.getString("fontPth") : "";


                        fokes.isPrinter = jsonObject1.getInt("isPrinter");

                        fokes.inputMode = jsonObject1.getInt("inputMode");
                        ((txtelement) fokes).textMode = jsonObject1.getInt("textMode");

                        break;
                    // Time elements share the text fields and add dateFormat and timeFormat, both
                    // of which are required.
                    case 9:
                        fokes = new timeelement(context, content_txt, width, height, dragView);
                        fokes.textCellSpace = (float) jsonObject1.getDouble("textCellSpace");
                        fokes.dataSourceColIndex = jsonObject1.getInt("dataSourceColIndex");
                        fokes.dataSourceColName = jsonObject1.getString("dataSourceColName");
                        ((timeelement) fokes).textMode = jsonObject1.getInt("textMode");
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        ((timeelement) fokes).autoBreak = jsonObject1.getInt("autoBreak");
                        ((timeelement) fokes).textRowMode = jsonObject1.getInt("textRowMode");
                        ((timeelement) fokes).textRowSpace = (float) jsonObject1.getDouble("textRowSpace");
                        fokes.fontBlod = jsonObject1.getInt("fontBlod");
                        fokes.fontIndex = jsonObject1.getInt("fontIndex");
                        fokes.fontItalic = jsonObject1.getInt("fontItalic");
                        fokes.fontDelete = jsonObject1.getInt("fontDelete");
                        fokes.fontUnderline = jsonObject1.getInt("fontUnderline");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.ddStep = jsonObject1.getInt("ddStep");
                        fokes.rate = jsonObject1.getInt("rate");
                        fokes.familyName = jsonObject1.getString("familyName");
                        fokes.fontPth = jsonObject1.has("fontPth") == true ? jsonObject1.getString("fontPth") : "";
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.inputMode = jsonObject1.getInt("inputMode");
                        ((timeelement) fokes).textMode = jsonObject1.getInt("textMode");
                        ((timeelement) fokes).dateFormat = jsonObject1.getString("dateFormat");
                        ((timeelement) fokes).timeFormat = jsonObject1.getString("timeFormat");
                        break;
                    // Sequence elements share the text fields and add the required prevChar,
                    // lastChar and startData strings.
                    case 10:
                        fokes = new seqelement(context, content_txt, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.textCellSpace = (float) jsonObject1.getDouble("textCellSpace");
                        fokes.dataSourceColIndex = jsonObject1.getInt("dataSourceColIndex");
                        fokes.dataSourceColName = jsonObject1.getString("dataSourceColName");
                        ((seqelement) fokes).textMode = jsonObject1.getInt("textMode");
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        ((seqelement) fokes).autoBreak = jsonObject1.getInt("autoBreak");
                        ((seqelement) fokes).textRowMode = jsonObject1.getInt("textRowMode");
                        ((seqelement) fokes).textRowSpace = (float) jsonObject1.getDouble("textRowSpace");
                        fokes.fontBlod = jsonObject1.getInt("fontBlod");
                        fokes.fontIndex = jsonObject1.getInt("fontIndex");
                        fokes.fontItalic = jsonObject1.getInt("fontItalic");
                        fokes.fontDelete = jsonObject1.getInt("fontDelete");
                        fokes.fontUnderline = jsonObject1.getInt("fontUnderline");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.ddStep = jsonObject1.getInt("ddStep");
                        fokes.rate = jsonObject1.getInt("rate");
                        fokes.familyName = jsonObject1.getString("familyName");
                        fokes.fontPth = jsonObject1.has("fontPth") == true ? jsonObject1.getString("fontPth") : "";
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.inputMode = jsonObject1.getInt("inputMode");
                        ((seqelement) fokes).textMode = jsonObject1.getInt("textMode");
                        ((seqelement) fokes).prevChar = jsonObject1.getString("prevChar");
                        ((seqelement) fokes).lastChar = jsonObject1.getString("lastChar");
                        ((seqelement) fokes).startData = jsonObject1.getString("startData");
                        break;
                    // One-dimensional barcodes read the font fields plus bformat, textPlace and
                    // the same three prefix, suffix and start strings as sequences.
                    case 2:
                        fokes = new barcode1delement(context, content_txt, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;

                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.textCellSpace = (float) jsonObject1.getDouble("textCellSpace");
                        fokes.dataSourceColIndex = jsonObject1.getInt("dataSourceColIndex");
                        fokes.dataSourceColName = jsonObject1.getString("dataSourceColName");

                        fokes.fontBlod = jsonObject1.getInt("fontBlod");
                        fokes.fontIndex = jsonObject1.getInt("fontIndex");
                        fokes.fontItalic = jsonObject1.getInt("fontItalic");
                        fokes.fontUnderline = jsonObject1.getInt("fontUnderline");
                        fokes.fontDelete = jsonObject1.getInt("fontDelete");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.ddStep = jsonObject1.getInt("ddStep");
                        fokes.rate = jsonObject1.getInt("rate");
                        fokes.familyName = jsonObject1.getString("familyName");
                        fokes.fontPth = jsonObject1.has("fontPth") == true ? jsonObject1.getString("fontPth") : "";
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.inputMode = jsonObject1.getInt("inputMode");
                        ((barcode1delement) fokes).bformat = jsonObject1.getInt("bformat");
                        ((barcode1delement) fokes).textPlace = jsonObject1.getInt("textPlace");
                        ((barcode1delement) fokes).textMode = jsonObject1.getInt("textMode");
                        ((barcode1delement) fokes).prevChar = jsonObject1.getString("prevChar");
                        ((barcode1delement) fokes).lastChar = jsonObject1.getString("lastChar");
                        ((barcode1delement) fokes).startData = jsonObject1.getString("startData");
                        break;
                    case 3:
                        // The two literal zeros are passed to the constructor as they are. The
                        // barcode settings that follow are all required, and no font keys are read
                        // for this type.
                        fokes = new barcode2delement(context, content_txt, 0, 0, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.dataSourceColIndex = jsonObject1.getInt("dataSourceColIndex");
                        fokes.dataSourceColName = jsonObject1.getString("dataSourceColName");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.ddStep = jsonObject1.getInt("ddStep");
                        fokes.rate = jsonObject1.getInt("rate");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.inputMode = jsonObject1.getInt("inputMode");
                        fokes.barcodeType = jsonObject1.getInt("barcodeType");
                        fokes.encoding = jsonObject1.getInt("encoding");
                        fokes.errorCorrectionLevel = jsonObject1.getInt("errorCorrectionLevel");
                        fokes.datamode = jsonObject1.getInt("datamode");
                        break;
                    case 4:
                        // The bitmap comes from the required base64 "tempBitmap" key.
                        // convertLabel2Json2 leaves that key out, so its output stops this parse
                        // at the first image or logo element.
                        Bitmap tempBitmap = BitmapUtils.base64ToBitmap(jsonObject1.getString("tempBitmap"));
                        fokes = new imageelement(context, tempBitmap, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.rate = jsonObject1.getInt("rate");
                        ((imageelement) fokes).imageUrlString = jsonObject1.getString("imageUrlString");
                        ((imageelement) fokes).isblack = jsonObject1.getInt("isblack");
                        ((imageelement) fokes).grayYZ = jsonObject1.getInt("grayYZ");
                        ((imageelement) fokes).isscale = jsonObject1.getInt("isscale");

                        break;
                    case 7:
                        fokes = new rectelement(context, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.rate = jsonObject1.getInt("rate");
                        ((rectelement) fokes).rectRound = (float) jsonObject1.getDouble("rectRound");
                        ((rectelement) fokes).lineType = jsonObject1.getInt("lineType");
                        ((rectelement) fokes).lineStrokeWidth = (float) jsonObject1.getDouble("lineStrokeWidth");
                        ((rectelement) fokes).fillRect = jsonObject1.getInt("fillRect");
                        break;
                    case 6:
                        fokes = new lineelement(context, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.rate = jsonObject1.getInt("rate");
                        ((lineelement) fokes).lineSpace = (float) jsonObject1.getDouble("lineSpace");
                        ((lineelement) fokes).lineType = jsonObject1.getInt("lineType");
                        break;
                    case 8:
                        tempBitmap = BitmapUtils.base64ToBitmap(jsonObject1.getString("tempBitmap"));
                        // The logo constructor takes no size, so the stored width and height are
                        // assigned afterwards.
                        fokes = new logoelement(context, tempBitmap, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.width = width;
                        fokes.height = height;
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.rate = jsonObject1.getInt("rate");
                        ((logoelement) fokes).isscale = jsonObject1.getInt("isscale");
                        ((logoelement) fokes).imageUrlString = jsonObject1.getString("imageUrlString");
                        break;
                    case 5:
                        fokes = new tableelement(context, width, height, dragView);
                        fokes.isLock = jsonObject1.has("isLock") == true ? jsonObject1.getInt("isLock") : 0;
                        fokes.top = (float) jsonObject1.getDouble("top");
                        fokes.left = (float) jsonObject1.getDouble("left");
                        fokes.isPrinter = jsonObject1.getInt("isPrinter");
                        fokes.rate = jsonObject1.getInt("rate");
                        ((tableelement) fokes).strokeWidth = (float) jsonObject1.getDouble("strokeWidth");
                        ((tableelement) fokes).cellcount = jsonObject1.getInt("cellcount");
                        ((tableelement) fokes).rowcount = jsonObject1.getInt("rowcount");

                        // Row heights and column widths are stored as JSON array text inside a
                        // string value. For example "[10.0,12.5]" becomes List<Float> [10.0,
                        // 12.5], and the first entries become mRowHeight and mColumWidth.
                        String rowHeightsValue = jsonObject1.getString("rowHeights");
                        String columWidthsValue = jsonObject1.getString("columWidths");
                        try{
                            Gson gson = new Gson();
                            ((tableelement) fokes).rowHeights = gson.fromJson(rowHeightsValue,
                                    new TypeToken<List<Float>>() {
                                    }.getType());
                            ((tableelement) fokes).columWidths = gson.fromJson(columWidthsValue,
                                    new TypeToken<List<Float>>() {
                                    }.getType());
                            ((tableelement) fokes).mColumWidth = ((tableelement) fokes).columWidths.get(0);
                            ((tableelement) fokes).mRowHeight =  ((tableelement) fokes).rowHeights.get(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                // Unknown type codes are skipped without failing, so later elements are still
                // read.
                if (fokes == null) continue;
                // The font size is set before init, and both run before the element joins the
                // label.
                fokes.setFontSize();
                fokes.init();
                lb.Elements.add(fokes);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // json1 is null only when the text did not parse at all. A header failure leaves lb null,
        // so either way the caller gets null without a header.
        if (json1 == null) return null;

        return lb;
    }

    /**
     * Writes a label as JSON by concatenating strings. Every value, including numbers, is quoted,
     * for example "Width":"40.0". Only backGroundImageUrl, DataSourcePath and the bitmaps go
     * through StringUtils.JsonFormat; the other strings are inserted as they are, so the result
     * parses only while they hold no double quote or backslash. Each element gets type, id and its
     * type's fields, with bitmaps included as base64.
     */
    public static String convertLabel2Json(label lb) {
        StringBuilder jstrBuilder = new StringBuilder();
        jstrBuilder.append("{");

        jstrBuilder.append("\"header\":");
        jstrBuilder.append("{");
        jstrBuilder.append("\"LabelName\":\"" + lb.LabelName + "\",");
        jstrBuilder.append("\"LabelId\":\"" + lb.LabelId + "\",");
        jstrBuilder.append("\"backGroundImageUrl\":\"" + com.elvero.app.uitls.StringUtils.JsonFormat(lb.backGroundImageUrl) + "\",");
        jstrBuilder.append("\"DataSourcePath\":\"" + com.elvero.app.uitls.StringUtils.JsonFormat(lb.DataSourcePath) + "\",");
        jstrBuilder.append("\"isLock\":\"" + lb.isLock + "\",");
        jstrBuilder.append("\"Height\":\"" + lb.Height + "\",");
        jstrBuilder.append("\"leftMargin\":\"" + lb.leftMargin + "\",");
        jstrBuilder.append("\"scale\":\"" + lb.scale + "\",");
        jstrBuilder.append("\"topMargin\":\"" + lb.topMargin + "\",");
        jstrBuilder.append("\"Width\":\"" + lb.Width + "\",");
        jstrBuilder.append("\"DeviceCode\":\"" + lb.DeviceCode + "\",");
        // BuyUrl closes the header without a trailing comma. DeviceCode and BuyUrl are always
        // written, even when convertJson2Label would treat them as optional.
        jstrBuilder.append("\"BuyUrl\":\"" + lb.BuyUrl + "\"");
        jstrBuilder.append("}");
        jstrBuilder.append(",\"printinfo\":");
        jstrBuilder.append("{");
        jstrBuilder.append("\"PrintDestiny\":\"" + lb.Printinfo.PrintDestiny + "\",");
        jstrBuilder.append("\"PrintSpeed\":\"" + lb.Printinfo.PrintSpeed + "\",");
        jstrBuilder.append("\"printCopies\":\"" + lb.Printinfo.printCopies + "\",");
        jstrBuilder.append("\"PrintQuantity\":\"" + lb.Printinfo.PrintQuantity + "\",");
        jstrBuilder.append("\"PageType\":\"" + lb.Printinfo.PageType + "\",");
        jstrBuilder.append("\"PrintDirect\":\"" + lb.Printinfo.PrintDirect + "\"");
        jstrBuilder.append("}");
        jstrBuilder.append(",\"elements\":");
        jstrBuilder.append("[");
        int seq = 0;
        for (element el : lb.Elements) {
            // A comma is written before every element except the first; seq counts the elements
            // written so far.
            if (seq > 0)
                jstrBuilder.append(",");
            seq++;


            jstrBuilder.append("{");
            jstrBuilder.append("\"type\":\"" + el.type + "\",");
            jstrBuilder.append("\"id\":\"" + el.id + "\",");
            // Each case ends with a field that has no trailing comma so the closing brace appended
            // after the switch yields a valid object. An unknown type writes only type and id, and
            // keeps the comma after id.
            switch (el.type) {
                case 9:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((timeelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((timeelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((timeelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((timeelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((timeelement) el).textMode + "\",");
                    jstrBuilder.append("\"dateFormat\":\"" + ((timeelement) el).dateFormat + "\",");
                    jstrBuilder.append("\"timeFormat\":\"" + ((timeelement) el).timeFormat + "\"");
                    break;
                case 1:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((txtelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((txtelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((txtelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((txtelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    // inverseColor is written only for text elements, which matches the only case
                    // that reads it back.
                    jstrBuilder.append("\"inverseColor\":\"" + el.inverseColor + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((txtelement) el).textMode + "\"");
                    break;
                case 2:
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"bformat\":\"" + ((barcode1delement) el).bformat + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textPlace\":\"" + ((barcode1delement) el).textPlace + "\",");
                    jstrBuilder.append("\"barcodeFormat\":\"" + ((barcode1delement) el).barcodeFormat + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((barcode1delement) el).textMode + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"prevChar\":\"" + ((barcode1delement) el).prevChar + "\",");
                    jstrBuilder.append("\"lastChar\":\"" + ((barcode1delement) el).lastChar + "\",");
                    jstrBuilder.append("\"startData\":\"" + ((barcode1delement) el).startData + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\"");
                    break;
                case 10:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((seqelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((seqelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((seqelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((seqelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"prevChar\":\"" + ((seqelement) el).prevChar + "\",");
                    jstrBuilder.append("\"lastChar\":\"" + ((seqelement) el).lastChar + "\",");
                    jstrBuilder.append("\"startData\":\"" + ((seqelement) el).startData + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((seqelement) el).textMode + "\"");
                    break;
                case 3:
                    jstrBuilder.append("\"dataSourceRowIndex\":\"" + el.dataSourceRowIndex + "\",");

                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"barcodeType\":\"" + el.barcodeType + "\",");
                    jstrBuilder.append("\"encoding\":\"" + el.encoding + "\",");
                    jstrBuilder.append("\"errorCorrectionLevel\":\"" + el.errorCorrectionLevel + "\",");
                    jstrBuilder.append("\"datamode\":\"" + el.datamode + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\"");
                    break;
                case 4:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"isblack\":\"" + ((imageelement) el).isblack + "\",");
                    jstrBuilder.append("\"isscale\":\"" + ((imageelement) el).isscale + "\",");
                    jstrBuilder.append("\"grayYZ\":\"" + ((imageelement) el).grayYZ + "\",");
                    jstrBuilder.append("\"imageUrlString\":\"" + ((imageelement) el).imageUrlString + "\",");

                    // The image bitmap is encoded as base64 and passed through JsonFormat before
                    // quoting; convertJson2Label decodes it from the same key.
                    jstrBuilder.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(((imageelement) el).tempBitmap)) + "\"");
                    break;
                case 5:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"rowcount\":\"" + ((tableelement) el).rowcount + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + ((tableelement) el).isPrinter + "\",");
                    jstrBuilder.append("\"strokeWidth\":\"" + ((tableelement) el).strokeWidth + "\",");
                    jstrBuilder.append("\"cellcount\":\"" + ((tableelement) el).cellcount + "\",");
                    jstrBuilder.append("\"rate\":\"" + ((tableelement) el).rate + "\",");
                    Gson gson = new Gson();
                    // gson writes the list as array text that is then wrapped in quotes. For
                    // example [10.0, 12.5] becomes "rowHeights":"[10.0,12.5]", which
                    // convertJson2Label reads back with the matching TypeToken.
                    jstrBuilder.append("\"rowHeights\":\"" + gson.toJson(((tableelement) el).rowHeights) + "\",");
                    jstrBuilder.append("\"columWidths\":\"" + gson.toJson(((tableelement) el).columWidths) + "\"");

                    // Logs the whole text built so far, including every earlier element, each time
                    // a table is written.
                    Log.d("Util", "--------string:" + jstrBuilder.toString());
                    break;
                case 7:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rectRound\":\"" + ((rectelement) el).rectRound + "\",");
                    jstrBuilder.append("\"lineType\":\"" + ((rectelement) el).lineType + "\",");
                    jstrBuilder.append("\"lineStrokeWidth\":\"" + ((rectelement) el).lineStrokeWidth + "\",");
                    jstrBuilder.append("\"fillRect\":\"" + ((rectelement) el).fillRect + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\"");
                    break;
                case 6:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"lineSpace\":\"" + ((lineelement) el).lineSpace + "\",");
                    jstrBuilder.append("\"lineType\":\"" + ((lineelement) el).lineType + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\"");
                    break;
                case 8:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"isscale\":\"" + ((logoelement) el).isscale + "\",");
                    jstrBuilder.append("\"imageUrlString\":\"" + ((logoelement) el).imageUrlString + "\",");

                    jstrBuilder.append("\"tempBitmap\":\"" + StringUtils.JsonFormat(BitmapUtils.bitmapToBase64(((logoelement) el).tempBitmap)) + "\"");
                    break;
                default:
                    break;
            }
            jstrBuilder.append("}");
        }
        jstrBuilder.append("]");
        jstrBuilder.append("}");

        return jstrBuilder.toString();
    }

    /**
     * Builds the same layout as convertLabel2Json but omits each element's id, the text
     * inverseColor, and the tempBitmap of image and logo elements. Because convertJson2Label
     * requires tempBitmap for types 4 and 8, this text loads back only the elements that come
     * before the first image or logo.
     */
    public static String convertLabel2Json2(label lb) {
        StringBuilder jstrBuilder = new StringBuilder();
        jstrBuilder.append("{");

        jstrBuilder.append("\"header\":");
        jstrBuilder.append("{");
        jstrBuilder.append("\"LabelName\":\"" + lb.LabelName + "\",");
        jstrBuilder.append("\"LabelId\":\"" + lb.LabelId + "\",");
        jstrBuilder.append("\"backGroundImageUrl\":\"" + com.elvero.app.uitls.StringUtils.JsonFormat(lb.backGroundImageUrl) + "\",");
        jstrBuilder.append("\"DataSourcePath\":\"" + com.elvero.app.uitls.StringUtils.JsonFormat(lb.DataSourcePath) + "\",");
        jstrBuilder.append("\"isLock\":\"" + lb.isLock + "\",");
        jstrBuilder.append("\"Height\":\"" + lb.Height + "\",");
        jstrBuilder.append("\"leftMargin\":\"" + lb.leftMargin + "\",");
        jstrBuilder.append("\"scale\":\"" + lb.scale + "\",");
        jstrBuilder.append("\"topMargin\":\"" + lb.topMargin + "\",");
        jstrBuilder.append("\"Width\":\"" + lb.Width + "\",");
        jstrBuilder.append("\"DeviceCode\":\"" + lb.DeviceCode + "\",");
        jstrBuilder.append("\"BuyUrl\":\"" + lb.BuyUrl + "\"");
        jstrBuilder.append("}");
        jstrBuilder.append(",\"printinfo\":");
        jstrBuilder.append("{");
        jstrBuilder.append("\"PrintDestiny\":\"" + lb.Printinfo.PrintDestiny + "\",");
        jstrBuilder.append("\"PrintSpeed\":\"" + lb.Printinfo.PrintSpeed + "\",");
        jstrBuilder.append("\"printCopies\":\"" + lb.Printinfo.printCopies + "\",");
        jstrBuilder.append("\"PrintQuantity\":\"" + lb.Printinfo.PrintQuantity + "\",");
        jstrBuilder.append("\"PageType\":\"" + lb.Printinfo.PageType + "\",");
        jstrBuilder.append("\"PrintDirect\":\"" + lb.Printinfo.PrintDirect + "\"");
        jstrBuilder.append("}");
        jstrBuilder.append(",\"elements\":");
        jstrBuilder.append("[");
        int seq = 0;
        for (element el : lb.Elements) {
            if (seq > 0)
                jstrBuilder.append(",");
            seq++;
            jstrBuilder.append("{");
            // Only type opens each element here; without id the next field starts directly after
            // it.
            jstrBuilder.append("\"type\":\"" + el.type + "\",");
            switch (el.type) {
                case 9:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((timeelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((timeelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((timeelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((timeelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((timeelement) el).textMode + "\",");
                    jstrBuilder.append("\"dateFormat\":\"" + ((timeelement) el).dateFormat + "\",");
                    jstrBuilder.append("\"timeFormat\":\"" + ((timeelement) el).timeFormat + "\"");
                    break;
                case 1:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((txtelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((txtelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((txtelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((txtelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((txtelement) el).textMode + "\"");
                    break;
                case 2:
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"bformat\":\"" + ((barcode1delement) el).bformat + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textPlace\":\"" + ((barcode1delement) el).textPlace + "\",");
                    jstrBuilder.append("\"barcodeFormat\":\"" + ((barcode1delement) el).barcodeFormat + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((barcode1delement) el).textMode + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"prevChar\":\"" + ((barcode1delement) el).prevChar + "\",");
                    jstrBuilder.append("\"lastChar\":\"" + ((barcode1delement) el).lastChar + "\",");
                    jstrBuilder.append("\"startData\":\"" + ((barcode1delement) el).startData + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\"");
                    break;
                case 10:
                    jstrBuilder.append("\"textCellSpace\":\"" + el.textCellSpace + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((seqelement) el).textMode + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"autoBreak\":\"" + ((seqelement) el).autoBreak + "\",");
                    jstrBuilder.append("\"textRowMode\":\"" + ((seqelement) el).textRowMode + "\",");
                    jstrBuilder.append("\"textRowSpace\":\"" + ((seqelement) el).textRowSpace + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"fontBlod\":\"" + el.fontBlod + "\",");
                    jstrBuilder.append("\"fontIndex\":\"" + el.fontIndex + "\",");
                    jstrBuilder.append("\"fontItalic\":\"" + el.fontItalic + "\",");
                    jstrBuilder.append("\"fontDelete\":\"" + el.fontDelete + "\",");
                    jstrBuilder.append("\"fontUnderline\":\"" + el.fontUnderline + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"familyName\":\"" + el.familyName + "\",");
                    jstrBuilder.append("\"fontPth\":\"" + el.fontPth + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"prevChar\":\"" + ((seqelement) el).prevChar + "\",");
                    jstrBuilder.append("\"lastChar\":\"" + ((seqelement) el).lastChar + "\",");
                    jstrBuilder.append("\"startData\":\"" + ((seqelement) el).startData + "\",");
                    jstrBuilder.append("\"textMode\":\"" + ((seqelement) el).textMode + "\"");
                    break;
                case 3:
                    jstrBuilder.append("\"dataSourceRowIndex\":\"" + el.dataSourceRowIndex + "\",");
                    jstrBuilder.append("\"ddStep\":\"" + el.ddStep + "\",");
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"dataSourceColName\":\"" + el.dataSourceColName + "\",");
                    jstrBuilder.append("\"dataSourceColIndex\":\"" + el.dataSourceColIndex + "\",");
                    jstrBuilder.append("\"inputMode\":\"" + el.inputMode + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"barcodeType\":\"" + el.barcodeType + "\",");
                    jstrBuilder.append("\"encoding\":\"" + el.encoding + "\",");
                    jstrBuilder.append("\"errorCorrectionLevel\":\"" + el.errorCorrectionLevel + "\",");
                    jstrBuilder.append("\"datamode\":\"" + el.datamode + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\"");
                    break;
                case 4:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"isblack\":\"" + ((imageelement) el).isblack + "\",");
                    jstrBuilder.append("\"isscale\":\"" + ((imageelement) el).isscale + "\",");
                    jstrBuilder.append("\"grayYZ\":\"" + ((imageelement) el).grayYZ + "\",");
                    // imageUrlString ends the image object, so no bitmap data is produced for it.
                    jstrBuilder.append("\"imageUrlString\":\"" + ((imageelement) el).imageUrlString + "\"");
                    break;
                case 5:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"rowcount\":\"" + ((tableelement) el).rowcount + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + ((tableelement) el).isPrinter + "\",");
                    jstrBuilder.append("\"strokeWidth\":\"" + ((tableelement) el).strokeWidth + "\",");
                    jstrBuilder.append("\"cellcount\":\"" + ((tableelement) el).cellcount + "\",");
                    jstrBuilder.append("\"rate\":\"" + ((tableelement) el).rate + "\",");
                    Gson gson = new Gson();
                    jstrBuilder.append("\"rowHeights\":\"" + gson.toJson(((tableelement) el).rowHeights) + "\",");
                    jstrBuilder.append("\"columWidths\":\"" + gson.toJson(((tableelement) el).columWidths) + "\"");

                    Log.d("Util", "--------string:" + jstrBuilder.toString());
                    break;
                case 7:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rectRound\":\"" + ((rectelement) el).rectRound + "\",");
                    jstrBuilder.append("\"lineType\":\"" + ((rectelement) el).lineType + "\",");
                    jstrBuilder.append("\"lineStrokeWidth\":\"" + ((rectelement) el).lineStrokeWidth + "\",");
                    jstrBuilder.append("\"fillRect\":\"" + ((rectelement) el).fillRect + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\"");
                    break;
                case 6:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"lineSpace\":\"" + ((lineelement) el).lineSpace + "\",");
                    jstrBuilder.append("\"lineType\":\"" + ((lineelement) el).lineType + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\"");
                    break;
                case 8:
                    jstrBuilder.append("\"left\":\"" + el.left + "\",");
                    jstrBuilder.append("\"top\":\"" + el.top + "\",");
                    jstrBuilder.append("\"isLock\":\"" + el.isLock + "\",");
                    jstrBuilder.append("\"width\":\"" + el.width + "\",");
                    jstrBuilder.append("\"height\":\"" + el.height + "\",");
                    jstrBuilder.append("\"_content\":\"" + el._content + "\",");
                    jstrBuilder.append("\"isPrinter\":\"" + el.isPrinter + "\",");
                    jstrBuilder.append("\"rate\":\"" + el.rate + "\",");
                    jstrBuilder.append("\"isscale\":\"" + ((logoelement) el).isscale + "\",");
                    jstrBuilder.append("\"imageUrlString\":\"" + ((logoelement) el).imageUrlString + "\"");
                    break;
                default:
                    break;
            }
            jstrBuilder.append("}");
        }
        jstrBuilder.append("]");
        jstrBuilder.append("}");

        return jstrBuilder.toString();
    }

    /**
     * Checks whether target lies under folder using canonical paths, which resolve ".." and
     * symbolic links. The appended separator prevents a sibling match: with base /files/dfonts/,
     * the path /files/dfonts2/a.ttf is rejected. Any IOException from resolving a path counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the first file in dfonts whose name starts with fontName, loaded as a Typeface, or
     * Typeface.DEFAULT when the folder is missing or nothing matches. listFiles gives no fixed
     * order, so when "Hei" prefixes both Hei.ttf and HeiBold.ttf, either file may be chosen.
     */
    public static Typeface getFontByName(Context context, String fontName) {
        Typeface typeface = Typeface.DEFAULT;
        String path = context.getFilesDir() + "/dfonts/";
        File file = new File(path);
        if (file.exists()) {
            File[] dir = file.listFiles();
            for (int i = 0; i < dir.length; i++) {
                File itom = dir[i];
                if (itom.getName().startsWith(fontName)) {
                    typeface = Typeface.createFromFile(itom.getPath());
                    break;
                }
            }
        }
        return typeface;
    }

}
