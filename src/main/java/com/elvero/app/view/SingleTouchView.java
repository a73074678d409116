package com.elvero.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elvero.app.view.stv.BaseTouchView;

/**
 * A BaseTouchView whose centre, scale and rotation the editors' property setters can move
 * (drawArea/drawIZMArea.mViewList; those lists are never filled today).
 */
public class SingleTouchView extends BaseTouchView {

    public SingleTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterPointX(float x) {
        mCenterPoint.x = x;
        invalidate();
    }

    public void setCenterPointY(float y) {
        mCenterPoint.y = y;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public void setTransDegree(float degree) {
        mDegree = degree;
        invalidate();
    }
}
