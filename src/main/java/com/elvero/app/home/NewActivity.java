/*
 * Runs the label design screen: it wires the toolbar buttons and a tabbed command grid, and hands
 * most work to helper objects that are each built with this activity. The "from" extra picks how
 * the canvas starts: a blank label, a saved label rebuilt from JSON ("hist"), or a label built
 * from print settings and a base64 background ("clound"). Each start is posted to a Handler with a
 * short delay and works on the static drawArea.dragView. Grid taps are routed by the tab flag that
 * onCheckedChanged last set. Results from the scanner, form editors, font and file pickers,
 * camera/crop flow and logo picker come back through onActivityResult, which adds elements to
 * dragView, pushes snapshots onto drawArea.revokeList or passes values to the helpers.
 */
package com.elvero.app.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.SettingAdapter;
import com.elvero.app.dialog.BackDialog;
import com.elvero.app.dialog.ZxingHintDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.newlabel.NewForm;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.home.newlabel.drawArea;
import com.elvero.app.home.newlabel.initView;
import com.elvero.app.home.newlabel.viewAttributes;
import com.elvero.app.home.newlabel.viewClick;
import com.elvero.app.second.LogoActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.GrideviewList;
import com.elvero.app.uitls.TakePhotoUtil;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.txtelement;
import com.elvero.app.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Handles three kinds of events: onClick sends every click to _viewClick, onCheckedChanged reacts
 * to the tab radio group, and onItemClick reacts to taps in the command grid.
 */
public class NewActivity extends BaseActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{
    public final String TAG="NewActivity";

    public TextView title;

    public TextView width, height, mWidth, mX, mY, mHeight, mPointX, mPointY;
    public LinearLayout lin_1;
    public LinearLayout lin_2;
    public RelativeLayout top1, top2;

    public ImageView multselect;
    public FrameLayout fa_tab;
    public GridView gv_tab;


    /**
     * Type codes passed to _drawArea.addSingleView to choose which kind of element to add, running
     * from TEXT = 1 to LOGO = 8; BITMAP and LOGO are passed together with a ready bitmap.
     */
    public int TEXT = 1, ONECODE = 2, QRCODE = 3, BITMAP = 4, FRAME = 5, LINE = 6, CACENG = 7, LOGO = 8;

    public int code = -1;

    public Stack<View> mStack = new Stack<View>();


    //导入图像
    public Bitmap bitmap,qRcodeBitmap,frame,oneDeCode,line,table,allText;

    public View layout;


    public LinearLayout text_layout,yi_layout,er_layout,imag_layout,form_layout,line_layout,rectanger_layout,datasourceselect,logo_layout;

    public RadioButton tab2_bt;

    //tab1的子View
    public LinearLayout label_layout;

    /**
     * onCheckedChanged sets exactly one of these to true when a known tab is checked; onItemClick
     * tests them in order tab_1 to tab_4, so while all are false a grid tap does nothing.
     */
    public boolean tab_1,tab_2,tab_3,tab_4;

    /**
     * Extra key sent with the value 1 when LogoActivity is started from the insert tab.
     */
    public static final String LOGOA_CODE="LOGOACTIVITY";


    /**
     * Request codes for startActivityForResult. They share one number space with the literal codes
     * in onActivityResult (1000, 1001, 1002, 10011, 1234, 2345, 3456, 6789, 8888, 9999), so a new
     * code must not reuse any of those values.
     */
    public static final int CAPTUREACTIVITY = 0x00000011;
    public static final int LOGOACTIVITY=0x00000012;
    public static final int NEWACTIVITY_HEIGHT = 0x00000001;
    public static final int NEWACTIVITY_NAME = 0x00000002;
    public static final int NEWACTIVITY_WIDTH = 0x00000003;
    public static final int ATTR_TEXT_ROW_SPACE = 0x00000013;
    public static final int ATTR_TEXT_CONTENT = 0x00000014;
    public static final int ATTR_TEXT_FONT_SELECT = 0x00000015;
    public static final int ATTR_B1D_FONT_SELECT = 0x00000016;
    public LinearLayout mTextlay,mOneCodelay,mQrlay,mBitmaplay,mFromlay,mLinelay,mRectLay,mlogoLay;

    /**
     * Helper objects created in initViews, each with a reference to this activity; the delayed
     * start-up runnables and the result handlers call into them, so they must exist before any of
     * that runs.
     */
    public NewForm _newform;
    public viewClick _viewClick;
    public initView _initView;
    public drawArea _drawArea;
    public viewAttributes _viewAttributes;
    public SettingAdapter mAdapter;

    public TextView heightText,widthText,heightLine,widthLine,heightQr,widthQr,heightBitmap,widthBitmap;
    public TextView mXLine,mYLine,heightLogo,mXLogo,mYLogo,widthLogo,heightRecy,widthRecy,mXQr,mYQr,mXText,mYText,mXRecy,mYRecy,mXBitmap,mYBitmap;

    @Override
    protected int getLayoutResID() {
        // Supplies the content layout that the base class inflates for this screen.
        return R.layout.activity_new;
    }

    @Override
    protected void initViews() {
        // The helpers are constructed before setInitControl and before any runnable is posted,
        // because those runnables call _viewClick and _drawArea.
        Log.d(TAG, "initViews: ");
        super.setTranslucent(R.id.home_new);
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom1));
        back.setOnClickListener(this);

        _newform = new NewForm(this);
        _viewClick = new viewClick(this);
        _initView = new initView(this);
        _drawArea = new drawArea(this);
        _viewAttributes = new viewAttributes(this);

        setInitControl();

        // A Handler made with no looper argument uses the looper of the thread that creates it, so
        // the posted runnables run on that thread after initViews has returned.
        Handler handler = new Handler();


        final Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // With no "from" extra, a blank label is started after 100 ms, but only if
        // drawArea.dragView already exists at that moment; if it is still null, nothing is
        // created.
        if(from==null || from.length()==0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(drawArea.dragView!=null) {
                        _viewClick.createNewLabel( false);
                    }
                }
            }, 100);

        }
        else {
            // "hist" reopens a saved label. The JSON in the "content" extra is turned into a label
            // right away, and the canvas work is deferred by 50 ms.
            if(from.equals("hist")) {
                intent.getStringExtra("id");
                String content =getIntent().getStringExtra("content");

                label lb  = Util.convertJson2Label(this,content,null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The order differs by branch. With no dragView, createNewLabel(true) runs
                        // first, the frame is sized from lb.Width and lb.Height, and then the
                        // loaded label is assigned. With an existing dragView, the label is
                        // assigned first and createNewLabel(false) runs afterwards.
                        if(drawArea.dragView==null) {
                            _viewClick.createNewLabel(true);
                            _drawArea.setDrawAreaFrame(true, new Point(), lb.Width, lb.Height);
                            drawArea.dragView.lb = lb;
                            // backGroundImageUrl holds base64 image data. When it is non-empty it
                            // is decoded into currentLabelImage; when it is empty, no background
                            // bitmap is set.
                            if (lb.backGroundImageUrl.length() > 0) {
                                Bitmap tmp = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
                                drawArea.dragView.currentLabelImage = tmp;
                            }
                            drawArea.dragView.invalidate();
                        }
                        else {
                            drawArea.dragView.lb = lb;
                            _viewClick.createNewLabel(false);
                            if (lb.backGroundImageUrl.length() > 0) {
                                Bitmap tmp = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
                                drawArea.dragView.currentLabelImage = tmp;
                            }
                            drawArea.dragView.invalidate();
                        }
                        // When "to" is "print", PrintActivity opens only after the label has been
                        // loaded into dragView, and this screen finishes.
                        String to = intent.getStringExtra("to");
                        if(to!=null && to.equals("print")) {
                            startActivity(new Intent(NewActivity.this,PrintActivity.class));
                            finish();
                        }
                    }
                },50);
            }
            else if(from.equals("clound")) {
                // "clound" builds a label from separate print settings. Any int or float extra
                // that is missing reads as 0.
                final int Density = intent.getIntExtra("Density",0);
                final int Direct = intent.getIntExtra("Direct",0) ;
                final int Gaptype = intent.getIntExtra("Gaptype",0) ;
                final float sHeight = intent.getFloatExtra("Height",0);
                final float sWidth = intent.getFloatExtra("Width",0);
                final int Quantity = intent.getIntExtra("Quantity",0);
                final int Speed = intent.getIntExtra("Speed",0);
                final String Name = intent.getStringExtra("Name");
                final Bitmap bmp = BitmapUtils.base64ToBitmap(intent.getStringExtra("bmp"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The frame is sized from the received width and height before any
                        // Printinfo field is written.
                        _viewClick.createNewLabel(true);
                        _drawArea.setDrawAreaFrame(true, new Point(), sWidth, sHeight);
                        drawArea.dragView.lb.LabelName = Name;
                        drawArea.dragView.lb.Printinfo.PrintQuantity = Quantity;
                        // Maps the direction in degrees to an index: 0 gives 0, 90 gives 1, 180
                        // gives 2 and 270 gives 3; for example, Direct = 180 stores PrintDirect =
                        // 2. Any other angle leaves PrintDirect unchanged.
                        switch (Direct) {
                            case 0:
                                drawArea.dragView.lb.Printinfo.PrintDirect = 0;
                                break;
                            case 90:
                                drawArea.dragView.lb.Printinfo.PrintDirect = 1;
                                break;
                            case 180:
                                drawArea.dragView.lb.Printinfo.PrintDirect = 2;
                                break;
                            case 270:
                                drawArea.dragView.lb.Printinfo.PrintDirect = 3;
                                break;
                            default:
                                break;
                        }
                        drawArea.dragView.lb.Printinfo.PageType = Gaptype;
                        drawArea.dragView.lb.Printinfo.PrintDestiny = Density;
                        drawArea.dragView.lb.Printinfo.PrintSpeed = Speed;
                        // The raw base64 string is kept as backGroundImageUrl, the same field the
                        // "hist" path decodes, while the decoded bmp is what is shown right away.
                        drawArea.dragView.lb.backGroundImageUrl = intent.getStringExtra("bmp");
                        drawArea.dragView.currentLabelImage = bmp;
                        drawArea.dragView.invalidate();
                    }
                },50);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the direction radio group with the label by using PrintDirect as a child index;
        // PrintDirect 2 checks the third child. This relies on PrintDirect staying within 0..3,
        // the range the "clound" mapping produces.
        if(_viewAttributes!=null && _viewAttributes.labelAttr!=null && _viewAttributes.labelAttr.radioGroupDirection!=null && drawArea.dragView!=null) {
            _viewAttributes.labelAttr.radioGroupDirection.check(_viewAttributes.labelAttr.radioGroupDirection.getChildAt(drawArea.dragView.lb.Printinfo.PrintDirect).getId());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Looks up the toolbar image buttons and sends their clicks to onClick. A touch listener on
     * four of them swaps in the pressed drawable on ACTION_DOWN and the normal one on ACTION_UP.
     */
    public void setInitControl() {

        multselect = (ImageView) findViewById(R.id.topiv_multselect);
        final ImageView deleate = (ImageView) findViewById(R.id.topiv_delete);
        final ImageView pringt = (ImageView) findViewById(R.id.topiv_print);
        final ImageView  redo= (ImageView) findViewById(R.id.topiv_redo);
        final ImageView revoke= (ImageView) findViewById(R.id.topiv_revoke);

        multselect.setOnClickListener(this);
        deleate.setOnClickListener(this);
        deleate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        deleate.setImageResource(R.drawable.delete_button_c);
                        break;
                    case MotionEvent.ACTION_UP:
                        deleate.setImageResource(R.drawable.delete_button_n);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view still processes the tap
                // and the click listener fires after the image swap.
                return false;
            }
        });
        pringt.setOnClickListener(this);
        pringt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pringt.setImageResource(R.drawable.print_button_c);
                        break;
                    case MotionEvent.ACTION_UP:
                        pringt.setImageResource(R.drawable.print_button_n);
                        break;
                }
                return false;
            }
        });
        redo.setOnClickListener(this);
        redo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        redo.setImageResource(R.drawable.redo_buton_c);
                        break;
                    case MotionEvent.ACTION_UP:
                        redo.setImageResource(R.drawable.redo_buton_n);
                        break;
                }
                return false;
            }
        });
        revoke.setOnClickListener(this);
        revoke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        revoke.setImageResource(R.drawable.revoke_button_c);
                        break;
                    case MotionEvent.ACTION_UP:
                        revoke.setImageResource(R.drawable.revoke_button_n);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // When lin_2 is visible, Back shows BackDialog instead of leaving. Grid item 0 on the
        // first tab hides lin_2, so after that Back finishes the activity directly.
        if(lin_2.getVisibility()==View.VISIBLE) {
            //显示是否保存对话框
            BackDialog dialog = new BackDialog.Builder(NewActivity.this,null).create();
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click, including the back row and the toolbar buttons, goes to the same
        // _viewClick.click dispatcher.
        _viewClick.click(v);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Both switches below test the same requestCode one
        // after another, and super is called for every result.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case CAPTUREACTIVITY:
                    // The scanned text goes into a dialog that offers three choices: 1 makes a
                    // text element, 2 makes a 1D barcode and 3 makes a QR element.
                    final String scanResult = data.getExtras().getString("result");
                    final ZxingHintDialog zxingHintDialog = new ZxingHintDialog();
                    zxingHintDialog.setContent(scanResult);
                    zxingHintDialog.setOnHintDialogListener(new ZxingHintDialog.OnHintDialogListener() {
                        @Override
                        public void generate(int code) {
                            // On a locked label (isLock == 1) the choice is ignored and the dialog
                            // stays open.
                            if(drawArea.dragView.lb.isLock == 1){
                                return;
                            }
                            //取消选择所有子View
                            _drawArea.unselectedAllView();
                            try {
                                // The label state before the change is pushed onto revokeList, and
                                // the state after the element is added is pushed again below. If
                                // clone fails, the error is only logged and the element is still
                                // added.
                                drawArea.revokeList.add(drawArea.dragView.lb.clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            element el = null;
                            switch(code){
                                case 1:
                                    el = new txtelement(NewActivity.this,scanResult,200,50,null);
                                    _viewAttributes.textAttributes.bindElement(el);
                                    zxingHintDialog.dismiss();
                                    break;
                                case 2:
                                    // A 1D barcode is allowed only when the dialog content is all
                                    // digits: "12345" passes, while "12a45" shows a toast, leaves
                                    // el null and keeps the dialog open. This branch reads
                                    // getContent(), while the text and QR branches use the
                                    // original scanResult.
                                    Pattern p = Pattern.compile("[0-9]+");
                                    if(!p.matcher(zxingHintDialog.getContent()).matches()) {
                                        Toast.makeText(getApplicationContext(),"不能生成一维码",Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                    else {
                                        Log.d("TAG", "---matches" + zxingHintDialog.getContent());
                                    }
                                    el = new barcode1delement(NewActivity.this,zxingHintDialog.getContent(),300,100,null);
                                    el.setFontSize();
                                    _viewAttributes.b1DAttr.bindElement(el);
                                    zxingHintDialog.dismiss();
                                    break;
                                case 3:
                                    el = new barcode2delement(NewActivity.this, scanResult,
                                            100, 100,100, 100, null);
                                    _viewAttributes.qrCodeAttr.bindElement(el);
                                    zxingHintDialog.dismiss();
                                    break;
                            }
                            // Centres the new element on the page: with a page 600 wide and an
                            // element 300 wide, left = (600 - 300) / 2 = 150, and top is worked
                            // out the same way from the heights.
                            if(el!=null) {
                                int width = _drawArea.mPageFa.getWidth();
                                int height = _drawArea.mPageFa.getHeight();
                                el.left = (width - el.width) / 2.0f;
                                el.top = (height - el.height) / 2.0f;
                                // The label's scale is copied in before init() runs, and the
                                // element is added unselected.
                                el.scale = drawArea.dragView.lb.scale;
                                el.init();
                                el.isselected = false;
                                drawArea.dragView.lb.AddElement("", el);
                                try {
                                    drawArea.revokeList.add(drawArea.dragView.lb.clone());
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                drawArea.dragView.invalidate();
                            }
                        }
                    });
                    zxingHintDialog.show(getFragmentManager(),"ZxingHintDialog");
                    break;
                // Values from the form editors are passed to _newform.setValue keyed by request
                // code. Codes 1234, 2345 and 3456 read the same extras as NAME, WIDTH and HEIGHT
                // but pass their own code, so NewForm receives them under a separate key.
                case NEWACTIVITY_WIDTH:
                    String Width = data.getStringExtra("NEW_WIDTH");
                    _newform.setValue(NEWACTIVITY_WIDTH,Width);
                    break;
                case NEWACTIVITY_NAME:
                    String name = data.getStringExtra("new_name");
                    _newform.setValue(NEWACTIVITY_NAME,name);
                    break;
                case NEWACTIVITY_HEIGHT:
                    String height = data.getStringExtra("new_height");
                    _newform.setValue(NEWACTIVITY_HEIGHT,height);
                    break;
                case 2345:
                    String fwidth = data.getStringExtra("NEW_WIDTH");
                    _newform.setValue(requestCode,fwidth);
                    break;
                case 1234:
                    String fname = data.getStringExtra("new_name");
                    _newform.setValue(requestCode,fname);
                    break;
                case 3456:
                    String fheight = data.getStringExtra("new_height");
                    _newform.setValue(requestCode,fheight);
                    break;
                // The font pickers return a font name and a path, which go to the text or 1D
                // barcode attribute panel depending on which request came back.
                case ATTR_TEXT_FONT_SELECT:
                    String stringnamef = data.getStringExtra("FONT_STRING");
                    String fpath = data.getStringExtra("FONT_PATH");
                    _viewAttributes.textAttributes.refreshFonts(stringnamef, fpath);
                    break;
                case ATTR_B1D_FONT_SELECT:
                    String stringname_b1d = data.getStringExtra("FONT_STRING");
                    String fpath_b1d = data.getStringExtra("FONT_PATH");
                    _viewAttributes.b1DAttr.refreshFonts(stringname_b1d, fpath_b1d);
                    break;
                case 8888:
                    // Both file pickers turn the returned URI into a path with
                    // TakePhotoUtil.getPath: 8888 passes it on as an Excel data source and 9999 as
                    // a background image.
                    String excelPath = TakePhotoUtil.getPath(this,data.getData());
                    _viewAttributes.labelAttr.selectExcelPath(excelPath);
                    break;
                case 9999:
                    String tempUrl = TakePhotoUtil.getPath(this,data.getData());
                    _viewAttributes.labelAttr.changeBKImage(tempUrl);
                    break;
                case 6789:
                    // Save as: the current label is cloned, renamed from the "new_name" extra and
                    // given a fresh random UUID as its id. Elements are deselected before dragView
                    // is captured into a bitmap for saving.
                    String StrHeight = data.getStringExtra("new_name");
                    label newLabel = null;
                    try {
                        newLabel = drawArea.dragView.lb.clone();
                        newLabel.LabelName = StrHeight;
                        newLabel.LabelId = UUID.randomUUID().toString();
                        drawArea.dragView.setUnSelected();
                        Bitmap bmp = AppUtil.getBitmapFromView(drawArea.dragView);
                        // The clone replaces the label on screen only when saveLabel returns true;
                        // otherwise the editor keeps the original label with its old name and id.
                        if(Util.saveLabel(NewActivity.this, BitmapUtils.bitmapToBase64(bmp),newLabel)) {
                            //保存成功，就直接使用这个标签
                            drawArea.dragView.lb = newLabel;
                            drawArea.dragView.sendNoitcs(null);
                            drawArea.dragView.invalidate();
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                case LOGOACTIVITY:
                    final String imag = data.getStringExtra("LOGO_IMAG");
                    // Glide's get() blocks until the image is loaded, so the load runs on the io
                    // scheduler. The result comes back on the main thread for addSingleView. On
                    // interruption or load failure, the call returns null and no logo is added.
                    Observable.just(imag)
                            .map(new Func1<String, Bitmap>() {
                                @Override
                                public Bitmap call(String filePath) {
                                    try {
                                        bitmap = Glide.with((Context) mContext)
                                                .load(filePath)
                                                .asBitmap()
                                                .centerCrop()
                                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                                .get();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return null;
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    return bitmap;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Bitmap>() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    if (bitmap != null) {
                                        _drawArea.addSingleView(LOGO, bitmap);
                                    }
                                }
                            });
                    break;
            }
            // Camera and crop flow. 1000 crops the temporary camera photo. 1001 crops a picked
            // file through a file URI, and 10011 does the same through a FileProvider content URI.
            // 1002 loads the cropped result from the temporary crop path and adds it as a BITMAP
            // element.
            switch (requestCode){
                case 1000:
                    Uri imgUrl = TakePhotoUtil.getTempTakePhotoUri(this);
                    TakePhotoUtil.cropImageUri(imgUrl, this);//裁剪下图片
                    break;
                case 1001:
                    String tempUrl = TakePhotoUtil.getPath(this,data.getData());
                    File f = null;
                    // When no path can be resolved, the case breaks without starting a crop.
                    if(tempUrl!=null)
                        f = new File(tempUrl);
                    if(f==null)
                        break;
                    //创建Uri
                    Uri imgUri = Uri.fromFile(f);
                    TakePhotoUtil.cropImageUri(imgUri, this);//裁剪下图片
                    break;
                case 10011:
                    String tempUrlKK = TakePhotoUtil.getPath(this,data.getData());
                    File fKK = null;
                    if(tempUrlKK!=null)
                        fKK = new File(tempUrlKK);
                    if(fKK==null)
                        break;
                    //创建Uri
                    Uri imgUriKK = FileProvider.getUriForFile(this,"com.puty.app.fileprovider",fKK);
                    TakePhotoUtil.cropImageUri(imgUriKK, this);//裁剪下图片
                    break;
                case 1002:
                    Bitmap bitmap =TakePhotoUtil.getBitmaoFromSd(TakePhotoUtil.getTempCropUri(this).getPath());
                    _drawArea.addSingleView(BITMAP,bitmap);
                    break;
            }
            }
        // Runs for every result, including those with a resultCode other than RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Sets one tab flag and shows or hides the grid. Tabs 1, 2 and 4 reload the adapter with
        // their own icons, titles and group number (1, 2, 3), and only tab 4 passes true as the
        // third argument. Tab 3 hides the grid.
        switch (checkId){
            case R.id.tab_1:
                tab_1=true;
                tab_2=false;
                tab_3=false;
                tab_4=false;
                if(fa_tab !=null) {

                    fa_tab.setVisibility(View.VISIBLE);
                    mAdapter.setList(GrideviewList.getTableLabelImgs(), GrideviewList.getTabLabelTitles(), false,1);
                }
                break;
            case R.id.tab_2:
                tab_1=false;
                tab_2=true;
                tab_3=false;
                tab_4=false;
                fa_tab.setVisibility(View.VISIBLE);
                mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(), false,2);
                break;
            case R.id.tab_3:
                tab_3=true;
                tab_1=false;
                tab_2=false;
                tab_4=false;
                fa_tab.setVisibility(View.GONE);

                break;
            case R.id.tab_4:
                tab_4=true;
                tab_1=false;
                tab_2=false;
                tab_3=false;
                fa_tab.setVisibility(View.VISIBLE);
                mAdapter.setList(GrideviewList.getTabAlignedlImgs(), GrideviewList.getTabAlignedTitels(), true,3);

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i means something different on each tab, so the same cell index starts a
        // different action depending on which flag is set.
        if (tab_1) {
            switch (i) {
                case 0:// 新建
                    // Suggests a name by appending the count from SqliteHelper.GetCount() to the
                    // "new" string; a count of 5 gives that string followed by "5". It then shows
                    // the lin_1/top1 pair and hides the lin_2/top2 pair.
                    int count = SqliteHelper.GetCount();
                    _newform.mNameTv.setText(getString(R.string.tv_name_new) + String.valueOf(count));
                    lin_1.setVisibility(View.VISIBLE);
                    lin_2.setVisibility(View.GONE);
                    top1.setVisibility(View.VISIBLE);
                    top2.setVisibility(View.GONE);
                    break;
                case 1:// label
                    Log.d(TAG, "onItemClick: 2");
                    Intent i2 = new Intent(NewActivity.this,LabelActivity.class);
                    startActivity(i2);
                    finish();
                    break;
                case 2:// save
                    // Save deselects the elements, captures dragView as a bitmap and stores it as
                    // base64 with the current label; the result of saveLabel is not checked here.
                    drawArea.dragView.setUnSelected();
                    Bitmap bmp = AppUtil.getBitmapFromView(drawArea.dragView);
                    Util.saveLabel(NewActivity.this,BitmapUtils.bitmapToBase64(bmp),drawArea.dragView.lb);
                    break;
                case 3:// save as
                    Util.saveAsLabel(this);
                    break;
                case 4:
                    try {
                        _drawArea.copyView();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    _drawArea.munSelectView();
                    break;
                case 6:
                    Intent i2history = new Intent(NewActivity.this,HistoryActivity.class);
                    startActivity(i2history);
                    finish();
                    break;
                case 7:
                    // On API 19 and later, the camera permission is requested through the base
                    // class and the scanner opens only when it is granted; on older versions the
                    // scanner opens directly. Both paths return under CAPTUREACTIVITY.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String permission = Manifest.permission.CAMERA;
                        requestPermission(permission, new OnRequestPermissionListener() {
                            @Override
                            public void onCompleted(boolean isSuccess) {
                                if(isSuccess) {
                                    startActivityForResult(new Intent(NewActivity.this,CaptureActivity.class),CAPTUREACTIVITY);
                                }
                            }
                        });
                    }
                    else {
                        startActivityForResult(new Intent(NewActivity.this,CaptureActivity.class),CAPTUREACTIVITY);
                    }
                    break;
            }

        }
        else if (tab_2) {
            UUID.randomUUID().toString();
            // Each insert item shows its own settings panel and adds a default element of the
            // matching type. The image item adds nothing here and opens the album instead, and the
            // logo item adds its element only when LogoActivity returns.
            switch (i) {
                case 0:// 文本
                    Log.d("yu_Canvas2", String.valueOf("文本"));
                    // The panel is made visible and then passed to the activity's own
                    // setVisibility(View) overload, which hides the other seven panels by matching
                    // the view id.
                    mTextlay.setVisibility(View.VISIBLE);
                    setVisibility(mTextlay);
                    _drawArea.addSingleView(TEXT,null);
                    break;
                case 1:// 一维码
                    mOneCodelay.setVisibility(View.VISIBLE);
                    setVisibility(mOneCodelay);
                    _drawArea.addSingleView(ONECODE, null);

                    break;
                case 2:// 二维码
                    mQrlay.setVisibility(View.VISIBLE);
                    setVisibility(mQrlay);
                    _drawArea.addSingleView(QRCODE, null);

                    break;
                case 3:// 图片设置

                    mBitmaplay.setVisibility(View.VISIBLE);
                    setVisibility(mBitmaplay);
                    TakePhotoUtil.startAlbum((BaseActivity)mContext);

                    break;
                case 4:// 表格
                    mFromlay.setVisibility(View.VISIBLE);//打开后的布局
                    setVisibility(mFromlay);
                    _drawArea.addSingleView(FRAME,null);

                    break;

                case 5://线条绘制
                    mLinelay.setVisibility(View.VISIBLE);//打开后的布局
                    setVisibility(mLinelay);
                    _drawArea.addSingleView(LINE,null);

                    break;
                case 6://矩形绘制
                    mRectLay.setVisibility(View.VISIBLE);//打开后的布局
                    setVisibility(mRectLay);
                    _drawArea.addSingleView(CACENG,null);

                    break;
                case 7://Logo
                    mlogoLay.setVisibility(View.VISIBLE);//打开后的布局
                    setVisibility(mlogoLay);
                    Intent iLogo =new Intent(NewActivity.this,LogoActivity.class);
                    iLogo.putExtra(LOGOA_CODE,1);
                    startActivityForResult(iLogo,LOGOACTIVITY);
                    break;
                default:
                    break;
            }
        } else if (tab_3) {
            // The third tab only logs the tapped position.
            Log.d(TAG, "------onItemClick:第3个  "+i);


        }
        else if(tab_4){
            // On the align tab, the grid position is passed as the alignment mode and the canvas
            // is redrawn.
            drawArea.dragView.alignViews(i);
            drawArea.dragView.invalidate();
        }

    }


    /**
     * Shows the one panel whose id matches v and hides the other seven, which works only while
     * each mXxxlay field holds the view with the matching layout id. An id outside these eight
     * cases changes nothing.
     */
    public void setVisibility(View v){
        switch (v.getId()){
            case R.id.yi_layout://一维码控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.VISIBLE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.er_layout:  //二维码控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.VISIBLE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.text_layout://文本控件初始化
                mTextlay.setVisibility(View.VISIBLE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;

            case R.id.imag_layout://图片控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.VISIBLE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.form_layout://表格控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.VISIBLE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.line_layout://线条控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.VISIBLE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.rectanger_layout://矩形控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.VISIBLE);
                mlogoLay.setVisibility(View.GONE);
                break;
            case R.id.logo_layout://Logo控件初始化
                mTextlay.setVisibility(View.GONE);
                mOneCodelay.setVisibility(View.GONE);
                mQrlay.setVisibility(View.GONE);
                mBitmaplay.setVisibility(View.GONE);
                mFromlay.setVisibility(View.GONE);
                mLinelay.setVisibility(View.GONE);
                mRectLay.setVisibility(View.GONE);
                mlogoLay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
