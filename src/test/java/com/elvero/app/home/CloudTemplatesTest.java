/*
 * Drives the app under Robolectric against a stub label server to check the cloud template screens
 * from end to end. The tests cover browsing template categories, switching the target device, a
 * template's detail screen and the editor it opens, scanning a code from the home screen, and the
 * home banner pager. Each test launches the home screen and then moves forward step by step. After
 * each click it takes the next screen from AppHost.follow, so the steps only hold in the order
 * written. The helpers open, scan and editorLabel wrap these hops, qr renders a real QR image for
 * the scanner, and names reads list rows through the adapter.
 */
package com.elvero.app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.elvero.app.R;
import com.elvero.app.second.ViewLabelActivity2;
import com.elvero.app.second.WebActivity;
import com.elvero.app.third.DeviceActivity;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppHost;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud templates, a template's detail, scanning a label code and the home banner. */
@RunWith(RobolectricTestRunner.class)
public class CloudTemplatesTest {

    @Before
    public void setUp() {
        // The stub server is started and then reset before every test, so each test begins from
        // the same server state. The UserIsReaded preference is saved before any activity
        // launches.
        LabelServer.start();
        LabelServer.reset();
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    @Test
    public void browseTemplatesAndSwitchDevice() throws Exception {
        // Starts on the home screen and follows each click to the screen it opens, so the local
        // variables always hold the activity now in front.
        Activity home = AppHost.launch();
        home.findViewById(R.id.cloudtemplete).performClick();
        LabelActivity labels = AppHost.follow();
        // All four parent category names must be visible at once, and the first category's list
        // must hold exactly two templates.
        assertTrue(AppHost.visibleTexts(labels).containsAll(Arrays.asList("通用", "物流", "价签", "二维码")));
        assertEquals("[价签（40*30）, 价签（50*30）]", names(labels).toString());
        ListView list = labels.findViewById(R.id.list_templetes);
        // The first row's logo is loaded through Glide, so its drawable is a GlideBitmapDrawable
        // rather than a plain BitmapDrawable.
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.logo_iv)).getDrawable() instanceof GlideBitmapDrawable);

        ((LinearLayout) labels.findViewById(R.id.li_parenttype)).getChildAt(1).performClick();
        // This runs after the click on the second parent category, which loads that category's
        // sub-categories and templates. settle lets those loads finish before the list is read.
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(labels).containsAll(Arrays.asList("快递", "仓储")));
        // Before any device is chosen this category lists three rows, and two of them have the
        // same name.
        assertEquals("[快递面单（60*40）, 快递面单（60*40）, 快递面单（大）（100*70）]", names(labels).toString());

        // the devices the home screen cached; X1 keeps the templates for X1 and for any device
        labels.findViewById(R.id.ll_change_devices).performClick();
        DeviceActivity devices = AppHost.follow();
        assertTrue(AppHost.visibleTexts(devices).containsAll(Arrays.asList("标签机 X1", "标签机 X2", "便携机 P3")));
        ((ListView) devices.findViewById(R.id.fontlist)).getChildAt(0).performClick();
        // The device screen returns its result to the template screen by hand. The device button
        // then reads X1 with a device image, and one of the two same-named rows is dropped.
        AppHost.returnResult(devices, labels);
        assertEquals("X1", ((TextView) labels.findViewById(R.id.btn_upload)).getText().toString());
        assertTrue(((ImageView) labels.findViewById(R.id.img_setting)).getDrawable() instanceof BitmapDrawable);
        assertEquals("[快递面单（60*40）, 快递面单（大）（100*70）]", names(labels).toString());

        // Opening the template screen again from home still shows X1, so the device choice
        // outlives the screen. The first category now lists one template instead of two.
        home.findViewById(R.id.cloudtemplete).performClick();
        LabelActivity again = AppHost.follow();
        assertEquals("X1", ((TextView) again.findViewById(R.id.btn_upload)).getText().toString());
        assertEquals("[价签（40*30）]", names(again).toString());

        // the camera icon scans a code, and the code shows
        again.findViewById(R.id.scan_iv).performClick();
        CaptureActivity capture = AppHost.follow();
        // decodeBitmap reads the generated QR image. Returning the capture result to the template
        // screen shows the decoded text in a toast.
        capture.decodeBitmap(qr("211"));
        AppHost.returnResult(capture, again);
        assertEquals("211", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templateDetailOpensInTheEditor() {
        // Checks a cloud template's detail screen and each way from it into the editor: the image,
        // a related template, and the edit button.
        Activity home = AppHost.launch();
        home.findViewById(R.id.cloudtemplete).performClick();
        LabelActivity labels = AppHost.follow();

        ViewLabelActivity2 detail = open(labels, 0);
        // After showlabelcontent is clicked, the detail screen shows the template's name, its 40
        // and 30 mm sizes, direction, paper text and device X1.
        detail.findViewById(R.id.showlabelcontent).performClick();
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("价签", "40.0 mm", "30.0 mm", "水平方向", "间隙纸", "X1")));
        assertTrue(((ImageView) detail.findViewById(R.id.img_labelimage)).getDrawable() instanceof BitmapDrawable);
        // The detail's related list holds the other template of the category, not the one that was
        // opened.
        assertEquals("[价签（50*30）]", names(detail).toString());
        // the image: a labeltype 1 template opens with its server content
        detail.findViewById(R.id.img_labelimage).performClick();
        AppHost.settle();
        label lb = editorLabel();
        // One joined string checks the name, width x height, device code and element count in a
        // single assertion.
        assertEquals("价签 40.0x30.0 X1 1", lb.LabelName + " " + lb.Width + "x" + lb.Height + " " + lb.DeviceCode + " " + lb.Elements.size());

        // a related template opens as itself
        detail = open(labels, 0);
        ((ListView) detail.findViewById(R.id.list_templetes)).performItemClick(null, 0, 0);
        AppHost.settle();
        lb = editorLabel();
        // The related template opens with its own 50 by 30 size and device X2, not those of the
        // detail it was opened from.
        assertEquals("价签 50.0x30.0 X2", lb.LabelName + " " + lb.Width + "x" + lb.Height + " " + lb.DeviceCode);

        // a related labeltype 0 template: its own size, settings (direction 2: 180°) and image
        ((LinearLayout) labels.findViewById(R.id.li_parenttype)).getChildAt(1).performClick();
        AppHost.settle();
        detail = open(labels, 1);
        // The second row was opened here. Of the three rows, its related list leaves out one of
        // the two same-named ones and keeps the large one.
        assertEquals("[快递面单（60*40）, 快递面单（大）（100*70）]", names(detail).toString());
        ((ListView) detail.findViewById(R.id.list_templetes)).performItemClick(null, 1, 1);
        AppHost.settle();
        // The editor is followed directly instead of through editorLabel, because its canvas image
        // is checked as well as its label.
        NewIZMActivity editor = AppHost.follow();
        lb = editor._drawArea.dragView.lb;
        // Read in order, the expected values are density 10, page type 3, speed 2 and direction 2.
        assertEquals("快递面单（大） 100.0x70.0 10 3 2 2", lb.LabelName + " " + lb.Width + "x" + lb.Height + " "
                + lb.Printinfo.PrintDestiny + " " + lb.Printinfo.PageType + " " + lb.Printinfo.PrintSpeed + " " + lb.Printinfo.PrintDirect);
        // The template's own image is in the canvas at 500 pixels wide.
        assertEquals(500, editor._drawArea.dragView.currentLabelImage.getWidth());

        // the edit button opens a labeltype 1 template with its server content, as the image does
        detail = open(labels, 0);
        detail.findViewById(R.id.btn_labelview_edit).performClick();
        AppHost.settle();
        lb = editorLabel();
        // Read in order: the name, 60 by 40 size, density 8, page type 2, speed 3 and two
        // elements.
        assertEquals("快递面单 60.0x40.0 8 2 3 2", lb.LabelName + " " + lb.Width + "x" + lb.Height + " "
                + lb.Printinfo.PrintDestiny + " " + lb.Printinfo.PageType + " " + lb.Printinfo.PrintSpeed + " " + lb.Elements.size());
        // a cloud template has no local label to delete and no content to print
        detail = open(labels, 1);
        assertFalse(detail.findViewById(R.id.btn_viewlabel_delete).isShown());
        assertFalse(detail.findViewById(R.id.btn_viewlabel_print).isShown());
    }

    /**
     * Covers scanning from the home screen: the camera permission request, opening a found
     * template's detail, printing from it, and a code that has no template.
     */
    @Test
    public void scanLabelCode() throws Exception {
        MainActivity home = (MainActivity) AppHost.launch();
        // the first scan asks for the camera; the grant opens the scanner
        home.findViewById(R.id.home_scan).performClick();
        // Robolectric records the permission request as a started activity with the
        // request-permissions action, so the scanner has not started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(AppHost.application()).getNextStartedActivity().getAction());
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application shadow first, and then the result is delivered by
        // hand with request code 1.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after that result is the next started activity the capture screen.
        assertEquals(CaptureActivity.class.getName(), shadowOf(AppHost.application()).getNextStartedActivity().getComponent().getClassName());
        // Later scans open the scanner at once, because the camera grant stays on the application
        // shadow.
        ViewLabelActivity2 detail = scan(home, "211");
        detail.findViewById(R.id.showlabelcontent).performClick();
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("快递面单", "60.0 mm", "40.0 mm", "间隙纸", "P3")));
        // the print button opens the print screen with the label, through the editor
        detail.findViewById(R.id.btn_viewlabel_print).performClick();
        // Printing goes through the editor: the editor is started first, and it then starts the
        // print screen.
        NewIZMActivity editor = AppHost.follow();
        PrintActivity print = AppHost.follow();
        // One second of main looper time passes before the editor is checked as finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(editor.isFinishing());
        assertEquals("快递面单", print.printLabelInfo.LabelName);
        assertNotNull(((ImageView) print.findViewById(R.id.printImage)).getDrawable());

        // the image opens the scanned template with its content
        detail = scan(home, "211");
        detail.findViewById(R.id.img_labelimage).performClick();
        AppHost.settle();
        label lb = editorLabel();
        assertEquals("快递面单 60.0x40.0 2", lb.LabelName + " " + lb.Width + "x" + lb.Height + " " + lb.Elements.size());

        home.findViewById(R.id.home_scan).performClick();
        CaptureActivity capture = AppHost.follow();
        capture.decodeBitmap(qr("999"));
        // Starts recorded earlier are cleared, so the null check below sees only what this result
        // starts.
        shadowOf(AppHost.application()).clearNextStartedActivities();
        AppHost.returnResult(capture, home);
        // An unknown code only shows a toast and starts no screen.
        assertEquals("模板不存在！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppHost.application()).getNextStartedActivity());
    }

    @Test
    public void homeBanner() {
        // The banner fills with two pages from the server, with one dot per page, and the current
        // page's dot is wider.
        MainActivity home = (MainActivity) AppHost.launch();
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        LinearLayout dots = home.findViewById(R.id.home_viewpager_index);
        // The adapter fills later, so the loop settles until it has two pages or until the 10000
        // limit runs out.
        assertTrue(AppHost.settleUntil(() -> pager.getAdapter().getCount() == 2, 10000));
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).getLayoutParams().width > dots.getChildAt(1).getLayoutParams().width);

        // The pages are found by their tags "1" and "2". The first page starts WebActivity and
        // passes the link in the url extra.
        pager.findViewWithTag("1").performClick();
        Intent web = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.labelprint.example/app2/pdf/wi.aspx", web.getStringExtra("url"));

        pager.setCurrentItem(1);
        AppHost.settle();
        // After moving to page 1 and settling, the wider dot moves to the second position.
        assertTrue(dots.getChildAt(1).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);
        // The second page starts an ACTION_VIEW intent with the link as its data instead.
        pager.findViewWithTag("2").performClick();
        Intent browser = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.labelprint.example/", browser.getDataString());
    }

    private static ViewLabelActivity2 open(LabelActivity labels, int position) {
        // Clicks the row at position and returns the detail screen it starts. getChildAt uses the
        // same index, so position must be a row currently laid out in the list.
        ListView list = labels.findViewById(R.id.list_templetes);
        list.performItemClick(list.getChildAt(position), position, position);
        return AppHost.follow();
    }

    private static label editorLabel() {
        // Follows to the editor the previous click started and returns the label its canvas holds.
        NewIZMActivity editor = AppHost.follow();
        return editor._drawArea.dragView.lb;
    }

    private static ViewLabelActivity2 scan(MainActivity home, String code) throws Exception {
        // Runs one scan from home. It checks that the scanner decodes the generated image back to
        // code, returns the result to home, and follows to the detail screen that opens.
        home.findViewById(R.id.home_scan).performClick();
        CaptureActivity capture = AppHost.follow();
        assertEquals(code, capture.decodeBitmap(qr(code)));
        AppHost.returnResult(capture, home);
        return AppHost.follow();
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 200x200 QR matrix, then paints each cell black or white into an
        // ARGB bitmap, so the scanner decodes a real image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** The names of the templates in a screen's template list (its adapter's rows). */
    private static List<String> names(Activity activity) {
        ListView list = activity.findViewById(R.id.list_templetes);
        List<String> names = new ArrayList<>();
        // Each row is built from the adapter with no recycled view, so rows outside the visible
        // part of the list are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.et_label_name)).getText().toString());
        }
        return names;
    }
}
