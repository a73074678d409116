/*
 * Shows a label's or template's detail screen: preview image, size, print direction, paper type,
 * device code and an optional buy link. These come from intent extras when from is "clound" or
 * "share", and from the label's JSON content otherwise. When a mark extra is present, the screen
 * also asks the label server for similar templates and lists them with Glide thumbnails. Tapping
 * the preview, a listed template, or edit for "clound" goes through gotoEdit, which fetches full
 * content or downloads the image and then opens NewIZMActivity. The other buttons open the editor
 * or print path, or delete the local label after confirmation.
 */
package com.elvero.app.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.LoBaseAdapter;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.view.stv.core.labelModel;
import com.loopj.android.http.AsyncHttpClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewLabelActivity2 extends BaseActivity implements View.OnClickListener{

    /**
     * Holds what the preview shows; initViews fills it from one of two sets of extras, and the
     * preview tap reads width, height and name back from it.
     */
    labelModel model = null;
    /**
     * Source tag from the starting intent. "clound" and "share" choose the extras path and hide
     * delete; other values read settings from the label's JSON content. The extra must be present,
     * because equals is called on it directly here and again in onClick.
     */
    String from = "";

    String Density = "";
    /**
     * Buy link and device code, taken from extras or from the content header; both are copied into
     * the record the preview tap builds.
     */
    String BuyUrl="";
    String DeviceCode = "";

    /**
     * Rotation code and paper type code, each 0 to 3, mapped to text in initViews and passed on by
     * the preview tap as Direct and Gaptype.
     */
    int PrintDirect = 0;
    int PageType = 0;
    int Gaptype=0;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_templeteview_3x_2;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.home_label);

        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("模板详情");
        Log.d("yu_","详情2");

        // The toggle keeps its state in the view tag. "1" means the content panel is hidden and a
        // tap shows it; any other tag hides it. The layout must give the view a tag, since
        // getTag().toString() is called directly.
        findViewById(R.id.showlabelcontent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag().toString().equals("1")){
                    findViewById(R.id.lllabelviewcontent).setVisibility(View.VISIBLE);
                    v.setTag("0");
                    ((ImageView)v).setImageDrawable(getDrawable(R.drawable.back_button_c11));
                }else {
                    findViewById(R.id.lllabelviewcontent).setVisibility(View.GONE);
                    v.setTag("1");
                    ((ImageView)v).setImageDrawable(getDrawable(R.drawable.back_button_c10));
                }
            }
        });

        // Zero defaults used when a size extra is missing.
        float Width = 0;
        float Height = 0;

        from = getIntent().getStringExtra("from");
        String lid = getIntent().getStringExtra("id");
        Log.d("yu_通用模板","通用模板5");
        // Cloud and shared templates carry capitalised keys (bmp, Width, Height, Name). Saved
        // labels carry content, base64, width and height in lower case, and their name is left
        // unset.
        if(from.equals("clound") || from.equals("share")){
            model = new labelModel();
            Density = getIntent().getStringExtra("Density");

            model.base64 = getIntent().getStringExtra("bmp");
            model.width = getIntent().getFloatExtra("Width",Width);
            model.height = getIntent().getFloatExtra("Height",Height);
            model.name = getIntent().getStringExtra("Name");
        }
        else {
            model = new labelModel();
            model.content = getIntent().getStringExtra("content");
            model.base64 = getIntent().getStringExtra("base64");
            model.width = getIntent().getFloatExtra("width",Width);
            model.height = getIntent().getFloatExtra("height",Height);
        }

        ImageView img_labelimage = (ImageView) findViewById(R.id.img_labelimage);
        // Width and height are shown as the float's text plus mm, so 40 shows as 40.0 mm.
        img_labelimage.setImageBitmap(BitmapUtils.base64ToBitmap(model.base64));
        ((TextView)findViewById(R.id.lb_width)).setText(model.width+" mm");
        ((TextView)findViewById(R.id.lb_height)).setText(model.height+" mm");

        TextView lb_direct = ((TextView)findViewById(R.id.lb_direct));
        TextView lb_gap = ((TextView)findViewById(R.id.lb_gap));
        // Only JSONException is caught, raised on the content path when printinfo, header or one
        // of their keys is absent. Everything after the failing call is then skipped, so the buy
        // button, device name and both code labels keep their layout state.
        try {
            if(from.equals("clound") || from.equals("share")){
                // On this path the codes arrive as string extras and are parsed to int.
                PageType = Integer.parseInt(getIntent().getStringExtra("Gaptype"));
                PrintDirect = Integer.parseInt(getIntent().getStringExtra("Direct"));
                DeviceCode = getIntent().getStringExtra("devicecode");
                // A device code under devicecode wins; otherwise the dcode extra is used.
                if(DeviceCode==null) DeviceCode = getIntent().getStringExtra("dcode");
                BuyUrl = getIntent().getStringExtra("buyurl");
            }else {
                // Saved content is JSON with a printinfo object holding PrintDirect and PageType,
                // and a header object holding DeviceCode and BuyUrl.
                JSONObject object = new JSONObject(model.content);
                JSONObject printinfo = object.getJSONObject("printinfo");
                PrintDirect = printinfo.getInt("PrintDirect");
                DeviceCode = object.getJSONObject("header").getString("DeviceCode");
                BuyUrl = object.getJSONObject("header").getString("BuyUrl");

                PageType = printinfo.getInt("PageType");

            }
            if(BuyUrl!=null && BuyUrl.length()>0){
                View buy = findViewById(R.id.btn_buytemplete);
                buy.setVisibility(View.VISIBLE);
                final String finalBuyUrl = BuyUrl.toLowerCase().startsWith("http")?BuyUrl:"http://"+BuyUrl;
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // Opening the link can fail, for example when no app handles the view
                            // intent; the exception message is then shown as a toast instead of
                            // crashing.
                            Uri uri = Uri.parse(finalBuyUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        catch (Exception e){
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
            ((TextView)findViewById(R.id.tv_device_name)).setText(DeviceCode);

            // Codes 1, 2 and 3 are right turns of 90, 180 and 270 degrees; 0 and any unknown value
            // show the horizontal default.
            switch (PrintDirect) {
                case 1:
                    lb_direct.setText("右转90°");
                    break;
                case 2:
                    lb_direct.setText("右转180°");
                    break;
                case 3:
                    lb_direct.setText("右转270°");
                    break;
                case 0:
                default:
                    lb_direct.setText("水平方向");
                    break;
            }

            // 1 is positioning hole, 2 gap paper and 3 black-mark paper; 0 and any other value
            // show continuous paper.
            switch (PageType) {
                case 1:
                    lb_gap.setText("定位孔");
                    break;
                case 2:
                    lb_gap.setText("间隙纸");
                    break;
                case 3:
                    lb_gap.setText("黑标纸");
                    break;
                case 0:
                default:
                    lb_gap.setText("连续纸");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("200000", "initViews: "+e.getMessage() );
        }

        ((TextView)findViewById(R.id.tv_labelname)).setText(model.name);

        back.setOnClickListener(this);
        findViewById(R.id.btn_labelview_edit).setOnClickListener(this);
        findViewById(R.id.btn_viewlabel_print).setOnClickListener(this);
        findViewById(R.id.btn_viewlabel_delete).setOnClickListener(this);
        if (from.equals("clound") || from.equals("share")) {
            //隐藏按钮: a template has no local label to delete, and only one with content prints
            findViewById(R.id.btn_viewlabel_delete).setVisibility(View.GONE);
            if (getIntent().getStringExtra("label") == null) findViewById(R.id.btn_viewlabel_print).setVisibility(View.GONE);
        }

        // The preview tap rebuilds a template record from this intent and the values parsed above,
        // under the capitalised keys the list items also get, and hands it to gotoEdit. The id,
        // image and labeltype extras decide what gotoEdit downloads; a missing labeltype stays 0,
        // which takes the image download path.
        img_labelimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                JSONObject jsonObject = new JSONObject();

                try {
                    String imageBase64 = intent.getStringExtra("image");
                    int labeltype = 0;
                    labeltype = intent.getIntExtra("labeltype",labeltype);
                    String speed = intent.getStringExtra("Speed");

                    String quantity = intent.getStringExtra("Quantity");
                    String Density = intent.getStringExtra("Density");

                    jsonObject.put("id",intent.getStringExtra("id"));
                    jsonObject.put("image",imageBase64);
                    jsonObject.put("labeltype",labeltype);
                    jsonObject.put("Density",Density);
                    jsonObject.put("Direct",PrintDirect);
                    jsonObject.put("Gaplenght",intent.getStringExtra("Gaplenght"));
                    jsonObject.put("Gaptype",PageType);
                    jsonObject.put("Height",model.height);
                    jsonObject.put("Name",model.name);
                    jsonObject.put("Quantity",quantity);
                    jsonObject.put("Speed",speed);
                    jsonObject.put("Width",model.width);
                    jsonObject.put("buyurl",BuyUrl);
                    jsonObject.put("dcode",DeviceCode);

                    gotoEdit(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Empty-state view, made visible when there is no mark, when the request fails or errors,
        // or when it returns no templates.
        View findmessage = findViewById(R.id.findmessage);
        String mark = getIntent().getStringExtra("mark");
        // Similar templates are listed only when the intent carries a non-empty mark.
        if(mark!=null && mark.length()>0){
            Log.d("yu_通用模板 列表数据",mark);
            // The one-item side list just shows the mark itself, as grey text on white.
            List<String> clist= new ArrayList<String>();

            clist.add(mark);

            ListView V_childlist = (ListView) findViewById(R.id.list_childtype);
            ListView mListView = (ListView) findViewById(R.id.list_templetes);

            LoBaseAdapter childLoBaseAdapter = new LoBaseAdapter<String>(this, clist, R.layout.item_ptype) {
                @Override
                public void bindData(final int position, ViewHolder holder, int mPosition) {

                    TextView textView = (TextView) holder.findViewById(R.id.logo_itemTv);
                    String obj = clist.get(position).toString();
                    textView.setText(obj);

                    View view = (View) textView.getParent();
                    view.setBackgroundColor(Color.parseColor("#ffffff"));
                    textView.setTextColor(Color.parseColor("#666666"));
                }
            };
            V_childlist.setAdapter(childLoBaseAdapter);
            childLoBaseAdapter.notifyDataSetChanged();

            // Backing list for the template list. The request callback refills it and notifies the
            // adapter, and item clicks read from it by position, so both must use this same list.
            final List<JSONObject> imagData = new ArrayList<>();
            final LoBaseAdapter mAdapter = new LoBaseAdapter<JSONObject>(this, imagData, R.layout.item_templete_imag) {
                @Override
                public void bindData(int position, ViewHolder holder, int mPosition) {

                    ImageView iv = (ImageView) holder.findViewById(R.id.logo_iv);
                    TextView tv_name = (TextView) holder.findViewById(R.id.et_label_name);
                    JSONObject bean = imagData.get(position);

                    try {
                        // Each item is captioned as name (width*height) with full-width
                        // parentheses. Its image path is joined to the server base address for
                        // Glide, which fades it in over 500 ms.
                        tv_name.setText(bean.getString("name")+"（"+bean.getString("width")+"*"+bean.getString("height")+"）");
                        String barl = "http://www.labelapp.example/app2/"+bean.get("image").toString();
                        Glide.with((Context) mContext).load(barl).crossFade(500).into(iv);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Server records use lowercase keys. These puts copy them under the
                    // capitalised keys that gotoEdit and LabelDownloadHandler read, into the same
                    // object held by imagData, so a second tap just overwrites them. Width and
                    // height arrive as strings and are parsed to float; DeviceCode becomes dcode.
                    // A missing key aborts the tap with a toast.
                    JSONObject jsonObject = imagData.get(position);

                    try {
                        jsonObject.put("id",jsonObject.getString("id"));
                        jsonObject.put("labeltype",jsonObject.getString("labeltype"));
                        jsonObject.put("Density",jsonObject.getString("density"));
                        jsonObject.put("Direct",jsonObject.getInt("direct"));
                        jsonObject.put("Gaplenght",jsonObject.getString("gaplenght"));
                        jsonObject.put("Gaptype",jsonObject.getInt("gaptype"));
                        jsonObject.put("Height",Float.parseFloat(jsonObject.getString("height")) );
                        jsonObject.put("Name",jsonObject.getString("name"));
                        jsonObject.put("Quantity",jsonObject.getString("quantity"));
                        jsonObject.put("Speed",jsonObject.getString("speed"));
                        jsonObject.put("Width",Float.parseFloat(jsonObject.getString("width")));
                        jsonObject.put("buyurl",jsonObject.getString("buyurl"));
                        jsonObject.put("dcode",jsonObject.getString("DeviceCode"));

                        gotoEdit(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ViewLabelActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The one-argument URLEncoder.encode uses the platform default charset for the mark;
            // exid passes this label's id unencoded.
            String url = String.format("http://www.labelapp.example/app2/api.ashx?action=getlikelabelinfo&mark=%s&exid=%s",
                    URLEncoder.encode(mark),lid);
            Log.e("1000001", "initViews: "+url );

            // The dialog stays up until one of the callbacks below hides it.
            final NewProgressDialog progressDialog2 = new NewProgressDialog(this,"请稍后");
            progressDialog2.show();

            StringCallback callback = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    findmessage.setVisibility(View.VISIBLE);
                    progressDialog2.hide();
                    Toast.makeText(ViewLabelActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    try {
                        progressDialog2.hide();
                        // The reply must be a JSON array of template objects. An empty array shows
                        // the empty-state view and leaves the old list untouched; a body that does
                        // not parse shows the error message instead.
                        JSONArray jsonArray = new JSONArray(response);
                        if(jsonArray.length()>0){
                            imagData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                imagData.add(jsonArray.getJSONObject(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        }else {
                            findmessage.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e){
                        findmessage.setVisibility(View.VISIBLE);
                        progressDialog2.hide();
                        Toast.makeText(ViewLabelActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };
            OkHttpUtils.get().url(url).build().execute(callback);

        }
        else {
            Log.d("yu_通用模板 列表数据","1");
            findmessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts editing a template record. With labeltype 1 the full label content is fetched by id
     * and NewIZMActivity opens it as a share. Any other labeltype downloads the file named by
     * image and leaves the rest to LabelDownloadHandler. Missing image, id or labeltype fields are
     * only logged, leaving an empty URL, an empty id or labeltype 0.
     */
    void gotoEdit(JSONObject jobject) {
        JSONObject jsonObject = jobject;
        String imageurl = "";

        try {
            imageurl = "http://www.labelapp.example/app2/"+jsonObject.getString("image");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final NewProgressDialog progressDialog2 = new NewProgressDialog(this,"模板下载中");
        progressDialog2.show(false);

        int labeltype = 0;
        String lid = "";

        try {
            // org.json getInt also accepts a numeric string, so the labeltype string copied by the
            // list click still reads as a number.
            labeltype = jsonObject.getInt("labeltype");
            lid = jsonObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(labeltype==1){
            String url = String.format("http://www.labelapp.example/app2/api.ashx?action=getlabelinfo&id=%s",lid);
            StringCallback callback = new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog2.hide();
                    Toast.makeText(ViewLabelActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    String dcode = "";   
                    progressDialog2.hide();

                    try {
                        // This local jsonObject shadows the record passed in, so every read below
                        // is from the server reply. The reply holds the label JSON as a string
                        // under content, plus density, quantity, direct, speed, gaptype, buyurl
                        // and DeviceCode at top level.
                        JSONObject jsonObject = new JSONObject(response);
                        String content = jsonObject.getString("content");
                        JSONObject jsonObject1 = new JSONObject(content);
                        JSONArray objectJSONArray = jsonObject1.getJSONArray("elements");
                        int len = objectJSONArray.length();
                        // type "1" elements get a default inverseColor of "0"
                        for(int i=0 ; i<len;i++  ) {
                            JSONObject jsonObjectElements = (JSONObject) objectJSONArray.get(i);
                            String type = jsonObjectElements.getString("type");
                            switch (type) {
                                case "1":
                                    if (!jsonObjectElements.has("inverseColor")) {
                                        jsonObjectElements.put("inverseColor", "0");
                                    }
                                    break;
                            }
                        }
                        // The reply's print settings overwrite those in printinfo, each stored as
                        // a string, so a density of 8 is put as "8".
                        JSONObject printinfo = jsonObject1.getJSONObject("printinfo");
                        printinfo.put("PrintDestiny", ""+ jsonObject.getInt("density"));
                        printinfo.put("PrintQuantity", ""+ jsonObject.getInt("quantity"));
                        printinfo.put("PrintDirect", ""+ jsonObject.getInt("direct"));
                        printinfo.put("PrintSpeed", ""+ jsonObject.getInt("speed"));
                        printinfo.put("PageType", ""+ jsonObject.getInt("gaptype"));
                        // Re-serialising carries the element defaults and print settings into the
                        // content the editor receives.
                        content =jsonObject1.toString();

                        // A JSON null comes back from getString as the text "null", which is
                        // mapped to an empty string here and for dcode below.
                        String buyurl = jsonObject.getString("buyurl");
                        buyurl = buyurl== null?"":buyurl;
                        buyurl = buyurl.equals("null")?"":buyurl;

                        dcode = jsonObject.getString("DeviceCode");
                        dcode = dcode== null?"":dcode;
                        dcode = dcode.equals("null")?"":dcode;

                        Intent intent = new Intent(ViewLabelActivity2.this, NewIZMActivity.class);
                        intent.putExtra("from", "share");
                        intent.putExtra("buyurl", buyurl);
                        intent.putExtra("dcode", dcode);
                        intent.putExtra("label",content);
                        startActivity(intent);
                        // The editor gets only the rebuilt content, buy link and device code, and
                        // this screen closes.
                        ViewLabelActivity2.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ViewLabelActivity2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            };

            OkHttpUtils.get().url(url).build().execute(callback);
        }
        else {
            // LabelDownloadHandler hides this same dialog when the download succeeds or fails.
            new AsyncHttpClient().get(imageurl, new LabelDownloadHandler(this, progressDialog2, jsonObject));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Id of the label this screen was opened for, used by the edit, print and delete paths.
        String lid = getIntent().getStringExtra("id");
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_labelview_edit:
                if(from.equals("clound")){
                    // as the image tap: the template's content (or its image) is downloaded first
                    findViewById(R.id.img_labelimage).performClick();
                    break;
                }
                else if(from.equals("share")) {
                    Intent intent = new Intent(this, NewIZMActivity.class);
                    intent.putExtra("from", "share");
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    intent.putExtra("label", getIntent().getStringExtra("label"));
                    mContext.startActivity(intent);
                }else {
                    // Other sources reopen the stored label by id under the hist tag.
                    Intent intent = new Intent(mContext, NewIZMActivity.class);
                    intent.putExtra("from", "hist");
                    intent.putExtra("id", lid);
                    mContext.startActivity(intent);
                }
                finish();

                break;
            case R.id.btn_viewlabel_print:
                // Printing reuses the hist path with to set to print and passes the label extra as
                // content. For "clound" and "share" this button stays visible only when that extra
                // exists.
                Intent intent = new Intent(mContext, NewIZMActivity.class);
                intent.putExtra("from", "hist");
                intent.putExtra("to", "print");
                intent.putExtra("id", lid);
                intent.putExtra("content", getIntent().getStringExtra("label"));
                mContext.startActivity(intent);
                finish();
                break;
            case R.id.btn_viewlabel_delete:
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage("确认删除当前标签吗？");
                dialog.setOK(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs only from the confirm button; SqliteHelper.DelLabel is
                        // called with the id, then the dialog and this screen close.
                        SqliteHelper.DelLabel(lid);
                        dialog.dismiss();
                        ViewLabelActivity2.this.finish();
                    }
                });
                dialog.show();
                break;
        }
    }
}
