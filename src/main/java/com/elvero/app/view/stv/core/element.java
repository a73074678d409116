/*
 * Base type for the elements that a DragIZMView holds and draws. It keeps each element's bounds,
 * font settings, selection and lock flags. The integer type field picks the subclass: clone and
 * cloneElement rebuild a copy through that subclass's constructor and then copy fields across. The
 * constructor loads the handle and lock bitmaps into static fields once and shares them across
 * instances, and draw uses the lock bitmap. zoomOtherSelected passes one element's resize on to
 * the other selected elements of the drag view, and the textalign helpers draw a string one
 * character at a time with fixed and spread spacing.
 */
package com.elvero.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.elvero.app.R;
import com.elvero.app.attributes.FontName;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.tool.Global;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Fields are public and are read and written directly on other instances by clone, cloneElement
 * and zoomOtherSelected, so renaming or retyping one affects all of these copy and resize paths.
 */
public class element extends Property implements Cloneable{
    public FontName mFontName = new FontName();
    private static final long serialVersionUID = 8057296295458660158L;
    /**
     * Set to a fresh random UUID string in the constructor, so copies get their own id;
     * zoomOtherSelected compares ids to skip the element that drives the resize.
     */
    public String id;
//    选中对象
    public boolean isselected;
//    上次选中的对象，区别的onDraw 中的选中
    public boolean isLastSelected;
//    是否设置框
    public boolean isclicked;
    public boolean iszoom;
    public String Title;
    /**
     * Bounds in canvas coordinates; draw, isscale and the text helpers all read them, and for rate
     * 90 or 270 the text helpers lay text out along height instead of width.
     */
    public float left;
    public float top;
    public float width;
    public float height;
    /**
     * The handle bitmaps are static, so all elements share one decoded copy; the constructor fills
     * each one only while it is still null, and only when it gets a non-null context.
     */
    static Bitmap puBitmap;
    static Bitmap puhBitmap;
    static Bitmap puvBitmap;
    /**
     * Drawn by draw, centred on the bottom-right corner, when the element is selected and isLock
     * is 1.
     */
    static Bitmap lockBitmap;
    /**
     * reset multiplies left and top by this factor; the default 1 leaves them unchanged.
     */
    public float scale = 1;
//    放大图标的宽度
    public int scaleImageWidth = 15;
    public String _content;
    public boolean ismoving;
    /**
     * zoomOtherSelected copies it to the other selected elements; for tables and the generic case,
     * 0 means width changes and any other value means height changes.
     */
    public int zoomdirect;
    /**
     * Chooses the subclass branch in clone (1 to 10) and cloneElement (1 to 8); the constructor
     * sets -1, which matches no case, so both methods then return this element itself.
     */
    public int type;
//    角度
    public int rate;
//    fontIndex is already 7 when this is evaluated
    public int fontIndex = 7;
    /**
     * Computed once when the object is built, so a later change to fontIndex leaves fontSize as it
     * is unless other code sets it again; setFontSize does nothing in this class.
     */
    public float fontSize = Global.fontSize[this.fontIndex];
    public int inputMode = 0;

    public int ddStep = 1;
    public String familyName = "serif";
    public String fontPth = "";
    public int fontBlod = 0;
    public int fontItalic = 0;
    public int fontUnderline = 0;
    public int fontDelete = 0;
    public Typeface typeface;
//    字符间距
    public float textCellSpace = 0;
    /**
     * Copied by clone for text elements only, and logged before the copy.
     */
    public int inverseColor = 0;
    /**
     * Starts at 0; only the value 1 makes draw show the lock icon. clone does not copy it, so a
     * copy keeps what its constructor sets.
     */
    public int isLock;
//    是否打印
    public int isPrinter;
//    是否为新增元素
    public boolean isNew;
    /**
     * Can stay null: the constructor returns before storing it when given a null context, and
     * clone and cloneElement pass it on to the new element's constructor as it is.
     */
    public Context _context;
    /**
     * Passed to the constructors of copies; zoomOtherSelected takes its own view parameter, which
     * hides this field inside that method.
     */
    DragIZMView _dragView;

    @Override
    public element clone( ) throws CloneNotSupportedException {
        super.clone();
        // Default result when no case matches, for example type -1 from the base constructor.
        element new_element = this;
        Log.d("yu_elementclone", String.valueOf(type));
        switch (type) {
            case 1:
                txtelement txtel = (txtelement) this;
                // Width and height go in through the constructor; position, font and data source
                // settings are copied after it returns, so they override any values the
                // constructor chose.
                new_element = new txtelement(_context, _content, this.width, this.height,_dragView);
                Log.d("yu_txtelementinverseColor", String.valueOf(((txtelement) this).inverseColor));
                ((txtelement) new_element).textCellSpace = this.textCellSpace;
                ((txtelement) new_element).inputMode = this.inputMode;
                ((txtelement) new_element).dataSourceColIndex = this.dataSourceColIndex;
                ((txtelement) new_element).dataSourceColName = txtel.dataSourceColName;
                ((txtelement) new_element).textMode = txtel.textMode;
                ((txtelement) new_element).top = txtel.top;
                ((txtelement) new_element).left = txtel.left;
                ((txtelement) new_element).scale = txtel.scale;
                ((txtelement) new_element).autoBreak = txtel.autoBreak;
                ((txtelement) new_element).textRowMode = txtel.textRowMode;
                ((txtelement) new_element).textRowSpace = txtel.textRowSpace;
                ((txtelement) new_element).familyName = txtel.familyName;
                ((txtelement) new_element).fontPth = txtel.fontPth;
                ((txtelement) new_element).typeface = txtel.typeface;
                ((txtelement) new_element).fontBlod = txtel.fontBlod;
                ((txtelement) new_element).fontDelete = txtel.fontDelete;
                ((txtelement) new_element).fontIndex = txtel.fontIndex;
                ((txtelement) new_element).rate = this.rate;
                ((txtelement) new_element).fontItalic = txtel.fontItalic;
                ((txtelement) new_element).fontUnderline = txtel.fontUnderline;
                ((txtelement) new_element).isPrinter = txtel.isPrinter;
                ((txtelement) new_element).inverseColor = txtel.inverseColor;
                ((txtelement) new_element).ddStep = txtel.ddStep;
                break;
            case 2:
                barcode1delement barcode1del = (barcode1delement) this;
                // The barcode format is assigned twice and inputMode is taken from this element
                // and then from the cast reference, which is the same object, so both pairs end
                // with the same value.
                new_element = new barcode1delement(_context, _content, this.width, this.height,_dragView);
                ((barcode1delement) new_element).scale = barcode1del.scale;
                ((barcode1delement) new_element).top = barcode1del.top;
                ((barcode1delement) new_element).left = barcode1del.left;
                ((barcode1delement) new_element).bformat = barcode1del.bformat;
                ((barcode1delement) new_element).fontDelete = barcode1del.fontDelete;
                ((barcode1delement) new_element).inputMode = this.inputMode;
                ((barcode1delement) new_element).dataSourceColIndex = barcode1del.dataSourceColIndex;
                ((barcode1delement) new_element).inputMode = barcode1del.inputMode;
                ((barcode1delement) new_element).dataSourceColName = barcode1del.dataSourceColName;
                ((barcode1delement) new_element).textPlace = barcode1del.textPlace;
                ((barcode1delement) new_element).fontBlod = barcode1del.fontBlod;
                ((barcode1delement) new_element).dataSourceRowIndex = barcode1del.dataSourceRowIndex;
                ((barcode1delement) new_element).familyName = barcode1del.familyName;
                ((barcode1delement) new_element).fontPth = barcode1del.fontPth;
                ((barcode1delement) new_element).barcodeFormat = barcode1del.barcodeFormat;
                ((barcode1delement) new_element).textMode = barcode1del.textMode;
                ((barcode1delement) new_element).ddStep = barcode1del.ddStep;
                ((barcode1delement) new_element).prevChar = barcode1del.prevChar;
                ((barcode1delement) new_element).startData = barcode1del.startData;
                ((barcode1delement) new_element).lastChar = barcode1del.lastChar;
                ((barcode1delement) new_element).fontIndex = barcode1del.fontIndex;
                ((barcode1delement) new_element).rate = this.rate;
                ((barcode1delement) new_element).fontItalic = barcode1del.fontItalic;
                ((barcode1delement) new_element).isPrinter = barcode1del.isPrinter;
                ((barcode1delement) new_element).textCellSpace = barcode1del.textCellSpace;
                ((barcode1delement) new_element).barcodeFormat = barcode1del.barcodeFormat;
                break;

            case 3:
                barcode2delement barcode2del = (barcode2delement) this;
                // 2D barcodes take left and top in the constructor as well, and these are assigned
                // again below.
                new_element = new barcode2delement(_context, _content, barcode2del.left, barcode2del.top, barcode2del.width, barcode2del.height,_dragView);
                ((barcode2delement) new_element).scale = barcode2del.scale;
                ((barcode2delement) new_element).dataSourceRowIndex = barcode2del.dataSourceRowIndex;
                ((barcode2delement) new_element).ddStep = barcode2del.ddStep;
                ((barcode2delement) new_element).inputMode = this.inputMode;
                ((barcode2delement) new_element).dataSourceColName = barcode2del.dataSourceColName;
                ((barcode2delement) new_element).dataSourceColIndex = barcode2del.dataSourceColIndex;
                ((barcode2delement) new_element).inputMode = barcode2del.inputMode;
                ((barcode2delement) new_element).isPrinter = barcode2del.isPrinter;
                ((barcode2delement) new_element).rate = barcode2del.rate;
                ((barcode2delement) new_element).barcodeType = barcode2del.barcodeType;
                ((barcode2delement) new_element).encoding = barcode2del.encoding;
                ((barcode2delement) new_element).left = barcode2del.left;
                ((barcode2delement) new_element).top = barcode2del.top;
                ((barcode2delement) new_element).errorCorrectionLevel = barcode2del.errorCorrectionLevel;
                ((barcode2delement) new_element).datamode = barcode2del.datamode;
                ((barcode2delement) new_element).init();
                break;
            case 4:
                imageelement imageel = (imageelement) this;
                // The same Bitmap reference is passed and then assigned to tempBitmap again, so
                // the copy and the source share one Bitmap object.
                new_element = new imageelement(_context, imageel.tempBitmap ,this.width, this.height,_dragView);
                ((imageelement) new_element).scale = imageel.scale;
                ((imageelement) new_element).isPrinter = imageel.isPrinter;
                ((imageelement) new_element).imageUrlString = imageel.imageUrlString;
                ((imageelement) new_element).tempBitmap = imageel.tempBitmap;
                ((imageelement) new_element).isblack = imageel.isblack;
                ((imageelement) new_element).grayYZ = imageel.grayYZ;
                ((imageelement) new_element).isscale = imageel.isscale;
                ((imageelement) new_element).left = imageel.left;
                ((imageelement) new_element).top = imageel.top;
                ((imageelement) new_element).rate = imageel.rate;
                break;
            case 5:
                tableelement tableel = (tableelement) this;
                // Row heights and column widths are copied into new ArrayLists, so later set calls
                // on one table's lists, as in zoomOtherSelected, do not change the other table's
                // lists.
                new_element = new tableelement(_context, this.width, this.height,_dragView);
                ((tableelement) new_element).scale = tableel.scale;
                ((tableelement) new_element).rowcount = tableel.rowcount;
                ((tableelement) new_element).rowHeights = new ArrayList<>(tableel.rowHeights);
                ((tableelement) new_element).columWidths = new ArrayList<>(tableel.columWidths);
                ((tableelement) new_element).isPrinter = tableel.isPrinter;
                ((tableelement) new_element).left = tableel.left;
                ((tableelement) new_element).top = tableel.top;
                ((tableelement) new_element).strokeWidth = tableel.strokeWidth;
                ((tableelement) new_element).cellcount = tableel.cellcount;
                ((tableelement) new_element).rate = tableel.rate;
                break;
            case 6:
                lineelement lineel = (lineelement) this;
                new_element = new lineelement(_context, this.width, this.height,_dragView);
                ((lineelement) new_element).scale = lineel.scale;
                ((lineelement) new_element).lineSpace = lineel.lineSpace;
                ((lineelement) new_element).rate = lineel.rate;
                ((lineelement) new_element).left = lineel.left;
                ((lineelement) new_element).top = lineel.top;
                ((lineelement) new_element).isPrinter = lineel.isPrinter;
                ((lineelement) new_element).lineType = lineel.lineType;
                break;
            case 7:
                rectelement rectel= (rectelement) this;
                new_element = new rectelement(_context, this.width, this.height,_dragView);
                ((rectelement) new_element).scale = rectel.scale;
                ((rectelement) new_element).lineStrokeWidth = rectel.lineStrokeWidth;
                ((rectelement) new_element).isPrinter = rectel.isPrinter;
                ((rectelement) new_element).left = rectel.left;
                ((rectelement) new_element).rate = rectel.rate;
                ((rectelement) new_element).top = rectel.top;
                ((rectelement) new_element).lineType = rectel.lineType;
                ((rectelement) new_element).rectRound = rectel.rectRound;
                ((rectelement) new_element).fillRect = rectel.fillRect;
                break;
            case 8:
                logoelement logoel= (logoelement) this;
                // The logo constructor takes no size; width and height are copied after it
                // returns.
                new_element = new logoelement(_context, logoel.tempBitmap,_dragView);
                ((logoelement) new_element).scale = logoel.scale;
                ((logoelement) new_element).rate = logoel.rate;
                ((logoelement) new_element).left = logoel.left;
                ((logoelement) new_element).top = logoel.top;
                ((logoelement) new_element).width = logoel.width;
                ((logoelement) new_element).height = logoel.height;
                ((logoelement) new_element).isPrinter = logoel.isPrinter;
                ((logoelement) new_element).imageUrlString = logoel.imageUrlString;
                break;
            case 9:
                timeelement timeel = (timeelement) this;
                // Same field copies as the text branch, plus the time and date formats.
                new_element = new timeelement(_context, this._content, this.width, this.height,_dragView);
                ((timeelement) new_element).textCellSpace = this.textCellSpace;
                ((timeelement) new_element).inputMode = this.inputMode;
                ((timeelement) new_element).dataSourceColIndex = this.dataSourceColIndex;
                ((timeelement) new_element).dataSourceColName = timeel.dataSourceColName;
                ((timeelement) new_element).textMode = timeel.textMode;
                ((timeelement) new_element).top = timeel.top;
                ((timeelement) new_element).left = timeel.left;
                ((timeelement) new_element).scale = timeel.scale;
                ((timeelement) new_element).autoBreak = timeel.autoBreak;
                ((timeelement) new_element).textRowMode = timeel.textRowMode;
                ((timeelement) new_element).textRowSpace = timeel.textRowSpace;
                ((timeelement) new_element).familyName = timeel.familyName;
                ((timeelement) new_element).fontPth = timeel.fontPth;
                ((timeelement) new_element).typeface = timeel.typeface;
                ((timeelement) new_element).fontBlod = timeel.fontBlod;
                ((timeelement) new_element).fontDelete = timeel.fontDelete;
                ((timeelement) new_element).fontIndex = timeel.fontIndex;
                ((timeelement) new_element).rate = this.rate;
                ((timeelement) new_element).fontItalic = timeel.fontItalic;
                ((timeelement) new_element).fontUnderline = timeel.fontUnderline;
                ((timeelement) new_element).isPrinter = timeel.isPrinter;
                ((timeelement) new_element).ddStep = timeel.ddStep;
                ((timeelement) new_element).timeFormat = timeel.timeFormat;
                ((timeelement) new_element).dateFormat = timeel.dateFormat;
                break;
//            打印序号
            case 10:
                seqelement seqel = (seqelement) this;
                // Same field copies as the text branch, plus prevChar, startData and lastChar.
                new_element = new seqelement(_context, this._content, this.width, this.height,_dragView);
                ((seqelement) new_element).textCellSpace = this.textCellSpace;
                ((seqelement) new_element).inputMode = this.inputMode;
                ((seqelement) new_element).dataSourceColIndex = this.dataSourceColIndex;
                ((seqelement) new_element).dataSourceColName = seqel.dataSourceColName;
                ((seqelement) new_element).textMode = seqel.textMode;
                ((seqelement) new_element).top = seqel.top;
                ((seqelement) new_element).left = seqel.left;
                ((seqelement) new_element).scale = seqel.scale;
                ((seqelement) new_element).autoBreak = seqel.autoBreak;
                ((seqelement) new_element).textRowMode = seqel.textRowMode;
                ((seqelement) new_element).textRowSpace = seqel.textRowSpace;
                ((seqelement) new_element).familyName = seqel.familyName;
                ((seqelement) new_element).fontPth = seqel.fontPth;
                ((seqelement) new_element).typeface = seqel.typeface;
                ((seqelement) new_element).fontBlod = seqel.fontBlod;
                ((seqelement) new_element).fontDelete = seqel.fontDelete;
                ((seqelement) new_element).fontIndex = seqel.fontIndex;
                ((seqelement) new_element).rate = this.rate;
                ((seqelement) new_element).fontItalic = seqel.fontItalic;
                ((seqelement) new_element).fontUnderline = seqel.fontUnderline;
                ((seqelement) new_element).isPrinter = seqel.isPrinter;
                ((seqelement) new_element).ddStep = seqel.ddStep;
                ((seqelement) new_element).prevChar = seqel.prevChar;
                ((seqelement) new_element).startData = seqel.startData;
                ((seqelement) new_element).lastChar = seqel.lastChar;

                break;
        }
        return new_element;
    }
    //元素复制
    public element cloneElement() {
        element new_element = this;
        Log.d("yu_222", "1");
        Log.d("yu_1", "2");
        switch (type) {
            case 1:
                Log.d("yu_文本add", "文本");
                txtelement txt = (txtelement) this;
                new_element = new txtelement(_context, _content, 200, 50,_dragView);

                ((txtelement) new_element).top = txt.top;
                ((txtelement) new_element).left = txt.left;
                break;
            case 2:
                barcode1delement barcode1del = (barcode1delement) this;
                new_element = new barcode1delement(_context, _content, 300, 100,_dragView);
                ((barcode1delement) new_element).top = barcode1del.top;
                ((barcode1delement) new_element).left = barcode1del.left;
                break;

            case 3:
                barcode2delement barcode2del = (barcode2delement) this;
                // The 100,100 position given to the constructor is replaced by the source's left
                // and top just below.
                new_element = new barcode2delement(_context, _content, 100, 100, 100, 100,_dragView);
                ((barcode2delement) new_element).left = barcode2del.left;
                ((barcode2delement) new_element).top = barcode2del.top;
                break;
            case 4:
                imageelement imageel = (imageelement) this;
                new_element = new imageelement(_context, imageel.tempBitmap ,this.width, this.height,_dragView);
                ((imageelement) new_element).isPrinter = imageel.isPrinter;
                ((imageelement) new_element).imageUrlString = imageel.imageUrlString;
                ((imageelement) new_element).tempBitmap = imageel.tempBitmap;
                ((imageelement) new_element).left = imageel.left;
                ((imageelement) new_element).top = imageel.top;
                ((imageelement) new_element).rate = imageel.rate;
                break;
            case 5:
                tableelement tableel = (tableelement) this;
                new_element = new tableelement(_context, this.width, this.height,_dragView);
                ((tableelement) new_element).rowcount = tableel.rowcount;
                ((tableelement) new_element).isPrinter = tableel.isPrinter;
                ((tableelement) new_element).left = tableel.left;
                ((tableelement) new_element).top = tableel.top;
                ((tableelement) new_element).strokeWidth = tableel.strokeWidth;
                ((tableelement) new_element).cellcount = tableel.cellcount;
                ((tableelement) new_element).rate = tableel.rate;
                break;
            case 6:
                lineelement lineel = (lineelement) this;
                // A line copy gets half of the source's height; for example a 300x20 line gives a
                // 300x10 copy.
                new_element = new lineelement(_context, this.width, this.height / 2,_dragView);
                ((lineelement) new_element).lineSpace = lineel.lineSpace;
                ((lineelement) new_element).left = lineel.left;
                ((lineelement) new_element).top = lineel.top;
                ((lineelement) new_element).isPrinter = lineel.isPrinter;
                ((lineelement) new_element).lineType = lineel.lineType;
                break;
            case 7:
                rectelement rectel= (rectelement) this;
                // Only the print flag, position, rounding and fill are copied; stroke width, line
                // type and rate come from the constructor.
                new_element = new rectelement(_context, this.width, this.height,_dragView);
                ((rectelement) new_element).isPrinter = rectel.isPrinter;
                ((rectelement) new_element).left = rectel.left;
                ((rectelement) new_element).top = rectel.top;
                ((rectelement) new_element).rectRound = rectel.rectRound;
                ((rectelement) new_element).fillRect = rectel.fillRect;
                break;
            case 8:
                logoelement logoel= (logoelement) this;
                new_element = new logoelement(_context, logoel.tempBitmap,_dragView);
                ((logoelement) new_element).left = logoel.left;
                ((logoelement) new_element).top = logoel.top;
                ((logoelement) new_element).width = logoel.width;
                ((logoelement) new_element).height = logoel.height;
                ((logoelement) new_element).isPrinter = logoel.isPrinter;
                ((logoelement) new_element).imageUrlString = logoel.imageUrlString;
                break;
        }
        return new_element;
    }
    /**
     * Draws only the selection overlays; the element's own content is not drawn in this method.
     */
    public void draw(Canvas canvas) {
        Log.d("yu_draw1", String.valueOf(canvas));
        if (isselected) {
            Paint localPaint = new Paint();
            localPaint.setAntiAlias(true);
            localPaint.setColor(Color.parseColor("#000000"));
            localPaint.setStyle(Paint.Style.STROKE);
            localPaint.setStrokeWidth(1);
            // The 1 px black frame sits 2 px outside the bounds, so for left 100, top 50 and a
            // 200x40 box it runs from (98,48) to (302,92).
            float offset = 2;
            canvas.drawRect(left - offset , top- offset , left + width + offset, top + height + offset, localPaint);
        }
        // lockBitmap is static and is set only by a constructor that got a non-null context, so
        // this branch relies on such an element having been built first.
        if (isselected && isLock == 1){
            //右下角
            RectF leftTopRect = new RectF(left + width -lockBitmap.getWidth()/2,
                    top + height - lockBitmap.getHeight()/2,
                    left + width + lockBitmap.getWidth()/2,
                    top + height + lockBitmap.getHeight()/2);
        canvas.drawBitmap(lockBitmap, new Rect(0, 0, lockBitmap.getWidth(), lockBitmap.getHeight()), leftTopRect, null);
    }
}
    /**
     * Sets every default before the null check, so an element built without a context still has an
     * id, type -1, print flag 1 and its drag view, but no context and possibly no shared bitmaps.
     */
    public element(Context context,DragIZMView dragView) {
        this.id = UUID.randomUUID().toString();
        // -1 falls through every case of clone and cloneElement until a subclass sets its own
        // type.
        this.type = -1;
        this.zoomdirect = 0;
        this.ismoving = false;
        this.isselected = false;
        this.isLastSelected = false;
        this.isclicked = false;
        this.iszoom = false;
        this._content = "";
        this.Title = "";
        this.rate = 0;
        this.isNew = false;
        this.isLock = 0;
        this.isPrinter = 1;
        this._dragView = dragView;
        Log.d("yu_element1", String.valueOf(dragView));
        // Without a context the resources cannot be reached, so the bitmap loading below is
        // skipped.
        if (context == null) {
            return;
        }
        this._context = context;
        // Each static bitmap is decoded only while it is null, so the first element built with a
        // context pays the decoding cost and later ones reuse the result.
        if (puBitmap == null) {
            puBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.diagonal_expansion_button);
        }
        if (puvBitmap == null) {
            puvBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.up_and_down_expansion_button);
        }
        if (puhBitmap == null) {
            puhBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.left_and_right_expansion_button);
        }
        if (lockBitmap == null) {
            lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock_object_button_c);
        }
    }
    /**
     * Converts position by the scale factor: scale 2 turns left 50 into 100. Each call multiplies
     * again, so calling it twice with scale 2 gives 200.
     */
    public void reset() {
        this.left *= this.scale;
        this.top*= this.scale;
    }
    /**
     * Does nothing in this class.
     */
    public void setFontSize() {
    }
    /**
     * Does nothing in this class; zoomOtherSelected passes the driving element's rate to text
     * elements through this method.
     */
    public void rate(int rate) {
    }

    void rateOtherSelected(int rate) {
    }

    /**
     * Does nothing in this class; zoomOtherSelected calls it on every resized element and clone
     * calls it on 2D barcode copies, so any rebuild work must come from a subclass.
     */
    public void init() {
    }

    public void move() {

    }

    // Returns this element when (x, y) hits the zoom handle at the bottom-right corner
    public element isscale(float x, float y) {
        Log.d("yu_x想", String.valueOf(x));
        // The hit box is a square of side four times scaleImageWidth, centred on the bottom-right
        // corner, with inclusive edges: with the default 15, left 100 and width 200, x must lie in
        // [270, 330], and y is tested the same way against top and height. A miss returns null.
        if (x >= this.left + this.width - this.scaleImageWidth * 2 && x <= this.left + this.width + this.scaleImageWidth * 2) {
            if (y >= this.top + this.height - this.scaleImageWidth * 2 && y <= this.top + this.height + this.scaleImageWidth * 2) {
                return this;
            }
        }
        return null;
    }

    public void zoom(float x, float y, float width, float height)
    {
    }

    /**
     * Does nothing unless the view and its lb are present and lb.isMunSelect is 1; then every
     * other selected element in lb.Elements gets this element's size change and zoom direction,
     * and init is called on each one.
     */
    void zoomOtherSelected(float changExWidth, float changExHeight, DragIZMView _dragView) {
        if (_dragView == null) {
            return;
        }
        if (_dragView.lb == null) {
            return;
        }
        Log.d("zoomOtherSelected", String.valueOf(changExHeight));
        //判断是否多选
        if (_dragView.lb.isMunSelect == 1){
        for (int i = 0; i < _dragView.lb.Elements.size(); i++) {
            element other = _dragView.lb.Elements.get(i);
            // Ids, not references, tell the driving element apart, so a copy with its own fresh id
            // is treated as a separate element.
            if (!this.id.equals(other.id)) {
                if (other.isselected) {
                    other.zoomdirect = this.zoomdirect;
                    if (other instanceof tableelement) {
                        tableelement tableel = (tableelement) other;
                        // A table first grows its total width, floored at 10 per cell, then splits
                        // the change evenly over its columns with a 10 minimum each; for example
                        // +30 over 3 columns adds 10 to each. Each new width is also sent to the
                        // listener when one is set.
                        if (this.zoomdirect == 0) {
                            tableel.width += changExWidth;
                            if (tableel.width <= tableel.cellcount * 10) {
                                tableel.width = tableel.cellcount * 10;
                            }
                            for (int j = 0; j < tableel.columWidths.size(); j++) {
                                Float colW = tableel.columWidths.get(j);
                                colW += changExWidth / tableel.columWidths.size();
                                colW = colW < 10 ? 10 : colW;
                                tableel.columWidths.set(j, colW);
                                if (tableel.mZoomWChangedListener != null) {
                                    tableel.mZoomWChangedListener.zoomColumW(j, colW);
                                }
                            }
                        } else {
                            // Same scheme for height: the total is floored at 10 per row, the
                            // change is shared evenly across the rows, each row is kept at 10 or
                            // more, and the listener gets each new row height.
                            tableel.height += changExHeight;
                            if (tableel.height <= tableel.rowcount * 10) {
                                tableel.height = tableel.rowcount * 10;
                            }
                            for (int j = 0; j < tableel.rowHeights.size(); j++) {
                                Float rowH = tableel.rowHeights.get(j);
                                rowH += changExHeight / tableel.rowHeights.size();
                                rowH = rowH < 10 ? 10 : rowH;
                                tableel.rowHeights.set(j, rowH);
                                if (tableel.mZoomHChangedListener != null) {
                                    tableel.mZoomHChangedListener.zoomRowH(j, rowH);
                                }

                            }
                        }
                    } else if (other instanceof txtelement) {
                        txtelement txtel = (txtelement) other;
                        // Text elements use their own rate to pick the axis. At 0 and 90 the width
                        // or height grows. At 180 and 270 the size shrinks by the change while
                        // left or top moves by it, which keeps the far edge fixed until the 50
                        // floor applies. Any other rate leaves the size unchanged.
                        switch (txtel.rate) {
                            case 0:
                                txtel.width += changExWidth;
                                if (txtel.width <= 50) {
                                    txtel.width = 50;
                                }
                                break;
                            case 90:
                                txtel.height += changExHeight;

                                if (txtel.height <= 50) {
                                    txtel.height = 50;
                                }
                                break;
                            case 180:
                                // Example at rate 180: a change of -20 makes the width 20 larger
                                // and moves left 20 to the left, so left + width stays the same.
                                txtel.width -= changExWidth;
                                txtel.left += changExWidth;
                                if (txtel.width <= 50) {
                                    txtel.width = 50;
                                }
                                break;
                            case 270:
                                txtel.height -= changExHeight;
                                txtel.top += changExHeight;
                                if (txtel.height <= 50) {
                                    txtel.height = 50;
                                }
                            default:
                                break;
                        }
                        // After resizing, the text element takes the driving element's rate and
                        // rebuilds its bitmap, so its rotation can change along with its size.
                        txtel.rate(this.rate);
                        txtel.initBitmap();
                    } else if (other instanceof barcode2delement) {
                        barcode2delement barcode2del = (barcode2delement) other;
                        // 2D barcodes ignore their rate and add the width change to both sides,
                        // each floored at 50, so a square code stays square until a floor applies.
                        switch (barcode2del.rate) {
                            default:
                                barcode2del.width += changExWidth;
                                barcode2del.height += changExWidth;
                                if (barcode2del.width <= 50) {
                                    barcode2del.width = 50;
                                }
                                if (barcode2del.height <= 50) {
                                    barcode2del.height = 50;
                                }
                                break;
                        }
                    } else {
                        // Generic elements follow the zoom direction just copied from the driving
                        // element: 0 grows the width and any other value grows the height, with 50
                        // as the floor.
                        if (other.zoomdirect == 0) {
                            other.width += changExWidth;
                            if (other.width <= 50) {
                                other.width = 50;
                            }
                        } else {
                            other.height += changExHeight;
                            if (other.height <= 50) {
                                other.height = 50;
                            }
                        }
                    }

                    // Runs after the size change so the element can rebuild from its new bounds.
                    other.init();
                }
            }
        }
    }
    }

    /**
     * Spreads the content across the full run length: the spare space, after the measured text,
     * the fixed spacing and strokeWidth, is divided into equal extra gaps. For example, a run of
     * 100, text width 40, 5 characters, no fixed spacing and no stroke give gaps of 15, so the
     * last character ends at 100.
     */
    protected void textalignPP(float left, float top, float heightOfLetter, String content, Paint textPaint, Canvas canvas, float strokeWidth) {
        char[]  arrays = content.toCharArray();
        int length = arrays.length;
        float contentWidth = textPaint.measureText(content);
        float widthDiff = this.width;
        int rate = this.rate;
        // For rate 90 or 270 the text runs along the height, so the height is the length to fill.
        if (rate == 90 || rate == 270) {
            widthDiff = this.height;
        }
        // This local value holds the extra gap and hides the field of the same name, which is
        // still read as this.textCellSpace for the fixed spacing.
        float textCellSpace = 0;
        // The length check avoids dividing by zero: a single character gets no extra gap and is
        // drawn at left, and empty content draws nothing.
        if(length > 1)
            textCellSpace = (widthDiff - contentWidth - this.textCellSpace * (length -1 ) - strokeWidth) / (length -1);
        for (int i = 0; i < length; i++) {
            String vString = String.valueOf(arrays[i]);
            float fontWidth = textPaint.measureText(vString);
            // drawText takes a baseline, which is placed at four fifths of the letter height below
            // top; for top 10 and a letter height of 20 the baseline is at 26.
            canvas.drawText(vString, left, top + heightOfLetter - heightOfLetter / 5, textPaint);
            left += this.textCellSpace + fontWidth + textCellSpace;
        }
    }

    protected void textalignRight(float left, float top, float heightOfLetter, String content, Paint textPaint, Canvas canvas, float strokeWidth) {
        char[]  arrays = content.toCharArray();
        int length = arrays.length;
        float contentWidth = textPaint.measureText(content);
        float widthDiff = this.width;
        int rate = this.rate;
        if (rate == 90 || rate == 270) {
            widthDiff = this.height;
        }
        // Moves the start so the run ends strokeWidth short of the right edge: width 100, text 40,
        // 5 characters, spacing 2 and stroke 1 give a start offset of 100 - 40 - 8 - 1 = 51.
        left = widthDiff - contentWidth - this.textCellSpace * (length -1 ) - strokeWidth + left;
        for (int i = 0; i < length; i++) {
            String vString = String.valueOf(arrays[i]);
            float fontWidth = textPaint.measureText(vString);
            canvas.drawText(vString, left, top + heightOfLetter - heightOfLetter / 5, textPaint);
            left += this.textCellSpace + fontWidth;
        }
    }

    protected void textalignCenter(float left, float top, float heightOfLetter, String content, Paint textPaint, Canvas canvas) {
        char[]  arrays = content.toCharArray();
        int length = arrays.length;
        float contentWidth = textPaint.measureText(content);
        float widthDiff = this.width;
        int rate = this.rate;
        if (rate == 90 || rate == 270) {
            widthDiff = this.height;
        }
        // Moves the start by half of the spare space: width 100, text 40, 5 characters and spacing
        // 2 leave 52, so drawing starts 26 after left. Unlike the right-aligned helper, no stroke
        // width is subtracted here.
        left += (widthDiff - contentWidth - this.textCellSpace * (length -1 )) / 2;
        for (int i = 0; i < length; i++) {
            String vString = String.valueOf(arrays[i]);
            float fontWidth = textPaint.measureText(vString);
            canvas.drawText(vString, left, top + heightOfLetter - heightOfLetter / 5, textPaint);
            left += this.textCellSpace + fontWidth;
        }
    }

    protected void textalignLeft(float left, float top, float heightOfLetter, String content, Paint textPaint, Canvas canvas) {
        char[]  arrays = content.toCharArray();
        int length = arrays.length;
        // Draws from the given left with only the fixed spacing between characters, so text longer
        // than the element's bounds simply runs past them.
        for (int i = 0; i < length; i++) {
            String vString = String.valueOf(arrays[i]);
            float fontWidth = textPaint.measureText(vString);
            canvas.drawText(vString, left, top + heightOfLetter - heightOfLetter / 5, textPaint);
            left += this.textCellSpace + fontWidth;
        }
    }
}
