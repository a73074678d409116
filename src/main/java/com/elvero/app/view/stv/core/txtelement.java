/*
 * Lays out a text label element as a bitmap and keeps it in step with rotation and resizing. Row
 * breaking runs first: getTextReelHeight wraps the content to the current line width and stores
 * the rows in drawTextList, and initBitmap then paints those rows into tempImg. rate rebuilds img
 * as a rotated copy of tempImg, so tempImg must exist before rate or draw run. zoom changes one
 * dimension, repaints and rotates again, while draw and isscale place the resize handle at the
 * same spot.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.TextAttributes;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;

//文本对象
public class txtelement extends element {
	private static final long serialVersionUID = -6414581828298411241L;
	/**
	 * Rotated copy of tempImg; draw paints this one.
	 */
	public Bitmap img;
	/**
	 * Unrotated render from the last initBitmap; rate always starts from it, so repeated rotations
	 * do not compound.
	 */
	public Bitmap tempImg;
	/**
	 * Overwritten on every initBitmap: white when inverseColor is 1, black otherwise.
	 */
	public int fontColor = Color.BLACK;
	/**
	 * 1 paints a black background under white text; any other value gives a transparent
	 * background.
	 */
	public int inverseColor = 0;
	public int autoBreak = 1;// 是否自动换行
	public int textMode = 0;// 0：左对齐；1：居中；2靠右；3进排
	/**
	 * Advance width of the last character measured in getTextReelHeight, not of a typical
	 * character.
	 */
	public float OneTextWidth = 0f;
	public float OneTextHeight = 0f;
	public int textRowMode = 0;// 0:单双倍;1:半倍；2：间倍
	/**
	 * Derived from textRowMode: 0, 0.2 or 0.5 times the line height.
	 */
	public float textRowSpace = 0f;// 行间距
	/**
	 * Rows written by getTextReelHeight and read by initBitmap.
	 */
	String[] drawTextList;

	/**
	 * Saved text defaults, when present, replace the built-in font and layout settings; the result
	 * is cast to TextAttributes.
	 */
	public txtelement(Context context, String text, float w, float h, DragIZMView dragview) {
		super(context, dragview);
		// 属性
		Title = "文本属性";
		type = 1;
		_content = text;
		width = w;
		height = h;
		fontIndex = 13;
		BaseAttributes attributes = DetaultLabelInfo.load(_context,
				"attrs_text");
		if (attributes != null) {// 如果保存有文本默认类映射则用保存的
			TextAttributes textAttributes = (TextAttributes) attributes;
			familyName = textAttributes.fontName.name;// 字体名称
			mFontName = textAttributes.fontName;// 字体名称对象
			if (!TextUtils.isEmpty(mFontName.fontPath)) {// 系统设置了字体，则使用设置的字体
				try {
					// If the font file cannot be loaded, the global font is used instead.
					typeface = Typeface.createFromFile(mFontName.fontPath);
				} catch (Exception e) {
					typeface = AppUtil.globalFont;
				}
			} else {// 未使用系统字体
				typeface = AppUtil.globalFont;// 赋值系统字体
			}
			fontIndex = textAttributes.currentSizeIndex;// 保存字号
			textMode = textAttributes.textAlign;// 保存对齐方式
			textRowMode = textAttributes.rowCharSpace.mode;// 保存倍距
			textCellSpace = textAttributes.fontCharSpace;// 保存字间距
		} else {
			familyName = AppUtil.fontName;
			typeface = AppUtil.globalFont;
		}
		setFontSize();// 设置字号
	}

	/**
	 * The size table entry is scaled by 16; an entry of 3 gives a 48 px text size.
	 */
	@Override
	public void setFontSize() {
		fontSize = Global.fontSize[fontIndex] * 8f * 2f;
	}

	/**
	 * Paints the bitmap before applying the stored angle, since rate needs tempImg.
	 */
	@Override
	public void init() {
		super.init();
		initBitmap();
		img = tempImg;
		rate(rate);
	}

	/**
	 * Also recomputes the height (at 0/180 degrees) or the width (at 90/270) so the box fits the
	 * wrapped text.
	 */
	public void initBitmap() {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// A readable file at fontPth overrides the typeface chosen in the constructor.
		File fontFile = new File(fontPth);
		if (fontFile.exists()) {
			typeface = Typeface.createFromFile(fontPth);
		}
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
		textPaint.setTextSize(fontSize);
		textPaint.setFakeBoldText(fontBlod != 0);
		textPaint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);
		textPaint.setUnderlineText(fontUnderline != 0);
		textPaint.setStrikeThruText(fontDelete != 0);
		textPaint.setStrokeCap(Cap.ROUND);
		textPaint.setStrokeJoin(Join.ROUND);
		textPaint.setLinearText(true);
		if (rate == 0 || rate == 180) {
			height = getTextReelHeight(textPaint);
		} else {
			width = getTextReelHeight(textPaint);
		}
		float w = width;
		float h = height;
		// At 90/270 the element's width and height are screen-oriented, so they are swapped to
		// give the unrotated canvas size.
		if (rate == 90 || rate == 270) {
			w = h;
			h = width;
		}
		Bitmap bmp = Bitmap.createBitmap((int) w, (int) h, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		if (inverseColor == 1) {// 反白
			canvas.drawColor(Color.BLACK);
			fontColor = Color.WHITE;
		} else {
			canvas.drawColor(Color.TRANSPARENT);
			fontColor = Color.BLACK;
		}
		textPaint.setColor(fontColor);
		FontMetrics fm = textPaint.getFontMetrics();
		// Same spacing rule as in getTextReelHeight, so the painted rows match the measured
		// height.
		float tempTextHeight = fm.descent - fm.ascent;
		OneTextHeight = tempTextHeight;
		// 行间距
		switch (textRowMode) {
		case 0:
			textRowSpace = 0;
			break;
		case 1:
			textRowSpace = tempTextHeight * 0.2f;
			break;
		case 2:
			textRowSpace = tempTextHeight * 0.5f;
			break;
		}
		float left = 0;// 起始点x位置
		float top = 0;// 起始点y位置
		String[] arraysStrings = drawTextList;
		// Rows advance downward only when wrapping is on; without it getTextReelHeight yields a
		// single row.
		for (int k = 0; k < arraysStrings.length; k++) {
			if (autoBreak == 1) {// 自动换行
				if (k > 0) {// 当前不是第一行
					top = top + tempTextHeight;
					top = top + textRowSpace;
				}
			}
			switch (textMode) {
			default:
				// 左对齐
				textalignLeft(left, top, tempTextHeight, arraysStrings[k],
						textPaint, canvas);
				break;
			case 1:
				// 居中
				textalignCenter(left, top, tempTextHeight, arraysStrings[k],
						textPaint, canvas);
				break;
			case 2:
				// 靠右
				textalignRight(left, top, tempTextHeight, arraysStrings[k],
						textPaint, canvas, fontItalic == 1 ? 8 : 0);
				break;
			// The 8 and 4 offsets apply only with the -0.25 skew set for italics.
			case 3:
				// 进排
				textalignPP(left - (fontItalic == 1 ? 4 : 0), top,
						tempTextHeight, arraysStrings[k], textPaint, canvas,
						fontItalic == 1 ? 8 : 0);
				break;
			}
		}
		// img is not updated here; callers run rate afterwards to derive it.
		tempImg = bmp;
	}

	/**
	 * 获取随纸带宽度所需要的高度
	 * 
	 * @param textPaint
	 *            画笔
	 */
	float getTextReelHeight(Paint textPaint) {

		// The wrap width is the unrotated line length: width at 0/180 degrees, height at 90/270.
		float w = width;
		float h = height;
		if (rate == 90 || rate == 270) {
			w = h;
		}

		FontMetrics fm = textPaint.getFontMetrics();
		float tempTextHeight = fm.descent - fm.ascent;
		OneTextHeight = tempTextHeight;
		// 行间距
		switch (textRowMode) {
		case 0:
			textRowSpace = 0;
			break;
		case 1:
			textRowSpace = tempTextHeight * 0.2f;
			break;
		case 2:
			textRowSpace = tempTextHeight * 0.5f;
			break;
		}

		float left = 0;// 文本起始位置xy坐标
		float top = 0;// 文本起始位置xy坐标
		String strWithbreak = "";
		// Explicit newlines start new rows; split drops trailing empty pieces, so trailing
		// newlines add no height, while empty content still gives one row.
		String[] tempArray = _content.split("\n");
		for (int k = 0; k < tempArray.length; k++) {
			char[] array = tempArray[k].toCharArray();
			int len = array.length;
			if (autoBreak == 1) {// 自动换行
				if (k > 0) {// 当前不是第一行
					strWithbreak += "\n";
					top += tempTextHeight;
					top += textRowSpace;
				}
			}
			for (int i = 0; i < len; i++) {// 按宽度计算
				String onechar = String.valueOf(array[i]);

				float chWidth = textPaint.measureText(onechar);
				OneTextWidth = chWidth;
				Rect rc = new Rect();
				textPaint.getTextBounds(onechar, 0, onechar.length(), rc);
				// Visible glyph extent, used only for the break test; the pen still advances by
				// the full measured width.
				float chActulWidth = rc.left + rc.right;
				if (autoBreak == 1) {// 自动换行
					// A break is inserted before the character that would cross w, not after it.
					if (left + chActulWidth + textCellSpace > w) {
						left = 0;
						top = top + tempTextHeight;
						top = top + textRowSpace;
						strWithbreak += "\n";
					}
				}
				// Each character adds its advance width plus textCellSpace.
				left = left + textCellSpace + chWidth;
				strWithbreak += onechar;
			}
			left = 0;
		}
		drawTextList = strWithbreak.split("\n");
		// Height is the last row's top plus one line; for example, three rows of 40 px with mode 1
		// (8 px spacing) give 2*(40+8)+40 = 136.
		return top + tempTextHeight;

	}

	/**
	 * 旋转
	 * 
	 * @param degree
	 *            角度
	 */
	@Override
	public void rate(int degree) {

		// Starting from tempImg makes degree absolute rather than added to the current rotation.
		img = tempImg;

		Matrix matrix = new Matrix();
		matrix.setRotate(degree, img.getWidth() / 2, img.getHeight() / 2);// 在画布中心旋转，宽的一半，高的一半
		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
				matrix, true);

		// Only a quarter-turn change swaps the box; 0 or 180 degrees of change keep its shape.
		switch (Math.abs(degree - rate)) {
		case 90:
		case 270:
			// Keeps the centre fixed; a 200x50 box at (0,0) becomes 50x200 at (75,-75).
			PointF hPoint = new PointF(left + width / 2, top + height / 2);
			float temp = width;
			width = height;
			height = temp;
			left = hPoint.x - width / 2;
			top = hPoint.y - height / 2;
			break;
		}
		// Must be stored after the swap check, which compares against the previous angle.
		this.rate = degree;
		rateOtherSelected(degree);
	}

	/**
	 * 拉伸
	 * 
	 * @param left_offset
	 *            左边偏移量
	 * @param top_offset
	 *            顶边偏移量
	 * @param right_offset
	 *            右边界
	 * @param bottom_offset
	 *            底边界
	 */
	@Override
	public void zoom(float left_offset, float top_offset, float right_offset,
			float bottom_offset) {

		// Each angle moves the edge that carries the handle drawn in draw: right at 0, bottom at
		// 90, left at 180, top at 270.
		super.zoom(left_offset, top_offset, right_offset, bottom_offset);
		switch (rate) {
		case 0:
			width = width + left_offset;
			// Widths or heights below 50 are clamped to 50; going within 10 of the limit undoes
			// the change and returns without repainting.
			if (width <= 50) {
				width = 50;
			} else if (left + width + 10 >= right_offset) {
				width = width - left_offset;
				return;
			}
			break;
		case 90:
			height = height + top_offset;
			if (height <= 50) {
				height = 50;
			} else if (top + height + 10 >= bottom_offset) {
				height = height - top_offset;
				return;
			}
			break;
		case 180:
			// At 180 the left edge is dragged, so left moves with the offset and width shrinks by
			// the same amount.
			width = width - left_offset;
			left = left + left_offset;
			if (width <= 50) {
				width = 50;
			} else if (left + width + 10 >= right_offset) {
				width = width + left_offset;
				left = left - left_offset;
				return;
			}
			break;
		case 270:
			height = height - top_offset;
			top = top + top_offset;
			if (height <= 50) {
				height = 50;
			} else if (top + height + 10 >= bottom_offset) {
				height = height + top_offset;
				top = top - top_offset;
				return;
			}
			break;
		}

		// Repaints with the new wrap width, then re-rotates at the same angle, so no swap happens.
		initBitmap();
		rate(rate);
		zoomOtherSelected(left_offset, top_offset, _dragView);
		rateOtherSelected(rate);
	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);
		Rect sr = new Rect(0, 0, img.getWidth(), img.getHeight());
		canvas.drawBitmap(img, sr, new RectF(left, top, left + img.getWidth(),
				top + img.getHeight()), null);

		// The handle is drawn only on selected, unlocked elements, centred on the edge that zoom
		// resizes for the current angle.
		if (isselected && isLock == 0) {
			if (rate == 0) {
				float hl = left + width - puhBitmap.getWidth() / 2;
				float ht = top + height / 2 - puhBitmap.getHeight() / 2;
				float hr = left + width + puhBitmap.getWidth() / 2;
				float hb = top + height / 2 + puhBitmap.getHeight() / 2;
				Rect rs = new Rect(0, 0, puhBitmap.getWidth(),
						puhBitmap.getHeight());
				RectF ds = new RectF(hl, ht, hr, hb);
				canvas.drawBitmap(puhBitmap, rs, ds, null);
			} else if (rate == 180) {
				float hl = left - puhBitmap.getWidth() / 2;
				float ht = top + height / 2 - puhBitmap.getHeight() / 2;
				float hr = left + puhBitmap.getWidth() / 2;
				float hb = top + height / 2 + puhBitmap.getHeight() / 2;
				Rect rs = new Rect(0, 0, puhBitmap.getWidth(),
						puhBitmap.getHeight());
				RectF ds = new RectF(hl, ht, hr, hb);
				canvas.drawBitmap(puhBitmap, rs, ds, null);
			} else if (rate == 90) {
				float hl = left + width / 2 - puvBitmap.getWidth() / 2;
				float ht = top + height - puvBitmap.getHeight() / 2;
				float hr = left + width / 2 + puvBitmap.getWidth() / 2;
				float hb = top + height + puvBitmap.getHeight() / 2;
				Rect rs = new Rect(0, 0, puvBitmap.getWidth(),
						puvBitmap.getHeight());
				RectF ds = new RectF(hl, ht, hr, hb);
				canvas.drawBitmap(puvBitmap, rs, ds, null);
			} else {
				float hl = left + width / 2 - puvBitmap.getWidth() / 2;
				float ht = top - puvBitmap.getHeight() / 2;
				float hr = left + width / 2 + puvBitmap.getWidth() / 2;
				float hb = top + puvBitmap.getHeight() / 2;
				Rect rs = new Rect(0, 0, puvBitmap.getWidth(),
						puvBitmap.getHeight());
				RectF ds = new RectF(hl, ht, hr, hb);
				canvas.drawBitmap(puvBitmap, rs, ds, null);
			}
		}
	}

	/**
	 * Hit-tests a square of half-size 2*scaleImageWidth around the handle point; with
	 * scaleImageWidth 10, a 200x50 box at (0,0) and rate 0, the square is x 180..220, y 5..45.
	 */
	@Override
	public element isscale(float x, float y) {
		float hl, ht, hr, hb;
		if (rate == 0) {
			hl = left + width - scaleImageWidth * 2;
			ht = top + height / 2 - scaleImageWidth * 2;
			hr = left + width + scaleImageWidth * 2;
			hb = top + height / 2 + scaleImageWidth * 2;
		} else if (rate == 180) {
			hl = left - scaleImageWidth * 2;
			ht = top + height / 2 - scaleImageWidth * 2;
			hr = left + scaleImageWidth * 2;
			hb = top + height / 2 + scaleImageWidth * 2;
		} else if (rate == 90) {
			hl = left + width / 2 - scaleImageWidth * 2;
			ht = top + height - scaleImageWidth * 2;
			hr = left + width / 2 + scaleImageWidth * 2;
			hb = top + height + scaleImageWidth * 2;
		} else {
			// Any angle other than 0, 90 or 180 uses the top-edge handle, as in draw.
			hl = left + width / 2 - scaleImageWidth * 2;
			ht = top - scaleImageWidth * 2;
			hr = left + width / 2 + scaleImageWidth * 2;
			hb = top + scaleImageWidth * 2;
		}
		RectF rectF = new RectF(hl, ht, hr, hb);
		// Edges count as hits; null means the point missed the handle.
		if (x >= rectF.left && x <= rectF.right && y >= rectF.top
				&& y <= rectF.bottom) {
			return this;
		} else {
			return null;
		}
	}

}
