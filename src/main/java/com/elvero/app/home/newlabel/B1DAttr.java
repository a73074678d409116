/*
 * Builds the property panel for a one-dimensional barcode element in the label editor. The
 * constructor looks up the panel's views and attaches listeners that write format, text placement,
 * content, font, style flags, print flag, rotation, size and position into the bound element, then
 * call init() and redraw the drag view. bindElement() switches the panel to an element, refilling
 * the controls through initAttrs() only when the element id changes. updateListener() then enables
 * or disables the panel's controls from the element's lock flag. Coordinates are shown as element
 * units divided by scale and by 8, and a double tap on a coordinate field opens a numeric dialog
 * that converts the typed value back.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The class is its own click listener for the rotation and step buttons and its own touch listener
 * for the four coordinate fields. Every handler reads the inherited _element without a null check,
 * so an element must be bound before any control is used.
 */
public class B1DAttr extends baseAttr implements View.OnClickListener, View.OnTouchListener {

    private final String TAG = "B1DAttr";

    /**
     * xValueText and tv_x, yValueText and tv_y, width and tv_width, and height and tv_height are
     * looked up from the same view ids, so each pair is one TextView. bindElement writes through
     * the first set and the coordinate dialog through the second.
     */
    TextView textViewfont, textViewfontSize, xValueText, yValueText, width, height;
    /**
     * formatGroup1 to formatGroup4 act together as one choice of barcode format spread over four
     * groups: picking a button in one group clears the other three.
     */
    RadioGroup radioGroupH, formatGroup1, formatGroup2, formatGroup3, formatGroup4, radioGroupb1dtext;
    CheckBox isprint;
    ImageView boldIcon;
    ImageView italicIcon, underlineIcon, deleteLineIcon;
    LinearLayout ll_attrs;

    private RelativeLayout rotate0_one, rotate90_one, rotate180_one, rotate270_one;
    /**
     * Step buttons for width, height, x and y. Each is assigned once in the constructor and
     * afterwards only switched between clickable and not.
     */
    private final ImageView jia_w_one, jian_w_one, jia_h_one, jian_h_one, jia_x_one, jian_x_one, jia_y_one, jian_y_one;
    private TextView tv_x, tv_y, tv_width, tv_height;

    /**
     * There is one detector per coordinate field, and onTouch() routes each field's events to its
     * own detector. Each detector acts only on double taps, through its MyGestureDetector.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector, mHGestureDetector;

    public B1DAttr(final NewActivity context) {
        // contentView, textContent, tv_datapages, drawArea and _context used below are inherited
        // rather than declared here.
        super(context, R.id.yi_layout, true);

        ll_attrs = contentView.findViewById(R.id.ll_attrs);

        formatGroup1 = contentView.findViewById(R.id.b1);
        formatGroup2 = contentView.findViewById(R.id.b2);
        formatGroup3 = contentView.findViewById(R.id.b3);
        formatGroup4 = contentView.findViewById(R.id.b4);

        // The loop is bounded by formatGroup1's child count but indexes formatGroup2 and
        // formatGroup3 at the same positions, so those groups need at least as many children. Only
        // formatGroup4's first child is wired, at i == 0.
        for (int i = 0, len = formatGroup1.getChildCount(); i < len; i++) {
            formatGroup1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Format buttons check only the lock flag, not isselected as most other
                    // controls here do.
                    if (_element.isLock == 1) {
                        return;
                    }
                    formatGroup2.clearCheck();
                    formatGroup3.clearCheck();
                    formatGroup4.clearCheck();
                    ((barcode1delement) _element).bformat = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
            formatGroup2.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_element.isLock == 1) {
                        return;
                    }
                    // Same handling as the first group: the other three groups are cleared so only
                    // one format stays checked across all four.
                    formatGroup1.clearCheck();
                    formatGroup3.clearCheck();
                    formatGroup4.clearCheck();
                    ((barcode1delement) _element).bformat = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
            formatGroup3.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_element.isLock == 1) {
                        return;
                    }
                    formatGroup2.clearCheck();
                    formatGroup1.clearCheck();
                    formatGroup4.clearCheck();
                    ((barcode1delement) _element).bformat = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
            // Only index 0 of formatGroup4 gets a listener. initAttrs likewise checks that first
            // child for any bformat outside 0 to 8.
            if (i == 0) {
                formatGroup4.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_element.isLock == 1) {
                            return;
                        }
                        formatGroup2.clearCheck();
                        formatGroup3.clearCheck();
                        formatGroup1.clearCheck();

                        ((barcode1delement) _element).bformat = Integer.parseInt(v.getTag().toString());
                        _element.init();
                        drawArea.dragView.invalidate();
                    }
                });
            }
        }

        isprint = contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1) {
                    return;
                }
                if (!_element.isselected) {
                    return;
                }
                // Runs after the click has toggled the checkbox, so the stored 1 or 0 matches the
                // state now shown.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        radioGroupb1dtext = contentView.findViewById(R.id.b1dradio);
        for (int i = 0, len = radioGroupb1dtext.getChildCount(); i < len; i++) {
            radioGroupb1dtext.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    ((barcode1delement) _element).textPlace = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }

        // Opens a text dialog for the barcode content. Confirming writes the text to the element
        // and the tapped label, and also to tv_datapages when inputMode is 1.
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TextView textView = (TextView) v;
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                View cview = View.inflate(_context, R.layout.dialog_height, null);
                builder.setView(cview);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
                tv_title.setText("文本内容");
                TextView tag = (TextView) cview.findViewById(R.id.tv_2);
                tag.setText("请输入文本内容");
                final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
                // Key input is limited to the characters in R.string.filter_vcode, on a single
                // line.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vcode)));
                et_height.setSingleLine(true);
                et_height.setGravity(Gravity.TOP);
                et_height.setText(_element._content);
                // Focus, select-all and the soft keyboard are requested 300 ms later, after
                // dialog.show() below has put the field on screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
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
                        // isselected is checked again on confirm because the selection can change
                        // while the dialog is open.
                        if (!_element.isselected) {
                            return;
                        }
                        String content = et_height.getText().toString();
                        if (_element.inputMode == 1)
                            tv_datapages.setText(content);
                        // init() must follow the content change so the barcode is rebuilt from the
                        // new text before the redraw.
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
        textViewfont = contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1) {
                    return;
                }
                // The font is picked in FontActivity, started with request code 22. refreshFonts()
                // is the method here that applies a font name and file path to the element.
                Intent intent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(intent, 22);
            }
        });

        textViewfontSize = contentView.findViewById(R.id.text_s);
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                barcode1delement el = (barcode1delement) _element;
                // jian_s raises fontIndex by one, clamped to the last index of Global.fontSize.
                // With 5 sizes and index 4, the index becomes 5 and is set back to 4.
                el.fontIndex += 1;
                el.fontIndex = el.fontIndex >= Global.fontSize.length ? el.fontIndex - 1 : el.fontIndex;
                // setFontSize() runs before init() so the rebuild uses the new size. The label
                // reads Global.fontTip at the same index, so fontTip needs at least as many
                // entries as fontSize.
                el.setFontSize();
                el.init();
                drawArea.dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[el.fontIndex]);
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
                barcode1delement el = (barcode1delement) _element;
                // jia_s lowers fontIndex by one, floored at 0: index 0 becomes -1 and is reset to
                // 0.
                el.fontIndex -= 1;
                el.fontIndex = el.fontIndex <= 0 ? 0 : el.fontIndex;
                el.setFontSize();
                el.init();
                drawArea.dragView.invalidate();
                textViewfontSize.setText(Global.fontTip[el.fontIndex]);
            }
        });

        radioGroupH = contentView.findViewById(R.id.radio2);
        for (int i = 0, len = radioGroupH.getChildCount(); i < len; i++) {
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    barcode1delement txtelement = (barcode1delement) _element;
                    // textMode takes the tag number and, as in initAttrs, also serves as the child
                    // index in radioGroupH.
                    txtelement.textMode = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    drawArea.dragView.invalidate();
                }
            });
        }

        boldIcon = contentView.findViewById(R.id.iv_bloder);
        italicIcon = contentView.findViewById(R.id.iv_italics);
        underlineIcon = contentView.findViewById(R.id.iv_underline);
        deleteLineIcon = contentView.findViewById(R.id.iv_delet_line);

        boldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                barcode1delement txtelement = (barcode1delement) _element;
                // The icon is chosen from the old value before the flag flips. fontBlod 1 shows
                // the unselected image and becomes 0; any other value shows the selected image and
                // becomes 1.
                if (txtelement.fontBlod == 1) {
                    boldIcon.setImageResource(R.mipmap.b_nor_button);
                } else {
                    boldIcon.setImageResource(R.mipmap.b_sel_button);
                }
                txtelement.fontBlod = txtelement.fontBlod == 1 ? 0 : 1;
                txtelement.init();
                drawArea.dragView.invalidate();
            }
        });
        italicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                barcode1delement txtelement = (barcode1delement) _element;
                // Same toggle pattern as bold, applied to fontItalic.
                if (txtelement.fontItalic == 1) {
                    italicIcon.setImageResource(R.mipmap.i_nor_button);
                } else {
                    italicIcon.setImageResource(R.mipmap.i_sel_button);
                }
                txtelement.fontItalic = txtelement.fontItalic == 1 ? 0 : 1;
                txtelement.init();
                drawArea.dragView.invalidate();
            }
        });
        underlineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                barcode1delement txtelement = (barcode1delement) _element;
                // Same toggle pattern, applied to fontUnderline.
                if (txtelement.fontUnderline == 1) {
                    underlineIcon.setImageResource(R.mipmap.u_nor_button);
                } else {
                    underlineIcon.setImageResource(R.mipmap.u_sel_button);
                }
                txtelement.fontUnderline = txtelement.fontUnderline == 1 ? 0 : 1;
                txtelement.init();
                drawArea.dragView.invalidate();
            }
        });
        deleteLineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                barcode1delement txtelement = (barcode1delement) _element;
                // Same toggle pattern, applied to fontDelete.
                if (txtelement.fontDelete == 1) {
                    deleteLineIcon.setImageResource(R.mipmap.d_nor_button);
                } else {
                    deleteLineIcon.setImageResource(R.mipmap.d_sel_button);

                }
                txtelement.fontDelete = txtelement.fontDelete == 1 ? 0 : 1;
                txtelement.init();
                drawArea.dragView.invalidate();
            }
        });

        xValueText = contentView.findViewById(R.id.text_x_one);
        yValueText = contentView.findViewById(R.id.text_y_one);
        width = contentView.findViewById(R.id.text_w_one);
        height = contentView.findViewById(R.id.text_h_one);

        rotate0_one = contentView.findViewById(R.id.rotate0_one);
        rotate90_one = contentView.findViewById(R.id.rotate90_one);
        rotate180_one = contentView.findViewById(R.id.rotate180_one);
        rotate270_one = contentView.findViewById(R.id.rotate270_one);
        // Rotation and step buttons share this class's onClick(), which switches on the view id.
        rotate0_one.setOnClickListener(this);
        rotate90_one.setOnClickListener(this);
        rotate180_one.setOnClickListener(this);
        rotate270_one.setOnClickListener(this);

        jia_w_one = contentView.findViewById(R.id.jia_w_one);
        jian_w_one = contentView.findViewById(R.id.jian_w_one);
        jia_h_one = contentView.findViewById(R.id.jia_h_one);
        jian_h_one = contentView.findViewById(R.id.jian_h_one);
        jia_x_one = contentView.findViewById(R.id.jia_x_one);
        jian_x_one = contentView.findViewById(R.id.jian_x_one);
        jia_y_one = contentView.findViewById(R.id.jia_y_one);
        jian_y_one = contentView.findViewById(R.id.jian_y_one);
        jia_w_one.setOnClickListener(this);
        jian_w_one.setOnClickListener(this);
        jia_h_one.setOnClickListener(this);
        jian_h_one.setOnClickListener(this);
        jia_x_one.setOnClickListener(this);
        jian_x_one.setOnClickListener(this);
        jia_y_one.setOnClickListener(this);
        jian_y_one.setOnClickListener(this);

        tv_x = contentView.findViewById(R.id.text_x_one);
        tv_y = contentView.findViewById(R.id.text_y_one);
        tv_width = contentView.findViewById(R.id.text_w_one);
        tv_height = contentView.findViewById(R.id.text_h_one);
        // Each GestureDetector gets a plain SimpleOnGestureListener for ordinary gestures and a
        // MyGestureDetector bound to one field as its double-tap listener. That way a double tap
        // on the field opens its input dialog.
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
        // Touches on the four coordinate fields go to onTouch(), which forwards them to the
        // matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void bindElement(element el) {
        // A null element leaves both the panel and the current binding unchanged.
        if (el == null) {
            return;
        }
        // Controls are refilled only for a different element id, so rebinding the same element
        // keeps the panel as it is. super.bindElement is also called only in that case, and the
        // cast assumes el is a barcode1delement.
        if (_element == null || !_element.id.equals(el.id)) {
            super.bindElement(el);
            final barcode1delement element = (barcode1delement) el;
            initAttrs(element);
        }
        // _element is reassigned on every non-null call, so a new object with the same id still
        // replaces the reference.
        _element = el;

        _context.setVisibility(_context.mOneCodelay);

        // Marks this element as last selected and clears that flag on every other element in the
        // label's list, comparing by id.
        _element.isLastSelected = true;
        for (element element : drawArea.dragView.lb.Elements) {
            if (!element.id.equals(_element.id)) {
                element.isLastSelected = false;
            }
        }
        // Values are shown in element units divided by scale, then by 8, to two decimals, using
        // the default locale's symbols. For example, left 160 at scale 2 gives 160 / 2 / 8 = 10,
        // shown as 10.00.
        DecimalFormat df = new DecimalFormat("0.00");
        xValueText.setText(df.format((el.left / el.scale) / 8.0f));
        yValueText.setText(df.format((el.top / el.scale) / 8.0f));
        width.setText(df.format((el.width / el.scale) / 8.0f));
        height.setText(df.format((el.height / el.scale) / 8.0f));

        // Runs last so clickability follows the lock flag of the element just bound.
        updateListener();
    }

    /**
     * Copies the element's attributes into the controls by setting their state directly, without
     * running the click handlers.
     */
    private void initAttrs(barcode1delement element) {
        textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        // bformat 0 to 2 maps to formatGroup1, 3 to 5 to formatGroup2 at bformat - 3, and 6 to 8
        // to formatGroup3 at bformat - 6. Anything else maps to formatGroup4's first child, so
        // bformat 7 checks child 1 of formatGroup3. Each branch clears all four groups first so
        // only one check is shown.
        if (element.bformat >= 0 && element.bformat <= 2) {
            formatGroup1.clearCheck();
            formatGroup2.clearCheck();
            formatGroup3.clearCheck();
            formatGroup4.clearCheck();
            formatGroup1.check(formatGroup1.getChildAt(element.bformat).getId());
        } else if (element.bformat >= 3 && element.bformat <= 5) {
            formatGroup1.clearCheck();
            formatGroup2.clearCheck();
            formatGroup3.clearCheck();
            formatGroup4.clearCheck();
            formatGroup2.check(formatGroup2.getChildAt(element.bformat - 3).getId());
        } else if (element.bformat >= 6 && element.bformat <= 8) {
            formatGroup1.clearCheck();
            formatGroup2.clearCheck();
            formatGroup3.clearCheck();
            formatGroup4.clearCheck();
            formatGroup3.check(formatGroup3.getChildAt(element.bformat - 6).getId());
        } else {
            formatGroup1.clearCheck();
            formatGroup2.clearCheck();
            formatGroup3.clearCheck();
            formatGroup4.clearCheck();
            formatGroup4.check(formatGroup4.getChildAt(0).getId());
        }
        textContent.setText(element._content);
        // textPlace and textMode are used directly as child indexes, so each must lie within its
        // group's child count.
        radioGroupb1dtext.check(radioGroupb1dtext.getChildAt(element.textPlace).getId());
        textViewfont.setText(element.familyName);
        radioGroupH.check(radioGroupH.getChildAt(element.textMode).getId());
        isprint.setChecked(element.isPrinter == 1);
    }

    @Override
    public void updateListener() {
        // With no bound element, nothing is locked or unlocked and super.updateListener() is not
        // called.
        if (_element == null) {
            return;
        }
        super.updateListener();
        // When locked, a tap on ll_attrs shows a short toast, and the format, print, text, font,
        // style, rotation and step controls become non-clickable. The handlers' own isLock checks
        // remain as a second guard.
        if (_element.isLock == 1) {
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, "标签已绑定", Toast.LENGTH_SHORT).show();
                }
            });

            // Same child-count rule as in the constructor: formatGroup1's count also indexes
            // groups 2 and 3, and only formatGroup4's first child is changed.
            for (int i = 0, len = formatGroup1.getChildCount(); i < len; i++) {
                formatGroup1.getChildAt(i).setClickable(false);
                formatGroup2.getChildAt(i).setClickable(false);
                formatGroup3.getChildAt(i).setClickable(false);
                if (i == 0) {
                    formatGroup4.getChildAt(i).setClickable(false);
                }
            }

            isprint.setClickable(false);

            for (int i = 0, len = radioGroupb1dtext.getChildCount(); i < len; i++) {
                radioGroupb1dtext.getChildAt(i).setClickable(false);
            }

            textContent.setClickable(false);
            textViewfont.setClickable(false);

            for (int i = 0, len = radioGroupH.getChildCount(); i < len; i++) {
                radioGroupH.getChildAt(i).setClickable(false);
            }

            boldIcon.setClickable(false);
            italicIcon.setClickable(false);
            underlineIcon.setClickable(false);
            deleteLineIcon.setClickable(false);

            rotate0_one.setClickable(false);
            rotate90_one.setClickable(false);
            rotate180_one.setClickable(false);
            rotate270_one.setClickable(false);

            jia_w_one.setClickable(false);
            jian_w_one.setClickable(false);
            jia_h_one.setClickable(false);
            jian_h_one.setClickable(false);
            jia_x_one.setClickable(false);
            jian_x_one.setClickable(false);
            jia_y_one.setClickable(false);
            jian_y_one.setClickable(false);
        } else {
            // When unlocked, the toast listener on ll_attrs is removed and the same controls as in
            // the locked branch become clickable again.
            ll_attrs.setOnClickListener(null);

            for (int i = 0, len = formatGroup1.getChildCount(); i < len; i++) {
                formatGroup1.getChildAt(i).setClickable(true);
                formatGroup2.getChildAt(i).setClickable(true);
                formatGroup3.getChildAt(i).setClickable(true);
                if (i == 0) {
                    formatGroup4.getChildAt(i).setClickable(true);
                }
            }

            isprint.setClickable(true);

            for (int i = 0, len = radioGroupb1dtext.getChildCount(); i < len; i++) {
                radioGroupb1dtext.getChildAt(i).setClickable(true);
            }

            textContent.setClickable(true);
            textViewfont.setClickable(true);

            for (int i = 0, len = radioGroupH.getChildCount(); i < len; i++) {
                radioGroupH.getChildAt(i).setClickable(true);
            }
            boldIcon.setClickable(true);
            italicIcon.setClickable(true);
            underlineIcon.setClickable(true);
            deleteLineIcon.setClickable(true);

            rotate0_one.setClickable(true);
            rotate90_one.setClickable(true);
            rotate180_one.setClickable(true);
            rotate270_one.setClickable(true);

            jia_w_one.setClickable(true);
            jian_w_one.setClickable(true);
            jia_h_one.setClickable(true);
            jian_h_one.setClickable(true);
            jia_x_one.setClickable(true);
            jian_x_one.setClickable(true);
            jia_y_one.setClickable(true);
            jian_y_one.setClickable(true);
        }
    }

    /**
     * Applies a font name and file path to the element. It is ignored when the element is not
     * selected or is locked.
     */
    public void refreshFonts(String fontName, String fontPath) {
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        _element.familyName = fontName;
        // The typeface changes only when fontPath names an existing file. familyName and the label
        // change either way, so a missing file keeps the previous typeface under the new name.
        File f = new File(fontPath);
        if (f.exists()) {
            _element.typeface = Typeface.createFromFile(fontPath);
        }
        textViewfont.setText(fontName);
        _element.init();
        drawArea.dragView.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each coordinate field's events go to its own detector and are consumed by returning
        // true, so the field's own touch handling does not run. Any other view returns false.
        switch (v.getId()) {
            case R.id.text_x_one:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_one:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_one:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_one:
                mHGestureDetector.onTouchEvent(event);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the rotation and step buttons. It does nothing unless the element is
        // selected and unlocked.
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (v.getId()) {
            // rate() receives the angle of the chosen button: 0, 90, 180 or 270.
            case R.id.rotate0_one:
                _element.rate(0);
                break;
            case R.id.rotate90_one:
                _element.rate(90);
                break;
            case R.id.rotate180_one:
                _element.rate(180);
                break;
            case R.id.rotate270_one:
                _element.rate(270);
                break;
            // Width and height change by one element unit and need init() to rebuild the barcode.
            // The x and y steps only shift left or top, so they skip init().
            case R.id.jia_w_one:
                _element.width += 1;
                _element.init();
                break;
            case R.id.jian_w_one:
                _element.width -= 1;
                _element.init();
                break;
            case R.id.jia_h_one:
                _element.height += 1;
                _element.init();
                break;
            case R.id.jian_h_one:
                _element.height -= 1;
                _element.init();
                break;
            case R.id.jia_x_one:
                _element.left += 1;
                break;
            case R.id.jian_x_one:
                _element.left -= 1;
                break;
            case R.id.jia_y_one:
                _element.top += 1;
                break;
            case R.id.jian_y_one:
                _element.top -= 1;
                break;
        }
        // For every case, including an id that matches none, the drag view is redrawn and
        // sendNoitcs is called with the element.
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }

    /**
     * Opens a numeric dialog for one coordinate field. The view id of textView decides which
     * element field the confirmed value is written to.
     */
    private void showDialog(final TextView textView, String title, String hint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(hint);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        // The field starts multi-line. The delayed task 300 ms after show() switches it to
        // single-line with the filter_vsize key filter.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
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
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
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
                // If the element became locked while the dialog was open, confirming just closes
                // the dialog and leaves the element unchanged.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String content = et_height.getText().toString();
                // US symbols keep the decimal separator a '.', so Float.parseFloat can read the
                // formatted text back in the cases below.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                try {
                    // Input that is not a number returns early and leaves the dialog open. Valid
                    // input is rounded to two decimals first, so the element gets the value shown:
                    // 3.456 becomes 3.46.
                    content = df.format(Float.parseFloat(content));
                } catch (NumberFormatException e) {
                    return;
                }
                switch (textView.getId()) {
                    case R.id.text_x_one:
                        tv_x.setText(content);
                        // Inverse of bindElement's display: the value times 8 times scale, so
                        // 10.00 at scale 2 sets left to 160.
                        _element.left = Float.parseFloat(content) * 8 * _element.scale;
                        break;
                    case R.id.text_y_one:
                        tv_y.setText(content);
                        _element.top = Float.parseFloat(content) * 8 * _element.scale;
                        break;
                    case R.id.text_w_one:
                        tv_width.setText(content);
                        _element.width = Float.parseFloat(content) * 8 * _element.scale;
                        // Only width and height call init(), matching the step buttons in onClick.
                        _element.init();
                        break;
                    case R.id.text_h_one:
                        tv_height.setText(content);
                        _element.height = Float.parseFloat(content) * 8 * _element.scale;
                        _element.init();
                        break;
                }
                // For each accepted value, the redraw and sendNoitcs run before the dialog closes.
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * touch监听
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        /**
         * The coordinate field this listener was created for. Its id picks the dialog's target
         * field and hint.
         */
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
            // All four fields use the same title and differ only in hint. An id outside these four
            // returns false.
            switch (mView.getId()) {
                case R.id.text_x_one:
                    showDialog(tv_x, "位置大小", "请输入x位置");
                    return true;
                case R.id.text_y_one:
                    showDialog(tv_y, "位置大小", "请输入y位置");
                    return true;
                case R.id.text_w_one:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");
                    return true;
                case R.id.text_h_one:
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
}
