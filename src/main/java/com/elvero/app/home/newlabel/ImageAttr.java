/*
 * Runs the attribute panel for an image element on the label canvas. The constructor looks up the
 * panel's controls and wires its checkboxes, a gray seek bar, rotation buttons, plus/minus nudge
 * buttons and double-tap editing of the four position texts. bindElement must run before any
 * handler, because every handler reads and writes _element. It fills the controls from the element
 * and shows its raw coordinates divided by scale and then by 8. Each edit checks that the element
 * is selected and not locked, changes it, and then invalidates drawArea.dragView; position edits
 * also pass the element to sendNoitcs.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.imageelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Acts as the click listener for the rotation and nudge buttons and as the touch listener for the
 * position texts, dispatching in each case on the view id.
 */
public class ImageAttr extends baseAttr implements View.OnClickListener, View.OnTouchListener {
    //TEXT点击事件相关
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    /**
     * Field initializers run after the baseAttr constructor returns, so these lookups rely on
     * contentView having been set during that call.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
    /**
     * mYBitmap, mXBitmap, widthBitmap and heightBitmap look up the same ids as tv_y, tv_x,
     * tv_width and tv_height, so both names reach the same four views.
     */
    TextView mYBitmap = (TextView) contentView.findViewById(R.id.text_y_bitmap);
    TextView mXBitmap = (TextView) contentView.findViewById(R.id.text_x_bitmap);
    TextView widthBitmap = (TextView) contentView.findViewById(R.id.text_w_bitmap);
    TextView heightBitmap = (TextView) contentView.findViewById(R.id.text_h_bitmap);

    TextView imagePath = (TextView) contentView.findViewById(R.id.tv_now);
    CheckBox isprint, isblack, isscale;

    private final RelativeLayout rotate0_one_imag;
    private final RelativeLayout rotate180_one_imag;
    private final RelativeLayout rotate90_one_imag;
    private final RelativeLayout rotate270_one_imag;

    private final ImageView jia_w_qr, jian_w_qr;
    private final ImageView jia_h_qr, jian_h_qr;
    private final ImageView jia_x_qr, jian_x_qr;
    private final ImageView jia_y_qr, jian_y_qr;
    SeekBar seekBar;


    public ImageAttr(NewActivity activity) {
        // Per Java rules, the field initializers above run right after this call and before the
        // lookups below.
        super(activity, R.id.imag_layout, false);

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both guards return before anything is written, so a locked or unselected element
                // keeps its print flag.
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;
                // The flag is stored as 1 for checked and 0 for unchecked, the same encoding
                // bindElement reads back.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        seekBar = (SeekBar) contentView.findViewById(R.id.grayseek);
        // The seek bar stays disabled until the black checkbox is on; the isblack handler and
        // bindElement keep the two in step.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The threshold is written only when a drag ends, not on each progress change, so
                // init and the redraw run once per drag.
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;
                ((imageelement) _element).grayYZ = seekBar.getProgress();
                // init runs after grayYZ is set and before invalidate, so the redraw comes after
                // init has seen the new value.
                _element.init();
                drawArea.dragView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        isblack = (CheckBox) contentView.findViewById(R.id.isblack);
        isblack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;
                boolean b = isblack.isChecked();
                // The seek bar is enabled or disabled together with the checkbox before the
                // element's flag is written.
                seekBar.setEnabled(b);
                ((imageelement) _element).isblack = b ? 1 : 0;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });

        isscale = (CheckBox) contentView.findViewById(R.id.isscale);
        isscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;
                ((imageelement) _element).isscale = isscale.isChecked() ? 1 : 0;
                // Unlike the black and gray handlers, this handler redraws without calling init
                // first.
                drawArea.dragView.invalidate();
            }
        });
        //旋转方式
        rotate0_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_imag);
        rotate90_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_imag);
        rotate180_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_imag);
        rotate270_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_imag);
        rotate0_one_imag.setOnClickListener(this);
        rotate90_one_imag.setOnClickListener(this);
        rotate180_one_imag.setOnClickListener(this);
        rotate270_one_imag.setOnClickListener(this);
        //加减
        jia_w_qr = (ImageView) _context.findViewById(R.id.jia_w_bimap);
        jian_w_qr = (ImageView) _context.findViewById(R.id.jian_w_bitmap);

        jia_h_qr = (ImageView) _context.findViewById(R.id.jia_h_bitmap);
        jian_h_qr = (ImageView) _context.findViewById(R.id.jian_h_bitmap);

        jia_x_qr = (ImageView) _context.findViewById(R.id.jia_x_bitmap);
        jian_x_qr = (ImageView) _context.findViewById(R.id.jian_x_bitmap);

        jia_y_qr = (ImageView) _context.findViewById(R.id.jia_y_bitmap);
        jian_y_qr = (ImageView) _context.findViewById(R.id.jian_y_bitmap);

        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);

        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);

        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);

        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);

        //手势
        tv_x = (TextView) contentView.findViewById(R.id.text_x_bitmap);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_bitmap);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_bitmap);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_bitmap);
        //为每个输入框新建双击监听对象及GestureDetector
        MyGestureDetector x_gestureListener = new MyGestureDetector(tv_x);
        // The detector starts with a do-nothing listener; setOnDoubleTapListener below replaces
        // its double-tap handling with the listener for that text.
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector y_gestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector w_gestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector h_gestureListener = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        //双击事件设置
        mXGestureDetector.setOnDoubleTapListener(x_gestureListener);
        mYGestureDetector.setOnDoubleTapListener(y_gestureListener);
        mWGestureDetector.setOnDoubleTapListener(w_gestureListener);
        mHGestureDetector.setOnDoubleTapListener(h_gestureListener);

        // Touches on the four texts are routed through onTouch to the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener() {
        // There is nothing to update before bindElement has set an element.
        if (_element == null) return;
        if (_element.isLock == 1) {
            // While the element is locked, tapping the attribute area shows a toast instead of
            // editing.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            // The handlers also check isLock, so edits stay blocked even if a control still takes
            // a click.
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
            // When the element is unlocked, the same sixteen controls take clicks again.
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

    /**
     * Element must be an imageelement because it is cast to one. The checkboxes, seek bar and path
     * are refreshed only when no element was bound or the id differs, so rebinding the same
     * element keeps what the user set. The position texts are refreshed every time, and
     * updateListener then sets clickability from the new element's lock.
     */
    @Override
    public void bindElement(element Element) {
        //如果当前的Element和传过来的Element不一样,那么更新信息
        if (_element == null || !_element.id.equals(Element.id)) {
            //设置图片元素的属性
            isprint.setChecked(Element.isPrinter == 1);
            isblack.setChecked(((imageelement) Element).isblack == 1);
            isscale.setChecked(((imageelement) Element).isscale == 1);
            seekBar.setEnabled(isblack.isChecked());
            imagePath.setText(((imageelement) Element).imageUrlString);
        }

        // The assignment comes after the id comparison above, which needs the previous element.
        _element = Element;
        _context.setVisibility(_context.mBitmaplay);

        // Marks this element as last selected and clears that flag on every other element in the
        // label, matched by id.
        _element.isLastSelected = true;
        for (element el : drawArea.dragView.lb.Elements) {
            if (!el.id.equals(_element.id)) el.isLastSelected = false;
        }

        //x,y,w,h
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Displayed value is raw / scale / 8 with the default locale's format. For example, left
        // 160 with scale 2 shows 10.00; showDialog applies the inverse.
        mXBitmap.setText(decimalFormat.format(Element.left / Element.scale / 8));
        mYBitmap.setText(decimalFormat.format(Element.top / Element.scale / 8));
        widthBitmap.setText(decimalFormat.format(Element.width / Element.scale / 8));
        heightBitmap.setText(decimalFormat.format(Element.height / Element.scale / 8));
        updateListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true, consuming the event, for the four position texts; any other view returns
        // false so the event goes on.
        switch (v.getId()) {
            case R.id.text_x_bitmap:
                mXGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_y_bitmap:
                mYGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_w_bitmap:
                mWGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_h_bitmap:
                mHGestureDetector.onTouchEvent(event);
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Double-tap listener bound to one position text; a double tap opens showDialog for that text
     * with the matching prompt.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View view) {
            mView = view;
        }

        //单击事件
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are not handled, so only a double tap opens the editor.
            return false;
        }

        //双击事件设置
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (mView.getId()) {
                case R.id.text_x_bitmap:
                    showDialog(tv_x, "位置大小", "请输入x位置");//弹窗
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
                    return false;
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Events inside the double tap are not consumed here.
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Both guards return before any change, so nothing is redrawn or sent to the drag view.
        if (!_element.isselected) return;
        if (_element.isLock == 1) return;
        switch (v.getId()) {
            // Each nudge moves one raw unit, which is 1 / scale / 8 in displayed units: with scale
            // 2 that is 0.0625.
            case R.id.jia_w_bimap://宽高+1
                // The width buttons and the height buttons both change width and height together
                // by the same amount.
                _element.width += (float) 1.0;
                _element.height += (float) 1.0;
                break;
            case R.id.jian_w_bitmap:
                _element.width -= (float) 1.0;
                _element.height -= (float) 1.0;
                break;
            case R.id.jia_h_bitmap:
                _element.width += (float) 1.0;
                _element.height += (float) 1.0;
                break;
            case R.id.jian_h_bitmap:
                _element.width -= (float) 1.0;
                _element.height -= (float) 1.0;
                break;
            case R.id.jia_x_bitmap:
                _element.left += (float) 1.0;
                break;
            case R.id.jia_y_bitmap:
                _element.top += (float) 1.0;
                break;
            case R.id.jian_x_bitmap:
                _element.left -= (float) 1.0;
                break;
            case R.id.jian_y_bitmap:
                _element.top -= (float) 1.0;
                break;
            // The rotation buttons pass their angle in degrees to the element's rate method.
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
            default:
                break;
        }
        // Runs for every id that passed the guards, including the default case, which changes
        // nothing.
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);//设置位置信息
    }

    /**
     * Opens an edit dialog prefilled with t's text. On confirm, it writes the rounded value back
     * to the text and converts it to raw units on the element.
     */
    private void showDialog(TextView t, String s1, String s2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        //自定义View
        final View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);

        //获取自定义View中定义的组件
        final AlertDialog dialog = builder.create();
        TextView textView1 = (TextView) view.findViewById(R.id.tv_1);
        textView1.setText(s1);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_2);
        textView2.setText(s2);
        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        // The field starts as multi-line with top gravity; the delayed task below switches it to
        // single line.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(t.getText().toString());
        // The task is posted before dialog.show() at the end runs, and the 300 ms delay lets it
        // run once the dialog is on screen, so focus and the soft keyboard reach a visible field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                // Restricts typed characters to those listed in the filter_vsize string resource.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);

        TextView btn_cancel = (TextView) view.findViewById(R.id.cancel);//取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = (TextView) view.findViewById(R.id.sure);//确定
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guards are checked again at confirm time, because the element can be locked
                // or deselected while the dialog is open.
                if (!_element.isselected || _element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String result = et_height.getText().toString();//获取输入框的值
                // Locale.US makes the decimal separator a dot, so the formatted text parses again
                // with Float.parseFloat below.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String result_size;
                try {
                    // The input is rounded to two places; for example, 3.14159 becomes 3.14 before
                    // it is stored.
                    result_size = decimalFormat.format(Float.parseFloat(result));
                } catch (NumberFormatException e) {
                    // Unparsable input, such as an empty field, returns without dismissing, so the
                    // dialog stays open for another try.
                    return;
                }

                switch (t.getId()) {
                    case R.id.text_x_bitmap:
                        tv_x.setText(result_size);
                        // This is the inverse of the bindElement display: 10.00 with scale 2 gives
                        // left 10 * 8 * 2 = 160.
                        _element.left = Float.parseFloat(result_size) * 8 * _element.scale;
                        break;
                    case R.id.text_y_bitmap:
                        tv_y.setText(result_size);
                        _element.top = Float.parseFloat(result_size) * 8 * _element.scale;
                        break;
                    // A width entry or a height entry sets both texts and both dimensions to the
                    // same value.
                    case R.id.text_w_bitmap:
                    case R.id.text_h_bitmap:
                        tv_width.setText(result_size);
                        _element.width = Float.parseFloat(result_size) * 8 * _element.scale;
                        tv_height.setText(result_size);
                        _element.height = Float.parseFloat(result_size) * 8 * _element.scale;
                        break;
                    default:
                        break;

                }
                // The redraw and the send happen only after a successful parse, and the dialog
                // then closes.
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);//设置位置信息
                dialog.dismiss();//关闭弹窗
            }
        });
        dialog.show();//显示
    }
}
