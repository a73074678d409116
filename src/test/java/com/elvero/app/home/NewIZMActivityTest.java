package com.elvero.app.home;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.label;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.AppHost;
import stubs.server.LabelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewIZMActivityTest {

    @Before
    public void setUp() {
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
        assertEquals("70.0", text(form, R.id.et_label_width));
        assertEquals("50.0", text(form, R.id.et_label_height));

        form.findViewById(R.id.sure).performClick();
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
        assertEquals(1000f / 40f, (float) canvas.getWidth() / canvas.getHeight(), 1f);
        assertTrue(AppHost.visibleTexts(editor).contains("文本"));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
