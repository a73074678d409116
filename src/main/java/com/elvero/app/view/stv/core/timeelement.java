/*
 * Draws the current date and time as a rotatable, resizable text element on a drag canvas. The
 * constructor formats the time string and takes font, size, alignment and spacing from saved text
 * attributes or global defaults. init refreshes the string, then initBitmap wraps it to the box
 * via getTextReelHeight, which also fills drawTextList and sets the box's other side, and paints
 * the rows into the unrotated tempImg. rate turns tempImg into img and swaps width and height
 * about the centre on quarter turns, and draw blits img plus a resize handle that isscale
 * hit-tests. zoom and rate read tempImg, so init must run first.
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
import android.text.format.DateFormat;

import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.TextAttributes;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;
import java.util.Date;

/**
 * 时间控件的内容效果图
 */
public class timeelement extends element {

    private static final long serialVersionUID = -6414581828298411241L;
    /**
     * Rebuilt from tempImg on every rate call, so it holds exactly one rotation, by the current
     * angle, and is what draw paints.
     */
    public Bitmap img;// 绘制并旋转后的图片
    // textAttributes对象中的属性，这里重复定义一次
    public int fontColor = Color.BLACK;
    public int autoBreak = 1;
    public int textMode = 0;
    /**
     * Ends up holding the advance of the last character measured in getTextReelHeight, not an
     * average.
     */
    public float OneTextWidth = 0;
    public float OneTextHeight = 0;
    public String dateFormat = "yyyy-MM-dd";
    public String timeFormat = "hh:mm:ss";

    public int textRowMode = 0;
    /**
     * Derived from textRowMode and the line height each time the text is measured; callers do not
     * set it directly.
     */
    public float textRowSpace = 0;
    /**
     * Unrotated rendering whose size is the box with sides swapped back for 90 and 270; rate
     * always starts from this copy, so repeated rotations do not pile up.
     */
    public Bitmap tempImg;// 绘制后的临时图片
    /**
     * Wrapped rows produced by getTextReelHeight; initBitmap reads it, so the measuring call must
     * come first.
     */
    String[] drawTextList;

    public timeelement(Context context, String text, float sw, float sh,
            DragIZMView dragView) {
        super(context, dragView);
        // Field initializers have already run after super, so the default pattern is used, e.g.
        // "yyyy-MM-dd hh:mm:ss" formats to something like 2000-01-01 03:04:05.
        Date d = new Date();
        String ft = dateFormat;
        // The time part is appended only unless it equals the marker 无, in which case only the
        // date is shown.
        if (!timeFormat.equals("无")) {
            ft = ft + " " + timeFormat;
        }
        CharSequence sysTimeStr = DateFormat.format(ft, d.getTime());
        String str = String.valueOf(sysTimeStr);
        Title = "时间属性";
        type = 9;
        _content = str;
        fontIndex = 13;
        width = sw;
        height = sh;
        // When saved text attributes exist they override font, size index, alignment, row mode and
        // character spacing; otherwise only the family and typeface fall back to global defaults.
        BaseAttributes base = DetaultLabelInfo.load(_context, "attrs_text");
        if (base != null) {
            TextAttributes textAttributes = (TextAttributes) base;
            familyName = textAttributes.fontName.name;
            mFontName = textAttributes.fontName;
            // A font file that is set but cannot be loaded throws, and the catch falls back to the
            // global typeface instead of failing construction.
            if (!TextUtils.isEmpty(mFontName.fontPath)) {
                try {
                    typeface = Typeface.createFromFile(mFontName.fontPath);
                } catch (Exception e) {
                    typeface = AppUtil.globalFont;
                }
            } else {
                typeface = AppUtil.globalFont;
            }
            fontIndex = textAttributes.currentSizeIndex;
            textMode = textAttributes.textAlign;
            textRowMode = textAttributes.rowCharSpace.mode;
            textCellSpace = textAttributes.fontCharSpace;
        } else {
            familyName = AppUtil.fontName;
            typeface = AppUtil.globalFont;
        }
        // Only the size is computed here; no bitmap exists until init runs, so img and tempImg
        // stay null until then.
        setFontSize();
    }

    @Override
    public void setFontSize() {
        // The table entry is scaled by 16; an entry of 2 gives a 32-pixel paint size, and an index
        // outside the table throws.
        float mFontSize = Global.fontSize[fontIndex] * 8 * 2;
        this.fontSize = mFontSize;
    }

    @Override
    public void init() {
        super.init();
        // The string is reformatted at each init, so the element shows the time of the last init,
        // not of construction.
        Date d = new Date();
        String ft = dateFormat;
        if (!timeFormat.equals("无")) {
            ft = ft + " " + timeFormat;
        }
        CharSequence sysTimeStr = DateFormat.format(ft, d.getTime());
        _content = String.valueOf(sysTimeStr);
        initBitmap();
        // Wraps and paints into tempImg first, because rate reads tempImg; since the angle passed
        // equals the stored angle, rate only rotates and never swaps the sides here.
        img = tempImg;
        // 按当前角度重新旋转图片并调整宽高范围
        rate(rate);
    }

    public void initBitmap() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A font file that exists on disk replaces the typeface chosen in the constructor.
        File fontfile = new File(fontPth);
        if (fontfile.exists()) {
            // 字体文件
            typeface = Typeface.createFromFile(fontPth);
        }
        if (typeface != null)
            paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(fontBlod == 0 ? false : true);
        // A negative skew leans glyphs to the right, giving the italic look.
        paint.setTextSkewX(fontItalic == 0 ? 0 : (float) -0.25);
        paint.setUnderlineText(fontUnderline == 0 ? false : true);
        paint.setStrikeThruText(fontDelete == 0 ? false : true);
        paint.setColor(fontColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);
        float fixWidth = 0, fixHeight = 0;

        // At 0 or 180 the text runs along width, so wrapping fixes height; at 90 or 270 it runs
        // along height and the wrapped extent becomes width.
        if ((rate == 0) || (rate == 180)) {
            height = getTextReelHeight(paint);
        } else {
            width = getTextReelHeight(paint);
        }
        fixWidth = width;
        fixHeight = height;
        // The bitmap is drawn upright, so for quarter turns its sides are the box sides swapped;
        // int truncation to zero or below makes createBitmap throw.
        if ((rate == 90) || (rate == 270)) {
            fixWidth = height;
            fixHeight = width;
        }
        Bitmap bmp = Bitmap.createBitmap((int) fixWidth, (int) fixHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        OneTextHeight = textH;
        // Mode 1 adds 20% and mode 2 adds 50% of the line height between rows, e.g. 8 or 20 for a
        // 40-pixel line; any other mode keeps the previous spacing.
        switch (textRowMode) {
            case 0:
                textRowSpace = 0;
                break;
            case 1:
                textRowSpace = textH * (float) 0.2;
                break;
            case 2:
                textRowSpace = textH * (float) 0.5;
                break;
        }
        float x = 0;
        float y = 0;
        String[] arraysStrings = drawTextList;
        for (int textLines = 0; textLines < arraysStrings.length; textLines++) {
            // Without auto-break y never advances, but getTextReelHeight then builds a single row,
            // so nothing overlaps.
            if (autoBreak == 1) {
                if (textLines > 0) {
                    y = y + textH;
                    y = y + textRowSpace;
                }
            }
            switch (textMode) {
                case 1:// 居中
                    textalignCenter(x, y, textH, arraysStrings[textLines], paint, canvas);
                    break;
                case 2:// 右对齐
                    // With italics the right-aligned and justified variants get an 8-pixel
                    // allowance, and justify also starts 4 pixels left, so the slanted glyphs are
                    // not clipped.
                    textalignRight(x, y, textH, arraysStrings[textLines], paint, canvas, fontItalic == 1 ? 8 : 0);
                    break;
                case 3:// 两端对齐
                    textalignPP(x - (fontItalic == 1 ? (4) : 0), y, textH, arraysStrings[textLines], paint, canvas, fontItalic == 1 ? 8 : 0);
                    break;
                default:// 左对齐
                    textalignLeft(x, y, textH, arraysStrings[textLines], paint, canvas);
                    break;
            }
        }
        tempImg = bmp;
    }

    float getTextReelHeight(Paint paint) {
        float actualHeight = 0;
        float fixWidth = 0;
        // Wrapping is measured against the text direction, the box side that stays horizontal in
        // the upright bitmap.
        fixWidth = width;
        if ((rate == 90) || (rate == 270)) {
            fixWidth = height;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textH = fm.descent - fm.ascent;
        OneTextHeight = textH;
        switch (textRowMode) {
            case 0:
                textRowSpace = 0;
                break;
            case 1:
                textRowSpace = textH * (float) 0.2;
                break;
            case 2:
                textRowSpace = textH * (float) 0.5;
                break;
        }
        float x = 0;
        float y = 0;
        String resultString = "";
        String[] arraysStrings = _content.split("\n");
        for (int textNumber = 0; textNumber < arraysStrings.length; textNumber++) {
            // Each newline-separated piece is wrapped on its own; the time string built here
            // contains no newlines, so there is normally one piece.
            char[] textChars = arraysStrings[textNumber].toCharArray();// 获取到一节真正的字符个数
            int charNums = textChars.length;
            if (autoBreak == 1) {
                if (textNumber > 0) {
                    resultString = resultString + "\n";
                    y = y + textH;
                    y = y + textRowSpace;
                }
            }
            for (int i = 0; i < charNums; i++) {
                String drawstrString = String.valueOf(textChars[i]);
                float charSpace = paint.measureText(drawstrString);
                OneTextWidth = charSpace;
                Rect rc = new Rect();
                paint.getTextBounds(drawstrString, 0, drawstrString.length(), rc);
                // Ink extent from the bounds rectangle decides the break, while the advance below
                // moves x, so spacing follows advance widths.
                float actulWidth = rc.left + rc.right;
                if (autoBreak == 1) {
                    // Worked case with width 100, ink 28, advance 30, cell space 5: the first char
                    // checks 33 and x becomes 35, the second checks 68 and x becomes 70, the third
                    // checks 103, breaks, and starts the new row at 35.
                    if (x + actulWidth + textCellSpace > fixWidth) {// 如果要换行显示
                        x = 0;
                        y = y + textH;
                        y = y + textRowSpace;
                        resultString = resultString + "\n";
                    }
                }
                // The cell space is added after every character, including the last in a row.
                x = x + charSpace + textCellSpace;
                resultString = resultString + drawstrString;
            }
            x = 0;
        }
        // String.split drops trailing empty entries, so a trailing newline adds no blank row to
        // drawTextList.
        drawTextList = resultString.split("\n");
        // Height is rows times line height plus the gaps between them: three rows of 40 with 8
        // spacing give y 96 and a height of 136.
        actualHeight = y + textH;
        return actualHeight;
    }

    @Override
    public void rate(int rote) {
        // Starting from the upright copy makes the result depend only on the requested angle, not
        // on previous rotations.
        this.img = tempImg;
        Matrix matrix = new Matrix();
        matrix.setRotate(rote, img.getWidth() / 2, img.getHeight() / 2);
        // Rotating with a matrix makes createBitmap return the rotated bounding box, so a 100x40
        // image at 90 degrees becomes 40x100.
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                matrix, true);
        int _rate = rote;
        // Sides swap only when the angle changes by a quarter turn, keeping the centre: left 10,
        // top 20, 100x40 has centre (60,40) and becomes left 40, top -10, 40x100.
        switch (Math.abs(rote - rate)) {
            case 90:
            case 270:
                PointF pf = new PointF(left + width / 2f, top + height / 2f);
                float temp = width;
                width = height;
                height = temp;
                left = pf.x - width / 2f;
                top = pf.y - height / 2f;
                break;
        }
        rate = _rate;
        rateOtherSelected(_rate);
    }

    @Override
    public void zoom(float x, float y, float w, float h) {// 改变长和宽
        super.zoom(x, y, w, h);
        // The drag changes only the side along the text; at 180 and 270 the near edge moves so the
        // handle follows the pointer on the left or top.
        switch (rate) {
            case 0:
                width += x;
                // Sizes clamp to a 50-pixel minimum; reaching within 10 pixels of the canvas limit
                // undoes the change and returns without redrawing or syncing other elements.
                if (width <= 50) {
                    width = 50;
                } else {
                    if ((left + width + 10) >= w) {
                        width -= x;
                        return;
                    }
                }
                break;
            case 90:
                height += y;
                if (height <= 50) {
                    height = 50;
                } else {
                    if ((top + height + 10) >= h) {
                        height -= y;
                        return;
                    }
                }
                break;
            case 180:
                width -= x;
                left += x;
                if (width <= 50) {
                    width = 50;
                } else {
                    if ((left + width + 10) >= w) {
                        width += x;
                        left -= x;
                        return;
                    }
                }
                break;
            case 270:
                height -= y;
                top += y;
                if (height <= 50) {
                    height = 50;
                } else {
                    if ((top + height + 10) >= h) {
                        height += y;
                        top -= y;
                        return;
                    }
                }
                break;
        }
        // Rewrapping recomputes the other side and the bitmap; rate with the unchanged angle then
        // rotates it without swapping.
        initBitmap();
        rate(rate);// 改变范围
        zoomOtherSelected(x, y, _dragView);// 其他元素同步改变
        rateOtherSelected(rate);// 其他的一同旋转
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 输出图片
        Rect sr = new Rect(0, 0, img.getWidth(), img.getHeight());
        canvas.drawBitmap(img, sr, new RectF(left, top, left + img.getWidth(),
                top + img.getHeight()), null);
        // The handle sits at the middle of the edge where text ends: right at 0, left at 180,
        // bottom at 90, top otherwise; it is drawn only when selected and not locked.
        switch (rate) {
            case 0:// 0度显示
                if (isselected && isLock == 0) {// 被选择&没有被锁定，就把选择标记显示出来
                    float hl = left + width - puhBitmap.getWidth() / 2;
                    float ht = top + height / 2f - puhBitmap.getHeight() / 2;
                    float hr = left + width + puhBitmap.getWidth() / 2;
                    float hb = top + height / 2f + puhBitmap.getHeight() / 2;
                    Rect rs = new Rect(0, 0, puhBitmap.getWidth(),
                            puhBitmap.getHeight());
                    RectF ds = new RectF(hl, ht, hr, hb);
                    canvas.drawBitmap(puhBitmap, rs, ds, null);
                }
                break;
            case 180:
                if (isselected && isLock == 0) {// 被选择&没有被锁定，就把选择标记显示出来
                    float hl = left - puhBitmap.getWidth() / 2;
                    float ht = top + height / 2f - puhBitmap.getHeight() / 2;
                    float hr = left + puhBitmap.getWidth() / 2;
                    float hb = top + height / 2f + puhBitmap.getHeight() / 2;
                    Rect rs = new Rect(0, 0, puhBitmap.getWidth(),
                            puhBitmap.getHeight());
                    RectF ds = new RectF(hl, ht, hr, hb);
                    canvas.drawBitmap(puhBitmap, rs, ds, null);
                }
                break;
            case 90:// 90度旋转显示
                if (isselected && isLock == 0) {// 被选择&没有被锁定，就把选择标记显示出来
                    float hl = left + width / 2f - puvBitmap.getWidth() / 2;
                    float ht = top + height - puvBitmap.getHeight() / 2;
                    float hr = left + width / 2f + puvBitmap.getWidth() / 2;
                    float hb = top + height + puvBitmap.getHeight() / 2;
                    Rect rs = new Rect(0, 0, puvBitmap.getWidth(),
                            puvBitmap.getHeight());
                    RectF ds = new RectF(hl, ht, hr, hb);
                    canvas.drawBitmap(puvBitmap, rs, ds, null);
                }
                break;
            default:// 其他旋转显示 ，也就是270度旋转
                if (isselected && isLock == 0) {// 被选择&没有被锁定，就把选择标记显示出来
                    float hl = left + width / 2f - puvBitmap.getWidth() / 2;
                    float ht = top - puvBitmap.getHeight() / 2;
                    float hr = left + width / 2f + puvBitmap.getWidth() / 2;
                    float hb = top + puvBitmap.getHeight() / 2;
                    Rect rs = new Rect(0, 0, puvBitmap.getWidth(),
                            puvBitmap.getHeight());
                    RectF ds = new RectF(hl, ht, hr, hb);
                    canvas.drawBitmap(puvBitmap, rs, ds, null);
                }
                break;
        }
    }

    @Override
    public element isscale(float xPos, float yPos) {
        // The hit area is a square of half-side twice scaleImageWidth, centred on the same edge
        // midpoint draw uses for the handle; with scaleImageWidth 10 it spans 40 by 40.
        float hl = 0, ht = 0, hr = 0, hb = 0;
        switch (rate) {
            case 0:
                hl = left + width - scaleImageWidth * 2;
                ht = top + height / 2f - scaleImageWidth * 2;
                hr = left + width + scaleImageWidth * 2;
                hb = top + height / 2f + scaleImageWidth * 2;
                break;
            case 180:
                hl = left - scaleImageWidth * 2;
                ht = top + height / 2f - scaleImageWidth * 2;
                hr = left + scaleImageWidth * 2;
                hb = top + height / 2f + scaleImageWidth * 2;
                break;
            case 90:
                hl = left + width / 2f - scaleImageWidth * 2;
                ht = top + height - scaleImageWidth * 2;
                hr = left + width / 2f + scaleImageWidth * 2;
                hb = top + height + scaleImageWidth * 2;
                break;
            default:// 默认是270
                hl = left + width / 2f - scaleImageWidth * 2;
                ht = top - scaleImageWidth * 2;
                hr = left + width / 2f + scaleImageWidth * 2;
                hb = top + scaleImageWidth * 2;
                break;
        }
        RectF rectf = new RectF(hl, ht, hr, hb);
        // Edges count as hits; a miss returns null so the caller can test other elements.
        if (xPos >= rectf.left && xPos <= rectf.right
                && yPos >= rectf.top && yPos <= rectf.bottom) {
            return this;
        }
        return null;
    }
}
