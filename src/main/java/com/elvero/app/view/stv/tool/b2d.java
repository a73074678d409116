package com.elvero.app.view.stv.tool;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 2D code images (QR code, Data Matrix, PDF417; zxing).
 */
public class b2d {

    /**
     * The code at width x height pixels with a quiet zone of blankSpace modules, its text in the
     * given character set; the error correction level applies to QR codes. null on failure.
     */
    public static Bitmap create2DImage(String content, int width, int height, BarcodeFormat format,
                                       String charset, int blankSpace, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.MARGIN, blankSpace);
        if (format == BarcodeFormat.QR_CODE) {
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        try {
            return b1d.toBitmap(new MultiFormatWriter().encode(content, format, width, height, hints));
        } catch (Exception e) {
            return null;
        }
    }
}
