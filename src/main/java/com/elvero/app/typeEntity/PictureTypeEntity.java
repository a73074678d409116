/*
 * Draws a Base64-encoded image from _content into the element's box on a preview canvas, rotating
 * it first when rate is nonzero and scaling it to fill the box.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import com.elvero.app.annotation.LabelAnnotation;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.Dimension;

public class PictureTypeEntity extends BaseTypeEntity {
	@LabelAnnotation(name = "imageUrlString",type = "String")
	public String imageUrlString;
	@Override
	public void drawLabel(Canvas canvas, String invoiceno) {
		
	}

	

	@Override
	public void drawPreView(Canvas canvas, String str) {
		if (this._content == null) {
			return;
		}
		Paint paint = new Paint();
		byte[] bitmapArray;
		Bitmap bitmap1;
		// Decodes the Base64 text to bytes and those bytes to a bitmap.
		bitmapArray = Base64.decode(this._content, Base64.DEFAULT);
		bitmap1 = BitmapFactory.decodeByteArray(bitmapArray, 0,
				bitmapArray.length);
		if (this.rate != 0) {
			bitmap1 = this.setRotate(this.rate, bitmap1);
		}
		BitmapUtils.saveBitmap(bitmap1, "/111111.png");
		
		int tempWidth = Dimension.mm2px_PHONE(this.tempWidth);
		int tempHeight= Dimension.mm2px_PHONE(this.tempHeight);
		// The destination box trades width for height at 90 and 270 so that a quarter-turned image
		// keeps its proportions.
		if (90 == this.rate || 270 == this.rate) {
			// 交换宽高
			tempWidth ^= tempHeight;
			tempHeight ^= tempWidth;
			tempWidth ^= tempHeight;
		}
		int RectLabelLeft=Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop=Dimension.mm2px_PHONE(this.RectLabelTop);
		// The whole source bitmap is scaled into the box, so its pixel size need not match.
		canvas.drawBitmap(bitmap1, new Rect(0, 0, bitmap1.getWidth(),
				bitmap1.getHeight()), new Rect(RectLabelLeft, RectLabelTop, RectLabelLeft + tempWidth, RectLabelTop + tempHeight), paint);

		if (!bitmap1.isRecycled()) {
			bitmap1.recycle();

		}
	}

}
