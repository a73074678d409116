/*
 * Shows a catalogue of cloud label templates and opens a chosen one in ViewLabelActivity2. On
 * start the selected device is restored from SharedPre and from a file under the app's files
 * directory. getCloudType then downloads the category tree, adds one tab per top-level category
 * and hands that category's children to loadChindList. loadChindList auto-selects the first child
 * and calls getImaglsit, which fills imagData for the template list. Category clicks, child clicks
 * and device changes all end in getImaglsit, which replaces imagData and hides the shared progress
 * dialog. DCODE and CurrentSelectLID are shared state: every template request carries the device
 * code, and a device change reloads the last category id.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.LoBaseAdapter;
import com.elvero.app.adapter.LocalTempleteAdapter;
import com.elvero.app.adapter.MyExpandableListViewAdapter;
import com.elvero.app.bean.CloudBean;
import com.elvero.app.bean.DedicatedBean;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.second.ViewLabelActivity2;
import com.elvero.app.third.DeviceActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "LabelActivity";

    private List<CloudBean.RowsBean> mCloudList = new ArrayList<>();
    /**
     * Filled by getDedicated and getCloud respectively; each response replaces the whole content.
     */
    private List<DedicatedBean.RowsBean> mDedicaLlst = new ArrayList<>();
    private List<DedicatedBean.RowsBean> cmDedicaLlst = new ArrayList<>();

    private MyExpandableListViewAdapter mExpandAdapter;
    private MyExpandableListViewAdapter cmExpandAdapter;
    private LoBaseAdapter<CloudBean.RowsBean> mAdapterCloud;


    /**
     * 声明UI组件
     */
    private ExpandableListView mExpandlistView;
    ListView mListView,listViewLocalTempletes;

    TextView btn_upload;



    /**
     * Request code for the QR scan. onActivityResult tells a scan apart from a device selection,
     * which it recognises by result code 1000 instead.
     */
    private static final int CAPTUREACTIVITY = 137;
    private static final int LOGIN = 1;
    NewProgressDialog progressDialog;

    /**
     * Code of the selected device. It is sent with every template request and shown on btn_upload,
     * and it is empty until a device is chosen or restored.
     */
    String DCODE="";
    /**
     * Starts as the path of the saved device image file; initViews then overwrites it with the
     * file's Base64 text.
     */
    String DIMG="";
    /**
     * Backing list of mAdapter. Only getImaglsit fills it, and category selection clears it so the
     * old templates vanish while new ones load.
     */
    private List<CloudBean.RowsBean> imagData = new ArrayList<>();


    LoBaseAdapter mAdapter,childLoBaseAdapter;
    ListView V_childlist;
    LinearLayout li_parenttype;
    @Override
    protected void initData() {
        mListView = (ListView) findViewById(R.id.list_templetes);
        progressDialog = new NewProgressDialog(this,"努力加载中...");

        //1. Adapter
        mAdapter = new LoBaseAdapter<CloudBean.RowsBean>(this, imagData, R.layout.item_templete_imag) {
            @Override
            public void bindData(int position, ViewHolder holder, int mPosition) {
                ImageView iv = holder.findViewById(R.id.logo_iv);
                TextView tv_name = holder.findViewById(R.id.et_label_name);
                CloudBean.RowsBean bean = imagData.get(position);
                // Row caption is the name plus the size, e.g. name "Tag", width "40", height "30"
                // gives "Tag（40*30）".
                tv_name.setText(bean.getName()+"（" + bean.getWidth() + "*" + bean.getHeight() + "）");

                // The cross-fade can leave a TransitionDrawable in the view, which getShownBitmap
                // unwraps.
                Glide.with((Context) mContext).load("http://www.labelprint.example/app2/" + imagData.get(position).getImage()).crossFade(500).into(iv);
            }
        };
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CloudBean.RowsBean bean = imagData.get(position);

                ImageView imageView = (ImageView) view.findViewById(R.id.logo_iv);

                // The preview is taken from the view rather than reloaded. If the image has not
                // finished loading there is no bitmap, and the tap is ignored.
                Bitmap bmp = getShownBitmap(imageView.getDrawable());
                if (bmp == null) {
                    return;
                }
                // The bitmap travels to the next screen as a Base64 string extra.
                String strbmp = BitmapUtils.bitmapToBase64(bmp);
                Intent intent = new Intent(LabelActivity.this, ViewLabelActivity2.class);
                intent.putExtra("from","clound");
                intent.putExtra("id",bean.getId());
                intent.putExtra("labeltype",bean.getlabeltype());
                intent.putExtra("Density",""+bean.getDensity());
                intent.putExtra("Direct",""+bean.getDirect());
                intent.putExtra("Gaplenght",bean.getGaplenght());
                intent.putExtra("Gaptype",""+bean.getGaptype());
                // Width and height are sent as floats, e.g. "40" becomes 40.0f; Float.parseFloat
                // throws on a non-numeric size.
                intent.putExtra("Height", Float.parseFloat(bean.getHeight()));
                intent.putExtra("Name", bean.getName());
                intent.putExtra("Quantity",""+bean.getQuantity());
                intent.putExtra("Speed",""+bean.getSpeed());
                intent.putExtra("Width", Float.parseFloat(bean.getWidth()));
                intent.putExtra("bmp", strbmp);
                intent.putExtra("image",bean.getImage());
                intent.putExtra("buyurl",bean.getBuyurl());
                intent.putExtra("dcode",bean.getD_CODE());
                intent.putExtra("mark",bean.getName());
                startActivity(intent);
            }
        });
    }


    /**
     * For a cross-fade, the last layer is the incoming image, so it is unwrapped first. Anything
     * that is not a GlideBitmapDrawable gives null.
     */
    private static Bitmap getShownBitmap(Drawable d) {
        if (d instanceof TransitionDrawable) {
            TransitionDrawable td = (TransitionDrawable) d;
            d = td.getDrawable(td.getNumberOfLayers() - 1);
        }
        if (d instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) d).getBitmap();
        }
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_label;
    }


    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_label);

        LinearLayout back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom3));
        li_parenttype = (LinearLayout) findViewById(R.id.li_parenttype);
        V_childlist = (ListView) findViewById(R.id.list_childtype);
        mListView = (ListView) findViewById(R.id.list_templetes);
        back.setOnClickListener(this);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        img_setting.setVisibility(View.VISIBLE);
        img_setting.setImageDrawable(getResources().getDrawable(R.drawable.qiehuanshebei_3x));
        // DeviceActivity's answer comes back through onActivityResult with result code 1000.
        findViewById(R.id.ll_change_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LabelActivity.this,DeviceActivity.class);
                startActivityForResult(intent,2000);
            }
        });
        btn_upload=(TextView)findViewById(R.id.btn_upload);
        btn_upload.setText("切换设备");
        btn_upload.setVisibility(View.VISIBLE);
        SharedPre sharedPre = new SharedPre(mContext);
        DCODE = sharedPre.readString("SELECT_DCODE", DCODE);
        DIMG = sharedPre.readString("SELECT_DIMG", DIMG);
        if(DCODE!=""){
            btn_upload.setText(DCODE);
        }
        if(DIMG!=""){
            try {
                // DIMG holds a file path at this point. The whole file is read into one buffer
                // sized by available(), read as Base64 text and decoded to a bitmap. Any failure,
                // such as a deleted file, is printed, and the default switch-device icon stays.
                FileInputStream fs = new FileInputStream(DIMG);
                byte[] buffer = new byte[fs.available()];
                fs.read(buffer, 0, buffer.length);
                fs.close();
                DIMG = new String(buffer, 0, buffer.length);
                Bitmap bmp = BitmapUtils.base64ToBitmap(DIMG);
                img_setting.setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView mCamera = (ImageView) findViewById(R.id.scan_iv);
        mCamera.setOnClickListener(this);
        // Hidden by getCloudType's callbacks, or later by getImaglsit.
        progressDialog.show();
        String postion="100";
        getCloudType();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                onCheckedChanged(null, v.getId());
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.scan_iv:
                startActivityForResult(new Intent(LabelActivity.this, CaptureActivity.class), CAPTUREACTIVITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTUREACTIVITY:
                    // A successful scan carries its text under the "result" extra.
                    String scanResult = data.getExtras().getString("result");
                    Toast.makeText(LabelActivity.this, scanResult, Toast.LENGTH_LONG).show();
                    break;
            }
        }else if(resultCode ==1000){
            // Device selection shows the code and image, then saves the Base64 image as
            // devices/<DCODE>.txt under the files directory. It stores the code and the file path
            // in SharedPre for initViews, then reloads the current category, since the template
            // list depends on the device. E.g. DCODE "A1" writes devices/A1.txt.
            DCODE = data.getStringExtra("DCODE");
            String D_IMG = data.getStringExtra("D_IMG");
            btn_upload.setText(DCODE);
            Bitmap bmp = BitmapUtils.base64ToBitmap(D_IMG);
            img_setting.setImageBitmap(bmp);

            byte[] buffer = D_IMG.getBytes();
            String path = mContext.getFilesDir().getPath() + "/devices/";
            File dir = new File(path);
            if (!dir.exists()) {
                // Only one directory level is created; getFilesDir itself is created by the
                // platform when needed.
                dir.mkdir();
            }
            path = path + DCODE + ".txt";
            try {
                FileOutputStream out = new FileOutputStream(path);
                out.write(buffer);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onActivityResult: "+e );
            }
            SharedPre sharedPre = new SharedPre(mContext);
            sharedPre.save("SELECT_DCODE", DCODE);
            sharedPre.save("SELECT_DIMG", path);

            progressDialog.show();
            // CurrentSelectLID is the category last requested; it is still empty if no category
            // has loaded yet.
            getImaglsit(CurrentSelectLID);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the templates stored locally through SqliteHelper.
     */
    void getLocalTempletes(){
        List<DedicatedBean.RowsBean.ListBean>list = SqliteHelper.getTempletes();
        LocalTempleteAdapter adapter = new LocalTempleteAdapter(LabelActivity.this,list);
        listViewLocalTempletes.setAdapter(adapter);


    }

    public static final String SHARED_NAME = "SHARED_NAME";
    public static final String LOGING_MSG = "LOGING_MSG";
    public static final String LOGING_UIN = "LOGING_UIN";
    private String mloginMag;
    private String mloginUin;

    ImageView img_setting;
    /**
     * Downloads a DedicatedBean and replaces mDedicaLlst with its rows, then attaches a new
     * expandable adapter to mExpandlistView. Network errors are ignored.
     */
    private void getDedicated(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DedicatedBean bean = gson.fromJson(response, new TypeToken<DedicatedBean>() {
                }.getType());
                mDedicaLlst.clear();
                mDedicaLlst.addAll(bean.getRows());
                mExpandAdapter = new MyExpandableListViewAdapter(mContext,mDedicaLlst);
                mExpandlistView.setAdapter(mExpandAdapter);
            }
        });
    }



    /**
     * Same request shape as getDedicated, but it only refreshes cmDedicaLlst and updates no view.
     */
    private void getCloud(String url) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DedicatedBean bean = gson.fromJson(response, new TypeToken<DedicatedBean>() {
                }.getType());
                cmDedicaLlst.clear();
                cmDedicaLlst.addAll(bean.getRows());
            }
        });
    }
    /**
     * The clist arrays of the top-level categories, in tab order, so a tab's tag is its index in
     * this list.
     */
    List<JSONArray>childList=new ArrayList<>();

    /**
     * Downloads the category tree, expected as a JSON array of objects that each have a "name" and
     * a "clist" array of child categories. Each object becomes a tab in li_parenttype, tagged with
     * its index; the first tab is highlighted and its children are loaded. The progress dialog is
     * hidden on network errors, on JSON errors and after success.
     */
    void getCloudType(){
        String url = "http://www.labelprint.example/app2/api.ashx?Action=getCTempleteCategory";

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.hide();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if(jsonArray.length()<0){
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject parent = jsonArray.getJSONObject(i);
                        View view = View.inflate(LabelActivity.this,R.layout.item_ptype,null);
                        // Each tab is 260 pixels wide and fills the strip's height.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(260,LinearLayout.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(layoutParams);

                        TextView textView = (TextView)view.findViewById(R.id.logo_itemTv);
                        textView.setText(parent.getString("name"));
                        view.setTag(i);
                        li_parenttype.addView(view);

                        if(i==0){
                           final TextView cview = (TextView) textView;
                            cview.setTextColor(Color.parseColor("#ff6e1a"));
                            cview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            imagData.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tab click resets every tab to the normal style and highlights
                                // the tapped one. It then clears the template list and loads that
                                // category's children, whose first child triggers the template
                                // request.
                                int index = Integer.parseInt(v.getTag().toString()) ;
                                int len = li_parenttype.getChildCount();
                                for(int i=0;i<len;i++){
                                    TextView cview = (TextView) li_parenttype.getChildAt(i).findViewById(R.id.logo_itemTv);
                                    cview.setTextColor(Color.parseColor("#333333"));
                                    cview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    if(i ==index){
                                        cview.setTextColor(Color.parseColor("#ff6e1a"));
                                        cview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                        progressDialog.show();
                                    }
                                }
                                imagData.clear();
                                mAdapter.notifyDataSetChanged();
                                loadChindList(index);
                            }
                        });

                        // Appended in the same order as the tabs, which keeps index i aligned with
                        // the tab tagged i.
                        childList.add(parent.getJSONArray("clist"));
                    }
                    if (childList.size() > 0) {
                        loadChindList(0);
                    }
                    progressDialog.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                }
            }
        });
    }
    /**
     * Shows the children of category index in V_childlist and wires their clicks. An element that
     * is not a JSON object is skipped, which shifts the positions of the later children. A fresh
     * adapter is built on every call.
     */
    void loadChindList(int index){
        final JSONArray array = childList.get(index);
        final List<JSONObject>clist = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                clist.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        childLoBaseAdapter = new LoBaseAdapter(this,clist,R.layout.item_ptype) {
            private boolean firstLoaded;

            @Override
            public void bindData(final int position, ViewHolder holder, int mPosition) {
                TextView textView = holder.findViewById(R.id.logo_itemTv);

                try {
                    JSONObject obj = clist.get(position);
                    textView.setText(obj.getString("name"));
                    // The child id is also kept on the text view as its tag.
                    textView.setTag( obj.getString("id"));
                    // The first binding of row 0 highlights it and fetches its templates, so
                    // every rebuild auto-selects the first child. Later re-binds do not repeat it.
                    if(position==0 && !firstLoaded){
                        firstLoaded = true;
                        View view = (View)textView.getParent();
                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                        textView.setTextColor(Color.parseColor("#666666"));
                        getImaglsit(obj.getString("id"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        V_childlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is reset to the unselected background, then the tapped row is marked
                // and its templates are requested; obj is always the tapped row's object.
                for(int i=0;i<clist.size();i++){
                    JSONObject obj = clist.get(position);
                    TextView textView = (TextView) childLoBaseAdapter.getViewHolder(i).findViewById(R.id.logo_itemTv);
                    View cview = (View)textView.getParent();

                    cview.setBackgroundColor(Color.parseColor("#efefef"));
                    textView.setTextColor(Color.parseColor("#666666"));
                    if(i==position){
                        cview.setBackgroundColor(Color.parseColor("#ffffff"));
                        textView.setTextColor(Color.parseColor("#666666"));
                        try {
                            progressDialog.show();
                            getImaglsit(obj.getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        V_childlist.setAdapter(childLoBaseAdapter);
        childLoBaseAdapter.notifyDataSetChanged();
    }
    /**
     * Last category id passed to getImaglsit, reused when the device changes.
     */
    String CurrentSelectLID="";
    //通用模板
    public void getImaglsit(final String lid) {
        // Requests the templates of category lid for device DCODE, which is empty if no device is
        // chosen. E.g. lid "5" with DCODE "A1" puts id=5 and device=A1 in the query.
        CurrentSelectLID = lid;
        final String url = String.format("http://www.labelprint.example/app2/api.ashx?action=getCTempletes&id=%s&device=%s", lid, DCODE);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.hide();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CloudBean bean = gson.fromJson(response, new TypeToken<CloudBean>() {
                }.getType());

                Log.d("yu_通用模板 列表数据",response);
                imagData.clear();
                // Only the first row's list is used. An empty rows array leaves the list empty
                // after the clear above.
                List<CloudBean.Bean> beans = bean.getRows();
                if(beans.size()>0){
                    imagData.addAll(beans.get(0).getlist());
                }

                mAdapter.notifyDataSetChanged();
                progressDialog.hide();
            }
        });
    }
}
