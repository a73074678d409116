/*
 * Drives the attribute panel for a sequence-number label element. The constructor wires each
 * control in contentView to a handler that writes into the bound seqelement, then usually calls
 * init() and dragView.invalidate() so the label is rebuilt and redrawn. bindElement must run
 * before any handler fires, because the handlers read _element; it fills the controls from the
 * element and ends with updateListener, which enables or disables them by lock state. The three
 * text editors rebuild the content as prevChar + startData + lastChar in the activity's shared
 * input panel, while size and position values are typed into dialogs opened by a double tap.
 */
package com.elvero.app.home.newlabel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.seqelement;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数据源属性管理类：步长
 */
public class SeqIZMAttributes extends baseIZMAttr implements View.OnClickListener, View.OnTouchListener {

    private final String TAG = "SeqAttributes";

    /**
     * Labels that only display values; the handlers write to the element first and then set these
     * texts, so the element, not the label, holds the value that is drawn.
     */
    TextView
            tv_step,
            textViewCellSpace,
            tv_prevchar,
            tv_lastchar,
            textViewfont,
            textViewfontSize;
    /**
     * Each child carries an integer tag that is stored as textRowMode; tags 0 to 2 apply a mode
     * directly and any other tag opens the custom spacing dialog. initAttrs also picks a child by
     * index textRowMode, so child order must match the tag values.
     */
    RadioGroup
            radioGroupRowSpace;
    /**
     * isprint stores isPrinter as 1 or 0; autoBreak stores the seqelement autoBreak flag as 1 or 0
     * and rebuilds the element.
     */
    CheckBox
            isprint,
            autoBreak;
    /**
     * Children's tags are parsed into textMode, and initAttrs checks the child at index textMode,
     * so the order of the children must match their tags.
     */
    RadioGroup
            radioGroupH;
    /**
     * Style toggles for fontBlod, fontItalic, fontUnderline and fontDelete; d is the one bound to
     * iv_delet_line and fontDelete. Each click flips a 0/1 flag, and bindElement resets all four
     * icons from the flags.
     */
    ImageView
            boldButton, italicButton, underlineButton, d;
    private LinearLayout ll_attrs;
    /**
     * Plus and minus buttons for width, height, x and y; all of them go to this class's onClick,
     * which dispatches on view id.
     */
    private ImageView jia_w_text, jian_w_text, jia_h_text, jian_h_text,
            jia_x_text, jian_x_text, jia_y_text, jian_y_text;
    /**
     * Rotation buttons; onClick passes 0, 90, 180 or 270 to rate depending on which was pressed.
     */
    private RelativeLayout rotate0_one_text, rotate90_one_text, rotate180_one_text, rotate270_one_text;
    /**
     * Labels that open a value dialog on double tap; showDialog writes the formatted value back
     * into tv_width, tv_x or tv_y.
     */
    private TextView tv_x, tv_y, tv_width, tv_height;
    /**
     * Three detectors serve four labels: the width and height labels both feed mWGestureDetector,
     * whose listener is bound to tv_width, so a double tap on either opens the width dialog.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector;

    /**
     * Looks up each control once and attaches its handler. The handlers read _element and dragView
     * at click time, so they act on whichever element bindElement bound last. Almost every handler
     * returns early when the element is not selected or isLock is 1, which repeats the clickable
     * state set by updateListener.
     */
    @SuppressLint("SetTextI18n")
    SeqIZMAttributes(NewIZMActivity context) {
        super(context, "SEQ", R.layout.seq_layout, true);
        //步长
        contentView.findViewById(R.id.rl_dibian).setVisibility(View.VISIBLE);
        tv_step = contentView.findViewById(R.id.text_x_dibian);
        LinearLayout
                ll_data_content = contentView.findViewById(R.id.ll_data_content),//【内容】
                ll_dataformat = contentView.findViewById(R.id.ll_data_format),//【数据格式】
                ll_content_font = contentView.findViewById(R.id.ll_content_font),//字体
                btn_data_content = contentView.findViewById(R.id.btn_data_content),
                btn_data_format = contentView.findViewById(R.id.btn_data_format),
                btn_data_font = contentView.findViewById(R.id.btn_data_font);
        //内容:格式:字体
        TextView tv_content = contentView.findViewById(R.id.textView49t),
                tv_format = contentView.findViewById(R.id.textView491),
                tv_font = contentView.findViewById(R.id.textView49t);
        ImageView view1 = contentView.findViewById(R.id.imageView15),
                view2 = contentView.findViewById(R.id.imageView151);
        // Closing hides the attribute panel only; edits were already written to the element as
        // they were made.
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });
        //内容
        btn_data_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tabs exclude each other: each handler shows its own section, hides the
                // other two, and gives only its own button the rounded white background and a bold
                // label.
                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.VISIBLE);
                ll_content_font.setVisibility(View.GONE);
                btn_data_content.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_content.setTypeface(Typeface.DEFAULT_BOLD);
                btn_data_format.setBackgroundColor(Color.parseColor("#efefef"));
                tv_format.setTypeface(Typeface.DEFAULT);
                btn_data_font.setBackgroundColor(Color.parseColor("#efefef"));
                tv_font.setTypeface(Typeface.DEFAULT);
            }
        });
        //数据格式
        btn_data_format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.VISIBLE);
                ll_data_content.setVisibility(View.GONE);
                ll_content_font.setVisibility(View.GONE);
                btn_data_content.setBackgroundColor(Color.parseColor("#efefef"));
                tv_content.setTypeface(Typeface.DEFAULT);
                btn_data_format.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_format.setTypeface(Typeface.DEFAULT_BOLD);
                btn_data_font.setBackgroundColor(Color.parseColor("#efefef"));
                tv_font.setTypeface(Typeface.DEFAULT);
            }
        });
        //字体
        btn_data_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_dataformat.setVisibility(View.GONE);
                ll_data_content.setVisibility(View.GONE);
                ll_content_font.setVisibility(View.VISIBLE);
                btn_data_content.setBackgroundColor(Color.parseColor("#efefef"));
                tv_content.setTypeface(Typeface.DEFAULT);
                btn_data_format.setBackgroundColor(Color.parseColor("#efefef"));
                tv_format.setTypeface(Typeface.DEFAULT);
                btn_data_font.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
                tv_font.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });
        //是否打印
        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the checkbox has already toggled, so isChecked() is the
                // new state, saved as 1 or 0; unlike the wrap toggle below, no init or redraw
                // follows.
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        //自动换行
        autoBreak = contentView.findViewById(R.id.textAutoWarp);
        autoBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                ((seqelement) _element).autoBreak = autoBreak.isChecked() ? 1 : 0;
                // init() runs before invalidate so the redraw uses the element state rebuilt with
                // the new wrap flag.
                _element.init();
                dragView.invalidate();
            }
        });
        //行间距
        radioGroupRowSpace = contentView.findViewById(R.id.radio1);
        // Listeners go on each child rather than on the group, so clicking an option that is
        // already checked still fires, which lets the custom option reopen its dialog.
        final int len_RowSpace = radioGroupRowSpace.getChildCount();
        for (int i = 0; i < len_RowSpace; i++) {
            final View button = radioGroupRowSpace.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!_element.isselected) {
                        return;//未选中
                    }
                    if (_element.isLock == 1) {
                        return;//处于锁定状态，无法修改。
                    }

                    // The tag is both the stored textRowMode and the switch key. It is stored
                    // before the switch, so for the custom option the mode changes even if the
                    // dialog is later cancelled, and the previous textRowSpace stays.
                    int value = Integer.parseInt(view.getTag().toString());
                    ((seqelement) _element).textRowMode = value;
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                            ((RadioButton) radioGroupRowSpace.getChildAt(3)).setText("自定义");
                            _element.init();
                            dragView.invalidate();
                            break;
                        default:
                            // For the custom option the clicked button is the label that gets the
                            // confirmed value, so it is captured here for the confirm handler.
                            final TextView textView = (TextView) view;
                            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                            @SuppressLint("InflateParams") View cview = View.inflate(_context, R.layout.dialog_height, null);
                            builder.setView(cview);
                            builder.setCancelable(true);
                            final AlertDialog dialog = builder.create();
                            ((TextView) cview.findViewById(R.id.tv_1)).setText("行间距");
                            ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入数字类型");
                            final EditText et_height = cview.findViewById(R.id.height_et);
                            // A numeric keyboard is requested, but the check that decides whether
                            // the value is saved is FormatUtil.isNum on confirm.
                            et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                            et_height.setSingleLine(false);
                            et_height.setGravity(Gravity.TOP);
                            DecimalFormat df = new DecimalFormat(".00");
                            et_height.setText(df.format(0));
                            // Focus, text selection and the soft keyboard are requested only after
                            // 300 ms, giving the dialog time to be shown first.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored spacing in mm: 20.0 shows as 2.5. The field first
                                    // shows "0.00" and is overwritten here after the 300 ms delay.
                                    et_height.setText(String.valueOf(((seqelement) _element).textRowSpace / 8));
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    et_height.selectAll();
                                    InputMethodManager inputManager =
                                            (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                                    if (!_element.isselected) {
                                        return;//未选中
                                    }
                                    String content = et_height.getText().toString();
                                    if (!FormatUtil.isNum(content)) {
                                        Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ((seqelement) _element).textRowSpace = Float.parseFloat(content) * 8;
                                    _element.init();
                                    dragView.invalidate();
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
        //文字间距
        textViewCellSpace = contentView.findViewById(R.id.text_j);
        textViewCellSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        contentView.findViewById(R.id.jian_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element = (seqelement) _element;
                // Minus clamps at zero: from 2 it goes to 1, and from 1 or anything lower it
                // becomes 0. Plus below has no upper limit.
                element.textCellSpace = element.textCellSpace - 1 <= 0 ? 0 : element.textCellSpace - 1;
                // The 0.00 pattern shows a spacing of 3 as 3.00, the same way initAttrs formats
                // it.
                textViewCellSpace.setText(new DecimalFormat("0.00").format(element.textCellSpace));
                _element.init();
                dragView.invalidate();
            }
        });
        contentView.findViewById(R.id.jia_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element = (seqelement) _element;
                element.textCellSpace += 1;
                textViewCellSpace.setText(new DecimalFormat("0.00").format(element.textCellSpace));
                _element.init();
                dragView.invalidate();
            }
        });
        //前导字符
        tv_prevchar = contentView.findViewById(R.id.tv_prevchar);
        tv_prevchar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                final TextView textView = (TextView) v;
                final seqelement seqelement1 = (seqelement) _element;
                // Edits the leading text in the activity's shared input panel rather than a
                // dialog. setOnClickListener replaces the panel's cancel and confirm listeners
                // each time an editor opens, so the editor that opened the panel last owns those
                // buttons.
                final LinearLayout cview = _context.ll_input_content;
                ((TextView) cview.findViewById(R.id.tv_1)).setText("文本内容");
                ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入文本内容");
                final EditText et_height = cview.findViewById(R.id.height_et);
                et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.CENTER_VERTICAL);
                // The field starts with the current prevChar. No check runs on confirm, so an
                // empty string simply removes the leading text.
                et_height.setText(seqelement1.prevChar);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        InputMethodManager inputManager =
                                (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_height, 0);
                    }
                }, 300);
                TextView btn_cancel = cview.findViewById(R.id.cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel leaves prevChar and the content as they were and restores the
                        // bottom toolbar at once.
                        cview.setVisibility(View.GONE);
                        _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                    }
                });
                TextView btn_comfirm = cview.findViewById(R.id.sure);
                btn_comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!_element.isselected) {
                            return;//未选中
                        }
                        //内容 = 前导字符 + 起始数据 + 后导字符
                        String prevchar = et_height.getText().toString();
                        seqelement1.prevChar = prevchar;
                        // Rebuilds the full content from the new prefix with the stored start data
                        // and suffix: prefix A, start 001 and suffix B give A001B.
                        String content = prevchar + seqelement1.startData + seqelement1.lastChar;
                        // With inputMode 1 the content is also copied into tv_datapages so that
                        // view shows the same text as the label.
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(content);
                        }
                        _element._content = content;
                        _element.init();
                        dragView.invalidate();
                        textView.setText(prevchar);
                        // The keyboard is hidden before the panel goes away, and the toolbar
                        // returns 100 ms later. This mirrors the opening steps, where the toolbar
                        // is hidden first and the panel appears 100 ms later.
                        InputMethodManager inputManager =
                                (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        cview.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                });
                // Opening steps: hide the bottom toolbar now and show the input panel after 100
                // ms, so the two are not visible together.
                _context.ll_bottom_toolcontent.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cview.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });
        //后导字符
        tv_lastchar = contentView.findViewById(R.id.tv_lastchar);
        tv_lastchar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                final TextView textView = (TextView) v;
                final seqelement seqelement1 = (seqelement) _element;
                // Same flow as the leading-text editor, but it reads and writes lastChar, and here
                // cancel waits 100 ms before restoring the toolbar.
                final LinearLayout cview = _context.ll_input_content;
                ((TextView) cview.findViewById(R.id.tv_1)).setText("文本内容");
                ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入文本内容");
                final EditText et_height = cview.findViewById(R.id.height_et);
                et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.TOP);
                et_height.setText(seqelement1.lastChar);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        InputMethodManager inputManager =
                                (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_height, 0);
                    }
                }, 300);
                TextView btn_cancel = cview.findViewById(R.id.cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cview.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                });
                TextView btn_comfirm = cview.findViewById(R.id.sure);
                btn_comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!_element.isselected) {
                            return;//未选中
                        }
                        //内容 = 前导字符 + 起始数据 + 后导字符
                        String lastChar = et_height.getText().toString();
                        seqelement1.lastChar = lastChar;
                        // Only the suffix comes from the field; with prevChar "No." and startData
                        // 5, typing "#" gives No.5#.
                        String content = seqelement1.prevChar + seqelement1.startData + seqelement1.lastChar;
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(content);
                        }
                        _element._content = content;
                        _element.init();
                        dragView.invalidate();
                        textView.setText(lastChar);
                        InputMethodManager inputManager =
                                (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        cview.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                });
                _context.ll_bottom_toolcontent.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cview.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });
        //内容
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                // The guards run here because ShowEditText checks neither selection nor lock
                // itself.
                ShowEditText();
            }
        });
        //字体
        textViewfont = contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the lock is checked here, not selection. The font picker's result is
                // delivered to the activity with request code 23, and refreshFonts, which applies
                // a font in this class, checks selection and lock again.
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                Intent intent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(intent, 23);
            }
        });
        //字体大小
        textViewfontSize = contentView.findViewById(R.id.text_s);
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {// 字体减
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                // This minus button moves fontIndex up by one, clamped at the last index. With 10
                // sizes and index 9, the pre-increment gives 10, which is not below the length, so
                // the field becomes 9 again. setFontSize and init must run before the redraw so
                // the new size is drawn.
                _element.fontIndex = ++_element.fontIndex >= Global.fontSize.length ? _element.fontIndex - 1 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                dragView.invalidate();//绘制
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });
        contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {// 字体加
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                // This plus button moves fontIndex down, never below 0: from 1 it becomes 0, and
                // from 0 the pre-decrement gives -1, which is clamped back to 0. Global.fontTip is
                // read with the same index, so it needs an entry for every fontSize index.
                _element.fontIndex = --_element.fontIndex <= 0 ? 0 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                dragView.invalidate();//绘制
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });
        //文本对齐方式
        radioGroupH = contentView.findViewById(R.id.radio2);//  --横向对齐的对象组
        final int len_h = radioGroupH.getChildCount();
        for (int i = 0; i < len_h; i++) {
            final View button = radioGroupH.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {//  单机事件处理
                @Override
                public void onClick(View view) {
                    if (!_element.isselected) {
                        return;//未选中
                    }
                    if (_element.isLock == 1) {
                        return;//处于锁定状态，无法修改。
                    }
                    seqelement element1 = (seqelement) _element;
                    // Unlike row spacing there is no dialog case: any tag is stored as textMode
                    // and applied at once by init.
                    element1.textMode = Integer.parseInt(view.getTag().toString());//  tag--radiobutton的标识字符串

                    _element.init();
                    dragView.invalidate();//重新绘制

                }
            });
        }
        //样式部分
        boldButton = contentView.findViewById(R.id.iv_bloder);
        italicButton = contentView.findViewById(R.id.iv_italics);
        underlineButton = contentView.findViewById(R.id.iv_underline);
        d = contentView.findViewById(R.id.iv_delet_line);
        //加粗
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element1 = (seqelement) _element;
                // The icon is set to the state the flag will have after the flip below, so a flag
                // of 1 shows the unselected icon as it turns to 0.
                if (element1.fontBlod == 1) {
                    boldButton.setImageResource(R.mipmap.b_nor_button);
                } else {
                    boldButton.setImageResource(R.mipmap.b_sel_button);
                }
                element1.fontBlod = element1.fontBlod == 1 ? 0 : 1;
                element1.init();
                dragView.invalidate();//重新绘制
            }
        });
        //斜体
        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element1 = (seqelement) _element;
                // Same pattern for fontItalic: icon first, then the flipped flag, then init and a
                // redraw.
                if (element1.fontItalic == 1) {
                    italicButton.setImageResource(R.mipmap.i_nor_button);
                } else {
                    italicButton.setImageResource(R.mipmap.i_sel_button);
                }
                element1.fontItalic = element1.fontItalic == 1 ? 0 : 1;
                element1.init();
                dragView.invalidate();//重新绘制
            }
        });
        //下划线
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element1 = (seqelement) _element;
                // Same flip for fontUnderline; the icon and the flag change in the same click, so
                // they stay in step.
                if (element1.fontUnderline == 1) {
                    underlineButton.setImageResource(R.mipmap.u_nor_button);
                } else {
                    underlineButton.setImageResource(R.mipmap.u_sel_button);
                }
                element1.fontUnderline = element1.fontUnderline == 1 ? 0 : 1;
                element1.init();
                dragView.invalidate();//重新绘制
            }
        });
        //删除线
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;//未选中
                }
                if (_element.isLock == 1) {
                    return;//处于锁定状态，无法修改。
                }
                seqelement element1 = (seqelement) _element;
                // Same flip for fontDelete; bindElement resets this icon from fontDelete when an
                // element is bound.
                if (element1.fontDelete == 1) {
                    d.setImageResource(R.mipmap.d_nor_button);
                } else {
                    d.setImageResource(R.mipmap.d_sel_button);
                }
                element1.fontDelete = element1.fontDelete == 1 ? 0 : 1;
                element1.init();
                dragView.invalidate();//重新绘制
            }
        });
        //大小和位置
        jia_w_text = contentView.findViewById(R.id.jia_w_text);
        jian_w_text = contentView.findViewById(R.id.jian_w_text);
        jia_h_text = contentView.findViewById(R.id.jia_h_text);
        jian_h_text = contentView.findViewById(R.id.jian_h_text);
        jia_x_text = contentView.findViewById(R.id.jia_x_text);
        jian_x_text = contentView.findViewById(R.id.jian_x_text);
        jia_y_text = contentView.findViewById(R.id.jia_y_text);
        jian_y_text = contentView.findViewById(R.id.jian_y_text);

        // Size and position buttons share onClick, which reads the view id to decide what changes.
        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);
        //  旋转
        rotate0_one_text = contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text = contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text = contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = contentView.findViewById(R.id.rotate270_one_text);
        // Rotation buttons also go to onClick, each mapped to a fixed angle.
        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);
        //双击位置和宽度文本后弹出输入框
        tv_x = contentView.findViewById(R.id.text_x_text);
        tv_y = contentView.findViewById(R.id.text_y_text);
        tv_width = contentView.findViewById(R.id.text_w_text);
        tv_height = contentView.findViewById(R.id.text_h_text);
        // Each MyGestureDetector keeps its label, and that label's id picks the dialog. The
        // GestureDetector gets a SimpleOnGestureListener that does nothing; only the double-tap
        // listener set below acts.
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector wGestureDetector = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureDetector);

        // onTouch feeds these labels' touch events into the detectors; tv_height has no detector
        // of its own and goes to the width one.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

    }

    /**
     * Fills the panel only when there was no element or one with a different id arrives. Binding
     * the same element again skips initAttrs, so the controls keep their current values; only the
     * selection flags, style icons and clickable state are refreshed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void bindElement(final element _element_original, DragIZMView _dragView) {
        // _element is null before the first binding, and the null test comes first so id is never
        // read on null.
        if (_element == null || !_element.id.equals(_element_original.id)) {
            super.bindElement(_element_original, _dragView);
            final seqelement element = (seqelement) _element_original;
            initAttrs(element);
            //初始化属性
            contentView.findViewById(R.id.rl_dibian).setVisibility(View.VISIBLE);
            textContent.setText(((seqelement) _element_original).startData);
            tv_prevchar.setText(((seqelement) _element_original).prevChar);
            tv_lastchar.setText(((seqelement) _element_original).lastChar);
            tv_step.setText(String.valueOf(((seqelement) _element_original).ddStep));
            isprint.setChecked(_element_original.isPrinter == 1);

            textViewfont.setText(_element_original.familyName);
        }

        // Assigned on every call, so the handlers use the new object even when its id matches the
        // old one.
        _element = _element_original;
        _element.isLastSelected = true;
        // Clears isLastSelected on all other elements in dragView.lb.Elements, compared by id, so
        // only the bound element keeps the flag; another element with the same id would keep it
        // too.
        for (element _item : dragView.lb.Elements) {
            if (!_item.id.equals(_element.id)) {
                _item.isLastSelected = false;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");

        //修改按钮样式
        if (_element_original.fontBlod == 0) {
            boldButton.setImageResource(R.mipmap.b_nor_button);
        } else {
            boldButton.setImageResource(R.mipmap.b_sel_button);
        }
        if (_element_original.fontItalic == 0) {
            italicButton.setImageResource(R.mipmap.i_nor_button);
        } else {
            italicButton.setImageResource(R.mipmap.i_sel_button);
        }
        if (_element_original.fontUnderline == 0) {
            underlineButton.setImageResource(R.mipmap.u_nor_button);
        } else {
            underlineButton.setImageResource(R.mipmap.u_sel_button);
        }
        if (_element_original.fontDelete == 0) {
            d.setImageResource(R.mipmap.d_nor_button);
        } else {
            d.setImageResource(R.mipmap.d_sel_button);
        }
        // Runs last so clickability follows the bound element's lock state. The listeners were set
        // in the constructor, before this call; setOnClickListener makes a view clickable again,
        // so setting a listener later would undo a lock.
        updateListener();//绑定控件监听
    }

    /**
     * Opens the shared input panel on startData with the same open, confirm and close steps as the
     * prefix and suffix editors, but the text must parse as an int before it is saved.
     */
    public void ShowEditText() {
        final TextView textView = textContent;
        final seqelement seqelement1 = (seqelement) _element;
        final LinearLayout cview = _context.ll_input_content;
        ((TextView) cview.findViewById(R.id.tv_1)).setText("文本内容");
        ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入文本内容");
        final EditText et_height = cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(seqelement1.startData);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                // The number input type is applied only after the delay, once the text has been
                // set and selected, so the keyboard that appears is a numeric one.
                et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputMethodManager inputManager =
                        (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);
        TextView btn_cancel = cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cview.setVisibility(View.GONE);
                _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
            }
        });
        TextView btn_comfirm = cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;//未选中
                }
                String startdata = et_height.getText().toString();
                try {
                    // Integer.parseInt is used only as a check; the original text is stored, so
                    // leading zeros survive. 007 and -5 pass, while an empty field, 12a, or
                    // 3000000000, which exceeds the int range, is rejected with a toast and the
                    // panel stays open.
                    Integer.parseInt(startdata);
                } catch (Exception e) {
                    Toast.makeText(_context, "起始数据必须为数字类型！", Toast.LENGTH_SHORT).show();
                    return;
                }
                seqelement1.startData = startdata;
                // Same content formula as the prefix and suffix editors, so all three build the
                // label text the same way.
                String content = seqelement1.prevChar + seqelement1.startData + seqelement1.lastChar;
                if (_element.inputMode == 1) {
                    tv_datapages.setText(content);
                }
                _element._content = content;
                _element.init();
                dragView.invalidate();
                textView.setText(startdata);
                InputMethodManager inputManager =
                        (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                cview.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        });
        _context.ll_bottom_toolcontent.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cview.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * 初始化属性数值，用元素中的实际数值来填充属性
     *
     * @param element 序列号元素
     */
    @SuppressLint("SetTextI18n")
    private void initAttrs(seqelement element) {
        textViewfont.setText(element.familyName);
        //行间距 textRowMode
        RadioButton radioButton = (RadioButton) radioGroupRowSpace.getChildAt(element.textRowMode);
        // textRowMode must be a valid child index; otherwise getChildAt returns null and getId
        // fails.
        radioGroupRowSpace.check(radioButton.getId());
        textViewCellSpace.setText(String.valueOf(element.textRowSpace / 8));
        DecimalFormat df = new DecimalFormat("0.00");
        //行间距 radioGroup
        if (element.textRowMode == 3) {
            // The custom option's caption shows the stored spacing in mm with two decimals: a
            // stored 12.0 gives 1.50mm.
            String hj = df.format(element.textRowSpace / 8) + "mm";
            radioButton.setText(hj);
        }
        //文字框自动换行
        autoBreak.setChecked(element.autoBreak == 1);
        textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        //设置textMode （对齐方式）
        RadioGroup group = radioGroupH;
        // textMode must likewise be a valid index into radioGroupH's children.
        group.check(group.getChildAt(element.textMode).getId());
        //文字间距
        textViewCellSpace.setText(df.format(element.textCellSpace));
        //行间距
        for (int i = 0; i < radioGroupRowSpace.getChildCount(); i++) {
            // Each row-space button is set explicitly, in line with the check() call above.
            RadioButton button = (RadioButton) radioGroupRowSpace.getChildAt(i);
            if (i == element.textRowMode) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
        //字体大小
        textViewfontSize.setText(Global.fontTip[element.fontIndex]);
    }

    /**
     * 根据锁定状态设置界面中各个操作元素是否可点击
     */
    @Override
    public void updateListener() {
        // With nothing bound, the super call is skipped too.
        if (_element == null) {
            return;
        }
        super.updateListener();
        // A locked element gets its editing controls made unclickable, including size, position
        // and rotation. tv_prevchar and tv_lastchar are not toggled here; the lock checks in their
        // handlers stop edits instead.
        if (_element.isLock == 1) {
            //处于锁定状态，无法修改
            //编辑部分
            isprint.setClickable(false);//是否打印
            autoBreak.setClickable(false);//自动换行
            //行间距
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupRowSpace.getChildAt(i).setClickable(false);
            }
            textViewCellSpace.setClickable(false);
            contentView.findViewById(R.id.jian_j).setClickable(false);//文字间距 -
            contentView.findViewById(R.id.jia_j).setClickable(false);//文字间距 +
            //文本属性
            textContent.setClickable(false);//内容
            textViewfont.setClickable(false);//字体选择
            contentView.findViewById(R.id.jian_s).setClickable(false);//字体大小 -
            contentView.findViewById(R.id.jia_s).setClickable(false);//字体大小 +
            //文本对齐方式 + 文本样式
            len = radioGroupH.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupH.getChildAt(i).setClickable(false);
            }
            boldButton.setClickable(false);
            italicButton.setClickable(false);
            underlineButton.setClickable(false);
            d.setClickable(false);
            //控件位置尺寸，
            jia_w_text.setClickable(false);
            jian_w_text.setClickable(false);
            jia_h_text.setClickable(false);
            jian_h_text.setClickable(false);
            jia_x_text.setClickable(false);
            jian_x_text.setClickable(false);
            jia_y_text.setClickable(false);
            jian_y_text.setClickable(false);
            //控件旋转
            rotate0_one_text.setClickable(false);
            rotate90_one_text.setClickable(false);
            rotate180_one_text.setClickable(false);
            rotate270_one_text.setClickable(false);
        } else {
            //解锁状态
            //编辑部分1
            isprint.setClickable(true);//是否打印
            autoBreak.setClickable(true);//自动换行
            //行间距
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupRowSpace.getChildAt(i).setClickable(true);
            }
            textViewCellSpace.setClickable(true);
            contentView.findViewById(R.id.jian_j).setClickable(true);//文字间距 -
            contentView.findViewById(R.id.jia_j).setClickable(true);//文字间距 +
            //文本属性
            textContent.setClickable(true);//内容
            textViewfont.setClickable(true);//字体选择
            contentView.findViewById(R.id.jian_s).setClickable(true);//字体大小 -
            contentView.findViewById(R.id.jia_s).setClickable(true);//字体大小 +
            //文本对齐方式 + 文本样式
            len = radioGroupH.getChildCount();
            for (int i = 0; i < len; i++) {
                radioGroupH.getChildAt(i).setClickable(true);
            }
            boldButton.setClickable(true);
            italicButton.setClickable(true);
            underlineButton.setClickable(true);
            d.setClickable(true);
            //控件位置尺寸，
            jia_w_text.setClickable(true);
            jian_w_text.setClickable(true);
            jia_h_text.setClickable(true);
            jian_h_text.setClickable(true);
            jia_x_text.setClickable(true);
            jian_x_text.setClickable(true);
            jia_y_text.setClickable(true);
            jian_y_text.setClickable(true);
            //控件旋转
            rotate0_one_text.setClickable(true);
            rotate90_one_text.setClickable(true);
            rotate180_one_text.setClickable(true);
            rotate270_one_text.setClickable(true);
        }
    }


    /**
     * 字库管理：设置选中字库
     */
    @SuppressLint("SetTextI18n")
    public void refreshFonts(String basedFont, String typeFaceName) {
        // Applies a chosen font only to a selected, unlocked element. The name and path are stored
        // before the typeface is loaded, so if the path names no existing file, only familyName
        // and fontPth change and the element keeps its current typeface.
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        _element.familyName = basedFont;
        _element.fontPth = typeFaceName;
        // The default font path is loaded from the app's assets; any other path is read as a file
        // on disk.
        if (!typeFaceName.equals("font/默认字体.ttf")) {
            File mFile = new File(typeFaceName);
            if (mFile.exists()) {//如果文件存在
                _element.typeface = Typeface.createFromFile(typeFaceName);
            }
        } else {
            _element.typeface = Typeface.createFromAsset(_context.getAssets(), "font/默认字体.ttf");
        }

        // The label and the element update together, and init runs before the redraw so the new
        // typeface is measured and drawn.
        textViewfont.setText(basedFont);
        _element.init();
        dragView.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the whole gesture, so only the detectors react to these labels;
        // any other view returns false and keeps its normal touch handling.
        switch (v.getId()) {
            case R.id.text_h_text://高度
            case R.id.text_w_text://宽度
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_x_text://x 位置
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_text://y 位置
                mYGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    //监听器
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Same selection and lock guards as the panel's other controls.
        if (!_element.isselected) {
            //未选中
            return;
        }
        if (_element.isLock == 1) {
            //处于锁定状态，无法修改
            return;
        }
        switch (v.getId()) {
            case R.id.jia_h_text://高度 +
            case R.id.jia_w_text://宽度 +
                // Width plus and height plus both grow the element by one in each direction, so 40
                // by 20 becomes 41 by 21. Only size changes call init(); the x and y buttons just
                // shift left or top.
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            case R.id.jia_x_text://x +
                _element.left += 1;
                break;
            case R.id.jia_y_text://y +
                _element.top += 1;
                break;
            case R.id.jian_h_text://高度 -
            case R.id.jian_w_text://宽度 -
                // Minus has no lower limit: width and height drop by 1 on every click.
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            case R.id.jian_x_text://x -
                _element.left -= 1;
                break;
            case R.id.jian_y_text://y -
                _element.top -= 1;
                break;
            case R.id.rotate0_one_text://旋转 0
                // Each rotation button passes its own fixed angle to rate.
                _element.rate(0);
                break;
            case R.id.rotate180_one_text://旋转 180
                _element.rate(180);
                break;
            case R.id.rotate270_one_text://旋转 270
                _element.rate(270);
                break;
            case R.id.rotate90_one_text://旋转 90
                _element.rate(90);
                break;
            default:
                break;
        }
        // After any change the view is redrawn and sendNoitcs gets the element; this also runs for
        // an id not listed above, where nothing changed.
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }

    /**
     * 显示按尺寸输入宽度或位置的对话框
     *
     * @param textView 应用到的控件，其中的文字需要更新
     * @param title    标题
     * @param hint     提示内容
     */
    private void showDialog(final TextView textView, String title, String hint) {
        // Builds a new dialog on every call, so its listeners close over only this textView and
        // this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        @SuppressLint("InflateParams") View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = cview.findViewById(R.id.tv_2);
        tag.setText(hint);
        final EditText et_height = cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        // Starts with the label's current text, so confirming without edits applies the value
        // already shown.
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                // After the delay the field becomes single-line and takes a DigitsKeyListener
                // built from the filter_vsize string resource, which limits the characters that
                // can be typed.
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager =
                        (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Checks the lock but not selection; a locked element just closes the dialog
                // without changes.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // Locale.US fixes the decimal separator to a dot, so f_str can be read again by
                // Float.parseFloat below; a locale that uses a comma would give 3,00, which
                // Float.parseFloat rejects.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String f_str;
                try {
                    // Rounds to two decimals: 3 becomes 3.00 and 0.5 becomes 0.50. Empty or
                    // non-numeric text throws NumberFormatException, shows a toast and leaves the
                    // dialog open.
                    f_str = df.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (textView.getId()) {
                    case R.id.text_h_text:
                    case R.id.text_w_text:
                        tv_width.setText(f_str);
                        // The label keeps the two-decimal number, while the element stores it
                        // times 8 times scale: 3.00 with scale 1.5 stores 36.0.
                        _element.width = Float.parseFloat(f_str) * 8 * _element.scale;
                        break;
                    case R.id.text_x_text:
                        tv_x.setText(f_str);
                        _element.left = Float.parseFloat(f_str) * 8 * _element.scale;
                        break;
                    case R.id.text_y_text:
                        tv_y.setText(f_str);
                        _element.top = Float.parseFloat(f_str) * 8 * _element.scale;
                        break;
                }
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 双击选中的控件，在对话框中设定数值大小
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        /**
         * The label this listener was created for; its id, not the view that was touched, selects
         * the dialog.
         */
        private View mView;

        MyGestureDetector(View v) {
            mView = v;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are not handled; the detector acts only on double taps.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The height and width ids both open the width dialog on tv_width; any other id
            // reports the double tap as not handled.
            switch (mView.getId()) {
                case R.id.text_h_text:
                case R.id.text_w_text:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    break;
                case R.id.text_x_text:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    break;
                case R.id.text_y_text:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Events within a double tap are not consumed; the work happens once in onDoubleTap.
            return false;
        }

    }
}
