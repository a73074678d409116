/*
 * Turns bitmaps into dot data for a printer and sends commands and queries over the shared
 * PrinterInstance2.mPrinter2 connection. Each query method sends its request and then reads the
 * reply on that same connection, so a send always comes before its read. For label printing,
 * printLabel runs each bitmap row through bitmapRowToBytesArrayNoPressed, which uses
 * pixelToByteArray and toGray. It then drops the leading and trailing blank rows, sends a header
 * from initPrintOrder, sends the row data in 512-byte chunks, and ends with ORDER_END_CMD.
 * getPrinterStatus also writes its raw replies into the static fields of PrinterInstance2.
 */
package com.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.printer.sdk.PrinterInstance2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Description:
 * Prints labels in Bitmap format; a label is a Bitmap.
 **/
public class PrintIZMUtils {

    public static final int MAX_WIDTH = 48;
    /**
     * These three query commands are sent as they stand by queryLen, queryBattery and
     * queryConnectStatus, each of which then reads a reply.
     */
    public static final byte[] ORDER_QUERY_LEN = new byte[]{}; // 查询耗材长度
    public static final byte[] ORDER_QUERY_BATTERY = new byte[]{}; // 查询打印机电量
    public static final byte[] ORDER_QUERY_CONNECT_TYPE = new byte[]{}; //查询连接状态
    /**
     * bitmapRowToBytesArrayNoPressed returns this record for a row with no dark dots. printLabel
     * spots it by its length of 2 and its first byte, and writes it for each blank row that lies
     * between inked rows.
     */
    public static final byte[] ORDER_ONE_LINE = new byte[]{0x15, 0x01};
    public static final byte[] ORDER_END_CMD = new byte[]{0x0C};

    /**
     * 设置浓度
     *
     * @param value 浓度
     */
    public static void setPrintDesity(int value) {
        byte[] data = new byte[]{};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 设置打印速度
     *
     * @param value 速度
     */
    public static void setPrintSpeed(int value) {
        byte[] data = new byte[]{};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 设置打印质量
     *
     * @param value 质量
     */
    public static void setPrintQulity(int value) {
        byte[] data = new byte[]{};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 设置页纸类型
     *
     * @param pageType 页纸类型
     */
    public static void setPageType(int pageType) {
        byte[] data = new byte[]{};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 设置接受状态
     *
     * @param state 接受状态
     */
    public static void setReceiveState(int state) {
        // The byte cast keeps only the low eight bits of state, so 256 sends 0x00 and 300 sends
        // 0x2C.
        byte[] data = new byte[]{0x1D, 0x62, (byte) state};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 获取打印机状态
     *
     * @param printerIndex 打印机索引
     * @return 打印机回传的状态字节，未取得时返回-1
     */
    public static int getPrinterStatus(int printerIndex) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x10, 0x04, (byte) printerIndex});
        byte[] buffer = new byte[10];

        try {
            // Polls up to 15 times at 200 ms intervals, about three seconds in all, before giving
            // up with -1. times2 is reset first so that it counts only the reads made by this
            // call.
            int tryTimes = 15;
            PrinterInstance2.times2 = 0;
            while (tryTimes-- > 0) {
                Thread.sleep(200);
                int returnLength = PrinterInstance2.mPrinter2.read(buffer);
                PrinterInstance2.times2++;
                // Each read's buffer and length are copied into the shared fields data2 and len2,
                // which keeps the last raw reply visible outside this method. data2 must hold at
                // least 10 bytes or the copy throws.
                System.arraycopy(buffer, 0, PrinterInstance2.data2, 0, 10);
                PrinterInstance2.len2 = returnLength;


                // Only a one-byte reply that is neither 0xFF nor 0x00 is accepted. The byte is
                // sign-extended, so 0x80 returns -128; since 0xFF is excluded, a result of -1 can
                // only mean that no reply was accepted.
                if (returnLength == 1) {
                    if(buffer[0] != (byte)0xff && buffer[0] != (byte)0x00) {
                        return buffer[0];
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Writes out the byte most significant bit first as eight '0' or '1' characters. Each shift is
     * masked with 1, so negative bytes work too: (byte) 0x81 gives "10000001" and 0x2C gives
     * "00101100".
     */
    public static String byteToBit(byte b) {
        return "" +(int)(b >> 7 & 0x1) +(int)(b >> 6 & 0x1) +
                (int)(b >> 5 & 0x1) +(int)(b >> 4 & 0x1) +
                (int)(b >> 3 & 0x1) + (int)(b >> 2 & 0x1) +
                (int)(b >> 1 & 0x1) +(int)(b >> 0 & 0x1);
    }

    /**
     * 查询打印机状态是否正常
     *
     * @param printerIndex 打印机索引
     * @return 状态描述
     */
    public static String queryPrintingStatus2(int printerIndex) {
        // Makes a single read with no wait into a 4-byte buffer. Bytes that the read does not fill
        // keep the 0 they got when the array was created.
        PrinterInstance2.mPrinter2.sendBytesData((new byte[]{0x10, 0x06, (byte) printerIndex}));

        byte[] buffer = new byte[4];

        PrinterInstance2.mPrinter2.read(buffer);

        if (buffer[0] == 0x01) {
            return "";
        }

        String returnVaue = "";

        // Bytes 0x00, 0x4F and 0x4B are skipped. Every other byte is split with byteToBit, where
        // error[0] is bit 7 and error[5] is bit 2, so bits 7, 6, 4, 3 and 2 are tested and bit 5
        // (index 2) is not.
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0x00
                    || 0x4F==buffer[i]
                    || 0x4B==buffer[i]) {
                continue;
            }
            String blen = byteToBit(buffer[i]);
            char[] error = blen.toCharArray();
            if (error[0] == '1') {
                returnVaue = "";
            }
            if (error[1] == '1') {
                returnVaue = "";
            }
            if (error[3] == '1') {
                returnVaue = "";
            }
            if (error[4] == '1') {
                returnVaue = "";
            }
            if (error[5] == '1') {
                returnVaue = "";
            }
        }

        return returnVaue;
    }

    /**
     * 发送打印开始标识
     */
    public static void sendPrintStartXX() {
        PrinterInstance2.mPrinter2.sendBytesData((new byte[]{}));
    }

    /**
     * 发送打印结束标识
     */
    public static void sendPrintEndYY() {
        PrinterInstance2.mPrinter2.sendBytesData((new byte[]{}));
    }

    /**
     * 查询打印机状态是否正常
     *
     * @param printerIndex 打印机索引
     * @return 状态描述
     */
    public static String queryPrintingStatus(int printerIndex) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x10, 0x06, (byte) printerIndex});
        byte[] buffer = new byte[64];

        int returnLength = -1;
        // Reads up to five times at 200 ms intervals and stops at the first read that returns
        // bytes. An interrupt also stops the loop, and the buffer is then scanned as it stands.
        int kk = 5;
        while (kk-- > 0) {
            try {
                Thread.sleep(200);
                returnLength = PrinterInstance2.mPrinter2.read(buffer);
                if (returnLength > 0) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        // A 0x01 anywhere in the 64 bytes is checked before any other code, so it takes precedence
        // over codes that appear earlier in the buffer.
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == 0x01) {
                return "";
            }
        }

        for (int i = 0; i < buffer.length; i++) {
            // A 0x36 skips itself and the three bytes after it (i++ and i += 2, then the loop's
            // own i++), so those bytes are never tested as codes.
            if (buffer[i] == 0x36) {
                i++;
                i += 2;
                continue;
            }

            // The scan returns at the first of the listed codes in buffer order.
            if (buffer[i] == 0x03) {
                return "";
            }

            if (buffer[i] == 0x41) {
                return "";
            }
            if (buffer[i] == 0x21) {
                return "";
            }
            if (buffer[i] == 0x11) {
                return "";
            }
            if (buffer[i] == 0x09) {
                return "";
            }
            if (buffer[i] == 0x05) {
                return "";
            }
            if (buffer[i] == (byte) 0x81) {
                return "";
            }
        }
        return "";
    }

    /**
     * 字节数组转换为16进制字符串
     *
     * @param src 字节数组
     * @return 16进制字符串，数组为空时返回null
     */
    public static String bytesToHexString(byte[] src) {
        // Each byte is masked to 0–255 and written as two lowercase hex digits, with a leading 0
        // for single digits, so {0x0A, (byte) 0xFF} gives "0aff". Null or empty input returns
        // null, not an empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 设置查询的打印信息索引
     *
     * @param index 打印信息索引
     * @return 打印机回传的字符串
     */
    public static String sendFindPrint(int index) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x1D, 0x49, (byte) index});
        byte[] buffer = new byte[100];
        // Makes one read with no wait and decodes the returned bytes with the platform default
        // charset. A negative length is clamped to 0, which gives an empty string instead of an
        // exception.
        int returnLength = PrinterInstance2.mPrinter2.read(buffer);
        return new String(buffer, 0, Math.max(returnLength, 0));
    }

    /**
     * 查询耗材长度
     *
     * @return 两个长度值，失败时返回{-1, -1}
     */
    public static int[] queryLen() {
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_LEN);
        byte[] buffer = new byte[10];
        int returnlength = PrinterInstance2.mPrinter2.read(buffer);

        // Only an exact 4-byte reply is decoded, as two little-endian 16-bit values: 0x10 0x27
        // 0xE8 0x03 gives {10000, 1000}.
        if (returnlength != 4) {
            return new int[]{-1, -1};
        }
        return new int[]{(buffer[0] & 0xFF) + (buffer[1] & 0xFF) * 256, (buffer[2] & 0xFF) + (buffer[3] & 0xFF) * 256};
    }

    /**
     * 查询打印机电量状态
     *
     * @return 电量状态，失败时返回null
     */
    public static byte[] queryBattery() {
        byte[] valueArr = null;
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_BATTERY);

        byte[] buffer = new byte[10];

        int returnLength;

        returnLength = PrinterInstance2.mPrinter2.read(buffer);

        // Only an exact 2-byte reply counts, and it is copied into a fresh 2-element array.
        if (returnLength != 2) {
            return valueArr;
        } else {
            valueArr = new byte[2];
            valueArr[0] = buffer[0];
            valueArr[1] = buffer[1];
        }

        return valueArr;
    }

    /**
     * 查询连接状态
     *
     * @return 连接状态（按位，bit0对应第一个回传字节，bit1对应第二个回传字节）
     */
    public static int queryConnectStatus() {
        int connectStatus = 0x00;
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_CONNECT_TYPE);

        byte[] buffer = new byte[10];
        int returnLength;
        returnLength = PrinterInstance2.mPrinter2.read(buffer);
        if (returnLength != 2) {
            return connectStatus;
        }

        int firstStatus = buffer[0];
        int secondStatus = buffer[1];
        // A first byte of 0x01 sets bit 0 and a second byte of 0x01 sets bit 1, so both together
        // give 3. Any reply length other than 2 gives 0.
        if (firstStatus == 0x01) {
            connectStatus = 0x01 | connectStatus;
        }

        if (secondStatus == 0x01) {
            connectStatus = 0x02 | connectStatus;
        }
        return connectStatus;
    }


    /**
     * 打印耗材
     *
     * @param bitmap1         标签图片
     * @param labelWidth      耗材规格宽
     * @param labelHeight     耗材规格高
     * @param labelTotalCount 标签总数
     * @param labelIndex      当前标签所处于的位置（从1开始）
     */
    public static void printLabel(Bitmap bitmap1
            , int labelWidth, int labelHeight, int labelTotalCount
            , int labelIndex) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int nL, nH, sL, sH, b_M, b_L1, b_L2;

        // Whole bytes per row, so a 385-pixel-wide bitmap gives 48 and the last pixel is left out.
        // The header carries this value in one byte.
        int width = bitmap1.getWidth() / 8;
        int height = bitmap1.getHeight();

        // While firstBlank holds, blank rows are only counted and never written, and they become
        // the sL/sH offset. After the first inked row, blank rows wait in lastpix and are written
        // as ORDER_ONE_LINE only when another inked row follows, so trailing blanks never enter
        // the data.
        boolean firstBlank = true;
        int blankCount = 0;
        int blankStart = 0;
        int blankEnd = 0;
        int lastpix = 0;
        byte[] rowByteData = null;
        try {

            for (int h = 0; h < height; h++) {
                rowByteData = bitmapRowToBytesArrayNoPressed(bitmap1, h);
                if (rowByteData.length == 2
                        && rowByteData[0] == ORDER_ONE_LINE[0]
                        ) {
                    if (firstBlank) {
                        blankCount++;
                        // Ends as the index of the last leading blank row, or stays 0 when row 0
                        // has ink.
                        blankStart = h;
                    } else {
                        lastpix++;
                    }
                } else {
                    while (lastpix > 0) {
                        baos.write(ORDER_ONE_LINE);
                        lastpix--;
                    }
                    firstBlank = false;
                    baos.write(rowByteData);
                }
            }

            // Counts trailing blank rows from the bottom up, stopping at the first inked row or at
            // blankStart. With 100 rows where rows 0–9 and 90–99 are blank, blankCount and
            // blankEnd are both 10 and the height becomes 80. An all-blank bitmap ends with height
            // 0.
            for (int temph = height - 1; temph > blankStart; temph--) {
                rowByteData = bitmapRowToBytesArrayNoPressed(bitmap1, temph);
                if (rowByteData.length == 2
                        && rowByteData[0] == 0x15
                        ) {
                    blankEnd++;
                } else {
                    break;
                }
            }

            height -= (blankCount + blankEnd);

            // Height and leading-blank count are each split into a low and a high byte, so 300
            // gives 44 and 1.
            nL = height % 256;
            nH = height / 256;
            sL = blankCount % 256;
            sH = blankCount / 256;
            b_M = 0;
            b_L1 = labelTotalCount;
            b_L2 = labelIndex;

            byte[] rgbBuffer = baos.toByteArray();
            // The payload length is sent as four little-endian bytes: 70000 gives 0x70, 0x11,
            // 0x01, 0x00.
            int b_D1 = rgbBuffer.length & 0xff;
            int b_D2 = rgbBuffer.length >> 8 & 0xff;
            int b_D3 = rgbBuffer.length >> 16 & 0xff;
            int b_D4 = rgbBuffer.length >> 24 & 0xff;
            byte[] printOrder = initPrintOrder(nL, nH, sL, sH, width, b_M, b_L1, b_L2, b_D1, b_D2, b_D3, b_D4);

            PrinterInstance2.mPrinter2.sendBytesData((printOrder));

            byte[] buffer = rgbBuffer;
            int slen = 0;
            int datalen = 512; //分块数据大小

            // The chunk count is the length divided by 512, rounded up, so 1300 bytes give 3
            // chunks. Each chunk is a full 512-byte array, so the last one carries 276 data bytes
            // and 236 zeros, while the header states 1300.
            if (buffer.length % datalen == 0) {
                slen = buffer.length / datalen;
            } else {
                slen = buffer.length / datalen + 1;
            }

            for (int ii = 0; ii < slen; ii++) {
                byte[] tbuffer;
                tbuffer = new byte[datalen];

                for (int jj = 0; jj < datalen; jj++) {
                    if (ii * datalen + jj >= buffer.length) {
                        break;
                    }
                    tbuffer[jj] = buffer[ii * datalen + jj];
                }
                PrinterInstance2.mPrinter2.sendBytesData((tbuffer));
            }

            PrinterInstance2.mPrinter2.sendBytesData((ORDER_END_CMD));
        } catch (IOException ex) {

        } finally {
            // Because this runs in finally, the bitmap is recycled only when labelIndex equals
            // labelTotalCount, even after an IOException. Calls for earlier labels leave it
            // usable.
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                if (labelTotalCount == labelIndex) {
                    bitmap1.recycle();
                }
            }

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 以labelWidth*8:labelHeight*8的尺寸为基准，压缩图片
     *
     * @param bitmap      源图
     * @param labelWidth  规格宽
     * @param labelHeight 规格高
     * @return 新图
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int labelWidth, int labelHeight) {
        // Stretches the whole source onto labelWidth*8 by labelHeight*8 pixels in RGB_565, so a
        // 40×30 label gives a 320×240 bitmap whatever the source aspect ratio.
        int newWidth = labelWidth * 8, newHeight = labelHeight * 8;
        Bitmap bitmap203 = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap203);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, newWidth, newHeight), new Paint());
        return bitmap203;
    }

    /**
     * 画垂直线
     *
     * @param begin 头
     * @param end   尾
     * @param xL    线的高度（发送次数）
     */
    public static void drawVerticalLine(int begin, int end, int xL) {
        // Nothing is sent when begin equals end or xL is 0, and a negative xL sends nothing
        // either. Reversed bounds are swapped, so begin never exceeds end.
        if (begin == end || xL == 0) {
            return;
        }
        if (begin > end) {
            int l = begin;
            begin = end;
            end = l;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0x1B);
        baos.write(0x27);
        baos.write(0x01);
        baos.write(0x00);

        // Each bound goes out as a low/high byte pair, so 300 becomes 44 and 1.
        int sL = begin % 256;
        int sH = begin / 256;
        baos.write(sL);
        baos.write(sH);
        int eL = end % 256;
        int eH = end / 256;
        baos.write(eL);
        baos.write(eH);
        baos.write(0x0D);

        // The same command bytes are sent xL times, each time from a fresh copy made by
        // toByteArray.
        for (int i = 0; i < xL; i++) {
            PrinterInstance2.mPrinter2.sendBytesData(baos.toByteArray());
        }

        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
        }
    }

    /**
     * 关机
     */
    public static void powerOff() {
        // Reads once after sending and throws the reply away.
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
        byte[] buffer = new byte[10];
        PrinterInstance2.mPrinter2.read(buffer);
    }

    /**
     * 打印存储在 Printer 中的图片
     *
     * @param index 存储Flash的索引
     */
    public static void onPrintDownPrinter(int index) {
        byte[] data = new byte[]{0x1C, 0x50, (byte) index};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }

    /**
     * 将图片直接存储在 Printer 中
     *
     * @param bitmap 单色图片
     * @param index  存储Flash的索引
     */
    public static void onDownImgIntoPrinter(Bitmap bitmap, int index) {

        int bmw = bitmap.getWidth();
        int bmh = bitmap.getHeight();
        int width = bitmap.getWidth() / 8;
        int height = bitmap.getHeight();
        int pxXH = 0;
        int j = 0;
        // A 7-byte header comes first, then width*height pixel bytes, and j counts the pixel bytes
        // written after the header.
        byte[] widthByte = new byte[width * height + 7];
        widthByte[0] = (byte) (0x1B);
        widthByte[1] = (byte) (0xFE);
        widthByte[2] = (byte) (index);
        widthByte[3] = (byte) (width % 256);
        widthByte[4] = (byte) (width / 256);
        widthByte[5] = (byte) (height % 256);
        widthByte[6] = (byte) (height / 256);

        for (int h = 0; h < bmh; h++) {
            // dots past the last whole byte are dropped, not carried into the next row
            pxXH = 0;
            for (int w = 0; w < bmw; w++) {
                int pixel = bitmap.getPixel(w, h);
                int grey = toGray(Color.red(pixel), Color.green(pixel), Color.blue(pixel));
                // A pixel with a grey value of 0xC0 or less becomes a dot at bit 7-(w%8), so the
                // leftmost of each eight pixels is the top bit; for example, w=10 sets bit 5.
                if (grey <= 0xc0) {
                    pxXH |= 1 << 7 - (w) % 8;
                }
                if ((w + 1) % 8 == 0) {
                    widthByte[j + 7] = (byte) pxXH;
                    j++;
                    pxXH = 0;
                }
            }
        }
        PrinterInstance2.mPrinter2.sendBytesData(widthByte);
    }

    public static int toGray(int red, int green, int blue) {
        int gray = 0;
        // The three weights add up to exactly 65536, so shifting right by 16 maps white (255, 255,
        // 255) to 255. (200, 100, 50) sums to 8159250, which shifts down to 124.
        int RATIO_RED = 19661;//0.3*65536
        int RATIO_GREEN = 38666;//0.59*65536
        int RATIO_BLUE = 7209;//0.11*65536
        gray = (int) ((red * RATIO_RED + green * RATIO_GREEN + blue * RATIO_BLUE) >> 16);
        return (gray) & 0xFF;
    }

    /**
     * @param nL     打印高度低八位
     * @param nH     打印高度高八位
     * @param sL     空白像素低八位
     * @param sH     空白像素高八位
     * @param width  打印内容宽度
     * @param b_M    打印模式
     * @param b_L1   打印内容一共的份数
     * @param b_L2   当前打印内容位置
     * @param b_D1   数据量低八位
     * @param b_D2   数据量二位
     * @param b_D3   数据量三位
     * @param b_D4   数据量高八位
     * @return 返回指定格式的control bytes
     */
    public static byte[] initPrintOrder(int nL, int nH, int sL, int sH
            , int width, int b_M, int b_L1, int b_L2
            , int b_D1, int b_D2, int b_D3, int b_D4) {
        // Returns 13 bytes: a fixed 0x17 followed by the twelve arguments in parameter order, each
        // cut to its low eight bits.
        return new byte[]{0x17, (byte) nL, (byte) nH, (byte) sL, (byte) sH, (byte) width
                , (byte) b_M, (byte) b_L1, (byte) b_L2, (byte) b_D1, (byte) b_D2, (byte) b_D3, (byte) b_D4};
    }


    /**
     * 解析一行位图的字节数据
     *
     * @param bitmap     位图数据
     * @param startRow   位图行数
     */
    public static byte[] bitmapRowToBytesArrayNoPressed(
            Bitmap bitmap, int startRow) {

        int useRowWith = bitmap.getWidth();
        // Packs the row into width/8 bytes and then trims trailing zero bytes. An all-zero row
        // returns the shared ORDER_ONE_LINE array itself, so callers must not modify the result.
        byte[] rowData = new byte[useRowWith / 8];

        pixelToByteArray(useRowWith, bitmap, startRow, rowData);

        //判断最后一位为0x00,跳过
        int end = rowData.length - 1;
        while (end >= 0 && rowData[end] == 0x00) {
            end--;
        }
        if (end < 0) {
            return ORDER_ONE_LINE;
        }

        int blankBytes = 0;
        // blankBytes is 0, so the padding loop writes nothing and the record is end+3 bytes: 0x16,
        // a one-byte count, then the bytes up to and including the last inked one. A 48-byte row
        // whose last ink is in byte 9 gives a 12-byte record with count 10.
        byte[] newRowData = new byte[blankBytes + 2 + end + 1];
        int index = 0;
        newRowData[index++] = 0x16; //bitmap ESC
        newRowData[index++] = (byte) (blankBytes + end + 1);

        for (int i = 0; i < blankBytes; i++) {
            newRowData[index++] = (byte) 0x00;
        }

        for (int i = 0; i <= end; i++) {
            newRowData[index++] = rowData[i];
        }

        return newRowData;
    }

    /**
     * 将一行像素按灰度转换为字节数组
     *
     * @param useRowWith 位图的宽度
     * @param bitmap     位图
     * @param startRow   当前行数
     * @param rowData    输出的字节数组
     */
    private static void pixelToByteArray(int useRowWith, Bitmap bitmap, int startRow, byte[] rowData) {
        // Pixels after the last full group of eight are converted but never stored, because pxXH
        // is written only when w+1 is a multiple of 8. rowData must hold at least useRowWith/8
        // bytes.
        int pxj = 0;
        int pxXH = 0;
        for (int w = 0; w < useRowWith; w++) {
            int pixel = bitmap.getPixel(w, startRow);

            //计算出灰度值
            int grey = toGray(Color.red(pixel), Color.green(pixel), Color.blue(pixel));

            if (grey <= 0xc0) {
                pxXH |= 1 << 7 - (w) % 8;
            }

            //每8个像素合并写入一个字节
            if ((w + 1) % 8 == 0) {
                rowData[pxj++] = (byte) pxXH;
                pxXH = 0;
            }
        }
    }
}
