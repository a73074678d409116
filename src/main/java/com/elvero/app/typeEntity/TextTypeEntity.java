/*
 * Renders a label's text element by breaking its content into rows that fit a width, then placing
 * each character with letter spacing, alignment and row spacing. It draws in black with the
 * element's bold, italic, underline and width-scale settings. drawPreView and drawLabel differ
 * only in unit scaling: the first converts millimetres with the screen density, the second at 8 px
 * per mm. Both build an off-screen bitmap through getAllText, optionally rotate it, draw it at the
 * element's position and recycle it. getAllText asks getSingleLineData for each row's start x,
 * character spacing and character count. drawLabel2 skips the bitmap and draws straight onto a
 * translated and rotated canvas.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.elvero.app.annotation.LabelAnnotation;
import com.elvero.app.uitls.Dimension;
import com.elvero.app.view.stv.core.element;

/**
 * 打印文本
 */
public class TextTypeEntity extends BaseTypeEntity {
    /**
     * Horizontal placement used by getSingleLineData: 0 left, 1 right, 2 centred, 3 spread to both
     * edges; any other value leaves the row at the left edge with plain spacing.
     */
    @LabelAnnotation(name = "textAlignMode" , type = "Integer")
    public int textAlignMode;
    @LabelAnnotation(name = "textMode" , type = "Integer")
    public int textMode;
    /**
     * With the default -1 no case in the spacing switch matches, so rows get no extra gap, the
     * same as mode 0.
     */
    @LabelAnnotation(name = "rowSpaceMode" , type = "Integer")
    public int rowSpaceMode = -1;//0:无间隔，1:0.5倍字体高度，2:整倍字体高度，3:依据textRowSpaceHeight(mm)决定
    /**
     * Converted with the font's scale, it becomes the whole row pitch, because the switch
     * subtracts the text height: 5 mm at 8 px per mm is 40 px, so with 33 px text the gap is 7 px.
     */
    @LabelAnnotation(name = "textRowSpaceHeight" , type = "Float")
    public float textRowSpaceHeight;//当行间距模式rowSpaceMode=3时才有效，单位mm
    /**
     * Extra space in millimetres added after every character, converted to pixels with the same
     * scale as the font.
     */
    @LabelAnnotation(name = "textCellSpace" , type = "Float")
    public float textCellSpace;

    //字号
    float[] fontSizes = new float[]{8,9,10,11,12,14,16,18,20,22,24,26,28,36,48,72,42,36,26,24,22,18,16,15,14,12,10.5f,9,7.5f,6.5f,5.5f,5};

    //绘制到设计器上面
    @Override
    public void drawPreView(Canvas canvas, String _print_content) {
        // An empty argument falls back to the stored content, decoded from its byte-string form as
        // UTF-8; with neither there is nothing to draw.
        if (_print_content == null || "".equals(_print_content)) {
            if (_content == null || _content.equals("")) {
                return;
            }
            _print_content = byteStringToString(_content, "UTF-8");
        }

        // fontSize is in points, and one point is 0.3527 mm (1/72 inch), so 12 pt is 4.23 mm,
        // which is 33 px at the default 203 dpi.
        int desSize = Dimension.mm2px_PHONE(fontSize * 0.3527f);
        // Resetting tempHeight makes tHeight 0, so the text bitmap spans from top to the canvas
        // bottom, and getAllText then crops it to the rows actually used.
        tempHeight = 0;
        int tWidth = Dimension.mm2px_PHONE(tempWidth);
        int tHeight = Dimension.mm2px_PHONE(tempHeight);

        int left = Dimension.mm2px_PHONE(RectLabelLeft);
        int top = Dimension.mm2px_PHONE(RectLabelTop);

        Bitmap bmp = null;
        if (tHeight == 0) {
            bmp = getAllText(tWidth, canvas.getHeight() - top, desSize, _print_content);
        } else {
            bmp = getAllText(tWidth, tHeight, desSize, _print_content);
        }

        // A nonzero angle replaces the bitmap with the one setRotate returns before it is drawn.
        if (rate != 0) {
            bmp = setRotate(rate, bmp);
        }

        Paint paint = new Paint();

        canvas.drawBitmap(bmp, left, top, paint);
        // The bitmap is needed only for this one draw, so its pixel memory is released at once.
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    //绘制到打印机上
    @Override
    public void drawLabel(Canvas canvas, String _print_content) {
        if (_print_content == null || "".equals(_print_content)) {
            if (_content == null || _content.equals("")) {
                return;
            }
            _print_content = byteStringToString(_content, "UTF-8");
        }

        // Device scaling is a flat 8 px per mm, so 12 pt gives (int)(8 × 4.2324) = 33 px.
        int desSize = Dimension.mm2px_DEV(fontSize * 0.3527f);
        tempHeight = 0;
        int tWidth = Dimension.mm2px_DEV(tempWidth);
        int tHeight = Dimension.mm2px_DEV(tempHeight);

        int left = Dimension.mm2px_DEV(RectLabelLeft);
        int top = Dimension.mm2px_DEV(RectLabelTop);

        Bitmap bmp = null;
        if (tHeight == 0) {
            bmp = getAllText(tWidth, canvas.getHeight() - top, desSize, _print_content);
        } else {
            bmp = getAllText(tWidth, tHeight, desSize, _print_content);
        }

        if (rate != 0) {
            bmp = setRotate(rate, bmp);
        }

        Paint paint = new Paint();
        canvas.drawBitmap(bmp, left, top, paint);
        if (!bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    //生成文本矩阵图片
    public Bitmap getAllText(int width, int height, int desSize, String _suject) {
        // Carriage returns are dropped so a CRLF break counts once. The appended newline makes
        // every row, the last included, end on a character that stops getSingleLineData's scan.
        _suject = _suject.replaceAll("\r", "");
        _suject += "\n";
        float posY = 0;
        char[] sujectLines = _suject.toCharArray();
        // Drawing area at the full requested size; when tempHeight is 0 it is trimmed at the end.
        Bitmap backBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(backBmp);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true); // 是否抗锯齿
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(desSize);

        textPaint.setUnderlineText(fontUnderline != 0); //是否下划线

        // Bold and italic together derive a bold-italic face from the current typeface, while bold
        // alone uses the default bold face.
        if (fontBlod != 0 && fontItalic != 0) {
            textPaint.setTypeface(Typeface.create(
                    textPaint.getTypeface(), Typeface.BOLD_ITALIC));
        } else if (fontBlod != 0) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (fontItalic != 0) {
            textPaint.setTypeface(Typeface.create(
                    textPaint.getTypeface(), Typeface.ITALIC));
        }

        // A width scale of 0 counts as unset and keeps the paint's normal horizontal scale.
        if (fontWidthScale != 0) {
            textPaint.setTextScaleX(fontWidthScale);
        }

        float textHeight = 0;//文字高度
        // mm2pxFor uses the same scale that produced desSize, so the spacing matches the preview
        // or the printer.
        int dis = mm2pxFor(desSize, (float) textCellSpace);//字间距

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The row height is the font's ascent-to-descent span, capped at the nominal text size;
        // each baseline is drawn at posY plus this height.
        textHeight = fm.descent - fm.ascent;
        if (textHeight > desSize) {
            textHeight = desSize;
        }

        //行间距
        int linel = 0;
        switch (rowSpaceMode) {
            case 0:
                linel = 0;
                break;
            case 1:
                linel = (int) (textHeight * 0.5f);
                break;
            case 2:
                linel = (int) textHeight;
                break;
            case 3:
                // Mode 3 treats textRowSpaceHeight as the distance from one row's top to the next,
                // so the text height is subtracted to get the gap; a pitch smaller than the text
                // gives a negative gap.
                linel = (int) (mm2pxFor(desSize, (float) textRowSpaceHeight) - textHeight);
                break;
        }

        //逐行绘制
        for (int i = 0; i < sujectLines.length; ) {
            //获取单行内容
            float[] singLineData = getSingleLineData(dis, i, sujectLines, width, textPaint);
            // Element 0 is the x where the row starts, element 1 the spacing added after each
            // character, and element 2 how many characters the row consumes, including any closing
            // newline.
            float useLeft = singLineData[0];//左端起始点
            float _dis = singLineData[1];
            int _useChar = (int) singLineData[2];
            for (int j = 0; j < _useChar; j++) {
                // Characters are drawn one at a time so the per-character spacing, including the
                // widened justify spacing, goes between them.
                cas.drawText(String.valueOf(sujectLines[i + j]), useLeft, posY + textHeight, textPaint);
                useLeft += textPaint.measureText(String.valueOf(sujectLines[i + j])) + _dis;
            }
            // The count is always at least one, so the loop advances even when a single character
            // is wider than the row.
            i = i + _useChar;
            //行间距
            posY += textHeight + linel;
        }

        //高度自适应时裁掉未使用的部分
        if (this.tempHeight == 0) {
            // posY ends one gap past the last row, so that gap is removed and 3 px of margin
            // added, capped at the bitmap height: two 33 px rows with a 16 px gap give 98 − 16 + 3
            // = 85 px.
            float heightTemp = (posY - linel + 3);
            if (heightTemp > backBmp.getHeight()) {
                heightTemp = backBmp.getHeight();
            }
            backBmp = Bitmap.createBitmap(backBmp, 0, 0, backBmp.getWidth(), (int) heightTemp);
        }
        return backBmp;
    }

    //按字体所用的分辨率换算间距
    private int mm2pxFor(int desSize, float mm) {
        // Telling the scales apart by comparing with the device-scaled font size means that when
        // both give the same pixels, as 33 px for 12 pt at 203 dpi, device scaling is used; both
        // results are then nearly equal anyway.
        if (desSize == Dimension.mm2px_DEV(fontSize * 0.3527f)) {
            return Dimension.mm2px_DEV(mm);
        }
        return Dimension.mm2px_PHONE(mm);
    }

    /**
     * Scans from start until a newline or until the next character would overflow width, adding
     * each character's measured width plus dis to useWidth, then positions the row according to
     * textAlignMode.
     */
    public float[] getSingleLineData(int dis, int start, char[] subjects, int width, Paint textPaint) {
        float useWidth = 0;//已经使用的宽度
        int len = 0;//已经使用的字符数量
        int enterCount = 0;//已经使用的换行符数量
        float _dis = dis;
        float useLeft = 0;
        //遍历字符串,获得单行字符数量
        for (int i = start; i < subjects.length; i++) {
            float len2 = textPaint.measureText(String.valueOf(subjects[i]));
            if (subjects[i] == '\n') {//如果是换行符
                // The newline is counted in the row so that the caller steps past it.
                len = i - start + 1;
                enterCount++;
                break;
            }

            if ((useWidth + len2) > width) {
                // A character that alone exceeds width is still taken, one per row, so the scan
                // always moves forward.
                len = Math.max(i - start, 1);
                break;
            }

            // useWidth includes dis after the last character too, and alignment uses that total as
            // the row's width.
            useWidth += len2 + dis;
        }

        // A row as wide as width or wider keeps left placement and plain spacing.
        if (useWidth < width) {
            switch (textAlignMode) {
                case 0://0:左对齐
                    useLeft = 0;
                    break;
                case 1://1:右对齐
                    // For example, width 100, three 10 px characters and dis 2 give useWidth 36,
                    // so right alignment starts at 64 and centring at 32.
                    useLeft = width - useWidth;
                    break;
                case 2://2:居中
                    useLeft = (width - useWidth) / 2;
                    break;
                case 3://3:两端
                    useLeft = 0;
                    // The spare width is spread over the gaps between visible characters. A row of
                    // three characters ended by a newline has len 4 and enterCount 1, so two gaps;
                    // a spare of 64 adds 32 per gap, giving spacing 34.
                    _dis = dis + (width - useWidth) / (len - 1 - enterCount);//算出多余宽度平均每个字符间距应该加多少宽度
                    break;
            }
        }

        return new float[]{useLeft, _dis, len};
    }

    //直接在画布上按元素的位置和旋转角度绘制文本
    public void drawLabel2(Canvas canvas, element currentElement) {

        int XPos = (int) currentElement.left;
        int YPos = (int) currentElement.top;

        // Only 0, 90, 180 and 270 get a transform. Any other value, including a negative one that
        // % keeps negative, draws with no translation, from the canvas origin.
        int rat = currentElement.rate % 360;

        int _width = (int) currentElement.width;
        int _height = (int) currentElement.height;

        // The size here is fixed at 40 divided by the element's scale, independent of fontSize.
        float fontSize = (float) 40 / currentElement.scale;

        String _print_contet = currentElement._content;

        // The save here and the final restore keep this translation and rotation out of later
        // drawing on the same canvas.
        canvas.save();
        switch (rat)
        {
            case 0:
                canvas.translate(XPos, YPos);
                break;
            case 90:
                // After moving to the right edge and turning 90°, x runs down the element, so the
                // row length becomes the element height; the three XORs swap the two values
                // without a temporary.
                canvas.translate(XPos+_width, YPos);
                canvas.rotate(rat);
                //宽高交换
                _width = _width^_height;
                _height = _width^_height;
                _width = _width^_height;
                break;
            case 180:
                // Turning 180° about the bottom-right corner lays the text upside down across the
                // same box.
                canvas.translate(XPos+_width, YPos+_height);
                canvas.rotate(rat);
                break;
            case 270:
                // Moving to the bottom-left and turning 270° makes x run up the element.
                canvas.translate(XPos, YPos+_height);
                canvas.rotate(rat);
                //宽高交换
                _width = _width^_height;
                _height = _width^_height;
                _width = _width^_height;
                break;
        }

        _print_contet = _print_contet.replaceAll("\r", "");
        _print_contet += "\n";
        float posY = 0;
        char[] sujectLines = _print_contet.toCharArray();

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true); // 是否抗锯齿
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(fontSize);

        textPaint.setUnderlineText(fontUnderline != 0); //是否下划线

        if (fontBlod != 0 && fontItalic != 0) {
            textPaint.setTypeface(Typeface.create(
                    textPaint.getTypeface(), Typeface.BOLD_ITALIC));
        } else if (fontBlod != 0) {
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (fontItalic != 0) {
            textPaint.setTypeface(Typeface.create(
                    textPaint.getTypeface(), Typeface.ITALIC));
        }

        if (fontWidthScale != 0) {
            textPaint.setTextScaleX(fontWidthScale);
        }


        float textHeight = 0;//文字高度
        // Unlike getAllText, the spacing and row pitch here always use device scaling.
        int dis = Dimension.mm2px_DEV((float) textCellSpace);//字间距

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        if (textHeight > fontSize) {
            textHeight = fontSize;
        }

        //行间距
        int linel = 0;
        switch (rowSpaceMode) {
            case 0:
                linel = 0;
                break;
            case 1:
                linel = (int) (textHeight * 0.5f);
                break;
            case 2:
                linel = (int) textHeight;
                break;
            case 3:
                linel = (int) (Dimension.mm2px_DEV((float) textRowSpaceHeight) - textHeight);
                break;
        }

        //逐行绘制
        for (int i = 0; i < sujectLines.length; ) {
            //获取单行内容
            float[] singLineData = getSingleLineData(dis, i, sujectLines, _width, textPaint);
            float useLeft = singLineData[0];//左端起始点
            float _dis = singLineData[1];
            int _useChar = (int) singLineData[2];
            for (int j = 0; j < _useChar; j++) {
                canvas.drawText(String.valueOf(sujectLines[i + j]), useLeft, posY + textHeight, textPaint);
                useLeft += textPaint.measureText(String.valueOf(sujectLines[i + j])) + _dis;
            }
            i = i + _useChar;
            //行间距
            posY += textHeight + linel;
        }

        canvas.restore();

    }
}
