package com.elvero.app.second;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.attributes.Barcode1dAttributes;
import com.elvero.app.attributes.Barcode2dAttriutes;
import com.elvero.app.attributes.ImageAttributes;
import com.elvero.app.bean.LogoIamgbean;
import com.elvero.app.home.MainActivity;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.home.SettingActivity;
import com.elvero.app.third.ErActivity;
import com.elvero.app.third.ImageActivity;
import com.elvero.app.third.YiActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.uitls.SettingSharePreferen;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.logoelement;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    static final File SERVER = new File(System.getProperty("basedir", "."), "stubs/server/app2");

    @Test
    public void fontsAreListedDownloadedAndOnePickedAsTheAppsFontFromSettings() throws Exception {
        MainActivity home = AccountTest.home();
        assertEquals("默认字体", AppUtil.fontName);
        home.findViewById(R.id.home_setting).performClick();
        SettingActivity settings = AppHost.follow();
        settings.findViewById(R.id.Re_font).performClick();
        FontActivity fonts = AppHost.follow();
        ListView list = fonts.findViewById(R.id.fontlist);
        assertEquals(Arrays.asList("默认字体 已下载", "等宽体 下载"), rows(list));
        fonts.findViewById(R.id.textView_option_2).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("默认字体 已下载", "DejaVuSerif 下载"), rows(list));
        fonts.findViewById(R.id.textView_option_1).performClick();
        AppHost.settle();

        row(list, "等宽体").findViewById(R.id.download1).performClick();
        AppHost.settle();
        File font = new File(fonts.getFilesDir(), "dfonts/等宽体.ttf");
        assertArrayEquals(Files.readAllBytes(new File(SERVER, "fonts/DejaVuSansMono.ttf").toPath()),
                Files.readAllBytes(font.toPath()));
        assertEquals("fonts/DejaVuSansMono.png", new JSONObject(SharePreUtil.getInstance(fonts)
                .getString("dwonfonts_等宽体", "")).getString("imgpath"));
        // a font not downloaded picks nothing, also in the row the downloaded one had
        fonts.findViewById(R.id.textView_option_2).performClick();
        AppHost.settle();
        row(list, "DejaVuSerif").findViewById(R.id.rl_font_select).performClick();
        assertFalse(fonts.isFinishing());
        fonts.onBackPressed();

        settings.findViewById(R.id.Re_font).performClick();
        fonts = AppHost.follow();
        list = fonts.findViewById(R.id.fontlist);
        assertEquals(Arrays.asList("默认字体 已下载", "等宽体 已下载"), rows(list));
        row(list, "等宽体").findViewById(R.id.rl_font_select).performClick();
        assertTrue(fonts.isFinishing());
        assertEquals("等宽体.ttf", new SettingSharePreferen(fonts).sharedPreferences.getString("fontName", ""));

        AppHost.launch();
        assertEquals("等宽体", AppUtil.fontName);
    }

    @Test
    public void theEditorsTextGetsThePickedFontAndBackPicksNone() throws Exception {
        NewIZMActivity editor = editorWith(R.id.btnTxT);
        element text = editor._drawArea.dragView.lb.Elements.get(0);
        String defaultFont = text.familyName;
        TextView fontRow = editor.findViewById(R.id.tv_font);
        fontRow.performClick();
        FontActivity fonts = AppHost.follow();
        assertEquals(NewIZMActivity.ATTR_TEXT_FONT_SELECT, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        fonts.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fonts).getResultCode());
        AppHost.returnResult(fonts, editor);
        assertEquals(defaultFont, text.familyName);

        fontRow.performClick();
        fonts = AppHost.follow();
        ListView list = fonts.findViewById(R.id.fontlist);
        fonts.findViewById(R.id.textView_option_2).performClick();
        AppHost.settle();
        View downloading = row(list, "DejaVuSerif");
        downloading.findViewById(R.id.download1).performClick();
        // scrolled while it downloads: the row's view now shows the default font
        list.getAdapter().getView(0, downloading, list);
        AppHost.settle();
        row(list, "DejaVuSerif").findViewById(R.id.rl_font_select).performClick();
        assertTrue(fonts.isFinishing());
        AppHost.returnResult(fonts, editor);
        assertEquals("DejaVuSerif", text.familyName);
        assertEquals(new File(fonts.getFilesDir(), "dfonts/DejaVuSerif.ttf").getPath(), text.fontPth);
        assertEquals("DejaVuSerif", fontRow.getText().toString());

        fontRow.performClick();
        fonts = AppHost.follow();
        row((ListView) fonts.findViewById(R.id.fontlist), "默认字体").findViewById(R.id.rl_font_select).performClick();
        AppHost.returnResult(fonts, editor);
        assertEquals("默认字体 font/默认字体.ttf", text.familyName + " " + text.fontPth);
    }

    @Test
    public void logosBrowseFromSettingsAndTheEditorGetsTheTappedLogo() throws Exception {
        MainActivity home = AccountTest.home();
        home.findViewById(R.id.home_setting).performClick();
        SettingActivity settings = AppHost.follow();
        settings.findViewById(R.id.Re_logo).performClick();
        LogoActivity logos = AppHost.follow();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("返回", "Logo管理", "交通", "食品", "指示", "警告"), AppHost.visibleTexts(logos));
        GridView grid = logos.findViewById(R.id.gv_1);
        assertEquals("logos/1101.png logos/1102.png", images(grid));
        ListView children = logos.findViewById(R.id.mchildlist);
        children.performItemClick(children.getChildAt(1), 1, 1);
        AppHost.settle();
        assertEquals("logos/1201.png logos/1202.png", images(grid));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.logo_iv)).getDrawable());
        ((LinearLayout) logos.findViewById(R.id.li_iconcategory)).getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("返回", "Logo管理", "交通", "食品", "水果"), AppHost.visibleTexts(logos));
        assertEquals("logos/2101.png logos/2102.png", images(grid));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(logos.isFinishing());

        NewIZMActivity editor = editorWith(R.id.btnTxT);
        editor.findViewById(R.id.btnLogo).performClick();
        logos = AppHost.follow();
        grid = logos.findViewById(R.id.gv_1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("http://www.label-printer.example/app2/logos/1102.png",
                shadowOf(logos).getResultIntent().getStringExtra(LogoActivity.LOGO_IMAG));
        AppHost.returnResult(logos, editor);
        List<element> elements = editor._drawArea.dragView.lb.Elements;
        assertEquals(2, elements.size());
        logoelement logo = (logoelement) elements.get(1);
        assertEquals(64 + "x" + 64, logo.tempBitmap.getWidth() + "x" + logo.tempBitmap.getHeight());
    }

    /** The logos the grid shows, by their paths on the server. */
    static String images(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((LogoIamgbean.RowsBean) grid.getAdapter().getItem(i)).getImage());
        }
        return sb.toString();
    }

    @Test
    public void defaultsAreSavedOnClosingAndTheEditorsNewCodesUseThem() throws Exception {
        MainActivity home = AccountTest.home();
        home.findViewById(R.id.home_setting).performClick();
        SettingActivity settings = AppHost.follow();
        settings.findViewById(R.id.Re_default).performClick();
        DefaultActivity defaults = AppHost.follow();

        // Opening and closing a defaults screen changes nothing.
        defaults.findViewById(R.id.rl_default_yi).performClick();
        YiActivity yi = AppHost.follow();
        assertEquals("小四号", AccountTest.text(yi, R.id.text_size));
        String before = new Gson().toJson(new Barcode1dAttributes());
        yi.findViewById(R.id.iv_back).performClick();
        AppHost.destroy(yi);
        assertEquals(before, saved("attrs_barcode1d"));

        defaults.findViewById(R.id.rl_default_yi).performClick();
        yi = AppHost.follow();
        yi.findViewById(R.id.jia_s).performClick();
        assertEquals("四号", AccountTest.text(yi, R.id.text_size));
        GridView encodings = yi.findViewById(R.id.gv_code);
        encodings.performItemClick(encodings.getChildAt(5), 5, 5);
        ((RadioButton) ((RadioGroup) yi.findViewById(R.id.radio1)).getChildAt(2)).setChecked(true);
        ((RadioButton) ((RadioGroup) yi.findViewById(R.id.radio3)).getChildAt(1)).setChecked(true);
        yi.findViewById(R.id.rl_name).performClick();
        FontActivity fonts = AppHost.follow();
        fonts.onBackPressed();
        AppHost.returnResult(fonts, yi);
        assertEquals("黑体", AccountTest.text(yi, R.id.tv_print));
        yi.findViewById(R.id.iv_back).performClick();
        AppHost.destroy(yi);
        JSONObject oneD = new JSONObject(saved("attrs_barcode1d"));
        assertEquals("11/四号/5/2/1", oneD.getInt("currentSizeIndex") + "/" + oneD.getString("currentSizeName") + "/"
                + oneD.getInt("Encode") + "/" + oneD.getInt("textAlign") + "/" + oneD.getInt("fontPlace"));

        defaults.findViewById(R.id.rl_default_er).performClick();
        ErActivity er = AppHost.follow();
        ((RadioButton) ((RadioGroup) er.findViewById(R.id.rg_attrs)).getChildAt(2)).setChecked(true);
        ((RadioButton) ((RadioGroup) er.findViewById(R.id.radio3)).getChildAt(3)).setChecked(true);
        ((RadioButton) ((RadioGroup) er.findViewById(R.id.radio1)).getChildAt(2)).setChecked(true);
        er.findViewById(R.id.iv_back).performClick();
        AppHost.destroy(er);
        JSONObject twoD = new JSONObject(saved("attrs_barcode2d"));
        assertEquals("2/3/2", twoD.getInt("encode") + "/" + twoD.getInt("blankSpace") + "/"
                + twoD.getInt("errorCorrectionLevel"));

        defaults.findViewById(R.id.rl_default_image).performClick();
        ImageActivity image = AppHost.follow();
        ((RadioButton) ((RadioGroup) image.findViewById(R.id.radio3)).getChildAt(1)).setChecked(true);
        ((CheckBox) image.findViewById(R.id.checkB_blue)).setChecked(true);
        image.findViewById(R.id.iv_back).performClick();
        AppHost.destroy(image);
        assertEquals("1/1", imageDefaults());
        // After a restart the shared defaults are the built-in ones again; the screen shows (and
        // keeps) what was saved.
        DetaultLabelInfo.imageAttributes = new ImageAttributes();
        defaults.findViewById(R.id.rl_default_image).performClick();
        image = AppHost.follow();
        assertTrue(((RadioButton) ((RadioGroup) image.findViewById(R.id.radio3)).getChildAt(1)).isChecked());
        assertTrue(((CheckBox) image.findViewById(R.id.checkB_blue)).isChecked());
        image.findViewById(R.id.iv_back).performClick();
        AppHost.destroy(image);
        assertEquals("1/1", imageDefaults());

        NewIZMActivity editor = editorWith(R.id.btnB1D);
        editor.findViewById(R.id.btnB2D).performClick();
        List<element> elements = editor._drawArea.dragView.lb.Elements;
        barcode1delement code1 = (barcode1delement) elements.get(0);
        assertEquals("11/5/2/1", code1.fontIndex + "/" + code1.bformat + "/" + code1.textMode + "/" + code1.textPlace);
        barcode2delement code2 = (barcode2delement) elements.get(1);
        assertEquals("2/3/2", code2.encoding + "/" + code2.blankSpace + "/" + code2.errorCorrectionLevel);
    }

    static String imageDefaults() throws Exception {
        JSONObject image = new JSONObject(saved("attrs_image"));
        return image.getInt("colorMode") + "/" + image.getInt("tile");
    }

    static String saved(String key) {
        return SharePreUtil.getInstance(AppHost.application()).getString(key, "");
    }

    /**
     * The shared defaults are static, and the JVM runs other tests after these: what these tests
     * saved there is taken back.
     */
    @After
    public void forgetDefaults() {
        DetaultLabelInfo.barcode1dAttributes = new Barcode1dAttributes();
        DetaultLabelInfo.barcode2dAttriutes = new Barcode2dAttriutes();
        DetaultLabelInfo.imageAttributes = new ImageAttributes();
    }

    /** A new label in the editor with one element from the tool button, selected by a tap. */
    static NewIZMActivity editorWith(int tool) {
        AccountTest.home().findViewById(R.id.home_newlabel).performClick();
        NewIZMActivity editor = AppHost.follow();
        View form = editor.viewNewLabel;
        form.findViewById(R.id.ll_devices).performClick();
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.device_list);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        form.findViewById(R.id.sure).performClick();
        AppHost.settle();
        editor.findViewById(tool).performClick();
        AppHost.settle();
        DragIZMView canvas = editor._drawArea.dragView;
        element el = canvas.lb.Elements.get(0);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, el.left + 10, el.top + 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, el.left + 10, el.top + 10, 0));
        AppHost.settle();
        return editor;
    }

    /** Each font row as its name and the state it shows ("下载" button or "已下载"). */
    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.tv_font2)).getText()
                    + (row.findViewById(R.id.download1).isShown() ? " 下载" : "")
                    + (row.findViewById(R.id.fontdownloaded).isShown() ? " 已下载" : ""));
        }
        return names;
    }

    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_font2)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }
}
