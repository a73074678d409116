/*
 * Drives the label editing canvas for NewActivity. setDrawAreaFrame fits the page container inside
 * its parent. For a new canvas it creates the static DragView, wires its touch, click and
 * selection callbacks, and clears undo history; otherwise it rescales existing elements to the new
 * scale. The editing methods act on dragView.lb, the live label. copyView and addSingleView push
 * label clones onto revokeList, and reVoke and reDo move entries between revokeList and redoList
 * before re-running setDrawAreaFrame. setDrawAreaFrame(true, ...) must run first, because the
 * other methods that touch dragView dereference it.
 */
package com.elvero.app.home.newlabel;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.RectAttributes;
import com.elvero.app.home.NewActivity;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.SingleTouchView;
import com.elvero.app.view.stv.DragView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.imageelement;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.lineelement;
import com.elvero.app.view.stv.core.logoelement;
import com.elvero.app.view.stv.core.rectelement;
import com.elvero.app.view.stv.core.tableelement;
import com.elvero.app.view.stv.core.txtelement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class drawArea {

    /**
     * Shared by every instance because it is static. It stays null until setDrawAreaFrame is
     * called with isNewDrawArea true, and its lb field is the label model that the editing methods
     * change.
     */
    public static DragView dragView;
    /**
     * Target of setViewX, setViewY, setScale and setRotateDegree; this class only reads it and
     * never adds entries.
     */
    public  List<SingleTouchView> mViewList = new ArrayList<SingleTouchView>();
    NewActivity _context;
    public RelativeLayout mPageFa;
    RelativeLayout mPageFaParent;
    RelativeLayout.LayoutParams params;
    /**
     * Lock button whose icon tracks the selected element's lock state; its clicks go to the
     * activity.
     */
    public ImageView mLock;

    public boolean isLock = true;

    private element mCurrentElement;

    public drawArea(NewActivity context) {
        _context = context;
        mPageFa = (RelativeLayout) context.findViewById(R.id.page_fram);
        mPageFaParent = (RelativeLayout) _context.findViewById(R.id.page_fram_parent);


        mLock = (ImageView) _context.findViewById(R.id.topiv_lock);
        mLock.setOnClickListener(_context);
    }

    /**
     * Pixels per canvas unit, where canvas units are the label size after the adjustment and
     * times-8 step in setDrawAreaFrame; the selection callback divides by it to show positions in
     * label units.
     */
    public float scale = 0f;

    /**
     * 设置画布
     */
    public void setDrawAreaFrame(boolean isNewDrawArea,
                                 Point point, float area_w, float area_h) {

        // Keeps the previous scale (1 when no canvas exists yet), because lb.scale is overwritten
        // further down and the element loop needs both the old and the new value.
        float tempScale = 1f;
        if (dragView != null)
            tempScale = dragView.lb.scale;
        // The unadjusted sizes are what get stored in lb.Width and lb.Height, so reDo and reVoke
        // can pass them back in without the subtraction and times-8 step being applied twice.
        float tempArea_w = area_w;
        float tempArea_h = area_h;

        // Widths above 2 lose 2 before scaling; widths of 2 or less are used as given.
        if (area_w > 2f) {
            area_w = area_w - 2;

        }
        area_w = area_w * 8;
        area_h = area_h * 8;

        // Worked example: an 800 x 600 parent with area 52 x 30 gives 400 x 240 canvas units,
        // ratios 2 and 2.5, scale 2, an 800 x 480 page and offsets 0 and 60.
        float view_w = mPageFaParent.getWidth();
        float view_h = mPageFaParent.getHeight();
        float lablesclw = view_w / area_w;
        float lablesclh = view_h / area_h;
        // Keeping the smaller ratio makes the page fit in both dimensions with its aspect ratio
        // unchanged.
        if (lablesclw > lablesclh)
            lablesclw = lablesclh;
        scale = lablesclw;
        float page_w = area_w * lablesclw;
        float page_h = area_h * lablesclw;
        float startX = (view_w - page_w) / 2;
        float startY = (view_h - page_h) / 2;
        params = (RelativeLayout.LayoutParams) mPageFa
                .getLayoutParams();
        // Width and height go through the layout params, while left and top are set on the view
        // itself to centre the page.
        params.width = (int) page_w;
        params.height = (int) page_h;
        mPageFa.setLeft((int) startX);
        mPageFa.setTop((int) startY);

        // A new canvas drops the old views and the undo history, since both belong to the previous
        // label.
        if (isNewDrawArea) {
            mPageFa.removeAllViews();
            dragView = new DragView(_context, (int) page_w, (int) page_h);
            revokeList.clear();
            redoList.clear();
        }

        dragView.lb.Width = tempArea_w;
        dragView.lb.Height = tempArea_h;

        dragView.lb.scale = scale;
        // Existing elements are converted from the old scale to the new one; for example, left 100
        // at scale 2 becomes 100 / 2 * 1.5 = 75 at scale 1.5. setFontSize and init are then re-run
        // on each element.
        if (!isNewDrawArea) {

            for (element item : dragView.lb.Elements) {

                item.left = item.left / tempScale * scale;
                item.top = item.top / tempScale * scale;
                item.width = item.width / tempScale * scale;
                item.height = item.height / tempScale * scale;
                item.setFontSize();
                item.init();
            }
            dragView.invalidate();
        }


        // Listeners and the callback are attached only once per DragView, when it is created.
        if (isNewDrawArea) {

            dragView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    // Every touch is forwarded to the DragView and consumed by returning true.
                    dragView.onTouch(arg1);
                    return true;
                }

            });
            mPageFaParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the parent area outside the page pass null to sendNoitcs, the same
                    // call made after creation and after the last element is deleted.
                    dragView.sendNoitcs(null);
                }
            });

            //设置回调函数返回view参数
            dragView.callBack = new Handler() {
                @Override
                public void handleMessage(Message msg) {// handle message

                    // The Handler uses the no-argument constructor, so it runs on the Looper of
                    // the thread that built it. Each message carries the selected element's id
                    // under the key "ID". An id with no matching element shows the label panel and
                    // binds it to null.
                    String ID = msg.getData().getString("ID");
                    element element = dragView.lb.getElement(ID);

                    if (element == null) {
                        _context.label_layout.setVisibility(View.VISIBLE);
                        _context._viewAttributes.labelAttr.bindElement(element);
                        return;
                    }
                    // The lock icon mirrors the selected element: isLock 0 shows unlocked, and any
                    // other value shows locked.
                    if (element.isLock == 0)
                        _context._drawArea.mLock.setImageResource(R.drawable.not_locked_button);
                    else
                        _context._drawArea.mLock.setImageResource(R.drawable.lock_object_button_n);

                    _context.label_layout.setVisibility(View.GONE);
                    // Position and size are converted back to label units by undoing scale and the
                    // factor 8; for example, left 160 at scale 2 shows 160 / 2 / 8 = 10.00.
                    DecimalFormat df = new DecimalFormat("0.00");

                    // show the properties
                    float sc = scale;
                    float Xvalue = element.left / sc / 8;
                    _context.mPointX.setText(df.format(Xvalue));


                    float Yvalue = element.top / sc / 8;
                    _context.mPointY.setText(df.format(Yvalue));

                    float Wvalue = element.width / sc / 8;
                    _context.mWidth.setText(df.format(Wvalue));

                    float Hvalue = element.height / sc / 8;
                    _context.mHeight.setText(df.format(Hvalue));

                    // Only the attribute panel matching the element type is bound; a type matching
                    // none of these constants binds no panel.
                    int type = element.type;

                    if (type == _context.TEXT) {
                        _context._viewAttributes.textAttributes.bindElement(element);

                    } else if (type == _context.ONECODE) {
                        _context._viewAttributes.b1DAttr.bindElement(element);

                    } else if (type == _context.QRCODE) {
                        _context._viewAttributes.qrCodeAttr.bindElement(element);

                    } else if (type == _context.BITMAP) {
                        _context._viewAttributes.imageAttr.bindElement(element);

                    } else if (type == _context.FRAME) {
                        _context._viewAttributes.tableAttr.bindElement(element);

                    } else if (type == _context.LINE) {
                        _context._viewAttributes.lineAttr.bindElement(element);

                    } else if (type == _context.CACENG) {
                        _context._viewAttributes.rectAttr.bindElement(element);

                    } else if (type == _context.LOGO) {
                        _context._viewAttributes.logoAttr.bindElement(element);

                    }

                }

            };
            // The initial sendNoitcs(null) runs before the view is added to the page.
            dragView.sendNoitcs(null);
            // -1 is MATCH_PARENT, so the DragView fills the page container in both dimensions.
            ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
            dragView.setLayoutParams(p);
            mPageFa.addView(dragView);

            mPageFaParent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears all three selection flags on every element without redrawing.
     */
    public void unselectedAllView() {

        for (element item : dragView.lb.Elements) {
            item.isselected = false;
            item.iszoom = false;
            item.isLastSelected=false;
        }
    }

    /**
     * A locked label blocks deletion with a toast.
     */
    public void deleteView() {

        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();

            return;
        }
        // Deletion proceeds only when at least one selected element is unlocked. If every selected
        // element is locked a toast is shown, and with nothing selected the method returns
        // silently. Which elements are removed is left to deleteSelected.
        boolean selectNotLock = false;
        boolean sel = false;
        for (element item : dragView.lb.Elements) {
            if (item.isselected) {
                sel = true;
                if (item.isLock == 0) {
                    selectNotLock = true;
                    break;
                }
            }
        }
        if (selectNotLock) {
        } else {
            if (sel)
                Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        dragView.deleteSelected();
        // After the last element is removed, sendNoitcs(null) is called, as the parent click
        // handler does.
        if (dragView.lb.Elements.size() <= 0) {
            dragView.sendNoitcs(null);
        }

        dragView.invalidate();
    }

    /**
     * Undo history of label clones, static and so shared by all instances. Its last entry is
     * treated as the current state, and a new canvas clears both lists.
     */
    public static List<label> revokeList = new ArrayList<label>();
    /**
     * Labels taken off revokeList by reVoke, replayed last-first by reDo.
     */
    public static List<label> redoList = new ArrayList<label>();


    /**
     * A locked label blocks copying. Snapshots are pushed both before and after the copy, so undo
     * returns to the state before it.
     */
    public void copyView() throws CloneNotSupportedException {

        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            revokeList.add((label) dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Copies are collected separately and appended after the loop, since adding to Elements
        // inside its own for-each loop would risk a ConcurrentModificationException with the
        // standard collection types.
        List<element> Elments = new ArrayList<element>();

        // In multi-select mode every selected element is cloned 40 units right and down, and
        // selection moves from the original to the copy; at scale 2 that offset is 40 / 2 / 8 =
        // 2.5 label units. Otherwise only the first selected element is copied, unselected, and
        // the original stays selected.
        if (dragView.lb.isMunSelect == 1) {
            for (element item : dragView.lb.Elements) {
                if (item.isselected) {
                    element e = item.clone();
                    e.left += 40;
                    e.top += 40;
                    e.isselected = true;
                    e.iszoom = false;
                    item.isselected = false;
                    Elments.add(e);
                }


            }
        } else {
            for (element item : dragView.lb.Elements) {
                if (item.isselected) {
                    element e = item.clone();
                    e.left += 40;
                    e.top += 40;
                    e.isselected = false;
                    e.iszoom = false;
                    Elments.add(e);
                    break;
                }


            }
        }
        dragView.lb.Elements.addAll(Elments);

        try {
            revokeList.add((label) dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


        dragView.invalidate();

        // Logs the selection flag of every element at error level.
        for (int i = 0; i < dragView.lb.Elements.size(); i++) {
            Log.e("DRAWAREA", "-----------select:" + dragView.lb.Elements.get(i).isselected);
        }

    }

    /**
     * Toggles lb.isMunSelect between 0 and 1 and swaps the toolbar icon; leaving multi-select
     * clears every element's selection flags. The adapter is refreshed only while tab_1 is set.
     */
    public void munSelectView() {
        if (dragView.lb.isLock == 1) {
            Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.drawable.radio_button);
            dragView.lb.isMunSelect = 0;

            unselectedAllView();
        } else {
            _context.multselect.setImageResource(R.drawable.multiselect_button);
            dragView.lb.isMunSelect = 1;

        }
        if (_context.tab_1)
            _context.mAdapter.notifyDataSetChanged();

    }

    /**
     * Flips isLock on each selected element without checking the label lock; with several
     * selected, the icon ends up showing the last one's new state. updateListener is then called
     * on the panel matching each element's type.
     */
    public void lockView() {
        for (element item : dragView.lb.Elements) {
            if (item.isselected) {

                if (item.isLock == 1) {
                    item.isLock = 0;
                    mLock.setImageResource(R.drawable.not_locked_button);
                } else {
                    item.isLock = 1;
                    mLock.setImageResource(R.drawable.lock_object_button_n);
                }
                int type = item.type;
                if (type == _context.TEXT) {

                    _context._viewAttributes.textAttributes.updateListener();

                } else if (type == _context.ONECODE) {

                    _context._viewAttributes.b1DAttr.updateListener();
                } else if (type == _context.QRCODE) {

                    _context._viewAttributes.qrCodeAttr.updateListener();
                } else if (type == _context.BITMAP) {

                    _context._viewAttributes.imageAttr.updateListener();
                } else if (type == _context.FRAME) {

                    _context._viewAttributes.tableAttr.updateListener();
                } else if (type == _context.LINE) {

                    _context._viewAttributes.lineAttr.updateListener();
                } else if (type == _context.CACENG) {

                    _context._viewAttributes.rectAttr.updateListener();
                } else if (type == _context.LOGO) {

                    _context._viewAttributes.logoAttr.updateListener();
                }

            }


        }


        dragView.invalidate();
        if (_context.tab_1)
            _context.mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a centre X to each editable view in mViewList; with an empty list nothing happens.
     * setViewY, setScale and setRotateDegree follow the same pattern.
     */
    public void setViewX(float centerPointX) {
        if (mViewList.size() > 0) {

            for (int i = 0; i < mViewList.size(); i++) {
                SingleTouchView view = mViewList.get(i);
                if (view.isEditable()) {
                    view.setCenterPointX(centerPointX);
                }
            }

        }
    }

    public void setViewY(float centerPointY) {
        if (mViewList.size() > 0) {

            for (int i = 0; i < mViewList.size(); i++) {
                SingleTouchView view = mViewList.get(i);
                if (view.isEditable()) {
                    view.setCenterPointY(centerPointY);
                }
            }

        }

    }

    public void setScale(float mScale) {
        if (mViewList.size() > 0) {

            for (int i = 0; i < mViewList.size(); i++) {
                SingleTouchView view = mViewList.get(i);
                if (view.isEditable()) {
                    view.setScale(mScale);
                }
            }

        }

    }

    public void setRotateDegree(float rotateDegree) {
        if (mViewList.size() > 0) {

            for (int i = 0; i < mViewList.size(); i++) {
                SingleTouchView view = mViewList.get(i);
                if (view.isEditable()) {
                    view.setTransDegree(rotateDegree);
                }
            }

        }

    }


    /**
     * Restores the most recently undone label. It moves from redoList to the end of revokeList,
     * becoming the current state, and takes the live multi-select mode before replacing
     * dragView.lb.
     */
    public void reDo() {

        Log.d("drawArea", "-----------标签恢复");
        if (redoList.size() <= 0) {
            return;
        }

        label currentLabel = redoList.get(redoList.size() - 1);
        redoList.remove(currentLabel);
        revokeList.add(currentLabel);
        currentLabel.isMunSelect = dragView.lb.isMunSelect;
        dragView.lb = currentLabel;


        // Re-running the layout rescales the restored elements from the restored label's stored
        // scale to the current page scale.
        setDrawAreaFrame(false, new Point(), dragView.lb.Width, dragView.lb.Height);


    }

    /**
     * At least two entries are needed, because the last one is the current state and the one
     * before it is what gets restored; with a single snapshot nothing happens.
     */
    public void reVoke() {

        if (revokeList.size() <= 1) {
            return;
        }
        // The label being undone takes the live multi-select mode before it moves to redoList.
        label currentLabel = revokeList.get(revokeList.size() - 1);
        currentLabel.isMunSelect = dragView.lb.isMunSelect;
        revokeList.remove(currentLabel);
        redoList.add(currentLabel);
        // The new last entry itself, not a copy, becomes the live label and stays in revokeList as
        // the current state.
        dragView.lb = revokeList.get(revokeList.size() - 1);


        // The icon and selection follow the restored label's own stored mode; when that mode is
        // not multi-select, all selection flags are cleared.
        if (dragView.lb.isMunSelect == 1) {
            _context.multselect.setImageResource(R.drawable.multiselect_button);
        } else {
            _context.multselect.setImageResource(R.drawable.radio_button);
            unselectedAllView();
        }

        setDrawAreaFrame(false, new Point(), currentLabel.Width, currentLabel.Height);


    }

    /**
     * Adds one element of the given kind, centred on the page, and a locked label makes this a
     * silent no-op. Snapshots taken before and after the add let one reVoke remove it. On a fresh
     * canvas the list becomes the empty label followed by the label with the element, and undo
     * restores the empty one.
     */
    public void addSingleView(int TYPE, Bitmap bitmap) {

        if (dragView.lb.isLock == 1) {
            return;
        }
        unselectedAllView();

        try {
            revokeList.add((label) dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        float area_w = dragView.getWidth();
        float area_h = dragView.getHeight();

        // TYPE 1 to 8 selects txtelement, barcode1delement, barcode2delement, imageelement,
        // tableelement, lineelement, rectelement and logoelement, each bound to its attribute
        // panel; any other value keeps this plain element.
        element Elemnet = new element(_context, null);
        switch (TYPE) {
            case 1:
                Elemnet = new txtelement(_context, "文本", 200f, 50f, null);
                _context._viewAttributes.textAttributes.bindElement(Elemnet);
                break;
            case 2:
                Elemnet = new barcode1delement(_context, "12345678", 300f, 100f, null);
                Elemnet.setFontSize();
                _context._viewAttributes.b1DAttr.bindElement(Elemnet);
                break;
            case 3:
                Elemnet = new barcode2delement(_context, "二维码", 100f, 100f, 100f, 100f, null);
                _context._viewAttributes.qrCodeAttr.bindElement(Elemnet);
                break;
            case 4:

                // Type 4 reads the bitmap's size, so the bitmap must be non-null here. It is
                // fitted with the smaller of the two area ratios and then halved; for example, a
                // 400 x 400 bitmap on an 800 x 480 canvas gets ratio 1.2, giving 480 x 480 and
                // finally 240 x 240.
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();

                float scalew = area_w / w;
                float scaleh = area_h / h;


                if (scalew > scaleh)
                    scalew = scaleh;


                w = w * scalew;
                h = h * scalew;

                w = w / 2;
                h = h / 2;


                Elemnet = new imageelement(_context, bitmap, w, h, null);
                _context._viewAttributes.imageAttr.bindElement(Elemnet);
                break;
            case 5:
                Elemnet = new tableelement(_context, 300f, 200f, null);
                _context._viewAttributes.tableAttr.bindElement(Elemnet);
                break;
            case 6:
                Elemnet = new lineelement(_context, 300f, 20f, null);
                _context._viewAttributes.lineAttr.bindElement(Elemnet);
                break;
            case 7:
                Elemnet = new rectelement(_context, 300f, 100f, null);
                // The rectangle takes its stroke width and line type from saved defaults stored
                // under "attrs_rect" when any exist; the cast expects the stored object to be a
                // RectAttributes.
                BaseAttributes baseAttributes = DetaultLabelInfo.load(_context, "attrs_rect");
                if (baseAttributes != null) {
                    RectAttributes rectAttributes = (RectAttributes) baseAttributes;
                    ((rectelement) Elemnet).lineStrokeWidth = rectAttributes.lineWidth;
                    ((rectelement) Elemnet).lineType = rectAttributes.rectMode;
                }
                _context._viewAttributes.rectAttr.bindElement(Elemnet);
                break;
            case 8:
                Elemnet = new logoelement(_context, bitmap, null);
                _context._viewAttributes.logoAttr.bindElement(Elemnet);
                break;

        }
        // Centring uses the page container size; for example, an 800 x 480 page and a 200 x 50
        // element give left 300 and top 215.
        int page_w = mPageFa.getWidth();
        int page_h = mPageFa.getHeight();

        float x = (page_w - Elemnet.width) / 2;
        float y = (page_h - Elemnet.height) / 2;

        Elemnet.left = x;
        Elemnet.top = y;

        // The element receives the label's scale before init and starts unselected, matching the
        // cleared selection above.
        Elemnet.scale = dragView.lb.scale;
        Elemnet.init();
        Elemnet.isselected = false;
        dragView.lb.AddElement("", Elemnet);

        try {
            revokeList.add((label) dragView.lb.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        dragView.invalidate();
    }


}
