/*
 * Places a logo bitmap on the canvas with optional black-and-white conversion, rotation, and
 * resizing along either side or both. The source stays in tempBitmap, and rate rebuilds img from
 * it each time, so the angle is absolute and thresholding is redone from the original. The size
 * starts from the bitmap, and init runs during construction to produce the first img. isscale
 * picks one of three handles and records it in zoomdirect, which zoom then reads; draw stretches
 * img into the box and shows all three handles while selected.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import com.elvero.app.view.stv.DragIZMView;

public class logoelement extends element {

    private static final long serialVersionUID = -8982600397734844199L;
    public Bitmap img = null;
    /**
     * 1 turns on thresholding in rate.
     */
    public int isblack = 0;
    /**
     * 0 makes zoom ignore every drag, though draw still shows the handles.
     */
    public int isscale = 1;
    /**
     * Channel cut-off for convertToBMW, from 0 to 255.
     */
    public int grayYZ = 100;
    public String imageUrlString;
    public Bitmap tempBitmap;

    public logoelement(Context context, Bitmap newbm, DragIZMView dragIZMView) {
        super(context, dragIZMView);
        Title = "Logo属性";
        type = 8;
        img = newbm;
        tempBitmap = newbm;
        // The box starts at the bitmap's pixel size, so the first draw shows the logo unscaled.
        this.width = img.getWidth();
        this.height = img.getHeight();
        this.init();
    }

    // 转换图片成黑白 返回处理后位图
    // w,h 生成图片的宽和高 tmp 值在0-255之间，越大生成的图片越暗
    Bitmap convertToBMW(Bitmap bmp, int w, int h, int tmp) {
        // Each colour channel is compared with tmp and set to 0 or 255. The pixel then becomes
        // white only if all three channels ended at 255 and alpha is 0xFF; otherwise it becomes
        // opaque black. With tmp 100, 0xFF8C8C8C turns white and 0xFF505050 turns black, and the
        // result is then scaled to w by h.
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int alpha = 0xFF << 24;
        int red = 0;
        int green = 0;
        int blue = 0;
        int newbmp_w = 0;
        int newbmp_h = 0;
        int RGB[] = new int[width * height];
        bmp.getPixels(RGB, 0, width, 0, 0, width, height);// 获得位图的RGB数组
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = RGB[width * i + j];
                // The arithmetic shift gives a negative number for alpha bytes from 0x80 upward,
                // yet shifting back by 24 below restores the same byte.
                alpha = ((grey & 0xFF000000) >> 24);
                red = ((grey & 0x00FF0000) >> 16);// 获取红色RGB值
                green = ((grey & 0x0000FF00) >> 8);// 获取绿色RGB值
                blue = (grey & 0x000000FF);// 获取蓝色RGB值
                if (red > tmp)
                    red = 0xFF;
                else
                    red = 0x00;
                if (blue > tmp)
                    blue = 0xFF;
                else
                    blue = 0x00;
                if (green > tmp)
                    green = 0xFF;
                else
                    green = 0x00;

                grey = alpha << 24 | red << 16 | green << 8 | blue;// 阈值化后的像素值
                RGB[width * i + j] = grey;
                // -1 is 0xFFFFFFFF.
                if (RGB[i * width + j] == (-1))// 白色保持白色
                {
                    RGB[i * width + j] = 0xffffffff;
                } else// 其余变为黑色
                    RGB[i * width + j] = 0xff000000;

            }
        }
        Bitmap newbmp = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newbmp.setPixels(RGB, 0, width, 0, 0, width, height); // 设置位图的RGB数组，生成新的黑白图片

        // 按规定宽高生成图片
        newbmp_w = w;
        newbmp_h = h;
        // extractThumbnail scales and centre-crops to w by h; rate passes the bitmap's own size,
        // so nothing is cut off.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newbmp, newbmp_w,
                newbmp_h);
        return resizeBmp;
    }

    @Override
    public void init() {
        super.init();
        this.rate(this.rate);
    }

    @Override
    public void rate(int direct) {
        // Working from the source on each call keeps effects from stacking: turning to 90 and then
        // to 180 gives the source turned by 180.
        img = tempBitmap;
        if (isblack == 1)// 黑白处理
        {
            int height = img.getHeight();
            int width = img.getWidth();

            img = convertToBMW(img, width, height, grayYZ);
        }
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 执行图片的旋转动作 参数 1要旋转的角度，2 旋转中心点的x坐标，3旋转中心点的y坐标
        matrix.setRotate(direct, img.getWidth() / 2,
                img.getHeight() / 2);

        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
                matrix, true);
        // Compared with the old angle before it is updated. Going from 0 to 90, or from 270 to 0,
        // swaps the box sides around its centre; going from 0 to 180 does not. Example: left 0,
        // top 0, 80 by 40 becomes 40 by 80 at left 20, top -20.
        switch (Math.abs(direct - this.rate)) {
            case 90:
            case 270:// 旋转90或者270度 x, y调换 以中心点重新定位
                PointF p = new PointF();
                p.x = this.left + this.width / 2;
                p.y = this.top + this.height / 2;
                float temp;
                temp = this.width;
                this.width = this.height;
                this.height = temp;
                this.left = p.x - this.width / 2;
                this.top = p.y - this.height / 2;
                break;
            default:
                break;
        }
        this.rate = direct;

        // Receives the new angle itself, not the change.
        this.rateOtherSelected(direct);
    }

    @Override
    public void zoom(float zoomX, float zoomY, float areaWidth, float areaHeight) {
        if (isscale == 0) {
            return;
        }
        super.zoom(zoomX, zoomY, areaWidth, areaHeight);
        switch (this.rate) {

            // If the box already sits within 10 of the area's right or bottom edge, nothing
            // changes, not even shrinking, and the other selected elements are not moved.
            default:
                // 超出右方向直接返回
                if (this.left + this.width + 10 >= areaWidth)
                    return;
                else if (this.top + this.height + 10 >= areaHeight)// 超出下方向直接返回
                    return;
                // zoomdirect 0 changes only the width, 1 only the height, and any other value
                // changes both while keeping the aspect ratio.
                if (this.zoomdirect == 0) {// 横向放大缩小

                    this.width += zoomX;

                    // Each side is held at 50 or more. A step that reaches within 10 of the far
                    // edge is undone, and the method returns.
                    if (this.width <= 50)
                        this.width = 50;
                    else if (this.left + this.width + 10 >= areaWidth) {
                        this.width -= zoomX;
                        return;
                    }
                } else if (this.zoomdirect == 1) {
                    this.height += zoomY;
                    if (this.height <= 50)
                        this.height = 50;
                    else if (this.top + this.height + 10 >= areaHeight) {
                        this.height -= zoomY;
                        return;
                    }

                } else {// 两边同时放大缩小
                    // Height follows width in proportion: 100 by 60 with zoomX 10 gives dwe 6 and
                    // a 110 by 66 box. Only the first matching case of the chain below applies;
                    // for example, width 40 with height 30 becomes 50 by 37.5.
                    float dwe = zoomX / this.width * this.height;
                    this.height += dwe;
                    this.width += zoomX;
//图片太小
                    if (this.width <= 50) {
                        this.height = this.height / this.width * (float) 50;
                        this.width = (float) 50;
                    } else if (this.left + this.width + 10 >= areaWidth) {

                        this.height -= dwe;
                        this.width -= zoomX;
                        return;
                    } else if (this.height <= 50) {
                        this.width = this.width / this.height * (float) 50;
                        this.height = 50;
                    } else if (this.top + this.height + 10 >= areaHeight) {
                        this.height -= dwe;
                        this.width -= zoomX;
                        return;
                    }

                }
                // Reached only when the step was kept or clamped; the early returns skip it.
                this.zoomOtherSelected(zoomX, zoomY, this._dragView);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
        RectF dst = new RectF(this.left, this.top, this.left + this.width,
                this.top + this.height);
        canvas.drawBitmap(img, src, dst, null);
        if (this.isselected == true && this.isLock == 0) {
            // The corner handle is centred on the bottom-right corner, and the other two sit at
            // the middles of the right and bottom edges.
            RectF dstrb = new RectF(this.left + this.width
                    - puBitmap.getWidth() / 2, this.top + this.height
                    - puBitmap.getHeight() / 2, this.left + this.width
                    + puBitmap.getWidth() / 2, this.top + this.height
                    + puBitmap.getHeight() / 2);
            Rect srcrb = new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight());
            canvas.drawBitmap(puBitmap, srcrb, dstrb, null);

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

    /**
     * Zones are tested in the order corner, right, bottom. Each is a square reaching twice
     * scaleImageWidth from its handle point, so where zones overlap the earlier one wins. Example:
     * a box at 0,0 sized 100 by 20 with scaleImageWidth 5 has its corner zone at x 90 to 110, y 10
     * to 30. The point 100,12 lies in both the corner and right zones and picks the corner.
     */
    @Override
    public element isscale(float x, float y) {
        // 右下区域
        if (x >= this.left + this.width - this.scaleImageWidth * 2
                && x <= this.left + this.width + this.scaleImageWidth * 2
                && y >= this.top + this.height - this.scaleImageWidth * 2
                && y <= this.top + this.height + this.scaleImageWidth * 2) {
            this.zoomdirect = 2;
            return this;
        }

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
        // Null when the point hit no handle.
        return null;

    }

}
