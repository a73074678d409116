package com.elvero.app.home;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elvero.app.R;
import com.elvero.app.uitls.SharedPre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.AppHost;
import stubs.printer.LabelPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting the Bluetooth printer, disconnecting it, and the reconnect at start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LabelPrinter.Adapter.class, LabelPrinter.Device.class, LabelPrinter.Socket.class})
public class PrinterConnectionTest {

    private static final String NAME = "LP-326";
    private static final String MAC = "00:11:22:33:44:55";

    private MainActivity main;

    @After
    public void end() {
        PrintJobTest.printerOff(main);
    }

    @Test
    public void homeCardConnectsToTheFoundPrinterAndDisconnects() {
        LabelPrinter printer = LabelPrinter.turnOn(NAME, MAC);
        main = start();
        assertEquals("未连接打印机", text(main, R.id.home_printer_name));

        main.findViewById(R.id.home_printer_name).performClick();
        ConnectionActivity connection = AppHost.follow();
        allow(connection);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the scan's end
        ListView found = connection.findViewById(R.id.lv_blueTooch);
        assertEquals(1, found.getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals(NAME + "\n" + MAC, text(row, R.id.blueName));
        found.performItemClick(row, 0, 0);

        assertTrue(AppHost.settleUntil(connection::isFinishing, 5000));
        assertEquals("连接打印机:" + NAME + "（" + MAC + "成功）", ShadowToast.getTextOfLatestToast());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertTrue(printer.connected());
        SharedPreferences saved = main.getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE);
        assertEquals(NAME, saved.getString("name", ""));
        assertEquals(MAC, saved.getString("address", ""));
        AppHost.returnResult(connection, main);
        assertTrue(AppHost.settleUntil(() -> NAME.equals(text(main, R.id.home_printer_name)), 3000));
        assertEquals(MAC, text(main, R.id.home_printer_mac));

        main.findViewById(R.id.home_printer_mac).performClick();
        assertEquals("确认断开当前设备？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertFalse(printer.connected());
        AppHost.settle(600);
        assertEquals("未连接打印机", text(main, R.id.home_printer_name));
        assertEquals("00:00:00:00:00:00", text(main, R.id.home_printer_mac));
    }

    @Test
    public void reconnectsAtStartFollowsTheLinkAndSettingsDisconnectHolds() {
        LabelPrinter printer = LabelPrinter.turnOn(NAME, MAC);
        AppHost.application().getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).edit()
                .putString("name", NAME).putString("address", MAC).commit();
        main = start();
        assertTrue(AppHost.settleUntil(() -> printer.connected() && MainActivity.hasRegDisconnectReceiver
                && NAME.equals(text(main, R.id.home_printer_name)), 5000));

        // The disconnect watch, then the reconnect loop when the printer is back.
        printer.turnOff();
        assertTrue(AppHost.settleUntil(() -> "未连接打印机".equals(text(main, R.id.home_printer_name)), 3000));
        LabelPrinter back = LabelPrinter.turnOn(NAME, MAC);
        assertTrue(AppHost.settleUntil(() -> back.connected() && NAME.equals(text(main, R.id.home_printer_name)), 8000));

        main.findViewById(R.id.home_setting).performClick();
        SettingActivity settings = AppHost.follow();
        assertEquals(NAME + "（" + MAC + "）", text(settings, R.id.printMachine));
        settings.findViewById(R.id.RePrint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("未连接打印机", text(settings, R.id.printMachine));
        AppHost.settle(3000); // a round of the reconnect loop
        assertFalse(back.connected());

        // Settings' printer row connects again through the connection screen.
        settings.findViewById(R.id.RePrint).performClick();
        ConnectionActivity connection = AppHost.follow();
        allow(connection);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ListView found = connection.findViewById(R.id.lv_blueTooch);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(AppHost.settleUntil(connection::isFinishing, 5000));
        assertTrue(back.connected());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals(NAME + "（" + MAC + "）", text(settings, R.id.printMachine));
    }

    /** Grants what the connection screen asks for before it scans, as the user does. */
    private static void allow(ConnectionActivity connection) {
        ShadowActivity.PermissionsRequest asked = shadowOf(connection).getLastRequestedPermission();
        shadowOf(AppHost.application()).grantPermissions(asked.requestedPermissions);
        connection.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    private static MainActivity start() {
        new SharedPre(AppHost.application()).save("UserIsReaded", true);
        return (MainActivity) AppHost.launch();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
