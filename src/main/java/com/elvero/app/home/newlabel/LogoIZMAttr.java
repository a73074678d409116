/*
 * Drives the attribute panel for one logo element on the label editor: it shows the element's
 * position, size, print and scale flags and image path, and writes user edits back to the element.
 * bindElement loads an element and then calls updateListener, which makes the edit controls
 * clickable or not by the element's lock flag. Rotation and plus/minus buttons go through onClick,
 * while touches on the four value fields are routed by onTouch to per-field gesture detectors
 * whose double tap opens showDialog for typed input. Each edit ends by redrawing dragView and
 * passing the element to its sendNoitcs.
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
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.logoelement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Handles clicks on the rotation and step buttons and touches on the value fields; _element,
 * dragView, contentView and _context are inherited, not declared here.
 */
public class LogoIZMAttr extends baseIZMAttr implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * The checkboxes mirror the element's isscale and isPrinter flags, where 1 means checked and 0
	 * unchecked.
	 */
	CheckBox isscale;
	CheckBox isprint;
	/**
	 * These fields show values in display units: the element's value divided by its scale and then
	 * by 8.
	 */
	TextView mXLogo;
	TextView mYLogo;
	TextView widthLogo;
	TextView heightLogo;
	TextView imagePath;
	private final RelativeLayout rotate0_one_logo;
	private final RelativeLayout rotate90_one_logo;
	private final RelativeLayout rotate180_one_logo;
	private final RelativeLayout rotate270_one_logo;
	private final ImageView jia_w_logo;
	private final ImageView jian_w_logo;
	private final ImageView jia_h_logo;
	private final ImageView jian_h_logo;
	private final ImageView jia_x_logo;
	private final ImageView jian_x_logo;
	private final ImageView jia_y_logo;
	private final ImageView jian_y_logo;
	/**
	 * These resolve the same ids in the same contentView as mXLogo, mYLogo, widthLogo and
	 * heightLogo, so they are the same views; the touch and dialog code uses these names.
	 */
	private TextView tv_x;
	private TextView tv_y;
	private TextView tv_width;
	private TextView tv_height;
	/**
	 * Each value field gets its own detector, so double taps on different fields are recognised
	 * separately.
	 */
	private GestureDetector mXGestureDetector;
	private GestureDetector mYGestureDetector;
	private GestureDetector mWGestureDetector;
	private GestureDetector mHGestureDetector;

	/**
	 * Binds e to the panel, marks it as the last selected element of the label and refreshes the
	 * displayed numbers and control states.
	 */
	public void bindElement(element e) {
		// Checkboxes and the path are reloaded only when no element was bound yet or a different
		// id is bound; rebinding the same element keeps their current state.
		if (_element == null || !_element.id.equals(e.id)) {
			isprint.setChecked(e.isPrinter == 1 ? true : false);
			// e must be a logoelement here, or the cast throws ClassCastException.
			isscale.setChecked(((logoelement) e).isscale == 1 ? true : false);
			imagePath.setText(((logoelement) e).imageUrlString);
		}
		_element = e;
		_element.isLastSelected = true;
		// Every other element in dragView.lb.Elements with a different id has its last-selected
		// flag cleared, leaving the bound one set.
		for (element item : dragView.lb.Elements) {
			if (!item.id.equals(_element.id))
				item.isLastSelected = false;
		}
		// Example: left 160 at scale 2 shows 160 / 2 / 8 = 10.00; showDialog reverses this with
		// value * 8 * scale.
		DecimalFormat df = new DecimalFormat("0.00");
		mXLogo.setText(df.format(e.left / e.scale / 8));
		mYLogo.setText(df.format(e.top / e.scale / 8));
		widthLogo.setText(df.format(e.width / e.scale / 8));
		heightLogo.setText(df.format(e.height / e.scale / 8));
		updateListener();
	}

	public LogoIZMAttr(NewIZMActivity context) {
		super(context, "LOGO", R.layout.logo_layout, false);
		LinearLayout ll_data_content = (LinearLayout) contentView.findViewById(R.id.ll_data_content);
		LinearLayout ll_dataformat = (LinearLayout) contentView.findViewById(R.id.ll_data_format);
		ImageView img_data_content = (ImageView) contentView.findViewById(R.id.imageView15);
		ImageView img_dataformat = (ImageView) contentView.findViewById(R.id.imageView151);

		contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_context._viewClick.hideAttributes();
			}
		});
		// Each tab button shows its own section, hides the other and swaps both tab icons to mark
		// the active tab.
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

		mXLogo = (TextView) contentView.findViewById(R.id.text_x_logo);
		mYLogo = (TextView) contentView.findViewById(R.id.text_y_logo);
		widthLogo = (TextView) contentView.findViewById(R.id.text_w_logo);
		heightLogo = (TextView) contentView.findViewById(R.id.text_h_logo);

		isscale = (CheckBox) contentView.findViewById(R.id.isscale);
		isscale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes reach the element only when it is selected and unlocked; otherwise the
				// checkbox toggles on screen but the element keeps its flag.
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				((logoelement) _element).isscale = isscale.isChecked() ? 1 : 0;
				// Only the scale flag triggers a redraw; the print flag handler below does not
				// invalidate.
				dragView.invalidate();
			}
		});
		imagePath = (TextView) contentView.findViewById(R.id.tv_now);

		isprint = (CheckBox) contentView.findViewById(R.id.isprint);
		isprint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				_element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});

		rotate0_one_logo = (RelativeLayout) contentView
				.findViewById(R.id.rotate0_one_logo);
		rotate90_one_logo = (RelativeLayout) contentView
				.findViewById(R.id.rotate90_one_logo);
		rotate180_one_logo = (RelativeLayout) contentView
				.findViewById(R.id.rotate180_one_logo);
		rotate270_one_logo = (RelativeLayout) contentView
				.findViewById(R.id.rotate270_one_logo);
		// Rotation buttons and all step buttons share this class's onClick, which tells them apart
		// by view id.
		rotate0_one_logo.setOnClickListener(this);
		rotate90_one_logo.setOnClickListener(this);
		rotate180_one_logo.setOnClickListener(this);
		rotate270_one_logo.setOnClickListener(this);

		jia_w_logo = (ImageView) contentView.findViewById(R.id.jia_w_logo);
		jian_w_logo = (ImageView) contentView.findViewById(R.id.jian_w_logo);

		jia_h_logo = (ImageView) contentView.findViewById(R.id.jia_h_logo);
		jian_h_logo = (ImageView) contentView.findViewById(R.id.jian_h_logo);

		jia_x_logo = (ImageView) contentView.findViewById(R.id.jia_x_logo);
		jian_x_logo = (ImageView) contentView.findViewById(R.id.jian_x_logo);

		jia_y_logo = (ImageView) contentView.findViewById(R.id.jia_y_logo);
		jian_y_logo = (ImageView) contentView.findViewById(R.id.jian_y_logo);

		jia_w_logo.setOnClickListener(this);
		jian_w_logo.setOnClickListener(this);

		jia_h_logo.setOnClickListener(this);
		jian_h_logo.setOnClickListener(this);

		jia_x_logo.setOnClickListener(this);
		jian_x_logo.setOnClickListener(this);

		jia_y_logo.setOnClickListener(this);
		jian_y_logo.setOnClickListener(this);

		tv_x = (TextView) contentView.findViewById(R.id.text_x_logo);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_logo);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_logo);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_logo);
		// Each MyGestureDetector is tied to one field so its double tap knows which dialog to
		// open; the SimpleOnGestureListener given to each GestureDetector does nothing, and
		// setOnDoubleTapListener below supplies the double-tap handling.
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
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
		tv_height.setOnTouchListener(this);

	}

	@Override
	public void updateListener() {
		if (_element == null)
			return;
		if (_element.isLock == 1) {
			isscale.setClickable(false);
			isprint.setClickable(false);
			rotate0_one_logo.setClickable(false);
			rotate90_one_logo.setClickable(false);
			rotate180_one_logo.setClickable(false);
			rotate270_one_logo.setClickable(false);
			jia_w_logo.setClickable(false);
			jian_w_logo.setClickable(false);
			jia_h_logo.setClickable(false);
			jian_h_logo.setClickable(false);
			jia_x_logo.setClickable(false);
			jian_x_logo.setClickable(false);
			jia_y_logo.setClickable(false);
			jian_y_logo.setClickable(false);
		} else {
			isscale.setClickable(true);
			isprint.setClickable(true);
			rotate0_one_logo.setClickable(true);
			rotate90_one_logo.setClickable(true);
			rotate180_one_logo.setClickable(true);
			rotate270_one_logo.setClickable(true);
			jia_w_logo.setClickable(true);
			jian_w_logo.setClickable(true);
			jia_h_logo.setClickable(true);
			jian_h_logo.setClickable(true);
			jia_x_logo.setClickable(true);
			jian_x_logo.setClickable(true);
			jia_y_logo.setClickable(true);
			jian_y_logo.setClickable(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.text_x_logo:
			mXGestureDetector.onTouchEvent(event);
			return true;
		case R.id.text_y_logo:
			mYGestureDetector.onTouchEvent(event);
			return true;
		case R.id.text_w_logo:
			mWGestureDetector.onTouchEvent(event);
			return true;
		case R.id.text_h_logo:
			mHGestureDetector.onTouchEvent(event);
			return true;

		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		if (!_element.isselected)
			return;
		if (_element.isLock == 1)
			return;
		switch (v.getId()) {
		case R.id.rotate270_one_logo:
			_element.rate(270);
			break;
		case R.id.rotate180_one_logo:
			_element.rate(180);
			break;
		case R.id.rotate90_one_logo:
			_element.rate(90);
			break;
		case R.id.rotate0_one_logo:
			_element.rate(0);
			break;

		// Width and height buttons both change width and height together by one element unit; in
		// display units one step is 1 / scale / 8, e.g. 0.0625 at scale 2.
		case R.id.jia_w_logo:
		case R.id.jia_h_logo:
			_element.width += 1;
			_element.height += 1;
			break;
		case R.id.jian_w_logo:
		case R.id.jian_h_logo:
			_element.width -= 1;
			_element.height -= 1;
			break;
		// Position steps move the element by one element unit on its axis.
		case R.id.jia_x_logo:
			_element.left += 1;
			break;
		case R.id.jian_x_logo:
			_element.left -= 1;
			break;
		case R.id.jia_y_logo:
			_element.top += 1;
			break;
		case R.id.jian_y_logo:
			_element.top -= 1;
			break;
		}
		// Every accepted click, including rotation, redraws the view and hands the changed element
		// to dragView.sendNoitcs.
		dragView.invalidate();
		dragView.sendNoitcs(_element);
	}
	/**
	 * Turns a double tap on its field into the matching input dialog; the single-tap and
	 * double-tap-event callbacks return false and claim nothing.
	 */
	private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
		private View mView;
		MyGestureDetector(View v) {mView = v;}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Views other than the four value fields return false, so the double tap is not
			// consumed.
			switch (mView.getId()) {
				case R.id.text_w_logo:
					showDialog(tv_width, "位置大小", "请输入宽度大小");
					return true;
				case R.id.text_h_logo:
					showDialog(tv_height, "位置大小", "请输入高度大小");
					return true;
				case R.id.text_x_logo:
					showDialog(tv_x, "位置大小", "请输入x位置");
					return true;
				case R.id.text_y_logo:
					showDialog(tv_y, "位置大小", "请输入y位置");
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
	 * Opens an input dialog prefilled from textView; on confirm the entry is rounded to two
	 * decimals, shown in the field, converted back to element units and stored, with textView's id
	 * choosing which element value changes.
	 */
	private void showDialog(TextView textView, String title1, String title2) {
		AlertDialog.Builder mamaYueFormatDialog = new AlertDialog.Builder(_context);
		View view = View.inflate(_context, R.layout.dialog_height, null);
		mamaYueFormatDialog.setView(view);
		mamaYueFormatDialog.setCancelable(true);
		final AlertDialog dialog = mamaYueFormatDialog.create();

		TextView tv_title1 = view.findViewById(R.id.tv_1);
		tv_title1.setText(title1);
		TextView tv_title2 = view.findViewById(R.id.tv_2);
		tv_title2.setText(title2);

		final EditText et_height = view.findViewById(R.id.height_et);
		// The field starts multi-line and becomes single-line with a digit filter only in the
		// delayed task below.
		et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_height.setSingleLine(false);
		et_height.setGravity(Gravity.TOP);
		et_height.setText(textView.getText().toString());

		// The posted task runs at least 300 ms later on the calling thread's looper, after
		// dialog.show() at the end has returned, so the field sits in a shown window when it takes
		// focus and the keyboard is requested.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();

				et_height.setSingleLine(true);
				// The allowed characters come from the filter_vsize string resource.
				et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
				InputMethodManager inputManager = (InputMethodManager) (et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);

		TextView btn_cancel = view.findViewById(R.id.cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		TextView btn_comfirm = view.findViewById(R.id.sure);
		btn_comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A locked element closes the dialog without changing anything.
				if (_element.isLock == 1) {
					dialog.dismiss();
					return;
				}
				String txt = et_height.getText().toString();
				DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
				// The text must parse as a float; Float.parseFloat throws NumberFormatException on
				// empty text, and such input is rejected. The value is rounded to two decimals, and
				// the stored value comes from that rounded text, so it matches what the field shows.
				String dateNum;
				try {
					dateNum = decimalFormat.format(Float.parseFloat(txt));
				} catch (NumberFormatException ex) {
					return;
				}

				// Example: entering 2.5 gives "2.50"; at scale 2 a y entry stores top = 2.5 * 8 *
				// 2 = 40.
				switch (textView.getId()) {
					case R.id.text_x_logo:
						tv_x.setText(dateNum);
						_element.left = Float.parseFloat(dateNum) * 8 * _element.scale;
						break;
					case R.id.text_y_logo:
						tv_y.setText(dateNum);
						_element.top = Float.parseFloat(dateNum) * 8 * _element.scale;
						break;
					case R.id.text_w_logo:
					// Width and height entries both set width and height to the same value and
					// update both fields.
					case R.id.text_h_logo:
						tv_width.setText(dateNum);
						_element.width = Float.parseFloat(dateNum) * 8 * _element.scale;
						tv_height.setText(dateNum);
						_element.height = Float.parseFloat(dateNum) * 8 * _element.scale;
						break;
				}
				// Unparsable text leaves the dialog open; it closes only here, after the element
				// is updated and redrawn.
				dragView.invalidate();
				dragView.sendNoitcs(_element);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
