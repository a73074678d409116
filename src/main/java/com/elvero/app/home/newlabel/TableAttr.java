/*
 * Runs the property panel for a selected table element on the label canvas. It shows the element's
 * print flag, stroke width, row and column counts, per-row heights, per-column widths, position
 * and size, and turns panel taps back into changes on that element. bindElement copies the element
 * into the widgets, and updateListener enables or disables the controls from the lock flag. The
 * panel's button and checkbox handlers return early unless the element is selected and unlocked;
 * the dialog's confirm button checks only the lock. Double-tapping a position or size readout
 * opens an input dialog that converts panel numbers to element units by multiplying by 8 and the
 * element's scale.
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
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.view.LineSetView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.tableelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * onClick handles the rotation and step buttons, and onTouch handles the four position and size
 * readouts. Every handler works on the inherited _element and dereferences it without a null
 * check, so bindElement must run before any control is used.
 */
public class TableAttr extends baseAttr implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * While the element is locked, updateListener gives this container a click listener that shows
     * the locked message.
     */
    LinearLayout ll_attrs;
    /**
     * Mirrors the element's isPrinter flag, where 1 means checked.
     */
    CheckBox isprint;

    /**
     * Readouts of left, top, width and height, each divided by scale and by 8. The same four views
     * are also held in tv_x, tv_y, tv_width and tv_height.
     */
    TextView mX;
    TextView mY;
    TextView mWidth;
    TextView mHeight;

    /**
     * Stroke width shown with two decimals; jian_j and jia_j step it by one.
     */
    TextView textViewLineWidth;
    private ImageView jian_j, jia_j;

    /**
     * Row count readout and its minus and plus buttons.
     */
    TextView textViewRows;
    private ImageView jian_row, jia_row;

    /**
     * Column minus and plus buttons; their count is shown in textViewCells, which reads
     * tableelement.cellcount.
     */
    private ImageView jian_colum, jia_colum;

    TextView textViewCells;

    View view;

    /**
     * Each holds one LineSetView per row or per column, and child index i belongs to row or column
     * i. The zoom listeners and the remove handlers rely on that match.
     */
    LinearLayout ll_row_h, ll_colum_w;


    /**
     * The four rotation buttons, which onClick maps to rate(0), rate(90), rate(180) and rate(270).
     */
    private final RelativeLayout rotate0_one_form;

    private final RelativeLayout rotate90_one_form;

    private final RelativeLayout rotate180_one_form;

    private final RelativeLayout rotate270_one_form;

    // 增减
    private final ImageView jia_w_fram;
    private final ImageView jian_w_fram;
    private final ImageView jia_h_fram;
    private final ImageView jian_h_fram;
    /**
     * The x and y steppers move left or top by one unit and do not call init.
     */
    private final ImageView jia_x_fram;
    private final ImageView jian_x_fram;
    private final ImageView jia_y_fram;
    private final ImageView jian_y_fram;


    /**
     * Same views as mX, mY, mWidth and mHeight, looked up again by the same ids; the gesture and
     * dialog code uses these names.
     */
    private TextView tv_x, tv_y, tv_width, tv_height;
    /**
     * One detector per readout, so each double tap is tied to one field; onTouch picks the
     * detector by view id.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector, mHGestureDetector;

    /**
     * Loads newElement into the panel and makes it the canvas's last-selected element. The row and
     * column editors are rebuilt only when no element is bound yet or the id differs, so rebinding
     * the same element keeps the existing LineSetView children and their listeners. The position
     * and size readouts and the control enablement are refreshed on every call.
     */
    @Override
    public void bindElement(final element newElement) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (_element == null || !_element.id.equals(newElement.id)) {
            isprint.setChecked(newElement.isPrinter == 1);
            // The cast is unchecked, so this panel must only be bound to tableelement instances.
            final tableelement tableElement = (tableelement) newElement;
            textViewLineWidth.setText(df.format(tableElement.strokeWidth));

            textViewRows.setText(String.valueOf(tableElement.rowcount));
            textViewCells.setText(String.valueOf(tableElement.cellcount));

            // Old editors are cleared first, so after the loops the child counts equal rowcount
            // and cellcount.
            ll_row_h.removeAllViews();
            ll_colum_w.removeAllViews();

            // Labels are 1-based: row i gets the index text i+1 and its callback subtracts 1, so
            // the view labeled "3" edits row 2. rowHeights must hold at least rowcount entries.
            for (int i = 0; i < tableElement.rowcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 1);
                lineSetView.setIndex(String.valueOf(i + 1));
                lineSetView.setCurrentNum(tableElement.rowHeights.get(i).intValue());
                // The height the element reports through rowHChanged is written back to this view,
                // so the view shows the element's stored value and not only the number that was
                // entered.
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        tableElement.setRowHeight(lineSetView.getIndex() - 1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float val) {
                                lineSetView.setCurrentNum(val.intValue());
                            }

                            @Override
                            public void columWChanged(Float val) {

                            }
                        });
                    }
                });
                ll_row_h.addView(lineSetView);
            }

            // Same pattern as the rows, over cellcount and columWidths, with the value coming back
            // through columWChanged.
            for (int i = 0; i < tableElement.cellcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 2);
                lineSetView.setIndex(String.valueOf(i + 1));
                lineSetView.setCurrentNum(tableElement.columWidths.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        tableElement.setColumWidth(lineSetView.getIndex() - 1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float val) {

                            }

                            @Override
                            public void columWChanged(Float val) {
                                lineSetView.setCurrentNum(val.intValue());
                            }
                        });
                    }
                });
                ll_colum_w.addView(lineSetView);
            }

            // When the element changes a row height itself, it passes the row index and the new
            // height. The matching child of ll_row_h is updated with the value truncated to an
            // int, so 12.7 shows as 12.
            tableElement.setZoomHChangedListener(new tableelement.ZoomHChangedListener() {
                @Override
                public void zoomRowH(int index, float val) {
                    LineSetView b = (LineSetView) ll_row_h.getChildAt(index);
                    b.setCurrentNum((int) val);
                }
            });
            // Column counterpart of the listener above, updating the matching child of ll_colum_w.
            tableElement.setZoomWChangedListener(new tableelement.ZoomWChangedListener() {
                @Override
                public void zoomColumW(int index, float val) {
                    LineSetView b = (LineSetView) ll_colum_w.getChildAt(index);
                    b.setCurrentNum((int) val);
                }
            });

        }

        // Assigned only after the rebuild check, because that check compares against the
        // previously bound element.
        _element = newElement;
        _context.setVisibility(_context.mFromlay);
        // This element keeps isLastSelected, and every element in the layout with a different id
        // has it cleared.
        _element.isLastSelected = true;
        for (element e : drawArea.dragView.lb.Elements) {
            if (!e.id.equals(_element.id))
                e.isLastSelected = false;
        }

        // Readout = coordinate / scale / 8. For example, left 160 at scale 2 gives 160 / 2 / 8 =
        // 10.00. showDialog applies the inverse.
        mX.setText(df.format(newElement.left / newElement.scale / 8.0f));
        mY.setText(df.format(newElement.top / newElement.scale / 8.0f));
        mWidth.setText(df.format(newElement.width / newElement.scale / 8.0f));
        mHeight.setText(df.format(newElement.height / newElement.scale / 8.0f));
        // Re-applies the lock state to the controls for the element just bound.
        updateListener();
    }

    /**
     * Looks up every control in contentView and attaches its handler once. Each handler reads
     * _element at click time, so it acts on whichever element was bound last.
     */
    public TableAttr(NewActivity context) {
        super(context, R.id.form_layout, false);

        ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);

        ll_row_h = (LinearLayout) contentView.findViewById(R.id.ll_row_h);
        ll_colum_w = (LinearLayout) contentView.findViewById(R.id.ll_colum_w);

        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes only for a selected, unlocked element.
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Only the flag is stored; nothing is redrawn here.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        mX = (TextView) contentView.findViewById(R.id.text_x);
        mY = (TextView) contentView.findViewById(R.id.text_y);
        mWidth = (TextView) contentView.findViewById(R.id.text_w);
        mHeight = (TextView) contentView.findViewById(R.id.text_h);

        textViewLineWidth = (TextView) contentView.findViewById(R.id.text_j);
        jian_j = (ImageView) contentView.findViewById(R.id.jian_j);
        jia_j = (ImageView) contentView.findViewById(R.id.jia_j);

        jian_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                tableelement tableElement = (tableelement) _element;
                // Steps down by one and clamps at zero, so a width of 0.5 would become -0.5 and
                // then end as 0.
                tableElement.strokeWidth--;
                if (tableElement.strokeWidth <= 0) {
                    tableElement.strokeWidth = 0;
                }
                DecimalFormat df = new DecimalFormat("0.00");
                textViewLineWidth.setText(df.format(tableElement.strokeWidth));
                // init runs before invalidate, so the repaint reflects whatever init derives from
                // the new width.
                _element.init();
                drawArea.dragView.invalidate();
            }
        });
        jia_j.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                tableelement tableElement = (tableelement) _element;
                // Steps up by one, then reformats the readout and redraws in the same order as the
                // minus handler, so 2 becomes 3.00.
                tableElement.strokeWidth++;
                DecimalFormat df = new DecimalFormat(".00");
                textViewLineWidth.setText(df.format(tableElement.strokeWidth));
                _element.init();
                drawArea.dragView.invalidate();
            }
        });


        textViewRows = (TextView) contentView.findViewById(R.id.text_row);
        jian_row = (ImageView) contentView.findViewById(R.id.jian_row);
        jia_row = (ImageView) contentView.findViewById(R.id.jia_row);

        jian_colum = (ImageView) contentView.findViewById(R.id.jian_colum);
        jia_colum = (ImageView) contentView.findViewById(R.id.jia_colum);

        jian_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final tableelement tableElement = (tableelement) _element;
                // The removed editor is the child at the row count left after removeRow. When the
                // count drops by one, from 4 rows to 3, child 3, labeled "4", is removed, which is
                // the last one.
                tableElement.removeRow();
                textViewRows.setText(String.valueOf(tableElement.rowcount));
                ll_row_h.removeView(ll_row_h.getChildAt(tableElement.rowcount));
            }
        });


        jia_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final tableelement tableElement = (tableelement) _element;
                // The zoom listener is registered again here, with the same body used in
                // bindElement.
                tableElement.addRow();
                tableElement.setZoomHChangedListener(new tableelement.ZoomHChangedListener() {
                    @Override
                    public void zoomRowH(int index, float val) {
                        LineSetView b = (LineSetView) ll_row_h.getChildAt(index);
                        b.setCurrentNum((int) val);
                    }
                });
                textViewRows.setText(String.valueOf(tableElement.rowcount));

                final LineSetView lineSetView = new LineSetView(_context, 1);
                // The new editor is labeled with rowcount as it stands after addRow, and its
                // callback edits that label minus one. It starts at mRowHeight truncated to an
                // int.
                lineSetView.setIndex(String.valueOf(tableElement.rowcount));
                lineSetView.setCurrentNum((int) tableElement.mRowHeight);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        tableElement.setRowHeight(lineSetView.getIndex() - 1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float val) {
                                lineSetView.setCurrentNum(val.intValue());
                            }

                            @Override
                            public void columWChanged(Float val) {

                            }
                        });
                    }
                });
                ll_row_h.addView(lineSetView);
            }
        });


        // The text_4 view shows the column count, which the element stores as cellcount.
        textViewCells = (TextView) contentView.findViewById(R.id.text_4);


        jian_colum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final tableelement tableElement = (tableelement) _element;
                // Mirrors the row removal: the child at the column count left after removeColum is
                // removed.
                tableElement.removeColum();
                textViewCells.setText(String.valueOf(tableElement.cellcount));
                ll_colum_w.removeView(ll_colum_w.getChildAt(tableElement.cellcount));
            }
        });

        jia_colum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final tableelement tableElement = (tableelement) _element;
                tableElement.addColum();
                // The column zoom listener is registered again after addColum, with the same body
                // used in bindElement.
                tableElement.setZoomWChangedListener(new tableelement.ZoomWChangedListener() {
                    @Override
                    public void zoomColumW(int index, float val) {
                        LineSetView b = (LineSetView) ll_colum_w.getChildAt(index);
                        b.setCurrentNum((int) val);
                    }
                });
                textViewCells.setText(String.valueOf(tableElement.cellcount));

                final LineSetView lineSetView = new LineSetView(_context, 2);
                // Labeled with cellcount as it stands after addColum and seeded from mColumWidth
                // truncated to an int.
                lineSetView.setIndex(String.valueOf(tableElement.cellcount));
                lineSetView.setCurrentNum((int) tableElement.mColumWidth);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        tableElement.setColumWidth(lineSetView.getIndex() - 1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float val) {

                            }

                            @Override
                            public void columWChanged(Float val) {
                                lineSetView.setCurrentNum(val.intValue());
                            }
                        });
                    }
                });
                ll_colum_w.addView(lineSetView);
            }
        });

        rotate0_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_form);
        rotate90_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_form);
        rotate180_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_form);
        rotate270_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_form);

        // The rotation and step buttons share this class's onClick, which dispatches on view id.
        rotate0_one_form.setOnClickListener(this);
        rotate90_one_form.setOnClickListener(this);
        rotate180_one_form.setOnClickListener(this);
        rotate270_one_form.setOnClickListener(this);

        jia_w_fram = (ImageView) contentView.findViewById(R.id.jia_w_fram);
        jian_w_fram = (ImageView) contentView.findViewById(R.id.jian_w_fram);

        jia_h_fram = (ImageView) contentView.findViewById(R.id.jia_h_fram);
        jian_h_fram = (ImageView) contentView.findViewById(R.id.jian_h_fram);

        jia_x_fram = (ImageView) contentView.findViewById(R.id.jia_x_fram);
        jian_x_fram = (ImageView) contentView.findViewById(R.id.jian_x_fram);

        jia_y_fram = (ImageView) contentView.findViewById(R.id.jia_y_fram);
        jian_y_fram = (ImageView) contentView.findViewById(R.id.jian_y_fram);

        jia_w_fram.setOnClickListener(this);
        jian_w_fram.setOnClickListener(this);

        jia_h_fram.setOnClickListener(this);
        jian_h_fram.setOnClickListener(this);

        jia_x_fram.setOnClickListener(this);
        jian_x_fram.setOnClickListener(this);

        jia_y_fram.setOnClickListener(this);
        jian_y_fram.setOnClickListener(this);

        // These ids are the ones used for mX, mY, mWidth and mHeight, so both sets of fields point
        // at the same four views.
        tv_x = (TextView) contentView.findViewById(R.id.text_x);
        tv_y = (TextView) contentView.findViewById(R.id.text_y);
        tv_width = (TextView) contentView.findViewById(R.id.text_w);
        tv_height = (TextView) contentView.findViewById(R.id.text_h);

        // 手势监听
        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        // Each detector is built with an empty SimpleOnGestureListener, so only the double-tap
        // listener set below does anything.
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

        // Touches on the four readouts go to onTouch, which feeds the matching detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    /**
     * Switches the panel's controls on or off from the element's lock flag, and does nothing when
     * no element is bound. The four readouts are in neither list, so their double-tap dialog stays
     * reachable, and its confirm button checks the lock itself.
     */
    @Override
    public void updateListener() {
        if (_element == null) {
            return;
        }
        if (_element.isLock == 1) {
            // While the element is locked, a tap on the attribute container shows the locked
            // message.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            jian_j.setClickable(false);
            jia_j.setClickable(false);
            jian_row.setClickable(false);
            jia_row.setClickable(false);
            jian_colum.setClickable(false);
            jia_colum.setClickable(false);
            rotate0_one_form.setClickable(false);
            rotate90_one_form.setClickable(false);
            rotate180_one_form.setClickable(false);
            rotate270_one_form.setClickable(false);
            jia_w_fram.setClickable(false);
            jian_w_fram.setClickable(false);
            jia_h_fram.setClickable(false);
            jian_h_fram.setClickable(false);
            jia_x_fram.setClickable(false);
            jian_x_fram.setClickable(false);
            jia_y_fram.setClickable(false);
            jian_y_fram.setClickable(false);
        } else {
            // Clearing the listener stops the locked message once the element is unlocked.
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            jian_j.setClickable(true);
            jia_j.setClickable(true);
            jian_row.setClickable(true);
            jia_row.setClickable(true);
            jian_colum.setClickable(true);
            jia_colum.setClickable(true);
            rotate0_one_form.setClickable(true);
            rotate90_one_form.setClickable(true);
            rotate180_one_form.setClickable(true);
            rotate270_one_form.setClickable(true);
            jia_w_fram.setClickable(true);
            jian_w_fram.setClickable(true);
            jia_h_fram.setClickable(true);
            jian_h_fram.setClickable(true);
            jia_x_fram.setClickable(true);
            jian_x_fram.setClickable(true);
            jia_y_fram.setClickable(true);
            jian_y_fram.setClickable(true);
        }
    }

    /**
     * Returns true for the four readouts so they keep receiving the rest of each gesture, which
     * the detector needs to recognise a double tap. Every other view gets false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.text_x:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h:
                mHGestureDetector.onTouchEvent(event);
                return true;
        }
        return false;
    }

    /**
     * Handles rotation and the size and position steppers for a selected, unlocked element. Every
     * accepted click ends with a repaint and a sendNoitcs call for the element, including clicks
     * whose id falls to the default case.
     */
    @Override
    public void onClick(View v) {
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.rotate0_one_form:
                _element.rate(0);
                break;
            case R.id.rotate90_one_form:
                _element.rate(90);
                break;
            case R.id.rotate180_one_form:
                _element.rate(180);
                break;
            case R.id.rotate270_one_form:
                _element.rate(270);
                break;
            // Width and height plus share one case, so either button grows width and height
            // together by one unit, and init runs after the change.
            case R.id.jia_w_fram:
            case R.id.jia_h_fram:
                this._element.width += 1;
                this._element.height += 1;
                _element.init();
                break;
            // Either minus button shrinks both width and height by one unit.
            case R.id.jian_w_fram:
            case R.id.jian_h_fram:
                this._element.width -= 1;
                this._element.height -= 1;
                _element.init();
                break;
            // Moves change only left or top and go straight to the repaint without init.
            case R.id.jia_x_fram:
                this._element.left += 1;
                break;
            case R.id.jian_x_fram:
                this._element.left -= 1;
                break;
            case R.id.jia_y_fram:
                this._element.top += 1;
                break;
            case R.id.jian_y_fram:
                this._element.top -= 1;
                break;
            default:
                break;
        }
        drawArea.dragView.invalidate();
        drawArea.dragView.sendNoitcs(_element);
    }


    /**
     * Double-tap listener bound to one readout. It opens the input dialog for that readout's id
     * and consumes only the double tap.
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
            // Routes by the stored view's id and passes the title and prompt texts to showDialog.
            // Any id outside the four readouts returns false.
            switch (mView.getId()) {
                case R.id.text_x:
                    showDialog(tv_x, "位置大小", "请输入x位置");

                    return true;
                case R.id.text_y:
                    showDialog(tv_y, "位置大小", "请输入y位置");

                    return true;
                case R.id.text_w:
                    showDialog(tv_width, "位置大小", "请输入宽度大小");

                    return true;
                case R.id.text_h:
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
     * Shows an input dialog prefilled with textView's current text. On confirm it writes the
     * parsed value back to both the readout and the element, and the readout's id decides whether
     * left, top, width or height changes.
     */
    private void showDialog(final TextView textView, String title, String labeString) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tag = (TextView) cview.findViewById(R.id.tv_2);
        tag.setText(labeString);
        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        // The field starts multi-line and top-aligned; the delayed task below switches it to a
        // single line with a character filter.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // Handler() posts to the current thread's looper. Because dialog.show() runs later in this
        // method, the task fires about 300 ms after the dialog has been shown, and then requests
        // focus, selects the text and raises the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                et_height.setSingleLine(true);
                // The allowed characters come from the filter_vsize string resource.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context
                        .getString((R.string.filter_vsize))));// EditText固定输入字符
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
            }
        }, 300);

        TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without touching the readout or the element.
                dialog.dismiss();
            }
        });
        TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked element closes the dialog without writing anything.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String edstring = et_height.getText().toString();
                // Locale.US symbols make the output use a dot, so the Float.parseFloat calls below
                // can read strDF back even under a locale that writes decimals with a comma.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String strDF;
                // Empty or non-numeric text throws here and returns, leaving the dialog open for
                // another try.
                try {
                    strDF = df.format(Float.parseFloat(edstring));
                } catch (NumberFormatException ex) {
                    return;
                }
                // The rounded text is stored and converted back with value * 8 * scale. Entering
                // 3.456 at scale 1 shows 3.46 and sets the coordinate to 3.46 * 8 = 27.68.
                switch (textView.getId()) {
                    case R.id.text_x:
                        tv_x.setText(strDF);
                        _element.left = (Float.parseFloat(strDF) * 8 * _element.scale);
                        break;
                    case R.id.text_y:
                        tv_y.setText(strDF);
                        _element.top = (Float.parseFloat(strDF) * 8 * _element.scale);
                        break;
                    case R.id.text_w:
                        tv_width.setText(strDF);
                        _element.width = (Float.parseFloat(strDF) * 8 * _element.scale);
                        break;
                    case R.id.text_h:
                        tv_height.setText(strDF);
                        _element.height = (Float.parseFloat(strDF) * 8 * _element.scale);
                        break;
                }
                // The repaint and sendNoitcs run only after a successful parse, and then the
                // dialog closes.
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
