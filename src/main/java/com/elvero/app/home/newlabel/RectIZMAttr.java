/*
 * Runs the editing panel for a rectangle element shown in a DragIZMView: bindElement loads the
 * element's print flag, fill, line type and stroke width into the widgets, and each widget handler
 * writes its change back to the bound element. Most handlers return early unless the element is
 * selected and unlocked, call init after style or size changes, and finish by invalidating
 * dragView. The rotation, nudge and size buttons, and the confirm button of the numeric dialog,
 * also pass the element to dragView.sendNoitcs. updateListener switches the controls' clickability
 * to match the lock flag. Double-tapping the x, y, width or height text opens a dialog whose
 * number is multiplied by 8 and the element's scale before it is stored.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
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
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.rectelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Works on the _element, dragView, contentView and _context fields inherited from baseIZMAttr;
 * every handler below reads _element at click time, so it acts on whichever element was bound
 * last.
 */
public class RectIZMAttr extends baseIZMAttr implements View.OnClickListener, View.OnTouchListener {
    /**
     * Buttons that step the stroke width up and down by 1; see the handlers set in the
     * constructor.
     */
    private final ImageView jia_j;
    private final ImageView jian_j;
    CheckBox isprint;
    CheckBox fillrect;
    View view;
    TextView textViewlineWidth;
    RadioGroup radioGroupRectType;
    LinearLayout ll_attrs;
    /**
     * Rotation buttons; all four are routed to onClick with angles 0, 90, 180 and 270.
     */
    private final RelativeLayout rotate0_one_recy;
    private final RelativeLayout rotate90_one_recy;
    private final RelativeLayout rotate180_one_recy;
    private final RelativeLayout rotate270_one_recy;

    /**
     * Step buttons for width, height, x and y, each changing the element by 1 unit through
     * onClick.
     */
    private final ImageView jia_w_recy;
    private final ImageView jian_w_recy;
    private final ImageView jia_h_recy;
    private final ImageView jian_h_recy;
    private final ImageView jia_x_recy;
    private final ImageView jian_x_recy;
    private final ImageView jia_y_recy;
    private final ImageView jian_y_recy;

    /**
     * Value displays; besides showing values, each is the double-tap target that opens the numeric
     * dialog for its field.
     */
    private  TextView tv_x;
    private  TextView tv_y;
    private  TextView tv_width;
    private  TextView tv_height;

    /**
     * One detector per value text view, so taps on different views never merge into one double
     * tap.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;

    /**
     * Looks up every control in contentView and wires its handler; no element is bound yet, so
     * handlers must not fire before bindElement.
     */
    public RectIZMAttr(NewIZMActivity context) {

        super(context, "RECT", R.layout.rectanger_layout, false);


        LinearLayout ll_dataformat, ll_data_content;
        ImageView img_data_content, img_dataformat;

        // Two panels toggled by the tab buttons below; only one is visible at a time.
        ll_data_content = contentView.findViewById(R.id.ll_data_content);
        ll_dataformat = contentView.findViewById(R.id.ll_data_format);
        img_data_content = contentView.findViewById(R.id.imageView15);
        img_dataformat = contentView.findViewById(R.id.imageView151);

        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });

        contentView.findViewById(R.id.btn_data_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the content panel, hides the format panel and swaps both tab icons to
                // match.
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


        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores the click when the element is not selected or is locked, leaving the
                // element's flag as it was.
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;

                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        fillrect = (CheckBox) contentView.findViewById(R.id.fillrect);
        fillrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only selection is checked here; while locked, updateListener makes this checkbox
                // unclickable instead.
                if (!_element.isselected) return;

                rectelement r = ((rectelement) _element);
                r.fillRect = fillrect.isChecked() ? 1 : 0;
                r.init();
                dragView.invalidate();

            }
        });

        radioGroupRectType = (RadioGroup) contentView.findViewById(R.id.radio1);
        int len = radioGroupRectType.getChildCount();

        // Every radio child gets the same handler; the chosen type comes from the clicked child's
        // tag, not from its position.
        for (int i = 0; i < len; i++) {
            radioGroupRectType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!_element.isselected) return;
                    if (_element.isLock == 1) return;

                    // the child's tag holds the line type index
                    int index = Integer.parseInt(view.getTag().toString());
                    rectelement r = ((rectelement) _element);

                    // Line type 1 gives rounded corners with radius 10; any other type sets the
                    // radius to 0, e.g. tag 0 gives rectRound 0.
                    r.lineType = index;
                    if (r.lineType == 1) {
                        r.rectRound = 10;
                    } else {
                        r.rectRound = 0;
                    }

                    r.init();
                    dragView.invalidate();

                }
            });
        }

        textViewlineWidth = ((TextView) contentView.findViewById(R.id.text_j));
        jia_j = ((ImageView) contentView.findViewById(R.id.jia_j));
        jia_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!_element.isselected) return;
                if (_element.isLock == 1) return;

                rectelement r = ((rectelement) _element);

                // No upper limit; each click adds exactly 1.
                r.lineStrokeWidth += 1.0f;
                // The pattern has no integer digit, so 2.0 shows as 2.00 but a width of 0.5 would
                // show as .50.
                DecimalFormat df = new DecimalFormat(".00");
                textViewlineWidth.setText(df.format(r.lineStrokeWidth));
                r.init();
                dragView.invalidate();
            }
        });


        jian_j = ((ImageView) contentView.findViewById(R.id.jian_j));
        jian_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) return;
                if (_element.isLock == 1) return;

                rectelement r = ((rectelement) _element);
                Log.d("yu_", "--");
                // Subtracts 1 only above 1.0, so 2.5 becomes 1.5 and then 0.5, after which the
                // width stays put; the next line clamps any negative result to 0.
                if (r.lineStrokeWidth > 1.0f) r.lineStrokeWidth -= 1.0f;
                r.lineStrokeWidth = !(r.lineStrokeWidth <= 0) ? r.lineStrokeWidth : 0f;
                DecimalFormat df = new DecimalFormat("0.00");
                textViewlineWidth.setText(df.format(r.lineStrokeWidth));
                r.init();
                dragView.invalidate();
            }
        });

        rotate0_one_recy = contentView.findViewById(R.id.rotate0_one_recy);
        rotate90_one_recy = contentView.findViewById(R.id.rotate90_one_recy);
        rotate180_one_recy = contentView.findViewById(R.id.rotate180_one_recy);
        rotate270_one_recy = contentView.findViewById(R.id.rotate270_one_recy);
        // The rotation and step buttons share this class's onClick, which switches on the view id.
        rotate0_one_recy.setOnClickListener(this);
        rotate90_one_recy.setOnClickListener(this);
        rotate180_one_recy.setOnClickListener(this);
        rotate270_one_recy.setOnClickListener(this);

        jia_w_recy=contentView.findViewById(R.id.jia_w_recy);
        jian_w_recy=contentView.findViewById(R.id.jian_w_recy);
        jia_h_recy=contentView.findViewById(R.id.jia_h_recy);
        jian_h_recy=contentView.findViewById(R.id.jian_h_recy);
        jia_x_recy=contentView.findViewById(R.id.jia_x_recy);
        jian_x_recy=contentView.findViewById(R.id.jian_x_recy);
        jia_y_recy=contentView.findViewById(R.id.jia_y_recy);
        jian_y_recy=contentView.findViewById(R.id.jian_y_recy);

        jia_w_recy.setOnClickListener(this);
        jian_w_recy.setOnClickListener(this);
        jia_h_recy.setOnClickListener(this);
        jian_h_recy.setOnClickListener(this);
        jia_x_recy.setOnClickListener(this);
        jian_x_recy.setOnClickListener(this);
        jia_y_recy.setOnClickListener(this);
        jian_y_recy.setOnClickListener(this);

        tv_x=contentView.findViewById(R.id.text_x_recy);
        tv_y=contentView.findViewById(R.id.text_y_recy);
        tv_width=contentView.findViewById(R.id.text_w_recy);
        tv_height=contentView.findViewById(R.id.text_h_recy);
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        // The detector itself gets a plain listener; the double-tap listener set below does the
        // real work.
        mXGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
        mHGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureListener);
        mHGestureDetector.setOnDoubleTapListener(hGestureListener);


        // Touches on the four value views go to onTouch, which feeds them to the matching
        // detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

    }

    /**
     * Refreshes the widgets only when a different element (by id) is bound, then marks this
     * element as the only last-selected one and syncs control clickability with its lock state.
     */
    @Override
    public void bindElement(element e, DragIZMView dragView) {


        DecimalFormat df = new DecimalFormat("0.00");


        // Rebinding the same id skips the reset, so repeated calls do not overwrite the widgets or
        // call super again.
        if (_element == null || !_element.id.equals(e.id)) {

            super.bindElement(e, dragView);

            isprint.setChecked(e.isPrinter == 1);


            rectelement r = ((rectelement) e);
            textViewlineWidth.setText(df.format(r.lineStrokeWidth));
            fillrect.setChecked(r.fillRect == 1);
            // lineType is used directly as a child index, so it must lie between 0 and the radio
            // group's child count minus one.
            radioGroupRectType.check(radioGroupRectType.getChildAt(((rectelement) e).lineType).getId());

            Log.d("yu_", "2224");


        }

        // Assigned on every call, also when the id matched and the refresh above was skipped.
        _element = e;
        _element.isLastSelected = true;

        // Clears the flag on every other element in dragView.lb.Elements, keeping at most one
        // flagged element; this uses the dragView field, not the argument.
        for (element e1 : this.dragView.lb.Elements) {
            if (!e1.id.equals(_element.id)) {
                e1.isLastSelected = false;
            }
        }
        updateListener();

    }

    /**
     * Sets the editing buttons clickable only when the element is unlocked; the four value text
     * views are not changed here, and the dialog's confirm button checks the lock itself.
     */
    @Override
    public void updateListener() {
        if (_element == null) {
            return;

        }
        // Locked: every checkbox, radio child and step or rotation button stops responding to
        // taps.
        if (_element.isLock == 1) {
            isprint.setClickable(false);
            fillrect.setClickable(false);

            int len = radioGroupRectType.getChildCount();

            for (int i = 0; i < len; i++) {
                radioGroupRectType.getChildAt(i).setClickable(false);
            }

            jia_j.setClickable(false);
            jian_j.setClickable(false);

            rotate0_one_recy.setClickable(false);
            rotate90_one_recy.setClickable(false);
            rotate180_one_recy.setClickable(false);
            rotate270_one_recy.setClickable(false);

            jia_w_recy.setClickable(false);
            jian_w_recy.setClickable(false);
            jia_h_recy.setClickable(false);
            jian_h_recy.setClickable(false);
            jia_x_recy.setClickable(false);
            jian_x_recy.setClickable(false);
            jia_y_recy.setClickable(false);
            jian_y_recy.setClickable(false);

        } else {
            isprint.setClickable(true);
            fillrect.setClickable(true);

            int len = radioGroupRectType.getChildCount();

            for (int i = 0; i < len; i++) {
                radioGroupRectType.getChildAt(i).setClickable(true);
            }

            jia_j.setClickable(true);
            jian_j.setClickable(true);

            rotate0_one_recy.setClickable(true);
            rotate90_one_recy.setClickable(true);
            rotate180_one_recy.setClickable(true);
            rotate270_one_recy.setClickable(true);

            jia_w_recy.setClickable(true);
            jian_w_recy.setClickable(true);
            jia_h_recy.setClickable(true);
            jian_h_recy.setClickable(true);
            jia_x_recy.setClickable(true);
            jian_x_recy.setClickable(true);
            jia_y_recy.setClickable(true);
            jian_y_recy.setClickable(true);

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

            case R.id.text_x_recy: //x
                mXGestureDetector.onTouchEvent(event);
                break;

            case R.id.text_y_recy: //y
                mYGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_w_recy:
                mWGestureDetector.onTouchEvent(event);
                break;

            case R.id.text_h_recy:
                mHGestureDetector.onTouchEvent(event);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // A click on an unselected or locked element changes nothing and sends no notification.
        if (!_element.isselected) return;
        if (_element.isLock == 1) return;

        switch (v.getId()) {
            case R.id.rotate0_one_recy:
                // Passes the chosen angle to the element's rate method.
                _element.rate(0);
                break;
            case R.id.rotate90_one_recy:
                _element.rate(90);
                break;
            case R.id.rotate180_one_recy:
                _element.rate(180);
                break;
            case R.id.rotate270_one_recy:
                _element.rate(270);
                break;

            // Position steps move left or top by 1 and do not call init.
            case R.id.jia_x_recy:
                _element.left += 1;
                break;
            case R.id.jian_x_recy:
                _element.left -= 1;
                break;

            case R.id.jia_y_recy:
                _element.top += 1;
                break;
            case R.id.jian_y_recy:
                _element.top -= 1;
                break;

            // Both width and height buttons change both dimensions together, e.g. 40 by 20 becomes
            // 41 by 21; there is no lower bound on the minus side.
            case R.id.jia_w_recy:
            case R.id.jia_h_recy:
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            case R.id.jian_w_recy:
            case R.id.jian_h_recy:
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            default:
                break;

        }


        // Runs for every id, including the default case, so an unknown view still triggers a
        // redraw and notification.
        dragView.invalidate();
        dragView.sendNoitcs(_element);

    }

    /**
     * Double-tap listener bound to one value view; only onDoubleTap acts, the other callbacks
     * return false.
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

            // Chooses the dialog title, prompt and target view from the bound view's id; unknown
            // ids return false and open nothing.
            switch (mView.getId()) {
                case R.id.text_x_recy:
                    //x
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    break;
                case R.id.text_y_recy:
                    //y
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    break;

                case R.id.text_w_recy:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    break;

                case R.id.text_h_recy:
                    showDialog(tv_height, "位置大小", "请输入高度大小");
                    break;
                default:
                    return false;
            }

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {

            return false;

        }


    }

    /**
     * Opens a numeric input dialog prefilled with textView's text; content_value becomes the
     * title, height_zhi the prompt, and textView's id decides which element field the confirmed
     * value sets.
     */
    private void showDialog(TextView textView, String content_value, String height_zhi) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        TextView tv_title = cview.findViewById(R.id.tv_1); //位置大小
        tv_title.setText(content_value);
        TextView tag = cview.findViewById(R.id.tv_2);
        tag.setText(height_zhi);


        EditText et_height;
        et_height = (EditText) cview.findViewById(R.id.height_et);
        // Starts as a multi-line, top-aligned field; the delayed task below switches it to
        // single-line digit input.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // The Handler posts to the current thread's looper, so this runs 300 ms later, after
        // dialog.show() at the end of this method has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                // Selecting all lets the first keystroke replace the prefilled value.
                et_height.selectAll();

                et_height.setSingleLine(true);
                // Only characters listed in the filter_vsize string resource can be typed from
                // here on.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }

        }, 300);

        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();//关闭dialog
            }
        });

        TextView btn_comfirm = cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked element closes the dialog with no change.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }

                String value = et_height.getText().toString();

                // US symbols force a dot as decimal separator, so the formatted string can be
                // parsed again below in any device locale.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                try {
                    // Rounds to two decimals, e.g. 12.5 becomes 12.50.
                    value = df.format(Float.parseFloat(value));
                } catch (NumberFormatException e) {
                    // Empty or unparseable input returns without dismissing, so the dialog stays
                    // open and nothing changes.
                    return;
                }

                // Updates the display and the element field chosen by textView's id; width and
                // height also call init, x and y do not.
                switch (textView.getId()) {
                    case R.id.text_x_recy:
                        tv_x.setText(value);
                        // Stored value is input times 8 times the element's scale, e.g. 12.50 with
                        // scale 1 gives left 100.
                        _element.left = Float.parseFloat(value)*8f*_element.scale;
                        break;
                    case R.id.text_y_recy:
                        tv_y.setText(value);
                        _element.top = Float.parseFloat(value)*8f*_element.scale;
                        break;
                    case R.id.text_w_recy:
                        tv_width.setText(value);
                        _element.width = Float.parseFloat(value)*8f*_element.scale;
                        _element.init();
                        break;
                    case R.id.text_h_recy:
                        tv_height.setText(value);
                        _element.height = Float.parseFloat(value)*8f*_element.scale;
                        _element.init();
                        break;

                    default:
                        break;
                }


                // Redraws and notifies only after a field may have changed, then closes the
                // dialog.
                dragView.invalidate();
                dragView.sendNoitcs(_element);

                dialog.dismiss();

            }
        });

        // Shown after the focus task was posted, so the field gets focus and keyboard once the
        // dialog is on screen.
        dialog.show();
    }


}
