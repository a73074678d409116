/*
 * Draws a box-shaped label element into an offscreen bitmap and places that bitmap on the label
 * canvas. The shape is a rectangle, rounded rectangle, oval or circle, either outlined or filled.
 * The constructor takes the default line width and shape from the stored "attrs_rect" attributes
 * and calls init. init paints the shape upright into tempimg, then calls rate to produce the
 * rotated img that draw stretches into the element bounds. A drag starts in isscale, which picks
 * the right or bottom handle and sets zoomdirect; zoom then resizes along that axis and calls init
 * again to repaint.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.RectAttributes;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.stv.DragIZMView;

/**
 * 框
 */
public class rectelement extends element {
    /**
     * Shape selector read by init: 1 is a rectangle with corner radius 20, 2 an oval, 3 a circle
     * centred in the bitmap, and any other value a square-cornered rectangle.
     */
    public int lineType = 0;
    /**
     * Corner radius passed to drawRoundRect; init overwrites it from lineType on every call, so
     * after each repaint it is 20 or 0.
     */
    public float rectRound = 0;
    /**
     * Border thickness in bitmap pixels; in outline mode it sets the gap between the outer and
     * cleared inner shapes, in fill mode it shrinks the shape.
     */
    public float lineStrokeWidth = 2;
    /**
     * 1 paints a solid shape; any other value paints an outline by clearing the inside of a solid
     * shape.
     */
    public int fillRect = 0;
    /**
     * tempimg holds the upright drawing from init and img the copy rotated by rate, which is what
     * draw paints.
     */
    Bitmap img, tempimg;

    public rectelement(Context context, float width, float height, DragIZMView dragView) {
        super(context, dragView);
        Title = "框属性";
        type = 7;
        this.width = width;
        this.height = height;
        // Saved rect defaults override line width and shape when present; a null load keeps the
        // field initialisers.
        BaseAttributes attrs = DetaultLabelInfo.load(_context, "attrs_rect");
        if (attrs != null) {
            lineStrokeWidth = ((RectAttributes) attrs).lineWidth;
            lineType = ((RectAttributes) attrs).rectMode;
        }
        // width and height must be set before this call because init sizes the bitmap from them.
        init();
    }

    @Override
    public void init() {
        Log.d("yu_", "22212");
        float w = width;
        float h = height;

        // width and height are the on-screen size after rotation, so at 90 or 270 they are swapped
        // back to paint the shape upright before rate turns it.
        if (rate == 90 || rate == 270) {
            float temp = w;
            w = h;
            h = temp;
        }
        // Sizes are truncated to whole pixels; createBitmap needs both to be at least 1.
        Bitmap bm = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);//新建绘图缓存画布
        Paint p = new Paint();
        p.setAntiAlias(true);//锯齿不显示
        p.setColor(Color.BLACK);
        p.setStrokeWidth(lineStrokeWidth * 8);
        if (fillRect == 1) {
            p.setStyle(Paint.Style.FILL);
            if (lineType == 3) {
                float startX = 0 + w / 2;
                float startY = 0 + h / 2;
                // Filled circle radius is the shorter side less the line width, divided by 3; for
                // a 300 x 200 bitmap with line width 2 it is (200 - 2) / 3 = 66.
                float radius = w > h ? h : w;
                radius = (radius - lineStrokeWidth) / 3;
                canvas.drawCircle(startX, startY, radius, p);
            } else if (lineType == 2) {
                // The filled oval uses the same inset as the outline mode's cleared oval, 15 +
                // line width + 5 from each side.
                RectF rc = new RectF(15 + lineStrokeWidth + 5, 15 + lineStrokeWidth + 5, w - lineStrokeWidth - 15 - 5, h - lineStrokeWidth - 15 - 5);
                canvas.drawOval(rc, p);
            } else {
                if (lineType == 1) {
                    rectRound = 20;
                } else {
                    rectRound = 0;
                }
                // The filled rectangle matches the outline mode's cleared rectangle, inset 15 +
                // line width on each side.
                RectF rc = new RectF(15 + lineStrokeWidth, 15 + lineStrokeWidth, w - lineStrokeWidth - 15, h - lineStrokeWidth - 15);
                canvas.drawRoundRect(rc, rectRound, rectRound, p);//矩形
            }
        } else {
            Log.d("yu_", "2");
            // Outline mode paints a solid black shape with p1, then p2 with CLEAR makes a smaller
            // shape transparent, leaving a ring whose thickness comes from the insets below.
            Paint p1 = new Paint();
            p1.setAntiAlias(true);
            p1.setColor(Color.BLACK);
            p1.setStrokeWidth(lineStrokeWidth * 8);
            p1.setStyle(Paint.Style.FILL);
            Paint p2 = new Paint();
            p2.setAntiAlias(true);
            p2.setColor(Color.WHITE);
            p2.setStyle(Paint.Style.FILL);
            p2.setStrokeWidth(lineStrokeWidth * 8);
            p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (lineType == 3) {
                Log.d("yu_", "画圆");

                float startX = 0 + w / 2;
                float startY = 0 + h / 2;
                float radius = w > h ? h : w;
                // Outer radius is (shorter side - 2) / 2.2 and the cleared radius is line width
                // smaller; a 200 px shorter side with line width 2 gives 90 and 88, a 2 px ring.
                radius = (float) ((radius - 2) / 2.2);
                canvas.drawCircle(startX, startY, radius, p1);//实心圆

                canvas.drawCircle(startX, startY, (radius - lineStrokeWidth), p2);//空心圆

            } else if (lineType == 2) {
                // The outer oval is inset 18 and the cleared one 20 + line width, so the visible
                // border is line width + 2 thick.
                RectF rc = new RectF(15 + 3, 15 + 3, w - 15 - 3, h - 15 - 3);
                canvas.drawOval(rc, p1);

                rc = new RectF(15 + lineStrokeWidth + 5, 15 + lineStrokeWidth + 5, w - lineStrokeWidth - 15 - 5, h - lineStrokeWidth - 15 - 5);
                canvas.drawOval(rc, p2);
            } else {
                if (lineType == 1) {
                    rectRound = 20;
                } else {
                    rectRound = 0;
                }
                // The outer rectangle is inset 15 and the cleared one 15 + line width, so the
                // border is exactly line width thick inside a 15 px transparent margin.
                RectF rc = new RectF(15, 15, w - 15, h - 15);
                canvas.drawRoundRect(rc, rectRound, rectRound, p1);//矩形
                rc = new RectF(15 + lineStrokeWidth, 15 + lineStrokeWidth, w - lineStrokeWidth - 15, h - lineStrokeWidth - 15);
                canvas.drawRoundRect(rc, rectRound, rectRound, p2);//矩形
            }
        }
        tempimg = bm;
        // Calling rate with the current angle rotates the new drawing without a size swap, since
        // the angle difference is 0.
        rate(rate);
    }

    @Override
    public void rate(int rate) {
        // Rotation always starts from the upright tempimg, so the angle is absolute and repeated
        // calls do not add up; init must have built tempimg first.
        img = tempimg;
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(rate, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix2,true);
        int lastRate = rate;
        // A quarter-turn change swaps width and height about the centre: left 100, top 50, size
        // 200 x 80 has centre (200, 90) and becomes left 160, top -10, size 80 x 200. A 180 change
        // keeps the size.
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
        // lastRate holds the new angle, and that is what the other selected elements receive.
        rateOtherSelected(lastRate);
    }

    @Override
    public void zoom(float zoomx, float zoomy, float containerWidth, float containerHeight) {
        super.zoom(zoomx, zoomy, containerWidth, containerHeight);
        // zoomdirect comes from isscale: 0 for the right handle, which changes width, otherwise
        // the bottom handle, which changes height.
        if (zoomdirect == 0) {
            this.width += zoomx;
            // Width is held at 50 or more; a change that leaves the right edge within 10 px of the
            // container is undone and returns without repainting.
            if (width <= 50) {
                width = 50;
            } else if ((left + width + 10) >= containerWidth) {
                this.width -= zoomx;
                return;
            }
        } else {
            // Growth is refused at once when the bottom edge is already within 10 px of the
            // container, and undone if this step reaches it; shrinking is only floored at 50.
            if (zoomy > 0 && (top + height + 10) >= containerHeight) {
                return;
            }
            this.height += zoomy;
            if (this.height <= 50) {
                this.height = 50;
            } else if (zoomy > 0 && (top + height + 10) >= containerHeight) {
                this.height -= zoomy;
                return;
            }
        }
        // Repaint at the new size before the other selected elements are resized by the same
        // amounts.
        this.init();
        zoomOtherSelected(zoomx, zoomy, _dragView);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The whole bitmap is mapped onto the element bounds; after init and rate its size already
        // equals width x height truncated, so the mapping is close to 1:1.
        Rect rectS = new Rect(0, 0, img.getWidth(), img.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(img, rectS, new RectF(left, top, this.left + this.width, this.top + this.height), paint);
        // Handles appear only when the element is selected and unlocked: puhBitmap is centred on
        // the middle of the right edge and puvBitmap on the middle of the bottom edge, the same
        // points isscale tests.
        if (isselected && isLock == 0) {
            float hl, ht, hr, hb;
            hl = (this.left + this.width) - this.puhBitmap.getWidth() / 2;
            ht = this.top + this.height / 2 - this.puhBitmap.getHeight() / 2;
            hr = (this.left + this.width) + this.puhBitmap.getWidth() / 2;
            hb = this.top + this.height / 2 + this.puhBitmap.getHeight() / 2;

            Rect rs = new Rect(0, 0, this.puhBitmap.getWidth(), this.puhBitmap.getHeight());
            RectF ds;
            ds = new RectF(hl, ht, hr, hb);
            canvas.drawBitmap(puhBitmap, rs, ds, paint);

            hl = (this.left + this.width / 2) - this.puvBitmap.getWidth() / 2;
            ht = (this.top + this.height) - this.puvBitmap.getHeight() / 2;
            hr = (this.left + this.width / 2) + this.puvBitmap.getWidth() / 2;
            hb = (this.top + this.height) + this.puvBitmap.getHeight() / 2;

            rs = new Rect(0, 0, this.puvBitmap.getWidth(), this.puvBitmap.getHeight());
            ds = new RectF(hl, ht, hr, hb);
            canvas.drawBitmap(puvBitmap, rs, ds, paint);
        }
    }

    @Override
    public element isscale(float x, float y) {
        float hl, ht, hr, hb;

        // Each hit box is a square reaching scaleImageWidth * 2 each way from its handle point;
        // the right handle is tested first, so it wins where the two boxes overlap on a small
        // element.
        hl = (this.left + this.width) - this.scaleImageWidth * 2;
        ht = (this.top + this.height / 2) - this.scaleImageWidth * 2;
        hr = (this.left + this.width) + this.scaleImageWidth * 2;
        hb = (this.top + this.height / 2) + this.scaleImageWidth * 2;

        RectF rectF = new RectF(hl, ht, hr, hb);
        if (x >= rectF.left && x <= rectF.right
                && y >= rectF.top && y <= rectF.bottom) {
            this.zoomdirect = 0;
            return this;
        }
        hl = (this.left + this.width / 2) - this.scaleImageWidth * 2;
        ht = (this.top + this.height) - this.scaleImageWidth * 2;
        hr = (this.left + this.width / 2) + this.scaleImageWidth * 2;
        hb = (this.top + this.height) + this.scaleImageWidth * 2;

        rectF = new RectF(hl, ht, hr, hb);
        if (x >= rectF.left && x <= rectF.right
                && y >= rectF.top && y <= rectF.bottom) {
            this.zoomdirect = 1;
            return this;
        }
        return null;
    }

    @Override
    public String toString() {
        return "rectelement{" +
                "lineType=" + lineType +
                ", rectRound=" + rectRound +
                ", lineStrokeWidth=" + lineStrokeWidth +
                ", fillRect=" + fillRect +
                ", img=" + img +
                ", tempimg=" + tempimg +
                '}';
    }
}
