/*
 * Checks the bytes that the printer SDK writes for a label, and how it parses the printer's
 * replies, with BluetoothPort2's static streams replaced by in-memory ones. connect builds the
 * shared PrinterInstance2 for a fixed address and points its output at sent; close clears the
 * instance and both streams so that static state does not carry into the next test. A test that
 * reads sets inputStream to a scripted reply before the call.
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.bluetooth.BluetoothPort2;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.utils.PrintIZMUtils;
import com.printer.sdk.utils.PrintUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * What the print job puts on the Bluetooth socket for a label bitmap (PrintActivity → PrinterInstance2
 * → PrintUtils.printLabel), and how it reads the printer's maximum height.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelBytesTest {
    /**
     * Collects every byte written to the socket; tests reset it to look at one command alone.
     */
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @Before
    public void connect() {
        PrinterInstance2.getPrinterInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), null, null);
        BluetoothPort2.outputStream = sent;
        // lstSendData is static, so data from an earlier test would otherwise still be there.
        PrintUtils.lstSendData.clear();
    }

    @After
    public void close() {
        PrinterInstance2.mPrinter2 = null;
        BluetoothPort2.outputStream = null;
        BluetoothPort2.inputStream = null;
    }

    @Test
    public void maxHeightIsTheBigEndianTailOfTheSixByteFrame() {
        // The last two bytes, read big-endian, give 0x01F4 = 500.
        final byte[] frame = {0, 0, 0, 0, 0x01, (byte) 0xF4};
        // The first read flushes old input, so the frame shows up only after it.
        BluetoothPort2.inputStream = new InputStream() {
            int calls, pos;

            @Override
            public int available() {
                // The first call reports nothing waiting, so the flush reads nothing; later calls
                // report the bytes left.
                return calls++ == 0 ? 0 : frame.length - pos;
            }

            @Override
            public int read() {
                // The mask turns 0xF4 into 244 instead of -12, and -1 marks the end.
                return pos < frame.length ? frame[pos++] & 0xFF : -1;
            }
        };
        assertEquals(500, PrintUtils.getPrinterMaxHeight());
    }

    @Test
    public void labelIsOldHeaderThenTrimmedRowsInPaddedChunksThenEnd() {
        // 16 dots wide gives 2 bytes per row; row 0 stays white and becomes the leading blank row.
        Bitmap bmp = Bitmap.createBitmap(16, 5, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        // Eight black dots fill the first byte of row 1 with 0xFF.
        for (int x = 0; x < 8; x++) {
            bmp.setPixel(x, 1, Color.BLACK);
        }
        // Dark grey prints black; x = 9 is the second bit of the row's second byte, so that byte
        // is 0x40.
        bmp.setPixel(9, 3, Color.DKGRAY);
        bmp.setPixel(3, 4, Color.rgb(208, 208, 208)); // grey above 192 prints white
        PrintUtils.MAX_HEIGHT = 1; // not above the bitmap height: the 0x17 header

        PrinterInstance2.mPrinter2.printLabel(bmp, 2, 0, 2, 1, 2);

        byte[] out = sent.toByteArray();
        // A 13-byte header, one 512-byte data chunk, and one end byte.
        assertEquals(13 + 512 + 1, out.length);
        // 3 printed rows after 1 leading blank row, 2 bytes wide, label 1 of 2, 9 data bytes.
        assertArrayEquals(new byte[]{0x17, 3, 0, 1, 0, 2, 0, 2, 1, 9, 0, 0, 0}, Arrays.copyOf(out, 13));
        // Row 1 is 0xFF 0x00 and goes out as 0x16 with length 1, because trailing zero bytes are
        // dropped; blank row 2 becomes 0x15 1; row 3 needs both bytes, 0 and 0x40; row 4 prints
        // white and is not sent.
        byte[] rows = {0x16, 1, (byte) 0xFF, 0x15, 1, 0x16, 2, 0, 0x40};
        assertArrayEquals(rows, Arrays.copyOfRange(out, 13, 22));
        // Zeros pad the 9 data bytes to the chunk size.
        assertArrayEquals(new byte[512 - 9], Arrays.copyOfRange(out, 22, 525));
        assertEquals(0x0C, out[525]);
    }

    @Test
    public void repliesAreUnsignedAndNoReplyIsAFailure() throws Exception {
        // Each reply pair is little-endian and unsigned: 0x90 0x01 gives 400 and 0x80 0x00 gives
        // 128, not a negative value.
        BluetoothPort2.inputStream = new ByteArrayInputStream(new byte[]{(byte) 0x90, 1, (byte) 0x80, 0});
        assertArrayEquals(new int[]{400, 128}, PrinterInstance2.mPrinter2.queryLen());
        BluetoothPort2.inputStream = new ByteArrayInputStream(new byte[]{(byte) 0x90, 1, (byte) 0x80, 0});
        assertArrayEquals(new int[]{400, 128}, PrintIZMUtils.queryLen());

        BluetoothPort2.inputStream = null; // the printer does not answer
        assertEquals("", PrinterInstance2.mPrinter2.findPrinterInfo(0x41));
        assertEquals("", PrintIZMUtils.sendFindPrint(0x41));
        // Runs on another thread with a 10 s limit, so a call that never returns fails the test
        // instead of blocking it; no reply gives null.
        assertNull(Executors.newSingleThreadExecutor().submit(PrinterInstance2.mPrinter2::queryPrintSate)
                .get(10, TimeUnit.SECONDS));
        // An empty stream must raise ReadException instead of being read as a status.
        BluetoothPort2.inputStream = new ByteArrayInputStream(new byte[0]);
        try {
            PrinterInstance2.mPrinter2.getPrinterStatusTSPL();
            throw new AssertionError("no answer read as a status");
        } catch (ReadException expected) {
        }
    }

    @Test
    public void paperBarcodeAndStoredImageCommands() {
        PrinterInstance2.mPrinter2.pageSetup(LablePaperType.Size_58mm, 384, 240);
        assertEquals(384, PrinterInstance2.mPrinter2.getPaperWidth());
        PrinterInstance2.mPrinter2.drawBarCode(0, 0, "12345670", PBarcodeType.ITF, 2, 50, PRotate.Rotate_0);
        // An ITF barcode must not go out with the UPCA type.
        assertFalse(sent.toString().contains("UPCA"));

        // 12 dots wide stores one byte a row; the 4 dots past it stay out of the next row
        Bitmap bmp = Bitmap.createBitmap(12, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        for (int x = 0; x < 12; x++) {
            bmp.setPixel(x, 0, Color.BLACK);
        }
        sent.reset();
        PrinterInstance2.mPrinter2.onDownImgIntoPrinter(bmp, 0);
        // Offsets 7 and 8 are the stored image's first two data bytes; the second is 0 although
        // dots 8 to 11 of row 0 are black.
        assertArrayEquals(new byte[]{(byte) 0xFF, 0}, Arrays.copyOfRange(sent.toByteArray(), 7, 9));
        sent.reset();
        // PrintIZMUtils must write the same image bytes as the printer instance.
        PrintIZMUtils.onDownImgIntoPrinter(bmp, 0);
        assertArrayEquals(new byte[]{(byte) 0xFF, 0}, Arrays.copyOfRange(sent.toByteArray(), 7, 9));
    }
}
