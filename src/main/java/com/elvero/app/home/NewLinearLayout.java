/*
 * Paints a ruler along the top and left edges of the layout after its normal drawing: tick marks
 * spaced scale × 8 pixels inside 20dp margins, with a longer tick and a number at every fifth
 * step. Ticks are painted only once a DragIZMView whose lb is non-null has been assigned to
 * dragView; otherwise only the base LinearLayout drawing happens.
 */
package com.elvero.app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.elvero.app.uitls.AppUtil;
import com.elvero.app.view.stv.DragIZMView;

public class NewLinearLayout extends LinearLayout {
    /**
     * Must be set, with a non-null lb, before onDraw paints any ticks.
     */
    public DragIZMView dragView;
    /**
     * Multiplies the 8-pixel base tick spacing; for example, 1.5 gives 12-pixel steps.
     */
    public float scale=1.0f;

    public NewLinearLayout(Context context) {
        super(context);
    }

    public NewLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("dbg_Canvas1",String.valueOf(1));
        if(dragView == null){
            return;
        }
        if(dragView.lb == null){
            return;
        }

        Paint paint = new Paint();
        paint.setTextSize(AppUtil.dp2px(getContext(),8));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#888888"));
        // All four margins are 20dp converted to pixels, and ticks are laid out inside them.
        int x_left = AppUtil.dp2px(getContext(),20);//左侧的间距
        int x_top = AppUtil.dp2px(getContext(),20);
        int x_right = AppUtil.dp2px(getContext(),20);
        int x_bottom = AppUtil.dp2px(getContext(),20);

        int width = getWidth();
        int height = getHeight();
        float w = Float.parseFloat(""+scale*(8));
        float mm_width = width-x_right-x_left;
        float xx = mm_width % w;
        mm_width = (mm_width / w);
        // For a 1000px width with 60px margins and scale 1, (1000 - 120) / 8 = 110, so ticks i =
        // 0..110 are drawn; rounding can put the last tick up to half a step past the right
        // margin.
        int x_width = Math.round(mm_width);
        float mm_height = height - x_top-x_bottom;
        float yy = mm_height % w;
        mm_height = (mm_height / w);
        int y_height = Math.round(mm_height);
        int top;
        for (int i = 0; i <=x_width; i++) {
            // Minor ticks start at three quarters of the top margin and end one pixel above it;
            // every fifth tick starts at half the margin, so it is longer.
            top=x_top*3/4;
            if(i==0||(i%5 == 0)){


                top=x_top/2;
                int num = 0;
                if(i==0){
                    num=0;
                }else{
                    num = i;
                }
                String numString = String.valueOf(num);

                Rect rect = new Rect();
                paint.getTextBounds(numString, 0, numString.length(), rect);
                // Centres the label on its tick, shifted 3px left; the baseline sits 2px below the
                // text height, so the digits hug the top edge.
                float textX = (x_left + w * i) - (rect.width() / 2)-3;
                int textY = rect.height()+2;
                canvas.drawText(numString,textX,textY,paint);

            }
            canvas.drawLine(x_left + w * i, top, x_left + w * i, x_top-1, paint);

        }

        int left=0;
        for (int j = 0; j <=y_height; j++) {
            left=x_left*3/4;
            if(j==0||(j%5 == 0)){
                left=x_left/2;
                String numString=String.valueOf(j==0?0:j);

                Rect rect = new Rect();
                paint.getTextBounds(numString, 0, numString.length(), rect);
                // Left labels are drawn at x = 0, with the baseline 6px below their tick.
                float textY = (x_top + w * j) + 5;
                canvas.drawText(numString,0,textY+1,paint);

            }
            // Horizontal ticks start 2px right of their start column; the end x uses x_right,
            // which equals x_left because all margins are 20dp.
            canvas.drawLine(left+2,x_top + w * j, x_right-1, x_top + w * j, paint);
        }

    }

}
