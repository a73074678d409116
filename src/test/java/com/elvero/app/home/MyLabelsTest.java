/*
 * Robolectric tests that drive the signed-in user's label screens against the stub LabelServer.
 * Each test signs in with a phone code, saves seed labels to the cloud through the editor's own
 * save path, then walks the home screen's newest labels, the history list and its print-history
 * tab, a label's detail actions (edit, print, delete), and an admin's upload of a label as a
 * template. Sign-in has to come before upload, because the server files each saved label under the
 * signed-in phone, and the assertions read it back with LabelServer.userLabels. The static helpers
 * signIn, logIn, upload and resume are package-visible, and NewIZMActivityTest also calls logIn.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvero.app.R;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.printer.Print;
import com.elvero.app.second.LoginActivity;
import com.elvero.app.second.ViewLabelActivity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.core.label;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import stubs.AppHost;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's labels: the home screen's newest, the history, a label's detail, the admin's upload. */
@RunWith(RobolectricTestRunner.class)
public class MyLabelsTest {

    /**
     * Account the seed labels are saved under and read back from; the admin test signs in with a
     * different number, the one for which the history screen shows its upload button.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        // The server is started and then reset, so every test begins with no saved labels or print
        // history left by an earlier test.
        LabelServer.start();
        LabelServer.reset();
        // Stored before any screen is launched, so the home screen reads it on its first start.
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
    }

    @Test
    public void myLabels() throws Exception {
        // The three uploads have sizes 40×30, 50×30 and 40×40 from their seed files, and the home
        // list shows each as name（width*height）. containsAll checks presence only, not order.
        MainActivity home = (MainActivity) AppHost.launch();
        signIn(home, PHONE);
        upload(home, "101", "我的价签");
        upload(home, "221", "我的货架");
        upload(home, "121", "我的资产");
        resume(home);
        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("我的资产（40.0*40.0）", "我的货架（50.0*30.0）", "我的价签（40.0*30.0）")));

        // the right-hand label of the home screen's first row
        ListView newest = home.findViewById(R.id.mytempletes);
        // The first row's right-hand image opens 我的货架, the second-newest upload, as the 50×30
        // detail texts below show.
        newest.getChildAt(0).findViewById(R.id.imageView51).performClick();
        ViewLabelActivity detail = AppHost.follow();
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("50.0 mm", "30.0 mm", "黑标纸", "X2")));
        assertTrue(((ImageView) detail.findViewById(R.id.img_labelimage)).getDrawable() instanceof BitmapDrawable);

        home.findViewById(R.id.moretemplete).performClick();
        HistoryActivity history = AppHost.follow();
        ListView list = history.findViewById(R.id.histlabels);
        // The adapter counts rows, not labels: three labels give a count of 2, and openLabel(list,
        // 1) below reaches the third label, 我的价签.
        assertEquals(2, list.getAdapter().getCount());

        // edit: the editor opens with the label's content
        detail = openLabel(list, 0);
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("40.0 mm", "间隙纸")));
        detail.findViewById(R.id.btn_labelview_edit).performClick();
        NewIZMActivity editor = AppHost.follow();
        label lb = editor._drawArea.dragView.lb;
        assertEquals("我的资产 40.0x40.0 2", lb.LabelName + " " + lb.Width + "x" + lb.Height + " " + lb.Elements.size());

        // print: the print screen opens with the label
        detail = openLabel(list, 1);
        detail.findViewById(R.id.btn_viewlabel_print).performClick();
        PrintActivity print = AppHost.follow();
        // Only the label handed to the print screen is checked here; nothing is printed in this
        // test.
        assertEquals("我的价签", print.printLabelInfo.LabelName);

        // delete: the label is removed on the server
        detail = openLabel(list, 0);
        detail.findViewById(R.id.btn_viewlabel_delete).performClick();
        // Deletion only happens after the confirm button of the dialog the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        JSONArray kept = new JSONArray(LabelServer.userLabels(PHONE));
        // The server now keeps two labels and lists 我的货架 first, because the newest, 我的资产, is gone.
        assertEquals(2, kept.length());
        assertEquals("我的货架", kept.getJSONObject(0).getString("name"));
        // The history screen rebuilds its list only when it comes back to the front.
        resume(history);
        texts = AppHost.visibleTexts(history);
        assertTrue(texts.toString(), !texts.contains("我的资产（40.0*40.0）") && texts.contains("我的价签（40.0*30.0）"));
    }

    @Test
    public void printHistoryTab() throws Exception {
        MainActivity home = (MainActivity) AppHost.launch();
        signIn(home, PHONE);
        upload(home, "101", "我的价签");
        upload(home, "221", "我的货架");
        home.findViewById(R.id.moretemplete).performClick();
        HistoryActivity history = AppHost.follow();
        ListView list = history.findViewById(R.id.histlabels);
        ViewLabelActivity detail = openLabel(list, 0);
        detail.findViewById(R.id.btn_viewlabel_print).performClick();
        PrintActivity print = AppHost.follow();
        // the printer picked on the connection screen, handed over as ConnectionActivity does
        print.findViewById(R.id.rl_name).performClick();
        Intent connect = shadowOf(AppHost.application()).getNextStartedActivity();
        MainActivity.PrintName = "标签机 X2";
        MainActivity.PrintMacAddress = "00:11:22:33:44:55";
        shadowOf(print).receiveResult(connect, Activity.RESULT_OK, new Intent());
        print.findViewById(R.id.printLabel).performClick();
        AppHost.settle();

        // 0xFF333333 on the cloud tab after switching shows that the print-history tab has become
        // the selected one.
        TextView cloudTab = history.findViewById(R.id.btn_selecthist);
        history.findViewById(R.id.btn_selectprinthist).performClick();
        AppHost.settle();
        assertEquals(0xFF333333, cloudTab.getCurrentTextColor());
        List<String> texts = AppHost.visibleTexts(history);
        // Only the label that was printed (货架, the newest upload, opened from row 0) appears on
        // this tab.
        assertTrue(texts.toString(), texts.contains("我的货架（50.0*30.0）") && !texts.contains("我的价签（40.0*30.0）"));
        detail = openLabel(list, 0);
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("50.0 mm", "30.0 mm", "黑标纸")));

        // deleting on this tab deletes the print-history row, not the saved label, and the tab stays
        list.getChildAt(0).findViewById(R.id.imageView81).performClick();
        history.findViewById(R.id.btn_dellabel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertEquals(0, list.getAdapter().getCount());
        // This detail was opened from the print-history tab, so its delete removes only the
        // history entry; the server still holds both saved labels.
        detail.findViewById(R.id.btn_viewlabel_delete).performClick(); // the detail opened before
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertEquals(2, new JSONArray(LabelServer.userLabels(PHONE)).length());
        resume(history);
        // After the screen returns to the front the print-history tab stays selected, so its list
        // is still empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void adminUploadsLabelAsTemplate() throws Exception {
        MainActivity home = (MainActivity) AppHost.launch();
        // This account gets the upload button on the history screen, as the next assertion checks.
        signIn(home, "13800000001");
        upload(home, "221", "货架新模板");
        home.findViewById(R.id.moretemplete).performClick();
        HistoryActivity history = AppHost.follow();
        assertTrue(history.findViewById(R.id.btn_upload).isShown());
        ListView list = history.findViewById(R.id.histlabels);
        list.getChildAt(0).findViewById(R.id.imageView81).performClick();
        history.findViewById(R.id.btn_upload).performClick();
        AppHost.settle();
        // The category is picked in two steps, a top category and then a child category. The
        // confirmation text names the label and the child category.
        pick(history, "通用");
        pick(history, "二维码");
        assertTrue(AppHost.visibleTexts(history).contains("确认上传标签：货架新模板 至分类：二维码 ？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppHost.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.cloudtemplete).performClick();
        LabelActivity labels = AppHost.follow();
        ListView children = labels.findViewById(R.id.list_childtype);
        // Child type 1 is where the new template shows up, next to a seed template of the same
        // category.
        children.performItemClick(children.getChildAt(1), 1, 1);
        AppHost.settle();
        List<String> texts = AppHost.visibleTexts(labels);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("资产标签（40*40）", "货架新模板（50.0*30.0）")));
    }

    /** Taps the row of the category picker dialog that shows the name. */
    private static void pick(Activity activity, String name) {
        // The row is looked up in the latest dialog, but the name is first checked against all
        // visible texts of the activity, so a failure shows whether the name was missing
        // altogether.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.visibleTexts(activity).contains(name));
        ListView items = dialog.findViewById(R.id.listcontent);
        // Only rows that have views (getChildCount) are scanned, so an item scrolled out of the
        // list cannot be found; a name with no matching row ends in an AssertionError carrying
        // that name.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i).findViewById(R.id.textView)).getText().toString().equals(name)) {
                items.performItemClick(items.getChildAt(i), i, i);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * imageView5 is the row's image that opens the detail screen; follow returns the activity that
     * the click started.
     */
    private static ViewLabelActivity openLabel(ListView history, int row) {
        history.getChildAt(row).findViewById(R.id.imageView5).performClick();
        return AppHost.follow();
    }

    /** Signs in from the 我的 panel. */
    static void signIn(MainActivity home, String phone) {
        home.findViewById(R.id.me_login_content).performClick();
        logIn(AppHost.follow(), phone);
    }

    /** Logs in on the login screen with the code the server issued. */
    public static void logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.ed_uin)).setText(phone);
        // The server issues a code per phone, and codeFor reads back the one just requested, so
        // the code has to be requested before the password field is filled.
        login.findViewById(R.id.btn_getcode).performClick();
        AppHost.settle();
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(LabelServer.codeFor(phone));
        login.findViewById(R.id.login).performClick();
        AppHost.settle();
        // A successful login finishes the login screen; a wrong code would leave it open and fail
        // here.
        assertTrue(login.isFinishing());
    }

    /** Saves a seed label under a new name to the cloud the way the editor's save does (Util.saveIZMLabel). */
    static void upload(Activity activity, String seed, String name) throws Exception {
        // Seed files are read relative to the basedir system property, or the working directory
        // when it is unset.
        String json = new String(Files.readAllBytes(new File(System.getProperty("basedir", "."),
                "stubs/server/labels/" + seed + ".json").toPath()), StandardCharsets.UTF_8);
        label lb = Util.convertJson2Label(activity, json, null);
        lb.LabelName = name;
        // The second argument of CreatePrintBitmap is passed as true, and the Base64 of the
        // rendered bitmap is what gets saved as the label's image.
        Bitmap image = Print.CreatePrintBitmap(lb, true);
        Util.saveIZMLabel(activity, BitmapUtils.bitmapToBase64(image), lb, true);
        // The save runs through the network stub, so the test settles before anyone reads the
        // server.
        AppHost.settle();
    }

    /** The screen comes to the front again (the user returns to it). */
    static void resume(Activity activity) {
        // A pause followed by a resume runs the activity's onResume again, which is where the
        // lists are reloaded, without starting a new activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppHost.settle();
    }
}
