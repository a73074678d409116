/*
 * Drives the property panel for a text element on a label canvas. The constructor wires each
 * control once, and bindElement later attaches the element those controls edit. Most handlers
 * return early unless _element is selected and unlocked. They then change one field on the
 * element, call init() so it lays itself out again, and invalidate drawArea.dragView to redraw it.
 * updateListener turns every control's clickability on or off from the lock flag. The position
 * labels react to double taps through GestureDetectors; these open a dialog that turns millimetre
 * input back into element units. The handlers read _element without a null check, so bindElement
 * must run before they can fire.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.txtelement;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文本属性类
 */
public class textAttributes extends baseAttr implements View.OnClickListener,View.OnTouchListener{

    /**
     * Log tag only; nothing in this class reads it.
     */
    private final String TAG = "textAttributes";
    /**
     * Container of the attribute controls. While the element is locked it gets a click listener
     * that shows a toast instead of editing anything.
     */
    private LinearLayout ll_attrs;
    /**
     * Radio group whose children carry integer tags; a tag becomes txtelement.textMode when its
     * child is clicked.
     */
    RadioGroup radioGroupH;
    CheckBox isprint;
    CheckBox autoBreak;
    /**
     * Row-spacing radio group. Child tags 0 to 2 are preset modes, and any other tag opens a
     * dialog that asks for a custom spacing.
     */
    RadioGroup radioGroupRowSpace;
    TextView textViewfont;
    TextView textViewfontSize;
    TextView textViewCellSpace;
    ImageView boldButton;
    ImageView italicButton;
    ImageView underlineButton;
    /**
     * Strike-through toggle. It follows the same pattern as the bold, italic and underline
     * buttons, but acts on fontDelete.
     */
    ImageView d;

    private ImageView jia_w_text;
    private ImageView jian_w_text;
    private ImageView jia_h_text;
    private ImageView jian_h_text;
    private ImageView jia_x_text;
    private ImageView jian_x_text;
    private ImageView jia_y_text;
    private ImageView jian_y_text;
    private RelativeLayout rotate0_one_text;
    private RelativeLayout rotate90_one_text;
    private RelativeLayout rotate180_one_text;
    private RelativeLayout rotate270_one_text;

    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * One detector per editable position label. The constructor gives each detector a
     * MyGestureDetector tied to its label, so a double tap knows which dialog to open.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;

    /**
     * Looks up every control in contentView and attaches its listener. It also stores the four
     * position labels on the activity (mXText and the others) so bindElement can write through
     * _context. Listeners are attached only here, and updateListener later turns clickability on
     * and off without replacing them.
     */
    textAttributes(NewActivity contex) {
        super(contex, R.id.text_layout, true);
        ll_attrs = (LinearLayout) _context.findViewById(R.id.ll_attrs);
        _context.mXText = (TextView) _context.findViewById(R.id.text_x_text);
        _context.mYText = (TextView) _context.findViewById(R.id.text_y_text);
        _context.widthText = (TextView) _context.findViewById(R.id.text_w_text);
        _context.heightText = (TextView) _context.findViewById(R.id.text_h_text);
        /**
         * 是否打印
         */
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        // Writes the checkbox state as 1 or 0 into isPrinter. There is no init() or redraw,
        // because this flag does not change how the element looks on the canvas.
        isprint.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (_element.isselected == false)
                    return ;

                if (_element.isLock == 1)
                    return ;

                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        /**
         * 是否自动换行
         */
        autoBreak =(CheckBox) contentView.findViewById(R.id.textAutoWarp);
        // Changing autoBreak can change how the text wraps, so init() runs before the redraw to
        // lay the element out again.
        autoBreak.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (_element.isselected == false)
                    return ;

                if (_element.isLock == 1)
                    return ;
                ((txtelement)_element).autoBreak = autoBreak.isChecked() ? 1 : 0;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });

        /**
         * 行间距
         */
        radioGroupRowSpace = (RadioGroup) contentView.findViewById(R.id.radio1);
        // Each child of the row-spacing group gets its own click listener; the group's own
        // checked-change callback is not used. The view tag decides the mode.
        int len = radioGroupRowSpace.getChildCount();
        for (int i = 0;i < len; i ++){
            radioGroupRowSpace.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_element.isselected == false)
                        return ;

                    if (_element.isLock == 1)
                        return ;
                    // The tag is parsed as an int and stored as textRowMode before the switch. If
                    // the custom dialog is then cancelled, the mode stays custom and textRowSpace
                    // keeps its previous value.
                    int index = Integer.parseInt(view.getTag().toString());
                    ((txtelement)_element).textRowMode = index;
                    switch (index){
                        case 0:
                        case 1:
                        case 2:
                            ((RadioButton)radioGroupRowSpace.getChildAt(3)).setText("\u81ea\u5b9a\u4e49");
                            _element.init();
                            drawArea.dragView.invalidate();
                            break;
                        // Any tag other than 0 to 2 opens a number dialog. Confirming stores the
                        // value times 8 as textRowSpace and shows the raw input plus "mm" on the
                        // tapped button. Example: entering 1.5 stores 12.0; initAttrs later
                        // divides by 8 to show 1.50mm again.
                        default:
                            final TextView textView = (TextView) view;
                            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                            View cview = View.inflate(_context, R.layout.dialog_height, null);
                            builder.setView(cview);
                            builder.setCancelable(true);
                            final AlertDialog dialog = builder.create();
                            TextView tv1 = (TextView) cview.findViewById(R.id.tv_1);
                            tv1.setText("\u884c\u95f4\u8ddd");
                            TextView tv2 = (TextView) cview.findViewById(R.id.tv_2);
                            tv2.setText("\u8bf7\u8f93\u5165\u6570\u5b57\u7c7b\u578b");
                            final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                            et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                            et_height.setSingleLine(false);
                            et_height.setGravity(Gravity.TOP);
                            // The pattern ".00" has no required integer digit, so formatting 0
                            // gives the decimal separator of the default locale followed by two
                            // zeros.
                            et_height.setText(new DecimalFormat(".00").format(0));
                            // Focus, select-all and the soft keyboard are requested 300 ms later,
                            // after dialog.show() below has attached the dialog's window.
                            // Requesting them at once could target a view that is not showing yet.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    et_height.selectAll();
                                    InputMethodManager inputManager =
                                            (InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                                    // Checked again here because the selection can change while
                                    // the dialog is open.
                                    if (!_element.isselected) {
                                        return;
                                    }
                                    String content = et_height.getText().toString();
                                    // Input is rejected with a toast when FormatUtil.isNum says it
                                    // is not a number, so only accepted text reaches
                                    // Float.parseFloat below.
                                    boolean b=FormatUtil.isNum(content);
                                    if (b == false) {
                                        Toast.makeText(_context, "\u8bf7\u8f93\u5165\u6570\u5b57\u7c7b\u578b", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ((txtelement)_element).textRowSpace = Float.parseFloat(content) * 8;
                                    _element.init();
                                    drawArea.dragView.invalidate();
                                    textView.setText(content + "mm");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            break;
                    }
                }
            });
        }

        /**
         * 字符间距
         */
        textViewCellSpace = (TextView) contentView.findViewById(R.id.text_j);
        // Character-spacing dialog. Unlike most handlers it checks only the lock flag, not the
        // selection. It opens prefilled with the label's current text.
        textViewCellSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1)
                    return;

                final TextView textView = (TextView) v;
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                View cview = View.inflate(_context, R.layout.dialog_height, null);
                builder.setView(cview);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                TextView tv1 = (TextView) cview.findViewById(R.id.tv_1);
                tv1.setText("\u5b57\u7b26\u95f4\u8ddd");
                TextView tv2 = (TextView) cview.findViewById(R.id.tv_2);
                tv2.setText("\u8bf7\u8f93\u5165\u5b57\u7b26\u95f4\u8ddd");
                final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                et_height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.TOP);
                et_height.setText(textView.getText().toString());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        InputMethodManager inputManager =
                                (InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                        String content = et_height.getText().toString();
                        // Empty input or a lone "." is read as zero, so "." becomes "0.00" rather
                        // than reaching parseFloat.
                        if(content.equals("") || content.equals(".")){
                            content = "0.00";
                        }
                        txtelement el = (txtelement)_element;
                        // Locale.US makes the formatter always use "." as the decimal separator,
                        // so the string can be parsed again with Float.parseFloat. Example:
                        // "1.234" formats to "1.23" and is stored as 1.23f.
                        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
                        String format = decimalFormat.format(Float.parseFloat(content));
                        el.textCellSpace = Float.parseFloat(format);
                        textViewCellSpace.setText(el.textCellSpace+"");
                        _element.init();
                        drawArea.dragView.invalidate();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Lowers character spacing by 1 with a floor of zero. Example: 3.0 becomes 2.0, and 0.5
        // becomes 0.0 rather than -0.5.
        contentView.findViewById(R.id.jian_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                el.textCellSpace = (el.textCellSpace - 1.0f <= 0.0f) ? 0.0f : el.textCellSpace - 1.0f;
                textViewCellSpace.setText(new DecimalFormat("0.00").format(el.textCellSpace));
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        // Raises character spacing by 1 with no upper bound, then shows it with two decimals.
        contentView.findViewById(R.id.jia_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                el.textCellSpace = el.textCellSpace + 1.0f;
                textViewCellSpace.setText(new DecimalFormat("0.00").format(el.textCellSpace));
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        /**
         * 文本内容
         */
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_element.isselected == false)
                    return ;

                if (_element.isLock == 1)
                    return ;

                final TextView textView = (TextView) view;
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                View cview = View.inflate(_context, R.layout.dialog_height, null);
                builder.setView(cview);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                TextView tv1 = (TextView) cview.findViewById(R.id.tv_1);
                tv1.setText("\u6587\u672c\u5185\u5bb9");
                TextView tv2 = (TextView) cview.findViewById(R.id.tv_2);
                tv2.setText("\u8bf7\u8f93\u5165\u6587\u672c\u5185\u5bb9");
                final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                // Elements of type 2 get a numeric keyboard; all other types get free multi-line
                // text input.
                if (_element.type == 2) {
                    et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.TOP);
                et_height.setText(_element._content);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        InputMethodManager inputManager =
                                (InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_height, 0);
                    }
                }, 300);

                // 弹出dialog取消
                TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // 弹出dialog确定
                TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
                btn_comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!_element.isselected) {
                            return;
                        }
                        String content = et_height.getText().toString();

                        // In input mode 1 the new content is also copied to tv_datapages, so that
                        // label and the element stay in step.
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(content);
                        }

                        _element._content = content;
                        _element.init();
                        drawArea.dragView.invalidate();
                        textView.setText(content);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        /**
         * 文本字体属性
         */
        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        // Opens FontActivity for a result with request code 21. The chosen font comes back through
        // refreshFonts, which NewActivity is expected to call.
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_element.isLock == 1)
                    return;

                Intent intent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(intent, 21);
            }
        });
        /**
         * 字体大小
         */
        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
        // This button raises fontIndex by one. If that reaches Global.fontSize.length, it steps
        // back, so the index stops at the last entry. setFontSize() applies the index before
        // init() lays the element out again.
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_element.isselected == false) {
                    return;
                }
                if (_element.isLock == 1)
                    return;
                _element.fontIndex += 1;
                // Example with five sizes: index 4 becomes 5, which is not below the length of 5,
                // so it goes back to 4.
                _element.fontIndex = (_element.fontIndex >= Global.fontSize.length) ? _element.fontIndex - 1
                        : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                drawArea.dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });
        // This button lowers fontIndex by one with a floor of 0, which mirrors the handler above.
        // The label shows Global.fontTip at the new index, so fontTip is expected to line up with
        // fontSize.
        contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_element.isselected == false) {
                    return;
                }
                if (_element.isLock == 1)
                    return;
                _element.fontIndex -= 1;
                _element.fontIndex = (_element.fontIndex <= 0) ? 0 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                drawArea.dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });

        /**
         * 文本样式
         */
        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        len = radioGroupH.getChildCount();
        for (int i = 0;i < len; i ++){
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (_element.isselected == false)
                        return ;
                    if (_element.isLock == 1)
                        return ;
                    // The tag of the clicked child is stored directly as textMode. initAttrs later
                    // uses textMode as a child index in the same group to restore the checked
                    // button.
                    txtelement txtelement_ = (txtelement)_element;
                    int index = Integer.parseInt(view.getTag().toString());
                    txtelement_.textMode = index;
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }

        /**
         * 文本 加粗 倾斜 下划线 删除线
         */
        boldButton = (ImageView) contentView.findViewById(R.id.iv_bloder);
        italicButton = (ImageView) contentView.findViewById(R.id.iv_italics);
        underlineButton = (ImageView) contentView.findViewById(R.id.iv_underline);
        d = (ImageView) contentView.findViewById(R.id.iv_delet_line);
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                // The icon is chosen from the state before the toggle. A flag that was 1 shows the
                // normal image and becomes 0; a flag that was 0 shows the selected image and
                // becomes 1.
                if (el.fontBlod == 1) {
                    boldButton.setImageResource(R.mipmap.b_nor_button);
                }else{
                    boldButton.setImageResource(R.mipmap.b_sel_button);
                }
                el.fontBlod = (el.fontBlod == 1) ? 0 : 1;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                if (el.fontItalic == 1) {
                    italicButton.setImageResource(R.mipmap.i_nor_button);
                }else{
                    italicButton.setImageResource(R.mipmap.i_sel_button);
                }
                el.fontItalic = (el.fontItalic == 1) ? 0 : 1;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                if (el.fontUnderline == 1) {
                    underlineButton.setImageResource(R.mipmap.u_nor_button);
                }else{
                    underlineButton.setImageResource(R.mipmap.u_sel_button);
                }
                el.fontUnderline = (el.fontUnderline == 1) ? 0 : 1;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected)
                    return ;
                if (_element.isLock == 1)
                    return ;
                txtelement el = (txtelement)_element;
                if (el.fontDelete == 1) {
                    d.setImageResource(R.mipmap.d_nor_button);
                }else{
                    d.setImageResource(R.mipmap.d_sel_button);
                }
                el.fontDelete = (el.fontDelete == 1) ? 0 : 1;
                _element.init();
                drawArea.dragView.invalidate();
            }
        });


        /**********************************  位置调节  ********************************************/
        jia_w_text = (ImageView) contentView.findViewById(R.id.jia_w_text);
        jian_w_text = (ImageView) contentView.findViewById(R.id.jian_w_text);
        jia_h_text = (ImageView) contentView.findViewById(R.id.jia_h_text);
        jian_h_text = (ImageView) contentView.findViewById(R.id.jian_h_text);

        jia_x_text = (ImageView) contentView.findViewById(R.id.jia_x_text);
        jian_x_text = (ImageView) contentView.findViewById(R.id.jian_x_text);
        jia_y_text = (ImageView) contentView.findViewById(R.id.jia_y_text);
        jian_y_text = (ImageView) contentView.findViewById(R.id.jian_y_text);

        // Resize, move and rotate controls all share this class's onClick, which switches on the
        // view id.
        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);

        /**
         * 文本旋转
         */
        rotate0_one_text = (RelativeLayout)contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text = (RelativeLayout)contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text = (RelativeLayout)contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = (RelativeLayout)contentView.findViewById(R.id.rotate270_one_text);

        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);

        tv_x = (TextView) contentView.findViewById(R.id.text_x_text);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_text);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_text);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_text);

        // Each detector is built with an empty SimpleOnGestureListener and only gets behaviour
        // from the double-tap listener attached below. Single taps and flings do nothing.
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context,new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureListener);

        // The height label shares the width detector in onTouch. A double tap on it therefore
        // opens the width dialog, whose MyGestureDetector is tied to tv_width.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);



    }

    @Override
    public void bindElement(element e){
        if (_element == null || _element.id.equals(e.id) == false) {
            //公共属性绑定到 element
            super.bindElement(e);
            //初始化属性到控件
            this.initAttrs((txtelement) e);
            textContent.setText(e._content);
            isprint.setChecked( e.isPrinter == 1 ? true : false);
            textViewfont.setText(e.familyName);
        }
        _element = e;
        _context.setVisibility(_context.mTextlay);
        // Marks only this element as last selected by clearing the flag on every other element in
        // the canvas list.
        _element.isLastSelected = true;
        for (element e1 : drawArea.dragView.lb.Elements) {
            if (e1.id.equals(_element.id) == false){
                e1.isLastSelected = false;
            }
        }
        // Position and size are shown as element units divided by scale and then by 8. Example:
        // left 160 at scale 2 shows 10.00. showDialog reverses this when a value is typed in.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        _context.mXText.setText(decimalFormat.format(e.left / e.scale / 8));
        _context.mYText.setText(decimalFormat.format(e.top / e.scale / 8));
        _context.widthText.setText(decimalFormat.format(e.width / e.scale / 8));
        _context.heightText.setText(decimalFormat.format(e.height / e.scale / 8));
        this.updateListener();
    }

    /**
     * Copies a txtelement's text settings into the controls. It relies on textRowMode and textMode
     * being valid child indexes of their radio groups, and on fontIndex being valid for
     * Global.fontTip.
     */
    private void initAttrs(txtelement e){
        // 初始化字体名称
        textViewfont.setText(e.familyName);
        //初始化行间距
        RadioButton radioButton = (RadioButton) radioGroupRowSpace.getChildAt(e.textRowMode);
        radioGroupRowSpace.check(radioButton.getId());
        textViewCellSpace.setText(String.valueOf(e.textRowSpace));
        // For mode 3 the button shows textRowSpace converted back to millimetres, with two decimals and "mm".
        if(e.textRowMode ==3){
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            String hj=decimalFormat.format(e.textRowSpace / 8)+"mm";
            radioButton.setText(hj);
        }
        // 初始化自动换行
        autoBreak.setChecked( e.autoBreak == 1 ? true : false);

        //初始化字体大小
        this.textViewfontSize.setText(Global.fontTip[e.fontIndex]);
        // textMode is used here as the index of a child in radioGroupH, the same number the style
        // buttons store from their tags.
        radioButton = (RadioButton) radioGroupH.getChildAt(e.textMode);
        radioGroupH.check(radioButton.getId());
        //初始化字间距
        this.textViewCellSpace.setText(new DecimalFormat("0.00").format(e.textCellSpace));

        //行间距设置为预制类型，文本显示和cb保持一致
        for (int i = 0; i < radioGroupRowSpace.getChildCount(); i++) {
            // Each row-spacing button is checked or cleared by hand so that exactly the button at
            // textRowMode shows as checked.
            RadioButton rb = (RadioButton) radioGroupRowSpace.getChildAt(i);
            rb.setChecked(i == e.textRowMode);
        }
        textViewfontSize.setText(Global.fontTip[e.fontIndex]);
    }

    @Override
    public void updateListener(){
        if (_element == null)
            return ;
        super.updateListener();
        if (_element.isLock == 1){
            // While locked, taps on the container show a toast, and each control is made
            // unclickable so its handler never runs.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            autoBreak.setClickable(false);
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0;i < len; i ++){
                radioGroupRowSpace.getChildAt(i).setClickable(false);
            }
            textViewCellSpace.setClickable(false);
            contentView.findViewById(R.id.jian_j).setClickable(false);
            contentView.findViewById(R.id.jia_j).setClickable(false);
            textContent.setClickable(false);
            textViewfont.setClickable(false);
            contentView.findViewById(R.id.jian_s).setClickable(false);
            contentView.findViewById(R.id.jia_s).setClickable(false);
            len = radioGroupH.getChildCount();
            for (int i = 0;i < len; i ++){
                radioGroupH.getChildAt(i).setClickable(false);
            }
            boldButton.setClickable(false);
            italicButton.setClickable(false);
            underlineButton.setClickable(false);
            d.setClickable(false);

            jia_w_text.setClickable(false);
            jian_w_text.setClickable(false);
            jia_h_text.setClickable(false);
            jian_h_text.setClickable(false);
            jia_x_text.setClickable(false);
            jian_x_text.setClickable(false);
            jia_y_text.setClickable(false);
            jian_y_text.setClickable(false);
            rotate0_one_text.setClickable(false);
            rotate90_one_text.setClickable(false);
            rotate180_one_text.setClickable(false);
            rotate270_one_text.setClickable(false);
        }else{
            // Unlocking removes the container's toast listener and makes every control clickable
            // again.
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            autoBreak.setClickable(true);
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0;i < len; i ++){
                radioGroupRowSpace.getChildAt(i).setClickable(true);
            }
            textViewCellSpace.setClickable(true);
            contentView.findViewById(R.id.jian_j).setClickable(true);
            contentView.findViewById(R.id.jia_j).setClickable(true);
            textContent.setClickable(true);
            textViewfont.setClickable(true);
            contentView.findViewById(R.id.jian_s).setClickable(true);
            contentView.findViewById(R.id.jia_s).setClickable(true);
            len = radioGroupH.getChildCount();
            for (int i = 0;i < len; i ++){
                radioGroupH.getChildAt(i).setClickable(true);
            }
            boldButton.setClickable(true);
            italicButton.setClickable(true);
            underlineButton.setClickable(true);
            d.setClickable(true);
            jia_w_text.setClickable(true);
            jian_w_text.setClickable(true);
            jia_h_text.setClickable(true);
            jian_h_text.setClickable(true);
            jia_x_text.setClickable(true);
            jian_x_text.setClickable(true);
            jia_y_text.setClickable(true);
            jian_y_text.setClickable(true);
            rotate0_one_text.setClickable(true);
            rotate90_one_text.setClickable(true);
            rotate180_one_text.setClickable(true);
            rotate270_one_text.setClickable(true);
        }
    }

    /**
     * Receives a chosen font from outside this class. It does nothing unless an element is bound,
     * selected and unlocked. The name and label always update, but the typeface is only loaded
     * when a file exists at path; otherwise the element keeps its previous typeface.
     */
    public void refreshFonts(String fontName, String path){
        if (_element == null)
            return ;
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1)
            return;
        _element.familyName = fontName;
        File file = new File(path);
        if(file.exists()){
            _element.typeface = Typeface.createFromFile(path);
        }
        textViewfont.setText(fontName);
        _element.init();
        drawArea.dragView.invalidate();
    }
    /**************************************************加减操作start*******************************************/
    @Override
    public void onClick(View v) {
        if (_element.isselected == false) {
            return;
        }
        if (_element.isLock == 1)
            return;
        switch (v.getId()){
            // Width and height buttons both change width and height together by one unit, so the
            // element keeps the same difference between them. init() then lays it out again; plain
            // moves below skip init().
            case R.id.jia_w_text://宽度增加
            case R.id.jia_h_text://高度增加
                _element.width = _element.width + 1;
                _element.height = _element.height + 1;
                _element.init();
                break;
            case R.id.jia_x_text://x增加
                _element.left = _element.left + 1;
                break;
            case R.id.jia_y_text://y方向增加
                _element.top = _element.top + 1;
                break;
            case R.id.jian_w_text://宽度减少
            case R.id.jian_h_text://高度减少
                _element.width = _element.width - 1;
                _element.height = _element.height - 1;
                _element.init();
                break;
            case R.id.jian_x_text://x减少
                _element.left = _element.left - 1;
                break;
            case R.id.jian_y_text://y减少
                _element.top = _element.top - 1;
                break;
            // rate() receives the absolute angle of the pressed button, not an amount to add.
            case R.id.rotate0_one_text://旋转0度
                _element.rate(0);
                break;
            case R.id.rotate180_one_text://旋转180度
                _element.rate(180);
                break;
            case R.id.rotate270_one_text://旋转270度
                _element.rate(270);
                break;
            case R.id.rotate90_one_text://旋转90度
                _element.rate(90);
                break;
            default:
                break;
        }
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (_element != null && _element.isLock == 1)
            return false;
        switch (v.getId()) {
            case R.id.text_x_text:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_text:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_text:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_text:
                mWGestureDetector.onTouchEvent(event);
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Number dialog used by the double-tap handlers. The value is formatted with two decimals in
     * Locale.US, shown on the label, and stored as value times 8 times scale. Example: 10.00 at
     * scale 2 gives left 160, the inverse of bindElement's display.
     */
    private void showDialog(final TextView textView,String text1,String text2){
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv1 = (TextView) cview.findViewById(R.id.tv_1);
        tv1.setText(text1);
        TextView tv2 = (TextView) cview.findViewById(R.id.tv_2);
        tv2.setText(text2);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable (){
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                // The delayed runnable also switches to single-line input and limits keys to the
                // characters in R.string.filter_vsize.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager =
                        (InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                String content = et_height.getText().toString();
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数
                String format;
                // Input that parseFloat cannot read closes nothing and returns, so the dialog
                // stays open with its text unchanged.
                try {
                    format = decimalFormat.format(Float.parseFloat(content));
                } catch (NumberFormatException ex) {
                    return;
                }
                switch (textView.getId()){
                    case R.id.text_x_text:
                        tv_x.setText(format);
                        _element.left = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                    case R.id.text_y_text:
                        tv_y.setText(format);
                        _element.top = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                    case R.id.text_w_text:
                    // Both width and height ids land here and set only width; height is left
                    // unchanged.
                    case R.id.text_h_text:
                        tv_width.setText(format);
                        _element.width = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                }
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 双击监听类
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener{
        /**
         * The label this listener was created for. Its id selects which dialog onDoubleTap opens.
         */
        private View mView;
        MyGestureDetector(View view){
            mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        /**
         * Opens the dialog that matches the label's id and returns true to mark the double tap as
         * handled. Height shares the width case.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (mView.getId()){
                case R.id.text_x_text:
                    showDialog(tv_x, "\u4f4d\u7f6e\u5927\u5c0f", "\u8bf7\u8f93\u5165x\u4f4d\u7f6e");
                    return true;
                case R.id.text_y_text:
                    showDialog(tv_y, "\u4f4d\u7f6e\u5927\u5c0f", "\u8bf7\u8f93\u5165y\u4f4d\u7f6e");
                    return true;
                case R.id.text_w_text:
                case R.id.text_h_text:
                    showDialog(tv_width, "\u4f4d\u7f6e\u5927\u5c0f", "\u8bf7\u8f93\u5165\u5bbd\u5ea6\u5927\u5c0f");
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
