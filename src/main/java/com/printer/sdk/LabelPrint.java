package com.printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.utils.PrintUtils;

/**
 * Command text for label printers: CPCL-style commands (names without a suffix) and TSPL
 * commands (suffix TSPL). Each method returns one command line, ending in CR LF.
 */
public class LabelPrint {

    /**
     * CPCL font number and magnification for each LableFontSize.
     */
    public static class FontSize {
        private int font;
        private int size;

        public void getFontAndSize(LableFontSize fontSize) {
            int dots = Integer.parseInt(fontSize.name().substring(5));
            // The 16-dot font 55 for the smallest size; otherwise the 24-dot font 24, enlarged
            // dots / 24 times.
            font = dots == 16 ? 55 : 24;
            size = dots == 16 ? 1 : dots / 24;
        }

        public int getFont() {
            return font;
        }

        public int getSize() {
            return size;
        }
    }

    private static int degrees(PRotate rotate) {
        return rotate == PRotate.Rotate_90 ? 90 : rotate == PRotate.Rotate_180 ? 180
                : rotate == PRotate.Rotate_270 ? 270 : 0;
    }

    public static String label_set_page(int pageWidth, int pageHeight, int offset) {
        return "! " + offset + " 200 200 " + pageHeight + " 1\r\nPAGE-WIDTH " + pageWidth + "\r\n";
    }

    /**
     * isCommond: the full command name LINE, otherwise its short form L.
     */
    public static String label_put_lines(int thickness, int x0, int y0, int x1, int y1, boolean isCommond) {
        return (isCommond ? "LINE " : "L ") + x0 + " " + y0 + " " + x1 + " " + y1 + " " + thickness + "\r\n";
    }

    public static String label_put_box(int thickness, int x0, int y0, int x1, int y1) {
        return "BOX " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + thickness + "\r\n";
    }

    /**
     * Bold and underline wrap the TEXT command; reverse is drawn by the caller (INVERSE-LINE).
     */
    public static String label_put_text(int x, int y, String text, int font, int size, PRotate rotate,
                                        int bold, int underline, int reverse) {
        int deg = degrees(rotate);
        String cmd = "TEXT" + (deg == 0 ? "" : String.valueOf(deg)) + " " + font + " " + size + " " + x + " " + y + " " + text + "\r\n";
        if (underline > 0) {
            cmd = "UNDERLINE ON\r\n" + cmd + "UNDERLINE OFF\r\n";
        }
        if (bold > 0) {
            cmd = "SETBOLD " + bold + "\r\n" + cmd + "SETBOLD 0\r\n";
        }
        return cmd;
    }

    public static String label_put_barcode(int x, int y, String data, String type, int rotate, int narrow, int height) {
        return (rotate == 0 ? "BARCODE " : "VBARCODE ") + type + " " + narrow + " 1 " + height + " " + x + " " + y + " " + data + "\r\n";
    }

    /**
     * Bitmap rows as hex text, 1 = black, leftmost dot in the high bit.
     */
    public static String bmp2str(Bitmap bitmap) {
        int wBytes = (bitmap.getWidth() + 7) / 8;
        byte[] data = bitmap2PrinterBytes(bitmap, wBytes, bitmap.getHeight(), 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length - 2; i++) {
            sb.append(String.format("%02X", ~data[i] & 0xFF));
        }
        return sb.append("\r\n").toString();
    }

    /**
     * CPCL prints the page as laid out, so direction does not change the output; feed is the
     * distance fed after printing.
     */
    public static String label_print(PRotate direction, int feed) {
        return "FORM\r\n" + (feed > 0 ? "POSTFEED " + feed + "\r\n" : "") + "PRINT\r\n";
    }

    public static String label_set_pageTSPL(int pageWidth, int pageHeight) {
        return "SIZE " + pageWidth + " mm," + pageHeight + " mm\r\nCLS\r\n";
    }

    public static String label_put_linesTSPL(int x, int y, int length, int width) {
        return "BAR " + x + "," + y + "," + length + "," + width + "\r\n";
    }

    public static String label_put_boxTSPL(int thickness, int x0, int y0, int x1, int y1) {
        return "BOX " + x0 + "," + y0 + "," + x1 + "," + y1 + "," + thickness + "\r\n";
    }

    public static String label_put_circleTSPL(int x, int y, int diameter, int thickness) {
        return "CIRCLE " + x + "," + y + "," + diameter + "," + thickness + "\r\n";
    }

    /**
     * chinese selects the simplified Chinese font, otherwise built-in font 3.
     */
    public static String label_put_textTSPL(int x, int y, boolean chinese, int multX, int multY, PRotate rotate, String text) {
        return "TEXT " + x + "," + y + ",\"" + (chinese ? "TSS24.BF2" : "3") + "\"," + degrees(rotate) + ","
                + multX + "," + multY + ",\"" + text + "\"\r\n";
    }

    public static String label_put_drawBarcodeTSPL(int x, int y, String type, int height, int readable, int rotate,
                                                   int narrow, int wide, String data) {
        return "BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotate + ","
                + narrow + "," + wide + ",\"" + data + "\"\r\n";
    }

    public static String label_put_drawQrcodeTSPL(int x, int y, String ecc, int cellWidth, int rotate, String data) {
        return "QRCODE " + x + "," + y + "," + ecc + "," + cellWidth + ",A," + rotate + ",\"" + data + "\"\r\n";
    }

    /**
     * Data Matrix (ECC 200) has no error-correction level to choose, so ecc is not sent.
     */
    public static String label_put_drawDataMatrixTSPL(int x, int y, int cellWidth, int ecc, String data) {
        return "DMATRIX " + x + "," + y + ",400,400,x" + cellWidth + ",\"" + data + "\"\r\n";
    }

    public static String label_put_drawPDF417TSPL(int x, int y, int cellWidth, int ecc, PRotate rotate, String data) {
        return "PDF417 " + x + "," + y + ",400,200," + degrees(rotate) + ",E" + ecc + ",W" + cellWidth + ",\"" + data + "\"\r\n";
    }

    /**
     * The header of a BITMAP command; the bytes of bitmap2PrinterBytes follow it.
     */
    public static String label_put_drawGraphicTSPL(int x, int y, int widthBytes, int height, int mode) {
        return "BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",";
    }

    /**
     * widthBytes x height bytes of TSPL bitmap data, row by row, leftmost dot in the high bit, 0 =
     * black (grey value at most 192), 1 = white; then CR LF. The data layout does not depend on the
     * mode of the BITMAP header.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, int widthBytes, int height, int mode) {
        byte[] data = new byte[widthBytes * height + 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < widthBytes * 8; x++) {
                boolean black = x < bitmap.getWidth() && y < bitmap.getHeight()
                        && toGray(bitmap.getPixel(x, y)) <= 192;
                if (!black) {
                    data[y * widthBytes + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        data[data.length - 2] = '\r';
        data[data.length - 1] = '\n';
        return data;
    }

    private static int toGray(int pixel) {
        return PrintUtils.toGray(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    public static String label_printTSPL(int sets, int copies) {
        return "PRINT " + sets + "," + copies + "\r\n";
    }
}
