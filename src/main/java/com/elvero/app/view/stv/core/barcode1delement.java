/*
 * Renders a one-dimensional barcode element into a bitmap the size of its box, with an optional
 * line of its text above or below the bars. The constructor loads saved defaults, derives the font
 * size and calls init. init draws the unrotated picture into tempImg and calls rate, which rotates
 * it into img, the bitmap that draw scales into the box. isscale hit-tests the two resize handles
 * and records zoomdirect, which zoom then reads to grow the width or the height before init
 * redraws at the new size.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.elvero.app.attributes.Barcode1dAttributes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.Global;
import com.elvero.app.view.stv.tool.b1d;

import java.io.File;

/**
 * 一维码类
 * 
 */
public class barcode1delement extends element {

	public BarcodeFormat barcodeFormat;
	public Bitmap img;
	public Bitmap tempImg;
	// 显示水平对齐模式
	public int textMode;
	public int bformat;
	public int textPlace = 2;
	public String prevChar = "";
	public String lastChar = "";
	public String startData = "0001";

	/**
	 * Saved defaults replace the built-in font index, alignment, text position and encoding; a
	 * font file that throws on loading falls back to the global font.
	 */
	public barcode1delement(Context context, String content, float width, float height, DragIZMView dragView) {
		super(context,dragView);
		textMode = 1;
		bformat = 3;
		type = 2;
		Title = "一维码属性";
		_content = content;
		_context = context;
		this.width = width;
		this.height = height;
		fontIndex = 15;
		BaseAttributes attributes = DetaultLabelInfo.load(_context, "attrs_barcode1d");
		if (attributes != null) {
			fontIndex = ((Barcode1dAttributes) attributes).currentSizeIndex;
			fontSize = ((Barcode1dAttributes) attributes).fontSize;
			familyName = ((Barcode1dAttributes) attributes).fontName.name;
			mFontName = ((Barcode1dAttributes) attributes).fontName;
			if (!TextUtils.isEmpty(mFontName.fontPath)) {
				try {
					typeface = Typeface.createFromFile(mFontName.fontPath);
				} catch (Exception e) {
					typeface = AppUtil.globalFont;
				}
			} else {
				typeface = AppUtil.globalFont;
			}
			textMode = ((Barcode1dAttributes) attributes).textAlign;
			textPlace = ((Barcode1dAttributes) attributes).fontPlace;
			bformat = ((Barcode1dAttributes) attributes).Encode;
		} else {
			familyName = AppUtil.fontName;
			typeface = AppUtil.globalFont;
		}
		setFontSize();
		init();
	}

	@Override
	public void setFontSize() {
		// Font size is the table entry for fontIndex times 16, so an entry of 9 gives 144; this
		// replaces any fontSize loaded in the constructor.
		float fz = Global.fontSize[fontIndex] * 8f * 2f;
		fontSize = fz;
	}

	@Override
	public void init() {
		super.init();
		File file2 = new File(fontPth);
		if (file2.exists()) {
			typeface = Typeface.createFromFile(fontPth);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(fontSize);
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(fontBlod != 0);
		paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);
		paint.setUnderlineText(fontUnderline != 0);
		paint.setStrikeThruText(fontDelete != 0);
		Paint.FontMetrics f = paint.getFontMetrics();
		// Height of one text line from the font metrics; textPlace 0 shows no text, so the bars
		// get the full height.
		float textHeight = f.bottom - f.top;
		if (textPlace == 0) {
			textHeight = 0;
		}
		// Codes 0 and 3 both give Code 128, 5 and 9 give EAN-8, and 6 and 8 give EAN-13; any other
		// code leaves the previous format in place.
		switch (bformat) {
			case  0:
				barcodeFormat = BarcodeFormat.CODE_128;
				break;
			case 1:
				barcodeFormat = BarcodeFormat.ITF;
				break;
			case 2:
				barcodeFormat = BarcodeFormat.CODE_39;
				break;
			case 3:
				barcodeFormat = BarcodeFormat.CODE_128;
				break;
			case 4:
				barcodeFormat = BarcodeFormat.CODABAR;
				break;
			case 5:
				barcodeFormat = BarcodeFormat.EAN_8;
				break;
			case 6:
				barcodeFormat = BarcodeFormat.EAN_13;
				break;
			case 7:
				barcodeFormat = BarcodeFormat.UPC_A;
				break;
			case 8:
				barcodeFormat = BarcodeFormat.EAN_13;
				break;
			case 9:
				barcodeFormat = BarcodeFormat.EAN_8;
				break;
			default:
				break;
		}
		float width = this.width;
		float height = this.height;
		// At 90 or 270 degrees the stored box is already swapped, so the picture is drawn
		// unrotated and rate turns it.
		if (rate == 90 || rate == 270) {
			width = this.height;
			height = this.width;
		}
		// The code is made at the smallest size and stretched onto the canvas below; when it comes
		// back null, a toast is shown and the previous bitmaps stay.
		Bitmap bp = b1d.create1DImage(_content, 1, 1, barcodeFormat);
		if (bp == null) {
			Toast.makeText(_context, "一维码内容格式错误！", Toast.LENGTH_SHORT).show();
			return;
		}
		tempImg = Bitmap.createBitmap((int) width, (int) height,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(tempImg);
		float left = 0;
		float top = 0;
		float barwidth = width;
		float barheight = height;
		// Position 1 puts the text above, with the bars from textHeight down; 2 puts the bars on
		// top, so with height 200 and textHeight 40 the bars fill 0 to 160 and the text starts at
		// 160; other values fill the whole bitmap with bars.
		switch (textPlace) {
		default:
			canvas.drawBitmap(bp, new Rect(0, 0, bp.getWidth(), bp.getHeight()),
					new RectF(0, 0, barwidth, barheight), null);
			break;
		case 1:
			canvas.drawBitmap(bp, new Rect(0, 0, bp.getWidth(), bp.getHeight()),
					new RectF(left, textHeight, barwidth, barheight), null);
			break;
		case 2:
			// 文字在条码下方
			top = barheight - textHeight;
			canvas.drawBitmap(bp, new Rect(0, 0, bp.getWidth(), bp.getHeight()),
					new RectF(left, 0, barwidth, top), null);
			break;
		}
		if (textPlace > 0) {
			// Alignment 1 centres the text, 2 aligns it right, 3 uses textalignPP and any other
			// value aligns it left; the right and textalignPP cases get 8 for italic text.
			switch (textMode) {
			case 1:
				textalignCenter(left, top, textHeight, _content, paint, canvas);

				break;
			case 2:
				textalignRight(left, top, textHeight, _content, paint, canvas,
						fontItalic == 1 ? 8 : 0);

				break;
			case 3:
				textalignPP(left, top, textHeight, _content, paint, canvas,
						fontItalic == 1 ? 8 : 0);

				break;
			default:
				textalignLeft(left, top, textHeight, _content, paint, canvas);

				break;
			}
		}
		rate(rate);
	}

	@Override
	public void rate(int rate) {
		// A locked element refuses new angles, but a call with its current angle still rebuilds
		// img from tempImg.
		if (isLock == 1 && rate != this.rate) {
			return;
		}
		img = tempImg;
		Matrix matrix = new Matrix();
		matrix.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
				matrix, true);
		// Only a change of 90 or 270 swaps the sides about the centre: a 200 by 100 box at (0,0)
		// with centre (100,50) becomes 100 by 200 at (50,-50).
		int prevRate = Math.abs(rate - this.rate);
		switch (prevRate) {
		case 90:// 这种变化只能是90的倍数，所以这里判断角度之差的绝对值是90，就是90或270
		case 270:
			PointF center = new PointF(left + width / 2, top + height / 2);
			float t = width;
			width = height;
			height = t;
			left = center.x - width / 2;
			top = center.y - height / 2;
			break;
		default:
			break;
		}
		this.rate = rate;
		rateOtherSelected(rate);
	}

	@Override
	public void zoom(float left, float top, float width, float height) {
		// Here left and top are the finger's deltas, and width and height are the view's size, as
		// Move passes them.
		if (isLock == 1) {
			return;
		}
		super.zoom(left, top, width, height);
		// A width under 50 is raised to 50; a box whose right edge plus 10 would reach the view
		// edge has the delta undone and returns before redrawing. The height follows the same rule
		// when zoomdirect is 1.
		if (zoomdirect == 0) {
			this.width += left;
			if (this.width <= 50f) {
				this.width = 50f;
			} else if (this.left + this.width + 10 >= width) {
				this.width -= left;
				return;
			}
		} else {
			this.height += top;
			if (this.height <= 50f) {
				this.height = 50f;
			} else if (this.top + this.height + 10 >= height) {
				this.height -= top;
				return;
			}
		}
		init();
		zoomOtherSelected(left, top, _dragView);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (img == null) {
			return;
		}
		Rect sr = new Rect(0, 0, img.getWidth(), img.getHeight());
		canvas.drawBitmap(img, sr, new RectF(left, top, left + width, top
				+ height), null);
		// Handles sit at the middle of the right edge for width and at the middle of the bottom
		// edge for height, matching isscale.
		if (isselected && isLock == 0) {
			float hl = left + width - puhBitmap.getWidth() / 2;
			float ht = top + height / 2 - puhBitmap.getHeight() / 2;
			float hr = left + width + puhBitmap.getWidth() / 2;
			float hb = top + height / 2 + puhBitmap.getHeight() / 2;
			Rect rs = new Rect(0, 0, puhBitmap.getWidth(), puhBitmap.getHeight());
			RectF ds = new RectF(hl, ht, hr, hb);
			canvas.drawBitmap(puhBitmap, rs, ds, null);

			float hl1 = left + width / 2 - puvBitmap.getWidth() / 2;
			float ht1 = top + height - puvBitmap.getHeight() / 2;
			float hr1 = left + width / 2 + puvBitmap.getWidth() / 2;
			float hb1 = top + height + puvBitmap.getHeight() / 2;
			Rect rs1 = new Rect(0, 0, puvBitmap.getWidth(),
					puvBitmap.getHeight());
			RectF ds1 = new RectF(hl1, ht1, hr1, hb1);
			canvas.drawBitmap(puvBitmap, rs1, ds1, null);
		}
	}

	@Override
	public element isscale(float x, float y) {
		// Each hit area is a square of side 4 times scaleImageWidth centred on its handle; the
		// width handle is tested first, so it wins where the two overlap.
		float hl = left + width - scaleImageWidth * 2;
		float ht = top + height / 2 - scaleImageWidth * 2;
		float hr = left + width + scaleImageWidth * 2;
		float hb = top + height / 2 + scaleImageWidth * 2;
		RectF rectf = new RectF(hl, ht, hr, hb);
		if (x >= rectf.left && x <= rectf.right && y >= rectf.top
				&& y <= rectf.bottom) {
			zoomdirect = 0;
			return this;
		}
		hl = left + width / 2 - scaleImageWidth * 2;
		ht = top + height - scaleImageWidth * 2;
		hr = left + width / 2 + scaleImageWidth * 2;
		hb = top + height + scaleImageWidth * 2;
		RectF rectf2 = new RectF(hl, ht, hr, hb);

		if (x >= rectf2.left && x <= rectf2.right && y >= rectf2.top
				&& y <= rectf2.bottom) {
			zoomdirect = 1;
			return this;
		}
		return null;
	}
}
