/*
 * Drives the attribute panel for a two-dimensional barcode element on the label editor. It copies
 * the bound element's content, error-correction level, encoding, print flag, position and size
 * into widgets, and writes user edits back to the element before redrawing the drag view.
 * bindElement must run before any handler fires, because every listener reads _element and most
 * return early unless the element is selected and unlocked. Arrow buttons and rotation tiles share
 * onClick. A double tap on a position or size readout goes from onTouch to that field's gesture
 * detector, which opens a numeric dialog. Content edits use the activity's inline input panel
 * instead of a dialog.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class QRCodeIZMAttr  extends baseIZMAttr implements View.OnClickListener,View.OnTouchListener {

    /**
     * Position and size readouts; each shows the element's stored value divided by its scale and
     * then by 8, with two decimals.
     */
    TextView mXQr, mYQr, widthQr, heightQr;
    /**
     * Children of both groups are matched to the element by their position when it is bound, and
     * by their integer tag when clicked.
     */
    RadioGroup erroRadioGroup, encodeRadioGroup;
    /**
     * Mirrors the element's isPrinter flag, where 1 means checked and 0 unchecked.
     */
    CheckBox isprint;
    /**
     * Rotation tiles; all four share onClick and pass 0, 90, 180 or 270 to the element's rate
     * method.
     */
    private RelativeLayout rotate0_one_qr,rotate90_one_qr,rotate180_one_qr,rotate270_one_qr;
    /**
     * Plus and minus arrows for width, height, x and y; the width and height pairs both change the
     * two sides together.
     */
    private final ImageView jia_w_qr, jian_w_qr,jia_h_qr, jian_h_qr,jia_x_qr,jian_x_qr,jia_y_qr,jian_y_qr;
    //---------- 数字键盘
    private GestureDetector mXGestureDetector;
    /**
     * Each detector serves one readout; onTouch picks it by view id, and it reports double taps to
     * a MyGestureDetector bound to that readout.
     */
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    /**
     * The same views as mXQr, mYQr, widthQr and heightQr, looked up again by the same ids; the
     * dialog writes its results through these.
     */
    private TextView tv_x,tv_y,tv_width,tv_height;
    LinearLayout ll_attrs;

    /**
     * Full reinitialisation runs only when nothing is bound yet or the element id differs: the
     * base binding, content text, radio groups and print box. Rebinding the same element leaves
     * those widgets as they are, but the readouts and lock-dependent clickability are refreshed on
     * every call.
     */
    @Override
    public void bindElement(element e, DragIZMView dragView) {
        if(null == _element || !_element.id.equals(e.id)){
            super.bindElement(e, dragView);
            barcode2delement qr=(barcode2delement)e;
            textContent.setText(e._content);
            initAttrs(qr);
            isprint.setChecked(e.isPrinter==1);
        }
        _element=e;
        // Makes this element the only last-selected one; every other element in the label's list,
        // matched by id, has the flag cleared.
        _element.isLastSelected = true;
        for(element e1:this.dragView.lb.Elements)
        {
            if(!e1.id.equals(_element.id)){
                e1.isLastSelected = false;
            }
        }


        // Converts stored coordinates into the shown units, e.g. left 160 at scale 2 shows 160 / 2
        // / 8 = 10.00; showDialog applies the inverse.
        DecimalFormat format = new DecimalFormat("0.00");
        mXQr.setText(format.format(e.left/e.scale/8));
        mYQr.setText(format.format(e.top/e.scale/8));
        widthQr.setText(format.format(e.width/e.scale/8));
        heightQr.setText(format.format(e.height/e.scale/8));

        // Runs after _element is set, since updateListener does nothing while it is null.
        updateListener();
    }

    /**
     * Uses the stored level and encoding as child positions, so each must be a valid index into
     * its group; otherwise getChildAt returns null and getId throws. Clicks store the button's tag
     * instead, so the round trip holds only when each tag equals its position.
     */
    private void initAttrs(barcode2delement qr) {
        erroRadioGroup.check(erroRadioGroup.getChildAt(qr.errorCorrectionLevel).getId());
        encodeRadioGroup.check(encodeRadioGroup.getChildAt(qr.encoding).getId());
    }

    /**
     * Reuses the activity's inline input panel to edit the encoded text. The bottom toolbar hides
     * at once and the panel appears 100 ms later; the keyboard is requested at 300 ms, after the
     * panel is visible. Cancel and confirm listeners are set again on each call, replacing earlier
     * ones, so they always close over the current field.
     */
    public void ShowEditText(){
        LinearLayout cview = _context.ll_input_content;
        // 提示内容
        TextView tv_1=cview.findViewById(R.id.tv_1);
        tv_1.setText("文本内容");
        TextView tv_2=cview.findViewById(R.id.tv_2);
        tv_2.setText("请输入文本内容");

        // 输入
        final EditText et_height=cview.findViewById(R.id.height_et);
        // Multi-line input lets the content span several lines; the field is seeded with the text
        // currently shown for the element.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.CENTER_VERTICAL);
        et_height.setText(textContent.getText().toString());
        // 显示键盘
        new Handler().postDelayed(new Runnable(){
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                //请求获得焦点
                et_height.requestFocus();
                //调用系统输入法
                et_height.selectAll();
                // selectAll runs before the keyboard opens, so the first keystroke replaces the
                // whole previous content.
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height,0);
            }

        }, 300);
        // 取消
        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Cancel leaves the element untouched; only visibility changes, and the toolbar
                // returns 100 ms after the panel hides.
                cview.setVisibility(View.GONE) ;
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE) ;
                    }
                }, 100);
            }
        });
        // 确定
        TextView btn_comfirm= cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // text
                String text = et_height.getText().toString();
                // In input mode 1 the data-pages view also mirrors the new text, so both displays
                // stay in step.
                if (_element.inputMode == 1) {
                    tv_datapages.setText(text);
                }
                textContent.setText(text);
                // init rebuilds the element from the new content before invalidate redraws it; an
                // empty string is stored as is.
                _element._content = text;
                _element.init();
                dragView.invalidate();
                // 关闭键盘
                InputMethodManager inputManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the field's window token before the panel is
                // removed.
                inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cview.setVisibility(View.GONE) ;
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE) ;
                    }
                }, 100);
            }
        });
        _context.ll_bottom_toolcontent.setVisibility(View.GONE) ;
        new Handler().postDelayed(new Runnable(){
            public void run() {
                cview.setVisibility(View.VISIBLE) ;
            }
        }, 100);
    }

    /**
     * Passes the type name and layout to the base, then wires every widget once. Listeners read
     * _element when clicked instead of capturing it here, so the same panel serves whichever
     * element was bound last.
     */
    QRCodeIZMAttr(NewIZMActivity context) {
        super(context, "QR",R.layout.er_layout, true);

        LinearLayout ll_data_content = contentView.findViewById(R.id.ll_data_content);
        LinearLayout ll_dataformat = contentView.findViewById(R.id.ll_data_format);
        LinearLayout btn_data_content =contentView.findViewById( R.id.btn_data_content);
        LinearLayout btn_data_format =contentView.findViewById( R.id.btn_data_format);
        TextView tv_content =contentView.findViewById(R.id.textView49);
        TextView tv_format =contentView.findViewById( R.id.textView491);
        ImageView img_data_content=contentView.findViewById( R.id.imageView15);
        ImageView img_dataformat=contentView.findViewById( R.id.imageView151);
        //NOTE: textView49 - 键盘输入， textView491 - 数据格式
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });
        // Content tab handler: shows the content pane, hides the format pane and moves the white
        // background, bold type and active icon to the content tab. The format tab handler below
        // does the mirror image.
        View.OnClickListener _listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.VISIBLE);
                btn_data_content.setBackground(
                        _context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);
                btn_data_format.setBackgroundColor(Color.parseColor("#efefef"));
                tv_format.setTypeface(Typeface.DEFAULT);
                img_data_content.setImageBitmap(BitmapFactory.decodeResource
                        (_context.getResources(), R.drawable.jianpan3x));
                img_dataformat.setImageBitmap(BitmapFactory.decodeResource
                        (_context.getResources(), R.drawable.geshi3x));
            }
        };
        contentView.findViewById(R.id.btn_data_content).setOnClickListener(_listener);
        contentView.findViewById( R.id.btn_data_format)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.VISIBLE);
                ll_data_content.setVisibility(View.GONE);
                btn_data_content.setBackgroundColor(Color.parseColor("#efefef"));
                tv_content.setTypeface(Typeface.DEFAULT);
                btn_data_format.setBackground(
                        _context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_format.setTypeface(Typeface.DEFAULT_BOLD);
                img_data_content.setImageBitmap(BitmapFactory.decodeResource
                        (_context.getResources(), R.drawable.jianpan13x));
                img_dataformat.setImageBitmap(BitmapFactory.decodeResource
                        (_context.getResources(), R.drawable.geshi13x));
            }
        });

        mXQr= contentView.findViewById(R.id.text_x_qr);
        mYQr= contentView.findViewById(R.id.text_y_qr);
        widthQr= contentView.findViewById(R.id.text_w_qr);
        heightQr= contentView.findViewById(R.id.text_h_qr);
        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unselected or locked elements are left unchanged; otherwise the checked state is
                // stored as 1 or 0.
                if(!_element.isselected)return;
                if(_element.isLock == 1)return;
                _element.isPrinter = isprint.isChecked()?1:0;
            }
        });
        this.erroRadioGroup= contentView.findViewById(R.id.radio1);
        int c=this.erroRadioGroup.getChildCount();
        for(int i=0;i<c;i++) {
            final View rb = this.erroRadioGroup.getChildAt(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!_element.isselected)return;
                    if(_element.isLock == 1)return;

                    // The tag, not the position, selects the level, e.g. a button tagged 2 stores
                    // 2; each button needs an integer tag for parseInt to succeed.
                    int index = Integer.parseInt(v.getTag().toString());
                    barcode2delement thisqr = (barcode2delement) _element;
                    thisqr.errorCorrectionLevel = index;
                    // init regenerates the code with the new level before the redraw shows it.
                    _element.init();
                    dragView.invalidate();
                }
            });
        }
        this.encodeRadioGroup= contentView.findViewById(R.id.radio_encoad);
        c=this.encodeRadioGroup.getChildCount();
        for(int i=0;i<c;i++){
            View rb=this.encodeRadioGroup.getChildAt(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!_element.isselected)return;
                    if(_element.isLock == 1)return;

                    // Same tag rule as the error-level buttons, here storing the encoding index.
                    int index = Integer.parseInt(v.getTag().toString());
                    barcode2delement thisqr = (barcode2delement)_element;
                    thisqr.encoding = index;
                    _element.init();
                    dragView.invalidate();
                }
            });
        }

        // Tapping the current content opens the inline editor, subject to the same selection and
        // lock checks as the other controls.
        textContent= contentView.findViewById(R.id.tv_now);
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                if (_element.isLock == 1)
                    return;
                ShowEditText();
            }
        });
        //旋转
        this.rotate0_one_qr=(RelativeLayout)contentView.findViewById(R.id.rotate0_one_qr);
        this.rotate90_one_qr=(RelativeLayout) contentView.findViewById(R.id.rotate90_one_qr);
        this.rotate180_one_qr=(RelativeLayout)contentView.findViewById(R.id.rotate180_one_qr);
        this.rotate270_one_qr=(RelativeLayout)contentView.findViewById(R.id.rotate270_one_qr);
        rotate0_one_qr.setOnClickListener(QRCodeIZMAttr.this);
        rotate90_one_qr.setOnClickListener(QRCodeIZMAttr.this);
        rotate180_one_qr.setOnClickListener(QRCodeIZMAttr.this);
        rotate270_one_qr.setOnClickListener(QRCodeIZMAttr.this);
        //尺寸
        this.jia_w_qr=(ImageView) contentView.findViewById(R.id.jia_w_qr);
        this.jian_w_qr=(ImageView) contentView.findViewById(R.id.jian_w_qr);
        this.jia_h_qr=(ImageView) contentView.findViewById(R.id.jia_h_qr);
        this.jian_h_qr=(ImageView) contentView.findViewById(R.id.jian_h_qr);
        this.jia_x_qr=(ImageView) contentView.findViewById(R.id.jia_x_qr);
        this.jian_x_qr=(ImageView) contentView.findViewById(R.id.jian_x_qr);
        this.jia_y_qr=(ImageView) contentView.findViewById(R.id.jia_y_qr);
        this.jian_y_qr=(ImageView) contentView.findViewById(R.id.jian_y_qr);
        jia_w_qr.setOnClickListener(QRCodeIZMAttr.this);
        jian_w_qr.setOnClickListener(QRCodeIZMAttr.this);
        jia_h_qr.setOnClickListener(QRCodeIZMAttr.this);
        jian_h_qr.setOnClickListener(QRCodeIZMAttr.this);
        jia_x_qr.setOnClickListener(QRCodeIZMAttr.this);
        jian_x_qr.setOnClickListener(QRCodeIZMAttr.this);
        jia_y_qr.setOnClickListener(QRCodeIZMAttr.this);
        jian_y_qr.setOnClickListener(QRCodeIZMAttr.this);

        //---------- 数字键盘：双击位置/尺寸文本弹出数值输入框
        tv_x = (TextView) contentView.findViewById(R.id.text_x_qr);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_qr);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_qr);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_qr);

        // Each readout gets its own detector, so double-tap timing is tracked per field. The base
        // listener ignores other gestures, and the double-tap listener is attached separately
        // below.
        MyGestureDetector mXGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mYGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mWGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mHGestureListener = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(mXGestureListener);
        mYGestureDetector.setOnDoubleTapListener(mYGestureListener);
        mWGestureDetector.setOnDoubleTapListener(mWGestureListener);
        mHGestureDetector.setOnDoubleTapListener(mHGestureListener);
        // Touches on the readouts go to onTouch, which feeds the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }
    /**
     * Locking disables clicks on every editing control set up here: the print box, both groups'
     * buttons, the content text, the rotation tiles and the arrows. Unlocking re-enables them. The
     * readouts keep their touch handling, so the dialog's confirm checks the lock itself.
     */
    @Override
    public void updateListener(){
        // Returns before the base call while nothing is bound.
        if(_element==null)return;
        super.updateListener();
        if(_element.isLock == 1){
            isprint.setClickable(false);
            int c=this.erroRadioGroup.getChildCount();
            for(int i=0;i<c;i++) {
                View rs = this.erroRadioGroup.getChildAt(i);
                rs.setClickable(false);
            }
            c=this.encodeRadioGroup.getChildCount();
            for(int i=0;i<c;i++) {
                View rs = this.encodeRadioGroup.getChildAt(i);
                rs.setClickable(false);
            }
            textContent.setClickable(false);
            rotate0_one_qr.setClickable(false);
            rotate90_one_qr.setClickable(false);
            rotate180_one_qr.setClickable(false);
            rotate270_one_qr.setClickable(false);
            jia_w_qr.setClickable(false);
            jian_w_qr.setClickable(false);
            jia_h_qr.setClickable(false);
            jian_h_qr.setClickable(false);
            jia_x_qr.setClickable(false);
            jian_x_qr.setClickable(false);
            jia_y_qr.setClickable(false);
            jian_y_qr.setClickable(false);
        }else{
            isprint.setClickable(true);
            int c=this.erroRadioGroup.getChildCount();
            for(int i=0;i<c;i++) {
                View rs = this.erroRadioGroup.getChildAt(i);
                rs.setClickable(true);
            }
            c=this.encodeRadioGroup.getChildCount();
            for(int i=0;i<c;i++) {
                View rs = this.encodeRadioGroup.getChildAt(i);
                rs.setClickable(true);
            }
            textContent.setClickable(true);
            rotate0_one_qr.setClickable(true);
            rotate90_one_qr.setClickable(true);
            rotate180_one_qr.setClickable(true);
            rotate270_one_qr.setClickable(true);
            jia_w_qr.setClickable(true);
            jian_w_qr.setClickable(true);
            jia_h_qr.setClickable(true);
            jian_h_qr.setClickable(true);
            jia_x_qr.setClickable(true);
            jian_x_qr.setClickable(true);
            jia_y_qr.setClickable(true);
            jian_y_qr.setClickable(true);
        }
    }

    /**
     * Shared handler for rotation tiles and arrows. Width and height step together, so one press
     * keeps the sides equal, e.g. 40 by 40 becomes 41 by 41. A step is one stored unit, which the
     * readout shows as 1 / scale / 8. Every path, including an id not listed, ends in a redraw and
     * a notice to the drag view.
     */
    @Override
    public void onClick(View v) {
        if(!_element.isselected)return;
        if(_element.isLock == 1)return;

        switch (v.getId()){
            case R.id.rotate0_one_qr:{
                _element.rate(0);
                break;
            }case R.id.rotate90_one_qr:{
                _element.rate(90);
                break;
            }case R.id.rotate180_one_qr:{
                _element.rate(180);
                break;
            }case R.id.rotate270_one_qr:{
                _element.rate(270);
                break;
            }case R.id.jia_w_qr:
            case R.id.jia_h_qr:{
                _element.width+=1;
                _element.height+=1;
                break;
            }case R.id.jian_w_qr:
            case R.id.jian_h_qr:{
                _element.width-=1;
                _element.height-=1;
                break;
            }case R.id.jia_x_qr:{
                _element.left+=1;
                break;
            }case R.id.jian_x_qr:{
                _element.left-=1;
                break;
            }case R.id.jia_y_qr:{
                _element.top+=1;
                break;
            }case R.id.jian_y_qr:{
                _element.top-=1;
                break;
            }
        }
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }

    /**
     * Returns true after passing the event to that field's detector, so the readout consumes the
     * whole touch sequence and the detector can see both taps; other views fall through with
     * false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.text_x_qr:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_qr:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_qr:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_qr:
                mHGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    /**
     * 显示数值输入对话框，确定后写回位置或尺寸
     */
    private void showDialog(final TextView textView, String title, String hint) {
        // Builds a new dialog on each call from the height-dialog layout. The field starts
        // multi-line; after 300 ms it switches to single-line with a digits listener whose allowed
        // characters come from the filter_vsize string, and then the keyboard is shown. Confirm
        // rescales the typed value into stored coordinates.
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context,R.layout.dialog_height,null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_1=cview.findViewById(R.id.tv_1);
        tv_1.setText(title);
        TextView tv_2=cview.findViewById(R.id.tv_2);
        tv_2.setText(hint);
        final EditText et_height=cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // 显示键盘
        new Handler().postDelayed(new Runnable(){
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                //请求获得焦点
                et_height.requestFocus();
                //调用系统输入法
                et_height.selectAll();
                et_height.setSingleLine(true); // 改为单行输入
                et_height.setKeyListener(DigitsKeyListener.getInstance(
                                        _context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height,0);
            }
        }, 300);

        TextView btn_cancel=cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm= cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked element closes the dialog without writing anything.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String text = et_height.getText().toString();
                // US symbols keep the decimal separator a dot, so the formatted text parses back
                // with Float.parseFloat; e.g. input 3.456 becomes 3.46.
                DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String format1;
                // On input that will not parse, the handler returns without dismissing, so the
                // dialog stays open for correction.
                try {
                    format1 = format.format(Float.parseFloat(text));
                } catch (NumberFormatException ex) {
                    return;
                }

                // 赋值
                switch (textView.getId()) {
                    case R.id.text_x_qr:
                        tv_x.setText(format1);
                        // Inverse of the readout conversion: 10.00 at scale 2 stores 10 * 8 * 2 =
                        // 160.
                        _element.left = Float.parseFloat(format1) * 8 * _element.scale;
                        break;
                    case R.id.text_y_qr:
                        tv_y.setText(format1);
                        _element.top = Float.parseFloat(format1) * 8 * _element.scale;
                        break;
                    // Either size field sets both sides to the same value and updates both
                    // readouts, so width and height stay equal.
                    case R.id.text_h_qr:
                    case R.id.text_w_qr:
                        tv_width.setText(format1);
                        _element.width = Float.parseFloat(format1) * 8 * _element.scale;

                        tv_height.setText(format1);
                        _element.height = Float.parseFloat(format1) * 8 * _element.scale;
                        break;
                }
                // Redraw and notice happen only after a value is written; the dialog closes last.
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Double-tap listener tied to one readout. It declines single-tap confirmations and in-gesture
     * events, and a double tap opens the numeric dialog for the matching field.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;
        MyGestureDetector(View view) {
            mView = view;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The view id picks the readout and prompt for the dialog; an unknown id returns
            // false, so the tap is not consumed.
            switch (mView.getId()) {
                case R.id.text_x_qr:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_qr:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    return true;
                case R.id.text_w_qr:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    return true;
                case R.id.text_h_qr:
                    showDialog(tv_height, "位置大小", "请输入高度大小");
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
}
