/*
 * Draws a grid of evenly spaced lines into a bitmap sized to the element's box, then places it on
 * the preview canvas, rotating it when rate is nonzero. rowcount sets the number of columns across
 * the width, and cellcount sets the rows down the height.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.text.TextPaint;

import com.elvero.app.annotation.LabelAnnotation;
import com.elvero.app.uitls.Dimension;

public class TableTypeEntity extends BaseTypeEntity {
	@LabelAnnotation(name = "strokeWidth",type = "Float")
	public float strokeWidth = 0.5f;
	@LabelAnnotation(name = "cellcount",type = "Integer")
	public int cellcount;
	@LabelAnnotation(name = "rowcount",type = "Integer")
	public int rowcount;

	@Override
	public void drawLabel(Canvas canvas, String invoiceno) {
	}
	
	@Override
	public void drawPreView(Canvas canvas, String content) {
		// Both counts divide the available space in getTable, so a zero count draws nothing.
		if (this.cellcount == 0 || this.rowcount == 0) {
			return;
		}
		TextPaint paint = new TextPaint();
		int tempWidth = Dimension.mm2px_PHONE(this.tempWidth);
		int tempHeight= Dimension.mm2px_PHONE(this.tempHeight);
		int RectLabelLeft=Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop=Dimension.mm2px_PHONE(this.RectLabelTop);
		paint.setAntiAlias(true);
		int linew = Dimension.mm2px_PHONE(this.strokeWidth);
		Bitmap bitmap = getTable(tempWidth, tempHeight,linew);
		if (this.rate != 0) {
			bitmap=this.setRotate(this.rate, bitmap);
		}
		canvas.drawBitmap(bitmap, RectLabelLeft,RectLabelTop, paint);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	public Bitmap getTable(int w, int h,int strockwidth) {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strockwidth);

		Bitmap bitmaptable = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmaptable);

		float x = 0;
		float y = 0;

		// Space left after all lines is split evenly: for w 100, stroke 2 and rowcount 4, each
		// column is 22.5 px and lines sit at x 1, 25.5, 50, 74.5 and 99; the half-stroke offset
		// keeps the outer lines inside the bitmap.
		float predxh = ((float) (h - strockwidth * (cellcount + 1)) / cellcount);
		float predxw = ((float) (w - strockwidth * (rowcount + 1)) / rowcount);

		for (int i = 0; i <= rowcount; i++) {
			x = i * (predxw + strockwidth) + strockwidth / 2f;
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (int i = 0; i <= cellcount; i++) {
			y = i * (predxh + strockwidth) + strockwidth / 2f;
			canvas.drawLine(0, y, w, y, paint);
		}
		return bitmaptable;
	}

}
