/*
 * Base View for a transformable item. It holds scale limits, frame and control-handle settings, a
 * status code and geometry fields for subclasses to fill in. Its own methods only read that state,
 * turning view-space padding and size into unscaled values by dividing by Scale.
 */
package com.elvero.app.view.stv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class BaseTouch extends View {

    protected static final float MIN_SCALE = 0.3f;//minimum scale factor
    protected static final float MAX_SCALE = 10f;//maximum scale factor
    protected static final float DEFAULT_SCALE = 1f;//default scale factor
    protected static final float DEFAULT_DEGREE = 0f;//default rotation
    /**
     * Divisor for every getReel* method; at 0 they yield infinity or NaN.
     */
    public float Scale = 1;//current display scale

    protected static final int DEFAULT_FRAME_PADDING = 2;//padding
    protected int framePadding = DEFAULT_FRAME_PADDING;//padding
    protected int frameWidth = 2;//frame width
    protected int frameColor = 0;//frame color

    protected final static int DEFAULT_CONTROL_LOCATION = 1;
    protected final static int DEFAULT_CONTROL_LOCATION2 = 4;

    protected static final boolean DEFAULT_EDITABLE = true;

    protected static final int STATUS_INIT = 0;
    protected static final int STATUS_DRAG = 1;
    protected static final int STATUS_ROTATE_ZOOM = 2;

    protected static final int STATUS_ROTATE_ZOOM2 = 20;

    protected static final int LEFT_TOP = 0;
    protected static final int RIGHT_TOP = 1;
    protected static final int RIGHT_BOTTOM = 2;//corner
    protected static final int LEFT_BOTTOM = 3;//corner

    protected static final int RIGHT_MIDDLE = 4;//edge
    protected static final int BOTTOM_MIDDLE = 5;//edge

    protected int newPaddingLeft, newPaddingTop;
    protected int mViewPaddingLeft, mViewPaddingTop;

    protected Bitmap mBitmap;

    protected int mDrawableWidth, mDrawableHeight;
    protected int mViewWidth, mViewHeight;

    protected float mScale = DEFAULT_SCALE;
    protected float mDegree = DEFAULT_DEGREE;
    /**
     * The defaults equal RIGHT_TOP (1) and RIGHT_MIDDLE (4).
     */
    protected int controlLocation = DEFAULT_CONTROL_LOCATION;
    protected int controlLocation2 = DEFAULT_CONTROL_LOCATION2;

    protected boolean isEditable = true;

    protected PointF mCenterPoint = new PointF();

    protected Matrix matrix = new Matrix();

    protected int mStatus = STATUS_INIT;
    protected PointF mPreMovePointF = new PointF();
    protected PointF mCurMovePointF = new PointF();


    protected DisplayMetrics metrics;

    protected int offsetX;
    protected int offsetY;
    protected int code = -1;

    protected BaseTouch(Context context) {
        super(context);
    }


    protected BaseTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Returns newPaddingLeft, so callers get that field rather than padding set with setPadding;
     * getPaddingTop does the same with newPaddingTop.
     */
    @Override
    public int getPaddingLeft() {
        return newPaddingLeft;
    }

    /**
     * Gives the drawable's horizontal centre in unscaled units; the halving is integer division,
     * done before the float divide. Example: newPaddingLeft 40, mDrawableWidth 101 and Scale 2
     * give (40 + 50) / 2 = 45.0.
     */
    public float getReelPaddingLeft() {
        return (newPaddingLeft + mDrawableWidth / 2) / Scale;
    }

    @Override
    public int getPaddingTop() {
        return newPaddingTop;
    }

    public float getReelPaddingTop() {
        return (newPaddingTop + mDrawableHeight / 2) / Scale;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * Same division by Scale: mViewWidth 300 at Scale 1.5 gives 200.0.
     */
    public float getReelViewWidth() {
        return mViewWidth / Scale;
    }

    public int getViewHeight() {
        return mViewHeight;
    }


    public float getReelViewHeight() {
        return mViewHeight / Scale;
    }

}
