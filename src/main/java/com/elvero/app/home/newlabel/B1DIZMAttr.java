/*
 * Builds and drives the attribute panel for the element type whose base-class key is "B1D", a
 * barcode1delement, and writes every edit back into the bound element before calling init and
 * invalidating the drag view. The constructor looks up the views once and wires their listeners,
 * bindElement copies the element's state into the controls and marks it last-selected, and
 * updateListener turns the controls' clickability on or off by the element's lock flag. Text edits
 * go through the activity's shared input panel or through dialogs built from dialog_height. In
 * input mode 1 the content is always rebuilt as prevChar + startData + lastChar. Geometry fields
 * show element units divided by scale and 8, and showDialog reverses that conversion.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as its own click listener for the rotate and plus/minus buttons and as its own touch
 * listener for the four numeric fields, so onClick and onTouch below both switch on view id.
 */
public class B1DIZMAttr extends baseIZMAttr implements OnClickListener,OnTouchListener{

	public final String TAG="B1DAttr";

	
	/**
	 * The base constructor receives the activity, the "B1D" key, the layout and a flag, and
	 * supplies contentView, _context, textContent, tv_datapages and dragView used throughout.
	 * Listeners registered here only read _element when they fire, so they work with whichever
	 * element bindElement has bound most recently.
	 */
	public B1DIZMAttr(NewIZMActivity activity) {
		super(activity, "B1D", R.layout.yi_layout, true);

		// Three tab buttons switch between the content, format and font sections. Each handler
		// shows one LinearLayout, hides the other two, gives its own button the white rounded
		// background and bold text, and resets the other two buttons to a flat grey with normal
		// text.
		final LinearLayout ll_data_content = (LinearLayout) contentView.findViewById(R.id.ll_data_content);
		final LinearLayout ll_dataformat = (LinearLayout) contentView.findViewById(R.id.ll_data_format);
		final LinearLayout ll_data_font = (LinearLayout) contentView.findViewById(R.id.ll_data_font);
		final View btn_data_content = contentView.findViewById(R.id.btn_data_content);
		final View btn_data_format = contentView.findViewById(R.id.btn_data_format);
		final View btn_data_font = contentView.findViewById(R.id.btn_data_font);

		final TextView tv_content = (TextView) contentView.findViewById(R.id.textView49);
		final TextView tv_format = (TextView) contentView.findViewById(R.id.textView491);
		final TextView tv_font = (TextView) contentView.findViewById(R.id.textView491e);
		final ImageView img_data_content = (ImageView) contentView.findViewById(R.id.imageView15);
		final ImageView img_dataformat = (ImageView) contentView.findViewById(R.id.imageView151);

		// Content tab: besides switching sections it swaps the two tab icons to one image pair.
		btn_data_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_dataformat.setVisibility(View.GONE);
				ll_data_content.setVisibility(View.VISIBLE);
				ll_data_font.setVisibility(View.GONE);
				
				btn_data_content.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
				tv_content.setTypeface(Typeface.DEFAULT_BOLD);
				
				btn_data_format.setBackgroundColor(Color.parseColor("#efefef"));
				tv_format.setTypeface(Typeface.DEFAULT);
				btn_data_font.setBackgroundColor(Color.parseColor("#efefef"));
				tv_font.setTypeface(Typeface.DEFAULT);
				
				img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan3x));
				img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi3x));
			}
		});

		// Format tab: it switches sections and button styles but leaves the two tab icons as the
		// last tab set them.
		btn_data_format.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_dataformat.setVisibility(View.VISIBLE);
				ll_data_content.setVisibility(View.GONE);
				ll_data_font.setVisibility(View.GONE);
				
				btn_data_content.setBackgroundColor(Color.parseColor("#efefef"));
				tv_content.setTypeface(Typeface.DEFAULT);
				btn_data_format.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
				tv_format.setTypeface(Typeface.DEFAULT_BOLD);
				btn_data_font.setBackgroundColor(Color.parseColor("#efefef"));
				tv_font.setTypeface(Typeface.DEFAULT);
			}
		});

		// Font tab: it swaps the two tab icons to the second image pair, which the content tab
		// swaps back.
		btn_data_font.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_dataformat.setVisibility(View.GONE);
				ll_data_content.setVisibility(View.GONE);
				ll_data_font.setVisibility(View.VISIBLE);
				
				btn_data_content.setBackgroundColor(Color.parseColor("#efefef"));
				tv_content.setTypeface(Typeface.DEFAULT);
				btn_data_format.setBackgroundColor(Color.parseColor("#efefef"));
				tv_format.setTypeface(Typeface.DEFAULT);
				btn_data_font.setBackground(_context.getResources().getDrawable(R.drawable.cornershape_white));
				tv_font.setTypeface(Typeface.DEFAULT_BOLD);
				
				img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan13x));
				img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi13x));
			}
		});
		
		
		//data.prevChar
		tv_prevchar=(TextView)contentView.findViewById(R.id.tv_prevchar);
		// Edits the prefix string prevChar in the activity's shared input panel ll_input_content.
		// The same panel is reused by the lastChar editor and ShowEditText, so each open rewrites
		// its labels, key filter, text and cancel/confirm listeners, and setOnClickListener
		// replaces whatever handler the previous opener left.
		tv_prevchar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks are ignored unless the element is selected and not locked (isLock 1), and
				// every other editor in this class applies the same guard.
				if(!_element.isselected){
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				final TextView textView=(TextView)view;
				final barcode1delement data=(barcode1delement)_element;
				final LinearLayout cview = _context.ll_input_content;
				TextView tv1=(TextView)cview.findViewById(R.id.tv_1);
				tv1.setText("文本内容");
				TextView tv2=(TextView)cview.findViewById(R.id.tv_2);
				tv2.setText("请输入文本内容");
				final EditText et_height=(EditText)cview.findViewById(R.id.height_et);
				// Restricts typed characters to the set in the filter_vcode string resource and
				// allows several lines, with text aligned to the top.
				et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vcode)));
				et_height.setSingleLine(false);
				et_height.setGravity(android.view.Gravity.TOP);
				et_height.setText(data.prevChar);
				// Focus, select-all and the soft keyboard request are posted 300 ms later, after
				// the panel has become visible (it is shown 100 ms after the click), because focus
				// and showSoftInput have no effect on a view that is still hidden.
				new Handler().postDelayed(new Runnable() {
					@Override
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
				// Cancel closes the panel and restores the bottom toolbar at once, leaving
				// data.prevChar unchanged.
				btn_cancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						cview.setVisibility(View.GONE);
						_context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
					}
				});
				TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
				// Confirm re-checks selection, because the element could have been deselected
				// while the panel was open.
				btn_comfirm.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						if(!_element.isselected){
							return ;
						}
						String prevchar = et_height.getText().toString();
						data.prevChar=prevchar;
						// setContent rebuilds _content from all three parts, so the new prefix
						// appears on the canvas together with the current start value and suffix.
						setContent();
						textView.setText(prevchar);
						textContent.setText(_element._content);

						InputMethodManager inputManager =                       //显示或者隐藏输入法
								(InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, which hides the keyboard
						// unless the user opened it explicitly.
						inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), 2);

						cview.setVisibility(View.GONE);
						// The toolbar comes back 100 ms after the panel is hidden, so the two
						// layouts never show together.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								_context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
							}
						}, 100);
					}
				});

				// Opening hides the bottom toolbar first and shows the panel 100 ms later. This
				// mirrors the closing order.
				_context.ll_bottom_toolcontent.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						cview.setVisibility(View.VISIBLE);
					}
				}, 100);
			}
		});

		//data.lastChar
		tv_lastchar=(TextView)contentView.findViewById(R.id.tv_lastchar);
		// Edits the suffix string lastChar with the same shared-panel flow as the prefix editor
		// above, including the 300 ms focus delay and the 100 ms toolbar/panel swaps.
		tv_lastchar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				final TextView textView=(TextView)view;
				final barcode1delement data=(barcode1delement)_element;
				final LinearLayout cview = _context.ll_input_content;
				TextView tv1=(TextView)cview.findViewById(R.id.tv_1);
				tv1.setText("文本内容");
				TextView tv2=(TextView)cview.findViewById(R.id.tv_2);
				tv2.setText("请输入文本内容");
				final EditText et_height=(EditText)cview.findViewById(R.id.height_et);
				et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vcode)));
				et_height.setSingleLine(false);
				et_height.setGravity(android.view.Gravity.TOP);
				et_height.setText(data.lastChar);

				new Handler().postDelayed(new Runnable() {
					@Override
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
				btn_cancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						cview.setVisibility(View.GONE);
						_context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
					}
				});
				TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
				btn_comfirm.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						if(!_element.isselected){
							return ;
						}
						String lastChar = et_height.getText().toString();
						data.lastChar=lastChar;
						// Builds the same string as setContent. Example: prevChar "AB", startData
						// "007", lastChar "Z" gives "AB007Z".
						String content =data.prevChar + data.startData + data.lastChar;


						// tv_datapages mirrors the composed text only in input mode 1. In other
						// modes _content is still overwritten here.
						if (_element.inputMode == 1) {
							tv_datapages.setText(content);
						}

						_element._content = content;
						_element.init();
						dragView.invalidate();
						textView.setText(lastChar);
						textContent.setText(_element._content);

						InputMethodManager inputManager =                       //显示或者隐藏输入法
								(InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), 2);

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

		//data.startData
		tv_startdata=(TextView)contentView.findViewById(R.id.tv_nowv);
		// Edits startData in a standalone AlertDialog rather than the shared panel, so this path
		// never hides or restores the bottom toolbar.
		tv_startdata.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				final TextView textView=(TextView)view;
				final barcode1delement data=(barcode1delement)_element;
				// A fresh dialog view is inflated on every click, so its listeners are bound to
				// this dialog instance only.
				AlertDialog.Builder builder = new AlertDialog.Builder(_context);
				final View cview = View.inflate(_context, R.layout.dialog_height, null);
				builder.setView(cview);
				builder.setCancelable(true);
				final AlertDialog dialog=builder.create();
				TextView tv1=(TextView)cview.findViewById(R.id.tv_1);
				tv1.setText("文本内容");
				TextView tv2=(TextView)cview.findViewById(R.id.tv_2);
				tv2.setText("请输入文本内容");
				final EditText et_height=(EditText)cview.findViewById(R.id.height_et);
				// Only the multi-line flag is set as input type, with no digit filter. The numeric
				// rule is enforced on confirm instead.
				et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				et_height.setSingleLine(false);
				et_height.setGravity(android.view.Gravity.TOP);
				et_height.setText(data.startData);
				new Handler().postDelayed(new Runnable() {
					@Override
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
				btn_cancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
				btn_comfirm.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view) {
						if(!_element.isselected){
							return ;
						}
						String startdata = et_height.getText().toString();
						// The value must parse as a Java int. "007" passes and is stored as typed,
						// leading zeros kept. "", "12a", "1.5" and anything above 2147483647 throw
						// and leave the dialog open with a toast.
						try {
							Integer.parseInt(startdata);
						}
						catch (Exception ex){
							Toast.makeText(_context, "起始数据必须为数字类型！", Toast.LENGTH_SHORT).show();
							return;
						}
						data.startData=startdata;
						// Recomposes the content the same way as setContent and the suffix editor,
						// then updates the canvas, the tapped label and the content field before
						// dismissing.
						final String content =data.prevChar + data.startData + data.lastChar;
						if (_element.inputMode == 1) {
							tv_datapages.setText(content);
						}
						_element._content = content;
						_element.init();
						dragView.invalidate();
						textView.setText(startdata);
						textContent.setText(_element._content);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// These rows are switched by bindElement: rl_content shows in modes other than 1, and the
		// three part rows show only in mode 1.
		rl_content=(RelativeLayout)contentView.findViewById(R.id.rl_content);
		rl_prevchar=(RelativeLayout)contentView.findViewById(R.id.rl_prevchar);
		rl_endchar=(RelativeLayout)contentView.findViewById(R.id.rl_endchar);
		rl_startdata=(RelativeLayout)contentView.findViewById(R.id.rl_startdata);

		// Closing goes through the activity's _viewClick helper rather than hiding contentView
		// directly.
		contentView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_context._viewClick.hideAttributes();
			}
		});

		//第一行格式化
		formatGroup1 =  (RadioGroup) contentView.findViewById(R.id.b1);
		//第二行格式化
		formatGroup2 =  (RadioGroup) contentView.findViewById(R.id.b2);
		//第三行格式化
		formatGroup3 =  (RadioGroup) contentView.findViewById(R.id.b3);
		//第四行格式化
		formatGroup4 =  (RadioGroup) contentView.findViewById(R.id.b4);

		// The four format RadioGroups together act as one choice. A click in any group clears the
		// other three, and the clicked child's tag, parsed as int, becomes bformat. Groups 2 and 3
		// are indexed with group 1's child count, so they must have at least that many children,
		// while group 4 only gets a listener on child 0.
		int len = formatGroup1.getChildCount();
		for(int i = 0; i < len; i++){
			formatGroup1.getChildAt(i).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if (_element.isLock == 1) {
						return;
					}
					formatGroup2.clearCheck();
					formatGroup3.clearCheck();
					formatGroup4.clearCheck();
					barcode1delement data=(barcode1delement)_element;
					// Each child's tag holds its bformat number. initAttrs maps it back to a group
					// and position (0–2 group 1, 3–5 group 2, 6–8 group 3, otherwise group 4).
					data.bformat = Integer.parseInt(view.getTag().toString());
					_element.init();
					dragView.invalidate();
				}
			});
			formatGroup2.getChildAt(i).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if (_element.isLock == 1) {
						return;
					}
					formatGroup1.clearCheck();
					formatGroup3.clearCheck();
					formatGroup4.clearCheck();
					barcode1delement data=(barcode1delement)_element;
					data.bformat = Integer.parseInt(view.getTag().toString());
					_element.init();
					dragView.invalidate();
				}
			});
			formatGroup3.getChildAt(i).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if (_element.isLock == 1) {
						return;
					}
					formatGroup2.clearCheck();
					formatGroup1.clearCheck();
					formatGroup4.clearCheck();
					barcode1delement data=(barcode1delement)_element;
					data.bformat = Integer.parseInt(view.getTag().toString());
					_element.init();
					dragView.invalidate();
				}
			});
			// Only the first child of group 4 is wired, matching initAttrs, which checks only
			// child 0 of that group.
			if(i==0) {
				formatGroup4.getChildAt(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (_element.isLock == 1) {
							return;
						}
						formatGroup2.clearCheck();
						formatGroup3.clearCheck();
						formatGroup1.clearCheck();
						barcode1delement data = (barcode1delement) _element;
						data.bformat = Integer.parseInt(view.getTag().toString());
						_element.init();
						dragView.invalidate();
					}
				});
			}
		}


		isprint=(CheckBox)contentView.findViewById(R.id.isprint);
		// Stores the checkbox state as isPrinter 1 or 0. When the element is locked or unselected
		// the field is left as is, though the checkbox itself has already toggled.
		isprint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_element.isLock == 1) {
					return;
				}
				if(!_element.isselected){
					return;
				}
				_element.isPrinter=isprint.isChecked()?1:0;
			}
		});


		//文本位置
		radioGroupb1dtext =  (RadioGroup) contentView.findViewById(R.id.b1dradio);
		// Each text-position button's tag, parsed as int, becomes textPlace. initAttrs later uses
		// that value as a child index, so tags and child order must agree.
		len = radioGroupb1dtext.getChildCount();
		for(int i = 0; i < len; i++){
			radioGroupb1dtext.getChildAt(i).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if(!_element.isselected){
						return;
					}
					if (_element.isLock == 1) {
						return;
					}

					barcode1delement txtelement=(barcode1delement)_element;
					txtelement.textPlace = Integer.parseInt(view.getTag().toString());
					_element.init();
					dragView.invalidate();
				}
			});
		}
		
		// Tapping the content field opens ShowEditText for direct editing of _content.
		textContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return;
				}
				if (_element.isLock == 1) {
					return;
				}
				final TextView textView=(TextView)view;
                ShowEditText();
			}
		});

		textViewfont=(TextView)contentView.findViewById(R.id.tv_font);
		// Opens FontActivity under request code 22. The activity receives the outcome in its
		// result callback, separate from this class, and refreshFonts is the method here that
		// applies a chosen font.
		textViewfont.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_element.isLock == 1) {
					return;
				}
				Intent intent = new Intent(_context,FontActivity.class);
				_context.startActivityForResult(intent, 22);
			}
		});
		textViewfontSize=(TextView)contentView.findViewById(R.id.text_s);
		//字体大小
		contentView.findViewById(R.id.jian_s).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				// jian_s raises fontIndex by one but steps back if it reaches
				// Global.fontSize.length, so the last index is the cap. With 10 sizes, index 9
				// goes to 10 and is reset to 9. Global.fontTip is read with the same index, so it
				// must be at least as long as fontSize.
				txtelement.fontIndex ++;
				txtelement.fontIndex = txtelement.fontIndex >= Global.fontSize.length ? txtelement.fontIndex-1 : txtelement.fontIndex;
				txtelement.setFontSize();
				txtelement.init();
				dragView.invalidate();
				textViewfontSize.setText(Global.fontTip[txtelement.fontIndex]);
			}
		});
		contentView.findViewById(R.id.jia_s).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				// jia_s lowers fontIndex by one with a floor of 0. Example: 0 goes to -1 and is
				// clamped back to 0, while 3 becomes 2.
				txtelement.fontIndex --;
				txtelement.fontIndex = txtelement.fontIndex <= 0 ? 0 : txtelement.fontIndex;
				txtelement.setFontSize();
				txtelement.init();
				dragView.invalidate();
				textViewfontSize.setText(Global.fontTip[txtelement.fontIndex]);
			}
		});
		// Each child's tag, parsed as int, becomes textMode. initAttrs uses textMode as a child
		// index of this group.
		radioGroupH =  (RadioGroup) contentView.findViewById(R.id.radio2);
		len = radioGroupH.getChildCount();
		for(int i = 0; i < len; i++){
			radioGroupH.getChildAt(i).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					if(!_element.isselected){
						return ;
					}
					if (_element.isLock == 1) {
						return;
					}
					barcode1delement txtelement=(barcode1delement)_element;
					txtelement.textMode = Integer.parseInt(view.getTag().toString());
					_element.init();
					dragView.invalidate();
				}
			});
		}

		//加粗等设置
		boldIcon=(ImageView)contentView.findViewById(R.id.iv_bloder);
		italicIcon=(ImageView)contentView.findViewById(R.id.iv_italics);
		underlineIcon=(ImageView)contentView.findViewById(R.id.iv_underline);
		deleteIcon=(ImageView)contentView.findViewById(R.id.iv_delet_line);

		// Each style button picks its icon from the value before flipping it: a current 1 shows
		// the normal icon and then becomes 0, a current 0 shows the selected icon and becomes 1.
		// bindElement applies the same mapping when an element is bound.
		boldIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				if (txtelement.fontBlod == 1) {
					boldIcon.setImageResource(R.mipmap.b_nor_button);
				}
				else {
					boldIcon.setImageResource(R.mipmap.b_sel_button);
				}
				txtelement.fontBlod = txtelement.fontBlod == 1 ? 0 : 1;
				_element.init();
				dragView.invalidate();
			}
		});

		italicIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				if (txtelement.fontItalic == 1) {
					italicIcon.setImageResource(R.mipmap.i_nor_button);
				}
				else {
					italicIcon.setImageResource(R.mipmap.i_sel_button);
				}
				txtelement.fontItalic = txtelement.fontItalic == 1 ? 0 : 1;
				_element.init();
				dragView.invalidate();
			}
		});

		underlineIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				if (txtelement.fontUnderline == 1) {
					underlineIcon.setImageResource(R.mipmap.u_nor_button);
				}
				else {
					underlineIcon.setImageResource(R.mipmap.u_sel_button);
				}
				txtelement.fontUnderline = txtelement.fontUnderline == 1 ? 0 : 1;
				_element.init();
				dragView.invalidate();
			}
		});

		deleteIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				if (_element.isLock == 1) {
					return;
				}
				barcode1delement txtelement=(barcode1delement)_element;
				if (txtelement.fontDelete == 1) {
					deleteIcon.setImageResource(R.mipmap.d_nor_button);
				}
				else {
					deleteIcon.setImageResource(R.mipmap.d_sel_button);
				}
				txtelement.fontDelete = txtelement.fontDelete == 1 ? 0 : 1;
				_element.init();
				dragView.invalidate();
			}
		});

		// These four views have the same ids as tv_x, tv_y, tv_width and tv_height below, so both
		// field sets refer to the same TextViews.
		xValueText = (TextView) contentView.findViewById(R.id.text_x_one);
		yValueText = (TextView) contentView.findViewById(R.id.text_y_one);
		width = (TextView) contentView.findViewById(R.id.text_w_one);
		height = (TextView) contentView.findViewById(R.id.text_h_one);

		// All four rotate buttons go to onClick below, which passes 0, 90, 180 or 270 to the
		// element's rate method.
		rotate0_one=(RelativeLayout)contentView.findViewById(R.id.rotate0_one);
		rotate90_one=(RelativeLayout)contentView.findViewById(R.id.rotate90_one);
		rotate180_one=(RelativeLayout)contentView.findViewById(R.id.rotate180_one);
		rotate270_one=(RelativeLayout)contentView.findViewById(R.id.rotate270_one);

		rotate0_one.setOnClickListener(this);
		rotate90_one.setOnClickListener(this);
		rotate180_one.setOnClickListener(this);
		rotate270_one.setOnClickListener(this);


		// The plus/minus buttons step left, top, width or height by one raw element unit in
		// onClick.
		jia_w_one = (ImageView) contentView.findViewById(R.id.jia_w_one);
		jian_w_one = (ImageView) contentView.findViewById(R.id.jian_w_one);
		jia_h_one = (ImageView) contentView.findViewById(R.id.jia_h_one);
		jian_h_one = (ImageView) contentView.findViewById(R.id.jian_h_one);
		jia_x_one = (ImageView) contentView.findViewById(R.id.jia_x_one);
		jian_x_one = (ImageView) contentView.findViewById(R.id.jian_x_one);
		jia_y_one = (ImageView) contentView.findViewById(R.id.jia_y_one);
		jian_y_one = (ImageView) contentView.findViewById(R.id.jian_y_one);

		jia_w_one.setOnClickListener(this);
		jian_w_one.setOnClickListener(this);
		jia_h_one.setOnClickListener(this);
		jian_h_one.setOnClickListener(this);
		jia_x_one.setOnClickListener(this);
		jian_x_one.setOnClickListener(this);
		jia_y_one.setOnClickListener(this);
		jian_y_one.setOnClickListener(this);

		tv_x = (TextView) contentView.findViewById(R.id.text_x_one);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_one);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_one);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_one);

		// Each GestureDetector gets an empty simple listener for ordinary gestures. Double taps go
		// to a MyGestureDetector bound to one field, which opens showDialog for that field.
		MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
		mXGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
		mYGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
		mWGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
		mHGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		mXGestureDetector.setOnDoubleTapListener(xGestureListener);
		mYGestureDetector.setOnDoubleTapListener(yGestureListener);
		mWGestureDetector.setOnDoubleTapListener(wGestureListener);
		mHGestureDetector.setOnDoubleTapListener(hGestureListener);

		// onTouch sends each field's events to its own detector, and a double tap on a field opens
		// its dialog.
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
		tv_height.setOnTouchListener(this);


	}

    /**
     * Recomposes _content from prevChar, startData and lastChar in that order, mirrors it to
     * tv_datapages in input mode 1, then re-initializes the element and redraws.
     */
    public void setContent(){
		final barcode1delement data=(barcode1delement)_element;
		final String content =data.prevChar + data.startData + data.lastChar;
		if (_element.inputMode == 1) {
			tv_datapages.setText(content);
		}
		_element._content = content;
		_element.init();
		dragView.invalidate();
	}
	
	/**
	 * Sets _content to match the current input mode: the three-part composition in mode 1,
	 * otherwise whatever text the tv_now view currently shows. It also re-initializes and redraws.
	 */
	public void changeDataModel(){
		if (_element.inputMode == 1) {
			barcode1delement data=(barcode1delement)_element;
			_element._content = data.prevChar + data.startData + data.lastChar;
		}
		else {
			TextView textView=(TextView)contentView.findViewById(R.id.tv_now);
			_element._content = textView.getText().toString();
		}
		
		_element.init();
		dragView.invalidate();
	}

	/**
	 * Opens the shared input panel for editing _content as a single line. It uses the same
	 * hide-toolbar/show-panel 100 ms sequence and 300 ms focus delay as the part editors.
	 */
	public void ShowEditText(){
		final LinearLayout cview = _context.ll_input_content;
		TextView tv1=(TextView)cview.findViewById(R.id.tv_1);
		tv1.setText("文本内容");
		TextView tv2=(TextView)cview.findViewById(R.id.tv_2);
		tv2.setText("请输入文本内容");
		final EditText et_height=(EditText)cview.findViewById(R.id.height_et);
		// This filter applies only until the delayed runnable below replaces it.
		et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vcode)));
		et_height.setSingleLine(true);
		et_height.setGravity(android.view.Gravity.CENTER_VERTICAL);
		et_height.setText(_element._content);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				// The replacement listener accepts only ASCII letters and digits, and reporting
				// TYPE_CLASS_TEXT makes the keyboard show letters rather than a digit pad.
				// Example: typing "ab-12" keeps "ab12".
				et_height.setKeyListener(new DigitsKeyListener(){
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_TEXT;
					}
					@Override
					protected char[] getAcceptedChars() {
						char[] keys ={ '0','1','2','3','4','5','6', '7','8','9','a','b','c','d','e','f','g','h',
								'i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
								'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R',
								'S','T','U','V','W','X','Y','Z'
						};
						return keys;
					}
				});
				InputMethodManager inputManager =
						(InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);
		// Unlike the part editors, cancel here restores the toolbar after a 100 ms delay.
		TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener(){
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
		TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
		// Confirm writes the raw panel text into _content without splitting it into parts. In mode
		// 1 the next call to setContent or changeDataModel overwrites it with the composed string.
		btn_comfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				if(!_element.isselected){
					return ;
				}
				String content = et_height.getText().toString();
				if (_element.inputMode == 1) {
					tv_datapages.setText(content);
				}
				_element._content = content;
				_element.init();
				dragView.invalidate();
				textContent.setText(content);
				InputMethodManager inputManager =                       //显示或者隐藏输入法
						(InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(et_height.getWindowToken(), 2);
				cview.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						_context.ll_bottom_toolcontent.setVisibility(View.VISIBLE);
					}
				}, 100);
			}
		});

		// Hides the toolbar now and shows the panel 100 ms later, the same order as the part
		// editors.
		_context.ll_bottom_toolcontent.setVisibility(View.GONE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				cview.setVisibility(View.VISIBLE);
			}
		}, 100);
	}
	/**
	 * A null element is ignored. Rebinding the element with the same id skips the base bind and
	 * initAttrs, so user changes to the radio groups and font controls are not reset. Labels, mode
	 * rows, selection marks, geometry and style icons are refreshed on every call.
	 */
	@Override
	public void bindElement(element iElement, DragIZMView dragIZMView){
		if(iElement == null){
			return;
		}
		barcode1delement data=(barcode1delement)iElement;
		// The cast above happens before this check, so iElement must already be a
		// barcode1delement.
		if(_element != null && _element.id.equals(iElement.id)){

		}
		else {
			super.bindElement(iElement, dragIZMView);
			initAttrs(data);
		}

		_element = iElement;
		tv_startdata.setText(data.startData);
		tv_prevchar.setText(data.prevChar);
		tv_lastchar.setText(data.lastChar);

		// Mode 1 shows the prefix, start and suffix rows and hides the free-text row. Any other
		// mode does the reverse and also makes textContent visible.
		if(data.inputMode == 1){
			rl_content.setVisibility(View.GONE);
			rl_endchar.setVisibility(View.VISIBLE);
			rl_prevchar.setVisibility(View.VISIBLE);
			rl_startdata.setVisibility(View.VISIBLE);
		}
		else {
			textContent.setVisibility(View.VISIBLE);
			rl_content.setVisibility(View.VISIBLE);
			rl_endchar.setVisibility(View.GONE);
			rl_prevchar.setVisibility(View.GONE);
			rl_startdata.setVisibility(View.GONE);
		}

		// Exactly one element in dragView.lb.Elements ends with isLastSelected true: the bound one
		// is set, and every other id is cleared.
		_element.isLastSelected =true;
		for (element mElement : dragView.lb.Elements) {
			if (!mElement.id.equals(_element.id)) {
				mElement.isLastSelected = false;
			}
		}

		// Uses the default-locale format, so the decimal separator shown depends on the device
		// locale.
		DecimalFormat df = new DecimalFormat("0.00");

		// Displayed value = raw / scale / 8. Example: left 160 with scale 2.0 shows 160 / 2 / 8 =
		// "10.00". showDialog multiplies by 8 and scale to go back.
		xValueText.setText(df.format(iElement.left / iElement.scale / 8.0F));
		yValueText.setText(df.format(iElement.top / iElement.scale / 8.0F));
		width.setText(df.format(iElement.width / iElement.scale / 8.0F));
		height.setText(df.format(iElement.height / iElement.scale / 8.0F));

		if (iElement.fontBlod == 0) {
			boldIcon.setImageResource(R.mipmap.b_nor_button);
		}
		else {
			boldIcon.setImageResource(R.mipmap.b_sel_button);
		}

		if (iElement.fontItalic == 0) {
			italicIcon.setImageResource(R.mipmap.i_nor_button);
		}
		else {
			italicIcon.setImageResource(R.mipmap.i_sel_button);
		}

		if (iElement.fontUnderline == 0) {
			underlineIcon.setImageResource(R.mipmap.u_nor_button);
		}
		else {
			underlineIcon.setImageResource(R.mipmap.u_sel_button);
		}

		if (iElement.fontDelete == 0) {
			deleteIcon.setImageResource(R.mipmap.d_nor_button);
		}
		else {
			deleteIcon.setImageResource(R.mipmap.d_sel_button);
		}

		updateListener();
	
	}

	/**
	 * Loads the element's format, text position, font, orientation and print flag into the
	 * controls. Only bindElement calls it, when a different element is bound.
	 */
	private  void  initAttrs(barcode1delement data){
		textViewfontSize.setText(Global.fontTip[data.fontIndex]);

		// Clears all four groups before checking one, so only one button stays selected across
		// them. Example: bformat 4 falls in 3–5 and checks child 4 - 3 = 1 of group 2.
		if (data.bformat >= 0 && data.bformat <= 2) {
			formatGroup1.clearCheck();
			formatGroup2.clearCheck();
			formatGroup3.clearCheck();
			formatGroup4.clearCheck();

			formatGroup1.check(formatGroup1.getChildAt(data.bformat).getId());
		}
		else if (data.bformat >= 3 && data.bformat <= 5) {
			formatGroup1.clearCheck();
			formatGroup2.clearCheck();
			formatGroup3.clearCheck();
			formatGroup4.clearCheck();
			formatGroup2.check(formatGroup2.getChildAt(data.bformat - 3).getId());
		}
		else if (data.bformat >= 6 && data.bformat <= 8) {
			formatGroup1.clearCheck();
			formatGroup2.clearCheck();
			formatGroup3.clearCheck();
			formatGroup4.clearCheck();
			formatGroup3.check(formatGroup3.getChildAt(data.bformat - 6).getId());
		}
		else {
			formatGroup1.clearCheck();
			formatGroup2.clearCheck();
			formatGroup3.clearCheck();
			formatGroup4.clearCheck();
			// Any bformat outside 0–8, negatives included, selects the single wired child of group
			// 4.
			formatGroup4.check(formatGroup4.getChildAt(0).getId());
		}
		textContent.setText(data._content);
		//文本位置
		radioGroupb1dtext.check(radioGroupb1dtext.getChildAt(data.textPlace).getId());
		// textPlace and textMode are used directly as child indexes, so they must lie within the
		// sizes of their radio groups.
		textViewfont.setText(data.familyName);
		//字体横向纵向
		radioGroupH.check(radioGroupH.getChildAt(data.textMode).getId());

		// isPrinter 1 checks the box, and every other value leaves it unchecked.
		isprint.setChecked(data.isPrinter==1?true:false);
	}

	/**
	 * Does nothing until an element is bound. After the base class has updated its own controls,
	 * every control here is made clickable or not according to isLock, which complements the
	 * isLock checks inside each handler.
	 */
	@Override
	public void updateListener() {
		if(_element == null){
			return;
		}
		super.updateListener();

		if (_element.isLock == 1) {
			// The same group-size rule holds as in the constructor: groups 2 and 3 are indexed up
			// to group 1's child count, and only child 0 of group 4 is touched.
			int len = formatGroup1.getChildCount();
			for (int i = 0; i < len; i++) {
				formatGroup1.getChildAt(i).setClickable(false);
				formatGroup2.getChildAt(i).setClickable(false);
				formatGroup3.getChildAt(i).setClickable(false);
				if(i==0) {
					formatGroup4.getChildAt(i).setClickable(false);
				}
			}
			isprint.setClickable(false);
			len = radioGroupb1dtext.getChildCount();
			for (int i =0; i < len; i++) {
				radioGroupb1dtext.getChildAt(i).setClickable(false);
			}
			textContent.setClickable(false);
			textViewfont.setClickable(false);
			len = radioGroupH.getChildCount();
			for (int i =0; i < len; i++) {
				radioGroupH.getChildAt(i).setClickable(false);
			}
			boldIcon.setClickable(false);
			italicIcon.setClickable(false);
			underlineIcon.setClickable(false);
			deleteIcon.setClickable(false);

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
		}
		else {
			// The unlocked branch restores clickability on exactly the same controls the locked
			// branch disables.
			int len = formatGroup1.getChildCount();
			for (int i = 0; i < len; i++) {
				formatGroup1.getChildAt(i).setClickable(true);
				formatGroup2.getChildAt(i).setClickable(true);
				formatGroup3.getChildAt(i).setClickable(true);
				if(i==0) {
					formatGroup4.getChildAt(i).setClickable(true);
				}
			}
			isprint.setClickable(true);
			len = radioGroupb1dtext.getChildCount();
			for (int i =0; i < len; i++) {
				radioGroupb1dtext.getChildAt(i).setClickable(true);
			}
			textContent.setClickable(true);
			textViewfont.setClickable(true);
			len = radioGroupH.getChildCount();
			for (int i =0; i < len; i++) {
				radioGroupH.getChildAt(i).setClickable(true);
			}
			boldIcon.setClickable(true);
			italicIcon.setClickable(true);
			underlineIcon.setClickable(true);
			deleteIcon.setClickable(true);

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
	 * Applies a font picked elsewhere to the selected, unlocked element. The name and path are
	 * stored first, then the typeface is loaded.
	 */
	public void refreshFonts(String fontName, String path) {
		if (!_element.isselected) {
			return;
		}

		if (_element.isLock == 1) {
			return;
		}
		_element.familyName = fontName;
		_element.fontPth = path;
		// a custom font is loaded from its file, the default font from the assets
		if (!path.equals("font/默认字体.ttf")) {
			// If the custom file does not exist, familyName and fontPth are still updated while
			// the old typeface stays in place.
			File f = new File(path);
			if (f.exists()) {
				_element.typeface = Typeface.createFromFile(path);
			}
		}
		else {
			// The default font is read from the app assets under the same relative path that was
			// compared above.
			_element.typeface = Typeface.createFromAsset(_context.getAssets(),  "font/默认字体.ttf");
		}
		textViewfont.setText(fontName);
		_element.init();
		dragView.invalidate();
	}
	
	
	/**
	 * Rotation buttons, bound in the constructor, each passing a fixed angle to the element
	 * through onClick.
	 */
	private RelativeLayout rotate0_one ;
	private RelativeLayout rotate90_one ;
	private RelativeLayout rotate180_one;
	private RelativeLayout rotate270_one;
	
	/**
	 * Plus and minus buttons for width, height, x and y. They are final because they are assigned
	 * once in the constructor.
	 */
	private final ImageView jia_w_one;
	private final ImageView jian_w_one;
	private final ImageView jia_h_one;
	private final ImageView jian_h_one;

	private final ImageView jia_x_one;
	private final ImageView jian_x_one;
	private final ImageView jia_y_one;
	private final ImageView jian_y_one;

	/**
	 * The four numeric fields that open an input dialog on double tap. showDialog also writes its
	 * formatted result back into them.
	 */
	private TextView tv_x;
	private TextView tv_y;
	private TextView tv_width;
	private TextView tv_height;

	/**
	 * One detector per numeric field, fed by onTouch.
	 */
	private GestureDetector mXGestureDetector;//x gesture
	private GestureDetector mYGestureDetector;//y gesture
	private GestureDetector mWGestureDetector;//width gesture
	private GestureDetector mHGestureDetector;//height gesture


	
	/**
	 * Handles the rotate and plus/minus buttons of an element that is selected and not locked.
	 * After any branch the canvas is redrawn and the change is sent through dragView.sendNoitcs.
	 */
	@Override
	public void onClick(View v) {
		if(!_element.isselected){
			return ;
		}
		if(_element.isLock==1){
			return;
		}

		switch(v.getId()){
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
			// Width and height changes call init so the element is rebuilt at its new size.
			// Position changes below only move it and skip init.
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
			// A step of one raw unit equals 1 / scale / 8 in the displayed value. At scale 1 that
			// is 0.125, which rounds to "0.13" in the field format.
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

		dragView.invalidate();

		dragView.sendNoitcs(_element);
	}

	/**
	 * Returning true consumes the whole touch sequence for the four fields, so the gesture
	 * detector receives every event it needs to recognise a double tap. Other views fall through
	 * with false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (view.getId()){
			case R.id.text_x_one:
				mXGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_y_one:
				mYGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_w_one:
				mWGestureDetector.onTouchEvent(motionEvent);
				return true;
			case R.id.text_h_one:
				mHGestureDetector.onTouchEvent(motionEvent);
				return true;
		}
		return false;
	}

	/**
	 * Double-tap callback bound to one numeric field. Only onDoubleTap acts, opening showDialog
	 * with that field's title and prompt, while single taps and the intermediate double-tap events
	 * are left unhandled.
	 */
	private class MyGestureDetector implements GestureDetector.OnDoubleTapListener{
		private View mView;
		MyGestureDetector(View v){
			this.mView = v;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent motionEvent) {
			switch (mView.getId()) {
				case R.id.text_x_one:
					showDialog(tv_x,"位置大小","请输入x位置");
					return true;
				case R.id.text_y_one:
					showDialog(tv_y,"位置大小","请输入y位置");
					return true;
				case R.id.text_w_one:
					showDialog(tv_width,"位置大小","请输入宽度大小");
					return true;
				case R.id.text_h_one:
					showDialog(tv_height,"位置大小","请输入高度大小");
					return true;
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent motionEvent) {
			return false;
		}
	}

	/**
	 * Shows an input dialog for one numeric field, converts the entered display value back to raw
	 * element units, writes it to the element and the field, then redraws and reports the change.
	 */
	private void showDialog(final TextView textView, String title, String hint){
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		final View cview = View.inflate(_context, R.layout.dialog_height, null);
		builder.setView(cview);
		builder.setCancelable(true);
		final AlertDialog dialog=builder.create();
		TextView tv1=(TextView)cview.findViewById(R.id.tv_1);
		tv1.setText(title);
		TextView tv2=(TextView)cview.findViewById(R.id.tv_2);
		tv2.setText(hint);
		final EditText et_height=(EditText)cview.findViewById(R.id.height_et);
		// The digit filter from filter_vsize is attached only in the delayed runnable, together
		// with focus and the keyboard request.
		et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_height.setSingleLine(true);
		et_height.setGravity(android.view.Gravity.CENTER_VERTICAL);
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
				InputMethodManager inputManager =
						(InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);
		TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
		btn_comfirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				// If the element became locked while the dialog was open, it closes without
				// applying anything.
				if (_element.isLock == 1) {
					dialog.dismiss();
					return;
				}
				String content = et_height.getText().toString();
				// Formatting with US symbols always gives a '.' decimal separator, so
				// Float.parseFloat below can read the result back on any device locale.
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String result;
				try {
					result = df.format(Float.parseFloat(content));
				}
				catch (NumberFormatException ex) {
					// Text that does not parse as a float leaves the dialog open and the element
					// unchanged.
					return;
				}
				switch (textView.getId()){
					case R.id.text_x_one:
						tv_x.setText(result);
						// Raw value = displayed value × 8 × scale. Example: entering "3.456"
						// formats to "3.46", and at scale 2.0 left becomes 3.46 × 8 × 2 = 55.36.
						_element.left = Float.parseFloat(result)
								* 8.0F
								* _element.scale;
						break;
					case R.id.text_y_one:
						tv_y.setText(result);
						_element.top = Float.parseFloat(result)
								* 8.0F
								* _element.scale;
						break;
					case R.id.text_w_one:
						tv_width.setText(result);
						_element.width = Float.parseFloat(result)
								* 8.0F
								* _element.scale;
						break;
					case R.id.text_h_one:
						tv_height.setText(result);
						_element.height = Float.parseFloat(result)
								* 8.0F
								* _element.scale;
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
	 * Labels and rows for the three content parts, shown only in input mode 1.
	 */
	TextView tv_prevchar;
	TextView tv_lastchar;
	TextView tv_startdata;
	RelativeLayout rl_content;
	RelativeLayout rl_prevchar;
	RelativeLayout rl_endchar;
	RelativeLayout rl_startdata;


	/**
	 * The four groups form one bformat choice, with group 4 holding a single wired option.
	 */
	RadioGroup formatGroup1, formatGroup2, formatGroup3, formatGroup4;
	CheckBox isprint;
	RadioGroup radioGroupb1dtext;
	TextView textViewfont,textViewfontSize;
	RadioGroup radioGroupH;
	ImageView boldIcon, italicIcon, underlineIcon, deleteIcon;

	/**
	 * These alias tv_x, tv_y, tv_width and tv_height: bindElement writes through these names, and
	 * the dialogs write through the others.
	 */
	TextView xValueText, yValueText, width, height;

}
