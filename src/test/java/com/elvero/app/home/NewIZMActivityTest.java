/*
 * Robolectric tests of the NewIZMActivity label editor, mostly run against the stub LabelServer.
 * They cover the new-label form, the element tools, canvas gestures, commands on selected
 * elements, saving, the settings screen, and opening saved, cloud and shared labels. Most tests
 * first build a blank label through newLabel. They then act through clicks and synthetic touches
 * on the canvas (touch, tap, idle for the main looper), and check that an element was drawn with
 * darkPixels, which renders the canvas to a bitmap and counts dark pixels inside the element's
 * box. Save checks read the server's stored JSON back. signIn stores a login record directly
 * instead of going through the login screen.
 */
package com.elvero.app.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.ShareJsonActivity;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.second.LogoActivity;
import com.elvero.app.third.DeviceActivity;
import com.elvero.app.third.LabelSuActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.zxing.activity.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.AppHost;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewIZMActivityTest {
    /**
     * Saved labels are filed under this phone on the server and read back with
     * LabelServer.userLabels.
     */
    static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // The server is started and then reset, so saved-label counts start from zero in each
        // test.
        LabelServer.start();
        LabelServer.reset();
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    @Test
    public void newLabelNeedsADeviceAndOpensABlankCanvasOfTheFormsSize() {
        Activity home = AppHost.launch();
        home.findViewById(R.id.home_newlabel).performClick();
        NewIZMActivity editor = AppHost.follow();
        View form = editor.viewNewLabel;
        assertTrue(editor.newDialog.isShowing());
        // Before a device is picked the form shows 70×50. Picking the third device, P3, replaces
        // this with that device's 60×40, its direction and its page type.
        assertEquals("70.0", text(form, R.id.et_label_width));
        assertEquals("50.0", text(form, R.id.et_label_height));

        form.findViewById(R.id.sure).performClick();
        // Confirming without a device only shows a toast; the dialog stays open.
        assertEquals("设备型号必须选择！", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.newDialog.isShowing());

        form.findViewById(R.id.ll_devices).performClick();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        assertEquals(3, devices.getCount());
        devices.performItemClick(devices.getChildAt(2), 2, 2);
        assertEquals("P3", text(form, R.id.tv_device_name));
        assertEquals("60.0", text(form, R.id.et_label_width));
        assertEquals("40.0", text(form, R.id.et_label_height));
        assertEquals(R.id.rb_new_dir_1, ((RadioGroup) form.findViewById(R.id.radio1)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_new_page_0, ((RadioGroup) form.findViewById(R.id.radio2)).getCheckedRadioButtonId());
        ((EditText) form.findViewById(R.id.et_label_width)).setText("");
        form.findViewById(R.id.sure).performClick();
        // An empty width is refused with a toast, and the dialog stays open.
        assertEquals("标签宽高必须输入数字！", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.newDialog.isShowing());

        ((EditText) form.findViewById(R.id.et_label_name)).setText("价签");
        ((EditText) form.findViewById(R.id.et_label_width)).setText("1200");
        ((RadioButton) form.findViewById(R.id.rb_new_dir_3)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_new_page_2)).setChecked(true);
        form.findViewById(R.id.sure).performClick();
        AppHost.settle();

        assertFalse(editor.newDialog.isShowing());
        DragIZMView canvas = editor._drawArea.dragView;
        label lb = canvas.lb;
        assertEquals("价签", lb.LabelName);
        assertEquals(1000f, lb.Width, 0);
        assertEquals(40f, lb.Height, 0);
        assertEquals("P3", lb.DeviceCode);
        assertEquals(3, lb.Printinfo.PrintDirect);
        assertEquals(2, lb.Printinfo.PageType);
        assertTrue(lb.Elements.isEmpty());
        // The ratio 1000/40 = 25 is compared with a tolerance of 1, since the canvas is measured
        // in whole pixels.
        assertEquals(1000f / 40f, (float) canvas.getWidth() / canvas.getHeight(), 1f);
        assertTrue(AppHost.visibleTexts(editor).contains("文本"));
    }

    @Test
    public void toolPagerLogoAndScanInsertElementsThatTheCanvasDraws() {
        NewIZMActivity editor = newLabel();
        DragIZMView canvas = editor._drawArea.dragView;
        // tools and types are parallel: the button at index i must insert exactly one element of
        // types[i]. Revoke empties the label again, so each step starts from a blank canvas.
        int[] tools = {R.id.btnTxT, R.id.btnB1D, R.id.btnB2D, R.id.btnTable, R.id.btnLine, R.id.btnRect,
                R.id.btnDatetime, R.id.btnSeq};
        int[] types = {1, 2, 3, 5, 6, 7, 9, 10};
        for (int i = 0; i < tools.length; i++) {
            editor.findViewById(tools[i]).performClick();
            assertEquals(1, canvas.lb.Elements.size());
            element el = canvas.lb.Elements.get(0);
            assertEquals(types[i], el.type);
            // More than 20 dark pixels inside the element's box shows that the canvas actually
            // drew it, not just added it to the list.
            assertTrue("type " + el.type, darkPixels(canvas, el) > 20);
            editor.findViewById(R.id.topiv_revoke).performClick();
            // The label is read again through _drawArea after revoke, not through the canvas kept
            // above.
            assertTrue(editor._drawArea.dragView.lb.Elements.isEmpty());
        }

        editor.findViewById(R.id.btnLogo).performClick();
        LogoActivity logos = AppHost.follow();
        GridView grid = logos.findViewById(R.id.gv_1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Picking the first logo and returning the logo screen's result inserts an element of type
        // 8.
        AppHost.returnResult(logos, editor);
        assertEquals(1, canvas.lb.Elements.size());
        assertEquals(8, canvas.lb.Elements.get(0).type);
        assertTrue(darkPixels(canvas, canvas.lb.Elements.get(0)) > 20);

        // The scanner opens only with camera permission, so the permission is granted first.
        shadowOf(AppHost.application()).grantPermissions(Manifest.permission.CAMERA);
        editor.findViewById(R.id.btnScan).performClick();
        CaptureActivity scanner = AppHost.follow();
        // The scanner decodes a generated QR image here instead of camera frames; its result is
        // then handed back to the editor.
        assertEquals("标签ABC", scanner.decodeBitmap(qrImage("标签ABC")));
        AppHost.returnResult(scanner, editor);
        DialogFragment hint = (DialogFragment) editor.getFragmentManager().findFragmentByTag("ZxingHintDialog");
        hint.getDialog().findViewById(R.id.tv_one).performClick();
        // Choosing a 1D barcode for this content is refused with a toast, and the hint dialog
        // stays usable for the QR choice.
        assertEquals("不能生成一维码", ShadowToast.getTextOfLatestToast());
        hint.getDialog().findViewById(R.id.tv_qr).performClick();
        AppHost.settle();
        assertEquals(2, canvas.lb.Elements.size());
        element qr = canvas.lb.Elements.get(1);
        assertEquals(3, qr.type);
        assertEquals("标签ABC", qr._content);
        assertTrue(darkPixels(canvas, qr) > 20);
    }

    @Test
    public void canvasSelectsDragsResizesEditsInlineZoomsRotatesAndHidesTools() {
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;
        editor.findViewById(R.id.btnTxT).performClick();
        element text = canvas.lb.Elements.get(0);
        float left = text.left;
        float top = text.top;

        // A tap inside the text box selects it and shows the text attributes panel.
        touch(canvas, MotionEvent.ACTION_DOWN, left + 50, top + 25);
        touch(canvas, MotionEvent.ACTION_UP, left + 50, top + 25);
        idle(100);
        assertTrue(text.isselected);
        assertTrue(editor._viewAttributes.textAttributes.contentView.isShown());

        touch(canvas, MotionEvent.ACTION_DOWN, left + 50, top + 25);
        touch(canvas, MotionEvent.ACTION_MOVE, left + 60, top + 30);
        touch(canvas, MotionEvent.ACTION_MOVE, left + 70, top + 35);
        touch(canvas, MotionEvent.ACTION_UP, left + 70, top + 35);
        // A drag moves the element by the total distance from DOWN to UP: (+20, +10) over two MOVE
        // steps.
        assertEquals(left + 20, text.left, 0.01);
        assertEquals(top + 10, text.top, 0.01);
        // A drag does not open the inline input, even though the element is already selected.
        assertFalse(editor.ll_input_content.isShown());

        float handleX = text.left + text.width;
        float handleY = text.top + text.height / 2;
        // A DOWN on the middle of the right edge grabs the resize handle, and dragging it 40 px
        // left leaves the width at 160, so the text box starts out 200 wide.
        touch(canvas, MotionEvent.ACTION_DOWN, handleX, handleY);
        touch(canvas, MotionEvent.ACTION_MOVE, handleX - 40, handleY);
        touch(canvas, MotionEvent.ACTION_UP, handleX - 40, handleY);
        idle(100);
        assertEquals(160, text.width, 0.01);

        // A second tap on the already selected text opens the inline input, filled with the
        // element's current content.
        touch(canvas, MotionEvent.ACTION_DOWN, text.left + 30, text.top + 20);
        touch(canvas, MotionEvent.ACTION_UP, text.left + 30, text.top + 20);
        idle(100);
        assertTrue(editor.ll_input_content.isShown());
        EditText input = editor.ll_input_content.findViewById(R.id.height_et);
        assertEquals("双击文本框编辑", input.getText().toString());
        int before = darkPixels(canvas, text);
        input.setText("A");
        assertEquals("A", text._content);
        // The content changes as soon as the field does, and the one-letter text draws fewer dark
        // pixels than the longer default.
        assertTrue(darkPixels(canvas, text) < before);
        editor.ll_input_content.findViewById(R.id.sure).performClick();
        idle(200);
        assertFalse(editor.ll_input_content.isShown());

        View page = editor.findViewById(R.id.iscroll_view);
        SeekBar zoom = editor.findViewById(R.id.seekBar1);
        zoom.setProgress(100);
        // Zoom follows scale = 0.5 + progress / 100: progress 100 gives 1.5, a decrease step gives
        // 99 and 1.49, default gives 1.0 (progress 50), and an increase step gives 1.01.
        assertEquals(1.5f, page.getScaleX(), 0.001);
        editor.findViewById(R.id.decreaseButton).performClick();
        assertEquals(1.49f, page.getScaleX(), 0.001);
        assertEquals("99", text(editor.getWindow().getDecorView(), R.id.textViewProgressValue));
        editor.findViewById(R.id.defaultButton).performClick();
        assertEquals(1f, page.getScaleX(), 0.001);
        editor.findViewById(R.id.increaseButton).performClick();
        assertEquals(1.01f, page.getScaleY(), 0.001);

        editor.findViewById(R.id.rotate).performClick();
        // Rotation turns the whole page view, not the elements.
        assertEquals(90f, page.getRotation(), 0);

        editor.findViewById(R.id.acnew_image_hidetools).performClick();
        assertFalse(editor.findViewById(R.id.new_activity_bottom_tools).isShown());
        editor.findViewById(R.id.acnew_image_hidetools).performClick();
        assertTrue(editor.findViewById(R.id.new_activity_bottom_tools).isShown());
        editor.findViewById(R.id.reduction).performClick();
        // reduction hides the top slide panel.
        assertFalse(editor.findViewById(R.id.top_slide).isShown());
    }

    @Test
    public void commandsActOnTheSelectedElements() {
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;
        editor.findViewById(R.id.btnB2D).performClick();
        element qr = canvas.lb.Elements.get(0);
        tap(canvas, qr);
        // The lock button shows the unlock icon while the selected element is not locked.
        assertEquals(R.drawable.unlock, shadowOf(editor._drawArea.mLock.getDrawable()).getCreatedFromResId());

        assertEquals(200f, qr.width, 0);
        editor.findViewById(R.id.jia_w_one).performClick();
        // Width steps keep the QR element square and scale by 5%: 200 × 1.05 = 210, then 210 ×
        // 0.95 = 199.5.
        assertEquals(210f, qr.width, 0.01);
        assertEquals(210f, qr.height, 0.01);
        editor.findViewById(R.id.jian_w_one).performClick();
        assertEquals(199.5f, qr.width, 0.01);
        editor.findViewById(R.id.btn_roateqag).performClick();
        assertEquals(90, qr.rate);

        editor.findViewById(R.id.topiv_lock).performClick();
        assertEquals(1, qr.isLock);
        assertEquals(R.drawable.suoding13x, shadowOf(editor._drawArea.mLock.getDrawable()).getCreatedFromResId());
        // A locked element is not deleted, so one element remains.
        editor.findViewById(R.id.topiv_delete).performClick();
        assertEquals(1, canvas.lb.Elements.size());
        editor.findViewById(R.id.topiv_lock).performClick();
        assertEquals(0, qr.isLock);

        editor.findViewById(R.id.btn_copy).performClick();
        assertEquals(2, canvas.lb.Elements.size());
        element copy = canvas.lb.Elements.get(1);
        // A copy is placed 40 px to the right and keeps the type and the 90° rotation.
        assertEquals(qr.left + 40, copy.left, 0.01);
        assertEquals(3, copy.type);
        assertEquals(90, copy.rate);

        editor.findViewById(R.id.multselect).performClick();
        assertEquals(1, canvas.lb.isMunSelect);
        // The two taps land on the parts of the elements that do not overlap, the left part of the
        // original and the right part of the copy, which sits 40 px further right. Each tap then
        // adds one element to the multiple selection.
        tap(canvas, qr.left + 20, qr.top + qr.height / 2);
        tap(canvas, copy.left + copy.width - 20, copy.top + copy.height / 2);
        assertTrue(qr.isselected && copy.isselected);

        editor.findViewById(R.id.btn_align).performClick();
        assertTrue(editor.newlabel_align_mode.isShown());
        editor.findViewById(R.id.btn_align_left).performClick();
        // Align left moves every selected element to x = 0.
        assertEquals(0f, qr.left, 0);
        assertEquals(0f, copy.left, 0);
        editor.findViewById(R.id.newlabel_align_mode_exit).performClick();
        assertFalse(editor.newlabel_align_mode.isShown());

        editor.findViewById(R.id.btn_placechange).performClick();
        assertTrue(editor.newlabel_postion_change.isShown());
        float copyTop = copy.top;
        editor.findViewById(R.id.btn_right).performClick();
        editor.findViewById(R.id.btn_bottom).performClick();
        // Each position button nudges the selected elements by 3 px: right moves both lefts from 0
        // to 3, and bottom moves the copy's top down by 3.
        assertEquals(3f, qr.left, 0.01);
        assertEquals(3f, copy.left, 0.01);
        assertEquals(copyTop + 3, copy.top, 0.01);
        editor.findViewById(R.id.newlabel_postion_change_exit).performClick();
        assertFalse(editor.newlabel_postion_change.isShown());
        // Leaving the position panel brings the bottom tools back.
        assertTrue(editor.newizm_bottom_tools.isShown());

        editor.findViewById(R.id.btn_align).performClick();
        editor.findViewById(R.id.btn_align_bottom).performClick();
        // Align bottom puts the element's bottom edge on the canvas's bottom edge.
        assertEquals(canvas.getHeight() - copy.height, copy.top, 0.01);

        editor.findViewById(R.id.topiv_delete).performClick();
        assertTrue(canvas.lb.Elements.isEmpty());
        // Revoke undoes the delete and brings back both elements; redo applies the delete again.
        editor.findViewById(R.id.topiv_revoke).performClick();
        assertEquals(2, editor._drawArea.dragView.lb.Elements.size());
        editor.findViewById(R.id.topiv_redo).performClick();
        assertTrue(editor._drawArea.dragView.lb.Elements.isEmpty());
    }

    @Test
    public void saveAndSaveAsUploadTheLabelAfterSignInAndLeavingWithChangesAsksToSave() {
        NewIZMActivity editor = newLabel();
        label lb = editor._drawArea.dragView.lb;
        editor.findViewById(R.id.btnTxT).performClick();

        editor.findViewById(R.id.btn_savelabel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Saving while signed out asks for sign-in first; confirming opens the login screen, which
        // logIn completes.
        assertEquals("请登录后保存数据！", text(ask.getWindow().getDecorView(), R.id.tv_content));
        ask.findViewById(R.id.tv_confirm).performClick();
        MyLabelsTest.logIn(AppHost.follow(), PHONE);

        editor.findViewById(R.id.btn_savelabel).performClick();
        // The save dialog's save button uploads under the label's own id, with content holding the
        // one text element.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        AppHost.settle();
        JsonArray labels = JsonParser.parseString(LabelServer.userLabels(PHONE)).getAsJsonArray();
        assertEquals(1, labels.size());
        JsonObject saved = labels.get(0).getAsJsonObject();
        assertEquals(lb.LabelId, saved.get("id").getAsString());
        assertEquals(lb.LabelName, saved.get("name").getAsString());
        assertEquals(1, Util.convertJson2Label(editor, saved.get("content").getAsString(), null).Elements.size());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.btn_savelabel).performClick();
        // noSave opens a save-as dialog instead. An empty name is refused with a toast; a given
        // name creates a second label with a new id, which the server lists first.
        ShadowDialog.getLatestDialog().findViewById(R.id.noSave).performClick();
        Dialog saveAs = ShadowDialog.getLatestDialog();
        saveAs.findViewById(R.id.tv_confirm).performClick();
        assertEquals("标签名称必须输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) saveAs.findViewById(R.id.editText3)).setText("价签副本");
        saveAs.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        labels = JsonParser.parseString(LabelServer.userLabels(PHONE)).getAsJsonArray();
        assertEquals(2, labels.size());
        assertEquals("价签副本", labels.get(0).getAsJsonObject().get("name").getAsString());
        assertFalse(lb.LabelId.equals(labels.get(0).getAsJsonObject().get("id").getAsString()));

        editor.findViewById(R.id.btnLine).performClick();
        // The line element is an unsaved change, so leaving asks first; think closes the prompt
        // and stays in the editor.
        editor.findViewById(R.id.iv_back).performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back.isShowing());
        assertFalse(editor.isFinishing());
        back.findViewById(R.id.think).performClick();
        assertFalse(back.isShowing());
        editor.onBackPressed();
        back = ShadowDialog.getLatestDialog();
        back.findViewById(R.id.save).performClick();
        // Save in the leaving prompt finishes the editor. The upload completes on settle and
        // updates the original id, which now holds two elements and is listed first.
        assertTrue(editor.isFinishing());
        AppHost.settle();
        labels = JsonParser.parseString(LabelServer.userLabels(PHONE)).getAsJsonArray();
        assertEquals(2, labels.size());
        saved = labels.get(0).getAsJsonObject();
        assertEquals(lb.LabelId, saved.get("id").getAsString());
        assertEquals(2, Util.convertJson2Label(editor, saved.get("content").getAsString(), null).Elements.size());
    }

    @Test
    public void labelSettingsChangeTheLabelAndTheCanvasLaysItselfOutAgain() throws Exception {
        NewIZMActivity editor = newLabel();
        DragIZMView canvas = editor._drawArea.dragView;
        label lb = canvas.lb;
        editor.findViewById(R.id.btnB2D).performClick();
        element qr = lb.Elements.get(0);
        float qrWidth = qr.width;
        // scale and the QR width are kept so the halving caused by the width change can be checked
        // later.
        float scale = lb.scale;

        editor.findViewById(R.id.img_setting).performClick();
        LabelSuActivity settings = AppHost.follow();
        assertEquals(lb.LabelName, text(settings.getWindow().getDecorView(), R.id.et_label_name));
        assertEquals("40.0", text(settings.getWindow().getDecorView(), R.id.et_label_width));
        assertEquals("X1", text(settings.getWindow().getDecorView(), R.id.tv_device_name));
        ((EditText) settings.findViewById(R.id.et_label_name)).setText("价签");
        ((EditText) settings.findViewById(R.id.et_label_width)).setText("80");
        ((EditText) settings.findViewById(R.id.et_label_height)).setText("20");
        int density = lb.Printinfo.PrintDestiny;
        int speed = lb.Printinfo.PrintSpeed;
        // jia_n raises density by one and jian_s lowers speed by one. The third and fourth radio
        // children give PrintDirect 2 and PageType 3.
        settings.findViewById(R.id.jia_n).performClick();
        settings.findViewById(R.id.jian_s).performClick();
        ((RadioButton) ((RadioGroup) settings.findViewById(R.id.radio)).getChildAt(3)).setChecked(true);
        ((RadioButton) ((RadioGroup) settings.findViewById(R.id.radio1)).getChildAt(2)).setChecked(true);
        settings.findViewById(R.id.tv_device_name).performClick();
        DeviceActivity devices = AppHost.follow();
        ListView list = devices.findViewById(R.id.fontlist);
        // Row 1 of the device list is X2; picking it and returning the result updates the settings
        // screen before its own back button returns to the editor.
        list.getChildAt(1).performClick();
        AppHost.returnResult(devices, settings);
        assertEquals("X2", text(settings.getWindow().getDecorView(), R.id.tv_device_name));
        settings.findViewById(R.id.iv_back).performClick();
        assertTrue(settings.isFinishing());
        AppHost.returnResult(settings, editor);

        assertEquals("价签", lb.LabelName);
        assertEquals(80f, lb.Width, 0);
        assertEquals(20f, lb.Height, 0);
        assertEquals(density + 1, lb.Printinfo.PrintDestiny);
        assertEquals(speed - 1, lb.Printinfo.PrintSpeed);
        assertEquals(3, lb.Printinfo.PageType);
        assertEquals(2, lb.Printinfo.PrintDirect);
        assertEquals("X2", lb.DeviceCode);
        // Doubling the width from 40 to 80 mm halves scale, and the QR element's width shrinks
        // with it.
        assertEquals(scale / 2, lb.scale, 0.001);
        assertEquals(qrWidth / 2, qr.width, 0.01);
        idle(100);
        canvas = editor._drawArea.dragView;
        assertTrue(canvas.lb == lb);
        // An 80×20 label gives a canvas ratio of 4.
        assertEquals(4f, (float) canvas.getWidth() / canvas.getHeight(), 0.1);
        assertTrue(darkPixels(canvas, qr) > 20);

        signIn();
        editor.findViewById(R.id.img_setting).performClick();
        settings = AppHost.follow();
        ((EditText) settings.findViewById(R.id.et_label_height)).setText("1200");
        settings.findViewById(R.id.btn_savelabel).performClick();
        AppHost.settle();
        // A height of 1200 is clamped to 1000. Saving from the settings screen uploads the label
        // with the new name and height, and the screen finishes on its own after about 2.3 s.
        assertEquals(1000f, lb.Height, 0);
        JsonObject saved = JsonParser.parseString(LabelServer.userLabels(PHONE)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("价签", saved.get("name").getAsString());
        assertEquals(1000f, saved.get("height").getAsFloat(), 0);
        idle(2300);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void savedCloudAndSharedLabelsOpenInTheEditorAndAMissingFontIsDownloaded() throws Exception {
        signIn();
        // The font is downloaded first so the text element can use it. Deleting the file after the
        // save makes it missing when the saved label is reopened.
        File font = IZMPanelsTest.downloadedFont("等宽体.ttf");
        NewIZMActivity editor = newLabel();
        editor.findViewById(R.id.btnTxT).performClick();
        element text = editor._drawArea.dragView.lb.Elements.get(0);
        tap(editor._drawArea.dragView, text);
        IZMPanelsTest.pickFont(editor, editor._viewAttributes.textAttributes.contentView, "等宽体", 21);
        editor.findViewById(R.id.btn_savelabel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        AppHost.settle();
        JsonObject saved = JsonParser.parseString(LabelServer.userLabels(PHONE)).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(font.delete());

        // from=hist, as the history and label screens start it for a saved label
        Intent hist = new Intent(editor, NewIZMActivity.class);
        hist.putExtra("from", "hist");
        hist.putExtra("id", saved.get("id").getAsString());
        hist.putExtra("content", saved.get("content").getAsString());
        NewIZMActivity opened = open(editor, hist);
        label lb = opened._drawArea.dragView.lb;
        assertEquals(saved.get("id").getAsString(), lb.LabelId);
        assertEquals(saved.get("name").getAsString(), lb.LabelName);
        assertEquals(1, lb.Elements.size());
        assertEquals("双击文本框编辑", lb.Elements.get(0)._content);
        assertTrue(darkPixels(opened._drawArea.dragView, lb.Elements.get(0)) > 20);
        Dialog fonts = ShadowDialog.getLatestDialog();
        // Opening a label whose font file is missing asks to download it; confirming brings the
        // file back, and the element then measures like that font.
        assertEquals("有 1 个字体缺失，是否下载？", text(fonts.getWindow().getDecorView(), R.id.tv_content));
        fonts.findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertTrue(font.exists());
        assertEquals(IZMPanelsTest.width(Typeface.createFromFile(font.getPath())),
                IZMPanelsTest.width(lb.Elements.get(0).typeface), 0.01);

        // from=clound, with a cloud template's extras as the template screen sends them
        Intent cloud = new Intent(editor, NewIZMActivity.class);
        cloud.putExtra("from", "clound");
        cloud.putExtra("Density", 10);
        // Direction 90 becomes PrintDirect 1, while density, gap type, speed and quantity are kept
        // as sent.
        cloud.putExtra("Direct", 90);
        cloud.putExtra("Gaptype", 3);
        cloud.putExtra("Height", 30f);
        cloud.putExtra("Name", "货架标签");
        cloud.putExtra("Quantity", 2);
        cloud.putExtra("Speed", 4);
        cloud.putExtra("Width", 50f);
        cloud.putExtra("bmp", BitmapUtils.bitmapToBase64(qrImage("221")));
        cloud.putExtra("buyurl", "www.labelshop.example/buy/221");
        cloud.putExtra("dcode", "X2");
        opened = open(editor, cloud);
        lb = opened._drawArea.dragView.lb;
        assertEquals("货架标签", lb.LabelName);
        assertEquals(50f, lb.Width, 0);
        assertEquals(30f, lb.Height, 0);
        assertEquals(1, lb.Printinfo.PrintDirect);
        assertEquals(10, lb.Printinfo.PrintDestiny);
        assertEquals(3, lb.Printinfo.PageType);
        assertEquals(4, lb.Printinfo.PrintSpeed);
        assertEquals(2, lb.Printinfo.PrintQuantity);
        assertEquals("X2", lb.DeviceCode);
        assertEquals(5f / 3f, (float) opened._drawArea.dragView.getWidth() / opened._drawArea.dragView.getHeight(), 0.1);
        // The whole canvas counts dark pixels because the sent QR image is drawn as the
        // background, with no elements.
        assertTrue(darkPixels(opened._drawArea.dragView, whole(opened._drawArea.dragView)) > 20);

        // from=share: the label file the share button writes, opened with the app
        editor.findViewById(R.id.btn_share).performClick();
        // Sharing writes <label name>.izm under the cache's share folder.
        File shared = new File(editor.getCacheDir(), "share/" + editor._drawArea.dragView.lb.LabelName + ".izm");
        assertTrue(shared.exists());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared));
        view.setClass(editor, ShareJsonActivity.class);
        Robolectric.buildActivity(ShareJsonActivity.class, view).setup();
        // ShareJsonActivity first starts the home screen; the loop then skips started intents
        // until it finds the one for the editor.
        assertTrue(AppHost.follow() instanceof MainActivity);
        Intent next = shadowOf(AppHost.application()).getNextStartedActivity();
        while (next.getComponent() == null || !next.getComponent().getClassName().equals(NewIZMActivity.class.getName())) {
            next = shadowOf(AppHost.application()).getNextStartedActivity();
        }
        assertEquals("share", next.getStringExtra("from"));
        opened = Robolectric.buildActivity(NewIZMActivity.class, next).setup().get();
        idle(100);
        lb = opened._drawArea.dragView.lb;
        assertEquals(editor._drawArea.dragView.lb.LabelName, lb.LabelName);
        // A shared label opens under its original name but with a new id.
        assertFalse(editor._drawArea.dragView.lb.LabelId.equals(lb.LabelId));
        assertEquals(1, lb.Elements.size());
        assertEquals("双击文本框编辑", lb.Elements.get(0)._content);
    }

    /** Starts the editor as another screen does with this intent and lets it load the label. */
    static NewIZMActivity open(Activity caller, Intent intent) {
        // follow returns the started editor. The idle and settle let it lay out and load the
        // label, including any network calls, before the caller reads it.
        caller.startActivity(intent);
        NewIZMActivity opened = AppHost.follow();
        idle(100);
        AppHost.settle();
        return opened;
    }

    /** The whole canvas as an element-sized box. */
    static element whole(View canvas) {
        // Only width and height are set, so the box covers the canvas from its origin.
        element box = new element(null, null);
        box.width = canvas.getWidth();
        box.height = canvas.getHeight();
        return box;
    }

    /** Opens the editor from the home screen with a new 40 x 30 mm label for device X1. */
    static NewIZMActivity newLabel() {
        return newLabel("40", "30");
    }

    static NewIZMActivity newLabel(String width, String height) {
        Activity home = AppHost.launch();
        home.findViewById(R.id.home_newlabel).performClick();
        NewIZMActivity editor = AppHost.follow();
        // The first device in the list is X1, which the settings test expects.
        editor.viewNewLabel.findViewById(R.id.ll_devices).performClick();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        ((EditText) editor.viewNewLabel.findViewById(R.id.et_label_width)).setText(width);
        ((EditText) editor.viewNewLabel.findViewById(R.id.et_label_height)).setText(height);
        editor.viewNewLabel.findViewById(R.id.sure).performClick();
        AppHost.settle();
        return editor;
    }

    /** Dark pixels the canvas draws inside the element's box. */
    static int darkPixels(View canvas, element el) {
        // The canvas is drawn into a fresh ARGB bitmap of its own size, so overlays outside the
        // view are not counted.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        int count = 0;
        // The box is clipped to the bitmap. A pixel counts when its red channel is below 100, so
        // black and dark strokes count and a white background does not.
        for (int x = Math.max(0, (int) el.left); x < Math.min(bitmap.getWidth(), el.left + el.width); x++) {
            for (int y = Math.max(0, (int) el.top); y < Math.min(bitmap.getHeight(), el.top + el.height); y++) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) {
                    count++;
                }
            }
        }
        return count;
    }

    static Bitmap qrImage(String text) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets the Chinese content encode; the 200×200 matrix is copied pixel by pixel
            // into a black-on-white bitmap.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200, hints);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            // Encoding failures are rethrown unchecked so callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    /** A tap in the middle of the element. */
    static void tap(View canvas, element el) {
        tap(canvas, el.left + el.width / 2, el.top + el.height / 2);
    }

    static void tap(View canvas, float x, float y) {
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        // The 100 ms idle lets the canvas's delayed tap handling run before the caller checks
        // selection.
        idle(100);
    }

    static void touch(View canvas, int action, float x, float y) {
        // Down time and event time are both 0 and no meta keys are set; the event goes back to its
        // pool after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs the main looper's tasks that fall due within the next millis. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in as the sign-in screen does after a real login call (it stores the answer with the phone). */
    static void signIn() throws Exception {
        // Requesting the code first makes the server issue the code that codeFor then returns for
        // the login call.
        new URL("http://www.appserver.example/app2/api.ashx?action=acquiresecurity&phone=" + PHONE).openStream().close();
        URL login = new URL("http://www.appserver.example/app2/api.ashx?action=login&phone=" + PHONE
                + "&code=" + LabelServer.codeFor(PHONE));
        try (InputStream in = login.openStream()) {
            JsonObject record = JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            record.addProperty("phone", PHONE);
            // The login answer gets the phone added and is saved with commit, so it is on disk
            // before the next screen reads it.
            AppHost.application().getSharedPreferences("userinfo", 0).edit().putString("login", record.toString()).commit();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
