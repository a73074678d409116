package com.elvero.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.seqelement;
import com.elvero.app.view.stv.core.timeelement;
import com.elvero.app.view.stv.core.txtelement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubs.AppHost;
import stubs.server.LabelServer;

import static com.elvero.app.home.NewIZMActivityTest.idle;
import static com.elvero.app.home.NewIZMActivityTest.newLabel;
import static com.elvero.app.home.NewIZMActivityTest.tap;
import static com.elvero.app.home.NewIZMActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The element panels of the IZM editor: each control changes the element it is bound to. */
@RunWith(RobolectricTestRunner.class)
public class IZMPanelsTest {

    @Before
    public void setUp() {
        LabelServer.start();
        LabelServer.reset();
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    @Test
    public void textSerialAndTimePanels() throws Exception {
        File font = downloadedFont("等宽体.ttf");
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;

        editor.findViewById(R.id.btnTxT).performClick();
        txtelement text = (txtelement) canvas.lb.Elements.get(0);
        tap(canvas, text);
        View panel = editor._viewAttributes.textAttributes.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.isprint);
        click(panel, R.id.textAutoWarp);
        RadioGroup rows = panel.findViewById(R.id.radio1);
        rows.getChildAt(1).performClick();
        assertEquals(1, text.textRowMode);
        rows.getChildAt(3).performClick();
        enter("1.5");
        assertEquals(12f, text.textRowSpace, 0.001);
        assertEquals("1.5mm", ((TextView) rows.getChildAt(3)).getText().toString());
        click(panel, R.id.jia_j);
        assertEquals(1f, text.textCellSpace, 0);
        click(panel, R.id.text_j);
        enter("2.5");
        assertEquals(2.5f, text.textCellSpace, 0);
        assertEquals("2.5", text(panel, R.id.text_j));
        int size = text.fontIndex;
        click(panel, R.id.jia_s);
        assertEquals(size - 1, text.fontIndex);
        ((RadioGroup) panel.findViewById(R.id.radio2)).getChildAt(1).performClick();
        click(panel, R.id.iv_bloder);
        click(panel, R.id.iv_italics);
        click(panel, R.id.iv_underline);
        click(panel, R.id.iv_delet_line);
        click(panel, R.id.iv_inverse_color);
        float left = text.left;
        click(panel, R.id.jia_x_text);
        assertEquals(left + 1, text.left, 0.001);
        click(panel, R.id.rotate90_one_text);
        assertEquals(0, text.isPrinter);
        assertEquals(0, text.autoBreak);
        assertEquals(1, text.textMode);
        assertEquals(1, text.fontBlod + text.fontItalic + text.fontUnderline + text.fontDelete + text.inverseColor - 4);
        assertEquals(90, text.rate);
        pickFont(editor, panel, "等宽体", 21);
        assertEquals("等宽体", text.familyName);
        assertEquals(font.getPath(), text.fontPth);
        assertEquals(width(Typeface.createFromFile(font.getPath())), width(text.typeface), 0.01);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        assertTrue(editor.newizm_bottom_tools.isShown());

        editor.findViewById(R.id.btnSeq).performClick();
        seqelement seq = (seqelement) canvas.lb.Elements.get(1);
        tap(canvas, seq);
        panel = editor._viewAttributes.seqAttr.contentView;
        assertTrue(panel.isShown());
        ((RadioGroup) panel.findViewById(R.id.radio3)).getChildAt(1).performClick();
        click(panel, R.id.tv_prevchar);
        type(editor, "NO.");
        click(panel, R.id.tv_lastchar);
        type(editor, "#");
        click(panel, R.id.jia_x_dibian);
        assertEquals("NO.", seq.prevChar);
        assertEquals("#", seq.lastChar);
        assertEquals("NO.0001#", seq._content);
        assertEquals(2, seq.ddStep);
        pickFont(editor, panel, "等宽体", 23);
        assertEquals("等宽体", seq.familyName);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());

        editor.findViewById(R.id.btnDatetime).performClick();
        timeelement time = (timeelement) canvas.lb.Elements.get(2);
        tap(canvas, time);
        panel = editor._viewAttributes.timeAttr.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.tv_date);
        ViewGroup formats = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        formats.getChildAt(2).performClick();
        assertEquals("yyyy/MM/dd", time.dateFormat);
        assertTrue(time._content.matches("\\d{4}/\\d\\d/\\d\\d .*"));
        click(panel, R.id.text_j);
        enter("3");
        assertEquals(3f, time.textCellSpace, 0);
        pickFont(editor, panel, "等宽体", 24);
        assertEquals("等宽体", time.familyName);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
    }

    /** A font file the font screen downloaded earlier. */
    static File downloadedFont(String name) throws Exception {
        File dir = new File(AppHost.application().getFilesDir(), "dfonts");
        dir.mkdirs();
        File font = new File(dir, name);
        Files.copy(new File("stubs/server/app2/fonts/DejaVuSansMono.ttf").toPath(), font.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return font;
    }

    /**
     * Taps the panel's font row and hands back the downloaded font as the font screen's row does
     * (FONT_STRING, FONT_PATH) for the request code the panel used.
     */
    static void pickFont(NewIZMActivity editor, View panel, String name, int requestCode) {
        click(panel, R.id.tv_font);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FontActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Intent data = new Intent();
        data.putExtra("FONT_STRING", name);
        data.putExtra("FONT_PATH", editor.getFilesDir().getPath() + "/dfonts/" + name + ".ttf");
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(100);
    }

    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(40);
        return paint.measureText("iiii");
    }

    static void click(View panel, int id) {
        panel.findViewById(id).performClick();
        idle(400);
    }

    /** Types the value into the editor's inline input and confirms it. */
    static void type(NewIZMActivity editor, String value) {
        assertTrue(editor.ll_input_content.isShown());
        ((EditText) editor.ll_input_content.findViewById(R.id.height_et)).setText(value);
        editor.ll_input_content.findViewById(R.id.sure).performClick();
        idle(200);
    }

    /** Types the value into the open value dialog and confirms it. */
    static void enter(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.height_et)).setText(value);
        dialog.findViewById(R.id.sure).performClick();
        idle(100);
    }
}
