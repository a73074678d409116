/*
 * Builds a row-or-column setting control by inflating line_set_view and labelling it by the type
 * passed at construction. It shows a count with plus and minus images. Clicks on those images
 * change the internal count and report a +1 or -1 step to an optional OnNumberChangedListener.
 * setIndex and setCurrentNum update the labels from outside.
 */
package com.elvero.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;

public class LineSetView extends RelativeLayout implements View.OnClickListener {

	public static final int TYPE_ROW = 1;
	public static final int TYPE_COLUM = 2;

	private TextView tv_index;
	private TextView tv_number;
	private ImageView iv_jia;
	private ImageView iv_jian;
	private String index;
	private TextView tv_row_colum;
	private TextView tv_h_w;
	/**
	 * Starts at 1; a minus click never takes it below 1.
	 */
	private int currentNum = 1;
	private int rowOrColum = TYPE_ROW;

	public LineSetView(Context context, int type) {
		this(context, null, type);
	}

	public LineSetView(Context context, AttributeSet attrs, int type) {
		this(context, attrs, 0, type);

	}

	public LineSetView(Context context, AttributeSet attrs, int defStyle,
			int type) {
		super(context, attrs, defStyle);
		rowOrColum = type;

		View view = LayoutInflater.from(context).inflate(
				R.layout.line_set_view, this, true);
		tv_index = (TextView) view.findViewById(R.id.tv_index);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
		iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
		tv_row_colum = (TextView) view.findViewById(R.id.tv_row_colum);
		tv_h_w = (TextView) view.findViewById(R.id.tv_h_w);

		if (rowOrColum == TYPE_ROW) {
			tv_row_colum.setText(context.getString(R.string.row));
			tv_h_w.setText(context.getString(R.string.height));
		} else {
			tv_row_colum.setText(context.getString(R.string.colum));
			tv_h_w.setText(context.getString(R.string.width));
		}
		if (!TextUtils.isEmpty(index)) {
			tv_index.setText(index);
		}
		tv_number.setText(String.valueOf(currentNum));

		iv_jia.setOnClickListener(this);
		iv_jian.setOnClickListener(this);
	}

	private OnNumberChangedListener mListener;

	public void setOnNumberChangedListener(OnNumberChangedListener listener) {
		this.mListener = listener;
	}

	public interface OnNumberChangedListener {
		public void crease(int creaseNum);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks change nothing, not even currentNum.
		if (mListener != null) {
			switch (v.getId()) {
			case R.id.iv_jia:
				currentNum++;
				mListener.crease(1);

				break;

			case R.id.iv_jian:
				// Example: at 1 the count stays 1, yet the listener below still receives -1, so a
				// listener keeping its own total is not held at 1.
				currentNum = currentNum - 1 > 0 ? currentNum - 1 : currentNum;
				mListener.crease(-1);
				break;

			default:
				break;
			}
		}

	}

	public void setIndex(String index) {
		this.index = index;
		tv_index.setText(index);
	}

	/**
	 * Parses the last value passed to setIndex; Integer.parseInt throws NumberFormatException when
	 * that value is null or not a whole number.
	 */
	public int getIndex() {
		return Integer.parseInt(index);
	}

	/**
	 * Changes only the displayed number; the currentNum field that clicks change is left as it
	 * was.
	 */
	public void setCurrentNum(int currentNum) {
		tv_number.setText(String.valueOf(currentNum));
	}

}
