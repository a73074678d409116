/*
 * A FrameLayout that edits a label's element list: it hit-tests touches, finds scale handles,
 * clears, deletes and aligns the selection, and reports it through a Handler. All operations work
 * on lb.Elements, which getSelected and deleteSelected replace with new lists. Rendering goes to
 * an off-screen ARGB_8888 bitmap, which exists only when the constructor gets a positive size and
 * which onSizeChanged rebuilds when the size changes. Each onDraw decodes the label's base64
 * background into currentLabelImage and paints it, or plain white, into that buffer.
 */
package com.elvero.app.view.stv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BaseIZMDrag extends FrameLayout {
    protected NewIZMActivity _context;
    Canvas mCanvas = new Canvas();//画布
    protected int ACTION = 0;
    /**
     * onDraw overwrites this on every pass from lb.backGroundImageUrl, so a value set from outside
     * does not survive a draw.
     */
    public Bitmap currentLabelImage = null;//背景图
    /*EXCEL数据*/
    public List<List<String>> excelDataSource = new ArrayList<List<String>>();
    /**
     * Receives selection messages from sendNoitcs; while null, none are sent and the selection is
     * not cleared.
     */
    public Handler callBack;

    protected PointF point = new PointF();

    public element lstClickElement = null;
    /**
     * getSelected moves hit elements to the end of Elements and getScale returns the first match,
     * so list order decides both.
     */
    public label lb = new label("", 100, 100);

    /**
     * With a width or height of zero or less, nothing here runs: _context stays null, no buffer
     * exists, setWillNotDraw(false) is never called, and onSizeChanged will not create a buffer
     * later.
     */
    public BaseIZMDrag(NewIZMActivity context, int w, int h) {
        super(context);
        // 绘制元素
        if(w>0&&h>0) {
            setWillNotDraw(false);
            _context = context;
            mBufferBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBufferBitmap);
        }
    }

    Bitmap mBufferBitmap;

    /**
     * A page laid out again at another size (label settings) gets a buffer of that size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an existing buffer is rebuilt, and only for a positive size that differs from it.
        // The new bitmap starts empty and keeps none of the old pixels; onDraw repaints the
        // background into it on each pass.
        if (mBufferBitmap != null && w > 0 && h > 0 && (w != mBufferBitmap.getWidth() || h != mBufferBitmap.getHeight())) {
            mBufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBufferBitmap);
        }
    }

    /**
     * Posts the key ID to callBack after 1 ms. The value is the item's id when it is selected;
     * otherwise it is an empty string, and every element is deselected first. The delay delivers
     * the message on the handler's thread rather than during this call.
     */
    public void sendNoitcs(element item) {
        if (callBack != null) {
            Message msg = new Message();
            Bundle bd = new Bundle();
            if (item != null && item.isselected) {
                bd.putString("ID", item.id);
            } else {
                bd.putString("ID", "");
                setUnSelected();
            }
            msg.setData(bd);
            callBack.sendMessageDelayed(msg, 1);
        }
    }

    /**
     * Returns the smallest-area element whose rectangle holds the point, edges included, or null.
     * Example: A at 0,0 sized 50×80 (area 4000) and B at 20,20 sized 60×30 (area 1800), touch at
     * 30,30. Both hold the point, so B is returned, and both move behind the misses in their old
     * order, A then B.
     */
    protected element getSelected(float xLoc, float yLoc) {
        element selectEL = null;
        float area = Float.MAX_VALUE;
        List<element> newList = new ArrayList<>();
        List<element> selectList = new ArrayList<>();
        for (element el : lb.Elements) {
            if (el.left <= xLoc && el.left + el.width >= xLoc) {
                if (el.top <= yLoc && el.top + el.height >= yLoc) {
                    selectEL = el;
                    selectList.add(el);
                } else {
                    newList.add(el);
                }
            } else {
                newList.add(el);
            }
        }
        // Any finite area beats Float.MAX_VALUE, so the first loop's pick is replaced; with equal
        // areas the earlier hit stays because the test is strict.
        for (element el : selectList) {
            float areaEL = el.width * el.height;
            if (area > areaEL) {
                area = areaEL;
                selectEL = el;
            }
            newList.add(el);
        }

        lb.Elements = newList;//选中之后layour列表将此条内容放后面

        return selectEL;
    }

    /**
     * Gives back the element itself, not isscale's result, for the first element in list order
     * whose isscale returns non-null, or null.
     */
    protected element getScale(float xLoc, float yLoc) {

        Log.d("yu_x想",String.valueOf(xLoc));
        for (element el : lb.Elements) {
            element star = el.isscale(xLoc, yLoc);
            if (star != null) {
                return el;
            }
        }
        return null;
    }

    /*所有的都不选中*/
    public void setUnSelected() {

        for (element el : lb.Elements) {
            el.isselected = false;
            el.isselected = false;
            // iszoom is cleared too, so no element stays in zoom state.
            el.iszoom = false;
        }
    }

    /*删除选中的Labels*/
    public void deleteSelected() {
        // Unselected elements and those with isLock equal to 1 remain, so deleting never removes a
        // locked element. Afterwards the first remaining element becomes selected, or the list is
        // left empty.
        List<element> arr = new ArrayList<>();
        for (element el : lb.Elements) {
            if (!(el.isselected && el.isLock != 1)) {
                arr.add(el);
            }
        }
        if (arr.size() > 0) {
            arr.get(0).isselected = true;
        }
        lb.Elements = arr;
    }


    /**
     * Codes 0, 1, 8 and 9 move selected elements against the left, top, right or bottom view edge
     * with an 8-pixel gap, and 4 and 5 centre them. The remaining codes line them up with the
     * anchor, which is the last isLastSelected element in list order among the selection. Anchor
     * codes move nothing without an anchor and at least two selected elements, and codes outside
     * 0–11 do nothing. Edge and centre codes read getWidth and getHeight, which are 0 until
     * layout.
     */
    public void alignViews(int position) {
        int offsetBox= 8;
        switch (position) {

            case 0:
                //"左对齐");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        el.left = offsetBox;
                    }
                }
                break;
            case 1:
                //"顶端对齐");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        el.top = offsetBox;
                    }
                }
                break;
            case 2:

                Log.d("BaseDrag", "-----垂直顶分布");
                //"垂直顶分布");

                List<element> newlIsttopDis = new ArrayList<>();

                element topLastSelected = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            topLastSelected = el;
                        }
                        newlIsttopDis.add(el);
                    }
                }

                if (newlIsttopDis.size() >= 2 && topLastSelected != null) {
                    for (element oblel : newlIsttopDis) {
                        // The anchor is assigned too, which leaves its top as it was.
                        oblel.top = topLastSelected.top;
                    }
                }

                break;

            case 3:
                //"左侧水平分布");
                List<element> newIstLeftDis = new ArrayList<>();
                element leftLastSelected = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            leftLastSelected = el;
                        }
                        newIstLeftDis.add(el);
                    }
                }

                if (newIstLeftDis.size() >= 2 && leftLastSelected != null) {
                    for (element oblel : newIstLeftDis) {
                        if (oblel.isLastSelected) {
                            continue;
                        }
                        oblel.left = leftLastSelected.left;
                    }
                }
                break;
            case 4:
                //"水平居中");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        // Example: view width 400 and element width 120 give left 140.
                        el.left = (getWidth() - el.width) / 2;
                    }
                }
                break;
            case 5:
                //"垂直居中");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        el.top = (getHeight() - el.height ) / 2;
                    }
                }
                break;
            case 6:
                //"垂直方向分布");
                List<element> newGz = new ArrayList<>();
                element anchorel = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            anchorel = el;
                        }
                        newGz.add(el);
                    }
                }

                if (newGz.size() >= 2 && anchorel != null) {
                    for (element oblel : newGz) {
                        if (!oblel.isLastSelected) {
                            // Centres line up vertically: anchor top 100, anchor height 60 and
                            // element height 20 give 100 + 30 − 10 = 120, putting both centres at
                            // 130.
                            oblel.top = anchorel.top + anchorel.height / 2 - oblel.height / 2;
                        }
                    }
                }
                break;
            case 7:
                //"水平方向分布");
                List<element> newSp = new ArrayList<>();
                element objel = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            objel = el;
                        }
                        newSp.add(el);
                    }
                }

                if (newSp.size() >= 2 && objel != null) {
                    for (element oblel : newSp) {
                        if (oblel.isLastSelected) {
                            continue;
                        }
                        oblel.left = objel.left + objel.width / 2 - oblel.width / 2;
                    }
                }

                break;
            case 8:
                //"右对齐");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        // Example: view width 400 and element width 120 give left 272, ending 8
                        // pixels from the right edge.
                        el.left = getWidth() - el.width - offsetBox;
                    }
                }
                break;
            case 9:
                //"底端对齐");
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        el.top = getHeight() - el.height - offsetBox;
                    }
                }
                break;
            case 10:
                //"垂直底分布");
                List<element> newSd = new ArrayList<>();
                element objelTop = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            objelTop = el;
                        }
                        newSd.add(el);
                    }
                }
                if (newSd.size() >= 2 && objelTop != null) {
                    for (element oblel : newSd) {
                        if (oblel.isLastSelected) {
                            continue;
                        }
                        // Bottom edges line up: anchor top 100 and height 60 end at 160, so an
                        // element of height 20 gets top 140.
                        oblel.top = objelTop.top + objelTop.height - oblel.height;
                    }
                }
                break;
            case 11:
                //"右侧水平分布");
                List<element> newSy = new ArrayList<>();
                element objelLeft = null;
                for (element el : lb.Elements) {
                    if (el.isselected) {
                        if (el.isLastSelected) {
                            objelLeft = el;
                        }
                        newSy.add(el);
                    }
                }

                if (newSy.size() >= 2 && objelLeft != null) {
                    for (element oblel : newSy) {
                        if (oblel.isLastSelected) {
                            continue;
                        }
                        oblel.left = objelLeft.left + objelLeft.width - oblel.width;
                    }
                }
                break;
        }
    }






    /**
     * Everything goes to mBufferBitmap; the canvas argument reaches only super.onDraw. The buffer
     * is only cleared before the background goes in, so transparent pixels of the background image
     * stay transparent.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Log.d("yu_Canvas3",String.valueOf(3));

        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        //绘制label背景

        if (lb.backGroundImageUrl != null&&lb.backGroundImageUrl.length()>0) {
            // Decoding runs on every draw; if it yields null, the white rectangle below is drawn.
            currentLabelImage = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
        } else {
            currentLabelImage = null;
        }

        if (currentLabelImage != null) {
            Rect src = new Rect(0, 0, currentLabelImage.getWidth(), currentLabelImage.getHeight());
            RectF dst = new RectF(0f, 0f, getWidth(), getHeight());
            // The source is the whole image and the destination is the whole view, so a 300×150
            // image drawn into 600×600 scales x by 2 and y by 4.
            mCanvas.drawBitmap(currentLabelImage, src, dst, null);
        } else {
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            // Zero radii make this a plain white rectangle.
            mCanvas.drawRoundRect(new RectF(0f, 0f, getWidth(), getHeight()), 0, 0, textPaint);
        }
    }

    /**
     * Orders elements by left for _type 0 and by top for _type 1.
     */
    class SortBy implements Comparator {   //sort排序规则，顺序add
        int _type;

        public SortBy(int type) {
            _type = type;
        }

        /**
         * The casts throw ClassCastException for non-element arguments. The result is 1 when s1's
         * coordinate is the larger and 0 in every other case, including other _type values.
         */
        @Override
        public int compare(Object o1, Object o2) {
            element s1 = (element) o1;
            element s2 = (element) o2;
            int result = 0;
            switch (_type) {
                case 0:
                    result = (s1.left > s2.left ? 1 : 0);
                    break;
                case 1:
                    result = (s1.top > s2.top ? 1 : 0);
                    break;
                default:
            }
            return result;
        }
    }
}
