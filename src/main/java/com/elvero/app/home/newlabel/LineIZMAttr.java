/*
 * Drives the property panel for a selected line element on the drag view: its buttons, radio
 * options and checkbox write straight into the bound element and then redraw the view. bindElement
 * must run before any control is used, because every handler reads _element. It refreshes the
 * panel only when an element with a different id arrives, marks that element as the last selected
 * one, and calls updateListener so the controls are clickable or not according to the lock flag.
 * Position, size and rotation buttons go through this class's own onClick. Touches on the four
 * value labels feed per-label gesture detectors, and a double tap opens showDialog for typed
 * numeric entry. Edits made through onClick and the dialog also pass the element to
 * dragView.sendNoitcs.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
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

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.lineelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as the shared click listener for the position, size and rotation buttons, and as the
 * touch listener for the four value labels, dispatching on the view id in each case.
 */
public class LineIZMAttr extends baseIZMAttr implements OnClickListener,OnTouchListener {
	
	LinearLayout ll_attrs;
	View view;
	TextView text_j;
	TextView rlXlineSpaceWidth;					//虚线间隙距离
	/**
	 * Row holding the dash-spacing controls; it is visible only while the bound line's lineType is
	 * 1.
	 */
	RelativeLayout rlXline;
	CheckBox isprint;
	private ImageView jian_6;
	private ImageView jia_6;
	
	//虚线类型
	RadioGroup radioGroupLineType;
	
	
	
	//位置大小设置
	private final ImageView jia_h_line;
	private final ImageView jian_h_line;
	private final ImageView jia_x_line;
	private final ImageView jian_x_line;
	private final ImageView jia_y_line;
	private final ImageView jian_y_line;
	
	private final RelativeLayout rotate0_one_line;
	private final RelativeLayout rotate90_one_line;
	private final RelativeLayout rotate180_one_line;
	private final RelativeLayout rotate270_one_line;
	
	
	private final ImageView jia_w_line;
	private final ImageView jian_w_line;
	
	private TextView tv_x;
	private TextView tv_y;
	private TextView tv_width;
	private TextView tv_height;
	
	/**
	 * One detector per editable label, so a double tap is detected from each label's own event
	 * stream without mixing taps across labels.
	 */
	private GestureDetector mXGestureDetector;
	private GestureDetector mWGestureDetector;
	private GestureDetector mYGestureDetector;
	private GestureDetector mHGestureDetector;
	
	/**
	 * Looks up every control in contentView, which the superclass call provides, and wires its
	 * handler; nothing touches _element until a click arrives.
	 */
	public LineIZMAttr(final NewIZMActivity context) {
		super(context, "LINE", R.layout.line_layout, false);

		//打印内容与数据格式
		final LinearLayout ll_data_content =  contentView.findViewById(R.id.ll_data_content);
		final LinearLayout ll_dataformat = contentView.findViewById(R.id.ll_data_format);
		final ImageView img_data_content = contentView.findViewById(R.id.imageView15);
		final ImageView img_dataformat = contentView.findViewById(R.id.imageView151);
		text_j = contentView.findViewById(R.id.text_j);
		// Steps the line element's height up by 1 and shows it in text_j. Like the other handlers,
		// it does nothing unless the element is selected and unlocked.
		contentView.findViewById(R.id.jia_j).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!_element.isselected) return;
				if(_element.isLock==1 ) return;
				lineelement element = (lineelement) _element;
				
				element.height =element.height+1;
				
				// The ".00" pattern drops the leading zero for values below one, e.g. 0.5 shows as
				// ".50", while 3 shows as "3.00".
				DecimalFormat decimalFormat=new DecimalFormat(".00");
				text_j.setText(decimalFormat.format(element.height));
				element.init();
				dragView.invalidate();
			}
		});
		
		contentView.findViewById(R.id.jian_j).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!_element.isselected) return;
				if(_element.isLock==1 ) return;
				lineelement element = (lineelement) _element;
				
				// Height never drops below 1: e.g. 1.5 minus 1 gives 0.5, which is raised back to
				// 1.
				element.height =element.height-1;
				element.height = element.height <=1?1:element.height;
				
				DecimalFormat decimalFormat=new DecimalFormat(".00");
				text_j.setText(decimalFormat.format(element.height));
				element.init();
				dragView.invalidate();
			}
		});
		
		contentView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_context._viewClick.hideAttributes();
			}
		});
		
		// Shows the content panel, hides the format panel and swaps both tab icons to match; the
		// format button below does the reverse.
		contentView.findViewById(R.id.btn_data_content).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_dataformat.setVisibility(View.GONE);
				ll_data_content.setVisibility(View.VISIBLE);
				img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan3x));
				img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi3x));	
			}
		});
		
		contentView.findViewById(R.id.btn_data_format).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ll_dataformat.setVisibility(View.VISIBLE);
				ll_data_content.setVisibility(View.GONE);
				img_data_content.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.jianpan13x));
				img_dataformat.setImageBitmap(BitmapFactory.decodeResource(_context.getResources(), R.drawable.geshi13x));		
			}
		});

		// Copies the checkbox state into isPrinter as 1 or 0; unlike the other handlers, it does
		// not call init or redraw.
		isprint = contentView.findViewById(R.id.isprint);
		isprint.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(android.view.View v)
			{
				
				if(!_element.isselected) return;
				if(_element.isLock==1 ) return;
				_element.isPrinter = isprint.isChecked()?1:0;
			}
		});
		isprint = (CheckBox) contentView.findViewById(R.id.isprint);
		isprint.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(android.view.View view)
			{
				
				if (!_element.isselected)return;
				if(_element.isLock==1 ) return;
				_element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});
		
		//虚线属性
		rlXline = (RelativeLayout) contentView.findViewById(R.id.rlXline);
		rlXlineSpaceWidth =(TextView) contentView.findViewById(R.id.text_6);
		jian_6 = (ImageView) contentView.findViewById(R.id.jian_6);
		jia_6 = (ImageView) contentView.findViewById(R.id.jia_6);
		
		// Narrows the dash spacing by 1, with 0 as the floor: e.g. 0.4 becomes -0.6, which is
		// clamped to 0.
		jian_6.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(android.view.View view)
			{
				
				if (!_element.isselected)
					return;
				if(_element.isLock==1 ) return;
				lineelement element = (lineelement) _element;
				
				element.lineSpace = element.lineSpace - 1.0f;
				
				element.lineSpace = element.lineSpace <= 0.0f ? 0.0f : element.lineSpace;
				
				DecimalFormat decimalFormat=new DecimalFormat("0.00");
				rlXlineSpaceWidth.setText(decimalFormat.format(element.lineSpace));
				_element.init();
				dragView.invalidate();
			}
		});
		
		// Widens the dash spacing by 1 with no upper bound, then calls init and redraws.
		jia_6.setOnClickListener(new android.view.View.OnClickListener()
		{
			public void onClick(android.view.View view)
			{
				
				if(!_element.isselected) return;
				if(_element.isLock==1 ) return;
				
				lineelement element = (lineelement) _element;
				element.lineSpace = element.lineSpace + 1.0f;
				
				DecimalFormat decimalFormat=new DecimalFormat(".00");
				rlXlineSpaceWidth.setText(decimalFormat.format(element.lineSpace));
				_element.init();
				dragView.invalidate();
			}
		});
		//虚线类型设置
		radioGroupLineType = (RadioGroup) contentView.findViewById(R.id.radio3);
		// Each child of the radio group needs a tag holding an integer line type, because the
		// handler parses it with Integer.parseInt.
		final int counts2 = radioGroupLineType.getChildCount();
		for(int i=0;i<counts2;i++){
			//用户可能点击的是子对象选项，所以给每一个子对象添加监听
			radioGroupLineType.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!_element.isselected) return;
					if(_element.isLock==1 ) return;
					lineelement element = (lineelement) _element;
					
					element.lineType = Integer.parseInt(v.getTag().toString());
					
					rlXline.setVisibility(View.GONE);
					// The spacing row is hidden first and shown again only for type 1, so any
					// other type leaves it hidden.
					if(element.lineType == 1)
						rlXline.setVisibility(View.VISIBLE);
					
					_element.init();
					dragView.invalidate();
				}
			});
		}
		
		
		//位置大小设置
		jia_w_line = (ImageView) contentView.findViewById(R.id.jia_w_line);
		jian_w_line = (ImageView) contentView.findViewById(R.id.jian_w_line);
		jia_h_line = (ImageView) contentView.findViewById(R.id.jia_h_line);
		jian_h_line = (ImageView) contentView.findViewById(R.id.jian_h_line);
		jia_x_line = (ImageView) contentView.findViewById(R.id.jia_x_line);
		jian_x_line = (ImageView) contentView.findViewById(R.id.jian_x_line);
		jia_y_line = (ImageView) contentView.findViewById(R.id.jia_y_line);
		jian_y_line = (ImageView) contentView.findViewById(R.id.jian_y_line);
		
		// All eight step buttons share this class's onClick, which tells them apart by view id.
		jia_w_line.setOnClickListener(this);
		jian_w_line.setOnClickListener(this);
		jia_h_line.setOnClickListener(this);
		jian_h_line.setOnClickListener(this);
		jia_x_line.setOnClickListener(this);
		jian_x_line.setOnClickListener(this);
		jia_y_line.setOnClickListener(this);
		jian_y_line.setOnClickListener(this);
		
		rotate0_one_line = (RelativeLayout)contentView.findViewById(R.id.rotate0_one_line);
		rotate90_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_line);
		rotate180_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_line);
		rotate270_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_line);
		
		rotate0_one_line.setOnClickListener(this);
		rotate90_one_line.setOnClickListener(this);
		rotate180_one_line.setOnClickListener(this);
		rotate270_one_line.setOnClickListener(this);
		
		
		
		tv_x = (TextView) contentView.findViewById(R.id.text_x_line);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_line);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_line);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_line);

		//双击事件处理
		MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
		// The gesture listener is a no-op SimpleOnGestureListener; only the double-tap listener
		// set below does any work.
		mXGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());
		MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
		mYGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());
		MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
		mWGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());
		MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
		mHGestureDetector = new GestureDetector(_context, new SimpleOnGestureListener());

		mXGestureDetector.setOnDoubleTapListener(xGestureListener);
		mYGestureDetector.setOnDoubleTapListener(yGestureListener);
		mWGestureDetector.setOnDoubleTapListener(wGestureListener);
		mHGestureDetector.setOnDoubleTapListener(hGestureListener);

		// Touches on the value labels go to onTouch, which hands each one to that label's
		// detector.
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
		tv_height.setOnTouchListener(this);
	}

	/**
	 * Binds the panel to the element picked on the drag view and refreshes the controls that
	 * depend on it.
	 */
	@Override
	public void bindElement(element element, DragIZMView view) {
		
		// A full rebind (superclass binding, checkbox and line-type controls) runs only on the
		// first bind or when the element id changes; rebinding the same element skips it.
		if (_element == null || !_element.id.equals(element.id)) {
			super.bindElement(element, view);
		    
			isprint.setChecked(element.isPrinter==1);
			
				
			//虚线
			lineelement ele = (lineelement) element;
			rlXline.setVisibility(View.GONE);
			DecimalFormat decimalFormat2 = new DecimalFormat("#.00");
			if(ele.lineType == 1){
				rlXline.setVisibility(View.VISIBLE);
				rlXlineSpaceWidth.setText(decimalFormat2.format(ele.lineSpace));
			}
			// Picks the radio child by position, so lineType must be a valid child index and the
			// children must be ordered by line type.
			radioGroupLineType.check(radioGroupLineType.getChildAt(ele.lineType).getId());
			
			
		}
		// Exactly the bound element ends up with isLastSelected set, as long as element ids are
		// unique: it is set true here, and every other element in dragView.lb.Elements is cleared.
		this._element = element;
		_element.isLastSelected = true;
		for (element t : dragView.lb.Elements) {
			if(!t.id.equals(_element.id)  )
			{t.isLastSelected = false;
			}
		}
		
		// text_j is refreshed on every bind, even for the same element, because its height can
		// change outside this panel.
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		text_j.setText(decimalFormat.format(element.height));
		
		
		// Refreshes clickability on every bind, because the lock state can differ from the
		// previous element's.
		updateListener(); 
	}
 
	
	@Override
	public void updateListener() {
		// Guards calls made before any element has been bound.
		if(_element==null) return;
		// Disables every edit control while the element is locked. The value labels are not
		// included, but their dialog checks the lock again on confirm.
		if(_element.isLock==1 ){
			isprint.setClickable(false);
			jian_6.setClickable(false);
			jia_6.setClickable(false);
			final int counts2 = radioGroupLineType.getChildCount();
			for(int i=0;i<counts2;i++){
				radioGroupLineType.getChildAt(i).setClickable(false);
			}
			jia_w_line.setClickable(false);
			jian_w_line.setClickable(false);
			jia_h_line.setClickable(false);
			jian_h_line.setClickable(false);
			jia_x_line.setClickable(false);
			jian_x_line.setClickable(false);
			jia_y_line.setClickable(false);
			jian_y_line.setClickable(false);
			
			rotate0_one_line.setClickable(false);
			rotate90_one_line.setClickable(false);
			rotate180_one_line.setClickable(false);
			rotate270_one_line.setClickable(false);
		}else{
			isprint.setClickable(true);
			jian_6.setClickable(true);
			jia_6.setClickable(true);
			final int counts2 = radioGroupLineType.getChildCount();
			for(int i=0;i<counts2;i++){
				radioGroupLineType.getChildAt(i).setClickable(true);
			}
			jia_w_line.setClickable(true);
			jian_w_line.setClickable(true);
			jia_h_line.setClickable(true);
			jian_h_line.setClickable(true);
			jia_x_line.setClickable(true);
			jian_x_line.setClickable(true);
			jia_y_line.setClickable(true);
			jian_y_line.setClickable(true);
			
			rotate0_one_line.setClickable(true);
			rotate90_one_line.setClickable(true);
			rotate180_one_line.setClickable(true);
			rotate270_one_line.setClickable(true);
		}
	}
	
	
	//处理点击双击事件
	private class MyGestureDetector implements GestureDetector.OnDoubleTapListener{
		private View mView;
		/**
		 * Links a detector to the label it watches, so onDoubleTap can pick the prompt and the
		 * target label from that label's id.
		 */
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
				case R.id.text_x_line:
					showDialog(tv_x,"位置大小","请输入x位置");
					break;
				case R.id.text_y_line:
					showDialog(tv_y,"位置大小","请输入y位置");
					break;
				case R.id.text_w_line:
					showDialog(tv_width,"位置大小","请输入宽度大小");
					break;
				case R.id.text_h_line:
					showDialog(tv_height,"位置大小","请输入高度大小");
					break;
				default:
					return false;
			}

			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Forwards each event to the detector of the touched label.
		switch (v.getId()){
			case R.id.text_x_line:
				mXGestureDetector.onTouchEvent(event);
				break;
			case R.id.text_y_line:
				mYGestureDetector.onTouchEvent(event);
				break;
			case R.id.text_w_line:
				mWGestureDetector.onTouchEvent(event);
				break;
			case R.id.text_h_line:
				mHGestureDetector.onTouchEvent(event);
				break;
			default:
				return false;
		}
		// Returning true consumes the down event too; without that, later move and up events would
		// not arrive and the second tap could never be seen.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Changes the bound element by one raw unit per click. Unlike the dialog, these steps are
		// not scaled by 8 or by the element's scale.
		if(!_element.isselected) return;
		if(_element.isLock==1 ) return;
		switch (v.getId()) {
			case R.id.jia_x_line:
				_element.left = _element.left + 1;
				break;
			case R.id.jia_y_line:
				_element.top = _element.top + 1;
				break;
			case R.id.jian_x_line:
				_element.left = _element.left - 1;
				break;
			case R.id.jian_y_line:
				_element.top = _element.top - 1;
				break;

			// The width and height buttons share their cases, so each click changes both
			// dimensions by 1 and calls init.
			case R.id.jia_w_line:
			case R.id.jia_h_line:
				_element.width = _element.width + 1;
				_element.height = _element.height + 1;
				_element.init();
				break;
			case R.id.jian_w_line:
			case R.id.jian_h_line:
				_element.width = _element.width - 1;
				_element.height = _element.height - 1;
				_element.init();
				break;

			// Passes the angle in degrees to rate: 0, 90, 180 or 270.
			case R.id.rotate0_one_line:
				_element.rate(0);
				break;
			case R.id.rotate90_one_line:
				_element.rate(90);
				break;
			case R.id.rotate180_one_line:
				_element.rate(180);
				break;
			case R.id.rotate270_one_line:
				_element.rate(270);
				break;
			default:
				break;
		}
		dragView.invalidate();
		// Runs after every branch, including unknown ids, so the view is always redrawn and
		// notified once the guards pass.
		dragView.sendNoitcs(_element);
	}

	/**
	 * Opens a numeric input dialog pre-filled with textView's current text. On confirm, it writes
	 * the entered value to both the label and the matching element field.
	 */
	private void showDialog(final TextView textView,String title,String tag){
		//创建对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		View cview = View.inflate(_context,R.layout.dialog_height,null);
		builder.setView(cview);
		builder.setCancelable(true);
		final AlertDialog dialog  = builder.create();

		TextView tv_title = cview.findViewById(R.id.tv_1);
		tv_title.setText(title);

		TextView tag_t = cview.findViewById(R.id.tv_2);
		tag_t.setText(tag);

		final EditText et_height = cview.findViewById(R.id.height_et);
		// The field starts multi-line and is switched to single-line with a digit filter only
		// inside the delayed task below.
		et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_height .setSingleLine(false);
		et_height.setGravity(Gravity.TOP);
		et_height.setText(textView.getText().toString());
		// The 300 ms delay lets dialog.show(), called at the end, attach the window first;
		// showSoftInput and requestFocus need a focused view in a shown window.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				et_height.setSingleLine(true);
				et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
				InputMethodManager inputManager = (InputMethodManager)et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		},300);

		TextView btn_cancel = cview.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView btn_comfirm = cview.findViewById(R.id.sure);
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A locked or deselected element only closes the dialog, so a lock set while the
				// dialog is open still blocks the edit.
				if(!_element.isselected || _element.isLock==1) {
					dialog.dismiss();
					return;
				}
				String text = et_height.getText().toString();
				// Locale.US forces a '.' separator, so the formatted text can go back through
				// Float.parseFloat; a comma-decimal default locale would make that second parse
				// throw.
				DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

				try {
					// Rounds the entry to two decimals, e.g. "3.456" becomes "3.46".
					text = decimalFormat.format(Float.parseFloat(text));
				} catch (NumberFormatException ex) {
					return;
				}

				// Dispatches on the label passed in, not on the clicked button, to choose which
				// element field to set.
				switch (textView.getId()) {
					case R.id.text_x_line:{
						tv_x.setText(text);
						// Converts the entered value to element units by multiplying by 8 and by
						// the element's scale; with scale 1, an entry of 2.5 sets left to 20.
						_element.left = Float.parseFloat(text) * 8 * _element.scale;
					}
					break;
					case R.id.text_y_line:{
						tv_y.setText(text);
						_element.top = Float.parseFloat(text) * 8 * _element.scale;
					}
					break;
					case R.id.text_w_line: {
						tv_width.setText(text);
						_element.width = Float.parseFloat(text) * 8 * _element.scale;
					}
					break;
					case R.id.text_h_line: {
						tv_height.setText(text);
						_element.height = Float.parseFloat(text) * 8 * _element.scale;
					}
					break;
					default:
						break;
				}
				// Redraws and notifies the view before closing, matching the step buttons in
				// onClick.
				dragView.invalidate();
				dragView.sendNoitcs(_element);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
