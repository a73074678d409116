/*
 * Runs the attribute panel for a text element on the drag view. Each control edits a field of the
 * bound txtelement, and most handlers call init() and invalidate() on the drag view so the change
 * is re-laid out and redrawn. bindElement attaches the panel to an element and loads its values
 * into the widgets only when the element id changes. It ends with updateListener, which sets the
 * controls' clickable state from the lock flag. Almost every edit handler returns early unless the
 * element is selected and unlocked. ShowEditText edits the content live through an input panel
 * owned by the activity.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.txtelement;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Acts as the click listener for the eight nudge buttons and four rotation buttons. It is also the
 * touch listener for the x, y, width and height labels, so their taps reach the gesture detectors.
 */
public class textIZMAttributes extends baseIZMAttr implements View.OnClickListener,View.OnTouchListener{

    public final String TAG = "textAttributes";

    ImageView arrow_curved_1;
    ImageView arrow_down_1;
    ImageView arrow_left_1;
    ImageView arrow_right_1;

    CheckBox isprint;
    CheckBox autoBreak;

    /**
     * Its children carry integer tags that become textRowMode. The fourth child is the custom
     * entry, whose caption can show the custom value.
     */
    RadioGroup radioGroupRowSpace;

    /**
     * Its children carry integer tags that become txtelement.textMode.
     */
    RadioGroup radioGroupH;

    TextView textViewfont;

    TextView textViewfontSize;
    /**
     * Shows textCellSpace with two decimals and opens CellSpaceClickListener when tapped.
     */
    TextView textViewCellSpace;

    ImageView boldButton;
    ImageView d;

    ImageView italicButton;
    ImageView underlineButton;
    ImageView inverseColorButton;
    SeekBar seekBar;
    TextView textViewProgressValue;

    public int inverseColor = 0;//反色
    private LinearLayout ll_attrs;
    private ImageView jia_w_text,jian_w_text,jia_h_text,jian_h_text,jia_x_text,jian_x_text,jia_y_text,jian_y_text;
    private RelativeLayout rotate0_one_text,rotate90_one_text,rotate180_one_text,rotate270_one_text;
    private TextView tv_x,tv_y,tv_width,tv_height;
    LinearLayout ll_data_Progress;
    /**
     * Holds the watcher added by the previous ShowEditText call so it can be detached. It is null
     * until the first call.
     */
    private TextWatcher contentWatcher;

    /**
     * Looks up each widget in the inflated layout and wires its handler. The handlers read
     * _element only when clicked, so they rely on bindElement having set it by then.
     */
    textIZMAttributes(NewIZMActivity context) {
        super(context, "TEXT", R.layout.text_layout, true);

        LinearLayout ll_data_content = contentView.findViewById(R.id.ll_data_content);
        LinearLayout ll_dataformat = contentView.findViewById(R.id.ll_data_format);
        LinearLayout ll_data_text_postion = contentView.findViewById(R.id.ll_data_text_postion);
        LinearLayout ll_content_font_text = contentView.findViewById(R.id.ll_content_font_text);

        ImageView view1 = contentView.findViewById(R.id.imageView15);
        ImageView view2 = contentView.findViewById(R.id.imageView151);
        ll_data_Progress = contentView.findViewById(R.id.ll_data_Progress);

        // Only asks the activity's click handler to hide the attribute panel; the bound element is
        // not changed.
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });
        // These are the tab buttons and their captions; the tab handlers below restyle them by
        // swapping background and typeface.
        LinearLayout btn_data_content_text = this.contentView.findViewById(R.id.btn_data_content_text);
        LinearLayout btn_data_format_text = this.contentView.findViewById(R.id.btn_data_format_text);
        LinearLayout btn_data_font_text = this.contentView.findViewById(R.id.btn_data_font_text);

        TextView tv_content = this.contentView.findViewById(R.id.textView49);
        TextView tv_format = this.contentView.findViewById(R.id.textView491);
        TextView tv_font = this.contentView.findViewById(R.id.textView4t91);

        // The three tab handlers act as one group. Each shows its own panel and hides the others,
        // including the position panel. It gives its own tab the white rounded background and bold
        // caption, and gives the other two the grey fill and normal weight.
        btn_data_content_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.VISIBLE);
                ll_content_font_text.setVisibility(View.GONE);
                ll_data_text_postion.setVisibility(View.GONE);

                btn_data_content_text.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);

                btn_data_format_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_format.setTypeface(Typeface.DEFAULT);

                btn_data_font_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_font.setTypeface(Typeface.DEFAULT);
            }
        });
        btn_data_format_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.VISIBLE);
                ll_data_content.setVisibility(View.GONE);
                ll_content_font_text.setVisibility(View.GONE);
                ll_data_text_postion.setVisibility(View.GONE);

                btn_data_content_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_content.setTypeface(Typeface.DEFAULT);

                btn_data_format_text.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_format.setTypeface(Typeface.DEFAULT_BOLD);

                btn_data_font_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_font.setTypeface(Typeface.DEFAULT);
            }
        });
        btn_data_font_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.GONE);
                ll_content_font_text.setVisibility(View.VISIBLE);
                ll_data_text_postion.setVisibility(View.GONE);

                btn_data_content_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_content.setTypeface(Typeface.DEFAULT);

                btn_data_format_text.setBackgroundColor(Color.parseColor("#efefef"));
                tv_format.setTypeface(Typeface.DEFAULT);

                btn_data_font_text.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_font.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });
        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This selection and lock guard recurs in almost every handler below: a click is
                // ignored unless the bound element is selected and isLock is not 1.
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Stores only the print flag as 1 or 0; neither init() nor invalidate() is called.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        autoBreak = this.contentView.findViewById(R.id.textAutoWarp);
        autoBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                ((txtelement) _element).autoBreak = autoBreak.isChecked() ? 1 : 0;
                // init() runs after autoBreak changes so the element is recomputed from the new
                // flag before the redraw shows it.
                _element.init();
                dragView.invalidate();
            }
        });

        // Each radio's tag is parsed as the row-spacing mode. Tags 0 to 2 apply directly, and any
        // other tag opens a dialog for a custom value.
        radioGroupRowSpace = (RadioGroup) this.contentView.findViewById(R.id.radio1);
        int len = radioGroupRowSpace.getChildCount();
        for (int i = 0; i < len; i++) {
            radioGroupRowSpace.getChildAt(i).setOnClickListener(new View.OnClickListener() {//单选监听
                @Override
                public void onClick(View view) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    // The mode is stored before the switch. Choosing the custom radio and then
                    // cancelling its dialog leaves textRowMode at that tag while textRowSpace
                    // keeps its previous value.
                    int mode = Integer.parseInt(view.getTag().toString());
                    ((txtelement) _element).textRowMode = mode;
                    switch (mode) {
                        case 0:
                        case 1:
                        case 2:
                            // For the fixed modes, the fourth radio gets its plain caption back in
                            // place of a shown custom value. getChildAt(3) requires the group to
                            // have at least four children.
                            RadioButton radio = (RadioButton) radioGroupRowSpace.getChildAt(3);
                            radio.setText("自定义");
                            _element.init();
                            dragView.invalidate();
                            break;

                        default: {
                            // The clicked radio is kept so the confirmed value can be written onto
                            // its caption.
                            TextView textView = (TextView) view;
                            final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                            View cview = View.inflate(_context, R.layout.dialog_height, null);
                            builder.setView(cview);
                            builder.setCancelable(true);
                            final AlertDialog dialog = builder.create();

                            TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
                            tv_title.setText("行间距");

                            TextView tag = (TextView) cview.findViewById(R.id.tv_2);
                            tag.setText("请输入数字类型");

                            final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                            // Uses number-class input with multiple lines allowed and text at the
                            // top. The entry is checked again with FormatUtil.isNum on confirm.
                            et_height.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入的类型 为数字类型
                            et_height.setSingleLine(false);
                            et_height.setGravity(Gravity.TOP);
                            // With no integer digit in the pattern, zero formats as ".00", using
                            // the default locale's separator; that string seeds the field.
                            DecimalFormat df = new DecimalFormat(".00");
                            String format = df.format(0);
                            et_height.setText(format);
                            // Posted, so it runs after dialog.show() below has attached the field
                            // to a window. Focus, select-all and showSoftInput then act on a field
                            // that is on screen, 300 ms after the tap.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    et_height.selectAll();
                                    InputMethodManager inputManager = (InputMethodManager) et_height.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(et_height, 0);
                                }
                            }, 300);


                            TextView btn_cancel = cview.findViewById(R.id.cancel);
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            TextView btn_comfirm = cview.findViewById(R.id.sure);
                            btn_comfirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only the selection is rechecked here; the lock was checked
                                    // when the radio opened this dialog.
                                    if (!_element.isselected) {
                                        return;
                                    }
                                    String content = et_height.getText().toString();
                                    // FormatUtil.isNum decides what counts as a number. On
                                    // rejection a toast is shown and the dialog stays open for
                                    // another try.
                                    boolean isNum = FormatUtil.isNum(content);
                                    if (!isNum) {
                                        Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The typed value is multiplied by 8 before storing: "1.5"
                                    // gives textRowSpace 12.0, and initAttrs divides by 8 to show
                                    // 1.50mm again.
                                    float rowSpac = Float.parseFloat(content) * 8;
                                    ((txtelement) _element).textRowSpace = rowSpac;
                                    _element.init();
                                    dragView.invalidate();
                                    // The caption shows the raw typed text plus mm, not a rounded
                                    // value. So "1.5" appears here as 1.5mm but as 1.50mm after
                                    // initAttrs.
                                    textView.setText(content + "mm");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        break;
                    }
                }
            });
        }

        textViewCellSpace = this.contentView.findViewById(R.id.text_j);
        // Tapping the spacing value is handled by CellSpaceClickListener, which gets this panel.
        // Its confirm step, CellSpaceConfirmListener, writes textCellSpace back through its
        // owner's fields.
        textViewCellSpace.setOnClickListener(new CellSpaceClickListener(this));
        this.contentView.findViewById(R.id.jian_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement el = (txtelement) _element;
                // Decreases the spacing by 1 and clamps at 0. For example, 2.5 gives 1.5, while
                // 0.5 would give -0.5 and becomes 0. The label uses the default locale's
                // separator.
                el.textCellSpace = (el.textCellSpace - 1 <= 0) ? 0 : el.textCellSpace - 1;
                DecimalFormat df = new DecimalFormat("0.00");
                textViewCellSpace.setText("" + df.format(el.textCellSpace));
                el.init();
                dragView.invalidate();
            }
        });

        this.contentView.findViewById(R.id.jia_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement el = (txtelement) _element;
                // Increases the spacing with no upper bound; 1.5 becomes 2.5 and is shown as 2.50.
                el.textCellSpace = el.textCellSpace + 1;
                DecimalFormat df = new DecimalFormat("0.00");
                textViewCellSpace.setText("" + df.format(el.textCellSpace));
                el.init();
                dragView.invalidate();
            }
        });
        //**************************** textcontent ****************************//
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                android.util.Log.d("yu_","手指12122");
                // The content panel opens only for a selected, unlocked element; ShowEditText then
                // writes _content directly as the user types.
                ShowEditText();
            }
        });

        //**************************** fontName ****************************//
        textViewfont = this.contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1) {
                    return;
                }
                // This handler checks only the lock, not selection. Request code 21 tags the
                // FontActivity result when it comes back to the activity.
                Intent intent = new Intent(_context, FontActivity.class);//跳转到选择字体显示界面
                _context.startActivityForResult(intent, 21);//开启跳转
            }
        });

        //**************************** fontSize ****************************//
        textViewfontSize = this.contentView.findViewById(R.id.text_s);


        // This button moves fontIndex up by one. If the index reaches Global.fontSize.length it
        // steps back, so it stops at the last entry; with 10 sizes, index 9 becomes 10 and reverts
        // to 9.
        this.contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                _element.fontIndex = _element.fontIndex + 1;
                _element.fontIndex = (_element.fontIndex >= Global.fontSize.length) ? _element.fontIndex - 1 : _element.fontIndex;
                // setFontSize runs before init, so init sees the updated index. Global.fontTip is
                // read at the same index, so it needs at least as many entries as Global.fontSize.
                _element.setFontSize();
                _element.init();
                dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });

        this.contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // This button moves fontIndex down by one and clamps at 0, so index 0 stays 0.
                _element.fontIndex = _element.fontIndex - 1;
                _element.fontIndex = _element.fontIndex <= 0 ? 0 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });

        //****************************  textmode ****************************//
        radioGroupH = (RadioGroup) this.contentView.findViewById(R.id.radio2);
        // Reuses len for the second radio group, whose children's tags are parsed as textMode.
        len = radioGroupH.getChildCount();
        for (int i = 0; i < len; i++) {
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    txtelement txtelement = ((txtelement) _element);
                    txtelement.textMode = Integer.parseInt(view.getTag().toString());
                    _element.init();
                    dragView.invalidate();
                }
            });
        }

        //****************************  自定义样式 ****************************//
        boldButton = contentView.findViewById(R.id.iv_bloder);
        italicButton = contentView.findViewById(R.id.iv_italics);
        underlineButton = contentView.findViewById(R.id.iv_underline);
        d = contentView.findViewById(R.id.iv_delet_line);
        inverseColorButton = contentView.findViewById(R.id.iv_inverse_color);
        // Each style button below picks its icon from the value before flipping: a current 1 shows
        // the normal icon, because the flag is about to become 0. The flip maps 1 to 0 and any
        // other value to 1.
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement txtelement = ((txtelement) _element);
                if(txtelement.fontBlod == 1){
                    boldButton.setImageResource(R.mipmap.b_nor_button);
                }else{
                    boldButton.setImageResource(R.mipmap.b_sel_button);
                }
                txtelement.fontBlod = (txtelement.fontBlod == 1) ? 0 : 1;
                txtelement.init();
                dragView.invalidate();
            }
        });

        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement txtelement = ((txtelement) _element);
                if(txtelement.fontItalic == 1){
                    italicButton.setImageResource(R.mipmap.i_nor_button);
                }else{
                    italicButton.setImageResource(R.mipmap.i_sel_button);
                }
                txtelement.fontItalic = (txtelement.fontItalic == 1) ? 0 : 1;
                txtelement.init();
                dragView.invalidate();
            }
        });

        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement txtelement = ((txtelement) _element);
                if(txtelement.fontUnderline == 1){
                    underlineButton.setImageResource(R.mipmap.u_nor_button);
                }else{
                    underlineButton.setImageResource(R.mipmap.u_sel_button);
                }
                txtelement.fontUnderline = (txtelement.fontUnderline == 1) ? 0 : 1;
                txtelement.init();
                dragView.invalidate();
            }
        });

        // Uses the same toggle pattern for the element's fontDelete flag, with this button's own
        // pair of icons.
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement txtelement = ((txtelement) _element);
                if(txtelement.fontDelete == 1){
                    d.setImageResource(R.mipmap.d_nor_button);
                }else{
                    d.setImageResource(R.mipmap.d_sel_button);
                }
                txtelement.fontDelete = (txtelement.fontDelete == 1) ? 0 : 1;
                txtelement.init();
                dragView.invalidate();
            }
        });
        // Toggles the element's inverseColor, not this class's field of that name, and swaps
        // between the two inverse icons the same way.
        inverseColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                txtelement txtelement = ((txtelement) _element);
                if(txtelement.inverseColor == 1){
                    inverseColorButton.setImageResource(R.mipmap.inverse_color);
                }else{
                    inverseColorButton.setImageResource(R.mipmap.inverse_color2);
                }
                txtelement.inverseColor = (txtelement.inverseColor == 1) ? 0 : 1;
                txtelement.init();
                dragView.invalidate();
            }
        });
        // The eight nudge buttons and the four rotation buttons all go to onClick below, which
        // switches on the view id.
        jia_w_text = contentView.findViewById(R.id.jia_w_text);
        jian_w_text = contentView.findViewById(R.id.jian_w_text);
        jia_h_text = contentView.findViewById(R.id.jia_h_text);
        jian_h_text = contentView.findViewById(R.id.jian_h_text);
        jia_x_text = contentView.findViewById(R.id.jia_x_text);
        jian_x_text = contentView.findViewById(R.id.jian_x_text);
        jia_y_text = contentView.findViewById(R.id.jia_y_text);
        jian_y_text = contentView.findViewById(R.id.jian_y_text);

        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);


        rotate0_one_text = contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text = contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text = contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = contentView.findViewById(R.id.rotate270_one_text);
        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);

        tv_x = contentView.findViewById(R.id.text_x_text);
        tv_y = contentView.findViewById(R.id.text_y_text);
        tv_width = contentView.findViewById(R.id.text_w_text);
        tv_height = contentView.findViewById(R.id.text_h_text);

        // Each detector starts with an empty SimpleOnGestureListener; setOnDoubleTapListener below
        // gives it a MyGestureDetector bound to one label for double taps.
        MyGestureDetector mXGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector mYGestureListener= new MyGestureDetector(tv_y);
        mYGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        // There are only three detectors. onTouch feeds the height label's touches to this width
        // detector, whose double-tap listener is bound to tv_width, so a double tap there opens
        // the width dialog.
        MyGestureDetector mWGestureListener= new MyGestureDetector(tv_width);
        mWGestureDetector= new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(mXGestureListener);
        mYGestureDetector.setOnDoubleTapListener(mYGestureListener);
        mWGestureDetector.setOnDoubleTapListener(mWGestureListener);

        // All four labels send touches to onTouch, which hands each event to its detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

    }

    /**
     * Loads the widgets from the element only when it differs from the current one by id, or when
     * none is bound yet. Last-selected marking, style icons and clickable states are refreshed on
     * every call, even for the same element.
     */
    @Override
    public void bindElement(element element, DragIZMView dragView) {
        if (_element == null || !_element.id.equals(element.id)) {
            // 绑定到新元素后先刷新一次
            super.bindElement(element, dragView);
            // The element must be a txtelement, or this cast throws ClassCastException.
            final txtelement txtelement = (com.elvero.app.view.stv.core.txtelement) element;
            initAttrs(txtelement);
            textContent.setText(element._content);
            isprint.setChecked(element.isPrinter == 1);
            // Scans the files in the dfonts folder under the app's files directory to decide which
            // font name to show. If the folder is missing, listFiles returns null and isCan stays
            // 0.
            String filesDir = _context.getFilesDir()+"/dfonts/";
            File file = new File(filesDir);
            File[] tempList = file.listFiles();
            int isCan = 0;
            if (tempList != null){
                for (int i = 0; i < tempList.length; i++) {
                    if (tempList[i].isFile()) {
                        String fileName = tempList[i].getName();
                        // This is a substring test: familyName Sans would match a file named
                        // OpenSans.ttf. The default-font name never sets isCan, even when a file
                        // matches.
                        if(fileName.indexOf(element.familyName) != -1){
                            if(!element.familyName.equals("默认字体")){
                                isCan = 1;
                            }
                        }
                    }
                }
            }
            // Overrides the familyName that initAttrs just put on the label, falling back to the
            // default-font name when no file matched.
            if(isCan == 1){
                textViewfont.setText(element.familyName);
            }else{
                textViewfont.setText("默认字体");
            }
        }
        // Assigned before the loop so the id comparison uses the new element. Every item in
        // dragView.lb.Elements with a different id ends with isLastSelected false.
        _element = element;
        _element.isLastSelected = true;
        for (element item : this.dragView.lb.Elements) {
            if (!item.id.equals(_element.id)) {
                item.isLastSelected = false;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // Icons are synced from the element's flags: 0 shows the normal icon and any other value
        // the selected one.
        if(element.fontBlod == 0){
            boldButton.setImageResource(R.mipmap.b_nor_button);
        }else{
            boldButton.setImageResource(R.mipmap.b_sel_button);
        }

        if(element.fontItalic == 0){
            italicButton.setImageResource(R.mipmap.i_nor_button);
        }else{
            italicButton.setImageResource(R.mipmap.i_sel_button);
        }

        if(element.inverseColor == 0){
            inverseColorButton.setImageResource(R.mipmap.inverse_color);
        }else{
            inverseColorButton.setImageResource(R.mipmap.inverse_color2);
        }

        if(element.fontUnderline == 0){
            underlineButton.setImageResource(R.mipmap.u_nor_button);
        }else{
            underlineButton.setImageResource(R.mipmap.u_sel_button);
        }

        if(element.fontDelete == 0){
            d.setImageResource(R.mipmap.d_nor_button);
        }else{
            d.setImageResource(R.mipmap.d_sel_button);
        }

        // Called last so the clickable states follow the lock flag of the element just bound.
        updateListener();
    }

    /**
     * Fills and shows the text-entry panel that the activity owns. It is a shared view, so each
     * call removes the TextWatcher attached by the previous call before attaching a new one.
     */
    public void ShowEditText() {
        //设置txt
        final LinearLayout cview = _context.ll_input_content;
        TextView tv_title = cview.findViewById(R.id.tv_1);
        tv_title.setText("文本内容");

        TextView tag = cview.findViewById(R.id.tv_2);
        tag.setText("请输入文本内容");

        final EditText et_height = cview.findViewById(R.id.height_et);
        // addTextChangedListener adds rather than replaces. Without this removal, each opening
        // would stack another watcher and a keystroke would update the element once per opening.
        if (contentWatcher != null) {
            et_height.removeTextChangedListener(contentWatcher);
        }
        // Set while no watcher is attached, so filling the field from the label does not write
        // back to the element.
        et_height.setText(textContent.getText().toString());

        // When inputMode is 1, tv_datapages mirrors the content here and on every later change.
        if(_element.inputMode == 1){
            tv_datapages.setText(textContent.getText().toString());
        }

        // Applies each keystroke at once: the element's _content, its layout, the redraw and the
        // content label all follow the field before any confirm.
        contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String content = charSequence.toString();

                    if (_element != null) {
                        if(_element.inputMode == 1){
                            tv_datapages.setText(content);
                        }
                        _element._content = content;
                        _element.init();
                        dragView.invalidate();
                        textContent.setText(content);

                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_height.addTextChangedListener(contentWatcher);
        // setOnFocusChangeListener and setOnClickListener replace the previous listener, so
        // repeated calls do not stack these the way text watchers would.
        et_height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                }else{
                    // On focus loss with an empty label, the element, the label and, for inputMode
                    // 1, tv_datapages get the placeholder text instead of staying empty.
                    if(textContent.getText().toString().equals("")){
                        if(_element.inputMode == 1){
                            tv_datapages.setText("双击文本框编辑");
                        }
                        _element._content = "双击文本框编辑";
                        _element.init();
                        dragView.invalidate();
                        textContent.setText("双击文本框编辑");
                    }
                }
            }
        });
        // Type 2 gets number-class input; every other type gets multi-line text input.
        if(_element.type == 2){
            et_height.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入的类型 为数字类型
        }else{
            et_height.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);//设置输入的类型 可以多行
        }

        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.CENTER_VERTICAL);
        // The watcher is attached by now, so this setText fires onTextChanged once. That writes
        // the same content back to the element, re-lays it out and redraws.
        et_height.setText(_element._content);
        // Runs at 300 ms, after the 100 ms runnable below has made the panel visible, so focus,
        // select-all and the soft keyboard act on a shown field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);

        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the panel and restores the toolbar; edits the watcher already
                // applied stay on the element.
                cview.setVisibility(View.GONE);
                _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
            }
        });
        TextView btn_comfirm = cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the element is no longer selected, the panel stays open. Otherwise the field
                // is written to the element once more, the keyboard and panel are hidden, and the
                // toolbar returns 100 ms later.
                if (!_element.isselected) {
                    return;
                }
                String content = et_height.getText().toString();
                if(_element.inputMode == 1){
                    tv_datapages.setText(content);
                }
                _element._content = content;
                _element.init();
                dragView.invalidate();
                textContent.setText(content);


                InputMethodManager im = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(et_height.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                cview.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                    }
                }, 100);//Time in milliseconds
            }
        });

        // The toolbar is hidden at once and the input panel appears 100 ms later, so the two are
        // not shown at the same time.
        _context.ll_bottom_toolcontent.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                cview.setVisibility(View.VISIBLE);
            }
        }, 100);//Time in milliseconds



    }

    /**
     * Only sets checks and texts, so none of the click handlers run and the element is not
     * modified. textRowMode and textMode must be valid child indices of their radio groups, and
     * fontIndex a valid index into Global.fontTip.
     */
    private void initAttrs(txtelement txtelement) {
        textViewfont.setText(txtelement.familyName);
        RadioButton radio = (RadioButton) radioGroupRowSpace.getChildAt(txtelement.textRowMode);
        radioGroupRowSpace.check(radio.getId());
        // This label is written twice here; the textCellSpace value set near the end is what stays
        // shown.
        textViewCellSpace.setText(String.valueOf(txtelement.textRowSpace / 8));
        DecimalFormat df = new DecimalFormat("0.00");
        switch (txtelement.textRowMode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            // Only the custom mode puts its value on the radio caption: textRowSpace 12 gives 12 /
            // 8 = 1.5, shown as 1.50mm.
            case 3:
                String hj = df.format(txtelement.textRowSpace / 8) + "mm";
                radio.setText(hj);
                break;
        }

        autoBreak.setChecked(txtelement.autoBreak == 1);
        textViewfontSize.setText(Global.fontTip[txtelement.fontIndex]);//显示文本字母大小
        radioGroupH.check(radioGroupH.getChildAt(txtelement.textMode).getId());//textmode
        textViewCellSpace.setText(df.format(txtelement.textCellSpace));

        // Sets each row-spacing radio explicitly, so only the one at textRowMode ends up checked.
        for (int i = 0; i < radioGroupRowSpace.getChildCount(); i++) {
            RadioButton r = (RadioButton) radioGroupRowSpace.getChildAt(i);
            r.setChecked(i == txtelement.textRowMode);
        }
        textViewfontSize.setText(Global.fontTip[txtelement.fontIndex]);
    }

    /**
     * A null element returns before the base class runs. The clickable state set here is a second
     * barrier beside the isLock checks inside the handlers.
     */
    @Override
    public void updateListener() {

        if (_element == null) {
            return;
        }
        super.updateListener();
        // While locked, the views listed here stop handling clicks; the else branch turns the same
        // views back on.
        if (_element.isLock == 1) {
            isprint.setClickable(false);
            autoBreak.setClickable(false);
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupRowSpace.getChildAt(i).setClickable(false);
            }
            textViewCellSpace.setClickable(false);
            this.contentView.findViewById(R.id.jian_j).setClickable(false);
            this.contentView.findViewById(R.id.jia_j).setClickable(false);
            textContent.setClickable(false);
            textViewfont.setClickable(false);
            this.contentView.findViewById(R.id.jian_s).setClickable(false);
            this.contentView.findViewById(R.id.jia_s).setClickable(false);
            len = radioGroupH.getChildCount();
            for (int i = 0; i < len; i++) {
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
        } else {
            isprint.setClickable(true);
            autoBreak.setClickable(true);
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupRowSpace.getChildAt(i).setClickable(true);
            }
            textViewCellSpace.setClickable(true);
            this.contentView.findViewById(R.id.jian_j).setClickable(true);
            this.contentView.findViewById(R.id.jia_j).setClickable(true);
            textContent.setClickable(true);
            textViewfont.setClickable(true);
            this.contentView.findViewById(R.id.jian_s).setClickable(true);
            this.contentView.findViewById(R.id.jia_s).setClickable(true);
            len = radioGroupH.getChildCount();
            for (int i = 0; i < len; i++) {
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
     * Applies a font picked elsewhere, but only to a selected, unlocked element. familyName and
     * fontPth change before the typeface is loaded.
     */
    public void refreshFonts(String familyName, String fontPth) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        _element.familyName = familyName;
        _element.fontPth = fontPth;
        // Only the default-font path loads from the app's assets. Any other path loads only if the
        // file exists; if it does not, the name and path still change and the previous typeface
        // stays.
        if(!fontPth.equals("font/默认字体.ttf")){
            File file = new File(fontPth);
            if(file.exists()){
                _element.typeface =Typeface.createFromFile(fontPth);
            }
        }else{
            _element.typeface =Typeface.createFromAsset(_context.getAssets(), "font/默认字体.ttf");
        }
        textViewfont.setText(familyName);
        _element.init();
        dragView.invalidate();
    }


    /**
     * Hands the event to the detector for the touched label and returns true, consuming it; other
     * views return false so their normal handling runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(v.getId()){
            case R.id.text_x_text:
                mXGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_y_text:
                mYGestureDetector.onTouchEvent(event);
                break;

            case R.id.text_h_text:
                mWGestureDetector.onTouchEvent(event);
                break;

            case R.id.text_w_text:
                mWGestureDetector.onTouchEvent(event);
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Nudges or rotates the element by view id. After the switch, the view is redrawn and
     * sendNoitcs gets the element, even for an unmatched id.
     */
    @Override
    public void onClick(View v) {
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (v.getId()){
            // Both size buttons change width and height together and call init(); a 40 by 20
            // element becomes 41 by 21, whichever plus button is pressed.
            case R.id.jia_h_text:
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            case R.id.jia_w_text:
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            // Position buttons shift left or top by 1 without calling init().
            case R.id.jia_x_text:
                _element.left += 1;
                break;
            case R.id.jia_y_text:
                _element.top += 1;
                break;

            case R.id.jian_h_text:
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            case R.id.jian_w_text:
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            case R.id.jian_x_text:
                _element.left -= 1;
                break;
            case R.id.jian_y_text:
                _element.top -= 1;
                break;

            // rate is called with the angle of the pressed button: 0, 90, 180 or 270.
            case R.id.rotate0_one_text:
                _element.rate(0);
                break;
            case R.id.rotate180_one_text:
                _element.rate(180);
                break;
            case R.id.rotate270_one_text:
                _element.rate(270);
                break;
            case R.id.rotate90_one_text:
                _element.rate(90);
                break;
            default:
                break;
        }
        // Runs for every id that passed the guards, so the redraw and notification follow each
        // nudge or rotation.
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }

    /**
     * Prefills a dialog with the label's current text. On confirm it writes the parsed value to
     * the label and to the element field chosen by the label's id.
     */
    private void showDialog(TextView textView,String tag1,String tag2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = cview.findViewById(R.id.tv_1);
        tv_title.setText(tag1);
        TextView tag = cview.findViewById(R.id.tv_2);
        tag.setText(tag2);
        final EditText et_height = cview.findViewById(R.id.height_et);
        // Starts as a multi-line field. The delayed runnable then makes it single-line and limits
        // keys to the characters in the filter_vsize string resource.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);//设置输入的类型 可以多行
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));//设置过滤
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);
        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked element closes the dialog without applying anything.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // US symbols keep '.' as the separator, so the rounded string parses back with
                // Float.parseFloat whatever the device locale.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String format;
                // Empty or non-numeric text makes Float.parseFloat throw NumberFormatException. It
                // is caught here: a toast is shown and the dialog stays open.
                try {
                    format = df.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The stored value is the rounded number times 8 times the element's scale.
                // Entering 2.5 with scale 2 shows 2.50 on the label and stores 2.5 × 8 × 2 = 40.0.
                switch (textView.getId()){
                    case R.id.text_x_text:
                        tv_x.setText(format);
                        _element.left = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                    case R.id.text_y_text:
                        tv_y.setText(format);
                        _element.top = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                    case R.id.text_h_text:
                        tv_width.setText(format);
                        _element.width = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                    case R.id.text_w_text:
                        tv_width.setText(format);
                        _element.width = Float.parseFloat(format) * 8 * _element.scale;
                        break;
                }

                // No init() runs here before the redraw and sendNoitcs, unlike the size nudge
                // buttons.
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Double-tap handler bound to one label. Each detector gets its own instance in the
     * constructor.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View view) {
            this.mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        /**
         * Opens showDialog with the bound label and its prompt and returns true. Views other than
         * the four labels return false. The single-tap and double-tap-event callbacks also return
         * false.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch(mView.getId()){
                case R.id.text_x_text:
                    showDialog(tv_x,"位置大小","请输入x位置");
                    return true;
                case R.id.text_h_text:
                    showDialog(tv_width,"位置大小","请输入宽度大小");
                    return true;
                case R.id.text_w_text:
                    showDialog(tv_width,"位置大小","请输入宽度大小");
                    return true;
                case R.id.text_y_text:
                    showDialog(tv_y,"位置大小","请输入y位置");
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

    /**
     * Created in the constructor and driven only from onTouch, with events from the labels mapped
     * to each.
     */
    private GestureDetector mXGestureDetector;

    private GestureDetector mYGestureDetector;

    private GestureDetector mWGestureDetector;

}
