package com.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.PAlign;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Image and text helpers of PrinterInstance2's ESC/POS and label drawing API.
 */
public class Utils {

    public static String bytesToHexString(byte[] src, int len) {
        return HexUtils.bytesToHexString(src, len);
    }

    /**
     * The bitmap as one GS v 0 raster image (black where the grey value is at most 192), placed
     * by align inside maxWidth dots.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, PAlign align, int maxWidth) {
        return raster(rows(bitmap, align, maxWidth, false), 0, bitmap.getHeight());
    }

    /**
     * Like bitmap2PrinterBytes, but each run of blank rows is sent as a paper feed (ESC J n)
     * instead of raster data.
     */
    public static byte[] compressBitmap2PrinterBytes(Bitmap bitmap, PAlign align, int maxWidth) {
        return compress(rows(bitmap, align, maxWidth, false));
    }

    /**
     * Colour or grey images: error diffusion gives the black and white dots, then the plain or
     * the compressed raster form.
     */
    public static byte[] convertGreyImg(Bitmap bitmap, PAlign align, int maxWidth, boolean seperateTop) {
        byte[][] rows = rows(bitmap, align, maxWidth, true);
        return seperateTop ? compress(rows) : raster(rows, 0, rows.length);
    }

    /**
     * Dot-matrix form: bands of 8 rows as ESC * 0 columns (top dot in the high bit), at most
     * width columns; after each band a line feed (feedMode 0) or ESC J feedMode.
     */
    public static byte[] bitmap2PrinterBytes_stylus(Bitmap bitmap, int width, int feedMode) {
        int w = Math.min(width, bitmap.getWidth());
        int h = bitmap.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int top = 0; top < h; top += 8) {
            out.write(0x1B);
            out.write(0x2A);
            out.write(0);
            out.write(w & 0xFF);
            out.write(w >> 8);
            for (int x = 0; x < w; x++) {
                int b = 0;
                for (int k = 0; k < 8 && top + k < h; k++) {
                    if (grey(bitmap.getPixel(x, top + k)) <= 192) {
                        b |= 0x80 >> k;
                    }
                }
                out.write(b);
            }
            if (feedMode == 0) {
                out.write(0x0A);
            } else {
                out.write(0x1B);
                out.write(0x4A);
                out.write(feedMode);
            }
        }
        return out.toByteArray();
    }

    /**
     * Breaks text into lines that fit areaWidth with a font fontSize dots high (a Chinese
     * character is fontSize wide, other characters half that), as many lines as fit areaHeight.
     * Key: line index; value: {line width in dots, line text}.
     */
    public static Map<Integer, String[]> dealContent(String text, int areaWidth, int areaHeight, LableFontSize fontSize) {
        int size = Integer.parseInt(fontSize.name().substring(5));
        return wrap(text, areaWidth, areaHeight, size, size);
    }

    /**
     * The same for the 24-dot TSPL font widened multX times and heightened multY times.
     */
    public static Map<Integer, String[]> dealContentTL(String text, int areaWidth, int areaHeight, int multX, int multY) {
        return wrap(text, areaWidth, areaHeight, 24 * multX, 24 * multY);
    }

    private static Map<Integer, String[]> wrap(String text, int areaWidth, int areaHeight, int fullWidth, int lineHeight) {
        Map<Integer, String[]> lines = new HashMap<>();
        StringBuilder line = new StringBuilder();
        int lineWidth = 0;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            int cw = c < 0x80 ? fullWidth / 2 : fullWidth;
            if (c == '\n' || (lineWidth + cw > areaWidth && line.length() > 0)) {
                if (lines.size() > 0 && (lines.size() + 1) * lineHeight > areaHeight) {
                    break;
                }
                lines.put(lines.size(), new String[]{String.valueOf(lineWidth), line.toString()});
                line.setLength(0);
                lineWidth = 0;
                if (c == '\n') {
                    continue;
                }
            }
            line.append(c);
            lineWidth += cw;
        }
        return lines;
    }

    static int grey(int pixel) {
        return PrintUtils.toGray(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
    }

    /**
     * One byte array per bitmap row, 1 = black, leftmost dot in the high bit, shifted right by the
     * blank dots that align puts before the image.
     */
    private static byte[][] rows(Bitmap bitmap, PAlign align, int maxWidth, boolean dither) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int pad = 0;
        if (maxWidth > w && align == PAlign.CENTER) {
            pad = (maxWidth - w) / 2;
        } else if (maxWidth > w && align == PAlign.END) {
            pad = maxWidth - w;
        }
        int[] grey = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                grey[y * w + x] = grey(bitmap.getPixel(x, y));
            }
        }
        byte[][] rows = new byte[h][(pad + w + 7) / 8];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int g = grey[y * w + x];
                boolean black = g <= (dither ? 127 : 192);
                if (dither) {
                    // Floyd-Steinberg: the rounding error goes on to the right and lower neighbours.
                    int err = g - (black ? 0 : 255);
                    if (x + 1 < w) grey[y * w + x + 1] += err * 7 / 16;
                    if (y + 1 < h && x > 0) grey[(y + 1) * w + x - 1] += err * 3 / 16;
                    if (y + 1 < h) grey[(y + 1) * w + x] += err * 5 / 16;
                    if (y + 1 < h && x + 1 < w) grey[(y + 1) * w + x + 1] += err / 16;
                }
                if (black) {
                    rows[y][(pad + x) / 8] |= 0x80 >> ((pad + x) % 8);
                }
            }
        }
        return rows;
    }

    private static byte[] raster(byte[][] rows, int from, int to) {
        int wBytes = rows.length > 0 ? rows[0].length : 0;
        int h = to - from;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0);
        out.write(wBytes & 0xFF);
        out.write(wBytes >> 8);
        out.write(h & 0xFF);
        out.write(h >> 8);
        for (int y = from; y < to; y++) {
            out.write(rows[y], 0, wBytes);
        }
        return out.toByteArray();
    }

    private static byte[] compress(byte[][] rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int y = 0;
        while (y < rows.length) {
            int start = y;
            boolean blank = isBlank(rows[y]);
            while (y < rows.length && isBlank(rows[y]) == blank && y - start < 255) {
                y++;
            }
            if (blank) {
                out.write(0x1B);
                out.write(0x4A);
                out.write(y - start);
            } else {
                byte[] part = raster(rows, start, y);
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }

    private static boolean isBlank(byte[] row) {
        for (byte b : row) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }
}
