/*
 * Renders QR codes for labels in two ways. drawLabel2 encodes the content at its natural module
 * size and paints each module as a square scaled to the element's width. drawPreView goes through
 * getQRcodeBitmap, which applies the configured charset and error-correction hints, rasterises the
 * code, trims the blank padding zxing adds, and then stretches the result back over the box.
 * updateBit copies the set area of a matrix into a new matrix framed by a chosen margin.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.elvero.app.uitls.Dimension;
import com.elvero.app.view.stv.core.element;

import java.util.Hashtable;

public class QRCodeTypeEntity extends BaseTypeEntity {
	@Override
	public void drawLabel(Canvas canvas, String str) {
	}

	public void drawLabel2(Canvas canvas, element e) throws WriterException {
		// Element coordinates and size are divided by e.scale before use.
		int RectLabelLeft =(int) (e.left/e.scale);
		int RectLabelTop  = (int)(e.top/e.scale);
		int rate = e.rate;
		int tempWidth = (int)(e.width/e.scale);
		int tempHeight = (int)(e.height/e.scale);
		String _content = e._content;
		canvas.save();
		switch (rate) {
		case 0:
			canvas.translate(RectLabelLeft, RectLabelTop);
			break;
		case 90:
			canvas.translate(RectLabelLeft+tempWidth, RectLabelTop);
			canvas.rotate(rate);
			// 交换宽高
			tempWidth ^= tempHeight;
			tempHeight ^= tempWidth;
			tempWidth ^= tempHeight;
			break;
		case 180:
			canvas.translate(RectLabelLeft+tempWidth, RectLabelTop+tempHeight);
			canvas.rotate(rate);
			break;
		case 270:
			canvas.translate(RectLabelLeft, RectLabelTop+tempHeight);
			canvas.rotate(rate);
			// 交换宽高
			tempWidth ^= tempHeight;
			tempHeight ^= tempWidth;
			tempWidth ^= tempHeight;
			break;
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		QRCodeWriter qrcodeWriter = new QRCodeWriter();
		BitMatrix matrix = qrcodeWriter.encode(_content, BarcodeFormat.QR_CODE, 1, 1, hints);
		int codewidth=matrix.getWidth();
		int codeheight=matrix.getHeight();
		// Module size comes from the width alone and also spaces the rows, so the code is drawn
		// square: a 21-module code in a 210 px box gives pixel 10.0 and covers 210 × 210.
		float pixel=((float) tempWidth/codewidth);
		float margin=(tempWidth-pixel*codewidth)/2;
		float left=0;
		float top=0;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		for(int kheight=0;kheight<codeheight;kheight++){
			for(int kwidth=0;kwidth<codewidth;kwidth++){
				if (matrix.get(kwidth, kheight)) {
					canvas.drawRect(left+pixel*kwidth, top+pixel*kheight, left+pixel*kwidth+pixel, top+pixel*kheight+pixel,paint);
				}
			}
		}
		canvas.restore();
	}
	public Bitmap getQRcodeBitmap(String _content, int tempWidth, int tempHeight) throws WriterException {
		// 0 is UTF-8; 1 is GBK
		String str = "";
		if (this.encoding == 0) {
			str = "UTF-8";
		}
		if (this.encoding == 1) {
			str = "GBK";
		}
		if (this.encoding == 2) {
			str = "ISO-8859-1";
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, str);
		hints.put(EncodeHintType.MARGIN, 0);
		// The numeric order is L, M, H, Q, so 2 is the highest level; other values add no hint and
		// zxing's default applies.
		switch (errorCorrectionLevel) {
		case 0:
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			break;
		case 1:
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			break;
		case 2:
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			break;
		case 3:
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
			break;
		}
		QRCodeWriter qrcodeWriter = new QRCodeWriter();
		// zxing scales modules by a whole multiple and centres them: a 25-module code in 210 px
		// uses 8 px modules over 200 px, leaving 5 px padding on each side.
		BitMatrix matrix = qrcodeWriter.encode(_content, BarcodeFormat.QR_CODE, tempWidth, tempHeight, hints);
	
		Bitmap Qrcodebitmap;
		int pix[];
		int left = 0, top = 0;
		Qrcodebitmap = Bitmap.createBitmap(tempWidth, tempHeight, Config.ARGB_8888);
		pix = new int[tempWidth * tempHeight];
		// The first black pixel in row-major order is the top-left corner of the upper-left finder
		// pattern, so left and top equal the padding on those sides.
		boolean isFirstBlackPoint = false;
		for (int y = 0; y < tempHeight; y++) {
			for (int x = 0; x < tempWidth; x++) {
				if (matrix.get(x, y)) {
					if (!isFirstBlackPoint) {
						isFirstBlackPoint = true;
						left = x;
						top = y;
					}
					pix[y * tempWidth + x] = Color.BLACK;
				} else {
					pix[y * tempWidth + x] = 0x00FFFFFF;// 透明白色
				}
			}
		}
		Qrcodebitmap.setPixels(pix, 0, tempWidth, 0, 0, tempWidth, tempHeight); // 其中后两个参数一个表示生成后的二维码的宽，另一个表示高只要保证他们之间的乘积等于pix的长度即可。

		final int PADDING_SIZE_MIN = 0;
		// Without padding, or without any black pixel, left stays 0 and the uncropped bitmap is
		// returned.
		if (left <= PADDING_SIZE_MIN) {
			return Qrcodebitmap;
		}
		int w = left - PADDING_SIZE_MIN;
		int h = top - PADDING_SIZE_MIN;
		if (w < 0 || h < 0) {
			return Qrcodebitmap;
		}
		// Padding is taken as equal on opposite sides; in the 210 px example w is 5 and the crop
		// is 200 × 200 from (5, 5).
		int dstW = tempWidth - (w * 2);
		int dstH = tempHeight - (h * 2);
		Qrcodebitmap = Bitmap.createBitmap(Qrcodebitmap, w, h, dstW, dstH);
		return Qrcodebitmap;
	}

	@Override
	public void drawPreView(Canvas canvas, String str) throws WriterException {
		if(str==null||"".equals(str)){
			if (this._content == null || this._content.equals("")) {
				return;
			}
			// With no explicit text, the stored _content is converted through byteStringToString
			// as UTF-8; both empty means nothing is drawn.
			str=byteStringToString(_content, "UTF-8");
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int tempWidth = Dimension.mm2px_PHONE(this.tempWidth);
		int tempHeight= Dimension.mm2px_PHONE(this.tempHeight);
		int RectLabelLeft=Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop=Dimension.mm2px_PHONE(this.RectLabelTop);
		// The trimmed bitmap is smaller than the box and is stretched back to it by the
		// destination Rect below.
		Bitmap bitmap = getQRcodeBitmap(str,tempWidth, tempHeight);
		if (this.rate != 0) {
			bitmap=this.setRotate(this.rate, bitmap);
		}
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(RectLabelLeft, RectLabelTop, RectLabelLeft + tempWidth, RectLabelTop + tempHeight),
				paint);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * getEnclosingRectangle gives left, top, width and height of the set bits; each target cell
	 * (i, j) inside the margin reads source cell (i - margin + left, j - margin + top), so the
	 * result is the code bounds plus margin on every side.
	 */
	BitMatrix updateBit(BitMatrix matrix, int margin) {
		int tempM = margin * 2;
		int[] rec = matrix.getEnclosingRectangle(); // 获取二维码图案的属性
		int resWidth = rec[2] + tempM;
		int resHeight = rec[3] + tempM;
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight); // 按照自定义边框生成新的BitMatrix
		resMatrix.clear();
		for (int i = margin; i < resWidth - margin; i++) { // 循环，将二维码图案绘制到新的bitMatrix中
			for (int j = margin; j < resHeight - margin; j++) {
				if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
					resMatrix.set(i, j);
				}
			}
		}
		return resMatrix;
	}

}
