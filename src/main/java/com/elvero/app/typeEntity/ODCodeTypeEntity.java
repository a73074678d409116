/*
 * Renders a Code 128 barcode, optionally with its content printed as a text line above or below
 * the bars. drawLabel2 paints single-row zxing modules as filled rectangles on a translated,
 * rotated canvas. drawPreView instead builds a bitmap through getOneDeCode, which combines a
 * full-size pixel array from getPixels with a text bitmap from getText. getText stores the width
 * of the characters it fitted in useWidth, so callers read that field only after calling it, to
 * centre the text.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.elvero.app.annotation.LabelAnnotation;
import com.elvero.app.uitls.Dimension;
import com.elvero.app.view.stv.core.element;

import java.util.Hashtable;

public class ODCodeTypeEntity extends BaseTypeEntity {
	@LabelAnnotation(name = "textPlace",type = "Integer")
	public int textPlace = -1;// 0：文字在下方，1：文字在上方，-1：文字隐藏
	@LabelAnnotation(name = "textCellSpace",type = "Integer")
	public int textCellSpace;
	@LabelAnnotation(name = "linew",type = "Integer")
	public int linew;
	public int useWidth;// 用来标识字符所占宽度
	/**
	 * Gap in pixels between the bar area and the text line; it is subtracted from the box height
	 * together with the text height.
	 */
	public int space = Dimension.mm2px_PHONE(0.5f);//间隔

	@Override
	public void drawLabel(Canvas canvas, String invoiceno) {
	}

	/**
	 * The canvas is saved, moved to the box corner that becomes the top-left after rotation, and
	 * rotated, so the drawing below starts at (0,0); restore at the end undoes this for later
	 * elements.
	 */
	public void drawLabel2(Canvas canvas, element e)throws WriterException {
		int RectLabelLeft = (int) e.left;
		int RectLabelTop = (int) e.top;
		int rate = e.rate%360;
		int tempWidth = (int) e.width;
		int tempHeight = (int) e.height;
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
		
		int left = 0;
		int top = 0;
		int realcodeheight = 0;
		Bitmap textbit = null;
		if (textPlace != -1) {
			// 字体大小所占格式
			int textHeight = Dimension.mm2px_DEV((fontSize * 0.3527f));
			realcodeheight = tempHeight - textHeight - space;
			textbit = getText(_content, tempWidth, textHeight, textHeight);
			left = (textbit.getWidth() - useWidth) / 2;
		}
		BitMatrix matrix = getMatrix(_content);
		int codewidth = matrix.getWidth();
		// Integer module width: for a 250 px box and a 68-module code, pixel is 3, the bars cover
		// 204 px and left = (250 - 204) / 2 = 23 centres them.
		int pixel = tempWidth / codewidth;
		left = (tempWidth - (pixel * codewidth)) / 2;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		if (textPlace == -1) {
			for (int kRow = 0; kRow < codewidth; kRow++) {
					if (matrix.get(kRow, 0)) {
						canvas.drawRect(left+pixel*kRow, top, left+pixel*kRow+pixel, tempHeight,paint);
					}
			}

		} else {
			// textPlace 0 keeps the bars at the top with the text under them; any other value
			// pushes the bars down so the text sits at y 0.
			int codeTop = textPlace == 0 ? 0 : tempHeight - realcodeheight;
			for (int kRow = 0; kRow < codewidth; kRow++) {
				if (matrix.get(kRow, 0)) {
					canvas.drawRect(left+pixel*kRow, codeTop, left+pixel*kRow+pixel, codeTop + realcodeheight,paint);
				}
			}
			canvas.drawBitmap(textbit, (textbit.getWidth() - useWidth) / 2, textPlace == 0 ? realcodeheight + space : 0, paint);
			if (!textbit.isRecycled()) {
				textbit.recycle();
			}
		}
		canvas.restore();
	}
	/**
	 * 条形码
	 * @throws WriterException 
	 */
	public Bitmap getOneDeCode(String _content, int width, int height) throws WriterException { // _content:条形码内容，width，height：宽高
		// For height 100, a 20 px text band and a 6 px space, realcodeheight is 74, and with
		// textPlace 0 the text is drawn from y 80.
		Bitmap Qrcodebitmap = null, textbit = null;
		int pix[] = null;
		int left = 0,top=0, realcodeheight = 0, textHeight = 0;
		if (textPlace == -1) {
			realcodeheight = height;
		} else {
			// 字体大小所占格式
			textHeight = Dimension.mm2px_PHONE((fontSize * 0.3527f));
			realcodeheight = height - textHeight - space;
			textbit = getText(_content, width, textHeight, textHeight);
			left = (textbit.getWidth() - useWidth) / 2;
		}
		Qrcodebitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		pix = getPixels(_content, width, realcodeheight);
		Canvas canvas = new Canvas(Qrcodebitmap);

		if (textPlace == -1) {
			Qrcodebitmap.setPixels(pix, 0, width, 0, 0, width, height);
		} else {
			float useCodeHeight = 0;
			if (textPlace == 0) {
				top = 0;
				useCodeHeight = space + realcodeheight;
			}else{
				// Text above: the bars start below the text band and the gap.
				top = space + textHeight;
				useCodeHeight = 0;
			}
			Qrcodebitmap.setPixels(pix, 0, width, 0,top,width, realcodeheight); // 其中后两个参数一个表示生成后的二维码的宽，另一个表示高只要保证他们之间的乘积等于pix的长度即可。	
			canvas.drawBitmap(textbit, left,useCodeHeight, new Paint());
			if (!textbit.isRecycled()) {
				textbit.recycle();
			}
		}
		return Qrcodebitmap;
	}

	/**
	 * 取条形码所占bitmapmatrix
	 * @throws WriterException 
	 */
	private BitMatrix getMatrix(String content) throws WriterException {
		// Requesting a 1 × 1 size with zero margin makes zxing return the code at its natural
		// size, one column per module and a single row, which drawLabel2 scales itself.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, 1, 1, hints);
		return matrix;
	}
	/**
	 * 生成pixels长度
	 * @throws WriterException 
	 */
	private int[] getPixels(String content,int width,int height) throws WriterException{
		// Here zxing stretches the code to the requested size; set bits become opaque black and
		// all others 0x00FFFFFF, white with zero alpha, stored row by row at y * width + x.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height, hints);
		int []pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = 0x00FFFFFF;// 透明白色
				if (matrix.get(x, y)) {
					color = Color.BLACK;
				}
				pixels[y * width + x] = color;
			}
		}
		return pixels;
	}
	/**
	 * 生成文字bitmap
	 */
	public Bitmap getText(String content, int width, int fontHeigt,int fontwidth) {
		//drawText 判断能画出多少内容进行返回画的大小,高度使用字体大小
		Bitmap Textbitmap = Bitmap.createBitmap(width, fontHeigt, Config.ARGB_8888);
		// Callers pass the text height as both fontHeigt and fontwidth, so the bitmap is one text
		// size tall and the baseline at width_ - 3 sits 3 px above its bottom.
		Canvas canvas = new Canvas(Textbitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		int width_;
		textPaint.setTextSize(fontwidth);
		textPaint.setUnderlineText((fontUnderline!=0));
		width_ = fontwidth;
		Typeface fontTypeface;
		if (fontBlod != 0 && fontItalic != 0) {
			fontTypeface = Typeface.create(textPaint.getTypeface(),Typeface.BOLD_ITALIC);
			textPaint.setTypeface(fontTypeface);
		} else if (fontBlod != 0) {
			fontTypeface = Typeface.DEFAULT_BOLD;
			textPaint.setTypeface(fontTypeface);
		} else if (fontItalic != 0) {
			fontTypeface = Typeface.create(textPaint.getTypeface(),Typeface.ITALIC);
			textPaint.setTypeface(fontTypeface);
		}
		char[] arr = content.toCharArray();

		float usewidth = 0;
		for (int i = 0; i < arr.length; i++) {
			String tempstr = String.valueOf(arr[i]);
			float widthtemp = textPaint.measureText(tempstr);
			// Characters are measured one by one and drawing stops at the first that would pass
			// width, so long content is cut rather than shrunk: for width 100 and 12 px
			// characters, eight are drawn and useWidth becomes 96.
			if (usewidth + widthtemp <= width) {
				canvas.drawText(tempstr, usewidth, width_-3, textPaint);
				usewidth += widthtemp;
				continue;
			} else {
				break;
			}
		}
		useWidth = (int) usewidth;// 用来标识字符所占宽度
		return Textbitmap;
	}

	/**
	 * With no text given, _content is converted through byteStringToString with ISO-8859-1; both
	 * empty means nothing is drawn. The bitmap is rotated only for a nonzero rate and drawn
	 * unscaled at the box's top-left.
	 */
	@Override
	public void drawPreView(Canvas canvas, String str) throws WriterException {
		if(str==null||"".equals(str)){
			if (this._content == null || this._content.equals("")) {
				return;
			}
			str=byteStringToString(_content, "ISO-8859-1");
		}
		int tempWidth = Dimension.mm2px_PHONE(this.tempWidth);
		int tempHeight= Dimension.mm2px_PHONE(this.tempHeight);
		int RectLabelLeft=Dimension.mm2px_PHONE(this.RectLabelLeft);
		int RectLabelTop=Dimension.mm2px_PHONE(this.RectLabelTop);
		Bitmap bitmap = getOneDeCode(str,tempWidth, tempHeight);
		if (this.rate != 0) {
			bitmap=this.setRotate(this.rate, bitmap);
		}
		TextPaint paint=new TextPaint();
		canvas.drawBitmap(bitmap,RectLabelLeft,RectLabelTop, paint);
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
}
