/*
 * Binds a selected line element to its attribute panel and turns taps on that panel into edits of
 * the element. bindElement fills the controls from the element: print flag, line type, dash
 * spacing, and position and size divided by scale and 8. It then calls updateListener, which makes
 * every edit control clickable or not according to the element's lock flag. Click handlers change
 * the shared _element directly and invalidate drawArea.dragView. A double tap on a position or
 * size text opens a numeric dialog whose value is multiplied back by 8 and scale before it is
 * stored.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.lineelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Line attribute panel: print toggle, line type, dash spacing,
 * position and size, and rotation.
 */
public class LineAttr extends baseAttr implements OnTouchListener, OnClickListener {
    /**
     * Plus and minus buttons for width, height, x and y. All eight share this class's onClick,
     * which tells them apart by view id.
     */
    private final ImageView jia_w_line;                //宽 加
    private final ImageView jian_w_line;                    //宽 减
    private final ImageView jia_h_line;                        //高 加
    private final ImageView jian_h_line;            //高 减
    private final ImageView jia_x_line;                    //x轴 加
    private final ImageView jian_x_line;                    //x轴 减
    private final ImageView jia_y_line;                    //y轴 加
    private final ImageView jian_y_line;                    //y轴 减
    /**
     * Row holding the dash spacing controls; it is visible only while the line type is 1.
     */
    RelativeLayout rlXline;    //虚线 间距设置行
    CheckBox isprint;

    /**
     * Rotation rows. Each one makes onClick call rate with a fixed angle of 0, 90, 180 or 270.
     */
    private final RelativeLayout rotate0_one_line;        //一次旋转0
    private final RelativeLayout rotate90_one_line;        //一次旋转90
    private final RelativeLayout rotate180_one_line;        //一次旋转180
    private final RelativeLayout rotate270_one_line;        //一次旋转270

    /**
     * This initializer runs after the baseAttr constructor has returned, so contentView is already
     * set when it is read here.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
    RadioGroup radioGroupLineType;// 线类型
    TextView rlXlineSpaceWidth;//虚线 空白间距 text

    private TextView tv_width;
    private TextView tv_height;
    private TextView tv_x;
    private TextView tv_y;
    /**
     * One detector per position or size text. Each passes double taps to a MyGestureDetector bound
     * to that text view.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    private ImageView jia_6;            //虚线 加
    private ImageView jian_6;            //虚线 减
    View view;


    /**
     * Double-tap listener that remembers which text view it was built for. A double tap opens the
     * input dialog for that field.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View view) {
            mView = view;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Switches on the id of the view given at construction, not on the event, so each
            // detector instance always opens the same field's dialog.
            switch (mView.getId()) {
                case R.id.text_w_line:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    return true;
                case R.id.text_h_line:
                    showDialog(tv_height, "位置大小", "请输入高度大小");
                    return true;
                case R.id.text_x_line:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_line:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    //监听更新
    @Override
    public void updateListener() {
        // Nothing to lock or unlock until bindElement has set an element.
        if (_element == null) return;
        //锁定界面不执行操作
        if (_element.isLock == 1) {
            // While locked, the edit controls below stop taking clicks and a tap on the panel
            // background shows a toast. The handlers also re-check isLock, so an edit is refused
            // even if a click gets through.
            ll_attrs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });

            isprint.setClickable(false);
            jian_6.setClickable(false);
            jia_6.setClickable(false);

            //线类型
            int count = radioGroupLineType.getChildCount();
            // Child count is read from the layout, so any radio button added to the group is
            // covered without code changes.
            for (int i = 0; i < count; i++)
                radioGroupLineType.getChildAt(i).setClickable(false);

            jia_w_line.setClickable(false);
            jian_w_line.setClickable(false);
            jia_h_line.setClickable(false);
            jian_h_line.setClickable(false);
            jia_x_line.setClickable(false);
            jian_x_line.setClickable(false);
            jia_y_line.setClickable(false);
            jian_y_line.setClickable(false);

            rotate0_one_line.setClickable(false);
            rotate90_one_line.setClickable(false);
            rotate180_one_line.setClickable(false);
            rotate270_one_line.setClickable(false);

        } else {
            // Unlocking removes the toast listener and turns each control that was disabled above
            // back on.
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            jian_6.setClickable(true);
            jia_6.setClickable(true);

            //线类型
            int count = radioGroupLineType.getChildCount();
            for (int i = 0; i < count; i++)
                radioGroupLineType.getChildAt(i).setClickable(true);

            jia_w_line.setClickable(true);
            jian_w_line.setClickable(true);
            jia_h_line.setClickable(true);
            jian_h_line.setClickable(true);
            jia_x_line.setClickable(true);
            jian_x_line.setClickable(true);
            jia_y_line.setClickable(true);
            jian_y_line.setClickable(true);

            rotate0_one_line.setClickable(true);
            rotate90_one_line.setClickable(true);
            rotate180_one_line.setClickable(true);
            rotate270_one_line.setClickable(true);

        }
    }

    /**
     * Looks up and wires every control once. The listeners read _element when they fire, so one
     * panel serves whichever line element bindElement last set.
     */
    public LineAttr(NewActivity context) {
        super(context, R.id.line_layout, false);

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否选中
                if (!_element.isselected) return;

                //是否锁定
                if (_element.isLock == 1)
                    return;
                // Stored as 1 or 0, the same encoding bindElement compares against when it sets
                // the checkbox.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        rlXline = (RelativeLayout) contentView.findViewById(R.id.rlXline);
        rlXlineSpaceWidth = (TextView) contentView.findViewById(R.id.text_6);
        jian_6 = (ImageView) contentView.findViewById(R.id.jian_6);
        jia_6 = (ImageView) contentView.findViewById(R.id.jia_6);
        jian_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否选中
                if (!_element.isselected) return;

                //是否锁定
                if (_element.isLock == 1)
                    return;
                lineelement le = (lineelement) _element;

                // Decrements but clamps at zero: 3 becomes 2, 1 becomes 0, and 0 stays 0 because 0
                // - 1 is not greater than 0.
                le.lineSpace = le.lineSpace - 1 > 0 ? le.lineSpace - 1 : 0;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                rlXlineSpaceWidth.setText(decimalFormat.format(le.lineSpace));
                // init is called after the spacing changes and before the drag view is
                // invalidated, the same order the other shape edits use.
                _element.init();
                drawArea.dragView.invalidate();
            }
        });

        jia_6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否选中
                if (!_element.isselected) return;

                //是否锁定
                if (_element.isLock == 1)
                    return;
                lineelement le = (lineelement) _element;
                // Increments with no upper bound.
                le.lineSpace++;
                // Formats with exactly two decimal places, so a spacing of 3 shows as 3.00. The
                // default locale decides the decimal separator.
                DecimalFormat decimalFormat = new DecimalFormat(".00");
                rlXlineSpaceWidth.setText(decimalFormat.format(le.lineSpace));
                _element.init();
                drawArea.dragView.invalidate();
            }
        });


        // 线类型
        radioGroupLineType = (RadioGroup) contentView.findViewById(R.id.radio3);
        // Gives every radio child the same handler; each button tells the handler its type through
        // its tag.
        int total = radioGroupLineType.getChildCount();
        for (int j = 0; j < total; j++) {
            radioGroupLineType.getChildAt(j).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //是否选中
                    if (!_element.isselected) return;

                    //是否锁定
                    if (_element.isLock == 1)
                        return;
                    lineelement le = (lineelement) _element;
                    // The tag must be an integer string. bindElement uses lineType as a child
                    // index, so the tag of child i is expected to equal i.
                    le.lineType = Integer.parseInt(v.getTag().toString());
                    // Hidden first and shown again only for type 1, so switching to any other type
                    // always hides the spacing row.
                    rlXline.setVisibility(View.GONE);
                    if (le.lineType == 1) {
                        rlXline.setVisibility(View.VISIBLE);
                    }
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }

        //尺寸
        _context.mXLine = ((TextView) contentView.findViewById(R.id.text_x_line));
        _context.mYLine = ((TextView) contentView.findViewById(R.id.text_y_line));
        _context.widthLine = ((TextView) contentView.findViewById(R.id.text_w_line));
        _context.heightLine = ((TextView) contentView.findViewById(R.id.text_h_line));


        //尺寸编辑按钮
        jia_w_line = (ImageView) contentView.findViewById(R.id.jia_w_line);
        jian_w_line = (ImageView) contentView.findViewById(R.id.jian_w_line);
        jia_h_line = (ImageView) contentView.findViewById(R.id.jia_h_line);
        jian_h_line = (ImageView) contentView.findViewById(R.id.jian_h_line);
        jia_x_line = (ImageView) contentView.findViewById(R.id.jia_x_line);
        jian_x_line = (ImageView) contentView.findViewById(R.id.jian_x_line);
        jia_y_line = (ImageView) contentView.findViewById(R.id.jia_y_line);
        jian_y_line = (ImageView) contentView.findViewById(R.id.jian_y_line);

        // this.onClick handles all eight buttons and dispatches on their ids.
        jia_w_line.setOnClickListener(this);
        jian_w_line.setOnClickListener(this);
        jia_h_line.setOnClickListener(this);
        jian_h_line.setOnClickListener(this);
        jia_x_line.setOnClickListener(this);
        jian_x_line.setOnClickListener(this);
        jia_y_line.setOnClickListener(this);
        jian_y_line.setOnClickListener(this);

        rotate0_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_line);
        rotate90_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_line);
        rotate180_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_line);
        rotate270_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_line);

        rotate0_one_line.setOnClickListener(this);
        rotate90_one_line.setOnClickListener(this);
        rotate180_one_line.setOnClickListener(this);
        rotate270_one_line.setOnClickListener(this);



        /*
        尺寸
         */
        tv_x = (TextView) contentView.findViewById(R.id.text_x_line);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_line);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_line);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_line);
        // Each GestureDetector gets an empty SimpleOnGestureListener. Double taps reach
        // MyGestureDetector only because of setOnDoubleTapListener below.
        MyGestureDetector myGestureDetectorX = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureDetectorY = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureDetectorWidth = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureDetectorHeight = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(myGestureDetectorX);
        mYGestureDetector.setOnDoubleTapListener(myGestureDetectorY);
        mWGestureDetector.setOnDoubleTapListener(myGestureDetectorWidth);
        mHGestureDetector.setOnDoubleTapListener(myGestureDetectorHeight);
        // Touches on the four texts are routed to onTouch, which feeds the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true so the down event is consumed. Without that, the view gets no further
        // events of the gesture and the detector could never see a double tap.
        switch (v.getId()) {
            case R.id.text_w_line:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_line:
                mHGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_x_line:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_line:
                mYGestureDetector.onTouchEvent(event);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Shared handler for the size, position and rotation controls. It returns early unless the
     * element is selected and unlocked.
     */
    @Override
    public void onClick(View v) {
        //是否选中
        if (!_element.isselected) return;

        //是否锁定
        if (_element.isLock == 1)
            return;
        switch (v.getId()) {
            case R.id.jia_w_line:             //宽 加
            case R.id.jia_h_line:             //高 加
                // Width and height change together whichever of the two buttons is pressed: 40 x
                // 40 becomes 41 x 41. One step is one raw unit, which is 1/(8*scale) in the units
                // the panel displays, e.g. 0.125 at scale 1.
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            case R.id.jian_w_line:            //宽 减
            case R.id.jian_h_line:            //高 减
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            case R.id.jia_x_line:            //x轴 加
                // Position steps change left or top only and skip init, unlike the size steps.
                _element.left += 1;
                break;
            case R.id.jian_x_line:            //x轴 减
                _element.left -= 1;
                break;
            case R.id.jia_y_line:                //y轴 加
                _element.top += 1;
                break;
            case R.id.jian_y_line:            //y轴 减
                _element.top -= 1;
                break;

            //一次旋转0
            case R.id.rotate0_one_line:
                _element.rate(0);
                break;

            //一次旋转90
            case R.id.rotate90_one_line:
                _element.rate(90);
                break;

            //一次旋转180
            case R.id.rotate180_one_line:
                _element.rate(180);
                break;

            //一次旋转270
            case R.id.rotate270_one_line:
                _element.rate(270);
                break;

        }
        //重绘画
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }

    /**
     * Opens an edit dialog prefilled with the field's current text. On confirm it writes the
     * parsed value to both the panel text and the element field that match textView's id.
     */
    private void showDialog(TextView textView, String title, String hint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        final View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(hint);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        // Starts multi-line with top gravity. The delayed runnable below then switches the field
        // to single line, a digit filter and a full selection.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        Handler handler = new Handler();
        // Posted 300 ms later so it runs after dialog.show() at the end of this method, once the
        // field is on screen and can take focus and the soft keyboard.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                // Accepted characters come from the filter_vsize string resource.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);
        TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lock is checked again at confirm time, because the element may have been locked
                // while the dialog was open.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // Locale.US keeps '.' as the decimal separator, so Float.parseFloat can read
                // result back. A default-locale format could emit a comma, which parseFloat
                // rejects.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String result;
                try {
                    // Text that is not a number, such as empty input or a lone ".", makes confirm
                    // return with the dialog still open.
                    result = decimalFormat.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    return;
                }
                // The width case has no break and falls into the height case, so entering 2.5 as
                // width sets both width and height to 2.5*8*scale (40 at scale 2). The height case
                // alone sets only height.
                switch (textView.getId()) {
                    case R.id.text_w_line:
                        tv_width.setText(result);
                        // The stored value comes from the rounded text: 1.234 becomes "1.23", and
                        // 1.23*8*1 = 9.84.
                        _element.width = Float.parseFloat(result) * 8 * _element.scale;
                        //继续设置高度
                    case R.id.text_h_line:
                        tv_height.setText(result);
                        _element.height = Float.parseFloat(result) * 8 * _element.scale;
                        break;
                    case R.id.text_x_line:
                        tv_x.setText(result);
                        _element.left = Float.parseFloat(result) * 8 * _element.scale;
                        break;
                    case R.id.text_y_line:
                        tv_y.setText(result);
                        _element.top = Float.parseFloat(result) * 8 * _element.scale;
                        break;
                }
                // Same redraw-then-notify sequence as onClick, then the dialog closes.
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //绑定元素
    @Override
    public void bindElement(element elm) {
        //为空或者不是相同的element
        if (_element == null || !_element.id.equals(elm.id)) {
            isprint.setChecked(elm.isPrinter == 1);
            lineelement le = (lineelement) elm;
            rlXline.setVisibility(View.GONE);
            if (le.lineType == 1) {
                rlXline.setVisibility(View.VISIBLE);
                // Spacing text is set only for dashed lines. For other types the hidden row keeps
                // its old text.
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                rlXlineSpaceWidth.setText(decimalFormat.format(le.lineSpace));
            }
            // lineType is used as a child index, so it must lie between 0 and the radio count
            // minus 1.
            radioGroupLineType.check(radioGroupLineType.getChildAt(le.lineType).getId());
        }
        // Assigned only after the comparison above, which needs the previous element.
        _element = elm;

        _context.setVisibility(_context.mLinelay);
        // The bound element gets isLastSelected, and the loop below clears it on every other
        // element, so at most this one keeps it.
        _element.isLastSelected = true;

        //取消其他选择
        for (element e : drawArea.dragView.lb.Elements) {
            if (!e.id.equals(_element.id)) e.isLastSelected = false;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Raw values are divided by scale and 8, the inverse of the dialog: left 80 at scale 2
        // shows 80/2/8 = 5.00. Position and size refresh on every bind.
        _context.mXLine.setText(decimalFormat.format(elm.left / elm.scale / 8));
        _context.mYLine.setText(decimalFormat.format(elm.top / elm.scale / 8));

        _context.widthLine.setText(decimalFormat.format(elm.width / elm.scale / 8));
        _context.heightLine.setText(decimalFormat.format(elm.height / elm.scale / 8));

        // Runs after _element is replaced, so control clickability follows the new element's lock
        // flag.
        updateListener();
    }
}
