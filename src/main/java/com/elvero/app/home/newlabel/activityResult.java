/*
 * Routes each result to a handler, reading all shared state from the editor activity: the draw
 * area, its page view (dragView) with the label it holds, and the attribute panels. Scanned text
 * waits in a hint dialog until the user picks a kind of element. A logo is fetched on an IO thread
 * and handed to the draw area on the main thread. Voice text becomes a text element at once.
 * Scanned and voice elements go through addElement, which places the element, adds it to the label
 * and records an undo step. Handlers that add to the page check first that dragView exists.
 */
package com.elvero.app.home.newlabel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.elvero.app.dialog.ZxingHintDialog;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.TakePhotoUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.txtelement;

import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The IZM editor's activity results (NewIZMActivity.onActivityResult hands every result here).
 * Only RESULT_OK results act; a result without data (e.g. FontActivity's back key) is skipped.
 * Scan (17), logo (18), the four font pickers (21-24), label settings (1680), print (9500), voice
 * (36), the new-label form dialogs (1/2/3, 1234/2345/3456) and the label panel's Excel and
 * background pickers (8888/9999). Photo recognition (camera 1000, album 35, crop 37) has no
 * recogniser and is not handled.
 */
public class activityResult {
    /**
     * The editor activity that every handler reads from and writes to.
     */
    NewIZMActivity _context;

    public activityResult(NewIZMActivity context) {
        _context = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch reads extras from data, so a missing Intent would throw below.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case NewIZMActivity.CAPTUREACTIVITY:
                // Without a page view there is nothing to add the element to, so the result is
                // dropped without notice.
                if (_context._drawArea.dragView != null) {
                    scanResult(data.getExtras().getString("result"));
                }
                break;
            case NewIZMActivity.LOGOACTIVITY:
                if (_context._drawArea.dragView != null) {
                    addLogo(data.getStringExtra("LOGO_IMAG"));
                }
                break;
            // Each font picker returns the font's name and file path and is routed to its own
            // attributes panel.
            case NewIZMActivity.ATTR_TEXT_FONT_SELECT:
                _context._viewAttributes.textAttributes.refreshFonts(data.getStringExtra("FONT_STRING"), data.getStringExtra("FONT_PATH"));
                break;
            case NewIZMActivity.ATTR_B1D_FONT_SELECT:
                _context._viewAttributes.b1DAttr.refreshFonts(data.getStringExtra("FONT_STRING"), data.getStringExtra("FONT_PATH"));
                break;
            case NewIZMActivity.ATTR_SEQ_FONT_SELECT:
                _context._viewAttributes.seqAttr.refreshFonts(data.getStringExtra("FONT_STRING"), data.getStringExtra("FONT_PATH"));
                break;
            case NewIZMActivity.ATTR_TIME_FONT_SELECT:
                _context._viewAttributes.timeAttr.refreshFonts(data.getStringExtra("FONT_STRING"), data.getStringExtra("FONT_PATH"));
                break;
            case 1680:
                // LabelSuActivity edited the label in place: lay the page out again at its size.
                if (_context._drawArea.dragView != null) {
                    label lb = _context._drawArea.dragView.lb;
                    // The frame is rebuilt from the label's own Width and Height, so a size change
                    // made in the settings screen shows on the page.
                    _context._drawArea.setDrawAreaFrame(false, new Point(), lb.Width, lb.Height);
                    _context._drawArea.dragView.invalidate();
                }
                break;
            case 9500:
                // PrintActivity sends back the print settings the user changed, as strings.
                if (_context._drawArea.dragView != null) {
                    // Fields are parsed in order, and a null or non-numeric extra throws. For
                    // density "8" and no "direct", PrintDestiny becomes 8 while PrintDirect and
                    // PrintSpeed keep their old values.
                    try {
                        label lb = _context._drawArea.dragView.lb;
                        lb.Printinfo.PrintDestiny = Integer.parseInt(data.getStringExtra("density"));
                        lb.Printinfo.PrintDirect = Integer.parseInt(data.getStringExtra("direct"));
                        lb.Printinfo.PrintSpeed = Integer.parseInt(data.getStringExtra("speed"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case NewIZMActivity.VOICE_SHIBIE:
                String text = data.getStringExtra("txt");
                // Only non-empty text is added, and only when a page exists and the label is not
                // locked.
                if (text != null && text.length() > 0 && _context._drawArea.dragView != null
                        && _context._drawArea.dragView.lb.isLock != 1) {
                    addElement(new txtelement(_context, text, 200, 50, _context._drawArea.dragView));
                }
                break;
            // Each pair of codes carries the same extra. The request code is passed on so that
            // setValue can tell which caller sent it.
            case NewIZMActivity.NEWACTIVITY_HEIGHT:
            case 3456:
                _context._newform.setValue(requestCode, data.getStringExtra("new_height"));
                break;
            case NewIZMActivity.NEWACTIVITY_NAME:
            case 1234:
                _context._newform.setValue(requestCode, data.getStringExtra("new_name"));
                break;
            case NewIZMActivity.NEWACTIVITY_WIDTH:
            case 2345:
                _context._newform.setValue(requestCode, data.getStringExtra("NEW_WIDTH"));
                break;
            case 8888:
                // The label panel may not exist yet. The picked content Uri is turned into a file
                // path by TakePhotoUtil.getPath before it is handed over.
                if (_context._viewAttributes.labelAttr != null) {
                    _context._viewAttributes.labelAttr.selectExcelPath(TakePhotoUtil.getPath(_context, data.getData()));
                }
                break;
            case 9999:
                if (_context._viewAttributes.labelAttr != null) {
                    _context._viewAttributes.labelAttr.changeBKImage(TakePhotoUtil.getPath(_context, data.getData()));
                }
                break;
            // Any other request code is ignored.
            default:
                break;
        }
    }

    /**
     * Offers the scanned text as a text (1), 1D code (2, digits only, from the dialog's text) or QR
     * code (3) element, as the classic editor does.
     */
    private void scanResult(final String scanResult) {
        final ZxingHintDialog zxingHintDialog = new ZxingHintDialog();
        zxingHintDialog.setContent(scanResult);
        zxingHintDialog.setOnHintDialogListener(new ZxingHintDialog.OnHintDialogListener() {
            @Override
            public void generate(int code) {
                // The page and its lock are read when the user picks, not when the scan arrived.
                DragIZMView dragView = _context._drawArea.dragView;
                if (dragView.lb.isLock == 1) {
                    return;
                }
                element el = null;
                // A code other than 1, 2 or 3 leaves el null, so the dialog stays open.
                switch (code) {
                    case 1:
                        el = new txtelement(_context, scanResult, 200, 50, dragView);
                        break;
                    case 2:
                        // matches() needs the whole text to be digits. "12345" passes and "AB12"
                        // shows the toast, and an empty string also matches.
                        if (!Pattern.compile("[0-9]*").matcher(zxingHintDialog.getContent()).matches()) {
                            Toast.makeText(_context, "不能生成一维码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Built from the dialog's current content, which may differ from the
                        // scanned text. The font size is set once the element exists.
                        el = new barcode1delement(_context, zxingHintDialog.getContent(), 300, 100, dragView);
                        el.setFontSize();
                        break;
                    case 3:
                        // The QR code uses the text as it was scanned.
                        el = new barcode2delement(_context, scanResult, 100, 100, 100, 100, dragView);
                        break;
                }
                // The dialog closes only when an element was built, so a rejected 1D request
                // leaves it open for another choice.
                if (el != null) {
                    zxingHintDialog.dismiss();
                    addElement(el);
                }
            }
        });
        zxingHintDialog.show(_context.getFragmentManager(), "ZxingHintDialog");
    }

    /**
     * Loads the picked logo (a URL) off the main thread and adds it as a logo element.
     */
    private void addLogo(String image) {
        // The picked path is wrapped so the blocking load can run on an IO thread.
        Observable.just(image)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String path) {
                        try {
                            // get() blocks until Glide has the image. SIZE_ORIGINAL keeps the
                            // image's own pixel size.
                            return Glide.with(_context).load(path).asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load is passed on as null, and the subscriber reports it.
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap == null) {
                            Toast.makeText(_context, "Logo加载失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The bitmap is kept on the activity before the draw area adds the logo
                        // view.
                        _context.bitmap = bitmap;
                        _context._drawArea.addSingleView(_context.LOGO, bitmap);
                    }
                });
    }

    /**
     * Centres a new element on the page, adds it and records an undo step.
     */
    private void addElement(element el) {
        drawIZMArea area = _context._drawArea;
        // Any selection is cleared first, and the new element is also added unselected.
        area.unselectedAllView();
        // Centres the element on the page: a page 600 wide and an element 200 wide give left =
        // 200.
        el.left = (area.mPageFa.getWidth() - el.width) / 2.0f;
        el.top = (area.mPageFa.getHeight() - el.height) / 2.0f;
        // Position and scale are set before init(), so init runs with them in place.
        el.scale = area.dragView.lb.scale;
        el.init();
        el.isselected = false;
        area.dragView.lb.AddElement("", el);
        try {
            // The clone is taken after the element is added, so the undo step includes it. If
            // cloning fails, the element stays on the page with no undo step.
            area.saveRevoke(area.dragView.lb.clone(), 0);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Redraws the page to show the new element.
        area.dragView.invalidate();
    }
}
