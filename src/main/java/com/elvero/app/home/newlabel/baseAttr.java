/*
 * Drives an attribute panel that edits how one label element gets its value: an input-mode radio
 * group whose button tags are 0, 1 and 2, a column picker, first/previous/next/last buttons and a
 * step counter. In mode 2 the buttons move _element.dataSourceRowIndex over
 * drawArea.dragView.excelDataSource, whose row 0 holds the column headers, and changeData copies
 * the chosen cell into _element._content. In the other modes the same buttons change the element's
 * own content by ddStep when it is numeric. Every change re-inits the element, redraws the drag
 * view and passes the element to sendNoitcs. The constructor wires the listeners only when
 * isBindExcel is true; bindElement and updateListener then match the controls to an element and to
 * its lock flag.
 */
package com.elvero.app.home.newlabel;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.view.stv.core.element;

import java.math.BigInteger;
import java.util.List;

public class baseAttr {
    /**
     * Element currently edited by this panel; the handlers read it without a null check, so it
     * must be set before any control is used.
     */
    public element _element = null;
    /**
     * When false, only contentView is looked up and every other view field stays null.
     */
    boolean _isBindExcel = false;
    public NewActivity _context;
    public View contentView;
    public TextView textContent;
    public TextView tv_name;
    public TextView tv_datapages;
    ImageView iv_begin;
    ImageView previous;
    ImageView next;
    ImageView iv_shadowe;
    ImageView ivOverlay;
    RadioGroup radioGroupInputMode;
    public TextView textViewdibian;
    /**
     * Buttons that lower or raise _element.ddStep, the amount the previous and next buttons add to
     * numeric content.
     */
    private ImageView jia_x_dibian, jian_x_dibian;


    /**
     * Finds the panel root by id in the activity. With isBindExcel false it returns at once, so
     * updateListener, which touches the other views, needs the full setup.
     */
    public baseAttr(NewActivity context, int id, boolean isBindExcel) {
        this._context = context;
        this._isBindExcel = isBindExcel;
        this.contentView = this._context.findViewById(id);
        if (!isBindExcel) {
            return;
        }


        this.textContent = contentView.findViewById(R.id.tv_now);
        this.tv_name = contentView.findViewById(R.id.tv_name);
        this.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 of the table is taken as the header list; the picker shows one entry per
                // header, so the chosen index is also the column index.
                List<List<String>> dataSource = drawArea.dragView.excelDataSource;
                List<String> hearers = dataSource.get(0);
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(_context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Picking a column restarts at row 1, the first data row, and changeData
                        // then fills the content from that cell.
                        _element.dataSourceRowIndex = 1;
                        _element.dataSourceColIndex = (options1);
                        changeData();

                    }
                }).build();
                pvOptions.setPicker(hearers);
                pvOptions.show();
            }
        });
        this.tv_datapages = contentView.findViewById(R.id.tv_datapages);

        this.iv_begin = contentView.findViewById(R.id.iv_begin);
        this.iv_begin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The mode is read from the tag of the checked radio button; tag 2 walks the
                // imported table rows, and other tags work on the element's own content.
                View rd = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int type = Integer.parseInt(rd.getTag().toString());
                if (type == 2) {
                    _element.dataSourceRowIndex = 1;
                    changeData();
                    return;
                }

                // Numeric content resets to 1; non-numeric content is left unchanged but is still
                // redrawn and sent.
                if (FormatUtil.isNumeric(_element._content)) {
                    _element._content = "1";
                }
                textContent.setText(_element._content);
                tv_datapages.setText(_element._content);
                _element.init();
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
            }


        });

        this.previous = this.contentView.findViewById(R.id.previous);
        this.previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rd = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int type = Integer.parseInt(rd.getTag().toString());
                if (type == 2) {
                    // Stepping back stops at row 1 so header row 0 is never shown as data; at row
                    // 1 the row stays 1.
                    _element.dataSourceRowIndex--;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex > 1 ? _element.dataSourceRowIndex : 1;
                    changeData();
                    return;
                }

                if (FormatUtil.isNumeric(_element._content)) {
                    // BigInteger handles content with more digits than fit in a long.
                    BigInteger val = new BigInteger(_element._content);
                    // Numeric content drops by ddStep but never below 1: content 5 with step 3
                    // gives 2, and 2 with step 3 gives -1, which is raised to 1.
                    val = val.subtract(BigInteger.valueOf(_element.ddStep));
                    val = val.max(BigInteger.ONE);
                    _element._content = String.valueOf(val);
                }

                textContent.setText(_element._content);
                tv_datapages.setText(_element._content);
                _element.init();
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
            }

        });

        this.next = this.contentView.findViewById(R.id.next);
        this.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rd = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int type = Integer.parseInt(rd.getTag().toString());
                if (type == 2) {
                    _element.dataSourceRowIndex++;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex > 0 ? _element.dataSourceRowIndex : 2;
                    // The row is capped at size - 1, the last data row: a header plus 10 rows
                    // gives size 11, so row 10 becomes 11 and is put back to 10.
                    int maxPages = drawArea.dragView.excelDataSource.size() - 1;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex >= maxPages ? maxPages : _element.dataSourceRowIndex;
                    changeData();
                    return;
                }

                if (FormatUtil.isNumeric(_element._content)) {
                    // Numeric content grows by ddStep and is capped at the same 16-digit ceiling
                    // that the last-row button writes.
                    BigInteger big = new BigInteger("9999999999999999");
                    BigInteger num = new BigInteger(_element._content);
                    num = num.add(BigInteger.valueOf(_element.ddStep)).min(big);
                    _element._content = String.valueOf(num);
                }
                textContent.setText(_element._content);
                tv_datapages.setText(_element._content);
                _element.init();
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);

            }
        });


        this.iv_shadowe = contentView.findViewById(R.id.iv_shadowe);
        this.iv_shadowe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View rd = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int type = Integer.parseInt(rd.getTag().toString());
                if (type == 2) {
                    // The last data row is size - 1 because row 0 holds the headers.
                    int dataSize = drawArea.dragView.excelDataSource.size() - 1;
                    _element.dataSourceRowIndex = dataSize;
                    changeData();
                    return;
                }

                if (FormatUtil.isNumeric(_element._content)) {
                    _element._content = "9999999999999999";
                }

                textContent.setText(_element._content);
                tv_datapages.setText(_element._content);
                _element.init();
                drawArea.dragView.invalidate();
                drawArea.dragView.sendNoitcs(_element);
            }


        });
        // These panel rows are shown or hidden per mode by the checked-change listener set up
        // below.
        View rl_excel_pages = contentView.findViewById(R.id.rl_excel_pages);
        View rl_name = contentView.findViewById(R.id.rl_name);
        View rl_name_line = contentView.findViewById(R.id.rl_name_line);
        View rl_dibian = contentView.findViewById(R.id.rl_dibian);
        View rl_dibian_line = contentView.findViewById(R.id.rl_dibian_line);
        this.radioGroupInputMode = contentView.findViewById(R.id.radio3);
        int childCount = this.radioGroupInputMode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each radio child gets its own click listener so a mode can be refused: clicking mode
            // 2 with no imported data re-checks the child at the current inputMode and shows a
            // toast, leaving inputMode unchanged.
            this.radioGroupInputMode.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = 0;
                    String tag = v.getTag().toString();
                    type = Integer.parseInt(tag);
                    switch (type) {

                        case 2:
                            int dataCount = drawArea.dragView.excelDataSource.size();
                            if (dataCount <= 0) {
                                // The child position is used as the mode value, so the children
                                // must be ordered 0, 1, 2.
                                radioGroupInputMode.check(radioGroupInputMode.getChildAt(_element.inputMode).getId());
                                Toast.makeText(_context, "请先导入数据库文件！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            iv_begin.setVisibility(View.VISIBLE);
                            iv_shadowe.setVisibility(View.VISIBLE);
                            String currentPages = "1";
                            if (_element.dataSourceColIndex == -1 || _element.dataSourceRowIndex == -1) {
                                currentPages = "1";
                            } else {
                                currentPages = String.valueOf(_element.dataSourceRowIndex);
                            }
                            // Shows the page as row/total, where total is size - 1 data rows; an
                            // unset column or row shows page 1.
                            tv_datapages.setText(currentPages + "/" + String.valueOf(drawArea.dragView.excelDataSource.size() - 1));
                        // Mode 2 falls through to these cases so it also stores inputMode; the
                        // type != 2 check keeps its first and last buttons visible.
                        case 1:
                        case 0:
                            if (type != 2) {
                                iv_begin.setVisibility(View.INVISIBLE);
                                iv_shadowe.setVisibility(View.INVISIBLE);
                                tv_datapages.setText(_element._content);
                            }
                            _element.inputMode = type;
                            break;
                    }
                }
            });
        }


        // Fires for user clicks and for check() calls, including the one in bindElement; with
        // nothing checked the type stays 0 and every optional row is hidden.
        this.radioGroupInputMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = 0;
                int id = group.getCheckedRadioButtonId();
                View rd = group.findViewById(id);
                if (rd != null) {
                    type = Integer.parseInt(rd.getTag().toString());
                }

                switch (type) {
                    case 0:
                        rl_excel_pages.setVisibility(View.GONE);
                        rl_name.setVisibility(View.GONE);
                        rl_name_line.setVisibility(View.GONE);
                        rl_dibian.setVisibility(View.GONE);
                        rl_dibian_line.setVisibility(View.GONE);

                        break;
                    case 1:
                        rl_excel_pages.setVisibility(View.VISIBLE);
                        rl_name.setVisibility(View.GONE);
                        rl_name_line.setVisibility(View.GONE);
                        rl_dibian.setVisibility(View.VISIBLE);
                        rl_dibian_line.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        drawArea area = _context._drawArea;
                        int dataCount = drawArea.dragView.excelDataSource.size();
                        // Without imported data the rows keep their previous visibility.
                        if (dataCount <= 0) {
                            return;
                        }
                        rl_excel_pages.setVisibility(View.VISIBLE);
                        rl_name.setVisibility(View.VISIBLE);
                        rl_name_line.setVisibility(View.VISIBLE);
                        rl_dibian.setVisibility(View.GONE);
                        rl_dibian_line.setVisibility(View.GONE);
                        break;
                }
            }
        });

        this.textViewdibian = this.contentView.findViewById(R.id.text_x_dibian);
        this.jia_x_dibian = this.contentView.findViewById(R.id.jia_x_dibian);
        this.jian_x_dibian = this.contentView.findViewById(R.id.jian_x_dibian);
        this.jian_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step changes apply only to a selected element; the step never falls below 1, so
                // 1 minus one gives 0, which is raised back to 1.
                if (!_element.isselected)
                    return;
                _element.ddStep--;
                _element.ddStep = _element.ddStep > 0 ? _element.ddStep : 1;
                textViewdibian.setText(String.valueOf(_element.ddStep));
            }
        });
        this.jia_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Raising the step has no upper bound.
                if (!_element.isselected)
                    return;
                _element.ddStep++;
                textViewdibian.setText(String.valueOf(_element.ddStep));
            }
        });
    }

    /**
     * Clears the bound element on nine other attribute panels of the activity, sets the lock
     * button image from isLock (0 shows unlocked), and refreshes the list adapter when tab_1 is
     * set. Unless the same element id is already bound or the panel was built without the table
     * controls, it then loads the element's mode, step, column name and page into the controls.
     */
    public void bindElement(element element) {

        this._context._viewAttributes.labelAttr._element = null;
        this._context._viewAttributes.qrCodeAttr._element = null;
        this._context._viewAttributes.textAttributes._element = null;
        this._context._viewAttributes.imageAttr._element = null;
        this._context._viewAttributes.lineAttr._element = null;
        this._context._viewAttributes.logoAttr._element = null;
        this._context._viewAttributes.rectAttr._element = null;
        this._context._viewAttributes.tableAttr._element = null;

        this._context._viewAttributes.b1DAttr._element = null;
        if (element.isLock == 0) {
            this._context._drawArea.mLock.setImageResource(R.drawable.not_locked_button);//解锁
        } else {
            this._context._drawArea.mLock.setImageResource(R.drawable.lock_object_button_n);//锁住
        }

        if (this._context.tab_1) {
            this._context.mAdapter.notifyDataSetChanged();
        }

        // An element with the bound id is not reloaded, so its radio group is not re-checked and
        // the checked-change listener does not fire again.
        if (this._element != null && this._element.id.equals(element.id))
            return;

        if (!this._isBindExcel)
            return;
        // Mode 2 cannot be used without imported data, so the element itself is set back to mode
        // 0.
        if (drawArea.dragView.excelDataSource.size() <= 0) {
            element.inputMode = 0;
        }
        // The radio child at position inputMode is checked, which relies on the child order
        // matching the mode values.
        View rd = this.radioGroupInputMode.getChildAt(element.inputMode);
        this.radioGroupInputMode.check(rd.getId());
        this.textViewdibian.setText(String.valueOf(element.ddStep));
        this.tv_name.setText(element.dataSourceColName);
        String currentPages = "1";
        if (element.dataSourceColIndex == -1 || element.dataSourceRowIndex == -1) {
            currentPages = "1";
        } else {
            currentPages = String.valueOf(element.dataSourceRowIndex);
        }

        // Mode 1 shows the content value in the page field; modes 0 and 2 show row/total.
        if (element.inputMode == 1) {
            tv_datapages.setText(element._content);
        } else {
            tv_datapages.setText(currentPages + "/" + String.valueOf(drawArea.dragView.excelDataSource.size() - 1));
            if (element.inputMode == 2 && drawArea.dragView.excelDataSource.size() > 0 && element.dataSourceRowIndex >= 0) {
                int dataSourceColIndex = element.dataSourceColIndex;
            }
        }

    }

    /**
     * Copies the cell at the element's row and column into its content. It needs a non-empty table
     * and a row index below its size; a negative row becomes 1. If no column is chosen yet (index
     * below 0), only the page text changes. In both cases the element is marked selected and
     * passed to sendNoitcs.
     */
    void changeData() {
        if (_element.dataSourceRowIndex < 0) {
            _element.dataSourceRowIndex = 1;
        }
        // Row 0 gives the column name shown in tv_name and stored on the element as
        // dataSourceColName.
        List<String> hearers = drawArea.dragView.excelDataSource.get(0);
        List<String> contents = drawArea.dragView.excelDataSource.get(_element.dataSourceRowIndex);
        if (_element.dataSourceColIndex >= 0) {
            String colName = hearers.get(_element.dataSourceColIndex).toString();
            tv_name.setText(colName);
            _element._content = contents.get(_element.dataSourceColIndex).toString();
            textContent.setText(_element._content);
            _element.dataSourceColName = colName;
            _element.init();
            drawArea.dragView.invalidate();
        }
        tv_datapages.setText(String.valueOf(_element.dataSourceRowIndex) + "/" + String.valueOf(drawArea.dragView.excelDataSource.size() - 1));
        _element.isselected = true;
        drawArea.dragView.sendNoitcs(_element);
    }


    /**
     * Turns clickability of every control in the panel off when _element.isLock is 1 and on for
     * any other value. Both the radio group and each of its children are toggled. It needs an
     * element bound and the panel built with isBindExcel true, since these views are null
     * otherwise.
     */
    public void updateListener() {
        if (_element.isLock == 1) {
            this.tv_name.setClickable(false);
            this.iv_begin.setClickable(false);
            this.previous.setClickable(false);
            this.next.setClickable(false);
            this.iv_shadowe.setClickable(false);
            int childCount = this.radioGroupInputMode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                this.radioGroupInputMode.getChildAt(i).setClickable(false);
            }
            this.radioGroupInputMode.setClickable(false);
            this.jian_x_dibian.setClickable(false);
            this.jia_x_dibian.setClickable(false);

        } else {
            this.tv_name.setClickable(true);
            this.iv_begin.setClickable(true);
            this.previous.setClickable(true);
            this.next.setClickable(true);
            this.iv_shadowe.setClickable(true);
            int childCount = this.radioGroupInputMode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                this.radioGroupInputMode.getChildAt(i).setClickable(true);
            }
            this.radioGroupInputMode.setClickable(true);
            this.jian_x_dibian.setClickable(true);
            this.jia_x_dibian.setClickable(true);
        }
    }
}
