/*
 * Draws a straight horizontal line for previews. The bitmap is tempWidth long and lineStrokeWidth
 * thick, is rotated by rate and is placed at the rect's top-left corner. FrameTypeEntity reuses
 * the shape fields.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.elvero.app.annotation.LabelAnnotation;
import com.elvero.app.uitls.Dimension;

/**
 * @ClassName: LineTypeEntity
 * @Description: 直线类
 */
public class LineTypeEntity extends BaseTypeEntity {
	// 矩形线类型,粗细
	@LabelAnnotation(name = "lineType", type = "Integer")
	public int lineType;// 矩形(0)、圆角矩形(1)、椭圆(2)、圆形(3)

	@LabelAnnotation(name = "fillRect", type = "Integer")
	public int fillRect;// 边框 或 实心 0-边框 1-实心

	@LabelAnnotation(name = "lineStrokeWidth", type = "Float")
	public float lineStrokeWidth = (float) 0.5;// 线宽
	
	@LabelAnnotation(name = "rectRound", type = "Float")
	public float rectRound;//圆角半径

	@Override
	public void drawPreView(Canvas canvas, String BASECONTENT) {// 用于查看预览图
		int width = Dimension.mm2px_PHONE(tempWidth);// 线的长度
		// The bitmap and the stroke share this height, so the line fills it edge to edge; a zero
		// width or height makes createBitmap throw.
		int height = Dimension.mm2px_PHONE(lineStrokeWidth);// 线的线宽
		int RectLabelLeft = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop = Dimension.mm2px_PHONE(this.RectLabelTop);
		Bitmap line = getLine(width, height);
		if (rate != 0f) {
			line = setRotate(rate, line);
		}
		canvas.drawBitmap(line, RectLabelLeft, RectLabelTop, new Paint());
		// The bitmap is only temporary and is freed once drawn.
		if (!line.isRecycled()) {
			line.recycle();
		}
	}

	@Override
	public void drawLabel(Canvas canvas, String BASECONTENT) {
	}

	public Bitmap getLine(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		TextPaint paint_text = new TextPaint();

		paint_text.setStrokeWidth(height);// 线宽
		paint_text.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);

		// Drawn along the vertical middle: with a height of 4 the line runs at y=2.
		canvas.drawLine(0, height / 2, width, height / 2, paint_text);
		return bitmap;
	}

}
