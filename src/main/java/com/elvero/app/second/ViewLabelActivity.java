/*
 * Shows a read-only summary of one label template: the preview image, size in millimetres, print
 * direction, paper type, device code and an optional purchase link. It then routes the user to
 * editing, printing or deleting the template. The "from" extra selects the source: "clound" and
 * "share" read every field from intent extras and hide print and delete. Any other value takes the
 * image and content from the static base64Src and contentSrc, which the opener must set first, and
 * parses the other fields from the content JSON. onClick starts NewIZMActivity or PrintActivity
 * with extras that match the source, and closes this screen after editing, printing or deleting.
 */
package com.elvero.app.second;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.PrintActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.view.stv.core.labelModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签模板视图。
 */
public class ViewLabelActivity extends BaseActivity implements View.OnClickListener {
    labelModel model = null;
    /**
     * Static, so the values are shared process-wide and stay until the next opener overwrites
     * them. The local branch and the edit and print actions all read them.
     */
    public static String base64Src = "";
    public static String contentSrc = "";


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_templeteview_3x;
    }

    @Override
    protected void initViews() {

        super.setTranslucent(R.id.home_label);
        LinearLayout back =  (LinearLayout) findViewById(R.id.iv_back);
        TextView backTv = (TextView) this.findViewById(R.id.tv_title);
        backTv.setText("模板详情");
        Log.d("yu_","详情");
        View deletbtn = this.findViewById(R.id.btn_viewlabel_delete);
        View printbtn = this.findViewById(R.id.btn_viewlabel_print);
        View editbtn = this.findViewById(R.id.btn_labelview_edit);
        editbtn.setOnClickListener(this);
        printbtn.setOnClickListener(this);
        deletbtn.setOnClickListener(this);

        // from is compared with equals at once, so every caller must supply the "from" extra.
        from = getIntent().getStringExtra("from");
        Log.d("yu_通用模板","通用模板4");
        if (from.equals("clound") || from.equals("share")) {
            //表示来自于云上的模板.
            //构建Model对象，并填充基本的属性.

            model = new labelModel();
            Density=getIntent().getStringExtra("Density");
            model.base64=getIntent().getStringExtra("bmp");
            // The shared-source extras use the capitalised keys "Width" and "Height"; a missing
            // key leaves the size at 0.
            float w=0;
            w=getIntent().getFloatExtra("Width",w);
            float h=0;
            h=getIntent().getFloatExtra("Height",h);
            model.width=w;
            model.height=h;
            model.name=getIntent().getStringExtra("Name");
            //隐藏按钮
            printbtn.setVisibility(View.GONE);
            deletbtn.setVisibility(View.GONE);
        } else {

            String id = getIntent().getStringExtra("id");
            int tabindex = getIntent().getIntExtra("tabindex", 0);

            model = new labelModel();
            model.content = contentSrc;
            model.base64 = base64Src;
            float varFloat=0f;
            varFloat=getIntent().getFloatExtra("width", varFloat);
            model.width=varFloat;
            varFloat=0f;
            // The local branch reads lower-case "width" and "height" keys, again defaulting to 0.
            varFloat=getIntent().getFloatExtra("height", varFloat);
            model.height=varFloat;

        }
        Log.d("yu_","contentSrc3");
        //填充数据 - 显示
        ImageView imageview = (ImageView) this.findViewById(R.id.img_labelimage);
        // The preview is decoded from the Base64 image text held in the model.
        imageview.setImageBitmap(BitmapUtils.base64ToBitmap(model.base64));
        imageview.setOnClickListener(this);
        TextView t = (TextView) this.findViewById(R.id.lb_width);
        // The float is concatenated directly, so a width of 40 is shown as "40.0 mm".
        t.setText(model.width + " " + "mm");
        t = (TextView) this.findViewById(R.id.lb_height);
        t.setText(model.height + " " + "mm");
        TextView lb_direct = (TextView) this.findViewById(R.id.lb_direct);
        TextView lb_gap = (TextView) this.findViewById(R.id.lb_gap);


        //加载标签的其它信息.
        try {
            if (from.equals("clound") || from.equals("share")) {
                //分享过来的.
                Log.d("yu_","1");

                // Gaptype and Direct arrive as strings; a missing or non-numeric value throws
                // NumberFormatException, which the JSONException handler below does not catch.
                PageType = Integer.parseInt(getIntent().getStringExtra("Gaptype"));
                PrintDirect = Integer.parseInt(getIntent().getStringExtra("Direct"));
                DeviceCode=getIntent().getStringExtra("devicecode");
                BuyUrl=getIntent().getStringExtra("buyurl");
            } else {
                Log.d("yu_","2");
                // The content must contain printinfo with PrintDirect and PageType, and header
                // with DeviceCode and BuyUrl. A missing key throws JSONException, which skips the
                // rest of this block, so the direction, paper and device fields keep their layout
                // text.
                JSONObject jsonObj = new JSONObject(model.content);
                JSONObject printInfo = jsonObj.getJSONObject("printinfo");
                PrintDirect = printInfo.getInt("PrintDirect");
                DeviceCode = jsonObj.getJSONObject("header").getString("DeviceCode");
                BuyUrl=jsonObj.getJSONObject("header").getString("BuyUrl");
                PageType = printInfo.getInt("PageType");
            }


            // A JSON null read with getString comes back as the text "null"; turning it into an
            // empty string keeps the buy button hidden.
            if (BuyUrl.equals("null")) BuyUrl = "";


            if (BuyUrl != null && BuyUrl.length() > 0) {
               View btn = this.findViewById(R.id.btn_buytemplete);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //购买按钮.
                        try {
                            // Any failure, such as an unparsable link or no app to open it, is
                            // shown to the user as a toast with the exception message.
                            Uri uri = Uri.parse(BuyUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        catch (Exception ex)
                        {
                            Toast.makeText(mContext,ex.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


            ((TextView) findViewById(R.id.tv_device_name)).setText(DeviceCode);
            // Values 1, 2 and 3 are shown as clockwise rotations of 90, 180 and 270 degrees; any
            // other value, including the default 0, is shown as horizontal.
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
                default:
                    lb_direct.setText("水平方向");
                    break;
            }

            // Values 1 to 3 pick one of three specific paper types; any other value, including 0,
            // is shown as continuous paper.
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

                default:
                    lb_gap.setText("连续纸");
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("200000", "initViews: " + e.getMessage());
        }
        ((TextView) this.findViewById(R.id.tv_labelname)).setText(model.name);

        back.setOnClickListener(this);
        this.findViewById(R.id.findmessage);
        getIntent().getStringExtra("mark");

    }

    @Override
    protected void initData() {

    }


    /**
     * Defaults used when the parse above stops before assigning these fields.
     */
    int PrintDirect = 0;
    int PageType = 0;
    String from = "";
    String DeviceCode = "";
    String BuyUrl = "";
    String Density="";
    /**
     * 单击监听。
     *
     * @param view 视图View
     */
    @Override
    public void onClick(View view) {

        // Read again from the intent on each click; only the local edit path and delete use them.
        String id = getIntent().getStringExtra("id");
        int tabindex = getIntent().getIntExtra("tabindex", 0);
        switch (view.getId()) {


            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_labelview_edit:
            case R.id.img_labelimage:
                //跳转到编辑下面界面.
                if (from.equals("clound")) {
                    Log.d("yu_","contentSrc1");
                    Intent it = new Intent(this, NewIZMActivity.class);
                    it.putExtra("from", "clound");
                    it.putExtra("Density",getIntent().getStringExtra("Density"));
                    it.putExtra("Direct",getIntent().getStringExtra("Direct"));
                    it.putExtra("Gaplenght",getIntent().getStringExtra("Gaplenght"));
                    it.putExtra("Gaptype",getIntent().getStringExtra("Gaptype"));
                    it.putExtra("Height",model.height);
                    it.putExtra("Name",getIntent().getStringExtra("Name"));
                    it.putExtra("Quantity",getIntent().getStringExtra("Quantity"));
                    it.putExtra("Speed",getIntent().getStringExtra("Speed"));
                    it.putExtra("Width",model.width);
                    it.putExtra("bmp",getIntent().getStringExtra("bmp"));
                    it.putExtra("buyurl",getIntent().getStringExtra("buyurl"));
                    it.putExtra("devicecode",getIntent().getStringExtra("devicecode"));

                    mContext.startActivity(it);
                }else if (from.equals("share")) {
                    Log.d("yu_","contentSrc2");
                    Intent it = new Intent(this, NewIZMActivity.class);
                    it.putExtra("from", "share");
                    it.putExtra("id", getIntent().getStringExtra("id"));
                    it.putExtra("label", getIntent().getStringExtra("label"));
                    mContext.startActivity(it);
                } else {
                    Log.d("yu_","contentSrc3");
                    Log.d("yu_",contentSrc);
                    String labelContent = contentSrc;
                    Intent intent = new Intent(mContext, NewIZMActivity.class);
                    intent.putExtra("from", "hist");
                    intent.putExtra("id", id);
                    intent.putExtra("content", labelContent);
                    mContext.startActivity(intent);
                }

                // Runs for all three edit sources, so going back from the editor does not return
                // to this summary.
                finish();
                break;
            case R.id.btn_viewlabel_print:
                //在打印之前构建打印模块.
                String labelContent = contentSrc;
                Intent intent = new Intent(mContext, PrintActivity.class);
                intent.putExtra("label", labelContent);
                mContext.startActivity(intent);
                finish();
                break;
            case R.id.btn_viewlabel_delete:
                //确认删除
                ConfirmDialog dialog = new ConfirmDialog(this);
                // Tab index 1 marks a print-history entry, which is removed from the local SQLite
                // store with no network call. Any other tab deletes the label on the server by id.
                dialog.setMessage("确认删除当前标签吗？").setOK(v -> {
                    if (tabindex == 1) { // 打印历史
                        SqliteHelper.DelLabel2(id);
                        dialog.dismiss();
                        finish();
                        return;
                    }
                    final String url = String.format("http://www.label-printer.example/app2/api.ashx?action=deleteuserlabel&lid=%s", id);
                    OkHttpUtils.get()
                            .url(url)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    // Any server response, whatever its body, is treated as a
                                    // successful delete.
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                });
                dialog.show();

                break;
        }
    }
}
