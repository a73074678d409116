/*
 * Hosts the label editor screen. initViews builds the bottom dialog, the title bar actions and the
 * two-page tool pager, then creates the NewIZMForm, viewIZMClick, drawIZMArea and
 * viewIZMAttributes helpers, each bound to this activity, before initLabel loads a label based on
 * the "from" extra. Tool button clicks go through onClick to viewIZMClick, and every activity
 * result goes to a new activityResult. Once a label is loaded, the MD5 of its JSON is kept in
 * labelMD5; the back key and back icon compare the current label's hash with it to choose between
 * closing and showing BackDialog.
 */
package com.elvero.app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.BackDialog;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.home.newlabel.NewIZMForm;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.home.newlabel.activityResult;
import com.elvero.app.home.newlabel.drawIZMArea;
import com.elvero.app.home.newlabel.initView;
import com.elvero.app.home.newlabel.viewIZMAttributes;
import com.elvero.app.home.newlabel.viewIZMClick;
import com.elvero.app.third.LabelSuActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.EncrypDES;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.view.PrintApplication;
import com.elvero.app.view.stv.core.label;

import java.util.UUID;

/**
 * Activity for creating and editing a label.
 */

public class NewIZMActivity extends BaseActivity implements View.OnClickListener {
    public NewLinearLayout acnew_NewLinearLayout;
    public View new_menu_bottom;
    public ImageView acnew_image_hidetools;
    public ImageView multselect;
    /**
     * Shown or hidden by the acnew_image_hidetools click handler set up in initTools.
     */
    public View new_activity_bottom_tools;
    public LinearLayout newizm_bottom_element_attributes;
    public LinearLayout newizm_bottom_tools;// bottom tools while drawing
    public LinearLayout newlabel_postion_change;
    public LinearLayout newlabel_align_mode;

    /**
     * hideEditText swaps these two: the input area goes GONE and the tool content becomes VISIBLE
     * again.
     */
    public LinearLayout ll_input_content;
    public LinearLayout ll_bottom_toolcontent;

    /**
     * Element kind codes 1 to 10, held as mutable instance fields rather than constants.
     */
    public int TEXT = 1;
    public int ONECODE = 2;
    public int QRCODE = 3;
    public int BITMAP = 4;
    public int FRAME = 5;
    public int LINE = 6;
    public int CACENG = 7;
    public int LOGO = 8;
    /**
     * Starts at -1, outside the 1 to 10 range of the element codes above.
     */
    public int code = -1;
    public int TIMEELELETE = 9;
    public int SEQELEMENT = 10;
    public View viewNewLabel = null;

    /**
     * Request and attribute codes; onActivityResult hands every result code on to activityResult,
     * alongside 1680 used by the settings screen, so new codes should not reuse any of these
     * values.
     */
    public static final int NEWACTIVITY_HEIGHT = 1;
    public static final int NEWACTIVITY_NAME = 2;
    public static final int NEWACTIVITY_WIDTH = 3;
    public static final int PHOTO_SHIBIE = 34;// recognition from a photo
    public static final int IMAGE_SHIBIE = 35; // recognition from storage
    public static final int VOICE_SHIBIE = 36; // voice recognition
    public static final int CROP_SHIBIE_IMAGE = 37; // crop image for recognition
    public static final int ATTR_TEXT_ROW_SPACE = 19;
    public static final int ATTR_TEXT_CONTENT = 20;
    public static final int ATTR_TEXT_FONT_SELECT = 21;
    public static final int ATTR_B1D_FONT_SELECT = 22;
    public static final int ATTR_SEQ_FONT_SELECT = 23;
    public static final int ATTR_TIME_FONT_SELECT =24;
    public static final int CAPTUREACTIVITY = 17;
    public static final int LOGOACTIVITY = 18;
    public static final String LOGOA_CODE = "LOGOACTIVITY";

    /**
     * Created in initViews before initLabel runs, and null until then; initLabel and the back
     * handlers read _drawArea.dragView.
     */
    public drawIZMArea _drawArea;
    public viewIZMClick _viewClick;
    public initView _initView;
    public viewIZMAttributes _viewAttributes;
    public NewIZMForm _newform;

    public LinearLayout mRectLay, mLinelay, mTextlay, mQrlay, mOneCodelay, mBitmaplay, mFromlay, mlogoLay;
    public LinearLayout lin_1, lin_2;
    public LinearLayout label_layout, line_layout, text_layout, rectanger_layout, er_layout, yi_layout, logo_layout, imag_layout, form_layout;

    public Bitmap bitmap, qRcodeBitmap, line, table, frame, oneDeCode, allText;

    /**
     * Built in initViews; each loading path in initLabel that keeps the activity open dismisses
     * it.
     */
    public NewProgressDialog newProgressDialog;
    /**
     * Both are set in initTools.
     */
    ViewPager viewPager = null;
    PagerAdapter pagerAdapter = null;

    /**
     * Hash of the label JSON taken right after a hist, share or cloud load; it stays "" for the
     * other paths.
     */
    public String labelMD5 = "";
    /**
     * Bottom dialog built by initNewLabelDialog; while it is showing, both back handlers finish
     * the activity without comparing hashes.
     */
    public Dialog newDialog = null;
    /**
     * Always one of 0, 90, 180 or 270 degrees; the rotate button cycles it.
     */
    public int rotateNum = 0;

    /**
     * Shared listener for the save, share, print and multi-select buttons and for every tool pager
     * button; viewIZMClick decides the action from the view.
     */
    @Override
    public void onClick(View v) {
        _viewClick.click(v);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_izm;
    }

    @Override
    protected void initViews() {
        Log.d("yu_Canvas\u6587\u672c1",String.valueOf("initViews"));

        // With "to" set to "print", PrintActivity starts at once with the "content" extra as its
        // "label", while setup here continues; in the hist/share path the posted runnable later
        // finishes this activity for the same extra.
        String strto = getIntent().getStringExtra("to");
        if (strto != null && strto.equals("print")){
            Intent intent=new Intent(NewIZMActivity.this,PrintActivity.class);
            intent.putExtra("label", getIntent().getStringExtra("content"));
            startActivity(intent);
        }

        Log.d("yu_","content");
        Log.d("yu_","\u6807\u7b7e\u7f16\u8f9151");
        // An empty VmPolicy replaces the current one, so none of the VM-level StrictMode checks
        // stay active, including the file URI exposure check that Android enables from API 24.
        if(Build.VERSION.SDK_INT>=24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Progress dialog with a fixed message.
        newProgressDialog = new NewProgressDialog(this,"\u6b63\u5728\u52a0\u8f7d...");

        // initNewLabelDialog must run before initLabel, which can show newDialog; the back icon
        // listener from initSettings also reads newDialog.
        initNewLabelDialog();
        initSettings();
        initTools();
        newizm_bottom_element_attributes = (LinearLayout) findViewById(R.id.newizm_bottom_element_attributes);
        newizm_bottom_tools = (LinearLayout) findViewById(R.id.newizm_bottom_tools);
        newlabel_postion_change = (LinearLayout) findViewById(R.id.newlabel_postion_change);
        newlabel_align_mode = (LinearLayout) findViewById(R.id.newlabel_align_mode);

        // The helpers must exist before initLabel, which reads _drawArea.dragView and calls
        // _viewClick.createNewLabel.
        _newform = new NewIZMForm(this);
        _viewClick = new viewIZMClick(this);
        _drawArea = new drawIZMArea(this);
        _viewAttributes = new viewIZMAttributes(this);
        initLabel();

        findViewById(R.id.btn_savelabel).setOnClickListener(this); // save label
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_printlabel).setOnClickListener(this);
        findViewById(R.id.multselect).setOnClickListener(this);

        // text input area
        ll_input_content = (LinearLayout) findViewById(R.id.ll_input_content);
        ll_bottom_toolcontent = (LinearLayout) findViewById(R.id.ll_bottom_toolcontent);

    }

    // collapse the input area
    public void hideEditText(){
        // hide the soft keyboard
        InputMethodManager inputManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard using the input area's window token before that area is hidden.
        inputManager.hideSoftInputFromWindow(ll_input_content.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        // hide the input area
        ll_input_content.setVisibility(View.GONE);
        // The bottom tool content only becomes visible again 100 ms after the input area goes
        // GONE.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ll_bottom_toolcontent.setVisibility(View.VISIBLE);
            }
        }, 100);
    }


    /**
     * Loads the label depending on where the activity was opened from.
     */
    void initLabel() {
        // Four cases by the "from" extra: missing or empty shows the new-label dialog after 100
        // ms; "hist" and "share" parse a label from JSON; "clound" builds one from separate
        // extras; any other value shows the dialog at once.
        Handler handler = new Handler();

        Intent intent = getIntent();
        String fromMode = intent.getStringExtra("from");
        if (fromMode == null || fromMode.length() == 0) {
            // The dialog shows and the progress dialog is dismissed in a task posted 100 ms later,
            // not during initViews.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    newDialog.show();
                    newProgressDialog.dismiss();
                }
            }, 100);
            return;
        } else if (fromMode.equals("hist") || fromMode.equals("share")) {
            final String finalFromMode = fromMode;
            final Intent finalIntent = intent;
            new label("\u65b0\u5efa\u6807\u7b7e", 100.0F, 100.0F);
            label lb;
            if (fromMode.equals("hist")) {
                intent.getStringExtra("id");
                // A history label arrives as plain JSON in the "content" extra and is parsed
                // against the current dragView.
                String labelJson = getIntent().getStringExtra("content");
                lb = Util.convertJson2Label(this, labelJson, this._drawArea.dragView);
            } else {
                try {
                    // A shared label arrives DES-encrypted in the "label" extra; a null parse
                    // result or any exception while decrypting or parsing shows a toast, finishes
                    // the activity and returns before anything is posted.
                    String buyurl = intent.getStringExtra("buyurl");
                    String dcode = intent.getStringExtra("dcode");
                    String labelJson = intent.getStringExtra("label");
                    labelJson = EncrypDES.decrypt("DES_KEY_PLACEHOLDER", labelJson);

                    lb = Util.convertJson2Label(this, labelJson, this._drawArea.dragView);
                    if (lb == null) {
                        Toast.makeText(this, "\u6807\u7b7e\u683c\u5f0f\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
                        this.finish();
                        return;
                    }
                    // A label file opened from another app (MainActivity's shareIZM) comes
                    // without these extras: it keeps its own.
                    if (dcode != null) lb.DeviceCode = dcode;
                    if (buyurl != null) lb.BuyUrl = buyurl;
                } catch (Exception ec) {
                    ec.printStackTrace();
                    Toast.makeText(this, "\u6807\u7b7e\u683c\u5f0f\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
                    this.finish();
                    return;
                }
            }
            // A shared import always gets a fresh random UUID as LabelId, replacing the id carried
            // in its JSON.
            if (fromMode.equals("share")) {
                lb.LabelId = UUID.randomUUID().toString();
            }
            final label finalLb = lb;

            // Runs 50 ms later and takes one of two routes depending on whether _drawArea already
            // has a dragView at that point.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With an existing dragView, the label is attached first, then
                    // createNewLabel(false, "") runs, the Excel data source is read from
                    // DataSourcePath, and the background is decoded only when backGroundImageUrl
                    // is non-empty, before a redraw.
                    if (_drawArea.dragView != null) {
                        _drawArea.dragView.lb = finalLb;
                        _viewClick.createNewLabel(false, "");
                        ExcelUtil eu = new ExcelUtil();
                        _drawArea.dragView.excelDataSource = eu.readExcel(finalLb.DataSourcePath);
                        Bitmap btp;
                        if (finalLb.backGroundImageUrl.length() > 0) {
                            btp = BitmapUtils.base64ToBitmap(finalLb.backGroundImageUrl);
                            _drawArea.dragView.currentLabelImage = btp;
                        }
                        _drawArea.dragView.invalidate();
                    } else {
                        // Without a dragView, the new-label dialog shows and createNewLabel runs
                        // with the from mode; the frame is set with true from the parsed label's
                        // size before the label is attached, then again with false from the
                        // attached label's size.
                        newDialog.show();

                        _viewClick.createNewLabel(true, finalFromMode);
                        if (finalLb != null) {
                            _drawArea.setDrawAreaFrame(true, new Point(), finalLb.Width, finalLb.Height);

                            _drawArea.dragView.lb = finalLb;
                            Bitmap btp;
                            if (finalLb.backGroundImageUrl.length() > 0) {
                                btp = BitmapUtils.base64ToBitmap(finalLb.backGroundImageUrl);
                                _drawArea.dragView.currentLabelImage = btp;
                            }
                            ExcelUtil eu = new ExcelUtil();
                            _drawArea.dragView.excelDataSource = eu.readExcel(finalLb.DataSourcePath);

                            _drawArea.setDrawAreaFrame(false, new Point(), _drawArea.dragView.lb.Width, _drawArea.dragView.lb.Height);
                            _drawArea.dragView.invalidate();
                        }
                    }
                    newProgressDialog.dismiss();

                    // opened for the direct print screen, which has the label
                    String strto = finalIntent.getStringExtra("to");
                    if (strto !=null && strto.equals("print")) {
                        NewIZMActivity.this.finish();
                    }

                    // The undo baseline (index 0) and labelMD5 are both taken after checkFonts, so
                    // any change checkFonts makes to the label is part of the unchanged state, and
                    // an unedited label closes without BackDialog.
                    try {
                        Util.checkFonts(NewIZMActivity.this, _drawArea.dragView.lb);

                        _drawArea.saveRevoke(_drawArea.dragView.lb.clone(), 0);
                        String json = Util.convertLabel2Json2(_drawArea.dragView.lb);
                        labelMD5 = AppUtil.MD5(json);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }, 50);

        } else if (fromMode.equals("clound")) {
            // Every numeric extra defaults to 0 when it is missing, so a missing Width or Height
            // gives a zero-sized frame.
            final Handler cloudHandler = new Handler();
            final int Direct = intent.getIntExtra("Direct", 0);
            final float sHeight = intent.getFloatExtra("Height", 0);
            final int Density = intent.getIntExtra("Density", 0);
            final int Gaptype = intent.getIntExtra("Gaptype", 0);
            final float sWidth = intent.getFloatExtra("Width", 0);
            final int Quantity = intent.getIntExtra("Quantity", 0);
            final int Speed = intent.getIntExtra("Speed", 0);
            final String buy = intent.getStringExtra("buyurl");
            final String dcode = intent.getStringExtra("dcode");
            final String labelName = intent.getStringExtra("Name");
            // Decoded once up front; the same base64 text is also stored as backGroundImageUrl
            // further down, so the image is kept with the label.
            final Bitmap bmp = BitmapUtils.base64ToBitmap(intent.getStringExtra("bmp"));
            Runnable r = new Runnable() {

                @Override
                public void run() {

                    newDialog.show();

                    _viewClick.createNewLabel(true, "cloudlabel");
                    _drawArea.setDrawAreaFrame(true, new Point(), sWidth, sHeight);

                    _drawArea.dragView.lb.LabelName = labelName;
                    _drawArea.dragView.lb.DeviceCode = dcode;
                    _drawArea.dragView.lb.BuyUrl = buy;
                    _drawArea.dragView.lb.Printinfo.PrintQuantity = Quantity;
                    // Only Direct values 0 to 3 are copied; any other value, for example 5, leaves
                    // PrintDirect as createNewLabel set it.
                    switch (Direct) {
                        case 0:
                            _drawArea.dragView.lb.Printinfo.PrintDirect = 0;
                            break;
                        case 1:
                            _drawArea.dragView.lb.Printinfo.PrintDirect = 1;
                            break;
                        case 2:
                            _drawArea.dragView.lb.Printinfo.PrintDirect = 2;
                            break;
                        case 3:
                            _drawArea.dragView.lb.Printinfo.PrintDirect = 3;
                            break;
                    }

                    // The extras map by position: Gaptype to PageType, Density to PrintDestiny and
                    // Speed to PrintSpeed.
                    _drawArea.dragView.lb.Printinfo.PageType = Gaptype;
                    _drawArea.dragView.lb.Printinfo.PrintDestiny = Density;
                    _drawArea.dragView.lb.Printinfo.PrintSpeed = Speed;
                    _drawArea.dragView.lb.backGroundImageUrl = intent.getStringExtra("bmp");
                    _drawArea.dragView.currentLabelImage = bmp;
                    _drawArea.dragView.invalidate();

                    newProgressDialog.dismiss();

                    // Same ordering as the hist/share path: fonts are checked first, then the undo
                    // baseline and the hash are taken.
                    try {
                        Util.checkFonts(NewIZMActivity.this, _drawArea.dragView.lb);

                        _drawArea.saveRevoke(_drawArea.dragView.lb.clone(), 0);
                        String json = Util.convertLabel2Json2(_drawArea.dragView.lb);
                        labelMD5 = AppUtil.MD5(json);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Posted 50 ms later, like the hist/share load, rather than run during initViews.
            cloudHandler.postDelayed(r, 50);
        } else {
            // An unrecognised from mode shows the dialog and dismisses the progress dialog at
            // once, with no delay.
            newDialog.show();
            newProgressDialog.dismiss();
        }
    }

    /**
     * Back key: only asks for confirmation when the label has changed.
     */
    @Override
    public void onBackPressed() {
        // With the new-label dialog hidden, the current label is hashed and compared with
        // labelMD5. For example, a history label opened and left unedited hashes the same and
        // simply closes, while any edit changes the hash and opens BackDialog with the drag view.
        if (!newDialog.isShowing()) {
            try {
                String json = Util.convertLabel2Json2(_drawArea.dragView.lb);
                json = AppUtil.MD5(json);
                if (labelMD5.equals(json)) {
                    this.finish();
                    return;
                }

                BackDialog.Builder builder = new BackDialog.Builder(
                        NewIZMActivity.this, _drawArea.dragView);
                BackDialog backDialog = builder.create();
                backDialog.show();
            } catch (Exception ex) {
                // Any failure while hashing or building the dialog is logged and the activity
                // stays open.
                Log.e("\u9000\u51fa\u7f16\u8f91", ex.getMessage());
            }
        } else {
            this.finish();
        }
    }

    /**
     * Builds the new-label dialog with the bottom dialog layout, pinned to the bottom at full
     * width and content height with no window background.
     */
    void initNewLabelDialog() {
        viewNewLabel = View.inflate(this, R.layout.acnew_label_bottomdialog,
                null);
        newDialog = new Dialog(this);
        newDialog.setContentView(viewNewLabel);
        Window window = newDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog.
        newDialog.setCancelable(false);

    }

    void initSettings() {

        super.setTranslucent(R.id.home_new);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("\u6807\u7b7e\u7f16\u8f91");
        Log.d("yu_","\u6807\u7b7e\u7f16\u8f913");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same hash comparison as onBackPressed, but failures here are swallowed without
                // logging.
                if (!newDialog.isShowing()) {
                    try {
                        String json = Util.convertLabel2Json2(_drawArea.dragView.lb);
                        json = AppUtil.MD5(json);
                        if (labelMD5.equals(json)) {
                            finish();
                            return;
                        }
                        BackDialog.Builder builder = new BackDialog.Builder(NewIZMActivity.this, _drawArea.dragView);
                        BackDialog backDialog = builder.create();
                        backDialog.show();
                    } catch (Exception exx) {

                    }
                } else {
                    finish();
                }
            }
        });
        View imgView = findViewById(R.id.img_setting);
        imgView.setVisibility(View.VISIBLE);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("yu_122","\u6807\u7b7e\u7f16\u8f914");
                Intent intent = new Intent(NewIZMActivity.this,
                        LabelSuActivity.class);
                // The settings result returns with request code 1680 through onActivityResult to
                // activityResult.
                startActivityForResult(intent, 1680);
            }
        });

        // toggles the top slide panel
        View reductionView = findViewById(R.id.reduction);
        reductionView.setVisibility(View.VISIBLE);
        reductionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggles top_slide between VISIBLE and GONE on each press.
                LinearLayout imgView = (LinearLayout) findViewById(R.id.top_slide);
                if (imgView.getVisibility() == View.VISIBLE){
                    imgView.setVisibility(View.GONE);
                }
                else {
                    imgView.setVisibility(View.VISIBLE);
                }
            }
        });

        // rotates the canvas in 90 degree steps
        View rotate = findViewById(R.id.rotate);
        rotate.setVisibility(View.VISIBLE);
        rotate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LinearLayout imgView = (LinearLayout) findViewById(R.id.iscroll_view);
                // Steps 0, 90, 180, 270 and back to 0; for example, a press at 270 resets to 0
                // rather than going to 360.
                if (rotateNum == 270){
                    rotateNum = 0;
                }
                else{
                    rotateNum = rotateNum + 90;
                }
                imgView.setRotation(rotateNum);
            }
        });

    }

    void initTools() {
        acnew_NewLinearLayout = (NewLinearLayout) findViewById(R.id.acnew_NewLinearLayout);
        new_menu_bottom = findViewById(R.id.new_menu_bottom);
        new_activity_bottom_tools = findViewById(R.id.new_activity_bottom_tools);
        acnew_image_hidetools = (ImageView) findViewById(R.id.acnew_image_hidetools); // shows or hides the bottom tools
        acnew_image_hidetools.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageView acnew_image_hidetools = (ImageView) view;
                View new_activity_bottom_tools = findViewById(R.id.new_activity_bottom_tools);
                // isShown is true only when the view and all its ancestors are visible and
                // attached, so if a parent is hidden the tools are set VISIBLE. The icon is
                // swapped to match the new state.
                boolean bshown = new_activity_bottom_tools.isShown();
                if (bshown) {
                    new_activity_bottom_tools.setVisibility(View.GONE);
                    acnew_image_hidetools.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shuangjiantouxia3x1));
                } else {
                    new_activity_bottom_tools.setVisibility(View.VISIBLE);
                    acnew_image_hidetools.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shuangjiantouxia3x));
                }
            }
        });

        // Two fixed pages, each inflated on demand with its buttons wired to this activity; the
        // inflated view doubles as the page key, so isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {

                return view == (View) object;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                if (position == 0) {
                    view = View.inflate(NewIZMActivity.this, R.layout.layout_newbottom_tools_1, null);
                    view.findViewById(R.id.btnB1D).setOnClickListener(NewIZMActivity.this);
                    Log.d("yu_Canvas\u6587\u672c2",String.valueOf("initViews"));

                    view.findViewById(R.id.btnTxT).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnB2D).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnIMG).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnTable).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnScan).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnSeq).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnLogo).setOnClickListener(NewIZMActivity.this);

                } else {
                    view = View.inflate(NewIZMActivity.this, R.layout.layout_newbottom_tools_2, null);
                    view.findViewById(R.id.btnExcel).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnDatetime).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnRect).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnLine).setOnClickListener(NewIZMActivity.this);
                    view.findViewById(R.id.btnRead).setOnClickListener(NewIZMActivity.this);
                }
                container.addView(view);
                return view;
            }

        };
        viewPager = (ViewPager) findViewById(R.id.viewpager_newbottomtools);
        viewPager.setAdapter(pagerAdapter);
        // page indicator
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // The indicator layout's first two children stand for pages 0 and 1; the selected
                // page's dot gets the selected drawable and the other gets the plain one.
                LinearLayout layout = (LinearLayout) findViewById(R.id.viewpager_newbottomtools_ovel);
                mContext.getResources();
                if (position == 0) {
                    layout.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.new_viewpager_oval_selected));
                    layout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.new_viewpager_oval));
                } else {
                    layout.getChildAt(0).setBackground(getResources().getDrawable(R.drawable.new_viewpager_oval));
                    layout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.new_viewpager_oval_selected));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A new activityResult is made for each result, so nothing kept in this activity carries
        // one between results.
        activityResult aResult = new activityResult(this);
        aResult.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only forwards to the framework; no reentry handling of its own.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

    }

    /**
     * Adds nothing beyond the framework's onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
