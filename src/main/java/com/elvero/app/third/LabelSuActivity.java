/*
 * Edits the label that is open in NewIZMActivity: initViews finds that running activity, takes its
 * drag view and fills the form from dragView.lb (name, size, page type, print direction, density,
 * speed, data source path and device code). Plus and minus buttons step the density, speed and
 * size counters within fixed ranges and refresh the wording beside them. reabck copies the form
 * back into dragView.lb in place and runs on the toolbar back arrow, on the system back key and on
 * save, so the label object shared with the editor is where edits land. Save also renders a
 * preview bitmap, stores the label through Util and closes the screen after a delay. A bottom
 * dialog picks or deletes the spreadsheet files used as the label's data source.
 */
package com.elvero.app.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.ExcelAdapter;
import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.printer.Print;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.view.PrintApplication;
import com.elvero.app.view.stv.DragIZMView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class LabelSuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Drag view of the running editor; its lb object is read to fill the form and written by
     * reabck, so the editor sees the changes through the same object.
     */
    DragIZMView dragView;
    NewIZMActivity izmActivity;
    ExcelAdapter excelAdapter;
    Dialog excelSelectDialog;
    TextView txt_datasouce;
    TextView tv_device_name;
    /**
     * tv_h and tv_w show whole-number size counters stepped by the plus and minus buttons; reabck
     * reads the size from et_label_height and et_label_width instead.
     */
    private TextView tv_h;
    /**
     * Density value, stepped between 1 and 15; tv_n_msg has wording only for the levels 1, 4, 6,
     * 11 and 15.
     */
    private TextView tv_n;
    private TextView tv_w;
    /**
     * Speed value, stepped between 1 and 5; tv_s_msg shows its wording.
     */
    private TextView tv_s;
    RadioGroup rg_type,rg_dir;

    private TextView tv_n_msg;
    private TextView tv_s_msg;

    EditText et_label_name;
    EditText et_label_height;
    EditText et_label_width;

    LabelAttributes labelAttributes;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_lablesu;
    }

    @Override
    protected void initViews() {
        setTranslucent(R.id.home_new);
        Log.d("dev_122", "标签编辑6");
        // The editor is looked up among running activities by name; dragView is read below without
        // a null check, so this screen expects NewIZMActivity to be open.
        Activity activity = AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.NewIZMActivity");
        if (activity != null) {
            izmActivity = ((NewIZMActivity) activity);
            dragView = izmActivity._drawArea.dragView;
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // reabck writes the form into the label before closing; a false result keeps the
                // screen open with its toast shown.
                if (!reabck())
                    return;

                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title);

        title.setText(getResources().getString(R.string.Default_label_attributes));

        //label name
        et_label_name = findViewById(R.id.et_label_name);
        et_label_name.setSelectAllOnFocus(true);

        //label height width
        et_label_height = findViewById(R.id.et_label_height);
        et_label_height.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_label_height.setSelectAllOnFocus(true);
        et_label_width = findViewById(R.id.et_label_width);
        et_label_width.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_label_width.setSelectAllOnFocus(true);

        tv_h = (TextView) findViewById(R.id.text_h);
        tv_w = (TextView) findViewById(R.id.text_w);
        tv_n = (TextView) findViewById(R.id.text_n);
        tv_s = (TextView) findViewById(R.id.text_s);
        tv_n_msg = (TextView) findViewById(R.id.tv_n_msg);
        tv_s_msg = (TextView) findViewById(R.id.tv_s_msg);

        ImageView iv_h = (ImageView) findViewById(R.id.jia_h);
        ImageView iv_w = (ImageView) findViewById(R.id.jia_w);
        ImageView iv_h2 = (ImageView) findViewById(R.id.jian_h);
        ImageView iv_w2 = (ImageView) findViewById(R.id.jian_w);


        ImageView iv_n = (ImageView) findViewById(R.id.jia_n);
        ImageView iv_n1 = (ImageView) findViewById(R.id.jian_n);


        ImageView iv_s = (ImageView) findViewById(R.id.jia_s);
        ImageView iv_s2 = (ImageView) findViewById(R.id.jian_s);


        iv_h.setOnClickListener(this);
        iv_h2.setOnClickListener(this);
        iv_w.setOnClickListener(this);
        iv_w2.setOnClickListener(this);

        iv_n.setOnClickListener(this);
        iv_n1.setOnClickListener(this);

        iv_s.setOnClickListener(this);
        iv_s2.setOnClickListener(this);

        // Speed wording: 1 to 4 each have their own text, and any other value, such as 5, gets the
        // fastest text.
        tv_s.setText(String.valueOf(dragView.lb.Printinfo.PrintSpeed));
        int str = Integer.parseInt(tv_s.getText().toString());
        if (str == 1) {
            tv_s_msg.setText(getString(R.string.slowest_));
        } else if (str == 2) {
            tv_s_msg.setText(getString(R.string.slower_));
        } else if (str == 3) {
            tv_s_msg.setText(getString(R.string.normal_));
        } else if (str == 4) {
            tv_s_msg.setText(getString(R.string.faster_));
        } else {
            tv_s_msg.setText(getString(R.string.fastest_));
        }

        et_label_name.setText(dragView.lb.LabelName);
        // The edit fields get the float values as text, while tv_w and tv_h get them cut to ints,
        // e.g. a width of 40.0 shows as "40.0" in the field but "40" in tv_w.
        et_label_width.setText(dragView.lb.Width + "");
        et_label_height.setText(dragView.lb.Height + "");
        tv_w.setText(String.valueOf((int) dragView.lb.Width));
        // Density wording exists only for 1, 4, 6, 11 and 15; any other level, e.g. 8, clears
        // tv_n_msg.
        tv_n.setText(String.valueOf(dragView.lb.Printinfo.PrintDestiny));
        int n = Integer.parseInt(tv_n.getText().toString());
        if (n == 1) {
            tv_n_msg.setText(R.string.most_light_);
        } else if (n == 4) {
            tv_n_msg.setText(R.string.lighter_);
        } else if (n == 6) {
            tv_n_msg.setText(R.string.normal_);
        } else if (n == 11) {
            tv_n_msg.setText(R.string.thicker_);
        } else if (n == 15) {
            tv_n_msg.setText(R.string.thickerst_);
        }else tv_n_msg.setText("");
        tv_h.setText(String.valueOf((int) dragView.lb.Height));

        rg_type = (RadioGroup) findViewById(R.id.radio);
        // PageType is used here as the child index of the radio group, while reabck stores the
        // checked button's tag, so each button's position must equal its tag for the value to
        // round-trip.
        RadioButton fontsizeF = (RadioButton) rg_type.getChildAt(dragView.lb.Printinfo.PageType);
        rg_type.check(fontsizeF.getId());

        rg_dir = findViewById(R.id.radio1);
        // The same position and tag pairing holds for the print-direction group.
        fontsizeF = (RadioButton) rg_dir.getChildAt(dragView.lb.Printinfo.PrintDirect);
        rg_dir.check(fontsizeF.getId());

        txt_datasouce = findViewById(R.id.txt_datasouce);
        txt_datasouce.setText(dragView.lb.DataSourcePath);
        txt_datasouce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showExcelSelect builds the dialog only on the first tap; later taps reuse it.
                showExcelSelect();
                excelSelectDialog.show();
            }
        });

        findViewById(R.id.btn_delete_datasouce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfirmDialog dialog = new ConfirmDialog(LabelSuActivity.this);
                dialog.setOK(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the path, the column names and the loaded rows together leaves
                        // the label with no data source.
                        dialog.dismiss();
                        txt_datasouce.setText("");
                        dragView.lb.DataSourcePath = "";
                        dragView.lb.colNameStrings = new String[]{};
                        dragView.excelDataSource = new ArrayList<>();
                    }
                }).setMessage("确认删除数据源吗？").show();
            }
        });

        // A device code stored as the text "null" is shown and kept as an empty string.
        if(dragView.lb.DeviceCode.equals("null")){
            dragView.lb.DeviceCode = "";
        }
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_device_name.setText(dragView.lb.DeviceCode!=null ? dragView.lb.DeviceCode : "");
        tv_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LabelSuActivity.this, DeviceActivity.class);
                // Request code 2000 is matched in onActivityResult, which reads the chosen code
                // from the DCODE extra.
                startActivityForResult(intent, 2000);
            }
        });

        findViewById(R.id.btn_savelabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Util.checkLoginfo(mContext)) return;
                String lbName = et_label_name.getText().toString().trim();
                // The name is checked here as well because reabck writes size, type, direction,
                // density and speed into the label before its own name check; this way an empty
                // name stops the save with nothing written.
                if (lbName.length() <= 0) {
                    Toast.makeText(mContext, "标签名称不允许为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!reabck()) return;

                // The draw area gets the width and height reabck just stored, before the preview
                // is rendered from the same label.
                izmActivity._drawArea.setDrawAreaFrame(false, new Point(), dragView.lb.Width, dragView.lb.Height);
                dragView.invalidate();
                dragView.setUnSelected();

                //图片预览总是index 0方向
                //临时改变打印方向
                int direct = dragView.lb.Printinfo.PrintDirect;
                dragView.lb.Printinfo.PrintDirect = 0;
                Bitmap bmp = Print.CreatePrintBitmap(dragView.lb, true);
                //恢复打印方向
                dragView.lb.Printinfo.PrintDirect = direct;

                // Saved after the direction is restored, so the stored label keeps the chosen
                // direction and only the Base64 preview uses direction 0.
                Util.saveIZMLabel(LabelSuActivity.this,BitmapUtils.bitmapToBase64(bmp),dragView.lb,false);

                // finish runs 2300 ms later through a Handler on the main thread's looper instead
                // of right after the save call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },2300);
            }
        });
    }

    /**
     * Builds the picker dialog once and keeps it in excelSelectDialog; later calls return at once,
     * so the history list shown is the one loaded at first build, changed afterwards only by
     * long-press deletes.
     */
    public void showExcelSelect(){
        if(excelSelectDialog == null){
            View view = android.view.View.inflate(this, R.layout.newlabel_excel_select, null);
            view.findViewById(R.id.newlabel_excel_data_select_exit).setOnClickListener(this);

            view.findViewById(R.id.excelfromwx).setOnClickListener(this);
            view.findViewById(R.id.excelfromqq).setOnClickListener(this);

            //加载已保存excel文件数据
            JSONArray jsonArray = ExcelUtil.loadHistoryExcelFile(this);
            ListView listView = view.findViewById(R.id.excel_data_list);
            excelAdapter = new ExcelAdapter(this);
            // The adapter and both listeners share this one JSONArray, so a removal by position
            // keeps the rows on screen and the click positions aligned.
            excelAdapter.jsonArray = jsonArray;
            listView.setAdapter(excelAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String filepath = jsonArray.getJSONObject(position).getString("filepath");
                        if(filepath==null){
                            Toast.makeText(LabelSuActivity.this,"文件不存在！",Toast.LENGTH_LONG).show();
                            return;
                        }

                        txt_datasouce.setText(filepath);
                        // The path is set on the UI thread at once; only the row reading is moved
                        // off it.
                        dragView.lb.DataSourcePath = filepath;

                        NewProgressDialog progressDialog = new NewProgressDialog(LabelSuActivity.this,2);
                        progressDialog.show();
                        // The rows are read on a worker thread, then both dialogs are dismissed.
                        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                        singleThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                dragView.excelDataSource = new ExcelUtil().readExcel(filepath);
                                progressDialog.dismiss();
                                excelSelectDialog.dismiss();
                            }
                        });
                        // shutdown lets the one queued task run to completion and then ends the
                        // thread; each tap creates its own executor.
                        singleThreadExecutor.shutdown();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(LabelSuActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Returning true consumes the long press, so the item click that loads the file does
            // not also fire.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String filepath = jsonArray.getJSONObject(position).getString("filepath");
                        if(filepath==null){
                            Toast.makeText(LabelSuActivity.this,"文件不存在！",Toast.LENGTH_LONG).show();
                            return true;
                        }
                        ConfirmDialog dialog = new ConfirmDialog(LabelSuActivity.this);
                        dialog.setOK(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The entry is removed from the in-memory array and from the saved
                                // history at the same position, so both keep the same order.
                                jsonArray.remove(position);
                                ExcelUtil.removeExcelFile(LabelSuActivity.this,position);
                                excelAdapter.notifyDataSetChanged();
                            }
                        }).setMessage("确认删除数据源吗？").show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            excelAdapter.notifyDataSetChanged();

            // The dialog sits at the bottom at full width and content height, with the window
            // background removed.
            excelSelectDialog = new Dialog(this);
            excelSelectDialog.setContentView(view);
            Window window = excelSelectDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Shared handler for the counter buttons and the picker dialog buttons: height and width
        // step within 1 to 1000, density within 1 to 15 and speed within 1 to 5.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.newlabel_excel_data_select_exit:
                excelSelectDialog.dismiss();
                break;
            case R.id.jia_h:
                setJiaNumHW(tv_h);
                break;
            case R.id.jian_h:
                setJianNum(tv_h);
                break;
            case R.id.jia_w:
                setJiaNumHW(tv_w);
                break;
            case R.id.jian_w:
                setJianNum(tv_w);
                break;
            case R.id.jia_n:
                setJiaNumN();
                break;
            case R.id.jian_n:
                setJianNum(tv_n);
                break;
            case R.id.jia_s:
                setJiaNumS();
                break;
            case R.id.jian_s:
                setJianNum(tv_s);
                break;
            case R.id.excelfromwx:
                PackageManager packageManager = getPackageManager();
                // The launch intent serves only to find the package's launcher component; null
                // means the package is not installed, so a toast is shown and nothing starts.
                Intent intent1 = packageManager.getLaunchIntentForPackage("com.tencent.mm");//微信
                if (intent1 == null){
                    Toast.makeText(this,"未安装微信",Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new MAIN/LAUNCHER intent aimed at that component, with FLAG_ACTIVITY_NEW_TASK,
                // starts the app in its own task.
                Intent intent2 = new Intent("android.intent.action.MAIN");
                intent2.addCategory("android.intent.category.LAUNCHER");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = intent1.getComponent();
                intent2.setComponent(cn);
                startActivity(intent2);
                break;
            case R.id.excelfromqq:
                PackageManager qqPackageManager = getPackageManager();
                // Same flow as the branch above, for the package named on this line.
                Intent qqintent1 = qqPackageManager.getLaunchIntentForPackage("com.tencent.mobileqq");//QQ
                if (qqintent1 == null){
                    Toast.makeText(this,"未安装QQ",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent qqintent2 = new Intent("android.intent.action.MAIN");
                qqintent2.addCategory("android.intent.category.LAUNCHER");
                qqintent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn2 = qqintent1.getComponent();
                qqintent2.setComponent(cn2);
                startActivity(qqintent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through reabck, so it writes the form into the label and
        // stays on screen when reabck returns false.
        if (!reabck())
            return;

        super.onBackPressed();
    }

    /**
     * Writes the form into dragView.lb and returns false for an empty name, or before writing
     * anything if a size field is empty or not a number.
     */
    boolean reabck() {
        //标签高度
        String hei = et_label_height.getText().toString().trim();
        // Both values must parse; an empty or non-numeric field throws NumberFormatException and
        // returns false before any field of the label changes.
        String wid = et_label_width.getText().toString().trim();
        Float h;
        Float w;
        try {
            h = Float.parseFloat(hei);
            w = Float.parseFloat(wid);
        } catch (NumberFormatException e) {
            Toast.makeText(mContext,"标签尺寸无效！",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only an upper bound applies: the field text is replaced and then parsed again below,
        // e.g. 1500 becomes "1000.00" and a stored size of 1000.0.
        if(h>1000){
            et_label_height.setText("1000.00");
        }
        if(w>1000){
            et_label_width.setText("1000.00");
        }
        dragView.lb.Width = Float.parseFloat(et_label_width.getText().toString());
        dragView.lb.Height = Float.parseFloat(et_label_height.getText().toString());

        //页面类型
        RadioButton checked = (RadioButton)findViewById(rg_type.getCheckedRadioButtonId());
        // The checked button's tag, not its position, is the number stored.
        dragView.lb.Printinfo.PageType = Integer.parseInt(checked.getTag().toString());
        //出纸方向
        checked = (RadioButton)findViewById(rg_dir.getCheckedRadioButtonId());
        dragView.lb.Printinfo.PrintDirect = Integer.parseInt(checked.getTag().toString());
        //打印浓度
        dragView.lb.Printinfo.PrintDestiny = Integer.parseInt(tv_n.getText().toString());
        //打印速度
        dragView.lb.Printinfo.PrintSpeed = Integer.parseInt(tv_s.getText().toString());

        //标签名称
        String lbName = et_label_name.getText().toString().trim();
        if(lbName.length()<=0){
            Toast.makeText(mContext,"标签名称不允许为空！",Toast.LENGTH_SHORT).show();
            return false;
        }
        dragView.lb.LabelName = lbName;

        // -1 equals RESULT_OK, reported to the caller each time the form is accepted.
        setResult(-1,new Intent());
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2000:
                // A missing intent, missing extra or empty code leaves the current device
                // unchanged.
                if(data==null) return;
                String deviceCode = data.getStringExtra("DCODE");
                if(deviceCode==null) return;
                if(deviceCode.length()<=0) return;

                tv_device_name.setText(deviceCode);
                dragView.lb.DeviceCode = deviceCode;
                break;
        }
    }

    /**
     * Lowers the counter shown in vname by one but never below 1, e.g. 3 becomes 2 and 1 stays 1,
     * then refreshes the wording when vname is the speed or density view.
     */
    private void setJianNum(TextView vname) {

        int typeNum = Integer.parseInt(vname.getText().toString());


        if ((typeNum - 1) < 1) {
            typeNum = typeNum;
        } else {
            typeNum = typeNum - 1;
        }

        vname.setText(String.valueOf(typeNum));
        // Views are told apart by ID so one method serves all four counters; the height and width
        // views have no wording.
        if (vname.getId() == tv_s.getId()) {
            int str = typeNum;
            if (str == 1) {
                tv_s_msg.setText(getString(R.string.slowest_));
            } else if (str == 2) {
                tv_s_msg.setText(getString(R.string.slower_));
            } else if (str == 3) {
                tv_s_msg.setText(getString(R.string.normal_));
            } else if (str == 4) {
                tv_s_msg.setText(getString(R.string.faster_));
            } else {
                tv_s_msg.setText(getString(R.string.fastest_));
            }
        } else if (vname.getId() == tv_n.getId()) {
            int n = typeNum;
            if (n == 1) {
                tv_n_msg.setText(R.string.most_light_);
            } else if (n == 4) {
                tv_n_msg.setText(R.string.lighter_);
            } else if (n == 6) {
                tv_n_msg.setText(R.string.normal_);
            } else if (n == 11) {
                tv_n_msg.setText(R.string.thicker_);
            } else if (n == 15) {
                tv_n_msg.setText(R.string.thickerst_);
            }else tv_n_msg.setText("");
        }
    }

    /**
     * 设置高宽点击 +  加法
     */
    public void setJiaNumHW(TextView vname) {

        // Raises by one with a cap of 1000, e.g. 999 becomes 1000 and 1000 stays 1000; height and
        // width have no wording to refresh.
        int typeNum = Integer.parseInt(vname.getText().toString());

        if ((typeNum + 1) > 1000) {
            typeNum = 1000;
        } else {
            typeNum = typeNum + 1;
        }

        vname.setText(String.valueOf(typeNum));
    }

    /**
     * 浓度点击 + 加法
     */
    private void setJiaNumN() {
        // Capped at 15: 14 becomes 15 and 15 stays; going from 10 to 11 shows the thicker wording,
        // and from 11 to 12 clears it.
        int n = Integer.parseInt(tv_n.getText().toString());
        if ((n + 1) > 15) {
            n = n;
        } else {
            n = n + 1;
        }
        tv_n.setText(String.valueOf(n));
        if (n == 1) {
            tv_n_msg.setText(R.string.most_light_);
        } else if (n == 4) {
            tv_n_msg.setText(R.string.lighter_);
        } else if (n == 6) {
            tv_n_msg.setText(R.string.normal_);
        } else if (n == 11) {
            tv_n_msg.setText(R.string.thicker_);
        } else if (n == 15) {
            tv_n_msg.setText(R.string.thickerst_);
        }else tv_n_msg.setText("");
    }

    /**
     * 速度点击 + 加法
     */
    private void setJiaNumS() {
        // Capped at 5: 4 becomes 5 with the fastest wording, and 5 stays 5.
        int str = Integer.parseInt(tv_s.getText().toString());
        if ((str + 1) > 5) {
            str = str;
        } else {
            str = str + 1;
        }
        tv_s.setText(String.valueOf(str));
        if (str == 1) {
            tv_s_msg.setText(getString(R.string.slowest_));
        } else if (str == 2) {
            tv_s_msg.setText(getString(R.string.slower_));
        } else if (str == 3) {
            tv_s_msg.setText(getString(R.string.normal_));
        } else if (str == 4) {
            tv_s_msg.setText(getString(R.string.faster_));
        } else {
            tv_s_msg.setText(getString(R.string.fastest_));
        }

    }
}
