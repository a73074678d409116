/*
 * Property panel for an image element on the label canvas. bindElement loads the selected element
 * into the controls and shows its left, top, width and height in panel units (raw value divided by
 * the element's scale, then by 8). The checkboxes, the gray seek bar, the step buttons, the
 * rotation buttons and the double-tap number dialogs each write straight back to _element, then
 * redraw dragView. Geometry changes also pass the element to dragView.sendNoitcs. Every handler
 * dereferences _element, so bindElement must run before the panel takes input. A locked element
 * (isLock == 1) is left unchanged by every handler.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.imageelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Uses _element, dragView, contentView and _context from baseIZMAttr; it is its own click and
 * touch listener for the rotation buttons, step buttons and numeric fields.
 */
public class ImageIZMAttr extends baseIZMAttr implements View.OnClickListener, View.OnTouchListener{
    /**
     * Position and size read-outs in panel units; they are the same views that tv_x, tv_y,
     * tv_width and tv_height look up again in the constructor.
     */
    TextView mXBitmap, mYBitmap, widthBitmap, heightBitmap, imagePath;
    /**
     * Mirror the element's isPrinter, isblack and isscale flags, which are stored as 1 for checked
     * and 0 for unchecked.
     */
    CheckBox isprint, isblack, isscale;
    /**
     * Edits the element's grayYZ value; it is enabled only while isblack is checked.
     */
    SeekBar seekBar;
    LinearLayout ll_attrs;
    private final RelativeLayout rotate0_one_imag;
    private final RelativeLayout rotate90_one_imag;
    private final RelativeLayout rotate180_one_imag;
    private final RelativeLayout rotate270_one_imag;
    /**
     * Step buttons that move left or top by 1 or resize the element; the width and height pairs
     * both change width and height together.
     */
    private final ImageView jia_w_qr;
    private final ImageView jian_w_qr;
    private final ImageView jia_h_qr;
    private final ImageView jian_h_qr;
    private final ImageView jia_x_qr;
    private final ImageView jian_x_qr;
    private final ImageView jia_y_qr;
    private final ImageView jian_y_qr;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;
    /**
     * One detector per numeric field, so each field tracks its own tap sequence and a double tap
     * opens the dialog for that field only.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;

    @Override
    public void bindElement(element element, DragIZMView dragIZMView) {
        // Checkbox, seek bar and path state is reloaded only when a different element (compared by
        // id) is bound; rebinding the same element keeps them, but the position fields below are
        // always refreshed.
        if (_element == null || !_element.id.equals(element.id)) {
            super.bindElement(element, dragIZMView);
            isprint.setChecked(element.isPrinter == 1 );
            isblack.setChecked( ((imageelement)element).isblack == 1  );
            isscale.setChecked( ((imageelement)element).isscale == 1  );
            // When isblack is off, the bar is disabled and its progress keeps whatever value it
            // last had.
            seekBar.setEnabled( isblack.isChecked()  );
            if(isblack.isChecked()){
                seekBar.setProgress(  ((imageelement)element).grayYZ );
            }
            imagePath.setText( ((imageelement)element).imageUrlString );
        }
        _element = element;
        _element.isLastSelected = true;
        // Clears isLastSelected on every other element in the canvas list, so this element is the
        // only one flagged.
        for (element element1 : dragView.lb.Elements) {
            if (!element1.id.equals(_element.id)) {
                element1.isLastSelected = false;
            }
        }

        // The pattern uses the default locale's symbols. Example: left 160 with scale 2 gives 160
        // / 2 / 8 = 10.00.
        DecimalFormat fnum = new DecimalFormat("0.00");
        mXBitmap.setText(fnum.format(element.left/element.scale/8));
        mYBitmap.setText(fnum.format(element.top/element.scale/8));
        widthBitmap.setText(fnum.format(element.width/element.scale/8));
        heightBitmap.setText(fnum.format(element.height/element.scale/8));
        // Re-applies the clickable state to match the bound element's lock flag.
        updateListener();
    }

    /**
     * Looks up the panel's views and attaches their handlers; no element is bound yet, so the
     * handlers only work after bindElement.
     */
    public ImageIZMAttr(NewIZMActivity context) {
        super(context, "IMG", R.layout.imag_layout, false);
        final LinearLayout ll_data_content = (LinearLayout) contentView.findViewById(R.id.ll_data_content);
        final LinearLayout ll_dataformat = (LinearLayout) contentView.findViewById(R.id.ll_data_format);
        final ImageView img_data_content = (ImageView) contentView.findViewById(R.id.imageView15);
        final ImageView img_dataformat = (ImageView) contentView.findViewById(R.id.imageView151);
        // Closing is delegated to the activity's _viewClick, which hides the attribute panel.
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });
        // Tab switch: shows the content section, hides the format section and swaps both tab
        // icons; the next handler does the reverse.
        contentView.findViewById(R.id.btn_data_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.VISIBLE);
                img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan3x));
                img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi3x));
            }
        });
        contentView.findViewById(R.id.btn_data_format).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.VISIBLE);
                ll_data_content.setVisibility(View.GONE);
                img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan13x));
                img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi13x));
            }
        });
        mYBitmap = (TextView)contentView.findViewById(R.id.text_y_bitmap);
        mXBitmap = (TextView)contentView.findViewById(R.id.text_x_bitmap);
        widthBitmap = (TextView)contentView.findViewById(R.id.text_w_bitmap);
        heightBitmap = (TextView)contentView.findViewById(R.id.text_h_bitmap);
        imagePath = (TextView)contentView.findViewById(R.id.tv_now);
        this.isprint = (CheckBox) contentView.findViewById(R.id .isprint );
        this.isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored unless the element is selected and unlocked; the checkbox has already
                // toggled on screen, and only the write to the model is skipped.
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
                ImageIZMAttr.this._element.isPrinter = isprint.isChecked()?1:0;
            }
        });
        this.seekBar = (SeekBar) contentView .findViewById( R.id.grayseek );
        // Stays disabled until bindElement or the isblack checkbox enables it.
        seekBar.setEnabled(false);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is committed only when the drag ends, so grayYZ and the redraw change
                // once per gesture rather than on every progress tick.
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
                ( (imageelement)ImageIZMAttr.this._element ).grayYZ = seekBar.getProgress();
                // init() runs before invalidate, so the redraw uses the element after it has been
                // re-initialized with the new threshold.
                ImageIZMAttr.this._element.init();
                ImageIZMAttr.this.dragView.invalidate();
            }
        });
        this.isblack = (CheckBox) contentView .findViewById( R.id .isblack );
        this.isblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
                // Turning black on resets the threshold to 100 in both the bar and the element.
                // Turning it off leaves grayYZ unchanged and only disables the bar.
                boolean ischeck = isblack.isChecked();
                seekBar.setEnabled(ischeck);
                if(ischeck){
                    seekBar.setProgress(100);
                    ((imageelement)ImageIZMAttr.this._element ).grayYZ = 100;
                }
                ((imageelement)ImageIZMAttr.this._element ).isblack = ischeck?1:0;
                ImageIZMAttr.this._element.init();
                ImageIZMAttr.this.dragView.invalidate();
            }
        });
        this.isscale = (CheckBox) contentView .findViewById( R.id .isscale );
        // Only the flag is written and the canvas redrawn; unlike isblack and the seek bar, this
        // path does not call init().
        this.isscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
                ( (imageelement)ImageIZMAttr.this._element).isscale = ImageIZMAttr.this.isscale.isChecked()?1:0;
                ImageIZMAttr.this.dragView.invalidate();
            }
        });
        rotate0_one_imag = contentView.findViewById(R.id.rotate0_one_imag);  //旋转0°
        rotate90_one_imag = contentView.findViewById(R.id.rotate90_one_imag);//旋转90°
        rotate180_one_imag = contentView.findViewById(R.id.rotate180_one_imag);//旋转180°
        rotate270_one_imag = contentView.findViewById(R.id.rotate270_one_imag);//旋转270°
        // All four rotation buttons share onClick, which picks the angle from the view id.
        rotate0_one_imag.setOnClickListener(this);
        rotate90_one_imag.setOnClickListener(this);
        rotate180_one_imag.setOnClickListener(this);
        rotate270_one_imag.setOnClickListener(this);

        jia_w_qr = contentView.findViewById(R.id.jia_w_bimap);  //宽+-
        jian_w_qr = contentView.findViewById(R.id.jian_w_bitmap);
        jia_h_qr = contentView.findViewById(R.id.jia_h_bitmap);//高+-
        jian_h_qr = contentView.findViewById(R.id.jian_h_bitmap);
        jia_x_qr = contentView.findViewById(R.id.jia_x_bitmap);  //X+-
        jian_x_qr = contentView.findViewById(R.id.jian_x_bitmap);
        jia_y_qr = contentView.findViewById(R.id.jia_y_bitmap);  //Y+-
        jian_y_qr = contentView.findViewById(R.id.jian_y_bitmap);

        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);
        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);
        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);
        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);

        // Same view as mXBitmap (and likewise for y, width and height), so values written by the
        // dialog show in the fields bindElement fills.
        tv_x = contentView.findViewById(R.id.text_x_bitmap);  //双击事件

        tv_y = contentView.findViewById(R.id.text_y_bitmap);
        tv_width = contentView.findViewById(R.id.text_w_bitmap);
        tv_height = contentView.findViewById(R.id.text_h_bitmap);

        // Each detector gets a no-op SimpleOnGestureListener plus a separate double-tap listener
        // bound to its field, so only double taps have an effect.
        MyGestureDetector myGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureListener1 = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureListener2 = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureListener3 = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(myGestureListener);
        mYGestureDetector.setOnDoubleTapListener(myGestureListener1);
        mWGestureDetector.setOnDoubleTapListener(myGestureListener2);
        mHGestureDetector.setOnDoubleTapListener(myGestureListener3);
        // onTouch forwards these fields' events to the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener() {
        //先判断元素是否为锁定状态
        if (_element == null) {

            return;
        }
        // A locked element makes every editing control non-clickable. The handlers also check
        // isLock themselves, so edits stay blocked even if a control still receives input.
        if (_element.isLock==1) {
            isprint.setClickable(false);
            seekBar.setClickable(false);
            isblack.setClickable(false);
            isscale.setClickable(false);
            rotate0_one_imag.setClickable(false);
            rotate90_one_imag.setClickable(false);
            rotate180_one_imag.setClickable(false);
            rotate270_one_imag.setClickable(false);
            jia_w_qr.setClickable(false);
            jian_w_qr.setClickable(false);
            jia_h_qr.setClickable(false);
            jian_h_qr.setClickable(false);
            jia_x_qr.setClickable(false);
            jian_x_qr.setClickable(false);
            jia_y_qr.setClickable(false);
            jian_y_qr.setClickable(false);
        } else {
            isprint.setClickable(true);
            seekBar.setClickable(true);
            isblack.setClickable(true);
            isscale.setClickable(true);
            rotate0_one_imag.setClickable(true);
            rotate90_one_imag.setClickable(true);
            rotate180_one_imag.setClickable(true);
            rotate270_one_imag.setClickable(true);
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for the four fields so they consume the whole event stream; the detector
        // needs the down events to recognize a double tap. Other views return false.
        switch (v.getId()) {
            case R.id.text_x_bitmap:                         //x轴
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_bitmap:                         //y轴
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_bitmap:
                mWGestureDetector.onTouchEvent(event);    //宽度
                return true;
            case R.id.text_h_bitmap:
                mHGestureDetector.onTouchEvent(event);    //高度
                return true;
            default:

                break;
        }
        return false;

    }

    @Override
    public void onClick(View v) {
        //先判断元素是否为锁定状态
        if (! _element.isselected) {
            return;
        }
        if (_element.isLock==1) {
            return;
        }
        // Steps are in raw element units: one step is 1 / (8 * scale) in the panel, e.g. 0.125 at
        // scale 1. The read-out fields are not rewritten here.
        switch (v.getId()) {
            // The width and height buttons both change width and height by 1, so the two always
            // move together.
            case R.id.jian_w_bitmap:                 //宽度-
                _element.width-=1;
                _element.height-=1;
                break;
            case R.id.jia_w_bimap:   //宽度+
                _element.width+=1;
                _element.height+=1;
                break;
            case R.id.jian_x_bitmap: //X轴-
                _element.left-=1;
                break;
            case R.id.jia_x_bitmap:  //X轴+
                _element.left +=1;
                break;
            case R.id.jian_y_bitmap: //Y轴-
                _element.top-=1;
                break;
            case R.id.jia_y_bitmap:  //Y轴+
                _element.top+=1;
                break;
            case R.id.jian_h_bitmap: //高度-
                _element.width-=1;
                _element.height-=1;
                break;
            case R.id.jia_h_bitmap: //高度+
                _element.width+=1;
                _element.height+=1;
                break;
            // Each button passes its absolute angle to rate(), not an increment.
            case R.id.rotate0_one_imag:
                _element.rate(0);
                break;
            case R.id.rotate90_one_imag:
                _element.rate(90);
                break;
            case R.id.rotate180_one_imag:
                _element.rate(180);
                break;
            case R.id.rotate270_one_imag:
                _element.rate(270);
                break;
        }
        // Runs after every accepted click, including ids that match no case, since the switch has
        // no default.
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }

    // 双击文本时弹出对话框
    private void showDialog(final TextView textView, String title, String content) {
        // Builds the dialog from dialog_height with the given title and prompt, prefilled with the
        // field's current text.
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(content);
        final EditText et_height = (EditText)cview.findViewById(R.id.height_et);
        // The editor starts multi-line, then in the delayed task below it switches to single line
        // and a digits-only key listener.
        et_height.setInputType( InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // The task runs 300 ms later, after dialog.show() at the end of this method, so the field
        // is on screen when it takes focus, selects its text and asks the input method to show the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);

            }
        }, 300);
        TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a locked element, confirming just closes the dialog without changing
                // anything.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // Locale.US fixes '.' as the decimal separator, so the formatted text can be read
                // back by Float.parseFloat.
                DecimalFormat fnum = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                float value;
                try {
                    value = Float.parseFloat(content);
                } catch (NumberFormatException e) {
                    // Input that does not parse returns without dismissing, so the dialog stays
                    // open for another try.
                    return;
                }
                // Rounds to two decimals before storing, e.g. input "3.1" becomes "3.10".
                String tvText = fnum.format(value)+ "";
                switch (textView.getId()) {
                    case R.id.text_x_bitmap:
                        tv_x.setText(tvText);
                        // Inverse of the bindElement conversion: panel value times 8 times scale,
                        // e.g. 3.10 at scale 2 gives left 49.6.
                        _element.left = (Float.parseFloat(tvText) )*8*_element .scale;///刻度在转换成像素
                        break;
                    case R.id.text_y_bitmap:
                        tv_y.setText(tvText);
                        _element.top = (Float.parseFloat(tvText) )*8*_element .scale;
                        break;
                    // The width and height dialogs both set width and height to the same value and
                    // update both read-outs, so the image stays square after either edit.
                    case R.id.text_w_bitmap:
                        tv_width.setText(tvText);
                        _element.width = (Float.parseFloat(tvText))*8*_element .scale;///刻度在转换成像素
                        tv_height.setText(tvText);
                        _element.height = (Float.parseFloat(tvText))*8*_element .scale;
                        break;
                    case R.id.text_h_bitmap:
                        tv_width.setText(tvText);
                        _element.width = (Float.parseFloat(tvText))*8*_element .scale;///刻度在转换成像素
                        tv_height.setText(tvText);
                        _element.height = (Float.parseFloat(tvText))*8*_element .scale;
                        break;
                }

                // Redraws and notifies the canvas before closing the dialog, in the same order as
                // onClick.
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Double-tap listener bound to one numeric field; the field's view id chooses which dialog
     * opens.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View v) {
            mView = v;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Each field opens the shared dialog with its own prompt; any other id returns false
            // and nothing opens.
            switch (mView.getId()) {
                case R.id.text_x_bitmap:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_bitmap:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    return true;
                case R.id.text_w_bitmap:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    return true;
                case R.id.text_h_bitmap:
                    showDialog(tv_height, "位置大小", "请输入高度大小");
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }
}
