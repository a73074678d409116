/*
 * Renders a sequence-number text element: its content is wrapped to the element width, painted row
 * by row into an offscreen bitmap, then rotated for display. The constructor reads font, size
 * index, alignment, row spacing mode and character spacing from the stored "attrs_text" attributes
 * but builds no bitmap, so init must run before rate or draw. initBitmap calls getTextReelHeight,
 * which splits the content into rows in drawTextList and returns the height they need; initBitmap
 * then sizes and paints the bitmap from those rows. rate rotates that bitmap into img. Resizing
 * goes through isscale, which places the handle by angle, and zoom, which changes the wrap width
 * and rebuilds the bitmap.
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

import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.TextAttributes;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.Global;

import java.io.File;

/**
 * 流水号元素
 *
 */
public class seqelement extends element {
    private static final long serialVersionUID = -6414581828298411241L;

    public Bitmap img;
    public Bitmap tempImg;

    public int fontColor = Color.BLACK;
    /**
     * 1 wraps text at the available width and keeps the content's line breaks; any other value
     * joins all content into one row.
     */
    public int autoBreak = 1;
    /**
     * Alignment chosen in initBitmap: 0 left, 1 centre, 2 right, 3 spread to both edges; other
     * values fall back to left.
     */
    public int textMode = 0;
    /**
     * OneTextWidth is left holding the advance of the last character measured; OneTextHeight is
     * the font's descent minus ascent, the height of one row.
     */
    public float OneTextWidth = 0;
    public float OneTextHeight = 0;
    public String prevChar = "";
    public String lastChar = "";
    public String startData = "0001";
    /**
     * 0, 1 or 2 give a gap between rows of 0, 0.2 or 0.5 times the row height; other values keep
     * whatever gap was set before.
     */
    public int textRowMode = 0;
    public float textRowSpace = 0;
    /**
     * Rows after wrapping, written by getTextReelHeight and read by initBitmap, so the two must
     * run in that order.
     */
    String[] drawTextList;

    public seqelement(Context context, String content, float width, float height, DragIZMView dragView) {
        super(context, dragView);
        Title = "流水号属性";
        type = 10;
        _content = content;
        this.width = width;
        this.height = height;
        fontIndex = 13;

        // Stored text defaults replace font, size index, alignment, row mode and character
        // spacing; without them the global font is used and fontIndex stays 13.
        BaseAttributes attrs = DetaultLabelInfo.load(_context, "attrs_text");
        if (attrs != null) {
            familyName = ((TextAttributes) attrs).fontName.name;
            mFontName = ((TextAttributes) attrs).fontName;
            // A font file that is set but fails to load falls back to the global font, so typeface
            // is never left from a failed load.
            if(!TextUtils.isEmpty(mFontName.fontPath)){
                try {
                    typeface = Typeface.createFromFile(mFontName.fontPath);
                }catch (Exception e){
                    typeface = AppUtil.globalFont;
                }
            }else{
                typeface = AppUtil.globalFont;
            }
            fontIndex = ((TextAttributes) attrs).currentSizeIndex;
            textMode = ((TextAttributes) attrs).textAlign;
            textRowMode = ((TextAttributes) attrs).rowCharSpace.mode;
            textCellSpace = ((TextAttributes) attrs).fontCharSpace;
        } else {
            familyName = AppUtil.fontName;
            typeface = AppUtil.globalFont;
        }

        setFontSize();
    }

    @Override
    public void setFontSize() {
        // fontSize is the table value times 16, so fontIndex must be a valid index into
        // Global.fontSize; a table value of 3 gives 3 * 8 * 2 = 48.
        float ns = Global.fontSize[fontIndex] * 8;
        fontSize = ns * 2;
    }

    @Override
    public void init() {
        super.init();
        initBitmap();
        img = tempImg;
        // Calling rate with the current angle applies only the rotation, with no size swap.
        rate(rate);
    }

    public void initBitmap() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A font file at fontPth, when present, replaces the constructor's typeface on every
        // rebuild.
        File file = new File(fontPth);
        if (file.exists()) {
            typeface = Typeface.createFromFile(fontPth);
        }
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(fontSize);
        paint.setFakeBoldText(fontBlod != 0);
        // Italic is imitated with a -0.25 horizontal skew.
        paint.setTextSkewX(fontItalic == 0 ? 0 : -0.25f);
        paint.setUnderlineText(fontUnderline != 0);
        paint.setStrikeThruText(fontDelete != 0);
        paint.setColor(fontColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setLinearText(true);

        // The measured text height goes into the side that is vertical before rotation: height at
        // 0 and 180, width at 90 and 270. This call also fills drawTextList.
        if (rate == 0 || rate == 180) {
            height = getTextReelHeight(paint);
        } else {
            width = getTextReelHeight(paint);
        }
        float w = width;
        float h = height;
        // The bitmap is painted upright, so the on-screen size is swapped back at 90 and 270.
        if (rate == 90 || rate == 270) {
            float temp = w;
            w = h;
            h = temp;
        }
        Bitmap bm = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);//新建绘图缓存画布

        Paint.FontMetrics metrics = paint.getFontMetrics();
        OneTextHeight = metrics.descent - metrics.ascent;

        switch (textRowMode) {
            case 0:
                textRowSpace = 0;
                break;
            case 1:
                textRowSpace = OneTextHeight * .2f;
                break;
            case 2:
                textRowSpace = OneTextHeight * .5f;
                break;
        }

        float startX, startY;
        startX = 0;
        startY = 0;
        String[] arraysStrings = drawTextList;
        for (int j = 0; j < arraysStrings.length; j++) {

            // Rows after the first step down by row height plus gap; with autoBreak other than 1
            // there is only one row.
            if (autoBreak == 1) {
                if (j > 0) {
                    startY = startY + OneTextHeight + textRowSpace;
                }
            }
            switch (textMode) {
                case 0:
                    textalignLeft(startX, startY, OneTextHeight, arraysStrings[j], paint, canvas);//左对齐
                    break;
                case 1://居中
                    textalignCenter(startX, startY, OneTextHeight, arraysStrings[j], paint, canvas);//居中
                    break;
                case 2://右排列
                    textalignRight(startX, startY, OneTextHeight, arraysStrings[j], paint, canvas, fontItalic == 1 ? 8 : 0);//右对齐
                    break;
                case 3://两端对齐
                    // For justified italic text the start moves 4 px left and an 8 px allowance is
                    // passed; right alignment passes the same 8 px.
                    startX = startX - (fontItalic == 1 ? 4 : 0);
                    textalignPP(startX, startY, OneTextHeight, arraysStrings[j], paint, canvas, fontItalic == 1 ? 8 : 0);//两端对齐
                    break;
                default:
                    textalignLeft(startX, startY, OneTextHeight, arraysStrings[j], paint, canvas);
            }
            // startX is reset for the next row because the justify case changes it.
            startX = 0;
        }
        tempImg = bm;
    }

    float getTextReelHeight(Paint paint) {
        float w = width;
        float h = height;
        // The wrap width is the upright width: width at 0 and 180, height at 90 and 270.
        if (rate == 90 || rate == 270) {
            w = h;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();

        OneTextHeight = metrics.descent - metrics.ascent;
        switch (textRowMode) {
            case 0:
                textRowSpace = 0;
                break;
            case 1:
                textRowSpace = OneTextHeight * .2f;
                break;
            case 2:
                textRowSpace = OneTextHeight * .5f;
                break;
        }
        float startX, startY;
        startX = 0;
        startY = 0;
        String allData = "";
        // String.split drops trailing empty strings, so trailing newlines in the content add no
        // rows.
        String[] arraysStrings = _content.split("\n");
        for (int j = 0; j < arraysStrings.length; j++) {
            char[] chars = arraysStrings[j].toCharArray();
            int len = chars.length;
            if (autoBreak == 1) {
                if (j > 0) {
                    allData = allData + "\n";
                    startY = startY + OneTextHeight + textRowSpace;
                }
            }
            for (int i = 0; i < len; i++) {
                String preChar = String.valueOf(chars[i]);
                float oneWIdth = paint.measureText(preChar);
                OneTextWidth = oneWIdth;

                Rect tm = new Rect();//text measure
                paint.getTextBounds(preChar, 0, preChar.length(), tm);
                // Wrapping tests the glyph's ink extent from getTextBounds, while advancing uses
                // measureText, so a character fits if its drawn part fits.
                float actulWidth = tm.left + tm.right;


                if (autoBreak == 1) {
                    // A character that would pass the wrap width starts a new row; one wider than
                    // the whole width at the start of a row gets an empty row before it.
                    if ((startX + actulWidth + textCellSpace) > w) {
                        startX = 0;
                        startY = startY + OneTextHeight + textRowSpace;
                        allData = allData + "\n";
                    }
                }
                startX += oneWIdth + textCellSpace;
                allData = allData + preChar;
            }
            startX = 0;
        }
        // The result is the bottom of the last row: three rows of height 40 with mode 1 (gap 8)
        // give startY = 2 * 48 = 96 and return 136. Empty content returns one row height.
        drawTextList = allData.split("\n");
        return startY + OneTextHeight;
    }

    @Override
    public void rate(int rate) {
        img = tempImg;
        // 创建操作图片用的matrix对象
        Matrix matrix2 = new Matrix();
        // The rotation always starts from the upright tempImg, so the angle is absolute;
        // initBitmap must have built tempImg first.
        matrix2.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix2, true);
        int lastRate = rate;
        // A quarter-turn change swaps width and height about the centre so the element stays in
        // place; a 180 change keeps the size.
        switch (Math.abs(rate - this.rate)) {
            case 90:
            case 270:
                PointF point = new PointF((this.left + this.width / 2), (this.top + height / 2));
                float temp = width;
                this.width = this.height;
                this.height = temp;
                this.left = point.x - width / 2;
                this.top = point.y - height / 2;
                break;
        }
        this.rate = rate;
        // lastRate equals the new angle, and that is what the other selected elements receive.
        rateOtherSelected(lastRate);
    }

    /**
     * The handle sits on a different side for each angle. At 0 the right edge grows width, at 90
     * the bottom edge grows height, at 180 the left edge moves left and width, and at 270 the top
     * edge moves top and height. Size stays at least 50. At each of these, a change that brings the
     * far edge within 10 px of the container is undone and the method returns. Any other angle changes
     * no size.
     */
    @Override
    public void zoom(float zoomx, float zoomy, float containerWidth, float containerHeight) {
        super.zoom(zoomx, zoomy, containerWidth, containerHeight);
        switch (rate) {
            case 0:
                this.width += zoomx;
                if (width <= 50) {
                    width = 50;
                } else if ((left + width + 10) >= containerWidth) {
                    this.width -= zoomx;
                    return;
                }
                break;
            case 90:
                height += zoomy;
                if (height <= 50) {
                    height = 50;
                } else if ((top + height + 10) >= containerHeight) {
                    height -= zoomy;
                    return;
                }
                break;
            case 180:
                width -= zoomx;
                // At 180, dragging the left handle 10 px right adds 10 to left and takes 10 from
                // width, so the right edge stays put.
                left += zoomx;
                if (width <= 50) {
                    width = 50;
                } else if ((left + width + 10) >= containerWidth) {
                    this.width += zoomx;
                    this.left -= zoomx;
                    return;
                }
                break;
            case 270:
                height -= zoomy;
                top += zoomy;
                if (height <= 50) {
                    height = 50;
                } else if ((top + height + 10) >= containerHeight) {
                    height += zoomy;
                    top -= zoomy;
                    return;
                }
                break;
        }
        // Rebuild at the new wrap width: initBitmap recomputes the other side from the wrapped
        // text. rate with the same angle then rotates without a size swap, and the other selected
        // elements follow.
        initBitmap();
        this.rate(rate);
        zoomOtherSelected(zoomx, zoomy, _dragView);
        this.rateOtherSelected(rate);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect rectS = new Rect(0, 0, img.getWidth(), img.getHeight());
        // The rotated bitmap is drawn at its own pixel size from left, top, not stretched to width
        // and height.
        canvas.drawBitmap(img, rectS, new RectF(left, top, this.left + img.getWidth(), this.top + img.getHeight()), null);
        if (isselected && isLock == 0) {
            float hl, ht, hr, hb;
            Rect rs;
            RectF ds;
            // The single handle sits on the edge that grows the wrap width: right middle at 0,
            // left middle at 180, bottom middle at 90, top middle at any other angle.
            if (rate == 0) {
                hl = (this.left + this.width) - this.puhBitmap.getWidth() / 2;
                ht = this.top + this.height / 2 - this.puhBitmap.getHeight() / 2;
                hr = (this.left + this.width) + this.puhBitmap.getWidth() / 2;
                hb = this.top + this.height / 2 + this.puhBitmap.getHeight() / 2;
                rs = new Rect(0, 0, this.puhBitmap.getWidth(), this.puhBitmap.getHeight());

                ds = new RectF(hl, ht, hr, hb);
                canvas.drawBitmap(puhBitmap, rs, ds, null);
            } else if (rate == 180) {
                hl = this.left - this.puhBitmap.getWidth() / 2;
                ht = this.top + this.height / 2 - this.puhBitmap.getHeight() / 2;
                hr = this.left + this.puhBitmap.getWidth() / 2;
                hb = this.top + this.height / 2 + this.puhBitmap.getHeight() / 2;
                rs = new Rect(0, 0, this.puhBitmap.getWidth(), this.puhBitmap.getHeight());

                ds = new RectF(hl, ht, hr, hb);
                canvas.drawBitmap(puhBitmap, rs, ds, null);
            } else if (rate == 90) {
                hl = (this.left + this.width / 2) - this.puvBitmap.getWidth() / 2;
                ht = (this.top + this.height) - this.puvBitmap.getHeight() / 2;
                hr = (this.left + this.width / 2) + this.puvBitmap.getWidth() / 2;
                hb = (this.top + this.height) + this.puvBitmap.getHeight() / 2;

                rs = new Rect(0, 0, this.puvBitmap.getWidth(), this.puvBitmap.getHeight());
                ds = new RectF(hl, ht, hr, hb);
                canvas.drawBitmap(puvBitmap, rs, ds, null);
            } else {

                hl = (this.left + this.width / 2) - this.puvBitmap.getWidth() / 2;
                ht = this.top - this.puvBitmap.getHeight() / 2;
                hr = (this.left + this.width / 2) + this.puvBitmap.getWidth() / 2;
                hb = this.top + this.puvBitmap.getHeight() / 2;

                rs = new Rect(0, 0, this.puvBitmap.getWidth(), this.puvBitmap.getHeight());
                ds = new RectF(hl, ht, hr, hb);
                canvas.drawBitmap(puvBitmap, rs, ds, null);
            }
        }
    }

    @Override
    public element isscale(float x, float y) {
        float hl, ht, hr, hb;
        // Hit boxes match the handle positions in draw, as squares reaching scaleImageWidth * 2
        // each way; zoomdirect is not set because zoom picks the side from rate.
        if (rate == 0) {
            hl = (this.left + this.width) - this.scaleImageWidth * 2;
            ht = (this.top + this.height / 2) - this.scaleImageWidth * 2;
            hr = (this.left + this.width) + this.scaleImageWidth * 2;
            hb = (this.top + this.height / 2) + this.scaleImageWidth * 2;
        } else if (rate == 180) {
            hl = (this.left) - this.scaleImageWidth * 2;
            ht = (this.top + this.height / 2) - this.scaleImageWidth * 2;
            hr = (this.left) + this.scaleImageWidth * 2;
            hb = (this.top + this.height / 2) + this.scaleImageWidth * 2;
        } else if (rate == 90) {
            hl = (this.left + this.width / 2) - this.scaleImageWidth * 2;
            ht = (this.top + this.height) - this.scaleImageWidth * 2;
            hr = (this.left + this.width / 2) + this.scaleImageWidth * 2;
            hb = (this.top + this.height) + this.scaleImageWidth * 2;
        } else {
            hl = (this.left + this.width / 2) - this.scaleImageWidth * 2;
            ht = (this.top) - this.scaleImageWidth * 2;
            hr = (this.left + this.width / 2) + this.scaleImageWidth * 2;
            hb = (this.top) + this.scaleImageWidth * 2;
        }

        RectF rectF = new RectF(hl, ht, hr, hb);
        if (x >= rectF.left && x <= rectF.right && y >= rectF.top && y <= rectF.bottom) {
            return this;
        }
        return null;
    }
}
