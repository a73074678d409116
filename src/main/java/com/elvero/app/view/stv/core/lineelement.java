/*
 * Draws a straight solid or dashed line as a bitmap that can be rotated and resized on the canvas.
 * init paints the line lying flat into a fresh bitmap sized to the box, with a thickness equal to
 * the box height, then calls rate to turn it. zoom changes the length or the thickness, depending
 * on the handle that isscale found, and then repaints through init. draw stretches the bitmap into
 * the box and shows both handles while selected.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elvero.app.view.stv.DragIZMView;

public class lineelement extends element {

    /**
     * 1 draws dashes; any other value draws a solid line.
     */
    public int lineType = 0;
    /**
     * Length of each dash and of each gap.
     */
    public float lineSpace = 10f;

    Bitmap img;
    Bitmap tempimg;

    public lineelement(Context context, float width, float height, DragIZMView dragIZMView) {
        super(context, dragIZMView);
        Title = "线属性";
        type = 6;
        this.width = width;
        this.height = height;
        init();

    }

    @Override
    public void init() {
        super.init();
        float w = this.width;
        float h = this.height;
        // The box sides are already swapped for a quarter turn, so they are swapped back here to
        // paint the line lying flat before rate turns it. Example: a 4 by 200 box at 90 is painted
        // as 200 by 4.
        if (this.rate == 90 || this.rate == 270) {
            float temp = w;
            w = h;
            h = temp;
        }
        // 位图尺寸至少为1像素，线条本身仍按原始宽高绘制
        float sh = h <= 1 ? 1 : h;
        float sw = w <= 1 ? 1 : w;
        // The cast truncates, so a height of 1.7 gives a bitmap 1 pixel high.
        Bitmap bmap = Bitmap.createBitmap((int) sw, (int) sh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmap);
        Paint mPaint = new Paint();
        // 创建画笔
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        // The stroke is as thick as the flat height and runs along the middle row, so it fills the
        // bitmap from top to bottom.
        mPaint.setStrokeWidth(h);
        mPaint.setStyle(Paint.Style.FILL);
        if (lineType == 1) {
            // Four equal intervals give dashes and gaps of lineSpace each, with the pattern
            // starting 1 unit in.
            PathEffect pathEffect = new DashPathEffect(new float[]{lineSpace, lineSpace, lineSpace, lineSpace}, 1);
            mPaint.setPathEffect(pathEffect);
        }
        canvas.drawLine(0, h / 2, w, h / 2, mPaint);
        this.tempimg = bmap;
        rate(this.rate);
    }

    @Override
    public void rate(int direct) {
        // Rotation always starts from the flat rendering, so the angle is absolute.
        this.img = tempimg;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 执行图片的旋转动作 参数 1要旋转的角度，2 旋转中心点的x坐标，3旋转中心点的y坐标
        matrix.setRotate(direct, img.getWidth() / 2,
                img.getHeight() / 2);

        this.img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                matrix, true);
        // A change of 90 or 270 swaps the box sides around the same centre. This difference, not
        // the new angle, is what rateOtherSelected receives.
        int abs = Math.abs(direct - this.rate);
        switch (abs) {
            case 90:
            case 270:// 旋转90或者270度 x, y调换 以中心点重新定位
                PointF p = new PointF();
                p.x = this.left + width / 2;
                p.y = this.top + height / 2;
                float temp;
                temp = this.width;
                this.width = this.height;
                this.height = temp;
                this.left = p.x - width / 2;
                this.top = p.y - height / 2;
                break;
            default:
                break;
        }
        this.rate = direct;

        this.rateOtherSelected(abs);
    }

    @Override
    public void zoom(float zoomX, float zoomY, float areaWidth,
                     float areaHeight) {

        super.zoom(zoomX, zoomY, areaWidth, areaHeight);
        // zoomdirect comes from isscale: 0, for the right-edge handle, changes the length, and any
        // other value changes the thickness.
        if (this.zoomdirect == 0) {
            this.width += zoomX;
            // Length never drops below 50 and thickness never below 5. A step that comes within 10
            // of the area's right or bottom edge is undone, and the method returns before
            // repainting.
            if (this.width <= 50)
                this.width = 50;
            else if (this.left + this.width + 10 >= areaWidth) {
                this.width -= zoomX;
                return;
            }
        } else {
            this.height += zoomY;
            if (this.height <= 5)
                this.height = 5;
            else if (this.top + this.height + 10 >= areaHeight) {
                this.height -= zoomY;
                return;
            }

        }
        // Repaints so that the bitmap and the stroke match the new size.
        this.init();
        this.zoomOtherSelected(zoomX, zoomY, this._dragView);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF dst = new RectF(this.left, this.top, this.left + this.width,
                this.top + this.height);
        canvas.drawBitmap(img, src, dst, null);

        // The handles sit at the middles of the right and bottom edges, matching the zones that
        // isscale tests.
        if (this.isselected && this.isLock == 0) {
            float fhll = this.left + this.width - this.puhBitmap.getWidth() / 2;
            float fhlt = this.top + this.height / 2f - this.puhBitmap.getHeight() / 2;
            float fhrr = this.left + this.width + this.puhBitmap.getWidth() / 2;
            float fhrb = this.top + this.height / 2f + this.puhBitmap.getHeight() / 2;
            Rect srchb = new Rect(0, 0, this.puhBitmap.getWidth(), this.puhBitmap.getHeight());
            RectF dsthb = new RectF(fhll, fhlt, fhrr, fhrb);
            canvas.drawBitmap(this.puhBitmap, srchb, dsthb, null);

            float fvll = this.left + this.width / 2f - this.puvBitmap.getWidth() / 2;
            float fvlt = this.top + this.height - this.puvBitmap.getHeight() / 2;
            float fvrr = this.left + this.width / 2f + this.puvBitmap.getWidth() / 2;
            float fvrb = this.top + this.height + this.puvBitmap.getHeight() / 2;
            Rect srcvb = new Rect(0, 0, this.puvBitmap.getWidth(), this.puvBitmap.getHeight());
            RectF dstvb = new RectF(fvll, fvlt, fvrr, fvrb);
            canvas.drawBitmap(this.puvBitmap, srcvb, dstvb, null);
        }

    }


    @Override
    public element isscale(float x, float y) {
        // The hit zone is a square reaching twice scaleImageWidth on each side of the middle of
        // the right edge. Example: a box at 0,0 sized 200 by 10 with scaleImageWidth 10 gives x
        // 180 to 220 and y -15 to 25.
        float hlr = this.left + this.width - this.scaleImageWidth * 2;
        float hlt = this.top + this.height / 2f - this.scaleImageWidth * 2;
        float hrr = this.left + this.width + this.scaleImageWidth * 2;
        float hrb = this.top + this.height / 2f + this.scaleImageWidth * 2;

        RectF rf2 = new RectF(hlr, hlt, hrr, hrb);
        if (x >= rf2.left && x <= rf2.right && y >= rf2.top
                && y <= rf2.bottom) {
            this.zoomdirect = 0;
            return this;
        }
        // Tested after the right zone, so a point inside both zones picks length. For the same box
        // the bottom zone is x 80 to 120, y -10 to 30.
        float vlr = this.left + this.width / 2f - this.scaleImageWidth * 2;
        float vlt = this.top + this.height - this.scaleImageWidth * 2;
        float vrr = this.left + this.width / 2f + this.scaleImageWidth * 2;
        float vrb = this.top + this.height + this.scaleImageWidth * 2;

        RectF rf1 = new RectF(vlr, vlt, vrr, vrb);
        if (x >= rf1.left && x <= rf1.right && y >= rf1.top
                && y <= rf1.bottom) {
            this.zoomdirect = 1;
            return this;
        }
        return null;

    }
}
