/*
 * Drives the attribute panel for a logo element on the label editor. It shows the element's
 * position and size, its print and fit-to-area flags and its image path, and turns panel input
 * into changes on the bound element. The handlers read _element without a null check, so they rely
 * on bindElement having set it first. bindElement fills the fields by dividing stored values by
 * the element's scale and by 8, and updateListener then enables or disables the controls by the
 * lock flag. Step and rotate buttons edit _element in onClick, while a double tap on a coordinate
 * field opens showDialog, which writes the typed value back multiplied by 8 and the scale; each
 * change redraws drawArea.dragView and passes the element to its sendNoitcs.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.logoelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Panel state lives in its views plus the inherited _element, _context, contentView and drawArea;
 * the constructor wires the listeners once, and bindElement rebinds the same views to whichever
 * logo element is selected.
 */
public class LogoAttr extends baseAttr implements View.OnClickListener, View.OnTouchListener{

	//以下是公用模块
	LinearLayout ll_attrs;

    //以下是第一个模块
	TextView mXLogo,mYLogo,widthLogo,heightLogo;         //X轴，Y轴，宽度，长度
    /**
     * Mirrors logoelement.isscale, checked meaning 1 and unchecked 0, and is written back by its
     * click listener.
     */
    CheckBox isscale;                 //是否适应区域选择框

    //以下是第四个模块
    CheckBox isprint;                      //是否打印  //0--不打印 1--打印

    //以下是第六个模块
	TextView imagePath;

    /**
     * Rotation layouts are looked up in the activity's view tree through _context, not in
     * contentView; onClick passes their angle to element.rate.
     */
    private final RelativeLayout rotate0_one_logo;                              //0°
    private final RelativeLayout rotate90_one_logo;                             //90°
    private final RelativeLayout rotate180_one_logo;                             //180°
    private final RelativeLayout rotate270_one_logo;                             //270°
    /**
     * These eight image buttons each step a stored width, height, left or top value by one unit in
     * onClick.
     */
    private final ImageView jia_w_logo;
    private final ImageView jian_w_logo;
    private final ImageView jia_h_logo;
    private final ImageView jian_h_logo;
    private final ImageView jia_x_logo;
    private final ImageView jian_x_logo;
    private final ImageView jia_y_logo;
    private final ImageView jian_y_logo;
    /**
     * Found with the same ids as mXLogo, mYLogo, widthLogo and heightLogo in the same contentView,
     * so each refers to the same view as its counterpart; the dialog writes its results through
     * these.
     */
    private TextView tv_x; //X坐标
    private TextView tv_y; //Y坐标
    private TextView tv_width; //宽
    private TextView tv_height; //高

    /**
     * One detector per coordinate field; only their double-tap listeners do any work, since the
     * main listener is an empty SimpleOnGestureListener.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;


    @Override
	public void bindElement(element l) {
        // Checkbox and path state is reset only when a different element (compared by id) is
        // bound, so rebinding the same element after an edit leaves the boxes as they are.
        if(_element == null || !(_element.id.equals(l.id))){     //此时是选中了新的一个元素
            isprint.setChecked(l.isPrinter == 1);
            // The cast requires l to be a logoelement; any other element type throws
            // ClassCastException here.
            isscale.setChecked(((logoelement)l).isscale == 1);
            imagePath.setText(((logoelement)l).imageUrlString);
        }

        _element = l;
		_context.setVisibility(_context.mlogoLay);
		// After this loop, this element is marked as last selected and every element with a
		// different id is cleared.
		_element.isLastSelected = true;
		for(element new_l : drawArea.dragView.lb.Elements){           //清除其他元素的上次选中标记
			if(!new_l.id.equals(_element.id))
				new_l.isLastSelected = false;
		}
        // Stored values are in scaled units, eight per displayed unit: left 40 at scale 2 shows 40
        // / 2 / 8 = 2.50. This format uses the default locale, unlike the dialog's Locale.US
        // format.
        DecimalFormat df = new DecimalFormat("0.00");
        mXLogo.setText(df.format(l.left / l.scale / 8));
        mYLogo.setText(df.format(l.top / l.scale / 8));
        widthLogo.setText(df.format(l.width / l.scale / 8));
        heightLogo.setText(df.format(l.height / l.scale / 8));
        // Runs last, so the lock state of the newly bound element decides which controls respond.
        updateListener();
	}



	public LogoAttr(NewActivity con)
	{
		super(con, R.id.logo_layout, false);

        ll_attrs = contentView.findViewById(R.id.ll_attrs);
		mXLogo = contentView.findViewById(R.id.text_x_logo);
		mYLogo = contentView.findViewById(R.id.text_y_logo);
		widthLogo = contentView.findViewById(R.id.text_w_logo);
		heightLogo = contentView.findViewById(R.id.text_h_logo);

        //是否适应区域
        isscale = contentView.findViewById(R.id.isscale);
        // Writes 1 or 0 into the logo's isscale only when the element is selected and unlocked,
        // then invalidates dragView so it repaints with the new flag.
        isscale.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
				((logoelement)_element).isscale = isscale.isChecked() ? 1 : 0;
				drawArea.dragView.invalidate();
			}
		});

		imagePath =contentView.findViewById(R.id.tv_now);

        //是否打印
		isprint = contentView.findViewById(R.id.isprint);
		// Unlike isscale, a print-flag change triggers no redraw and no notification; the value is
		// only stored on the element.
		isprint.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
                if(!_element.isselected){
                    return;
                }
                if(_element.isLock == 1){
                    return;
                }
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});

        // 旋转角度
        rotate0_one_logo = _context.findViewById(R.id.rotate0_one_logo);
        rotate90_one_logo = _context.findViewById(R.id.rotate90_one_logo);
        rotate180_one_logo = _context.findViewById(R.id.rotate180_one_logo);
        rotate270_one_logo = _context.findViewById(R.id.rotate270_one_logo);
        // All four rotation layouts and the eight step buttons share this class's onClick, which
        // dispatches on the view id.
        rotate0_one_logo.setOnClickListener(this);
        rotate90_one_logo.setOnClickListener(this);
        rotate180_one_logo.setOnClickListener(this);
        rotate270_one_logo.setOnClickListener(this);

        // 位置大小
        jia_w_logo = _context.findViewById(R.id.jia_w_logo);
        jian_w_logo = _context.findViewById(R.id.jian_w_logo);
        jia_h_logo = _context.findViewById(R.id.jia_h_logo);
        jian_h_logo = _context.findViewById(R.id.jian_h_logo);
        jia_x_logo = _context.findViewById(R.id.jia_x_logo);
        jian_x_logo = _context.findViewById(R.id.jian_x_logo);
        jia_y_logo = _context.findViewById(R.id.jia_y_logo);
        jian_y_logo = _context.findViewById(R.id.jian_y_logo);
        jia_w_logo.setOnClickListener(this);
        jian_w_logo.setOnClickListener(this);
        jia_h_logo.setOnClickListener(this);
        jian_h_logo.setOnClickListener(this);
        jia_x_logo.setOnClickListener(this);
        jian_x_logo.setOnClickListener(this);
        jia_y_logo.setOnClickListener(this);
        jian_y_logo.setOnClickListener(this);
        tv_x = contentView.findViewById(R.id.text_x_logo);
        tv_y = contentView.findViewById(R.id.text_y_logo);
        tv_width = contentView.findViewById(R.id.text_w_logo);
        tv_height = contentView.findViewById(R.id.text_h_logo);


        // Each listener is bound to its own text view, so onDoubleTap knows which field was hit;
        // onTouch chooses the detector by view id.
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureListener);
        mHGestureDetector.setOnDoubleTapListener(hGestureListener);

        // Touches on the four fields go to onTouch, which feeds them to the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

	}

    @Override
    public void updateListener() {
        // Before any element is bound there is no lock state to apply.
        if (_element == null) {
            return;
        }
        if (_element.isLock==1) {
            // While the element is locked, taps on the panel container show the locked message,
            // and every checkbox and every step or rotate button stops accepting clicks; the
            // handlers also check isLock on their own.
            ll_attrs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });

            isscale.setClickable(false);
            isprint.setClickable(false);
            rotate0_one_logo.setClickable(false);
            rotate90_one_logo.setClickable(false);
            rotate180_one_logo.setClickable(false);
            rotate270_one_logo.setClickable(false);
            jia_w_logo.setClickable(false);
            jian_w_logo.setClickable(false);
            jia_h_logo.setClickable(false);
            jian_h_logo.setClickable(false);
            jia_x_logo.setClickable(false);
            jian_x_logo.setClickable(false);
            jia_y_logo.setClickable(false);
            jian_y_logo.setClickable(false);
        } else {
            // When unlocked, the container listener is removed and every control is made clickable
            // again.
            ll_attrs.setOnClickListener(null);
            isscale.setClickable(true);
            isprint.setClickable(true);
            rotate0_one_logo.setClickable(true);
            rotate90_one_logo.setClickable(true);
            rotate180_one_logo.setClickable(true);
            rotate270_one_logo.setClickable(true);
            jia_w_logo.setClickable(true);
            jian_w_logo.setClickable(true);
            jia_h_logo.setClickable(true);
            jian_h_logo.setClickable(true);
            jia_x_logo.setClickable(true);
            jian_x_logo.setClickable(true);
            jia_y_logo.setClickable(true);
            jian_y_logo.setClickable(true);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for the four fields consumes each event, so the TextView's own
        // onTouchEvent does not run and the detector alone interprets the gesture.
        switch (view.getId()) {
            case R.id.text_h_logo:
                mHGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_w_logo:
                mWGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_x_logo:
                mXGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_y_logo:
                mYGestureDetector.onTouchEvent(motionEvent);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Both guards run before the switch, so a click on a deselected or locked element neither
        // changes it nor triggers a redraw.
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (view.getId()) {
            // 旋转角度
            case R.id.rotate0_one_logo:
                _element.rate(0);
                break;
            case R.id.rotate90_one_logo:
                _element.rate(90);
                break;
            case R.id.rotate180_one_logo:
                _element.rate(180);
                break;
            case R.id.rotate270_one_logo:
                _element.rate(270);
                break;
            // 位置大小
            case R.id.jia_w_logo:
                // The width and height buttons both change width and height together by one stored
                // unit, which is 1/8 = 0.125 displayed at scale 1; a 16 by 8 logo becomes 17 by 9.
                _element.width += 1;
                _element.height += 1;
                break;
            case R.id.jian_w_logo:
                _element.width -= 1;
                _element.height -= 1;
                break;
            case R.id.jia_h_logo:
                _element.width += 1;
                _element.height += 1;
                break;
            case R.id.jian_h_logo:
                _element.width -= 1;
                _element.height -= 1;
                break;
            // Position steps also move by one stored unit: left 40 at scale 2 becomes 41, which
            // displays as 41 / 2 / 8 ≈ 2.56.
            case R.id.jia_x_logo:
                _element.left += 1;
                break;
            case R.id.jian_x_logo:
                _element.left -= 1;
                break;
            case R.id.jia_y_logo:
                _element.top += 1;
                break;
            case R.id.jian_y_logo:
                _element.top -= 1;
                break;
        }
        // Runs for every click that passed the guards, including ids that match no case.
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }

    /**
     * 显示自定义dialog，编辑框
     */
    private void showDialog(TextView tv_pos, String title, String tagText) {
        // 获取Dialog布局
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        // The dialog_height layout supplies the title (tv_1), the prompt (tv_2), the input
        // (height_et) and the cancel and sure buttons used below.
        View cview = View.inflate(_context, R.layout.dialog_height, null);

        // 设置Dialog布局
        builder.setView(cview);
        // 设置点击Dialog外部可取消Dialog显示
        builder.setCancelable(true);

        // Created before the listeners below so that they can capture it and dismiss it.
        final AlertDialog dialog = builder.create();

        // 获取标题控件，设置标题
        TextView tv_title = cview.findViewById(R.id.tv_1);
        tv_title.setText(title);

        // 获取描述字段控件，设置描述字段
        TextView tag = cview.findViewById(R.id.tv_2);
        tag.setText(tagText);

        // 获取EditText并赋值
        final EditText et_height = cview.findViewById(R.id.height_et);

        // 设置编辑框为多行输入类型
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // 设置编辑框输入内容为多行（不支持回车换行）
        et_height.setSingleLine(false);
        // 设置编辑框输入内容靠上显示
        et_height.setGravity(Gravity.TOP);
        // 预置要编辑的文本
        et_height.setText(tv_pos.getText().toString());

        // 延迟300ms弹出键盘
        Handler mHandler = new Handler();
        // Focus, the single-line switch, the digit filter and the keyboard request wait 300 ms,
        // which lets dialog.show() below run first, so the input is on screen when the keyboard is
        // requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置可以获取焦点
                et_height.setFocusable(true);
                // 设置可以触摸
                et_height.setFocusableInTouchMode(true);
                // 请求获取焦点
                et_height.requestFocus();
                // 选择预编辑的内容（选中全部）
                et_height.selectAll();
                // 在edittext中启用ime操作图标
                et_height.setSingleLine(true);
                // 限制可输入的字符
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));


                // 弹出输入法
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);

        // 获取取消Button，为取消Button设置点击监听器，反馈操作结果
        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 销毁对话框
                dialog.dismiss();
            }
        });

        // 获取确定Button，为确定Button设着点击监听器，反馈操作结果
        TextView btn_comfirm = cview.findViewById(R.id.sure);
        // Confirm stores the value; on a parse failure it returns without dismissing, so the
        // dialog stays open for another entry.
        btn_comfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is checked again here because updateListener does not disable the
                // double tap on the fields.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                // 获取用户输入
                String content = et_height.getText().toString();
                // 数值转为float型并保留两位小数
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // An empty or non-numeric entry makes Float.parseFloat throw
                // NumberFormatException, and the entry is then ignored. The stored value is parsed
                // from the rounded string, so it matches the display. For example, 3.456 becomes
                // "3.46", and at scale 1 that stores 27.68.
                String num;
                try {
                    num = df.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    return;
                }

                // Width and height entries both set width and height to the same value, so editing
                // either one makes the logo square: 2.5 at scale 1 gives 20 by 20 stored.
                switch (tv_pos.getId()) {
                    case R.id.text_h_logo:
                    case R.id.text_w_logo:
                        tv_width.setText(num);
                        _element.width = Float.parseFloat(num)*8*_element.scale;
                        tv_height.setText(num);
                        _element.height = Float.parseFloat(num)*8*_element.scale;
                        break;
                    case R.id.text_x_logo:
                        tv_x.setText(num);
                        // For example, 1.5 at scale 2 stores left 1.5 * 8 * 2 = 24.
                        _element.left = Float.parseFloat(num)*8*_element.scale;
                        break;
                    case R.id.text_y_logo:
                        tv_y.setText(num);
                        _element.top = Float.parseFloat(num)*8*_element.scale;
                        break;
                }

                // 重新绘制拖拽View
                drawArea.dragView.invalidate();
                // 通知元素属性参数改动
                drawArea.dragView.sendNoitcs(_element);
                // 销毁对话框
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Double-tap listener tied to one field; it turns the second tap into the matching edit
     * dialog.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View v) {
            mView = v;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returning false leaves single taps unhandled.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Dispatches on the bound view's id; the four dialogs differ only in their prompt text
            // and target field.
            switch (mView.getId()) {
                case R.id.text_h_logo:
                    showDialog(tv_height, "位置大小", "请输入高度大小");
                    return true;
                case R.id.text_w_logo:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    return true;
                case R.id.text_x_logo:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_logo:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // The events inside a double tap are not consumed; only onDoubleTap acts.
            return false;
        }
    }
}
