/*
 * Edits a rectangle element on the label canvas through a panel of property widgets. bindElement
 * copies the element's print flag, fill flag, line type, stroke width and position or size into
 * the panel. Click handlers write user changes back to the shared _element, call init() where the
 * shape depends on the change, and repaint drawArea.dragView. updateListener turns every control
 * on or off according to the element's lock flag. Double-tapping one of the four coordinate fields
 * opens a numeric dialog that writes the typed value straight into the element.
 */
package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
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
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.rectelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RectAttr extends baseAttr implements OnClickListener, OnTouchListener {
	View view;
	/**
	 * Field initializers run after the baseAttr constructor returns, so this lookup depends on
	 * contentView already being set by then.
	 */
	LinearLayout ll_attrs = (LinearLayout) contentView
			.findViewById(R.id.ll_attrs);
	CheckBox isprint;
	CheckBox fillrect;
	RadioGroup radioGroupRectType;
	TextView textViewlineWidth;
	/**
	 * Plus and minus buttons for the stroke width shown in textViewlineWidth.
	 */
	private final ImageView jia_j;
	private final ImageView jian_j;

	private final RelativeLayout rotate0_one_recy;
	private final RelativeLayout rotate90_one_recy;
	private final RelativeLayout rotate180_one_recy;
	private final RelativeLayout rotate270_one_recy;

	private final ImageView jia_w_recy;
	private final ImageView jian_w_recy;
	private final ImageView jia_h_recy;
	private final ImageView jian_h_recy;

	private final ImageView jia_x_recy;
	private final ImageView jian_x_recy;
	private final ImageView jia_y_recy;
	private final ImageView jian_y_recy;

	private TextView tv_x;
	private TextView tv_y;
	private TextView tv_width;
	private TextView tv_height;

	/**
	 * One detector per coordinate field; each one only reports double taps, which open the edit
	 * dialog for that field.
	 */
	private GestureDetector mXGestureDetector;
	private GestureDetector mYGestureDetector;
	private GestureDetector mWGestureDetector;
	private GestureDetector mHGestureDetector;

	@Override
	public void bindElement(element ele) {

		// Display values are in label units; stored values are divided by scale and then by 8. For
		// example, left = 160 at scale 2 gives 160 / 2 / 8 = "10.00".
		DecimalFormat df = new DecimalFormat("0.00");
		// The checkboxes, stroke width and radio group are refreshed only when a different element
		// is bound (compared by id), so rebinding the same element keeps the panel as it is.
		if (_element == null || !_element.id.equals(ele.id)) {
			super.bindElement(ele);

			isprint.setChecked(ele.isPrinter == 1);
			rectelement rect = (rectelement) ele;

			textViewlineWidth.setText(df.format(rect.lineStrokeWidth));

			fillrect.setChecked(rect.fillRect == 1);

			// lineType is used as a child index of the radio group, so it must be between 0 and
			// the child count minus 1, or getChildAt returns null.
			radioGroupRectType.check(radioGroupRectType.getChildAt(
					rect.lineType).getId());
			Log.d("yu_", "22213");
		}
		// From here on the element is treated as the current one, whether or not it changed.
		_element = ele;

		_context.setVisibility(_context.mRectLay);

		// 多个标签应该默认都未选中
		_element.isLastSelected = true;
		// Only the bound element keeps isLastSelected; every other element in the label is
		// cleared.
		for (element el : drawArea.dragView.lb.Elements) {
			if (!el.id.equals(_element.id)) {
				el.isLastSelected = false;
			}
		}
		// 同步 坐标位置各参数
		_context.mXRecy.setText(df.format(ele.left / ele.scale / 8));
		_context.mYRecy.setText(df.format(ele.top / ele.scale / 8));
		_context.widthRecy.setText(df.format(ele.width / ele.scale / 8));
		_context.heightRecy.setText(df.format(ele.height / ele.scale / 8));
		// Refreshes clickability for the new element's lock state.
		updateListener();
	}

	public RectAttr(NewActivity context) {
		super(context, R.id.rectanger_layout, false);

		// 获取布局中的几个TextView
		_context.mXRecy = (TextView) contentView.findViewById(R.id.text_x_recy);
		_context.mYRecy = (TextView) contentView.findViewById(R.id.text_y_recy);
		_context.widthRecy = (TextView) contentView
				.findViewById(R.id.text_w_recy);
		_context.heightRecy = (TextView) contentView
				.findViewById(R.id.text_h_recy);

		Log.d("yu_", "2221");
		this.isprint = (CheckBox) contentView.findViewById(R.id.isprint);
		this.isprint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every handler first checks that the element is still selected, so a click after
				// deselection changes nothing.
				if (!_element.isselected)
					return;

				if (_element.isLock == 1)
					return;
				// Only the flag is stored; the canvas is not repainted because the drawing does
				// not change.
				_element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});
		this.fillrect = (CheckBox) contentView.findViewById(R.id.fillrect);
		this.fillrect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				rectelement rect = (rectelement) _element;
				rect.fillRect = fillrect.isChecked() ? 1 : 0;
				// init() rebuilds the shape from its fields, and invalidate repaints it, so the
				// fill change shows at once.
				rect.init();
				drawArea.dragView.invalidate();

			}
		});

		radioGroupRectType = (RadioGroup) contentView.findViewById(R.id.radio1);
		int len = radioGroupRectType.getChildCount();
		for (int i = 0; i < len; i++) {
			radioGroupRectType.getChildAt(i).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!_element.isselected)
								return;

							if (_element.isLock == 1)
								return;
							rectelement rect = (rectelement) _element;
							// 线条类型
							rect.lineType = Integer.parseInt(v.getTag()
									.toString());

							// Line type 1 draws rounded corners with a radius of 10, and every
							// other type draws square corners.
							if (rect.lineType == 1) {
								rect.rectRound = 10;// 圆角
							} else {
								rect.rectRound = 0;// 直角
							}
							rect.init();
							drawArea.dragView.invalidate();
						}
					});
		}

		textViewlineWidth = (TextView) contentView.findViewById(R.id.text_j);
		jia_j = (ImageView) contentView.findViewById(R.id.jia_j);
		jia_j.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				rectelement rect = (rectelement) _element;
				// The stroke grows by 1 with no upper limit.
				rect.lineStrokeWidth += 1;
				// The ".00" pattern drops the leading zero, so a width below 1 shows as ".50".
				// Widths of 1 and above show as usual, for example 2 shows as "2.00".
				DecimalFormat df = new DecimalFormat(".00");
				textViewlineWidth.setText(df.format(rect.lineStrokeWidth));
				rect.init();
				drawArea.dragView.invalidate();
			}
		});

		jian_j = (ImageView) contentView.findViewById(R.id.jian_j);
		jian_j.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;

				if (_element.isLock == 1)
					return;
				rectelement rect = (rectelement) _element;
				Log.d("yu_", "--");
				// The width goes down only while it is above 1, so 1.0 stays 1.0 while 1.5 becomes
				// 0.5. The next line brings any negative value already stored up to 0.
				if (rect.lineStrokeWidth > 1) {
					rect.lineStrokeWidth = rect.lineStrokeWidth - 1;
				}
				rect.lineStrokeWidth = rect.lineStrokeWidth <= 0 ? 0f
						: rect.lineStrokeWidth;
				DecimalFormat df = new DecimalFormat("0.00");
				textViewlineWidth.setText(df.format(rect.lineStrokeWidth));
				rect.init();
				drawArea.dragView.invalidate();
			}
		});
		// 旋转0 ,90,180,270 , 宽,高，x,y通过触发点击微调

		// 旋转全部 0,90,180,270
		rotate0_one_recy = (RelativeLayout) contentView
				.findViewById(R.id.rotate0_one_recy);
		rotate90_one_recy = (RelativeLayout) contentView
				.findViewById(R.id.rotate90_one_recy);
		rotate180_one_recy = (RelativeLayout) contentView
				.findViewById(R.id.rotate180_one_recy);
		rotate270_one_recy = (RelativeLayout) contentView
				.findViewById(R.id.rotate270_one_recy);

		// All rotation, size and position buttons share the onClick switch below and are told
		// apart by view id.
		rotate0_one_recy.setOnClickListener(this);

		rotate90_one_recy.setOnClickListener(this);
		rotate180_one_recy.setOnClickListener(this);
		rotate270_one_recy.setOnClickListener(this);

		// 宽高大小
		jia_w_recy = (ImageView) contentView.findViewById(R.id.jia_w_recy);
		jian_w_recy = (ImageView) contentView.findViewById(R.id.jian_w_recy);
		jia_h_recy = (ImageView) contentView.findViewById(R.id.jia_h_recy);
		jian_h_recy = (ImageView) contentView.findViewById(R.id.jian_h_recy);
		// x,y位置大小
		jia_x_recy = (ImageView) contentView.findViewById(R.id.jia_x_recy);
		jian_x_recy = (ImageView) contentView.findViewById(R.id.jian_x_recy);
		jia_y_recy = (ImageView) contentView.findViewById(R.id.jia_y_recy);
		jian_y_recy = (ImageView) contentView.findViewById(R.id.jian_y_recy);

		jia_w_recy.setOnClickListener(this);
		jian_w_recy.setOnClickListener(this);
		jia_h_recy.setOnClickListener(this);
		jian_h_recy.setOnClickListener(this);
		jia_x_recy.setOnClickListener(this);
		jian_x_recy.setOnClickListener(this);
		jia_y_recy.setOnClickListener(this);
		jian_y_recy.setOnClickListener(this);

		// 界面参数
		tv_x = (TextView) contentView.findViewById(R.id.text_x_recy);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_recy);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_recy);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_recy);

		// 双击手势检测
		MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
		// The SimpleOnGestureListener only satisfies the constructor; the double-tap listener set
		// below does the real work.
		mXGestureDetector = new GestureDetector(_context,
				new SimpleOnGestureListener());

		MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
		mYGestureDetector = new GestureDetector(_context,
				new SimpleOnGestureListener());
		MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
		mWGestureDetector = new GestureDetector(_context,
				new SimpleOnGestureListener());
		MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
		mHGestureDetector = new GestureDetector(_context,
				new SimpleOnGestureListener());

		mXGestureDetector.setOnDoubleTapListener(xGestureListener);
		mYGestureDetector.setOnDoubleTapListener(yGestureListener);
		mWGestureDetector.setOnDoubleTapListener(wGestureListener);
		mHGestureDetector.setOnDoubleTapListener(hGestureListener);

		// 设置监听器
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
		tv_height.setOnTouchListener(this);
	}

	@Override
	public void updateListener() {
		// Nothing is bound yet, so the controls keep their current state.
		if (_element == null) {
			return;
		}
		if (_element.isLock == 1) {
			// While locked, a tap on the panel shows the locked message (duration 0 is
			// Toast.LENGTH_SHORT) instead of editing anything.
			ll_attrs.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(_context, R.string.mark_locked, 0).show();
				}
			});

			isprint.setClickable(false);
			fillrect.setClickable(false);

			int len = radioGroupRectType.getChildCount();
			for (int i = 0; i < len; i++) {
				radioGroupRectType.getChildAt(i).setClickable(false);
			}

			jia_j.setClickable(false);
			jian_j.setClickable(false);

			rotate0_one_recy.setClickable(false);
			rotate90_one_recy.setClickable(false);
			rotate180_one_recy.setClickable(false);
			rotate270_one_recy.setClickable(false);

			jia_w_recy.setClickable(false);
			jian_w_recy.setClickable(false);
			jia_h_recy.setClickable(false);
			jian_h_recy.setClickable(false);

			jia_x_recy.setClickable(false);
			jian_x_recy.setClickable(false);
			jia_y_recy.setClickable(false);
			jian_y_recy.setClickable(false);

		} else {
			// Unlocking removes the message handler and makes every control clickable again.
			ll_attrs.setOnClickListener(null);

			isprint.setClickable(true);
			fillrect.setClickable(true);

			int len = radioGroupRectType.getChildCount();
			for (int i = 0; i < len; i++) {
				radioGroupRectType.getChildAt(i).setClickable(true);
			}

			jia_j.setClickable(true);
			jian_j.setClickable(true);

			rotate0_one_recy.setClickable(true);
			rotate90_one_recy.setClickable(true);
			rotate180_one_recy.setClickable(true);
			rotate270_one_recy.setClickable(true);

			jia_w_recy.setClickable(true);
			jian_w_recy.setClickable(true);
			jia_h_recy.setClickable(true);
			jian_h_recy.setClickable(true);

			jia_x_recy.setClickable(true);
			jian_x_recy.setClickable(true);
			jia_y_recy.setClickable(true);
			jian_y_recy.setClickable(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("yu_", "222221");
		// Returning true for the four fields consumes ACTION_DOWN, so the rest of the gesture also
		// arrives and the detector can recognise a double tap. Any other view returns false.
		switch (v.getId()) {
		case R.id.text_x_recy:
			mXGestureDetector.onTouchEvent(event);
			break;
		case R.id.text_y_recy:
			mYGestureDetector.onTouchEvent(event);
			break;
		case R.id.text_w_recy:
			mWGestureDetector.onTouchEvent(event);
			break;
		case R.id.text_h_recy:
			mHGestureDetector.onTouchEvent(event);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		Log.d("yu_", "2221");
		if (!_element.isselected)
			return;

		if (_element.isLock == 1)
			return;
		switch (v.getId()) {
		// Width and height change together whichever size button is pressed: both grow or shrink
		// by 1 stored unit, which is 1 / (8 * scale) in the displayed values.
		case R.id.jia_w_recy:
		case R.id.jia_h_recy:
			// 加宽高
			_element.width = _element.width + 1f;
			_element.height = _element.height + 1f;
			_element.init();
			break;
		case R.id.jian_w_recy:
		case R.id.jian_h_recy:
			// 减宽高
			_element.width = _element.width - 1f;
			_element.height = _element.height - 1f;
			_element.init();
			break;
		case R.id.rotate0_one_recy:
			// rate() takes an absolute angle in degrees: 0, 90, 180 or 270.
			_element.rate(0);
			break;
		case R.id.rotate90_one_recy:
			_element.rate(90);
			break;
		case R.id.rotate180_one_recy:
			_element.rate(180);
			break;
		case R.id.rotate270_one_recy:
			_element.rate(270);
			break;
		case R.id.jia_x_recy:
			// 加X
			_element.left = _element.left + 1f;
			break;
		case R.id.jian_x_recy:
			// 减X
			_element.left = _element.left - 1f;
			break;
		case R.id.jia_y_recy:
			// 加Y
			_element.top = _element.top + 1f;
			break;
		case R.id.jian_y_recy:
			// 减Y
			_element.top = _element.top - 1f;
			break;
		}

		// Every branch, including an unmatched id, ends with a repaint and a notice to the drag
		// view.
		drawArea.dragView.invalidate();
		// 如果移动位置之后，通知选中个数
		drawArea.dragView.sendNoitcs(_element);
	}

	/**
	 * Opens an input dialog filled with textView's current text. On confirm, the matching
	 * coordinate of _element is set from it.
	 */
	private void showDialog(final TextView textView, String str_title,
			String str_hit) {

		Builder builder = new AlertDialog.Builder(_context);
		View cView = View.inflate(_context, R.layout.dialog_height, null);
		builder.setView(cView);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();

		TextView tv_title = (TextView) cView.findViewById(R.id.tv_1);
		tv_title.setText(str_title);
		TextView tag = (TextView) cView.findViewById(R.id.tv_2);
		tag.setText(str_hit);
		final EditText et_height = (EditText) cView.findViewById(R.id.height_et);
		et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_height.setSingleLine(false);
		et_height.setGravity(Gravity.TOP);
		// The old value is shown so that the select-all below lets typing replace it.
		et_height.setText(textView.getText().toString());

		// The runnable is posted before dialog.show() at the end of this method, so it runs after
		// the dialog is on screen. It then focuses the field, selects all, limits input to the
		// characters in filter_vsize and opens the soft keyboard.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				et_height.setSingleLine(true);
				et_height.setKeyListener(DigitsKeyListener
						.getInstance(_context.getString(R.string.filter_vsize)));
				InputMethodManager inputManager = (InputMethodManager) et_height
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);

		TextView btn_cancel = (TextView) cView.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		TextView btn_comfirm = (TextView) cView.findViewById(R.id.sure);
		btn_comfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A lock set while the dialog was open is checked here; the dialog closes without
				// any change.
				if (_element.isLock == 1) {
					dialog.dismiss();
					return;
				}
				String content = et_height.getText().toString();
				// Locale.US keeps "." as the decimal separator, so the formatted text always
				// parses again below. In a locale that uses a comma, "1,50" would make parseFloat
				// fail.
				DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				String format;
				try {
					// Input that does not parse, such as an empty field, leaves the dialog open
					// and changes nothing.
					format = df.format(Float.parseFloat(content));
				} catch (NumberFormatException e) {
					return;
				}
				switch (textView.getId()) {
				case R.id.text_x_recy:
					// 设置x位置
					tv_x.setText(format);
					// This is the inverse of bindElement: the value, rounded to two decimals, is
					// multiplied by 8 and by scale. For example, "10.00" at scale 2 stores 160.
					_element.left = 8 * Float.parseFloat(format)
							* _element.scale;
					break;
				case R.id.text_y_recy:
					// 设置y位置
					tv_y.setText(format);
					_element.top = 8 * Float.parseFloat(format) * _element.scale;
					break;
				case R.id.text_w_recy:
					// 设置width位置
					tv_width.setText(format);
					_element.width = 8 * Float.parseFloat(format)
							* _element.scale;
					break;
				case R.id.text_h_recy:
					// 设置height位置
					tv_height.setText(format);
					_element.height = 8 * Float.parseFloat(format)
							* _element.scale;
					break;
				}

				drawArea.dragView.invalidate();
				// 如果移动位置之后，通知选中个数
				drawArea.dragView.sendNoitcs(_element);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// 双击操作
	private class MyGestureDetector implements OnDoubleTapListener {

		private View mView;

		MyGestureDetector(View parent) {
			mView = parent;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Single taps are not handled; the field's own touch listener still consumes them.
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Returning true tells the detector the double tap was used; a view whose id is not
			// one of the four returns false and opens nothing.
			switch (mView.getId()) {
			case R.id.text_x_recy:
				showDialog(tv_x, "位置大小", "请输入x位置");
				return true;
			case R.id.text_y_recy:
				showDialog(tv_y, "位置大小", "请输入y位置");
				return true;
			case R.id.text_w_recy:
				showDialog(tv_width, "位置大小", "请输入宽度大小");
				return true;
			case R.id.text_h_recy:
				showDialog(tv_height, "位置大小", "请输入高度大小");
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
}
