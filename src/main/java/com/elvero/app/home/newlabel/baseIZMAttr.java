/*
 * Builds an attribute panel in the editor's bottom area for the selected element, and, when the
 * panel is bound to imported data, drives that element's content from a table. The constructor
 * inflates the layout, registers it in the shared panel list and attaches it hidden. setInputMode
 * wires the three input-mode radio buttons, bindElement syncs the controls to a newly selected
 * element, and showAttributes makes this panel the visible one. In data mode (tag 2) the
 * navigation buttons move the element's row in dragView.excelDataSource, whose row 0 holds column
 * names, and changeData copies the chosen cell into the element. In the other modes the same
 * buttons step numeric content by ddStep, and each change ends with init, invalidate and
 * sendNoitcs.
 */
package com.elvero.app.home.newlabel;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class baseIZMAttr {
	/**
	 * Shared by every attribute panel ever built: showAttributes hides each entry before showing
	 * its own view, so only one panel is visible at a time. Entries are added per construction, and
	 * entries not held by the current activity's attribute container are dropped then.
	 */
	static ArrayList<View> viewlist=new ArrayList<View>(); 
	public Dialog attrDialog;
	public NewIZMActivity _context;
	public final String TAG = "";
	public View contentView;
	public element _element = null;

	public TextView textViewdibian;
	public TextView textContent;

	public TextView tv_name;
	public TextView tv_datapages;// 文本+行号
	DragIZMView dragView;
	RelativeLayout rl_content, rl_prevchar, rl_endchar, rl_startdata;

	RadioGroup radioGroupInputMode;
	/**
	 * When false, the constructor stops after looking up the layout groups, so the data-source
	 * widgets below stay null; bindElement returns before using them.
	 */
	boolean _isBindExcel = false;

	ImageView iconView, iv_begin, previous, next, iv_shadowe;
	View rl_excel_pages;
	private ImageView jian_x_dibian;
	private ImageView jia_x_dibian;

	public baseIZMAttr(NewIZMActivity context, String title, int resourceId,
			boolean isBindExcel) {
		_context = context;
		_isBindExcel = isBindExcel;
		// Taken from the activity's draw area here; bindElement replaces it with the view it is
		// given.
		dragView = context._drawArea.dragView;

		contentView = View.inflate(_context, resourceId, null);
		// Walks backward so that removing an entry does not shift indices still to be visited,
		// pruning panels not attached to this activity's attribute container before this one
		// joins.
		for (int i = viewlist.size() - 1; i >= 0; i--) {
			if (viewlist.get(i).getParent() != context.newizm_bottom_element_attributes)
				viewlist.remove(i);
		}
		viewlist.add(contentView);
		// Starts hidden; showAttributes is what makes it visible.
		contentView.setVisibility(View.GONE);
		Log.e("20000", "baseIZMAttr: "+context.newizm_bottom_element_attributes);
		context.newizm_bottom_element_attributes.addView(contentView);
		
		
		rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
		rl_prevchar = (RelativeLayout) contentView
				.findViewById(R.id.rl_prevchar);
		rl_endchar = (RelativeLayout) contentView.findViewById(R.id.rl_endchar);
		rl_startdata = (RelativeLayout) contentView
				.findViewById(R.id.rl_startdata);
		radioGroupInputMode = (RadioGroup) contentView.findViewById(R.id.radio3);
		// Panels not bound to the data table need only the layout groups found above.
		if (!isBindExcel)
			return;
		setInputMode();
		textContent = (TextView) contentView.findViewById(R.id.tv_now);

		tv_name = (TextView) contentView.findViewById(R.id.tv_name);
		if (tv_name != null) {
			tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is hidden while the picker is open and shown again when the
					// picker is dismissed. The IZM panels sit in the editor, not in a dialog, so
					// attrDialog is null there.
					if (attrDialog != null)
						attrDialog.hide();
					// Row 0 of the data source is the header, so the picker lists column names and
					// the picked index is the column index.
					List<String> listname = dragView.excelDataSource.get(0);
					OptionsPickerView pvOptions = new OptionsPickerView.Builder(
							_context, new OptionsPickerView.OnOptionsSelectListener() {
								@Override
								public void onOptionsSelect(int options1,
										int option2, int options3, View v) {
									if (dragView.excelDataSource.size() <= 0)
										return;
									// Choosing a column restarts at the first data row, row 1,
									// before the cell is loaded.
									_element.dataSourceRowIndex = 1;
									_element.dataSourceColIndex = options1;
									changeData();
								}
							}).build();
					pvOptions.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(Object arg0) {
							if (attrDialog != null)
								attrDialog.show();
						}
					});
					pvOptions.setPicker(listname);
					pvOptions.show();
				}
			});
		}
		tv_datapages = (TextView) contentView.findViewById(R.id.tv_datapages);

		iv_begin = (ImageView) contentView.findViewById(R.id.iv_begin);
		iv_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four navigation buttons do nothing until a data table has been imported,
				// even in the numeric modes.
				if (dragView.excelDataSource.size() <= 0)
					return;

				View radioButton = radioGroupInputMode
						.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
				// Each radio button carries its mode as a tag string; 2 is data mode, and 0 and 1
				// are the other modes.
				int tag = Integer.parseInt(radioButton.getTag().toString());
				if (tag == 2) {
					_element.dataSourceRowIndex = 1;
					changeData();
				} else {
					// Outside data mode, first resets numeric content to 1; non-numeric content is
					// kept but still redisplayed and re-sent.
					if (FormatUtil.isNumeric(_element._content)) {
						_element._content = "1";
					}
					textContent.setText(_element._content);
					tv_datapages.setText(_element._content);
					_element.init();
					dragView.invalidate();
					dragView.sendNoitcs(_element);
				}
			}
		});
		previous = (ImageView) contentView.findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dragView.excelDataSource.size() <= 0)
					return;

				View radioButton = radioGroupInputMode
						.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
				int tag = Integer.parseInt(radioButton.getTag().toString());
				if (tag == 2) {
					// Steps back one data row but never onto the header; from row 1 it stays at 1.
					_element.dataSourceRowIndex--;
					_element.dataSourceRowIndex = _element.dataSourceRowIndex > 1 ? _element.dataSourceRowIndex
							: 1;
					changeData();
				} else {
					if (FormatUtil.isNumeric(_element._content)) {
						// Counts down by ddStep with a floor of 1; for example, content 5 with
						// step 3 gives 2, and a second press gives 1 rather than -1.
						long ddd = Long.parseLong(_element._content);
						ddd = ddd - (long) _element.ddStep;
						ddd = ddd > 1 ? ddd : 1;
						_element._content = String.valueOf(ddd);
					}
					textContent.setText(_element._content);
					tv_datapages.setText(_element._content);
					_element.init();
					dragView.invalidate();
					dragView.sendNoitcs(_element);
				}
			}
		});

		next = (ImageView) contentView.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dragView.excelDataSource.size() <= 0)
					return;

				View radioButton = radioGroupInputMode
						.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
				int tag = Integer.parseInt(radioButton.getTag().toString());
				if (tag == 2) {
					// Steps forward one row, capped at the last data row, size minus 1; with a
					// header plus 3 rows, row 3 stays 3. A result that is not positive, such as -1
					// becoming 0, jumps to 2.
					_element.dataSourceRowIndex++;
					_element.dataSourceRowIndex = _element.dataSourceRowIndex > 0 ? _element.dataSourceRowIndex
							: 2;
					int total = dragView.excelDataSource.size() - 1;
					_element.dataSourceRowIndex = _element.dataSourceRowIndex >= total ? total
							: _element.dataSourceRowIndex;
					changeData();
				} else {
					if (FormatUtil.isNumeric(_element._content)) {
						// Adds ddStep in BigInteger so the sum cannot overflow, then caps it at
						// 9999999999999999, the same value the last button writes.
						BigInteger M = new BigInteger("9999999999999999");
						BigInteger textint = new BigInteger(_element._content);
						BigInteger ds = textint.add(BigInteger
								.valueOf(_element.ddStep)).min(M);
						_element._content = String.valueOf(ds);
					}
					// This is the same refresh that changeData performs: both text views show the
					// content, the element re-initialises, the canvas redraws and sendNoitcs is
					// called.
					textContent.setText(_element._content);
					tv_datapages.setText(_element._content);
					_element.init();
					dragView.invalidate();
					dragView.sendNoitcs(_element);
				}
			}
		});
		iv_shadowe = (ImageView) contentView.findViewById(R.id.iv_shadowe);
		iv_shadowe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dragView.excelDataSource.size() <= 0)
					return;

				View radioButton = radioGroupInputMode
						.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
				int tag = Integer.parseInt(radioButton.getTag().toString());
				if (tag == 2) {
					// Jumps to the last data row, which is the final index of the list.
					int last = dragView.excelDataSource.size() - 1;
					_element.dataSourceRowIndex = last;
					changeData();
				} else {
					if (FormatUtil.isNumeric(_element._content)) {
						// Outside data mode, last writes the largest value that next can reach.
						_element._content = "9999999999999999";
					}
					textContent.setText(_element._content);
					tv_datapages.setText(_element._content);
					_element.init();
					dragView.invalidate();
					dragView.sendNoitcs(_element);
				}
			}
		});

		rl_excel_pages = contentView.findViewById(R.id.rl_excel_pages);
		textViewdibian = (TextView) contentView.findViewById(R.id.text_x_dibian);
		jia_x_dibian = (ImageView) contentView
				.findViewById(R.id.jia_x_dibian);
		jian_x_dibian = (ImageView) contentView
				.findViewById(R.id.jian_x_dibian);
		jian_x_dibian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step edits are ignored unless the bound element is selected.
				if (!_element.isselected) {
					return;
				}
				_element.ddStep--;
				// The step never drops below 1, while the plus button has no upper bound.
				_element.ddStep = _element.ddStep > 0 ? _element.ddStep : 1;
				textViewdibian.setText(String.valueOf(_element.ddStep));
			}
		});
		jia_x_dibian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected) {
					return;
				}
				_element.ddStep++;
				textViewdibian.setText(String.valueOf(_element.ddStep));
			}
		});

	}

	/**
	 * Syncs this panel's controls to ele without writing to ele. It first clears the element
	 * reference of the ten attribute panels held by the activity and sets the lock icon from
	 * ele.isLock (0 shows unlocked), and both happen even when ele is already bound here.
	 */
	public void bindElement(element ele, DragIZMView drag) {
		dragView = drag;
		_context._viewAttributes.qrCodeAttr._element=null;
		_context._viewAttributes.textAttributes._element=null;
		_context._viewAttributes. imageAttr._element=null;
		_context._viewAttributes. lineAttr._element=null;
		_context._viewAttributes. logoAttr._element=null;
		_context._viewAttributes.rectAttr._element=null;
		_context._viewAttributes.tableAttr._element=null;
		_context._viewAttributes.b1DAttr._element=null;
		_context._viewAttributes.seqAttr._element=null;
		_context._viewAttributes.timeAttr._element=null;
		if (ele.isLock == 0) {
			_context._drawArea.mLock.setImageResource(R.drawable.unlock); // 解锁图标
		} else {
			_context._drawArea.mLock.setImageResource(R.drawable.suoding3x); // 加锁图标
		}
		// Binding an element whose id matches the current one skips the control refresh below.
		if (_element != null && _element.id.equals(ele.id))// 如果是当前的元素
			return;
		{
			if (!_isBindExcel)
				return;
			dragView.excelDataSource.size();
			// inputMode doubles as the child index in the radio group, so the children must stay
			// in tag order 0, 1, 2. check() fires the checked-change listener, which only sets row
			// visibility, and not the click listeners that rewrite the element.
			View oo = radioGroupInputMode.getChildAt(ele.inputMode);
			radioGroupInputMode.check(oo.getId());
			textViewdibian.setText(String.valueOf(ele.ddStep));
			if (tv_name != null)
				tv_name.setText(ele.dataSourceColName);
			String rowIndex = "1";
			// The displayed row defaults to 1 unless both a column and a row are bound. Row 0 is
			// the header, so the row index is the data row number, as changeData shows it.
			if (ele.dataSourceColIndex != -1 && ele.dataSourceRowIndex != -1)
				rowIndex = String.valueOf(ele.dataSourceRowIndex);

			// The row is hidden first and shown again only for data mode; for example, with a
			// header plus 10 rows and no bound column, the pager reads 1/10.
			rl_excel_pages.setVisibility(View.GONE);
			if (ele.inputMode==1) {
				tv_datapages.setText(ele._content);
			} else {
				tv_datapages.setText(rowIndex + "/"
						+ String.valueOf(dragView.excelDataSource.size() - 1));
				if (ele.inputMode==2) {// 数据源模式
					rl_excel_pages.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 设置 输入模式 单选按钮组
	 */
	void setInputMode() {
		// Mode changes go through two listeners: each button's click listener writes the mode into
		// the element, while the group's checked-change listener only shows or hides layout rows,
		// which are looked up once here.
		final View rl_name = contentView.findViewById(R.id.rl_name);
		final View rl_name_line = contentView.findViewById(R.id.rl_name_line);
		final View rl_dibian = contentView.findViewById(R.id.rl_dibian);
		final View rl_dibian_line = contentView.findViewById(R.id.rl_dibian_line);
		radioGroupInputMode = (RadioGroup) contentView.findViewById(R.id.radio3);
		int len = radioGroupInputMode.getChildCount();
		for (int i = 0; i < len; i++) {
			radioGroupInputMode.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Only a B1DIZMAttr panel is told to run changeDataModel when the mode
							// becomes 0 or 1.
							B1DIZMAttr b1dAttr = null;
							if (baseIZMAttr.this instanceof B1DIZMAttr)
								b1dAttr = (B1DIZMAttr) baseIZMAttr.this;
							int tag = Integer.parseInt(view.getTag().toString());
							switch (tag) {
							case 0:
							case 1:
								_element.inputMode = tag;
								if (b1dAttr != null)
									b1dAttr.changeDataModel();
								tv_datapages.setText(_element._content);
								// Outside data mode the first and last buttons are hidden, while
								// previous and next stay for ddStep counting.
								iv_begin.setVisibility(View.INVISIBLE);
								iv_shadowe.setVisibility(View.INVISIBLE);
								break;
							case 2: // 数据
								// Without imported data the click is undone by re-checking the
								// element's current mode, and a toast asks for an import; the
								// element keeps its mode.
								if (dragView.excelDataSource.size() <= 0) {
									radioGroupInputMode.check(radioGroupInputMode.getChildAt(_element.inputMode)
											.getId());
									Toast.makeText(_context, "请先导入数据库文件！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								iv_begin.setVisibility(View.VISIBLE);
								iv_shadowe.setVisibility(View.VISIBLE);

								String rowIndex = "1";
								if (_element.dataSourceColIndex != -1
										&& _element.dataSourceRowIndex != -1)
									rowIndex = String
											.valueOf(_element.dataSourceRowIndex);
								tv_datapages
										.setText(rowIndex
												+ "/"
												+ String.valueOf(dragView.excelDataSource
														.size() - 1));
								// changeData then loads the cell at the current row and column and
								// redraws.
								_element.inputMode = 2;
								changeData();
								break;
							}
						}
					});
		}
		radioGroupInputMode
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						View radioButton = group
								.findViewById(group.getCheckedRadioButtonId());
						// A group with nothing checked is treated as mode 0.
						int tag = radioButton != null ? Integer
								.parseInt(radioButton.getTag().toString()) : 0;
						switch (tag) {
						case 0:
							rl_excel_pages.setVisibility(View.GONE);
							rl_name.setVisibility(View.GONE);
							rl_name_line.setVisibility(View.GONE);
							rl_dibian.setVisibility(View.GONE);
							rl_dibian_line.setVisibility(View.GONE);
							// Some layouts lack rl_prevchar; when it exists, its three sibling
							// rows are toggled along with it.
							if (rl_prevchar != null) {
								rl_prevchar.setVisibility(View.GONE);
								rl_endchar.setVisibility(View.GONE);
								rl_startdata.setVisibility(View.GONE);
								rl_content.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							rl_excel_pages.setVisibility(View.GONE);
							rl_name.setVisibility(View.GONE);
							rl_name_line.setVisibility(View.GONE);
							// Mode 1 shows the step row and swaps rl_content for the rl_prevchar,
							// rl_endchar and rl_startdata rows.
							rl_dibian.setVisibility(View.VISIBLE);
							rl_dibian_line.setVisibility(View.GONE);
							if (rl_prevchar != null) {
								rl_prevchar.setVisibility(View.VISIBLE);
								rl_endchar.setVisibility(View.VISIBLE);
								rl_startdata.setVisibility(View.VISIBLE);
								rl_content.setVisibility(View.GONE);
							}
							break;
						case 2: // 数据
							// With no data the rows stay as they were, and the click listener
							// re-checks the previous mode.
							if (dragView.excelDataSource.size() <= 0)
								return;
							rl_excel_pages.setVisibility(View.VISIBLE);
							rl_name.setVisibility(View.VISIBLE);
							rl_name_line.setVisibility(View.VISIBLE);
							rl_dibian.setVisibility(View.GONE);
							rl_dibian_line.setVisibility(View.GONE);
							if (rl_prevchar != null) {
								rl_prevchar.setVisibility(View.GONE);
								rl_endchar.setVisibility(View.GONE);
								rl_startdata.setVisibility(View.GONE);
								rl_content.setVisibility(View.VISIBLE);
							}
							break;

						}
					}
				});

	}

	/**
	 * 按当前行列从数据源取值并刷新显示
	 */
	void changeData() {
		// A negative row, such as an unbound -1, falls back to the first data row; the row must
		// also be below excelDataSource.size(), or get throws.
		if (_element.dataSourceRowIndex < 0)
			_element.dataSourceRowIndex = 1;

		List<String> listname = dragView.excelDataSource.get(0);
		List<String> listData = dragView.excelDataSource.get(_element.dataSourceRowIndex);
		// Without a bound column (index -1), only the pager text, selection flag and sendNoitcs
		// run, and the content is left unchanged.
		if (_element.dataSourceColIndex >= 0) {
			String nameStr = listname.get(_element.dataSourceColIndex).toString();
			if (tv_name != null)
				tv_name.setText(nameStr);
			_element._content = listData.get(_element.dataSourceColIndex)
					.toString();
			textContent.setText(_element._content);
			_element.dataSourceColName = nameStr;
			_element.init();
			dragView.invalidate();
		}
		tv_datapages.setText(String.valueOf(_element.dataSourceRowIndex) + "/"
				+ String.valueOf(dragView.excelDataSource.size() - 1));
		// Marks the element selected so the step buttons accept edits.
		_element.isselected = true;
		dragView.sendNoitcs(_element);
	}

	/**
	 * 锁定处理
	 */
	public void updateListener() {
		// A locked element (isLock 1) makes every control here unclickable, and any other value
		// re-enables them; this needs the data-source widgets, which are set only when the panel
		// is built with isBindExcel true.
		if (_element.isLock == 1) {
			if (tv_name != null)
				tv_name.setClickable(false);
			iv_begin.setClickable(false);
			previous.setClickable(false);
			next.setClickable(false);
			iv_shadowe.setClickable(false);
			int len = radioGroupInputMode.getChildCount();
			for (int i = 0; i < len; i++) {
				radioGroupInputMode.getChildAt(i).setClickable(false);
			}
			radioGroupInputMode.setClickable(false);
			jian_x_dibian.setClickable(false);
			jia_x_dibian.setClickable(false);

		} else {
			if (tv_name != null)
				tv_name.setClickable(true);
			iv_begin.setClickable(true);
			previous.setClickable(true);
			next.setClickable(true);
			iv_shadowe.setClickable(true);
			int len = radioGroupInputMode.getChildCount();
			for (int i = 0; i < len; i++) {
				radioGroupInputMode.getChildAt(i).setClickable(true);
			}
			radioGroupInputMode.setClickable(true);
			jian_x_dibian.setClickable(true);
			jia_x_dibian.setClickable(true);
		}

	}
	/**
	 * title is used only for logging; the loop relies on viewlist holding every panel in this
	 * container.
	 */
	public void showAttributes(String title) {
		Log.e("20000", "showAttributes: "+viewlist.size());
		for(int i=0;i<viewlist.size();i++){
			viewlist.get(i).setVisibility(View.GONE);
		}
		Log.e("20000", "showAttributes: "+title);
		 contentView.setVisibility(View.VISIBLE);
		 // Hides the other bottom bars so the attribute container takes their place.
		 _context.newizm_bottom_tools.setVisibility(View.GONE);
		 _context.newlabel_postion_change.setVisibility(View.GONE);
		 _context.newlabel_align_mode.setVisibility(View.GONE);
		 _context.newizm_bottom_element_attributes.setVisibility(View.VISIBLE);
		 ViewGroup.LayoutParams para=_context.new_activity_bottom_tools.getLayoutParams();
		 // WRAP_CONTENT lets the bottom bar resize to this panel; the params are set back so the
		 // new height is applied.
		 para.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		 _context.new_activity_bottom_tools.setLayoutParams(para);
	}
}
