/*
 * Renders a QR, Data Matrix or PDF417 element as a bitmap fitted to its box. The constructor only
 * sets fields and saved defaults, so init must run before rate, which rotates sourceImage into
 * img2d; draw shows nothing while img2d is null. zoom resizes the box without calling init, so
 * draw stretches the existing bitmap to the new size.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.elvero.app.attributes.Barcode2dAttriutes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.b2d;

/**
 * 二维码类 
 *
 */
public class barcode2delement extends element {

	private static final long serialVersionUID = -4408832763855531282L;
	Bitmap img2d = null;
	Bitmap sourceImage = null;
	/**
	 * Separate reference to the drag view, because the superclass is given null; zoom passes it on
	 * to the other selected elements.
	 */
	DragIZMView dragView;

	public barcode2delement(Context context, String content, float x, float y,
			float width, float height, DragIZMView dragView) {
		super(context, null);
		this.dragView = dragView;
		_context = context;
		Title = "二维码属性";
		type = 3;
		_content = content;

		left = x;
		top = y;
		this.width = width;
		this.height = height;
		BaseAttributes attributes = DetaultLabelInfo.load(_context,"attrs_barcode2d");
		if(attributes!=null){
			encoding = ((Barcode2dAttriutes)attributes).encode;
			blankSpace = ((Barcode2dAttriutes)attributes).blankSpace;
			errorCorrectionLevel = ((Barcode2dAttriutes)attributes).errorCorrectionLevel;
		}
	}

	@Override
	public void init() {
		BarcodeFormat barcodetype;
		// Type 1 is Data Matrix, 2 is PDF417 and any other value is QR; below, error level 0 is L,
		// 1 is M, 2 is H and any other value is Q.
		switch (barcodeType) {
		case 1:
			barcodetype = BarcodeFormat.DATA_MATRIX;
			break;
		case 2:
			barcodetype = BarcodeFormat.PDF_417;
			break;
		default:
			barcodetype = BarcodeFormat.QR_CODE;
			break;
		}
		String encode = "utf-8";
		switch (encoding) {
		case 2:
			encode = "gbk";
			break;
		case 3:
			encode = "iso-8859-1";
			break;
		}
		ErrorCorrectionLevel errLevel = ErrorCorrectionLevel.H;
		switch (errorCorrectionLevel) {
		case 0:
			errLevel = ErrorCorrectionLevel.L;
			break;
		case 1:
			errLevel = ErrorCorrectionLevel.M;
			break;
		case 2:
			errLevel = ErrorCorrectionLevel.H;
			break;
		default:
			errLevel = ErrorCorrectionLevel.Q;
			break;
		}
		// At 90 or 270 degrees the stored sizes are already swapped; the code is made unrotated
		// and rate turns it afterwards.
		boolean turned = rate == 90 || rate == 270;
		Bitmap image = b2d.create2DImage(_content, (int) (turned ? height : width),
				(int) (turned ? width : height), barcodetype, encode, blankSpace, errLevel);
		// If the encoder returns null, the previous bitmaps stay in place.
		if( image == null ){
			return;
		}
		sourceImage = image;
		rate(rate);
	}

	@Override
	public void rate(int rate) {
		Matrix matrix = new Matrix();
		// sourceImage must already have been set by init.
		matrix.setRotate(rate, sourceImage.getWidth() / 2,
				sourceImage.getHeight() / 2);
		img2d = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(),
				sourceImage.getHeight(), matrix, true);
		// A turn of 90 or 270 degrees swaps the box about its centre, as the 1D code's does.
		if (Math.abs(rate - this.rate) % 180 == 90) {
			// A 200 by 100 box at (0,0) becomes 100 by 200 at (50,-50), keeping the centre at
			// (100,50); a difference of 180 leaves the box as it is.
			float t = width;
			left += (width - height) / 2;
			top += (height - width) / 2;
			width = height;
			height = t;
		}
		this.rate = rate;
		rateOtherSelected(rate);
	}

	@Override
	public void zoom(float left, float top, float width, float height) {
		super.zoom(left, top, width, height);
		// Both sides grow by the horizontal delta. Each side has a floor of 50, and coming within
		// 10 of the view's right or bottom edge undoes both changes and skips the other selected
		// elements.
		switch (rate) {
		default:
			this.width += left;
			this.height += left;
			if (this.width <= 50f) {
				this.width = 50f;
			} else if (this.left + this.width + 10 >= width) {
				this.width -= left;
				this.height -= left;
				return;
			}
			if (this.height <= 50f) {
				this.height = 50f;
			} else if (this.top + this.height + 10 >= height) {
				this.width -= left;
				this.height -= left;
				return;
			}
			break;
		}
		zoomOtherSelected(left, top,dragView);
	}

	@Override
	public void draw(Canvas canvas) {
		if(img2d==null){
			return;
		}
		super.draw(canvas);
		Rect sr = new Rect(0, 0, img2d.getWidth(), img2d.getHeight());
		canvas.drawBitmap(img2d, sr, new RectF(left, top, left + width, top
				+ height), null);
		if (isselected && isLock == 0) {
			// One handle is drawn at the bottom-right corner, sized by puvBitmap's width on both
			// axes.
			RectF rbRect = new RectF(left + width - puvBitmap.getWidth() / 2,
					top + height - puvBitmap.getWidth() / 2, left + width
							+ puvBitmap.getWidth() / 2, top + height
							+ puvBitmap.getWidth() / 2);
			canvas.drawBitmap(puBitmap,
					new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight()),
					rbRect, null);

		}
	}
}
