/*
 * Shows a progress bar with a white text label, inflated from view_progress. The constructor reads
 * max, progress and text from the ProgressStateView XML attributes, and the setters change them
 * afterwards.
 */
package com.elvero.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;

/**
 * 
 * [进度条，进度条上文字颜色为白色]
 * 
 */

public class ProgressStateView extends RelativeLayout {

	private TextView mTvPro;
	private ProgressBar mProgressBar;

	public ProgressStateView(Context context) {
		this(context, null);
	}

	public ProgressStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(getContext(), R.layout.view_progress, this);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressStateView);
		// styleable indices: 0 = max, 1 = progress, 2 = text
		String twPro = a.getString(2);
		// Without the XML attributes, max defaults to 100, progress to 0, and the text is null.
		int max = a.getInteger(0, 100);
		int progress = a.getInteger(1, 0);
		// All values are read before recycle, because the TypedArray must not be used after it.
		a.recycle();

		mTvPro = (TextView) findViewById(R.id.pro);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_psv);

		mProgressBar.setMax(max);
		mProgressBar.setProgress(progress);
		mTvPro.setText(twPro);
		mTvPro.setTextColor(Color.WHITE);
	}

	public void setTvPro(String pro) {
		mTvPro.setText(pro);
		mTvPro.setTextColor(Color.WHITE);
	}

	public void setMax(int max) {
		mProgressBar.setMax(max);
	}

	public void setProgress(int progress) {
		mProgressBar.setProgress(progress);
	}
}
