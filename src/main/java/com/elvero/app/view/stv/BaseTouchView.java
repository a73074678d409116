/*
 * Draws an editing frame and control handles for a view whose frame size, colour, scale, rotation,
 * bitmap and first handle icon come from the SingleTouchView styleable. The three-argument
 * constructor creates the path and control points, reads the attributes, then calls init() to
 * build the stroke paint and fill in default handle icons; the two shorter constructors funnel
 * into it. onDraw paints nothing unless isEditable is set, and otherwise strokes the quadrilateral
 * through the four corner points and centres handle icons on mControlPoint and mControlPoint2.
 */
package com.elvero.app.view.stv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.elvero.app.R;
import com.elvero.app.attributes.BaseAttributes;

public class BaseTouchView  extends BaseTouch {

    public boolean isEditable() {
        return isEditable;
    }
    /**
     * Invalidating makes onDraw run again, since the frame and handles are drawn only while the
     * flag is set.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        invalidate();
    }


    protected Paint mPaint;
    protected Path mPath;
    protected Drawable controlDrawable;
    protected Drawable controlDrawable2;
    protected Drawable controlDrawable3;
    protected Point mControlPoint; //控制点
    protected Point mControlPoint2; //控制点2
    /**
     * When true, onDraw draws controlDrawable3 over controlDrawable2 at mControlPoint2; init()
     * starts it as false.
     */
    protected boolean isSet3;

    public String elementID="";
    public Object elementContent;
    public  int elementType=1;

    /**
     * 这些点的值相对屏幕，用于标记图片缩放
     * */
    protected Point mLTPoint; //左上
    protected Point mRTPoint; //右上
    protected Point mLBPoint; //左下
    protected Point mRBPoint; //右下
    protected Point mRMPoint; //右中
    protected Point mBMPoint; //底中
    public BaseAttributes attributes;

    /**
     * Delegates down to the three-argument constructor with null attributes and style 0, then
     * re-applies full-size layout params and clears the will-not-draw flag so onDraw is called.
     */
    public BaseTouchView(Context context) {
        this(context, null);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }
    public BaseTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }
    public BaseTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        mControlPoint = new Point();
        mControlPoint2 = new Point();
        // This must run before init(), because init() loads the default controlDrawable only when
        // the attribute left it null, and then takes the handle size from it.
        obtainStyledAttributes(attrs);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        init(); //初始化控件属性
    }
    /**
     * 获取控件属性
     * */
    private void obtainStyledAttributes(AttributeSet attrs) {

        // Both fallbacks are 2 dp in pixels, e.g. 6 px at density 3.0, and are used only when the
        // styled attribute is absent.
        metrics = getContext().getResources().getDisplayMetrics();
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, metrics);
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, metrics);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleTouchView);
        // Only a BitmapDrawable replaces mBitmap; any other drawable type, or none, leaves mBitmap
        // unchanged.
        Drawable srcDrawable = mTypedArray.getDrawable(9);
        if (srcDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) srcDrawable;
            mBitmap = bitmapDrawable.getBitmap();
        }
        framePadding = mTypedArray.getDimensionPixelSize(6, framePadding);
        frameWidth = mTypedArray.getDimensionPixelSize(7, frameWidth);
        frameColor = mTypedArray.getColor(5, Color.BLACK);
        mScale = mTypedArray.getFloat(8, 1.0f);
        mDegree = mTypedArray.getFloat(3, 0);
        controlDrawable = mTypedArray.getDrawable(0);
        // controlLocation falls back to 1 and controlLocation2 to 4; isEditable falls back to
        // true, so the frame shows unless the attribute turns it off.
        controlLocation = mTypedArray.getInt(1, 1);
        controlLocation2=mTypedArray.getInt(2, 4);
        isEditable=mTypedArray.getBoolean(4, true);
        // The TypedArray is recycled only after the last read; reading from it afterwards is not
        // allowed.
        mTypedArray.recycle();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }
    private void init() {
        isSet3=false;
        //初始化边框画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF000000);
        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        //未指定时初始化默认图片
        if (controlDrawable == null) {
            //初始化为左右扩展，中心按钮
            controlDrawable = getContext().getResources().getDrawable(R.mipmap.left_and_right_expansion_button);

        }
        if (controlDrawable2==null){
            //初始化为上下扩展，中心按钮
            controlDrawable2= getContext().getResources().getDrawable(R.mipmap.up_and_down_expansion_button);
        }
        if (controlDrawable3==null){
            //初始化为对角扩展按钮
            controlDrawable3= getContext().getResources().getDrawable(R.drawable.diagonal_expansion_button);
        }
        //控制图片的宽高
        mDrawableWidth = controlDrawable.getIntrinsicWidth();
        mDrawableHeight = controlDrawable.getIntrinsicHeight();
    }
    /**
     * Only stores the bitmap; it does not invalidate, so a change shows on the next draw.
     */
    public void setImageBitamp(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner points are dereferenced without null checks, so they must be set before an
        // editable draw.
        if (isEditable) {
            mPath.reset();
            //绘制图片边框，连线顺序 左上-右上-右下-左下
            mPath.moveTo(mLTPoint.x, mLTPoint.y);
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            mPath.lineTo(mRBPoint.x, mRBPoint.y);
            mPath.lineTo(mLBPoint.x, mLBPoint.y);
            mPath.lineTo(mLTPoint.x, mLTPoint.y);
            // After closing the loop the path retraces the top edge once more.
            mPath.lineTo(mRTPoint.x, mRTPoint.y);
            canvas.drawPath(mPath, mPaint);
            // Bounds are centred on the point: a 40×40 size at (100,100) gives (80,80)-(120,120);
            // with an odd width of 41, integer division gives 20, so the bounds are 40 wide.
            controlDrawable2.setBounds(mControlPoint2.x - mDrawableWidth / 2,
                    mControlPoint2.y - mDrawableHeight / 2,
                    mControlPoint2.x + mDrawableWidth / 2,
                    mControlPoint2.y + mDrawableHeight / 2);
            controlDrawable2.draw(canvas);
            //画控制缩放、旋转的图片
            controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
                    mControlPoint.y - mDrawableHeight / 2,
                    mControlPoint.x + mDrawableWidth / 2,
                    mControlPoint.y + mDrawableHeight / 2);
            // Drawn after controlDrawable2, so it covers it wherever the two control points
            // overlap.
            controlDrawable.draw(canvas);
            if (isSet3){
                // Uses mControlPoint2, so this icon is painted over controlDrawable2 rather than
                // beside it.
                controlDrawable3.setBounds(mControlPoint2.x - mDrawableWidth / 2,
                        mControlPoint2.y - mDrawableHeight / 2,
                        mControlPoint2.x + mDrawableWidth / 2,
                        mControlPoint2.y + mDrawableHeight / 2);
                controlDrawable3.draw(canvas);
            }

        }
    }
}
