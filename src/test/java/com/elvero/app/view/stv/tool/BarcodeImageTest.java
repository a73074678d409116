/*
 * Generates codes with b1d and b2d and proves that each image scans: read draws it on a white
 * page, decodes it with zxing and returns the text. Every format is checked against its input
 * text, and the EAN-13 case also checks that content which is not digits gives null.
 */
package com.elvero.app.view.stv.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The label's barcode and 2D code images read back with zxing.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeImageTest {

    /** Drawn stretched to w x h on a white page with a wide margin, as the label draws it, then read. */
    private static String read(Bitmap code, int w, int h) throws Exception {
        // 40 px of white on each side, 80 in all, gives the decoder the quiet zone it needs around
        // the code.
        Bitmap page = Bitmap.createBitmap(w + 80, h + 80, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        // A null source rectangle takes the whole code, which is scaled into the w x h target.
        new Canvas(page).drawBitmap(code, null, new Rect(40, 40, 40 + w, 40 + h), null);
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(page.getWidth(), page.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void oneDimensionalCodesReadBack() throws Exception {
        // Asked for width 1 and height 1, the 1D image is one pixel tall, so it is read stretched
        // to 60 px high and three times its width.
        Bitmap code128 = b1d.create1DImage("LB-2024-0042", 1, 1, BarcodeFormat.CODE_128);
        assertEquals(1, code128.getHeight());
        assertEquals("LB-2024-0042", read(code128, code128.getWidth() * 3, 60));
        Bitmap ean13 = b1d.create1DImage("6901234567892", 1, 1, BarcodeFormat.EAN_13);
        assertEquals("6901234567892", read(ean13, ean13.getWidth() * 3, 60));
        // EAN-13 takes digits only, and other text gives null rather than an exception.
        assertNull(b1d.create1DImage("not digits", 1, 1, BarcodeFormat.EAN_13));
    }

    @Test
    public void twoDimensionalCodesReadBack() throws Exception {
        // Chinese and ASCII mixed in one text only read back whole if the utf-8 charset reaches
        // the encoder.
        Bitmap qr = b2d.create2DImage("标签 label 42", 200, 200, BarcodeFormat.QR_CODE, "utf-8", 1, ErrorCorrectionLevel.H);
        assertEquals(200, qr.getWidth());
        assertEquals("标签 label 42", read(qr, 200, 200));
        Bitmap dm = b2d.create2DImage("DM-0042", 120, 120, BarcodeFormat.DATA_MATRIX, "utf-8", 0, ErrorCorrectionLevel.H);
        assertEquals("DM-0042", read(dm, 120, 120));
        Bitmap pdf = b2d.create2DImage("PDF-0042", 300, 100, BarcodeFormat.PDF_417, "utf-8", 0, ErrorCorrectionLevel.H);
        // The PDF417 image is read at twice its size in both directions.
        assertEquals("PDF-0042", read(pdf, pdf.getWidth() * 2, pdf.getHeight() * 2));
    }
}
