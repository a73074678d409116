/*
 * Builds and drives the property panel for a table element on the label editing canvas, keeping
 * the panel's widgets and the selected element in sync in both directions. bindElement attaches
 * the panel to a tapped element: it fills the fields and rebuilds one height editor per row and
 * one width editor per column. The click handlers, the +/- buttons and the double-tap entry
 * dialogs then write changes back into that element and redraw the DragIZMView. Every editing path
 * shares the field _element and first checks that it is selected and not locked. updateListener
 * also turns clickability on or off to match the lock.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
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

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.view.LineSetView;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.tableelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TableIZMAttr extends baseIZMAttr implements View.OnClickListener, View.OnTouchListener {
    LinearLayout ll_attrs;
    View view;

    /**
     * Child i of ll_row_h is the editor for row i, and child i of ll_colum_w is the editor for
     * column i. The zoom listeners and the remove buttons depend on this order, so children must
     * only be appended or removed from the end.
     */
    LinearLayout ll_row_h,ll_colum_w;
    CheckBox isprint;
    TextView mX, mY, mWidth, mHeight;
    TextView textViewLineWidth;
    private ImageView jian_j, jia_j;

    TextView textViewRows, textViewCells;
    private ImageView jian_row, jia_row, jian_colum, jia_colum;
    private final RelativeLayout rotate0_one_form;
    private final RelativeLayout rotate90_one_form;
    private final RelativeLayout rotate180_one_form;
    private final RelativeLayout rotate270_one_form;

    private final ImageView jia_w_fram;
    private final ImageView jian_w_fram;
    private final ImageView jia_h_fram;
    private final ImageView jian_h_fram;
    private final ImageView jia_x_fram;
    private final ImageView jian_x_fram;
    private final ImageView jia_y_fram;
    private final ImageView jian_y_fram;
    /**
     * These are the same view objects as mX, mY, mWidth and mHeight, because they are found by the
     * same ids. They are kept under a second set of names for the double-tap gesture handling.
     */
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * One detector for each of the four position/size fields. Each one only acts on double taps
     * and sends them to a MyGestureDetector that knows which field was tapped.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;

    @Override
    public void bindElement(element newElement, DragIZMView dragIZMView) {//绑定已点中的元素
        final DecimalFormat df=new DecimalFormat("0.00");
        if (_element == null || !_element.id.equals(newElement.id)) {
            super.bindElement(newElement,dragIZMView);
            isprint.setChecked(newElement.isPrinter==1);
            tableelement element=(tableelement)newElement;
            textViewLineWidth.setText(df.format(element.strokeWidth));
            textViewRows.setText(String.valueOf(element.rowcount));
            textViewCells.setText(String.valueOf(element.cellcount));
            // Old editors from a previously bound table have to go first, or rows of two tables
            // would pile up in the same list.
            ll_row_h.removeAllViews();//先移除之前的设置
            ll_colum_w.removeAllViews();
            for (int i =0;i<element.rowcount;i++){
                LineSetView lineSetView=new LineSetView(_context,1);
                // Editors carry a 1-based label. getIndex()-1 in the callback turns it back into
                // the 0-based row index that setRowHeight expects. For example, the editor
                // labelled "3" edits rowHeights index 2.
                lineSetView.setIndex(String.valueOf(i+1));
                lineSetView.setCurrentNum(element.rowHeights.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        // The table decides the height it actually accepts and reports it through
                        // rowHChanged. The editor is then reset to that value, so it shows the
                        // stored height even if the typed number was not taken as is.
                        element.setRowHeight(lineSetView.getIndex()-1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {
                                lineSetView.setCurrentNum(rowH.intValue());
                            }

                            @Override
                            public void columWChanged(Float columW) {

                            }
                        });//设置行高度
                    }
                });
                ll_row_h.addView(lineSetView);
            }
            for (int i =0;i<element.cellcount;i++){
                LineSetView lineSetView=new LineSetView(_context,2);
                lineSetView.setIndex(String.valueOf(i+1));
                lineSetView.setCurrentNum(element.columWidths.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        // Column counterpart of the row callback above. Only columWChanged does
                        // anything here, and it resets the editor to the width the table accepted.
                        element.setColumWidth(lineSetView.getIndex()-1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {
                            }

                            @Override
                            public void columWChanged(Float columW) {
                                lineSetView.setCurrentNum(columW.intValue());
                            }
                        });//设置列宽度
                    }
                });
                ll_colum_w.addView(lineSetView);
            }
            // When the table is zoomed on the canvas, it reports each row's new height by index.
            // The handler writes that height into the matching editor, which only works while the
            // editor list is in row order and has as many children as the table has rows.
            element.setZoomHChangedListener(new tableelement.ZoomHChangedListener() {
                @Override
                public void zoomRowH(int i, float rowH) {
                    LineSetView lineSetView=(LineSetView)ll_row_h.getChildAt(i);
                    lineSetView.setCurrentNum((int) rowH);
                }
            });
            element.setZoomWChangedListener(new tableelement.ZoomWChangedListener() {
                @Override
                public void zoomColumW(int i, float columW) {
                    LineSetView lineSetView=(LineSetView)ll_colum_w.getChildAt(i);
                    lineSetView.setCurrentNum((int) columW);
                }
            });

        }
        // Reached on every call, even when the same element is bound again, so the selection
        // marking and the coordinate texts stay current.
        _element = newElement;
        _element.isLastSelected = true;
        // Only one element may carry isLastSelected. Every other element in the label's list is
        // cleared here.
        for (element e : dragView.lb.Elements) {//选中某个元素则其他元素全部取消选中状态
            if (!e.id.equals(_element.id)) {
                e.isLastSelected = false;
            }
        }
        mX.setText(df.format(newElement.left/newElement.scale/8));
        mY.setText(df.format(newElement.top/newElement.scale/8));
        mWidth.setText(df.format(newElement.width/newElement.scale/8));
        mHeight.setText(df.format(newElement.height/newElement.scale/8));
        updateListener();
    }

    public TableIZMAttr(final NewIZMActivity context) {
        // Inflates form_layout through the base class and registers "TABLE" as the element type
        // name. All findViewById lookups below depend on that layout having been inflated into
        // contentView.
        super(context, "TABLE", R.layout.form_layout,false);

        final LinearLayout ll_data_content = (LinearLayout) contentView.findViewById(R.id.ll_data_content);
        final LinearLayout ll_dataformat = (LinearLayout) contentView.findViewById(R.id.ll_data_format);

        final ImageView img_data_content = (ImageView) contentView.findViewById(R.id.imageView15);
        final ImageView img_dataformat = (ImageView) contentView.findViewById(R.id.imageView151);

        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭编辑页
            @Override
            public void onClick(View v) {
                _context._viewClick.hideAttributes();
            }
        });
        // The two tabs show either the data-content panel or the data-format panel, never both.
        // The tab icons are swapped to mark which one is active.
        contentView.findViewById(R.id.btn_data_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        ll_row_h= (LinearLayout) contentView.findViewById(R.id.ll_row_h);
        ll_colum_w= (LinearLayout) contentView.findViewById(R.id.ll_colum_w);

        isprint=(CheckBox) contentView.findViewById(R.id.isprint);
        // Like every editing handler in this class, this one does nothing unless the bound element
        // is selected and not locked. In that case the checkbox state is stored as isPrinter 1 or
        // 0.
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                _element.isPrinter=isprint.isChecked()?1:0;
            }
        });

        mX = (TextView) contentView.findViewById(R.id.text_x);
        mY= (TextView) contentView.findViewById(R.id.text_y);
        mWidth =(TextView) contentView.findViewById(R.id.text_w);
        mHeight =(TextView) contentView.findViewById(R.id.text_h);
        textViewLineWidth =(TextView) contentView.findViewById(R.id.text_j);
        jian_j =(ImageView) contentView.findViewById(R.id.jian_j);
        jia_j =(ImageView) contentView.findViewById(R.id.jia_j);
        // Lowers the table's line width by 1 and clamps it at 0. For example, 0.5 becomes -0.5 and
        // is then stored as 0. init() is called before the redraw so the element can recompute its
        // drawing from the new stroke width.
        jian_j.setOnClickListener(new View.OnClickListener() {//线宽
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                tableelement element=(tableelement)_element;
                element.strokeWidth -= 1;
                element.strokeWidth = element.strokeWidth<=0?0:element.strokeWidth;
                DecimalFormat df=new DecimalFormat("0.00");
                textViewLineWidth.setText(df.format(element.strokeWidth));
                _element.init();
                dragView.invalidate();
            }
        });
        // Raises the line width by 1 with no upper bound, then re-initialises and redraws the
        // element.
        jia_j.setOnClickListener(new View.OnClickListener() {//线宽
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                tableelement element=(tableelement)_element;
                element.strokeWidth += 1;
                DecimalFormat df=new DecimalFormat(".00");
                textViewLineWidth.setText(df.format(element.strokeWidth));
                _element.init();
                dragView.invalidate();
            }
        });

        textViewRows =(TextView) contentView.findViewById(R.id.text_row);
        jian_row =(ImageView) contentView.findViewById(R.id.jian_row);
        jia_row =(ImageView) contentView.findViewById(R.id.jia_row);
        jian_colum =(ImageView) contentView.findViewById(R.id.jian_colum);
        jia_colum =(ImageView) contentView.findViewById(R.id.jia_colum);
        // Removes the table's last row and then the editor at index rowcount. Because rowcount has
        // already dropped by then, that index is the last editor. For example, 4 rows become 3 and
        // child index 3, the fourth editor, is removed.
        jian_row.setOnClickListener(new View.OnClickListener() {//行数
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                tableelement element=(tableelement)_element;
                element.removeRow();
                dragView.invalidate();
                textViewRows.setText(String.valueOf(element.rowcount));
                ll_row_h.removeView(ll_row_h.getChildAt(element.rowcount));
            }
        });
        // Adds a row and appends an editor for it. The new editor is labelled with the new
        // rowcount and starts from element.mRowHeight.
        jia_row.setOnClickListener(new View.OnClickListener() {//行数
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                final tableelement element=(tableelement)_element;
                element.addRow();
                dragView.invalidate();
                // Replaces the zoom listener that bindElement installed with one that ignores zoom
                // callbacks for this element.
                element.setZoomHChangedListener(new tableelement.ZoomHChangedListener() {
                    @Override
                    public void zoomRowH(int i, float rowH) {

                    }
                });
                textViewRows.setText(String.valueOf(element.rowcount));
                final LineSetView lineSetView=new LineSetView(_context,1);
                lineSetView.setIndex(String.valueOf(element.rowcount));
                lineSetView.setCurrentNum((int) element.mRowHeight);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        // Unlike the editors built in bindElement, this callback also redraws the
                        // canvas after a height change.
                        element.setRowHeight(lineSetView.getIndex()-1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {
                                lineSetView.setCurrentNum(rowH.intValue());
                                dragView.invalidate();
                            }

                            @Override
                            public void columWChanged(Float columW) {

                            }
                        });//设置行高度
                    }
                });
                ll_row_h.addView(lineSetView);
            }
        });
        textViewCells =(TextView) contentView.findViewById(R.id.text_4);
        // Removes a column and then removes ll_colum_w children at index cellcount after updating
        // the count label. Because cellcount is already reduced, the first removal targets the
        // last column editor.
        jian_colum.setOnClickListener(new View.OnClickListener() {//列数
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                tableelement element=(tableelement)_element;
                element.removeColum();
                dragView.invalidate();
                textViewCells.setText(String.valueOf(element.cellcount));
                ll_colum_w.removeView(ll_colum_w.getChildAt(element.cellcount));
                textViewCells.setText(String.valueOf(element.cellcount));
                ll_colum_w.removeView(ll_colum_w.getChildAt(element.cellcount));
            }
        });
        // Column counterpart of the add-row handler: it adds a column, replaces the zoom-width
        // listener with a no-op and appends an editor that starts from element.mColumWidth.
        jia_colum.setOnClickListener(new View.OnClickListener() {//列数
            @Override
            public void onClick(View v) {
                if (_element.isselected == false) {
                    return;
                }
                if(_element.isLock==1){//锁定
                    return;
                }
                final tableelement element=(tableelement)_element;
                element.addColum();
                dragView.invalidate();
                element.setZoomWChangedListener(new tableelement.ZoomWChangedListener() {
                    @Override
                    public void zoomColumW(int i, float columW) {
                    }
                });
                textViewCells.setText(String.valueOf(element.cellcount));
                final LineSetView lineSetView=new LineSetView(_context,2);
                lineSetView.setIndex(String.valueOf(element.cellcount));
                lineSetView.setCurrentNum((int) element.mColumWidth);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int num) {
                        // Uses the new column's 0-based index, taken from the label, and redraws
                        // after the table reports the accepted width.
                        element.setColumWidth(lineSetView.getIndex()-1, num, new tableelement.RowHColumWChangedListener() {
                            @Override
                            public void rowHChanged(Float rowH) {
                            }
                            @Override
                            public void columWChanged(Float columW) {
                                lineSetView.setCurrentNum(columW.intValue());
                                dragView.invalidate();
                            }
                        });//设置列宽度
                    }
                });
                ll_colum_w.addView(lineSetView);
            }
        });

        // 初始化一些元素。
        rotate0_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_form);
        rotate90_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_form);
        rotate180_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_form);
        rotate270_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_form);
        // The four rotation buttons and the eight position/size buttons all use this class's
        // onClick, which tells them apart by view id.
        rotate0_one_form.setOnClickListener(this);
        rotate90_one_form.setOnClickListener(this);
        rotate180_one_form.setOnClickListener(this);
        rotate270_one_form.setOnClickListener(this);

        jia_w_fram = (ImageView) contentView.findViewById(R.id.jia_w_fram);//调整位置
        jian_w_fram = (ImageView) contentView.findViewById(R.id.jian_w_fram);
        jia_h_fram = (ImageView) contentView.findViewById(R.id.jia_h_fram);
        jian_h_fram = (ImageView) contentView.findViewById(R.id.jian_h_fram);
        jia_x_fram = (ImageView) contentView.findViewById(R.id.jia_x_fram);
        jian_x_fram = (ImageView) contentView.findViewById(R.id.jian_x_fram);
        jia_y_fram = (ImageView) contentView.findViewById(R.id.jia_y_fram);
        jian_y_fram = (ImageView) contentView.findViewById(R.id.jian_y_fram);
        jia_w_fram.setOnClickListener(this);//+
        jian_w_fram.setOnClickListener(this);
        jia_h_fram.setOnClickListener(this);
        jian_h_fram.setOnClickListener(this);
        jia_x_fram.setOnClickListener(this);
        jian_x_fram.setOnClickListener(this);
        jia_y_fram.setOnClickListener(this);
        jian_y_fram.setOnClickListener(this);

        tv_x = (TextView) contentView.findViewById(R.id.text_x);
        tv_y = (TextView) contentView.findViewById(R.id.text_y);
        tv_width = (TextView) contentView.findViewById(R.id.text_w);
        tv_height = (TextView) contentView.findViewById(R.id.text_h);

        // The detectors are created with a plain SimpleOnGestureListener. The field-specific
        // behaviour comes only from the double-tap listener set a few lines below.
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

        // Touches on the four value fields go to onTouch, which forwards them to the detector for
        // that field.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener(){
        if(_element==null){
            return;
        }
        if (_element.isLock ==1){//锁定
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
            jia_w_fram.setClickable(false);//调整位置
            jian_w_fram.setClickable(false);
            jia_h_fram.setClickable(false);
            jian_h_fram.setClickable(false);
            jia_x_fram.setClickable(false);
            jian_x_fram.setClickable(false);
            jia_y_fram.setClickable(false);
            jian_y_fram.setClickable(false);
        }else {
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
            jia_w_fram.setClickable(true);//调整位置
            jian_w_fram.setClickable(true);
            jia_h_fram.setClickable(true);
            jian_h_fram.setClickable(true);
            jia_x_fram.setClickable(true);
            jian_x_fram.setClickable(true);
            jia_y_fram.setClickable(true);
            jian_y_fram.setClickable(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.text_h:
                mHGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_x:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y:
                mYGestureDetector.onTouchEvent(event);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (_element.isselected == false) {
            return;
        }
        if(_element.isLock==1){//锁定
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
            // The w and h buttons both change width and height together by the same step. init()
            // follows so the element can recompute its drawing from the new size.
            case R.id.jia_w_fram:
                _element.width +=1;
                _element.height +=1;
                _element.init();
                break;
            case R.id.jian_w_fram:
                _element.width -=1;
                _element.height -=1;
                _element.init();
                break;
            case R.id.jia_h_fram:
                _element.width +=1;
                _element.height +=1;
                _element.init();
                break;
            case R.id.jian_h_fram:
                _element.width -=1;
                _element.height -=1;
                _element.init();
                break;
            // Moving only shifts left or top, so no init() is called.
            case R.id.jia_x_fram:
                _element.left +=1;
                break;
            case R.id.jian_x_fram:
                _element.left -=1;
                break;
            case R.id.jia_y_fram:
                _element.top +=1;
                break;
            case R.id.jian_y_fram:
                _element.top -=1;
                break;
        }
        // Runs after every accepted button: the canvas is redrawn and the changed element is
        // passed to dragView.sendNoitcs.
        dragView.invalidate();
        dragView.sendNoitcs(_element);
    }
    /**
     * Remembers which value field it serves and, on a double tap, opens the entry dialog for that
     * field. Single taps and raw double-tap events are not handled.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener{
        private View mView;

        MyGestureDetector(View view){
            mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (mView.getId()){
                case R.id.text_x:
                    showDialog(tv_x,"位置大小","请输入x位置");
                    return true;
                case R.id.text_y:
                    showDialog(tv_y,"位置大小","请输入y位置");
                    return true;
                case R.id.text_w:
                    showDialog(tv_width,"位置大小","请输入宽度大小");
                    return true;
                case R.id.text_h:
                    showDialog(tv_height,"位置大小","请输入高度大小");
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
     * Opens a dialog to type a new value for one of the four position/size fields. It starts with
     * the field's current text, and on confirm it converts the typed value back to raw element
     * units.
     */
    private void showDialog(TextView textView,String tile,String tag) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);//第一层最外面布局
        View cview = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        TextView tv_title = (TextView) cview.findViewById(R.id.tv_1);
        tv_title.setText(tile);

        TextView tag1 = (TextView) cview.findViewById(R.id.tv_2);
        tag1.setText(tag);

        final EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        // The editor starts as multi-line. The delayed task below switches it to single line and
        // applies the digit filter.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 多行输入
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);

        et_height.setText(textView.getText().toString());
        // 延时弹出软键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus(); // 获取焦点
                et_height.selectAll(); // 全选

                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));//输入过滤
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
                // A locked element only closes the dialog, so nothing is written.
                if (_element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                String txt = et_height.getText().toString();
                // Locale.US forces a dot as decimal separator. This lets Float.parseFloat read the
                // formatted string back in any device locale. For example, "3.456" is rounded to
                // "3.46" and then stored as 3.46 × scale × 8.
                DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                String res;
                try {
                    res=df.format(Float.parseFloat(txt));
                } catch (NumberFormatException e) {//空或无效输入
                    return;
                }
                // The field shows the rounded text, and the element receives that value multiplied
                // by scale and by 8. This is the inverse of the conversion in bindElement.
                switch (textView.getId()){
                    case R.id.text_x:
                        tv_x.setText(res);
                        _element.left = Float.parseFloat(res)*_element.scale*8;
                        break;
                    case R.id.text_y:
                        tv_y.setText(res);
                        _element.top = Float.parseFloat(res)*_element.scale*8;
                        break;
                    case R.id.text_w:
                        tv_width.setText(res);
                        _element.width = Float.parseFloat(res)*_element.scale*8;
                        break;
                    case R.id.text_h:
                        tv_height.setText(res);
                        _element.height = Float.parseFloat(res)*_element.scale*8;
                        break;
                }
                dragView.invalidate();
                dragView.sendNoitcs(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
