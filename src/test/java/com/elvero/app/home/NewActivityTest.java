/*
 * One Robolectric test of NewActivity opened from the local template list. It builds a template
 * the way one is stored: numbers as strings and the image as Base64 of a seed PNG. It passes the
 * template through LocalTempleteAdapter's open button, then checks the editor's canvas and
 * background. It adds one text element with the bottom tool grid and saves, then reads the single
 * LabelInfo row back from SqliteHelper.DB to check the stored size, header, print settings,
 * element and thumbnail. The canvas is reached through the static drawArea.dragView, which the
 * editor sets.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.adapter.LocalTempleteAdapter;
import com.elvero.app.bean.DedicatedBean;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.newlabel.drawArea;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SharedPre;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 360×640 dp screen keeps the canvas size, and with it the ratio and thumbnail checks,
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp")
public class NewActivityTest {

    @Test
    public void localTemplateOpensOnItsCanvasAndTheLabelWithATextIsSavedLocally() throws Exception {
        // Saved before launch so the home screen reads it on its first start.
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
        AppHost.launch().findViewById(R.id.cloudtemplete).performClick();
        Activity templates = AppHost.follow();

        // Nothing shows the local template list, so its row is opened here as the list would
        // open it: a stored template keeps its numbers as text and its image as Base64.
        String image = Base64.encodeToString(Files.readAllBytes(new File(System.getProperty("basedir", "."),
                "stubs/server/app2/templates/101.png").toPath()), Base64.DEFAULT);
        DedicatedBean.RowsBean.ListBean template = new DedicatedBean.RowsBean.ListBean();
        template.setId("101");
        template.setName("价签");
        template.setImage(image);
        template.setDensity("8");
        template.setDirect("90");
        template.setGaptype("2");
        template.setWidth("40");
        template.setHeight("30");
        template.setQuantity("1");
        template.setSpeed("3");
        List<DedicatedBean.RowsBean.ListBean> rows = new ArrayList<>();
        rows.add(template);
        // getView is given no convertView and no parent; the click on the inflated row's openlabel
        // view starts the editor just as a shown row would.
        new LocalTempleteAdapter(templates, rows).getView(0, null, null).findViewById(R.id.openlabel).performClick();
        NewActivity editor = AppHost.follow();
        // A second of main-looper time lets the editor finish laying out and loading the template
        // before the canvas is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The canvas has the template's proportions (the editor draws 2 mm less of the width)
        // and the template's image as its background.
        View canvas = drawArea.dragView;
        assertTrue(canvas.isShown());
        // The canvas is 38 mm wide over 30 mm high, 2 mm less than the template's 40, so its ratio
        // is about 1.267 within 0.01.
        assertEquals(38f / 30f, (float) canvas.getWidth() / canvas.getHeight(), 0.01f);
        assertTrue(drawArea.dragView.currentLabelImage.sameAs(BitmapUtils.base64ToBitmap(image)));

        GridView tools = (GridView) editor.findViewById(R.id.gv_tab);
        assertEquals("文本", ((TextView) tools.getChildAt(0).findViewById(R.id.tv_bottom)).getText().toString());
        // The text tool is tapped first. tab_1 then switches the grid to the page where item 2 is
        // the save command.
        tools.performItemClick(tools.getChildAt(0), 0, 0);
        editor.findViewById(R.id.tab_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存", ((TextView) tools.getChildAt(2).findViewById(R.id.tv_bottom)).getText().toString());
        tools.performItemClick(tools.getChildAt(2), 2, 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Cursor row = SqliteHelper.DB.rawQuery("select LabelID, LabelName, width, height, content, base64 from LabelInfo", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(drawArea.dragView.lb.LabelId, row.getString(0));
        assertEquals("价签", row.getString(1));
        // The template's "40" and "30" are stored as the float strings 40.0 and 30.0.
        assertEquals("40.0", row.getString(2));
        assertEquals("30.0", row.getString(3));
        JSONObject content = new JSONObject(row.getString(4));
        // The background image is kept as the same Base64 string inside the content JSON's header.
        assertEquals(image, content.getJSONObject("header").getString("backGroundImageUrl"));
        assertEquals("40.0", content.getJSONObject("header").getString("Width"));
        JSONObject print = content.getJSONObject("printinfo");
        // Density 8, speed 3 and gap type 2 are kept as given, while direction "90" is stored as
        // PrintDirect 1, giving 8/3/1/2.
        assertEquals("8/3/1/2", print.getString("PrintDestiny") + "/" + print.getString("PrintSpeed") + "/"
                + print.getString("PrintDirect") + "/" + print.getString("PageType"));
        assertEquals(1, content.getJSONArray("elements").length());
        JSONObject text = content.getJSONArray("elements").getJSONObject(0);
        assertEquals("1/文本", text.getString("type") + "/" + text.getString("_content"));
        Bitmap thumbnail = BitmapUtils.base64ToBitmap(row.getString(5));
        // The thumbnail is saved at the canvas's own pixel size, not at the label's millimetre
        // size.
        assertEquals(canvas.getWidth() + "x" + canvas.getHeight(), thumbnail.getWidth() + "x" + thumbnail.getHeight());
        row.close();
    }
}
