/*
 * Models a grid-shaped drawable element whose size is kept as a list of row heights and a list of
 * column widths. Each mutator (adding or removing rows or columns, nudging one size, or zooming)
 * edits those lists and the outer width/height, then calls init(). init() redraws the grid into
 * tempimg, and rate() turns that into the rotated img that draw() scales into the element's
 * bounds. draw() needs init() to have run at least once, because img is only set through rate().
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.elvero.app.view.stv.DragIZMView;

import java.util.ArrayList;
import java.util.List;

public class tableelement extends element {
    /**
     * Rows and columns start at 3 and stay in 1..20 through addRow/removeRow and
     * addColum/removeColum.
     */
    public int rowcount=3;
    public int cellcount=3;
    public float strokeWidth=5;

    /**
     * tempimg holds the unrotated grid from init(); img is that bitmap rotated by rate and is the
     * one drawn.
     */
    Bitmap img,tempimg;


    /**
     * Per-row and per-column size from the constructor, used again as the size of every newly
     * added row or column.
     */
    public float mRowHeight=0;
    public float mColumWidth=0;

    public List<Float> rowHeights;
    public List<Float> columWidths;
    private String TAG="tableelement";
    public tableelement(Context context, float w, float h, DragIZMView dragIZMView) {
        super(context, dragIZMView);
        this.Title="表格属性";
        type=5;
        width=w;
        height=h;
        // For example, w=300 and h=150 give three rows of 50 and three columns of 100.
        mRowHeight=h/rowcount;
        mColumWidth=w/cellcount;
        rowHeights=new ArrayList<>();
        columWidths=new ArrayList<>();
        for(int i=0;i<rowcount;i++){
            rowHeights.add(mRowHeight);
        }
        for(int i=0;i<cellcount;i++){
            columWidths.add(mColumWidth);
        }
    }

    public void addRow(){
        if(rowcount+1<=20) {
            rowcount++;
            float nh=mRowHeight;
            rowHeights.add(nh);
            height+=nh;
            init();
        }
    }

    public void removeRow(){
        if(rowcount-1>0) {
            // The last row's stored height is subtracted before it is removed, so the outer height
            // keeps matching the list sum.
            height-=rowHeights.get(rowcount-1);
            rowHeights.remove(--rowcount);
            init();
        }
    }


    public void removeColum(){
        if(cellcount-1>0) {
            width-=columWidths.get(cellcount-1);
            columWidths.remove(--cellcount);
            init();
        }
    }

    public void addColum(){
        if(cellcount+1<=20) {
            cellcount++;
            Float mw=mColumWidth;
            columWidths.add(mw);
            width+=mw;
            init();
        }
    }

    /**
     * Any positive crease grows the given row by exactly 1; zero or negative shrinks it by 1, down
     * to a floor of 1. An index outside the list leaves the sizes unchanged, but init() still
     * rebuilds the bitmap.
     */
    public void setRowHeight(int row,int crease,RowHColumWChangedListener l){
        if(crease>0){
            for(int i=0;i<rowHeights.size();i++){
                if(i==row) {
                    height+=1;
                    float v=rowHeights.get(i)+1;
                    rowHeights.set(i,v);
                    if (l != null)
                        l.rowHChanged(rowHeights.get(i));
                    break;
                }
            }
        }else{
            for(int i=0;i<rowHeights.size();i++){
                if(i==row) {
                    float v=rowHeights.get(i)-1;
                    // When the row is already at 1, v is clamped back to 1, and the extra +1
                    // cancels the -1 below, so height stays unchanged.
                    if(v<1){
                        v=1;
                        height+=1;
                    }
                    height-=1;
                    rowHeights.set(i, v);
                    if (l != null)
                        l.rowHChanged(rowHeights.get(i));
                    break;
                }
            }
        }
        init();
    }

    public void setColumWidth(int colum,int crease,RowHColumWChangedListener l){
        if(crease>0){
            for(int i=0;i<columWidths.size();i++){
                if(i==colum) {
                    width+=1;
                    float v=columWidths.get(i)+1;
                    columWidths.set(i,v);
                    if (l != null)
                        l.columWChanged(columWidths.get(i));
                    break;
                }
            }
        }else{
            for(int i=0;i<columWidths.size();i++){
                if(i==colum){
                    float v=columWidths.get(i)-1;
                    // Same floor as for rows: a column already at 1 keeps width unchanged.
                    if(v<1){
                        v=1;
                        width+=1;
                    }
                    width-=1;
                    columWidths.set(i,v);
                    if(l!=null)
                        l.columWChanged(columWidths.get(i));
                    break;
                }
            }
        }
        init();
    }

    @Override
    public void init() {

        super.init();

        // Fallback of 1 keeps createBitmap from getting a zero size; non-empty size lists then
        // override width/height, so the list sums decide the bitmap size.
        float w=1,h=1;
        if(width>0)
            w=width;
        if(height>0)
            h=height;
        float miW=0;
        for(int i=0;i<columWidths.size();i++){
            miW+=columWidths.get(i);
        }
        if(miW!=0)
            w=miW;
        float miH=0;
        for(int i=0;i<rowHeights.size();i++){
            miH+=rowHeights.get(i);
        }
        if(miH!=0)
            h=miH;
        // Sizes are truncated to whole pixels, so 150.7 becomes 150.
        Bitmap bmp = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        Paint p=new Paint();
        p.setAntiAlias(true);
        p.setColor(0xff000000);
        p.setStrokeWidth(strokeWidth);

        p.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the whole border inside the bitmap.
        RectF rF=new RectF(strokeWidth/2, strokeWidth/2, w-strokeWidth/2, h-strokeWidth/2);

        c.drawRect(rF,p);

        p.setStyle(Paint.Style.FILL);

        float x=0,y=0;
            Log.e(TAG, "--------<width"+w);
            // Lines go at running sums of the sizes, so the last row and column line lands on the
            // bottom or right edge. The stroke width applies even in FILL style.
            for (int i = 0; i < rowcount; i++) {
                y+=rowHeights.get(i);
                c.drawLine(0,y,w,y,p);
            }
            for(int i=0;i<cellcount;i++){
                x+=columWidths.get(i);
                c.drawLine(x,0,x,h,p);
            }
        tempimg=bmp;
        // Passing the current rate makes degree-rate zero, so only the rotation is reapplied and
        // width/height are not swapped.
        rate(rate);
    }

    @Override
    public void rate(int degree) {
        img=tempimg;
        Matrix matrix = new Matrix();
        // Rotates about the bitmap centre; createBitmap with this matrix returns a bitmap whose
        // size fits the rotated content.
        matrix.setRotate(degree, img.getWidth() / 2, img.getHeight() / 2);
        img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),matrix, true);//旋转图片;
        // A quarter-turn change swaps width and height around the old centre. For example, left 0,
        // top 0, 300x150 has centre (150,75) and becomes 150x300 at left 75, top -75.
        switch (Math.abs(degree-rate)){
            case 90:
            case 270:
                PointF center=new PointF(left+width/2, top+height/2);
                float temp;
                temp=width;
                width=height;
                height=temp;
                left=center.x-width/2;
                top=center.y-height/2;

                break;
            default:
                break;
        }
        rate=degree;

        rateOtherSelected(degree);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // The whole bitmap is scaled into the element's current bounds.
        Rect sr=new Rect(0,0,img.getWidth(),img.getHeight());
        canvas.drawBitmap(img,sr,new RectF(left,top,left+width,top+height),null);
        if(isselected&&isLock==0){
            // While selected and unlocked, puhBitmap is centred on the middle of the right edge
            // and puvBitmap on the middle of the bottom edge, matching the hit areas in isscale.
            float hl=left+width-puhBitmap.getWidth()/2;
            float ht=top+height/2-puhBitmap.getHeight()/2;
            float hr=left+width+puhBitmap.getWidth()/2;
            float hb=top+height/2+puhBitmap.getHeight()/2;
            Rect rs=new Rect(0,0,puhBitmap.getWidth(),puhBitmap.getHeight());
            RectF ds=new RectF(hl,ht,hr,hb);
            canvas.drawBitmap(puhBitmap,rs,ds,null);
            float hl1=left+width/2-puvBitmap.getWidth()/2;
            float ht1=top+height-puvBitmap.getHeight()/2;
            float hr1=left+width/2+puvBitmap.getWidth()/2;
            float hb1=top+height+puvBitmap.getHeight()/2;
            Rect rs1=new Rect(0,0,puvBitmap.getWidth(),puvBitmap.getHeight());
            RectF ds1=new RectF(hl1,ht1,hr1,hb1);
            canvas.drawBitmap(puvBitmap,rs1,ds1,null);
        }
    }
    public ZoomHChangedListener mZoomHChangedListener;
    public ZoomWChangedListener mZoomWChangedListener;
    @Override
    public void zoom(float x,float y,float w,float h){
        super.zoom(x,y,w,h);
        Log.e(TAG, "--------->zoom:");
        // zoomdirect comes from isscale: 0 for the right-edge handle (width), any other value for
        // the bottom handle (height).
        if(zoomdirect==0){
            width+=x;
            // Width is floored at 10 per column. If the right edge plus 10 would reach the bound
            // w, the change is undone and the method returns before init() or any listener call.
            if(width<=10*cellcount){
                width=10*cellcount;
            }else if(left+width+10>=w){
                width-=x;
                return;
            }
            for(int i=0;i<columWidths.size();i++){
            Log.e(TAG, "--------->w:"+columWidths.get(i));
            Float aFloat = columWidths.get(i);
            // The drag is split evenly, with a floor of 10 per column. For example, x=30 over
            // three columns of 100 gives 110 each.
            aFloat = aFloat + x / columWidths.size();
            aFloat = aFloat < 10 ? 10 : aFloat;
            columWidths.set(i, aFloat);
                if(mZoomWChangedListener!=null)
                    mZoomWChangedListener.zoomColumW(i,aFloat);
        }
        }else{
        height+=y;
        if(height<=10*rowcount){
            height=10*rowcount;
        }else if(top+height+10>=h){
            height-=y;
            return;
        }

        // Mirrors the column case: y is shared across the rows, each kept at least 10, with the
        // listener told each new height.
        for(int i=0;i<rowHeights.size();i++){
            Log.e(TAG, "--------->h:"+rowHeights.get(i));

            Float aFloat = rowHeights.get(i);
            aFloat = aFloat + y / rowHeights.size();
            if(aFloat<10){
                aFloat=10f;
            }
            rowHeights.set(i,aFloat);
            if(mZoomHChangedListener!=null)
                mZoomHChangedListener.zoomRowH(i,aFloat);
        }
        }
        // Rebuilds from the updated lists, so width/height end up equal to the new size sums.
        init();

        zoomOtherSelected(x,y,_dragView);
    }

    @Override
    public element isscale(float x,float y){
        // Hit box with a half-side of twice scaleImageWidth around the right-edge handle. It is
        // tested first, so where it overlaps the bottom box, width resizing wins.
        float hl=left+width-scaleImageWidth*2;
        float ht=top+height/2-scaleImageWidth*2;
        float hr=left+width+scaleImageWidth*2;
        float hb=top+height/2+scaleImageWidth*2;
        RectF rectF=new RectF(hl,ht,hr,hb);
        if(x>=rectF.left && x<=rectF.right && y>=rectF.top && y<=rectF.bottom){
            zoomdirect=0;
            return this;
        }
        float hl1=left+width/2-scaleImageWidth*2;
        float ht1=top+height-scaleImageWidth*2;
        float hr1=left+width/2+scaleImageWidth*2;
        float hb1=top+height+scaleImageWidth*2;
        RectF rectF1=new RectF(hl1,ht1,hr1,hb1);
        if(x>=rectF1.left && x<=rectF1.right && y>=rectF1.top && y<=rectF1.bottom){
            zoomdirect=1;
            return this;
        }

        // Null means the point hit neither handle and zoomdirect is left unchanged.
        return null;
    }


    public void setZoomHChangedListener(ZoomHChangedListener zoomHChangedListener) {
        this.mZoomHChangedListener = zoomHChangedListener;
    }

    public void setZoomWChangedListener(ZoomWChangedListener zoomHChangedListener) {
        this.mZoomWChangedListener = zoomHChangedListener;
    }

    /**
     * Receives the new size after each single-step change from setRowHeight or setColumWidth.
     */
    public interface RowHColumWChangedListener {
        void rowHChanged(Float h);
        void columWChanged(Float w);
    }
    /**
     * Called once per row from zoom with that row's index and new height.
     */
    public interface ZoomHChangedListener {
        void zoomRowH(int index, float h);
    }

    public interface ZoomWChangedListener {
        void zoomColumW(int index,float w);
    }

    @Override
    public String toString() {
        return "tableelement{" +
                "rowcount=" + rowcount +
                ", cellcount=" + cellcount +
                ", strokeWidth=" + strokeWidth +
                ", img=" + img +
                ", tempimg=" + tempimg +
                ", mRowHeight=" + mRowHeight +
                ", mColumWidth=" + mColumWidth +
                ", rowHeights=" + rowHeights +
                ", columWidths=" + columWidths +
                ", TAG='" + TAG + '\'' +
                ", mZoomHChangedListener=" + mZoomHChangedListener +
                ", mZoomWChangedListener=" + mZoomWChangedListener +
                '}';
    }
}
