/*
 * Drives the app under Robolectric to check that a label can use an imported Excel workbook as its
 * data source. Setup launches the app, imports two workbooks through VIEW intents so both enter
 * the import history, opens a new label in the editor and then its settings screen. The fields
 * home, editor and settings hold those activities for every test. The helpers build on each other:
 * openDataSources shows the picker dialog, pickPrices selects the price list and hands the result
 * back to the editor, and qrCodeBoundToNames then adds a QR code bound to the first column. QR
 * contents on the canvas, the print preview and the printed labels are read back with zxing.
 */
package com.elvero.app.third;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.app.FilesTest;
import com.elvero.app.R;
import com.elvero.app.home.MainActivity;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.PrintActivity;
import com.elvero.app.home.PrintJobTest;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.core.element;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.AppHost;
import stubs.printer.LabelPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An imported Excel file as a label's data source: chosen in the label settings, bound to a QR
 * code, paged in the editor and on the print screen, printed one label per row. A phone-sized
 * screen, where the editor's new QR code fits on the label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi",
        shadows = {LabelPrinter.Adapter.class, LabelPrinter.Device.class, LabelPrinter.Socket.class})
public class DataSourceTest {
    // MIME type for .xlsx, sent with the file URI so that an activity's intent filter in the
    // manifest matches the import intent.
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    // Each test gets fresh workbook files, and they are deleted after the test.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity home;
    // The price list's path is what the settings row and the label's DataSourcePath must show
    // after it is picked.
    private File prices;
    private NewIZMActivity editor;
    // Started from the editor's settings button; pickPrices hands its result back to editor,
    // because Robolectric does not deliver activity results by itself.
    private LabelSuActivity settings;

    @Before
    public void twoImportedFilesAndANewLabel() throws Exception {
        // Written before the launch, so the app reads it at start-up.
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
        home = (MainActivity) AppHost.launch();
        prices = FilesTest.excel(tmp, "价格表.xlsx");
        // Imported in this order, the price list sits at position 0 of the data source list and
        // the other workbook at position 1, which pickPrices and the removal test rely on.
        AppHost.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(prices), XLSX));
        AppHost.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(FilesTest.excel(tmp, "旧表.xlsx")), XLSX));
        editor = FilesTest.newLabel(home);
        editor.findViewById(R.id.img_setting).performClick();
        // follow starts the settings activity that the editor asked for.
        settings = AppHost.follow();
    }

    @After
    public void end() {
        // Runs after every test, including tests that never print.
        PrintJobTest.printerOff(home);
    }

    // Taps the data source row and returns the dialog it opened; settle(0) idles the main looper,
    // sleeps 25 ms and idles again, which is enough to show the dialog without the default 1.5 s
    // wait.
    private Dialog openDataSources() {
        settings.findViewById(R.id.txt_datasouce).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.settle(0);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Picks the price list in the label settings and goes back to the editor. */
    private void pickPrices() {
        ListView list = openDataSources().findViewById(R.id.excel_data_list);
        // A Robolectric ListView has no child views until populateItems lays them out, so
        // getChildAt would return null without this.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.settle();
        settings.findViewById(R.id.iv_back).performClick();
        // Passes the settings activity's result code and intent to the editor, which then shows
        // the chosen source.
        AppHost.returnResult(settings, editor);
    }

    // Covers the whole dialog: it lists both imports, the exit button closes it, a long click and
    // a confirm remove an entry, and a pick sets the path on the settings screen and on the label.
    @Test
    public void labelSettingsListPickAndRemoveDataSources() throws Exception {
        Dialog dialog = openDataSources();
        List<String> texts = AppHost.visibleTexts(settings);
        // The message prints every visible text, so a failure shows what the screen held instead.
        assertTrue(texts.toString(), texts.contains("价格表.xlsx") && texts.contains("旧表.xlsx"));
        dialog.findViewById(R.id.newlabel_excel_data_select_exit).performClick();
        assertFalse(dialog.isShowing());

        ListView list = openDataSources().findViewById(R.id.excel_data_list);
        shadowOf(list).populateItems();
        // Calls the listener directly with position 1, the second import, and that opens a confirm
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Both the stored history and the list adapter go from two entries to one.
        assertEquals(1, ExcelUtil.loadHistoryExcelFile(settings).length());
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        AppHost.settle();
        assertFalse(dialog.isShowing());
        assertEquals(prices.getPath(), ((TextView) settings.findViewById(R.id.txt_datasouce)).getText().toString());
        assertEquals(prices.getPath(), editor._drawArea.dragView.lb.DataSourcePath);
        // Four rows: the header plus the three data rows that the editor later pages as 1/3 to
        // 3/3.
        assertEquals(4, editor._drawArea.dragView.excelDataSource.size());
    }

    /** Picks the price list, adds a QR code and binds it to the first column (品名) in its panel. */
    private View qrCodeBoundToNames() {
        // Uses btnB2D to add the code; tapping the code opens its attribute panel, rb_mode_2
        // switches its content to the data source, and tv_name opens the column picker.
        pickPrices();
        editor.findViewById(R.id.btnB2D).performClick();
        AppHost.settle();
        // Element 0 is the new code, as assertEditorShows checks through its _content.
        tap(editor._drawArea.dragView, editor._drawArea.dragView.lb.Elements.get(0));
        View panel = editor._viewAttributes.qrCodeAttr.contentView;
        assertTrue(panel.isShown());
        panel.findViewById(R.id.rb_mode_2).performClick();
        panel.findViewById(R.id.tv_name).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A null view with position 0 picks the first column without a laid-out child.
        picker.getListView().performItemClick(null, 0, 0);
        AppHost.settle();
        return panel;
    }

    // The editor labels pages "n/m" while the print screen uses "n / m" with spaces; each step
    // also moves the shown value to the matching row.
    @Test
    public void aQrCodeBoundToAColumnPagesThroughTheRowsInTheEditorAndOnThePrintScreen() throws Exception {
        View panel = qrCodeBoundToNames();
        assertEditorShows(panel, "苹果", "1/3");
        panel.findViewById(R.id.next).performClick();
        assertEditorShows(panel, "香蕉", "2/3");
        // iv_shadowe jumps to the last row.
        panel.findViewById(R.id.iv_shadowe).performClick();
        assertEditorShows(panel, "梨", "3/3");
        panel.findViewById(R.id.previous).performClick();
        assertEditorShows(panel, "香蕉", "2/3");
        // iv_begin jumps back to the first row.
        panel.findViewById(R.id.iv_begin).performClick();
        assertEditorShows(panel, "苹果", "1/3");

        editor.findViewById(R.id.btn_printlabel).performClick();
        // PrintActivity is started with the intent that the print button sent.
        PrintActivity print = AppHost.follow();
        View pages = print.findViewById(R.id.ll_data_pages);
        assertTrue(pages.isShown());
        assertPrintShows(print, "苹果", "1 / 3");
        pages.findViewById(R.id.btn_next_page).performClick();
        assertPrintShows(print, "香蕉", "2 / 3");
        pages.findViewById(R.id.btn_last_page).performClick();
        assertPrintShows(print, "梨", "3 / 3");
        pages.findViewById(R.id.btn_prev_page).performClick();
        assertPrintShows(print, "香蕉", "2 / 3");
        pages.findViewById(R.id.btn_first_page).performClick();
        assertPrintShows(print, "苹果", "1 / 3");
    }

    // Two copies of a three-row source must give six labels, with each row's copies next to each
    // other.
    @Test
    public void printingPrintsEachRowsLabelInRowOrderAsManyTimesAsTheCopies() throws Exception {
        // printer.labels() later yields every label bitmap the printer received, in order.
        LabelPrinter printer = LabelPrinter.turnOn("LP-326", "00:11:22:33:44:55");
        // Setting the default printer to the same name and address lets printing reach it without
        // a printer picker.
        AppHost.application().getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                .putString("name", "LP-326").putString("address", "00:11:22:33:44:55").commit();
        qrCodeBoundToNames();
        editor.findViewById(R.id.btn_printlabel).performClick();
        PrintActivity print = AppHost.follow();
        print.findViewById(R.id.jia_d).performClick(); // 2 copies
        print.findViewById(R.id.printLabel).performClick();
        // Printing finishes off the main thread, so this polls for up to 15 s for the latest toast
        // to show this text and fails if it never appears.
        assertTrue(AppHost.settleUntil(() -> "标签打印完毕！".equals(ShadowToast.getTextOfLatestToast()), 15000));

        List<String> printed = new ArrayList<>();
        for (Bitmap label : printer.labels()) {
            printed.add(decode(label));
        }
        // Rows keep their file order and each row's copies come out one after the other, not as
        // repeats of the whole set.
        assertEquals(Arrays.asList("苹果", "苹果", "香蕉", "香蕉", "梨", "梨"), printed);
    }

    /** The user's tap on an element of the label. */
    private static void tap(View canvas, element el) {
        // The element's centre in canvas coordinates, so the touch lands inside its bounds.
        float x = el.left + el.width / 2;
        float y = el.top + el.height / 2;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP event comes 50 ms after the DOWN event, and the main looper is then advanced 50
        // ms so that any click work posted with a delay runs.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void assertEditorShows(View panel, String value, String page) {
        assertEquals(value, ((TextView) panel.findViewById(R.id.tv_now)).getText().toString());
        assertEquals(page, ((TextView) panel.findViewById(R.id.tv_datapages)).getText().toString());
        assertEquals("品名", ((TextView) panel.findViewById(R.id.tv_name)).getText().toString());
        // The element's content follows the page, so the canvas draws the current row.
        assertEquals(value, editor._drawArea.dragView.lb.Elements.get(0)._content);
    }

    private void assertPrintShows(PrintActivity print, String value, String page) throws Exception {
        assertEquals(page, ((TextView) print.findViewById(R.id.tv_page_index)).getText().toString());
        // The preview is a BitmapDrawable; decoding it shows that the previewed QR code holds the
        // current row's value.
        assertEquals(value, decode(((BitmapDrawable) ((ImageView) print.findViewById(R.id.printImage)).getDrawable()).getBitmap()));
    }

    // Copies the ARGB pixels into a luminance source, binarizes them and decodes with TRY_HARDER;
    // zxing throws when it finds no code, which fails the test.
    private static String decode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
