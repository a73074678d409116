/*
 * Holds a picture placed on the label canvas and keeps it drawable after thresholding, rotation
 * and resizing. The untouched source stays in tempBitmap, and every call to rate rebuilds img from
 * it: first an optional black-and-white pass through convertToBMW, then a rotation by the absolute
 * angle. Because of this, the effects never pile up on each other. init reapplies the current
 * angle, zoom grows the box while keeping its aspect ratio, and draw stretches img into the box
 * and adds a resize handle while selected.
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

public class imageelement extends element {

    private static final long serialVersionUID = -8982600397734844199L;
    /**
     * Bitmap that draw shows. It is rebuilt from tempBitmap on each rate call, so anything written
     * to it directly is lost on the next one.
     */
    public Bitmap img = null;
    /**
     * Set to 1 to have rate turn the image into pure black and white; any other value keeps the
     * colours.
     */
    public int isblack = 0;
    /**
     * When 0, zoom does nothing and draw shows no resize handle.
     */
    public int isscale = 1;
    /**
     * Per-channel cut-off passed to convertToBMW; a channel must be above it to count as bright.
     */
    public int grayYZ = 100;
    public String imageUrlString = "";
    public Bitmap tempBitmap;

    public imageelement(Context context, Bitmap newbm, float width, float height,
                        DragIZMView dragIZMView) {
        super(context, dragIZMView);
        Title = "图片属性";
        type = 4;
        img = newbm;
        tempBitmap = newbm;

        // The box size comes from the caller, not from the bitmap, and draw stretches the bitmap
        // to fit the box.
        this.width = width;
        this.height = height;
    }

    // 转换图片成黑白 返回处理后位图
    // w,h 生成图片的宽和高 tmp 值在0-255之间，越大生成的图片越暗
    Bitmap convertToBMW(Bitmap bmp, int w, int h, int tmp) {
        // A pixel ends up white only if its alpha byte is 0xFF and each of red, green and blue is
        // above tmp; every other pixel becomes opaque black. With tmp 100, 0xFFC8C8C8 turns white,
        // while 0xFFC83232 or a half-transparent white turns black.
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
        // extractThumbnail scales and centre-crops to w by h. rate passes the bitmap's own size,
        // so nothing is cropped there.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newbmp, newbmp_w,
                newbmp_h);
        return resizeBmp;
    }

    @Override
    public void init() {
        super.init();
        rate(rate);
    }

    @Override
    public void rate(int direct) {
        // Starting from the source each time makes the angle absolute. Going from 90 to 180
        // rotates the original by 180, not the already turned image by another 90.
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
        // The box swaps its sides only when the angle changes by a quarter turn, and it is moved
        // so its centre stays put. Example: left 10, top 20, width 100, height 40 has its centre
        // at 60,40; after going from 0 to 90 it becomes width 40, height 100, left 40, top -10.
        switch (Math.abs(direct - rate)) {
            case 90:
            case 270:// 旋转90或者270度 x, y调换 以中心点重新定位
                PointF p = new PointF();
                p.x = this.left + width / 2;
                p.y = this.top + height / 2;
                float temp;
                temp = this.width;
                width = this.height;
                height = temp;
                this.left = p.x - width / 2;
                this.top = p.y - height / 2;
                break;
            default:
                break;
        }
        rate = direct;

        rateOtherSelected(direct);
    }

    @Override
    public void zoom(float zoomX, float zoomY, float areaWidth, float areaHeight) {
        if (isscale == 0) {
            return;
        }
        super.zoom(zoomX, zoomY, areaWidth, areaHeight);
        switch (rate) {

            default:

                // Height grows in proportion to width. Width 100, height 50 and zoomX 20 give dwe
                // 10 and a 120 by 60 box.
                float dwe = zoomX / width * height;
                height += dwe;
                width += zoomX;
//图片太小
                if (width <= 50) {
                    // A box that is too narrow has its width raised to 50 and its height scaled by
                    // the same factor, so 40 by 20 becomes 50 by 25. Only the first matching case
                    // of this chain is applied.
                    height = height / width * (float) 50;
                    width = (float) 50;
                } else if (left + width + 10 >= areaWidth) {

                    // A step that brings the box within 10 of the area's right edge is undone, and
                    // the method returns without moving the other selected elements.
                    height -= dwe;
                    width -= zoomX;
                    return;
                } else if (height <= 50) {
                    width = width / height * (float) 50;
                    height = 50;
                } else if (top + height + 10 >= areaHeight) {
                    height -= dwe;
                    width -= zoomX;
                    return;
                }
                zoomOtherSelected(zoomX, zoomY, this._dragView);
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
        if (isselected == true && isscale == 1 && isLock == 0) {
            // The handle is a square whose side is the handle bitmap's width, centred on the
            // bottom-right corner of the box.
            RectF dstrb = new RectF(this.left + this.width
                    - puBitmap.getWidth() / 2, this.top + this.height
                    - puBitmap.getWidth() / 2, this.left + this.width
                    + puBitmap.getWidth() / 2, this.top + this.height
                    + puBitmap.getWidth() / 2);
            Rect srcrb = new Rect(0, 0, puBitmap.getWidth(),puBitmap.getHeight());
            canvas.drawBitmap(puBitmap, srcrb, dstrb, null);

        }
    }


}
