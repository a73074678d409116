/*
 * Robolectric tests of the app's file exchange, driven by clicking through real activities hosted
 * by AppHost. A stub LabelServer is reset and the agreement flag is saved before each test. One
 * test shares a new label from the editor and opens the shared file again, then feeds the editor a
 * file that is not a label. Another logs in, saves a label and shares it from the history list.
 * The third opens an Excel file from outside and checks the import history. newLabel and excel are
 * public static.
 */
package com.elvero.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.elvero.app.home.HistoryActivity;
import com.elvero.app.home.MainActivity;
import com.elvero.app.home.MyLabelsTest;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.EncrypDES;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.core.label;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import stubs.AppHost;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Files in and out: a label shared as the app's label file, opened again, and Excel files imported. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * The MIME type sent with ACTION_VIEW when a label file is opened; the file content itself is
     * encrypted text.
     */
    private static final String LABEL_FILE = "application/octet-stream";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs before each test: it clears the stub server and saves the agreement flag to shared
     * preferences, so each test starts with the agreement already accepted.
     */
    @Before
    public void agreementAccepted() {
        LabelServer.reset();
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    /** A new label for the P3 (60 x 40 mm: room for a QR code), from the home screen. */
    public static NewIZMActivity newLabel(Activity home) {
        home.findViewById(R.id.home_newlabel).performClick();
        NewIZMActivity editor = AppHost.follow();
        // Lets queued main-looper work of the editor run for 200 ms before its new-label view is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        editor.viewNewLabel.findViewById(R.id.ll_devices).performClick();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        // Picks the third entry of the device list (position 2), whose label later checks report
        // as DeviceCode "P3".
        devices.performItemClick(devices.getChildAt(2), 2, 2);
        // Confirming creates the label; settle lets the follow-on work finish before the editor is
        // returned.
        editor.viewNewLabel.findViewById(R.id.sure).performClick();
        AppHost.settle();
        return editor;
    }

    private static NewIZMActivity newLabelWithText(Activity home) {
        NewIZMActivity editor = newLabel(home);
        // Adds one text element with its default content, which the share tests compare later.
        editor.findViewById(R.id.btnTxT).performClick();
        AppHost.settle();
        return editor;
    }

    /** The label file the share sheet got, read through its content uri, as label JSON. */
    private static JSONObject sharedLabel() throws Exception {
        // The share goes out as a chooser wrapping ACTION_SEND, with the label file as the
        // EXTRA_STREAM content uri from the app's FileProvider authority.
        Intent chooser = shadowOf(AppHost.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.puty.app.fileprovider", uri.getAuthority());
        String text = SharePreUtil.readStringFromInputStream(AppHost.application().getContentResolver().openInputStream(uri));
        // The file must not be plain JSON; EncrypDES decrypts it to the label JSON.
        assertFalse(text, text.startsWith("{"));
        JSONObject json = new JSONObject(EncrypDES.decrypt("DES_KEY_PLACEHOLDER", text));
        // Adds the uri to the returned JSON, so callers can reopen the file and check its name.
        json.put("uri", uri.toString());
        return json;
    }

    private static String firstContent(JSONObject labelJson) throws Exception {
        return labelJson.getJSONArray("elements").getJSONObject(0).getString("_content");
    }

    @Test
    public void editorSharesTheLabelFileAndAnotherPhoneOpensItInTheEditor() throws Exception {
        NewIZMActivity editor = newLabelWithText(AppHost.launch());
        editor.findViewById(R.id.btn_share).performClick();
        JSONObject shared = sharedLabel();

        // The receiver opens the file: ShareJsonActivity -> home screen -> editor with the label.
        AppHost.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(shared.getString("uri")), LABEL_FILE));
        // Opening the file passes through the home screen first, then moves on to the editor
        // loaded from the file.
        assertTrue(AppHost.follow() instanceof MainActivity);
        NewIZMActivity opened = AppHost.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        label lb = opened._drawArea.dragView.lb;
        // The reopened label keeps the name, the device and the single default text element, and
        // the editor stays open without its new-label dialog.
        assertEquals(editor._drawArea.dragView.lb.LabelName, lb.LabelName);
        assertEquals("P3", lb.DeviceCode);
        assertEquals(1, lb.Elements.size());
        assertEquals("双击文本框编辑", lb.Elements.get(0)._content);
        assertFalse(opened.isFinishing());
        assertFalse(opened.newDialog.isShowing());

        // A file that is not a label.
        File note = tmp.newFile("note.izm");
        // A UTF-8 text file sent with the label type is refused with a label-format toast, and the
        // editor finishes.
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("购物清单：苹果".getBytes("UTF-8"));
        }
        AppHost.open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(note), LABEL_FILE));
        // Skips the home screen that the intent passes through.
        AppHost.follow();
        NewIZMActivity refused = AppHost.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("标签格式错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void historySharesTheSelectedLabel() throws Exception {
        MainActivity home = (MainActivity) AppHost.launch();
        // The log-in ties the saved label to that user on the stub server, which is checked below.
        home.findViewById(R.id.me_login_content).performClick();
        MyLabelsTest.logIn(AppHost.follow(), "13800138000");

        NewIZMActivity editor = newLabelWithText(home);
        editor.findViewById(R.id.btn_savelabel).performClick();
        // Confirms the save dialog; settle waits for the save to finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        AppHost.settle();

        home.findViewById(R.id.moretemplete).performClick();
        HistoryActivity history = AppHost.follow();
        ListView list = history.findViewById(R.id.histlabels);
        // populateItems lays out the rows so that row 0 exists; its imageView81 selects that label
        // before the share.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.imageView81).performClick();
        history.findViewById(R.id.btn_sharelabel).performClick();
        JSONObject shared = sharedLabel();
        // The server's first stored label must match the shared file in its first text, and the
        // file is named after that label with ".izm".
        JSONObject kept = new JSONArray(LabelServer.userLabels("13800138000")).getJSONObject(0);
        assertEquals(firstContent(new JSONObject(kept.getString("content"))), firstContent(shared));
        assertTrue(shared.getString("uri"), Uri.decode(shared.getString("uri")).endsWith("/" + kept.getString("name") + ".izm"));
    }

    @Test
    public void anExcelFileOpenedFromAnotherAppJoinsTheDataSourceHistory() throws Exception {
        AppHost.launch();
        // A file manager hands the file over as a content uri (its FileProvider: here the app's).
        Uri uri = FileProvider.getUriForFile(AppHost.application(), SharePreUtil.FILE_PROVIDER, excel(tmp, "价格表.xlsx"));
        AppHost.open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"));
        // The success toast appears before the app moves on to the home screen.
        assertEquals("导入数据成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.follow() instanceof MainActivity);

        // The history holds exactly the imported file under its own name. Row 1, read back from
        // the stored path, is the first data row below the header.
        JSONArray history = ExcelUtil.loadHistoryExcelFile(AppHost.application());
        assertEquals(1, history.length());
        assertEquals("价格表.xlsx", history.getJSONObject(0).getString("excelname"));
        assertEquals(Arrays.asList("苹果", "12"), new ExcelUtil().readExcel(history.getJSONObject(0).getString("filepath")).get(1));
    }

    /** A sheet: 品名, 价格 and three rows. */
    public static File excel(TemporaryFolder tmp, String name) throws Exception {
        Workbook wb = new XSSFWorkbook();
        // A header row and three data rows of two cells each; every value is written as a string,
        // so the price reads back as "12".
        String[][] rows = {{"品名", "价格"}, {"苹果", "12"}, {"香蕉", "5"}, {"梨", "8"}};
        Sheet sheet = wb.createSheet("数据");
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < 2; c++) {
                row.createCell(c).setCellValue(rows[r][c]);
            }
        }
        // The file is created in the rule's temporary folder, which is deleted after the test.
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        wb.close();
        return f;
    }
}
