/*
 * Makes the image draggable. The image is drawn through a matrix, a touch-down records that matrix
 * and the start point, and each move applies the offset from the start point to the recorded
 * matrix.
 */
package com.elvero.app.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyView extends ImageView {
	PointF mStartPoin;

	Matrix currentMatrix, matrix;

	public MyView(Context context) {
		super(context);
		init();
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The image matrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);

		mStartPoin = new PointF();
		currentMatrix = new Matrix();
		matrix = new Matrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx, dy;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mStartPoin.set(event.getX(), event.getY());
			currentMatrix.set(getImageMatrix());
			break;

		case MotionEvent.ACTION_MOVE:
			dx = event.getX() - mStartPoin.x;
			dy = event.getY() - mStartPoin.y;
			// Starting from the recorded matrix keeps offsets from adding up: a down at (10,10)
			// and a move to (30,25) translate by (20,15).
			matrix.set(currentMatrix);
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
			break;
		}
		return true;
	}
}
