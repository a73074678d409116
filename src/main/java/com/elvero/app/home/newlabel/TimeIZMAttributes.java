/*
 * Property panel for a time element on the label canvas. The constructor looks up the panel's
 * views and wires one handler per control. Most handlers edit fields of whichever element is bound
 * in _element, call its init() and redraw dragView. bindElement attaches an element and refills
 * the controls only when its id differs from the one already bound; updateListener switches most
 * controls' clickability by the element's lock flag. Handlers dereference _element without a null
 * check, so bindElement must run before any control is used. The row-spacing and position dialogs
 * convert shown values to stored ones by a factor of 8, and position and width also multiply by
 * the element's scale.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
import android.view.Window;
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
import com.elvero.app.view.stv.core.timeelement;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the eight size and position step buttons and the four
 * rotation buttons, and as its own touch listener for the four position and size labels.
 */
public class TimeIZMAttributes extends baseIZMAttr implements View.OnClickListener, View.OnTouchListener {

    private final String TAG = "TimeAttributes";

    private LinearLayout ll_attrs;

    CheckBox isprint;
    CheckBox autoBreak;
    /**
     * Each child's tag holds a mode number that is stored in textRowMode; the fourth child (index
     * 3) is the custom mode, whose caption shows the entered spacing.
     */
    RadioGroup radioGroupRowSpace;
    /**
     * Shows textCellSpace with two decimals; the step buttons and the RowSpaceClickListener flow
     * keep it in step with the element.
     */
    TextView textViewCellSpace;
    TextView tv_now;
    TextView textViewfont;
    TextView textViewfontSize;
    /**
     * Each child's tag is stored as textMode, and initAttrs checks the child at index textMode, so
     * a tag and its position go together.
     */
    RadioGroup radioGroupH;
    ImageView boldButton;
    ImageView italicButton;
    ImageView underlineButton;
    /**
     * Toggles fontDelete; it shows d_sel_button while the flag is set.
     */
    ImageView d;
    private ImageView jia_w_text, jian_w_text, jia_h_text, jian_h_text, jia_x_text, jian_x_text, jia_y_text, jian_y_text;
    private RelativeLayout rotate0_one_text, rotate90_one_text, rotate180_one_text, rotate270_one_text;
    private TextView tv_x, tv_y, tv_width, tv_height;
    /**
     * Double-tap detectors for the x, y and width labels; the height label has none of its own and
     * shares the width detector.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;

    /**
     * All wiring happens once here. Handlers read _element at click time, so the same panel serves
     * every time element that bindElement later attaches.
     */
    TimeIZMAttributes(NewIZMActivity context) {
        super(context, "TIME", R.layout.time_layout, true);

        final LinearLayout ll_data_content = (LinearLayout) contentView.findViewById(R.id.ll_data_content);
        final LinearLayout ll_dataformat = (LinearLayout) contentView.findViewById(R.id.ll_data_format);
        final LinearLayout ll_content_font = (LinearLayout) contentView.findViewById(R.id.ll_content_font);
        final LinearLayout btn_data_content = (LinearLayout) contentView.findViewById(R.id.btn_data_content);
        final LinearLayout btn_data_format = (LinearLayout) contentView.findViewById(R.id.btn_data_format);
        final LinearLayout btn_data_font = (LinearLayout) contentView.findViewById(R.id.btn_data_font);
        final TextView tv_content = (TextView) contentView.findViewById(R.id.textView49t);
        final TextView tv_format = (TextView) contentView.findViewById(R.id.textView491);
        final TextView tv_font = (TextView) contentView.findViewById(R.id.textView49t);
        final ImageView view1 = (ImageView) contentView.findViewById(R.id.imageView15);
        final ImageView view2 = (ImageView) contentView.findViewById(R.id.imageView151);

        contentView.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close asks the activity's view-click handler to hide this panel.
                _context._viewClick.hideAttributes();
            }
        });
        // Each tab shows one of the content, format and font sections and hides the other two. Its
        // own tab gets the white rounded background and a bold label, and the other two get the
        // flat grey background and the default typeface.
        contentView.findViewById(R.id.btn_data_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        contentView.findViewById(R.id.btn_data_format).setOnClickListener(new View.OnClickListener() {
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
        //点击事件

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard shared by nearly every handler: a click on an element that is not
                // selected, or is locked (isLock 1), changes nothing.
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Only the flag is stored, as 1 or 0; unlike the style handlers, no init() or
                // redraw follows.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;

            }
        });

        autoBreak = (CheckBox) contentView.findViewById(R.id.textAutoWarp);
        autoBreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                ((timeelement) _element).autoBreak = (autoBreak.isChecked() ? 1 : 0);
                // init() runs before invalidate(), so the redraw follows the element's
                // re-initialised state with the new wrap flag.
                _element.init();
                dragView.invalidate();
            }
        });

        radioGroupRowSpace = (RadioGroup) contentView.findViewById(R.id.radio1);
        int len = radioGroupRowSpace.getChildCount();
        for (int i = 0; i < len; i++) {
            // Each button gets its own listener; the mode comes from the clicked view's tag, not
            // from its index.
            radioGroupRowSpace.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    // Tags must be integer strings or parseInt throws. The mode is stored before
                    // any dialog opens, so cancelling the custom dialog leaves textRowMode at the
                    // custom value with the old textRowSpace.
                    int mode = Integer.parseInt(v.getTag().toString());
                    ((timeelement) _element).textRowMode = mode;
                    switch (mode) {
                        case 0:
                        case 1:
                        case 2:
                            ((RadioButton) radioGroupRowSpace.getChildAt(3)).setText("自定义");
                            _element.init();
                            dragView.invalidate();
                            break;
                        default:
                            // Custom mode: the clicked button is kept so the confirm handler can
                            // write the entered value into its caption.
                            final TextView textView = (TextView) v;
                            AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                            View cview = View.inflate(_context, R.layout.dialog_height, null);
                            builder.setView(cview);
                            builder.setCancelable(true);

                            final AlertDialog dialog = builder.create();
                            ((TextView) cview.findViewById(R.id.tv_1)).setText("行间距");
                            ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入数字类型");
                            final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                            // Requests a numeric keyboard with a decimal point; the text is still
                            // checked again on confirm.
                            et_height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_height.setSingleLine(false);
                            et_height.setGravity(Gravity.TOP);
                            DecimalFormat decimalFormat = new DecimalFormat(".00");
                            // DecimalFormat(".00") turns 0 into ".00", a placeholder that the
                            // delayed task below overwrites with the stored value.
                            et_height.setText(decimalFormat.format(0L));

                            (new Handler()).postDelayed(new Runnable() {
                                public void run() {
                                    // The stored spacing in mm: textRowSpace 20.0 shows as 2.5.
                                    et_height.setText(String.valueOf(((timeelement) _element).textRowSpace / 8));
                                    et_height.setFocusable(true);
                                    et_height.setFocusableInTouchMode(true);
                                    et_height.requestFocus();
                                    et_height.selectAll();
                                    InputMethodManager inputManager =
                                            (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(et_height, 0);
                                }

                            }, 300L);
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
                                    // Text that FormatUtil.isNum rejects shows a toast and leaves
                                    // the dialog open for another try.
                                    if (!_element.isselected) {
                                        return;
                                    }
                                    // The entered value is multiplied by 8 before storing, the
                                    // inverse of the division used to fill the field: "2.5" gives
                                    // textRowSpace 20.0.
                                    String content = et_height.getText().toString();
                                    if (!FormatUtil.isNum(content)) {
                                        Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ((timeelement) _element).textRowSpace = Float.parseFloat(content) * 8;
                                    _element.init();
                                    dragView.invalidate();
                                    // The caption uses the typed text as is, so "2.5" shows
                                    // "2.5mm", while initAttrs later shows the same value as
                                    // "2.50mm".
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


        textViewCellSpace = (TextView) contentView.findViewById(R.id.text_j);
        // Clicks on the value go to a RowSpaceClickListener that is given this panel.
        textViewCellSpace.setOnClickListener(new RowSpaceClickListener(this));
        contentView.findViewById(R.id.jian_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement textelement = ((timeelement) _element);
                // Steps down by 1.0 and clamps at zero: 3.0 becomes 2.0 and shows "2.00", while
                // 0.5 becomes 0.
                textelement.textCellSpace = textelement.textCellSpace - 1.0f <= 0 ? 0 : textelement.textCellSpace - 1.0f;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                textViewCellSpace.setText(decimalFormat.format(textelement.textCellSpace));
                _element.init();
                dragView.invalidate();
            }
        });
        contentView.findViewById(R.id.jia_j).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement textelement = ((timeelement) _element);
                // Steps up by 1.0 with no upper limit.
                textelement.textCellSpace += 1.0f;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                textViewCellSpace.setText(decimalFormat.format(textelement.textCellSpace));
                _element.init();
                dragView.invalidate();
            }
        });


        tv_now = (TextView) contentView.findViewById(R.id.tv_date);
        tv_now.setVisibility(View.VISIBLE);
        // Opens a picker of date patterns; a choice sets dateFormat and renders the element's
        // content from the current date and time.
        tv_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TextView textView = (TextView) v;

                // A new dialog is built on each click, and one listener serves every pattern row
                // in it.
                final Dialog dialog = new Dialog(_context);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!_element.isselected) {
                            return;
                        }
                        // Each pattern row is a LinearLayout whose first child is a TextView
                        // holding the pattern text.
                        TextView tv = (TextView) ((LinearLayout) v).getChildAt(0);
                        String format = tv.getText().toString();

                        timeelement tl = (timeelement) _element;
                        tl.dateFormat = format;
                        String ft = tl.dateFormat;
                        // The time pattern is appended after a space unless it is "无":
                        // "yyyy-MM-dd" with "HH:mm" gives "yyyy-MM-dd HH:mm", and with "无" just
                        // "yyyy-MM-dd".
                        if (!tl.timeFormat.equals("无")) {
                            ft += (" " + tl.timeFormat);
                        }
                        // The combined text must be a valid SimpleDateFormat pattern or the
                        // constructor throws IllegalArgumentException; it formats in the default
                        // locale.
                        SimpleDateFormat sdf = new SimpleDateFormat(ft);
                        format = sdf.format(new Date());
                        // inputMode 1 also mirrors the rendered text into tv_datapages.
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(format);
                        }
                        // _content holds the time of the pick as fixed text; nothing in this panel
                        // renders it again later.
                        _element._content = format;
                        _element.init();
                        dragView.invalidate();
                        // The label shows the pattern, not the rendered time.
                        textView.setText(tl.dateFormat);
                        dialog.dismiss();
                    }
                };

                // Only children tagged "1" become choices; other rows get no listener.
                LinearLayout view = (LinearLayout) View.inflate(_context, R.layout.dialog_dateformat_select, null);
                int len = view.getChildCount();
                for (int i = 0; i < len; i++) {
                    View cview = view.getChildAt(i);
                    Object o = cview.getTag();
                    if (o != null && o.toString().equals("1")) {
                        cview.setOnClickListener(clickListener);
                    }
                }

                dialog.setContentView(view);

                // Centred and sized to its content, with no window background, so only the
                // inflated layout shows.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(null);
                dialog.show();
            }
        });
        // Time-pattern picker, the mirror of the date picker above: it sets timeFormat and
        // re-renders the content.
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TextView textView = (TextView) v;
                final Dialog dialog = new Dialog(_context);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!_element.isselected) {
                            return;
                        }

                        TextView tv = (TextView) ((LinearLayout) v).getChildAt(0);
                        String format = tv.getText().toString();

                        timeelement tl = (timeelement) _element;
                        tl.timeFormat = format;
                        String ft = tl.dateFormat;
                        // format is the choice just stored in timeFormat; picking "无" leaves the
                        // date pattern on its own.
                        if (!format.equals("无")) {
                            ft += (" " + tl.timeFormat);
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat(ft);
                        format = sdf.format(new Date());
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(format);
                        }
                        _element._content = format;
                        _element.init();
                        dragView.invalidate();
                        textView.setText(tl.timeFormat);
                        dialog.dismiss();
                    }
                };
                LinearLayout view = (LinearLayout) View.inflate(_context, R.layout.dialog_timeformat_select, null);
                int len = view.getChildCount();
                for (int i = 0; i < len; i++) {
                    View cview = view.getChildAt(i);
                    Object o = cview.getTag();
                    if (o != null && o.toString().equals("1")) {
                        cview.setOnClickListener(clickListener);
                    }
                }

                dialog.setContentView(view);

                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(null);
                dialog.show();
            }
        });


        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the lock is checked here, so the picker also opens for an unselected
                // element; refreshFonts checks selection and lock again before applying.
                if (_element.isLock == 1) {
                    return;
                }
                Intent intent = new Intent(_context, FontActivity.class);
                // Request code 24 identifies this request when the activity receives its result.
                _context.startActivityForResult(intent, 24);
            }
        });
        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Moves the index up by one but undoes the step at Global.fontSize.length, keeping
                // it at most length - 1: with 10 sizes, index 9 stays 9.
                _element.fontIndex += 1;
                _element.fontIndex = _element.fontIndex >= Global.fontSize.length ? _element.fontIndex - 1 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                dragView.invalidate();
                // The label comes from Global.fontTip at the same index, so that array must cover
                // every index that can be reached.
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });
        contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Moves the index down by one, clamped at 0.
                _element.fontIndex -= 1;
                _element.fontIndex = _element.fontIndex <= 0 ? 0 : _element.fontIndex;
                _element.setFontSize();
                _element.init();
                dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
            }
        });

        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        len = radioGroupH.getChildCount();
        for (int i = 0; i < len; i++) {
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    timeelement timeelement = (timeelement) _element;
                    // The clicked view's tag is parsed as an int and stored as textMode.
                    timeelement.textMode = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    dragView.invalidate();
                }
            });
        }

        boldButton = (ImageView) contentView.findViewById(R.id.iv_bloder);
        italicButton = (ImageView) contentView.findViewById(R.id.iv_italics);
        underlineButton = (ImageView) contentView.findViewById(R.id.iv_underline);
        d = (ImageView) contentView.findViewById(R.id.iv_delet_line);
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement timeelement = (timeelement) _element;
                // The icon is chosen from the old flag before it flips, so it ends up matching the
                // new one: fontBlod 1 shows b_nor_button and becomes 0.
                if (timeelement.fontBlod == 1) {
                    boldButton.setImageResource(R.mipmap.b_nor_button);
                } else {
                    boldButton.setImageResource(R.mipmap.b_sel_button);
                }

                timeelement.fontBlod = (timeelement.fontBlod == 1 ? 0 : 1);
                timeelement.init();
                dragView.invalidate();

            }
        });
        // Italic, underline and d repeat the bold toggle on fontItalic, fontUnderline and
        // fontDelete.
        italicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement timeelement = (timeelement) _element;
                if (timeelement.fontItalic == 1) {
                    italicButton.setImageResource(R.mipmap.i_nor_button);
                } else {
                    italicButton.setImageResource(R.mipmap.i_sel_button);
                }

                timeelement.fontItalic = (timeelement.fontItalic == 1 ? 0 : 1);
                timeelement.init();
                dragView.invalidate();

            }
        });
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement timeelement = (timeelement) _element;
                if (timeelement.fontUnderline == 1) {
                    underlineButton.setImageResource(R.mipmap.u_nor_button);
                } else {
                    underlineButton.setImageResource(R.mipmap.u_sel_button);
                }
                timeelement.fontUnderline = (timeelement.fontUnderline == 1 ? 0 : 1);
                timeelement.init();
                dragView.invalidate();

            }
        });
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                timeelement timeelement = (timeelement) _element;
                if (timeelement.fontDelete == 1) {
                    d.setImageResource(R.mipmap.d_nor_button);
                } else {
                    d.setImageResource(R.mipmap.d_sel_button);
                }
                timeelement.fontDelete = (timeelement.fontDelete == 1 ? 0 : 1);
                timeelement.init();
                dragView.invalidate();

            }
        });
        //按钮配置
        jia_w_text = (ImageView) contentView.findViewById(R.id.jia_w_text);
        jian_w_text = (ImageView) contentView.findViewById(R.id.jian_w_text);
        jia_h_text = (ImageView) contentView.findViewById(R.id.jia_h_text);
        jian_h_text = (ImageView) contentView.findViewById(R.id.jian_h_text);
        jia_x_text = (ImageView) contentView.findViewById(R.id.jia_x_text);
        jian_x_text = (ImageView) contentView.findViewById(R.id.jian_x_text);
        jia_y_text = (ImageView) contentView.findViewById(R.id.jia_y_text);
        jian_y_text = (ImageView) contentView.findViewById(R.id.jian_y_text);
        // All eight step buttons land in this class's onClick, which switches on the view id.
        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);
        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);
        //旋转
        rotate0_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_text);
        // The rotation buttons also land in onClick, which passes 0, 90, 180 or 270 to rate().
        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);
        //位置触摸事件
        tv_x = (TextView) contentView.findViewById(R.id.text_x_text);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_text);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_text);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_text);

        // Each GestureDetector is built with an empty SimpleOnGestureListener and gets its
        // double-tap listener separately; that listener holds the label whose id picks the dialog.
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureListener);
        // onTouch feeds each label's events to its detector. tv_height goes to the width detector,
        // whose listener is bound to tv_width.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }


    /**
     * Attaches an element to the panel. Only when nothing is bound, or the id differs, does it
     * call the base bindElement and refill the controls. Binding the same element again skips that
     * and refreshes only the selection flags, style icons and lock state. The element is cast to
     * timeelement, so any other type throws ClassCastException.
     */
    @Override
    public void bindElement(element element, DragIZMView iragIZMView) {
        if (_element == null || !_element.id.equals(element.id)) {
            super.bindElement(element, iragIZMView);
            timeelement timeelement = (timeelement) element;
            initAttrs(timeelement);
            contentView.findViewById(R.id.rl_name).setVisibility(View.VISIBLE);
            textContent.setText(timeelement.timeFormat);
            tv_now.setText(timeelement.dateFormat);
            tv_now.setVisibility(View.VISIBLE);
            isprint.setChecked(element.isPrinter == 1);
            textViewfont.setText(element.familyName);
        }

        // Set on every call, including when the id matched and the base call was skipped.
        _element = element;
        _element.isLastSelected = true;
        // Elements with the bound id keep isLastSelected; every other element in
        // dragView.lb.Elements is cleared.
        for (element tempElement : dragView.lb.Elements) {
            if (!tempElement.id.equals(_element.id)) {
                tempElement.isLastSelected = false;
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Style icons follow the flags: 0 shows the nor image and any other value the sel image.
        if (element.fontBlod == 0) {
            boldButton.setImageResource(R.mipmap.b_nor_button);
        } else {
            boldButton.setImageResource(R.mipmap.b_sel_button);
        }
        if (element.fontItalic == 0) {
            italicButton.setImageResource(R.mipmap.i_nor_button);
        } else {
            italicButton.setImageResource(R.mipmap.i_sel_button);
        }
        if (element.fontUnderline == 0) {
            underlineButton.setImageResource(R.mipmap.u_nor_button);
        } else {
            underlineButton.setImageResource(R.mipmap.u_sel_button);
        }
        if (element.fontDelete == 0) {
            d.setImageResource(R.mipmap.d_nor_button);
        } else {
            d.setImageResource(R.mipmap.d_sel_button);
        }

        // Applies the lock state after the controls are filled in.
        updateListener();

    }


    /**
     * Fills the controls from a time element's fields. textRowMode and textMode are used as child
     * indices, so they must lie within their radio groups' child counts, or getChildAt returns
     * null and the next call throws.
     */
    private void initAttrs(timeelement timeelement) {
        textViewfont.setText(timeelement.familyName);
        RadioButton child = (RadioButton) radioGroupRowSpace.getChildAt(timeelement.textRowMode);
        radioGroupRowSpace.check(child.getId());

        textViewCellSpace.setText(String.valueOf((float) timeelement.textRowSpace / 8));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // In custom mode the fourth button shows the stored spacing divided by 8 with two
        // decimals: textRowSpace 20.0 shows "2.50mm".
        if (timeelement.textRowMode == 3) {
            String hj = decimalFormat.format((float) timeelement.textRowSpace / 8) + "mm";
            child.setText(hj);
        }

        // autoBreak 1 checks the box, and any other value clears it.
        autoBreak.setChecked(timeelement.autoBreak == 1);
        textViewfontSize.setText(Global.fontTip[timeelement.fontIndex]);

        radioGroupH.check(radioGroupH.getChildAt(timeelement.textMode).getId());
        textViewCellSpace.setText(decimalFormat.format(timeelement.textCellSpace));
        // Sets each row-space button's checked state explicitly, so only the child at textRowMode
        // stays checked.
        for (int t = 0; t < radioGroupRowSpace.getChildCount(); t++) {
            RadioButton radioButton = (RadioButton) (radioGroupRowSpace.getChildAt(t));
            radioButton.setChecked(t == timeelement.textRowMode);
        }
        textViewfontSize.setText(Global.fontTip[timeelement.fontIndex]);
    }

    /**
     * Switches most controls on or off together by the lock flag, after the base class does its
     * part. tv_now and the four position labels are not switched: tv_now checks isLock in its own
     * handler, and the position dialog checks it on confirm.
     */
    @Override
    public void updateListener() {
        // Nothing to do before any element has been bound.
        if (_element == null) {
            return;
        }

        super.updateListener();


        if (_element.isLock == 1) {
            isprint.setClickable(false);
            autoBreak.setClickable(false);
            int len = radioGroupRowSpace.getChildCount();
            for (int i = 0; i < len; i++) {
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
            contentView.findViewById(R.id.jian_j).setClickable(true);
            contentView.findViewById(R.id.jia_j).setClickable(true);
            textContent.setClickable(true);
            textViewfont.setClickable(true);
            contentView.findViewById(R.id.jian_s).setClickable(true);
            contentView.findViewById(R.id.jia_s).setClickable(true);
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
     * Applies a picked font to the selected, unlocked element. It stores the font's name and path,
     * loads a Typeface, updates the label and redraws, and does nothing when no element is bound.
     */
    public void refreshFonts(String fontName, String fontPath) {
        if (_element == null) {
            return;
        }
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        _element.familyName = fontName;
        _element.fontPth = fontPath;
        // a chosen font file is loaded from disk, the default font from the assets
        if (!fontPath.equals("font/默认字体.ttf")) {
            File file = new File(fontPath);
            // When the file is missing, the name and path are still updated but the previous
            // typeface stays.
            if (file.exists()) {
                _element.typeface = Typeface.createFromFile(fontPath);
            }
        } else {
            _element.typeface = Typeface.createFromAsset(_context.getAssets(), "font/默认字体.ttf");
        }

        textViewfont.setText(fontName);
        _element.init();
        dragView.invalidate();

    }

    //位置触摸事件
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        /**
         * The label this listener belongs to; its id decides which dialog a double tap opens.
         */
        private View mView;

        MyGestureDetector(View view) {
            this.mView = view;
        }

        /**
         * Single taps are not handled and return false.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //双击事件
            switch (mView.getId()) {
                case R.id.text_x_text:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_text:
                    showDialog(tv_y, "位置大小", "请输入y位置");

                    return true;
                // Width and height both open the width dialog, which writes to tv_width and the
                // element's width.
                case R.id.text_w_text:
                case R.id.text_h_text:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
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
     * Consumes every touch on the four labels by returning true, so the whole down/up sequence
     * reaches the detector and double taps can be recognised; other views get false.
     */
    @Override

    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {

            case R.id.text_x_text:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_text:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_text:
            case R.id.text_h_text:
                mWGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }

    }

    /**
     * Step and rotation handler for the buttons wired in the constructor. After the guard it
     * changes one value, then always redraws and passes the element to dragView.sendNoitcs, even
     * for an id it does not match.
     */
    @Override
    public void onClick(View v) {
        //平常的按点击事件
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }

        switch (v.getId()) {

            // Either size button changes width and height together by 1.0 and re-initialises the
            // element; these raw steps skip the ×8×scale the numeric dialog applies.
            case R.id.jia_h_text:
            case R.id.jia_w_text:
                _element.width += 1.0F;
                _element.height += 1.0F;
                _element.init();
                break;
            // Position steps move left or top by 1.0 without calling init().
            case R.id.jia_x_text:
                _element.left += 1.0F;
                break;
            case R.id.jia_y_text:
                _element.top += 1.0F;
                break;

            case R.id.jian_h_text:
            case R.id.jian_w_text:
                _element.width -= 1.0F;
                _element.height -= 1.0F;
                _element.init();
                break;
            case R.id.jian_x_text:
                _element.left -= 1.0F;
                break;
            case R.id.jian_y_text:
                _element.top -= 1.0F;
                break;
            //旋转
            case R.id.rotate0_one_text:
                _element.rate(0);
                break;
            case R.id.rotate90_one_text:
                _element.rate(90);
                break;
            case R.id.rotate180_one_text:
                _element.rate(180);
                break;
            case R.id.rotate270_one_text:
                _element.rate(270);
                break;
        }
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }

    /**
     * Builds the numeric dialog for x, y or width. The field starts with the label's current text
     * and a delayed task readies it. Confirm writes the parsed value to the label, and the value
     * multiplied by 8 and the element's scale to the element.
     */
    private void showDialog(final TextView textView, String title, String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(s);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        // The field starts as multi-line text so the prefilled label text shows as is; the digit
        // filter and single-line mode come only in the delayed task.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        // Prefilled with the label text, e.g. "12.50", which the delayed task selects so typing
        // replaces it.
        et_height.setText(textView.getText().toString());


        (new Handler()).postDelayed(new Runnable() {
            // Runs 300 ms after posting, after dialog.show() below; the allowed characters come
            // from the filter_vsize string resource.
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager =
                        (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }

        }, 300L);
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
                // A locked element just closes the dialog without changing anything.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // US symbols keep a point separator so the two-decimal text parses back. Empty or
                // non-numeric input throws NumberFormatException, which shows a toast and leaves
                // the dialog open.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                try {
                    content = decimalFormat.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    Toast.makeText(_context, "请输入数字类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label's id picks the target: "3.456" becomes "3.46", and with scale 2 it
                // sets left to 3.46 × 8 × 2 = 55.36. The height id writes width.
                switch (textView.getId()) {
                    case R.id.text_x_text:
                        tv_x.setText(content);
                        _element.left = Float.parseFloat(content) * 8 * _element.scale;
                        break;
                    case R.id.text_y_text:
                        tv_y.setText(content);
                        _element.top = Float.parseFloat(content) * 8 * _element.scale;
                        break;
                    case R.id.text_w_text:
                    case R.id.text_h_text:
                        tv_width.setText(content);
                        _element.width = Float.parseFloat(content) * 8 * _element.scale;
                        break;
                }
                // Redraws and passes the element to dragView.sendNoitcs, as the step buttons do.
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

}
