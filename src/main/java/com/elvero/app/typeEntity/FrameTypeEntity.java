package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.elvero.app.uitls.Dimension;

/** 框
*/
public class FrameTypeEntity extends LineTypeEntity{

	@Override
	public void drawPreView(Canvas canvas, String BASECONTENT) {
		Log.d("yu_", "22215");
		// Sizes and position are in millimetres and are converted to phone pixels before drawing.
		int tempWidth = Dimension.mm2px_PHONE(this.tempWidth);// 框的宽度
		int tempHeight = Dimension.mm2px_PHONE(this.tempHeight);// 框的高度
		int RectLabelLeft = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop = Dimension.mm2px_PHONE(this.RectLabelTop);

		int lineStrokeWidth = Dimension.mm2px_PHONE(this.lineStrokeWidth);// 线宽

		// The bitmap is the frame size and is drawn with its top-left corner at RectLeft and
		// RectTop. After rotation the bitmap grows but keeps that same corner.
		Bitmap frame2 = getFrame(tempWidth, tempHeight, lineStrokeWidth);

		if (rate != 0f) {
			frame2 = setRotate(rate, frame2);
		}

		canvas.drawBitmap(frame2, RectLabelLeft, RectLabelTop, new Paint());

		// The bitmap is used only for this draw, so it is freed right away.
		if (!frame2.isRecycled()) {
			frame2.recycle();
		}
	}

	/**
	 * 组装框
	 * @param tempWidth 框的宽度
	 * @param tempHeight 框的高度
	 * @param lineStrokeWidth 线宽
	 * @return 绘有框的位图
	 */
	public Bitmap getFrame(int tempWidth, int tempHeight, int lineStrokeWidth) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);// 去锯齿

		paint.setStrokeWidth(lineStrokeWidth);// 线宽
		// fillRect 0 draws an outline, and any other value fills.
		paint.setStyle(fillRect == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		// 设置填充或描边
		Bitmap bitmap = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Inset by half the stroke so the outline stays inside the bitmap. A 4 px stroke on 100x50
		// gives 2,2,98,48, while a 3 px stroke insets only 1.
		RectF rectF = new RectF(0 + lineStrokeWidth / 2, 0 + lineStrokeWidth / 2, tempWidth - lineStrokeWidth / 2,
				tempHeight - lineStrokeWidth / 2);

		// A lineType outside 0..3 leaves the bitmap transparent.
		if (lineType == 0) {
			canvas.drawRect(rectF, paint);
		}
		Log.d("yu_", "222122");
		if (lineType == 1) {
			canvas.drawRoundRect(rectF, rectRound, rectRound, paint);// 第二个参数是x半径，第三个参数是y半径
		}
		if (lineType == 2) {
			canvas.drawOval(rectF, paint);
		}

		if (lineType == 3) {
			// The circle uses the shorter side, less the stroke for an outline, as its diameter and is centred in the bitmap.
			float r = (tempWidth > tempHeight ? tempHeight : tempWidth) - (fillRect == 0 ? lineStrokeWidth : 0);
			canvas.drawCircle(tempWidth / 2.0F, tempHeight / 2.0F, r / 2, paint);
		}

		return bitmap;

	}
}
