/*
 * Exercises the attribute panels of the label editor under Robolectric. Each test creates or opens
 * a label, adds an element from the bottom tools and taps it on the canvas to show its panel. It
 * then clicks panel controls and asserts the field each control changes on the element. Panels
 * come from editor._viewAttributes and elements from canvas.lb.Elements, which holds only the
 * element under test because each one is deleted with topiv_delete before the next is added.
 * Values go in through either the editor's inline input row (type) or a value dialog (enter), and
 * a font choice is simulated by a copied font file plus a faked FontActivity result.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.imageelement;
import com.elvero.app.view.stv.core.lineelement;
import com.elvero.app.view.stv.core.rectelement;
import com.elvero.app.view.stv.core.seqelement;
import com.elvero.app.view.stv.core.tableelement;
import com.elvero.app.view.stv.core.timeelement;
import com.elvero.app.view.stv.core.txtelement;

import com.google.zxing.BarcodeFormat;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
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
        // Same preparation as the other editor tests: the stub server is started and reset, and
        // UserIsReaded is saved before the editor launches.
        LabelServer.start();
        LabelServer.reset();
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    @Test
    public void textSerialAndTimePanels() throws Exception {
        // The font file must already be in dfonts under this name, because pickFont hands back a
        // path built from the same name.
        File font = downloadedFont("等宽体.ttf");
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;

        editor.findViewById(R.id.btnTxT).performClick();
        txtelement text = (txtelement) canvas.lb.Elements.get(0);
        // Tapping the element on the canvas shows the text panel, and every control clicked below
        // acts on this element.
        tap(canvas, text);
        View panel = editor._viewAttributes.textAttributes.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.isprint);
        click(panel, R.id.textAutoWarp);
        RadioGroup rows = panel.findViewById(R.id.radio1);
        // The second row-mode button sets textRowMode to 1, and the fourth one opens a value
        // dialog.
        rows.getChildAt(1).performClick();
        assertEquals(1, text.textRowMode);
        rows.getChildAt(3).performClick();
        enter("1.5");
        // An entry of 1.5 is stored as 12, which is 1.5 times 8, and the button's label reads
        // 1.5mm.
        assertEquals(12f, text.textRowSpace, 0.001);
        assertEquals("1.5mm", ((TextView) rows.getChildAt(3)).getText().toString());
        click(panel, R.id.jia_j);
        // jia_j adds one to the character spacing, taking it from 0 to 1. Typing into text_j then
        // replaces that value with 2.5 as given.
        assertEquals(1f, text.textCellSpace, 0);
        click(panel, R.id.text_j);
        enter("2.5");
        assertEquals(2.5f, text.textCellSpace, 0);
        assertEquals("2.5", text(panel, R.id.text_j));
        int size = text.fontIndex;
        click(panel, R.id.jia_s);
        // jia_s lowers fontIndex by one. The barcode panel's jian_s raises it.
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
        // isPrinter 0 and autoBreak 0 come from the isprint and textAutoWarp clicks, and textMode
        // 1 comes from the second radio2 button.
        assertEquals(0, text.isPrinter);
        assertEquals(0, text.autoBreak);
        assertEquals(1, text.textMode);
        // Each of the five style toggles reads 1 after one click, so their sum minus 4 is 1.
        assertEquals(1, text.fontBlod + text.fontItalic + text.fontUnderline + text.fontDelete + text.inverseColor - 4);
        // rotate90_one_text sets rate to 90.
        assertEquals(90, text.rate);
        // The text panel starts the font screen with request code 21. The barcode, serial and time
        // panels use 22, 23 and 24.
        pickFont(editor, panel, "等宽体", 21);
        assertEquals("等宽体", text.familyName);
        assertEquals(font.getPath(), text.fontPth);
        // The typeface is compared by the width it gives a sample text, not by identity, against
        // one built from the same file.
        assertEquals(width(Typeface.createFromFile(font.getPath())), width(text.typeface), 0.01);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        // Closing the panel brings back the bottom tool row.
        assertTrue(editor.newizm_bottom_tools.isShown());
        // Deleting empties Elements, so the next element added is again at index 0.
        editor.findViewById(R.id.topiv_delete).performClick();

        editor.findViewById(R.id.btnSeq).performClick();
        seqelement seq = (seqelement) canvas.lb.Elements.get(0);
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
        // The prefix NO. and the suffix # wrap the serial number, so the content reads NO.0001#.
        // jia_x_dibian raises ddStep by one, to 2.
        assertEquals("NO.0001#", seq._content);
        assertEquals(2, seq.ddStep);
        pickFont(editor, panel, "等宽体", 23);
        assertEquals("等宽体", seq.familyName);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        editor.findViewById(R.id.topiv_delete).performClick();

        editor.findViewById(R.id.btnDatetime).performClick();
        timeelement time = (timeelement) canvas.lb.Elements.get(0);
        tap(canvas, time);
        panel = editor._viewAttributes.timeAttr.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.tv_date);
        // The format list is the first child of the latest dialog's content view. Its third row
        // sets yyyy/MM/dd, and the content then starts with today's date followed by a space.
        ViewGroup formats = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        formats.getChildAt(2).performClick();
        assertEquals("yyyy/MM/dd", time.dateFormat);
        assertTrue(time._content.matches("\\d{4}/\\d\\d/\\d\\d .*"));
        click(panel, R.id.text_j);
        enter("3");
        // An entry of 3 is stored in textCellSpace unscaled, as 3.
        assertEquals(3f, time.textCellSpace, 0);
        pickFont(editor, panel, "等宽体", 24);
        assertEquals("等宽体", time.familyName);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
    }

    @Test
    public void barcodeAndQrCodePanels() throws Exception {
        // Only the font file is needed here. The returned file is not checked.
        downloadedFont("等宽体.ttf");
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;

        editor.findViewById(R.id.btnB1D).performClick();
        barcode1delement code = (barcode1delement) canvas.lb.Elements.get(0);
        tap(canvas, code);
        View panel = editor._viewAttributes.b1DAttr.contentView;
        assertTrue(panel.isShown());
        ((RadioGroup) panel.findViewById(R.id.b1)).getChildAt(2).performClick();
        // The third button in b1 sets CODE_39. The third button in b2 later sets bformat 5 with
        // EAN_8 instead.
        assertEquals(BarcodeFormat.CODE_39, code.barcodeFormat);
        click(panel, R.id.tv_now);
        // 12345670 is a valid EAN-8 value. The first seven digits weighted 3,1,3,1,3,1,3 sum to
        // 3+2+9+4+15+6+21 = 60, so the check digit is 0.
        type(editor, "12345670");
        assertEquals("12345670", code._content);
        ((RadioGroup) panel.findViewById(R.id.b2)).getChildAt(2).performClick();
        assertEquals(5, code.bformat);
        assertEquals(BarcodeFormat.EAN_8, code.barcodeFormat);
        ((RadioGroup) panel.findViewById(R.id.b1dradio)).getChildAt(0).performClick();
        // The first button in b1dradio sets textPlace to 0.
        assertEquals(0, code.textPlace);
        int size = code.fontIndex;
        click(panel, R.id.jian_s);
        assertEquals(size + 1, code.fontIndex);
        click(panel, R.id.iv_delet_line);
        assertEquals(1, code.fontDelete);
        click(panel, R.id.isprint);
        assertEquals(0, code.isPrinter);
        float width = code.width;
        click(panel, R.id.jia_w_one);
        // jia_w_one widens the code by one.
        assertEquals(width + 1, code.width, 0.001);
        click(panel, R.id.rotate180_one);
        assertEquals(180, code.rate);
        pickFont(editor, panel, "等宽体", 22);
        assertEquals("等宽体", code.familyName);
        // After all these changes, the canvas must still show more than 20 dark pixels for this
        // element.
        assertTrue(NewIZMActivityTest.darkPixels(canvas, code) > 20);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        editor.findViewById(R.id.topiv_delete).performClick();

        editor.findViewById(R.id.btnB2D).performClick();
        barcode2delement qr = (barcode2delement) canvas.lb.Elements.get(0);
        tap(canvas, qr);
        panel = editor._viewAttributes.qrCodeAttr.contentView;
        assertTrue(panel.isShown());
        ((RadioGroup) panel.findViewById(R.id.radio1)).getChildAt(3).performClick();
        // The fourth error-correction button gives level 3, and the first encoding button gives 0.
        assertEquals(3, qr.errorCorrectionLevel);
        ((RadioGroup) panel.findViewById(R.id.radio_encoad)).getChildAt(0).performClick();
        assertEquals(0, qr.encoding);
        click(panel, R.id.tv_now);
        type(editor, "http://label.example/1");
        assertEquals("http://label.example/1", qr._content);
        width = qr.width;
        click(panel, R.id.jia_w_qr);
        assertEquals(width + 1, qr.width, 0.001);
        // jia_w_qr grows the width and height together, so the code stays square.
        assertEquals(width + 1, qr.height, 0.001);
        click(panel, R.id.rotate90_one_qr);
        assertEquals(90, qr.rate);
        click(panel, R.id.isprint);
        assertEquals(0, qr.isPrinter);
        assertTrue(NewIZMActivityTest.darkPixels(canvas, qr) > 20);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
    }

    @Test
    public void lineRectangleAndTablePanels() {
        NewIZMActivity editor = newLabel("40", "60");
        DragIZMView canvas = editor._drawArea.dragView;

        editor.findViewById(R.id.btnLine).performClick();
        lineelement line = (lineelement) canvas.lb.Elements.get(0);
        // A line is thin, so the tap goes to a point inside its box: 20 in from the left and
        // halfway down its height.
        tap(canvas, line.left + 20, line.top + line.height / 2);
        View panel = editor._viewAttributes.lineAttr.contentView;
        assertTrue(panel.isShown());
        ((RadioGroup) panel.findViewById(R.id.radio3)).getChildAt(1).performClick();
        assertEquals(1, line.lineType);
        // lineType 1 shows the rlXline row, and that row's jia_6 adds one to lineSpace.
        assertTrue(panel.findViewById(R.id.rlXline).isShown());
        float space = line.lineSpace;
        click(panel, R.id.jia_6);
        assertEquals(space + 1, line.lineSpace, 0.001);
        float thickness = line.height;
        click(panel, R.id.jia_j);
        // On the line panel, jia_j changes the thickness, which is held in height.
        assertEquals(thickness + 1, line.height, 0.001);
        doubleTap(panel.findViewById(R.id.text_w_line));
        enter("20");
        // A double tap opens the width dialog. An entry of 20 is stored as 20 * 8 * scale, and the
        // thickness stays as it was.
        assertEquals(20 * 8 * line.scale, line.width, 0.01);
        assertEquals(thickness + 1, line.height, 0.001);
        click(panel, R.id.isprint);
        assertEquals(0, line.isPrinter);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        editor.findViewById(R.id.topiv_delete).performClick();

        editor.findViewById(R.id.btnRect).performClick();
        rectelement rect = (rectelement) canvas.lb.Elements.get(0);
        tap(canvas, rect.left + 20, rect.top + 20);
        panel = editor._viewAttributes.rectAttr.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.fillrect);
        // fillrect sets fillRect to 1, and the second radio1 button sets lineType to 1.
        assertEquals(1, rect.fillRect);
        ((RadioGroup) panel.findViewById(R.id.radio1)).getChildAt(1).performClick();
        assertEquals(1, rect.lineType);
        float stroke = rect.lineStrokeWidth;
        click(panel, R.id.jia_j);
        // On the rectangle panel, jia_j adds one to lineStrokeWidth.
        assertEquals(stroke + 1, rect.lineStrokeWidth, 0.001);
        float height = rect.height;
        float left = rect.left;
        doubleTap(panel.findViewById(R.id.text_x_recy));
        enter("");
        // An empty entry in the x dialog leaves left unchanged.
        assertEquals(left, rect.left, 0);
        doubleTap(panel.findViewById(R.id.text_w_recy));
        enter("20");
        assertEquals(20 * 8 * rect.scale, rect.width, 0.01);
        // Setting the width from the dialog leaves the height unchanged.
        assertEquals(height, rect.height, 0.001);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
        editor.findViewById(R.id.topiv_delete).performClick();

        editor.findViewById(R.id.btnTable).performClick();
        tableelement table = (tableelement) canvas.lb.Elements.get(0);
        tap(canvas, table.left + 20, table.top + 20);
        panel = editor._viewAttributes.tableAttr.contentView;
        assertTrue(panel.isShown());
        int rows = table.rowcount;
        int columns = table.cellcount;
        click(panel, R.id.jia_row);
        click(panel, R.id.jia_colum);
        assertEquals(rows + 1, table.rowcount);
        assertEquals(columns + 1, table.cellcount);
        ViewGroup rowHeights = panel.findViewById(R.id.ll_row_h);
        // After a row and a column are added, ll_row_h holds one height control per row, rows + 1
        // in all.
        assertEquals(rows + 1, rowHeights.getChildCount());
        float firstRow = table.rowHeights.get(0);
        rowHeights.getChildAt(0).findViewById(R.id.iv_jia).performClick();
        // Each row control has its own iv_jia, and the first one raises rowHeights[0] by one.
        assertEquals(firstRow + 1, table.rowHeights.get(0), 0.001);
        float tableStroke = table.strokeWidth;
        click(panel, R.id.jia_j);
        assertEquals(tableStroke + 1, table.strokeWidth, 0.001);
        // After the row, column and stroke changes, the table must still show more than 20 dark
        // pixels.
        assertTrue(NewIZMActivityTest.darkPixels(canvas, table) > 20);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());
    }

    @Test
    public void imagePanelAndDataModesOfASavedLabel() throws Exception {
        File excel = new File(AppHost.application().getFilesDir(), "价格表.xlsx");
        // Writes a sheet with a header and three data rows to the file the saved label names as
        // DataSourcePath.
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(excel)) {
            String[][] rows = {{"名称", "价格"}, {"苹果", "5"}, {"梨", "3"}, {"桃", "8"}};
            Sheet sheet = book.createSheet("data");
            for (int r = 0; r < rows.length; r++) {
                sheet.createRow(r).createCell(0).setCellValue(rows[r][0]);
                sheet.getRow(r).createCell(1).setCellValue(rows[r][1]);
            }
            book.write(out);
        }
        NewIZMActivity home = newLabel();
        Intent hist = new Intent(home, NewIZMActivity.class);
        // The hist extras open the editor on saved content instead of a new label. That content
        // has an image element with a base64 bitmap (type 4), a text element (type 1) and a type 3
        // code whose content is PDF417.
        hist.putExtra("from", "hist");
        hist.putExtra("id", "L1");
        hist.putExtra("content", "{\"header\":{\"LabelName\":\"价签\",\"LabelId\":\"L1\",\"backGroundImageUrl\":\"\","
                + "\"DataSourcePath\":\"" + excel.getPath() + "\",\"isLock\":\"0\",\"Height\":\"60\",\"leftMargin\":\"0\","
                + "\"scale\":\"1\",\"topMargin\":\"0\",\"Width\":\"40\"},\"printinfo\":{\"PrintDestiny\":\"6\","
                + "\"PrintSpeed\":\"3\",\"printCopies\":\"1\",\"PrintQuantity\":\"1\",\"PageType\":\"2\",\"PrintDirect\":\"0\"},"
                + "\"elements\":[{\"type\":\"4\",\"left\":\"16\",\"top\":\"16\",\"width\":\"120\",\"height\":\"120\","
                + "\"isPrinter\":\"1\",\"_content\":\"\",\"rate\":\"0\",\"isblack\":\"0\",\"isscale\":\"0\",\"grayYZ\":\"100\","
                + "\"imageUrlString\":\"\",\"tempBitmap\":\"" + BitmapUtils.bitmapToBase64(NewIZMActivityTest.qrImage("图")) + "\"},"
                + "{\"type\":\"1\",\"textCellSpace\":\"0\",\"dataSourceColIndex\":\"-1\",\"dataSourceColName\":\"\","
                + "\"textMode\":\"0\",\"top\":\"240\",\"left\":\"16\",\"autoBreak\":\"1\",\"textRowMode\":\"0\","
                + "\"textRowSpace\":\"0\",\"_content\":\"7\",\"fontBlod\":\"0\",\"fontIndex\":\"13\",\"fontItalic\":\"0\","
                + "\"fontDelete\":\"0\",\"fontUnderline\":\"0\",\"isLock\":\"0\",\"width\":\"200\",\"height\":\"60\","
                + "\"isPrinter\":\"1\",\"ddStep\":\"1\",\"rate\":\"0\",\"familyName\":\"默认字体\",\"fontPth\":\"\","
                + "\"inputMode\":\"0\"},{\"type\":\"3\",\"left\":\"16\",\"top\":\"320\",\"width\":\"240\","
                + "\"height\":\"80\",\"isPrinter\":\"1\",\"_content\":\"PDF417\",\"rate\":\"0\",\"dataSourceColIndex\":\"-1\","
                + "\"dataSourceColName\":\"\",\"ddStep\":\"1\",\"inputMode\":\"0\",\"barcodeType\":\"2\",\"encoding\":\"0\","
                + "\"errorCorrectionLevel\":\"2\",\"datamode\":\"0\"}]}");
        NewIZMActivity editor = NewIZMActivityTest.open(home, hist);
        DragIZMView canvas = editor._drawArea.dragView;
        // All four sheet rows, header included, are loaded into excelDataSource.
        assertEquals(4, canvas.excelDataSource.size());

        imageelement image = (imageelement) canvas.lb.Elements.get(0);
        txtelement text = (txtelement) canvas.lb.Elements.get(1);
        barcode2delement pdf = (barcode2delement) canvas.lb.Elements.get(2);
        tap(canvas, image);
        View panel = editor._viewAttributes.imageAttr.contentView;
        assertTrue(panel.isShown());
        click(panel, R.id.isprint);
        assertEquals(0, image.isPrinter);
        click(panel, R.id.isblack);
        assertEquals(1, image.isblack);
        SeekBar threshold = panel.findViewById(R.id.grayseek);
        threshold.setProgress(60);
        // grayYZ is asserted only after the listener's onStopTrackingTouch is called by hand with
        // the new progress.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        assertEquals(60, image.grayYZ);
        click(panel, R.id.isscale);
        // isblack and isscale each read 1 after one click.
        assertEquals(1, image.isscale);
        float width = image.width;
        click(panel, R.id.jia_w_bimap);
        // jia_w_bimap widens the image by one.
        assertEquals(width + 1, image.width, 0.001);
        click(panel, R.id.btn_close);
        assertFalse(panel.isShown());

        tap(canvas, text);
        panel = editor._viewAttributes.textAttributes.contentView;
        RadioGroup modes = panel.findViewById(R.id.radio3);
        modes.getChildAt(1).performClick();
        // inputMode 1 shows the rl_dibian step row, and jia_x_dibian there takes ddStep from 1 to
        // 2.
        assertEquals(1, text.inputMode);
        assertTrue(panel.findViewById(R.id.rl_dibian).isShown());
        click(panel, R.id.jia_x_dibian);
        assertEquals(2, text.ddStep);
        assertEquals("2", text(panel, R.id.text_x_dibian));

        modes.getChildAt(2).performClick();
        assertEquals(2, text.inputMode);
        // Mode 2 binds the text to the sheet. The pages read 1/3, counting the three data rows
        // without the header.
        assertEquals("1/3", text(panel, R.id.tv_datapages));
        click(panel, R.id.tv_name);
        AlertDialog columns = (AlertDialog) ShadowDialog.getLatestDialog();
        columns.getListView().performItemClick(columns.getListView().getChildAt(1), 1, 1);
        idle(100);
        assertEquals("价格", text.dataSourceColName);
        // Choosing the second column, the price column, fills the content from the first data row
        // with 5.
        assertEquals("5", text._content);
        click(panel, R.id.next);
        // next, iv_shadowe, previous and iv_begin then move the content through 5, 3, 8, 3 and 5.
        // iv_shadowe jumps to the last row, shown as 3/3.
        assertEquals("3", text._content);
        click(panel, R.id.iv_shadowe);
        assertEquals("8", text._content);
        assertEquals("3/3", text(panel, R.id.tv_datapages));
        click(panel, R.id.previous);
        assertEquals("3", text._content);
        click(panel, R.id.iv_begin);
        assertEquals("5", text._content);

        modes.getChildAt(0).performClick();
        assertEquals(0, text.inputMode);
        // Going back to mode 0 hides the page row.
        assertFalse(panel.findViewById(R.id.rl_excel_pages).isShown());

        // a PDF417 code turned a quarter keeps its shape: its box turns with it
        float pdfWidth = pdf.width, pdfHeight = pdf.height;
        tap(canvas, pdf);
        click(editor._viewAttributes.qrCodeAttr.contentView, R.id.rotate90_one_qr);
        // The assertion compares the swapped width and height as one string.
        assertEquals(pdfHeight + "x" + pdfWidth, pdf.width + "x" + pdf.height);
    }

    /** A font file the font screen downloaded earlier. */
    static File downloadedFont(String name) throws Exception {
        File dir = new File(AppHost.application().getFilesDir(), "dfonts");
        dir.mkdirs();
        File font = new File(dir, name);
        // The file is copied from the stub server's folder into dfonts. REPLACE_EXISTING lets the
        // copy run again when it is already there.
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
        // The panel starts FontActivity for a result, and its request code is checked so the
        // answer goes back to that panel.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FontActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // The same start also sits in the application's started list, so it is taken off there
        // too.
        shadowOf(AppHost.application()).getNextStartedActivity();
        Intent data = new Intent();
        data.putExtra("FONT_STRING", name);
        // The path is the name plus .ttf. It points at the file downloadedFont wrote only when
        // name is that file's base name.
        data.putExtra("FONT_PATH", editor.getFilesDir().getPath() + "/dfonts/" + name + ".ttf");
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(100);
    }

    static float width(Typeface typeface) {
        // Measures the text iiii at size 40. Two typefaces with equal widths are taken as the
        // same.
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(40);
        return paint.measureText("iiii");
    }

    /** Two taps in a row, as the size and position fields take them. */
    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        long[] times = {t, t + 50, t + 150, t + 200};
        for (int i = 0; i < 4; i++) {
            // Sends two down-up pairs 150 ms apart. Each pair shares its own down time, and the
            // 400 ms idle gives the dialog the double tap opens time to show.
            MotionEvent event = MotionEvent.obtain(i < 2 ? t : t + 150, times[i], actions[i], 5, 5, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(400);
    }

    static void click(View panel, int id) {
        // Each click idles 400 ms so that posted UI work finishes before the next assertion.
        panel.findViewById(id).performClick();
        idle(400);
    }

    /** Types the value into the editor's inline input and confirms it. */
    static void type(NewIZMActivity editor, String value) {
        // The inline row must already be showing, opened by the click that asked for the value.
        assertTrue(editor.ll_input_content.isShown());
        ((EditText) editor.ll_input_content.findViewById(R.id.height_et)).setText(value);
        editor.ll_input_content.findViewById(R.id.sure).performClick();
        idle(200);
    }

    /** Types the value into the open value dialog and confirms it. */
    static void enter(String value) {
        // Takes the most recent dialog, so it must be called right after the click that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.height_et)).setText(value);
        dialog.findViewById(R.id.sure).performClick();
        idle(100);
    }
}
