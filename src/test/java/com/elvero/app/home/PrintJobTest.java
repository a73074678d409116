/*
 * Robolectric tests that drive the app from the home screen to the print screen and check what a
 * simulated Bluetooth label printer receives. Setup saves NAME and MAC as the default printer and
 * routes uncaught exceptions into a list. Each test then builds a label in the editor
 * (printFromEditor) or signs in with a label stored on the stub server (signInWithLabel), presses
 * print, and paces the printer with hold and release while it asserts the progress dialog, the
 * final toast and the printed bitmaps. Those bitmaps are compared with rasters rebuilt from the
 * label JSON the print screen received, or decoded as QR codes, and after each test printerOff
 * closes the link.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.printer.Print;
import com.elvero.app.second.ViewLabelActivity;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.core.label;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.printer.sdk.PrinterInstance2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.AppHost;
import stubs.printer.LabelPrinter;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing a label on the Bluetooth printer. The screen is a phone's: the
 * editor sizes new elements in screen pixels, so on Robolectric's small default screen they
 * overflow the label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w411dp-h731dp-hdpi",
        shadows = {LabelPrinter.Adapter.class, LabelPrinter.Device.class, LabelPrinter.Socket.class})
public class PrintJobTest {

    // Saved as the default printer in setup; the print screen shows it as the name, a newline,
    // then MAC.
    private static final String NAME = "LP-326";
    private static final String MAC = "00:11:22:33:44:55";
    // The toast text that marks the end of a print job; tests wait for it before reading the
    // labels.
    private static final String DONE = "标签打印完毕！";

    private LabelPrinter printer;
    private MainActivity main;
    // A copy-on-write list, because the handler may add from any worker thread while the test
    // thread reads it.
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    // The handler in place before the test, restored in end() so the next test starts with it.
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void savedPrinter() {
        // An exception no thread catches ends the app on a device.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Collecting instead of dying lets a test assert afterwards that no thread failed; only
        // the saved-label test checks the list.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Turned on before any activity launches, so the home screen can connect at launch; tests
        // wait on printer::connected.
        printer = LabelPrinter.turnOn(NAME, MAC);
        Context app = AppHost.application();
        // Written before launch so the screens that start later read it as true.
        new SharedPre(app).save("UserIsReaded", true);
        // commit() writes synchronously, so the default printer is stored before AppHost.launch()
        // runs.
        app.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                .putString("name", NAME).putString("address", MAC).commit();
    }

    @After
    public void end() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // main is still null when a test fails before launching, so printerOff has to accept null.
        printerOff(main);
    }

    /** After a test that printed: the printers off, the link and the home screen's watch over it ended. */
    public static void printerOff(MainActivity main) {
        // What MainActivity.onDestroy does; the closed link also ends the print screen's reader.
        if (main != null) {
            main.noconnect = true;
        }
        // The stub state is reset first; the SDK's printer lives in a static field, so it outlasts
        // the activity and has to be closed here.
        LabelPrinter.reset();
        if (PrinterInstance2.mPrinter2 != null) {
            PrinterInstance2.mPrinter2.closeConnection();
        }
        // A static flag, so it is cleared by hand for the next test's launch.
        MainActivity.hasRegDisconnectReceiver = false;
    }

    @Test
    public void editorLabelPrintsItsRasterWhileTheDialogFollowsThePage() throws Exception {
        PrintActivity print = printFromEditor(R.id.btnB2D); // a QR code holding "二维码"

        // The preview bitmap must exist; the drawable is cast to BitmapDrawable, so any other
        // drawable type fails the test.
        assertNotNull(((BitmapDrawable) ((ImageView) print.findViewById(R.id.printImage)).getDrawable()).getBitmap());
        assertEquals(NAME + "\n" + MAC, text(print, R.id.tv_print));
        // A new editor label opens with density 6, speed 3 and one copy.
        assertEquals("6", text(print, R.id.text_n));
        assertEquals("(正常)", text(print, R.id.tv_printdesmax));
        assertEquals("3", text(print, R.id.text_s));
        assertEquals("1", text(print, R.id.text_d));
        RadioGroup direction = print.findViewById(R.id.radioprintdirect);
        assertEquals(direction.getChildAt(1).getId(), direction.getCheckedRadioButtonId()); // 90°, the device's
        direction.getChildAt(0).performClick(); // 0°
        print.findViewById(R.id.jia_d).performClick(); // 2 copies, each its own label

        // Pages stay held from here on, so the test can read the progress dialog mid-job; held()
        // == 2 means both copies have arrived.
        printer.hold();
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 2, 10000));
        // Nothing has been released yet, so the dialog still shows page 1 of 2.
        assertTrue(AppHost.visibleTexts(print).contains("正在打印第1 / 2张"));
        printer.release(2);
        assertTrue(AppHost.settleUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(2, printer.labels().size());
        Bitmap printed = printer.labels().get(1);
        // 60 mm times 8 dots per mm gives 480 dots across, since 0° was chosen above.
        assertEquals(60 * 8, printed.getWidth()); // the 60 x 40 mm label, not turned
        assertEquals("二维码", qr(printed));
        String id = print.printLabelInfo.LabelId;
        // The settings reach the server only after the print, so the test polls for them for up to
        // 3 s.
        assertTrue(AppHost.settleUntil(() -> LabelServer.printSettings(id) != null, 3000));
        // The uploaded JSON holds the density and speed shown on screen and the 0° direction
        // chosen above.
        assertEquals("{\"density\":6,\"speed\":3,\"direct\":0}", LabelServer.printSettings(id));
    }

    @Test
    public void savedLabelPrintsFromItsDetailAtTheSettingsShown() throws Exception {
        // A saved label without print settings (density and speed 0).
        signInWithLabel("{\"header\":{\"LabelName\":\"货架\",\"LabelId\":\"7d1f0c2e\",\"backGroundImageUrl\":\"\","
                + "\"DataSourcePath\":\"\",\"isLock\":\"0\",\"Height\":\"30.0\",\"leftMargin\":\"0.0\",\"scale\":\"1.0\","
                + "\"topMargin\":\"0.0\",\"Width\":\"40.0\",\"DeviceCode\":\"X1\",\"BuyUrl\":\"\"},"
                + "\"printinfo\":{\"PrintDestiny\":\"0\",\"PrintSpeed\":\"0\",\"printCopies\":\"1\",\"PrintQuantity\":\"2\","
                + "\"PageType\":\"1\",\"PrintDirect\":\"0\"},"
                + "\"elements\":[{\"type\":\"3\",\"id\":\"q1\",\"dataSourceRowIndex\":\"-1\",\"ddStep\":\"1\",\"left\":\"80\","
                + "\"top\":\"30\",\"isLock\":\"0\",\"width\":\"160.0\",\"height\":\"160.0\",\"dataSourceColName\":\"\","
                + "\"dataSourceColIndex\":\"-1\",\"inputMode\":\"0\",\"isPrinter\":\"1\",\"rate\":\"0\",\"barcodeType\":\"0\","
                + "\"encoding\":\"1\",\"errorCorrectionLevel\":\"1\",\"datamode\":\"0\",\"_content\":\"A-17\"}]}");
        // Launched after signInWithLabel has stored the login, so the home screen lists the user's
        // single saved label.
        main = (MainActivity) AppHost.launch();
        assertTrue(AppHost.settleUntil(printer::connected, 5000));
        ListView mine = main.findViewById(R.id.mytempletes);
        assertTrue(AppHost.settleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1, 5000));
        // getView builds a row outside any layout pass; clicking its imageView5 opens the detail
        // screen.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.imageView5).performClick();
        ViewLabelActivity detail = AppHost.follow();
        detail.findViewById(R.id.btn_viewlabel_print).performClick();
        PrintActivity print = AppHost.follow();

        assertEquals("9", text(print, R.id.text_n));
        assertEquals("2", text(print, R.id.text_s));
        assertEquals("(较慢)", text(print, R.id.tv_printspeedfast));
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The QR content saved with the label, "A-17", must decode from the first printed page.
        assertEquals("A-17", qr(printer.labels().get(0)));
        assertTrue(AppHost.settleUntil(() -> LabelServer.printSettings("7d1f0c2e") != null, 3000));
        assertEquals("{\"density\":9,\"speed\":2,\"direct\":0}", LabelServer.printSettings("7d1f0c2e"));

        // Disconnecting from the print screen keeps the printer off until the home screen resumes.
        print.findViewById(R.id.rl_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("打印机未连接", text(print, R.id.tv_print));
        assertFalse(printer.connected());
        // The choice to stay disconnected is stored in preferences under "noconnect".
        assertTrue(new SharedPre(print).readBoolean("noconnect", false));
        // Gives threads that were reading the closed link time to fail before the crash list is
        // checked.
        AppHost.settle(200);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void serialLabelPrintsOneNumberedRasterPerPage() {
        PrintActivity print = printFromEditor(R.id.btnSeq); // serial number 0001, step 1
        // Page range 1 to 3 makes serials 0001 to 0003.
        assertEquals("1", text(print, R.id.print_page_start));
        ((EditText) print.findViewById(R.id.print_page_end)).setText("3");

        printer.hold();
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 3, 15000));
        assertTrue(AppHost.visibleTexts(print).contains("正在打印第1 / 3张"));
        // Releasing one page at a time, the dialog counter must advance to the next page each
        // time.
        printer.release(1);
        assertTrue(AppHost.settleUntil(() -> AppHost.visibleTexts(print).contains("正在打印第2 / 3张"), 3000));
        printer.release(1);
        assertTrue(AppHost.settleUntil(() -> AppHost.visibleTexts(print).contains("正在打印第3 / 3张"), 3000));
        printer.release(1);
        assertTrue(AppHost.settleUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()), 3000));

        List<Bitmap> labels = printer.labels();
        assertEquals(3, labels.size());
        for (int page = 1; page <= 3; page++) {
            // "000" + page is right only for single-digit pages, which is all this loop covers.
            assertSameDots(raster(print, "000" + page), labels.get(page - 1));
        }

        ((EditText) print.findViewById(R.id.print_page_end)).setText("");
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 1, 15000));
        printer.release(1);
        assertTrue(AppHost.settleUntil(() -> printer.labels().size() == 4, 3000));
        assertSameDots(raster(print, "0001"), printer.labels().get(3));
    }

    @Test
    public void printerErrorResumesWithoutReprintingPrintedPages() {
        PrintActivity print = printFromEditor(R.id.btnSeq);
        ((EditText) print.findViewById(R.id.print_page_end)).setText("4");
        // With this failure set, releasing all four pages leaves only two printed and shows the
        // out-of-paper error.
        printer.failAt(3, 5);

        printer.hold();
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 4, 15000));
        printer.release(4);
        assertTrue(AppHost.settleUntil(() -> AppHost.visibleTexts(print).contains("打印机异常：缺纸！"), 3000));
        assertEquals(2, printer.labels().size());

        TextView resume = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        assertEquals("继续打印", resume.getText().toString());
        // Resuming sends only pages 3 and 4, so the totals come to four labels with serials 0001
        // to 0004 in order.
        resume.performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 2, 15000));
        printer.release(2);
        assertTrue(AppHost.settleUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()), 3000));

        List<Bitmap> labels = printer.labels();
        assertEquals(4, labels.size());
        for (int page = 1; page <= 4; page++) {
            assertSameDots(raster(print, "000" + page), labels.get(page - 1));
        }
    }

    @Test
    public void cancelOnPrinterErrorStopsAndTheNextPrintStartsAtPageOne() {
        PrintActivity print = printFromEditor(R.id.btnSeq);
        ((EditText) print.findViewById(R.id.print_page_end)).setText("3");
        // Here the run stops after one label with the cover-open error, which the test cancels.
        printer.failAt(2, 4);

        printer.hold();
        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 3, 15000));
        printer.release(3);
        assertTrue(AppHost.settleUntil(() -> AppHost.visibleTexts(print).contains("打印机异常：打印头未锁紧(纸仓盖未关闭)！"), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // The byte count is taken right after cancel; if it is unchanged 1.5 s later, nothing more
        // was sent.
        int sent = printer.received().length;
        AppHost.settle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent, printer.received().length);
        assertEquals(1, printer.labels().size());

        print.findViewById(R.id.printLabel).performClick();
        assertTrue(AppHost.settleUntil(() -> printer.held() == 3, 15000));
        printer.release(3);
        assertTrue(AppHost.settleUntil(() -> DONE.equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The next job starts again at serial 0001, and it is the second label received overall.
        assertSameDots(raster(print, "0001"), printer.labels().get(1));
    }

    /** Home, 新建标签, device P3 (60 x 40 mm, 90°), the element tool, 打印: the print screen. */
    private PrintActivity printFromEditor(int tool) {
        main = (MainActivity) AppHost.launch();
        assertTrue(AppHost.settleUntil(printer::connected, 5000));
        main.findViewById(R.id.home_newlabel).performClick();
        NewIZMActivity editor = AppHost.follow();
        editor.viewNewLabel.findViewById(R.id.ll_devices).performClick();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        // Item 2 of the device list is the P3 device named in the javadoc.
        devices.performItemClick(devices.getAdapter().getView(2, null, devices), 2, 0);
        editor.viewNewLabel.findViewById(R.id.sure).performClick();
        // Runs the UI work posted by the dialog before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        editor.findViewById(R.id.acnew_image_hidetools).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // lays out the tool pages
        editor.findViewById(tool).performClick();
        editor.findViewById(R.id.btn_printlabel).performClick();
        return AppHost.follow();
    }

    /** Signs in as the app's login screen does, with the label saved on the server for the user. */
    private static void signInWithLabel(String labelJson) throws Exception {
        LabelServer.start();
        String phone = "13800138007";
        // The login code comes from LabelServer.codeFor, so the request for a code has to go
        // first.
        api("action=acquiresecurity&phone=" + phone, null);
        JSONObject login = new JSONObject(api("action=login&phone=" + phone + "&code=" + LabelServer.codeFor(phone), null));
        // The 40 x 30 thumbnail matches the label's Width and Height and is sent as PNG in base64
        // without line breaks.
        Bitmap thumb = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
        api("action=uploaduserlabel", "lid=7d1f0c2e&name=" + enc("货架") + "&width=40&height=30&token="
                + login.getString("token") + "&label=" + enc(labelJson)
                + "&base64=" + enc(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        // The phone is added to the login JSON before it is stored under "userinfo" as "login".
        login.put("phone", phone);
        AppHost.application().getSharedPreferences("userinfo", 0).edit().putString("login", login.toString()).commit();
    }

    private static String api(String query, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://www.labelprint.example/app2/api.ashx?" + query).openConnection();
        // A form turns the request into a URL-encoded POST; with null it is a plain GET.
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\A" delimiter makes Scanner return the whole body as one token; an empty body makes
        // next() throw NoSuchElementException.
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    private static String enc(String s) throws Exception {
        // UTF-8 encoding keeps the Chinese name and the JSON intact in the form body.
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The dots the label prints with the serial number set to {@code serial}, drawn from the label the print screen got. */
    private static Bitmap raster(PrintActivity print, String serial) {
        // Every quoted "0001" in the JSON is replaced, so the serial element must hold exactly
        // that string.
        String json = print.getIntent().getStringExtra("label").replace("\"0001\"", "\"" + serial + "\"");
        label lb = Util.convertJson2Label(print, json, null);
        // Built with the same Util and Print calls used on the label JSON, so it holds the dots
        // the printer should receive.
        return Print.pressBitma(Print.CreatePrintBitmap(lb, false));
    }

    /** Black dots (grey 192 or darker, as PrintUtils sends them) in the same places. */
    private static void assertSameDots(Bitmap expected, Bitmap printed) {
        // Widths must match exactly; heights are not compared, only row by row below.
        assertEquals(expected.getWidth(), printed.getWidth());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                int p = expected.getPixel(x, y);
                // The weights add up to 65536 (about 0.30, 0.59, 0.11); grey 128,128,128 gives
                // 128, a dot, while white gives 255, no dot.
                boolean dot = (Color.red(p) * 19661 + Color.green(p) * 38666 + Color.blue(p) * 7209 >> 16) <= 192;
                // Rows past the printed height count as blank, so a shorter print passes only if
                // the expected rows there are blank too.
                boolean got = y < printed.getHeight() && printed.getPixel(x, y) == Color.BLACK;
                assertEquals("dot " + x + "," + y, dot, got);
            }
        }
    }

    private static String qr(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
        // PURE_BARCODE false lets the reader find the code anywhere in the image; if no code is
        // found, decode throws and the test fails.
        return new QRCodeReader().decode(bits, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.FALSE)).getText();
    }

    private static String text(Activity activity, int id) {
        // EditText extends TextView, so this also reads the editable fields.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
