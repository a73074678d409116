/*
 * Edits the properties of one QR code element on a label through a panel: it binds a selected
 * element and fills in its error-correction level, encoding, content, print flag, position and
 * size, then writes each user edit back to that element. Position and size are stored in drawing
 * units and shown divided by the element's scale and then by 8, and the numeric dialog reverses
 * that conversion. Every edit handler first checks that the element is selected and not locked,
 * then writes the field and invalidates the drag view. Position, size and rotation edits also pass
 * the element to sendNoitcs. The handlers read _element, so they rely on bindElement having set it
 * first.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Qr码属性配置
 */
public class QRCodeAttr extends baseAttr implements View.OnClickListener, View.OnTouchListener {
    CheckBox isprint;
    /**
     * Field initializers run after the base constructor returns, so these lookups rely on
     * contentView already being set there.
     */
    LinearLayout ll_attrs = contentView.findViewById(R.id.ll_attrs);
    TextView mXQr = contentView.findViewById(R.id.text_x_qr);
    TextView mYQr = contentView.findViewById(R.id.text_y_qr);
    TextView widthQr = contentView.findViewById(R.id.text_w_qr);
    TextView heightQr = contentView.findViewById(R.id.text_h_qr);
    RadioGroup erroRadioGroup;
    RadioGroup encodeRadioGroup;
    private RelativeLayout rotate0_one_qr, rotate90_one_qr, rotate180_one_qr, rotate270_one_qr;
    /**
     * Plus (jia) and minus (jian) buttons for width, height, x and y; all are assigned in the
     * constructor and share this class's onClick.
     */
    private final ImageView jia_w_qr, jian_w_qr, jia_h_qr, jian_h_qr, jia_x_qr, jian_x_qr, jia_y_qr, jian_y_qr;
    private TextView tv_x, tv_y, tv_width, tv_height;

    /**
     * One detector for each coordinate field; each one gets a MyGestureDetector for its own field
     * as the double-tap listener.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;

    @Override
    public void bindElement(element newElement) {
        // The radio groups, content text and print box are reloaded only on first bind or when the
        // id changes, so binding the same element again keeps the panel's current selections.
        if (_element == null || !_element.id.equals(newElement.id)) {
            super.bindElement(newElement);

            // The cast assumes the bound element is always a barcode2delement.
            barcode2delement qrElement = (barcode2delement) newElement;
            textContent.setText(newElement._content);
            initAttrs(qrElement);
            isprint.setChecked(newElement.isPrinter == 1);
        }
        _element = newElement;
        _context.setVisibility(_context.mQrlay);
        // This element becomes the only one in lb.Elements with isLastSelected set, because the
        // loop clears the flag on every element with another id.
        _element.isLastSelected = true;
        //清除其他元素的上次选中标记
        for (element el : drawArea.dragView.lb.Elements) {
            if (!el.id.equals(_element.id))
                el.isLastSelected = false;
        }
        // 坐标
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Stored value divided by scale and then by 8, formatted with the default locale; for
        // example, left 160 at scale 2 shows as 10.00.
        mXQr.setText(decimalFormat.format(newElement.left / newElement.scale / 8f));
        mYQr.setText(decimalFormat.format(newElement.top / newElement.scale / 8f));
        widthQr.setText(decimalFormat.format(newElement.width / newElement.scale / 8f));
        heightQr.setText(decimalFormat.format(newElement.height / newElement.scale / 8f));

        // Reapplies the lock state to every control, because the newly bound element may differ in
        // isLock.
        updateListener();
    }

    private void initAttrs(barcode2delement qrElement) {
        // The stored level is used as a child index, so level 2 checks the group's third button;
        // the level must be a valid index into the group.
        erroRadioGroup.check(erroRadioGroup.getChildAt(qrElement.errorCorrectionLevel).getId());
        encodeRadioGroup.check(encodeRadioGroup.getChildAt(qrElement.encoding).getId());
    }

    QRCodeAttr(final NewActivity act) {
        super(act, R.id.er_layout, true);
        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                if (_element.isLock == 1)
                    return;
                // The checkbox state is stored as 1 for printed and 0 for not printed.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        // 纠错等级
        erroRadioGroup = (RadioGroup) contentView.findViewById(R.id.radio1);
        // The listeners are set on each child button rather than on the group, so every click is
        // checked for selection and lock.
        for (int i = 0, len = erroRadioGroup.getChildCount(); i < len; i++) {
            final View radioButton = erroRadioGroup.getChildAt(i);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected)
                        return;
                    if (_element.isLock == 1)
                        return;//锁定禁止编辑

                    // Each button's tag holds its level as decimal text; after storing it, init()
                    // is called and the view redrawn so the new level takes effect.
                    int level = Integer.parseInt(v.getTag().toString());
                    ((barcode2delement) _element).errorCorrectionLevel = level;
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }
        // 编码格式
        encodeRadioGroup = (RadioGroup) contentView.findViewById(R.id.radio_encoad);
        for (int i = 0, len = encodeRadioGroup.getChildCount(); i < len; i++) {
            final View radioButton = encodeRadioGroup.getChildAt(i);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected)
                        return;
                    if (_element.isLock == 1)
                        return;//锁定禁止编辑

                    // Same pattern as the level buttons: the tag text is parsed as the encoding
                    // index, stored, and the element is reinitialized and redrawn.
                    int encoding = Integer.parseInt(v.getTag().toString());
                    ((barcode2delement) _element).encoding = encoding;
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }
        // 内容
        textContent = (TextView) contentView.findViewById(R.id.tv_now);
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return;
                if (_element.isLock == 1)
                    return;//锁定禁止编辑
                final TextView textView = (TextView) v;
                final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                // Reuses the shared dialog_height layout, changing its title, prompt and input
                // mode for free multi-line text.
                final View cview = View.inflate(_context, R.layout.dialog_height, null);
                builder.setView(cview);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                TextView title = (TextView) cview.findViewById(R.id.tv_1);
                title.setText("文本内容");
                TextView tag = (TextView) cview.findViewById(R.id.tv_2);
                tag.setText("请输入文本内容");
                final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行显示
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.TOP);
                // The edit box starts with the text currently shown on the panel.
                et_height.setText(textView.getText().toString());
                // show() is called at the end of this click handler, so the 300 ms delay lets the
                // dialog appear before focus is requested, the text is selected and the soft
                // keyboard is opened.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        //获取输入法管理器
                        InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_height, 0);
                    }
                }, 300);
                TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
                btn_comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = et_height.getText().toString();
                        // In input mode 1 the content is also mirrored into tv_datapages.
                        if (_element.inputMode == 1) { //input mode
                            tv_datapages.setText(content);
                        }
                        textContent.setText(content);
                        // The content is stored on the element before init(), so the redraw uses
                        // the new text.
                        _element._content = content;
                        _element.init();
                        drawArea.dragView.invalidate();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        //旋转
        rotate0_one_qr=contentView.findViewById(R.id.rotate0_one_qr);
        rotate90_one_qr=contentView.findViewById(R.id.rotate90_one_qr);
        rotate180_one_qr=contentView.findViewById(R.id.rotate180_one_qr);
        rotate270_one_qr=contentView.findViewById(R.id.rotate270_one_qr);
        rotate0_one_qr.setOnClickListener(this);
        rotate90_one_qr.setOnClickListener(this);
        rotate180_one_qr.setOnClickListener(this);
        rotate270_one_qr.setOnClickListener(this);
        //加减号点击事件
        jia_w_qr=contentView.findViewById(R.id.jia_w_qr);
        jian_w_qr=contentView.findViewById(R.id.jian_w_qr);
        jia_h_qr=contentView.findViewById(R.id.jia_h_qr);
        jian_h_qr=contentView.findViewById(R.id.jian_h_qr);
        jia_x_qr=contentView.findViewById(R.id.jia_x_qr);
        jian_x_qr=contentView.findViewById(R.id.jian_x_qr);
        jia_y_qr=contentView.findViewById(R.id.jia_y_qr);
        jian_y_qr=contentView.findViewById(R.id.jian_y_qr);
        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);
        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);
        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);
        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);
        //x, y, 宽, 高 双击响应
        tv_x = (TextView) contentView.findViewById(R.id.text_x_qr);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_qr);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_qr);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_qr);
        // The detector's listener argument also receives double-tap events, but
        // setOnDoubleTapListener below replaces that with the field's MyGestureDetector.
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
        // Touches on the four fields go to onTouch, which forwards them to the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener() {
        if (_element == null) return;
        super.updateListener();
        // While locked, a tap on the panel shows a locked notice and every editing control is made
        // unclickable; the handlers also check isLock themselves.
        if (_element.isLock == 1) {
            //属性面板
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            //纠错
            for (int i = 0, len = erroRadioGroup.getChildCount(); i < len; i++) {
                final View radioButton = erroRadioGroup.getChildAt(i);
                radioButton.setClickable(false);
            }
            //编码
            for (int i = 0, len = encodeRadioGroup.getChildCount(); i < len; i++) {
                final View radioButton = encodeRadioGroup.getChildAt(i);
                radioButton.setClickable(false);
            }
            textContent.setClickable(false);
            //旋转
            rotate0_one_qr.setClickable(false);
            rotate90_one_qr.setClickable(false);
            rotate180_one_qr.setClickable(false);
            rotate270_one_qr.setClickable(false);
            //加减
            jia_w_qr.setClickable(false);
            jian_w_qr.setClickable(false);
            jia_h_qr.setClickable(false);
            jian_h_qr.setClickable(false);
            jia_x_qr.setClickable(false);
            jian_x_qr.setClickable(false);
            jia_y_qr.setClickable(false);
            jian_y_qr.setClickable(false);
        } else {
            //属性面板
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            //纠错
            for (int i = 0, len = erroRadioGroup.getChildCount(); i < len; i++) {
                final View radioButton = erroRadioGroup.getChildAt(i);
                radioButton.setClickable(true);
            }
            //编码
            for (int i = 0, len = encodeRadioGroup.getChildCount(); i < len; i++) {
                final View radioButton = encodeRadioGroup.getChildAt(i);
                radioButton.setClickable(true);
            }
            textContent.setClickable(true);
            //旋转
            rotate0_one_qr.setClickable(true);
            rotate90_one_qr.setClickable(true);
            rotate180_one_qr.setClickable(true);
            rotate270_one_qr.setClickable(true);
            //加减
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

    //旋转，加减点击事件
    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the element is selected and unlocked.
        if (!_element.isselected)
            return;
        if (_element.isLock == 1)
            return;
        switch (v.getId()) {
            case R.id.rotate0_one_qr:
                _element.rate(0);
                break;
            case R.id.rotate90_one_qr:
                _element.rate(90);
                break;
            case R.id.rotate180_one_qr:
                _element.rate(180);
                break;
            case R.id.rotate270_one_qr:
                _element.rate(270);
                break;
            // Both plus buttons grow width and height together, so the size stays square. One step
            // is one drawing unit, which is 1/(8*scale) on the panel; at scale 1 that is 0.125.
            case R.id.jia_w_qr:
            case R.id.jia_h_qr:
                _element.width = _element.width + 1;
                _element.height = _element.height + 1;
                break;
            // Both minus buttons shrink width and height by one unit together.
            case R.id.jian_w_qr:
            case R.id.jian_h_qr:
                _element.width = _element.width - 1;
                _element.height = _element.height - 1;
                break;
            case R.id.jia_x_qr:
                _element.left = _element.left + 1;
                break;
            case R.id.jian_x_qr:
                _element.left = _element.left - 1;
                break;
            case R.id.jia_y_qr:
                _element.top = _element.top + 1;
                break;
            case R.id.jian_y_qr:
                _element.top = _element.top - 1;
                break;
        }
        // Runs after every id, including ids that changed nothing, so the view is redrawn and the
        // element passed to sendNoitcs.
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the down event as well, so the detector gets the whole sequence
        // it needs to recognize a double tap; other views fall through to false.
        switch (v.getId()) {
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
        }
        return false;
    }

    /**
     * Remembers which field it belongs to; only a double tap acts, while single taps and
     * double-tap sub-events return false.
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
            // Double taps on an unselected or locked element are not handled and return false.
            if (!_element.isselected || _element.isLock == 1)
                return false;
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
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Opens the same dialog layout for numeric entry into one of the four coordinate fields,
     * converts the value from panel units back to drawing units, and writes it to the element.
     */
    private void showDialog(final TextView textView, String title, String str) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        final View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(str);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//多行显示
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                // Once shown, the box is switched to single line and limited to the characters in
                // the filter_vsize resource, overriding the multi-line setup above.
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                //获取输入法管理器
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);
        TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_height.getText().toString();
                // Locale.US fixes the decimal point as '.', and the value is rounded to two
                // places; for example, "3.456" becomes "3.46".
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String t;
                try {
                    t = decimalFormat.format(Float.parseFloat(text));
                } catch (NumberFormatException ex) {
                    // Unparsable input returns early without dismissing, so the dialog stays open
                    // for correction.
                    return;
                }
                switch (textView.getId()) {
                    case R.id.text_x_qr:
                        tv_x.setText(t);
                        // The inverse of the display conversion: 10.00 at scale 2 gives left = 10
                        // * 8 * 2 = 160.
                        _element.left = Float.parseFloat(t) * 8f * _element.scale;
                        break;
                    case R.id.text_y_qr:
                        tv_y.setText(t);
                        _element.top = Float.parseFloat(t) * 8f * _element.scale;
                        break;
                    case R.id.text_w_qr:
                    // Entering either width or height sets both fields and both sizes to the same
                    // value, keeping the code square.
                    case R.id.text_h_qr:
                        tv_width.setText(t);
                        _element.width = Float.parseFloat(t) * 8f * _element.scale;
                        tv_height.setText(t);
                        _element.height = Float.parseFloat(t) * 8f * _element.scale;
                        break;
                }
                drawArea.dragView.invalidate();
                // After the fields are written, the view is redrawn and the element passed to
                // sendNoitcs, then the dialog closes.
                drawArea.dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
