/*
 * Turns bitmaps and settings into printer command bytes and sends them over the shared connection
 * in PrinterInstance2.mPrinter2, often reading a reply straight after the write. Images become one
 * bit per dot: pixelToByteArray thresholds gray values, bitmapRowToBytesArrayNoPressed trims each
 * row's trailing blank bytes, and printLabel joins the rows into a body. printLabel then sends a
 * header from initPrintOrder or initPrintNewOrder, the body in 512-byte chunks, and ORDER_END_CMD.
 * Static state links calls: MAX_HEIGHT, set by getPrinterMaxHeight, chooses printLabel's header
 * form, and lstSendData keeps the last row bytes built at each row index.
 */
package com.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.printer.sdk.PrinterInstance2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印机打印帮助类
 */
public class PrintUtils {
    public static final int MAX_WIDTH = 48;

    public static final byte[] ORDER_QUERY_LEN = new byte[]{};
    public static final byte[] ORDER_QUERY_BATTERY = new byte[]{};
    public static final byte[] ORDER_QUERY_CONNECT_TYPE = new byte[]{};
    /**
     * Also returned by bitmapRowToBytesArrayNoPressed for an all-blank row; printLabel spots blank
     * rows by length 2 and first byte 21, since inked rows start with 22.
     */
    public static final byte[] ORDER_ONE_LINE = new byte[]{21, 1};
    public static final byte[] ORDER_END_CMD = new byte[]{12};
    /**
     * Stays 0 until getPrinterMaxHeight succeeds, so printLabel's test MAX_HEIGHT > bh is false
     * for any bitmap until then and the older header is used.
     */
    public static int MAX_HEIGHT = 0;
    /**
     * Indexed by row number and only ever grown or overwritten, so row i of a new bitmap is
     * compared with row i of whatever bitmap last reached that index.
     */
    public static List<byte[]> lstSendData = new ArrayList<>();
    /*
     * @ param1: printDensity 打印浓度
     */
    public static void setPrintDesity(int printDensity) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: printSpeed 打印速度
     */
    public static void setPrintSpeed(int printSpeed) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: printQulity 打印质量
     */
    public static void setPrintQulity(int printQulity) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: pageType 纸张类型
     */
    public static void setPageType(int pageType) {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: type 接收状态
     */
    public static void setReceiveState(int type) {
        // The cast keeps only the low 8 bits of type, so 257 is sent as 1.
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x1D, 0x62, (byte) type});
    }
    /*
     * @ param1: printStatus 获取打印机状态
     */
    public static int getPrinterStatus(final int printStatus) {
        // Polls up to 15 times, 200 ms apart (about 3 s), and returns the first one-byte reply
        // that is neither 0 nor -1 (0xFF); otherwise -1. Every read is also mirrored into
        // PrinterInstance2.data2, len2 and times2.
        int existLabel = -1;
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x10, 0x04, (byte) printStatus});
        byte[] data2 = new byte[10];
        try {
            int nTemplen = 15;
            PrinterInstance2.times2 = 0;
            while (nTemplen-- > 0) {
                Thread.sleep(200);
                int len = PrinterInstance2.mPrinter2.read(data2);
                PrinterInstance2.times2++;
                // data2 is reused across reads, so bytes beyond len in the copy can be left over
                // from an earlier poll.
                System.arraycopy(data2, 0, PrinterInstance2.data2, 0, 10);
                PrinterInstance2.len2 = len;
                if (len == 1 && data2[0] != -1 && data2[0] != 0) {
                    // The byte is sign-extended, so replies 0x80 to 0xFE come back negative, e.g.
                    // 0x90 gives -112.
                    existLabel = data2[0];
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt only lands in the sleep, before any match is stored, so the result is
            // then -1.
            e.printStackTrace();
        }
        return existLabel;
    }
    public static String byteToBit(byte b) {
        // Most significant bit first; each shift is masked to one bit, so negative bytes work:
        // 0x05 gives "00000101", -1 gives "11111111".
        return ("" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1));
    }
    public static String queryPrintingStatus2(int queryRiginBit) {
        String rev = "";
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x10, 0x06, (byte) queryRiginBit});
        byte[] dataInt = new byte[4];
        // The read count is ignored; unfilled positions stay 0 and the loop below skips them.
        PrinterInstance2.mPrinter2.read(dataInt);
        if (dataInt[0] == 0x01) {
            return "";
        }
        // For each byte other than 0x00, 0x4F or 0x4B, the highest set bit among bits 7 down to 2
        // picks the branch; a later such byte overwrites the result of an earlier one.
        for (int i = 0; i < dataInt.length; i++) {
            if (dataInt[i] == 0x00 || 0x4F == dataInt[i] || 0x4B == dataInt[i]) {
                continue;
            }
            {
                String binaryStr = byteToBit(dataInt[i]);

                char[] states = binaryStr.toCharArray();

                if (states[0] == '1') {
                    rev = "";
                } else if (states[1] == '1') {
                    rev = "";
                } else if (states[2] == '1') {
                    rev = "";
                } else if (states[3] == '1') {
                    rev = "";
                } else if (states[4] == '1') {
                    rev = "";
                } else if (states[5] == '1') {
                    rev = "";
                } else {
                    rev = "";
                }
            }
        }
        return rev;
    }

    /*
     * @ param1: no
     * 打印开始标记
     */
    public static void sendPrintStartXX() {
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: no
     * 打印机内存最大高度
     */
    public static int getPrinterMaxHeight() {
        try {
            byte[] readED = new byte[1024];
            // Drains whatever is already waiting so that the 6-byte read after the query and 500
            // ms pause holds its reply.
            PrinterInstance2.mPrinter2.read(readED);
            PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
            Thread.sleep(500);
            readED = new byte[6];
            PrinterInstance2.mPrinter2.read(readED);
            // Bytes 4 and 5 become a hex string with byte 4 first, so byte 4 is the high-order
            // end; a short reply leaves zeros there. The result is also stored in MAX_HEIGHT for
            // printLabel, while an interrupt returns 0 and leaves MAX_HEIGHT as it was.
            byte[] bHeight = new byte[]{readED[4], readED[5]};
            String temp = HexUtils.bytesToHexString(bHeight, bHeight.length);
            temp = temp.replaceAll(" ", "");
            MAX_HEIGHT = (int) HexUtils.convert16To10(temp);
            return MAX_HEIGHT;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return 0;
        }
    }
    /*
     * @ param1: no
     * 打印结束标记
     */
    public static void sendPrintEndYY() {
        // With no connection the method returns without sending; the two methods below use the
        // same guard.
        if (PrinterInstance2.mPrinter2 == null) {
            return;
        }
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: no
     * 取消打印
     */
    public static void cancelPrinting() {
        if (PrinterInstance2.mPrinter2 == null) {
            return;
        }
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * @ param1: no
     * 打印继续
     */
    public static void printContinuing() {
        if (PrinterInstance2.mPrinter2 == null) {
            return;
        }
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
    }
    /*
     * 查询打印机状态
     */
    public static String queryPrintingStatus(int queryRiginBit) {
        byte[] queryLineOrder = new byte[]{0x10, 0x06, (byte) queryRiginBit};
        if (PrinterInstance2.mPrinter2 == null) {
            return "";
        }
        // The query goes out once, then again after each empty read, for at most 5 reads 200 ms
        // apart.
        PrinterInstance2.mPrinter2.sendBytesData(queryLineOrder);
        byte[] data = new byte[64];
        int bbb = 5;
        while (bbb-- > 0) {
            try {
                Thread.sleep(200);
                // mPrinter2 is a static field, so it is checked again before each read and each
                // resend.
                if (PrinterInstance2.mPrinter2 == null) {
                    return "";
                }
                int l = PrinterInstance2.mPrinter2.read(data);
                if (l > 0) {
                    break;
                } else {
                    if (PrinterInstance2.mPrinter2 == null) {
                        return "";
                    }
                    PrinterInstance2.mPrinter2.sendBytesData(queryLineOrder);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // The buffer starts zeroed; a 0x01 anywhere in it, including a reply shorter than 64
        // bytes, ends the method before any code scan.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0x01) {
                return "";
            }
        }
        // Codes are matched in buffer order and the first listed code found decides the result.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0x36) {
                // 跳过 0x36 之后的长度与错误码字节
                int erroCode = i + 1;
                //Len
                int errolen = erroCode + 1;
                int errolen2 = errolen + 1;
                // Setting i to i + 3, plus the loop's i++, skips 0x36 and the three bytes after
                // it: 0x36 at index 2 resumes the scan at 6.
                i = errolen2;
            } else if (data[i] == 0x03) {
                return "";
            } else if (data[i] == 0x41) {
                return "";
            } else if (data[i] == 0x21) {
                return "";
            } else if (data[i] == 0x11) {
                return "";
            } else if (data[i] == 0x09) {
                return "";
            } else if (data[i] == 0x05) {
                return "";
            } else if (data[i] == (byte) 0x81) {
                return "";
            }
        }
        return "";
    }

    /**
     * Two lowercase hex digits per byte, no separators: {0x0A, (byte) 0xFF} gives "0aff"; null or
     * zero-length input gives null.
     */
    public static String bytesToHexString(byte[] src) {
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

    public static String sendFindPrint(int value){
        String tempstr;
        // One read after the 0x1D 0x49 query; the bytes are decoded with the platform default
        // charset.
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{0x1D, 0x49, (byte) value});
        byte[] readED = new byte[100];
        int num = PrinterInstance2.mPrinter2.read(readED);
        // A negative read count gives a zero-length string instead of an exception.
        tempstr = new String(readED, 0, Math.max(num, 0));
        return tempstr;
    }
    /**
     * 查询纸张长度
     *
     * @return
     */
    public static int[] queryLen() {
        if (PrinterInstance2.mPrinter2 == null) {
            return new int[]{-1, -1};
        }
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_LEN);
        byte[] data = new byte[10];
        int l = PrinterInstance2.mPrinter2.read(data);
        // Only a reply of exactly 4 bytes is accepted; any other length, like the missing
        // connection above, gives {-1, -1}.
        if (l != 4) {
            return new int[]{-1, -1};
        }
        // Two little-endian unsigned 16-bit values: 0x40 0x01 0x20 0x00 gives {320, 32}.
        return new int[]{(data[0] & 0xFF) + (data[1] & 0xFF) * 256, (data[2] & 0xFF) + (data[3] & 0xFF) * 256};
    }
    /**
     * 查询电池电量
     *
     * @return 电池电量
     */
    public static byte[] queryBattery() {
        byte[] v = null;
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_BATTERY);
        byte[] data = new byte[10];
        // Returns null unless exactly 2 bytes arrive; the two raw bytes are then returned
        // uncombined.
        if (PrinterInstance2.mPrinter2.read(data) != 2) return v;
        v = new byte[2];
        v[0] = data[0];
        v[1] = data[1];
        return v;
    }
    public static int queryConnectStatus() {
        int v = 0;
        PrinterInstance2.mPrinter2.sendBytesData(ORDER_QUERY_CONNECT_TYPE);
        byte[] data = new byte[10];
        // Bit 0 is set when the first reply byte is 1 and bit 1 when the second is: reply 1,1
        // gives 3, reply 0,1 gives 2, any reply not exactly 2 bytes gives 0.
        if (PrinterInstance2.mPrinter2.read(data) != 2) return v;
        int n1 = data[0];
        int n2 = data[1];
        if (n1 == 1) {
            v |= 0X1;
        }
        if (n2 == 1) {
            v |= 0X2;
        }
        return v;
    }

    /**
     * @param bitmap     要打印的图片
     * @param labelWidth 打印纸张宽度
     * @param labelHeight
     * @param labelCount
     * @param labelIndex
     * @param copyCount
     */
    public static void printLabel(Bitmap bitmap, int labelWidth, int labelHeight, int labelCount, int labelIndex, int copyCount) {
        // Converts every bitmap row, builds the body while tracking blank rows, then sends the
        // header, the body in chunks and ORDER_END_CMD.
        byte[] sendData = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        long time1 = System.currentTimeMillis();
        /*
         * For printing
         */
        int fw = bitmap.getWidth() / 8;
        // fw, bytes per row, drops any remainder of width / 8, so a 203-dot-wide bitmap gives 25.
        int bh = bitmap.getHeight();
        // spaceStart counts blank rows before the first inked row and sIndex keeps the last of
        // them; spaceCount counts a blank run after ink, and spaceStartY is where that run begins.
        int spaceStart = 0;
        int spaceEnd = 0;
        int sIndex = 0;
        boolean isSpace = true;
        int spaceCount = 0;
        int spaceStartY = 0;
        try {
            // True when printer memory exceeds the bitmap height: blank runs are then sent as one
            // range command and rows matching lstSendData are left out; otherwise each blank row
            // inside the image becomes ORDER_ONE_LINE.
            boolean isNewCMD = MAX_HEIGHT > bh;
            int isFirstLabel = 0;
            // Only label 1 is flagged as first; the flag goes only into the newer header.
            if(labelIndex == 1){
                isFirstLabel = 1;
            }
            for (int i = 0; i < bh; i++) {
                boolean issended = true;
                long s1 = System.currentTimeMillis();
                byte[] rowData = bitmapRowToBytesArrayNoPressed(bitmap, i);
                long s2 = System.currentTimeMillis();
                Log.e("", (s2 - s1) + "");
                // A row index past the list end is appended and counts as changed; otherwise the
                // old and new bytes at this index are compared as hex strings.
                if (lstSendData.size() <= i) {
                    lstSendData.add(rowData);
                } else {
                    byte[] lstdata = lstSendData.get(i);
                    String lstsendStr = HexUtils.bytesToHexString(lstdata, lstdata.length);
                    String rowStrData = HexUtils.bytesToHexString(rowData, rowData.length);
                    if (!rowStrData.equals(lstsendStr)) {
                        issended = true;
                    } else {
                        issended = false;
                    }
                    // the printer now holds this row
                    lstSendData.set(i, rowData);
                }
                if (rowData.length == 2 && rowData[0] == 21) {
                    // isSpace stays true until the first inked row, so leading blank rows go into
                    // spaceStart and never into the body.
                    if (isSpace) {
                        spaceStart++;
                        sIndex = i;
                    } else {
                        spaceCount++;
                    }
                    //记录空白区域Y轴起始点
                    spaceStartY = spaceStartY > 0 ? spaceStartY : i;
                } else {
                    //空白区域结束Y轴
                    int spaceEndY = i - 1;
                    // The first inked row ends the leading blank area for the rest of the bitmap.
                    isSpace = false;
                    if (MAX_HEIGHT > bh) {
                        //输入空白
                        if (spaceCount > 0) {
                            // Range command 0x1E 0x1B, then start row and end row in two bytes
                            // each; hexdata[1] is written before hexdata[0], reversing HexUtils'
                            // order, and a row index that fits one byte leaves its second byte 0.
                            String strHex = Integer.toHexString(spaceStartY);//高度
                            byte[] hexdata = HexUtils.hexToByteArray(strHex);
                            byte[] spaceData = null;
                            if (hexdata.length < 2) {
                                spaceData = new byte[]{0x1E, 0x1B, hexdata[0], 0x00, 0x00, 0x00};
                            } else {
                                spaceData = new byte[]{0x1E, 0x1B, hexdata[1], hexdata[0], 0x00, 0x00};
                            }

                            String strHex1 = Integer.toHexString(spaceEndY);//空白区域的结束Y轴
                            hexdata = HexUtils.hexToByteArray(strHex1);
                            if (hexdata.length < 2) {
                                spaceData[4] = hexdata[0];
                            } else {
                                spaceData[4] = hexdata[1];
                                spaceData[5] = hexdata[0];
                            }

                            baos.write(spaceData);
                        }
                        if (issended) {
                            String strHex = Integer.toHexString(i);//高度
                            byte[] hexdata = HexUtils.hexToByteArray(strHex);
                            byte[] posData = new byte[]{};
                            if (hexdata.length < 2) {
                                posData[2] = hexdata[0];
                            } else {
                                posData[2] = hexdata[1];
                                posData[3] = hexdata[0];
                            }
                            baos.write(posData);
                            baos.write(rowData);
                        }
                    } else {
                        // Older format: each pending blank row becomes one ORDER_ONE_LINE, so 3
                        // blank rows before an inked row add 6 bytes.
                        for (; spaceCount > 0; spaceCount--) {
                            baos.write(ORDER_ONE_LINE);
                        }
                        baos.write(rowData);
                    }
                    // Reset so the next blank run starts counting from zero.
                    spaceCount = 0;
                    spaceStartY = 0;
                }
            }
            long time2 = System.currentTimeMillis();
            Log.e("", (time2 - time1) + "");
            // When nothing was written, such as for an all-blank bitmap, row 0 of this bitmap
            // (ORDER_ONE_LINE when blank) is sent so the body is never empty.
            if (baos.size() <= 0) {
                baos.write(lstSendData.get(0));
            }
            // Counts trailing blank rows from the bottom, stopping at the first inked row or at
            // sIndex; rows are converted a second time here.
            for (int i = bh - 1; i > sIndex; i--) {
                byte[] rowData = bitmapRowToBytesArrayNoPressed(bitmap, i);
                if (rowData.length == 2 && rowData[0] == 21) {
                    spaceEnd++;
                } else {
                    break;
                }
            }
            // Rows between leading and trailing blanks, split into low and high bytes: bh 400,
            // spaceStart 20, spaceEnd 30 gives 350, so nL 94 and nH 1.
            int usePrint = bh - spaceStart - spaceEnd;
            int nL = usePrint % 256;
            int nH = usePrint / 256;
            int sL = spaceStart % 256;
            int sH = spaceStart / 256;
            byte[] data = baos.toByteArray();
            int dataCount = data.length;
            // Body length as four little-endian bytes: 70000 bytes (0x11170) gives 0x70, 0x11,
            // 0x01, 0x00.
            int D1 = dataCount & 0xFF;
            int D2 = dataCount >> 8 & 0xFF;
            int D3 = dataCount >> 16 & 0xFF;
            int D4 = dataCount >> 24 & 0xFF;
            if (isNewCMD) {
                sendData = PrintUtils.initPrintNewOrder(nL, nH, sL, sH, fw, 0, isFirstLabel, labelCount, labelIndex, copyCount,D1, D2, D3, D4);
            } else {
                // The older header carries label count and index as single bytes and no copy
                // count.
                sendData = PrintUtils.initPrintOrder(nL, nH, sL, sH, fw, 0, labelCount, labelIndex, D1, D2, D3, D4);
            }
            PrinterInstance2.mPrinter2.sendBytesData(sendData);
            int len = data.length;
            // Every chunk is a full 512-byte buffer, so the last one is zero-padded: 1300 bytes go
            // out as three chunks, the last holding 276 data bytes and 236 zeros.
            int pagesize = 512;
            int pages = 0;
            if (len % pagesize == 0) {
                pages = len / pagesize;
            } else {
                pages = len / pagesize + 1;
            }
            for (int kk = 0; kk < pages; kk++) {
                byte[] tbuffer = new byte[pagesize];
                for (int mm = 0; mm < pagesize; mm++) {
                    if (kk * pagesize + mm >= len) {
                        break;
                    }
                    tbuffer[mm] = data[kk * pagesize + mm];

                }
                PrinterInstance2.mPrinter2.sendBytesData(tbuffer);
            }
            PrinterInstance2.mPrinter2.sendBytesData(ORDER_END_CMD);
        } catch (IOException e) {
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap is recycled only after the last label (labelCount == labelIndex), so
                // the caller can pass the same bitmap for earlier labels but not reuse it
                // afterwards.
                if (labelCount == labelIndex) {
                    bitmap.recycle();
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
     * 压缩位图
     *
     * @param bitmap
     * @param labelWidth
     * @param labelHeight
     * @return
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int labelWidth, int labelHeight) {
        // Target size is the label size times 8 dots, so a 50 by 30 label gives a 400 by 240
        // RGB_565 bitmap with the source stretched to fill it.
        int realWidth = labelWidth * 8;
        int realHeight = labelHeight * 8;
        Bitmap bitmap203 = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap203);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, realWidth, realHeight), new Paint());
        return bitmap203;
    }
    /**
     * 打印线条
     *
     * @param width
     * @param height
     * @param thickness
     */
    public static void drawVerticalLine(int width, int height, int thickness) {

        // 1B 27 01 00 起点(2字节) 终点(2字节) 0D，按厚度重复发送
        if (width == height || thickness == 0) {
            // Equal endpoints or zero thickness send nothing.
            return;
        }
        // Swapped so the smaller value is the start point: (300, 100) is sent as start 100, end
        // 300.
        if (width > height) {
            int temp = width;
            width = height;
            height = temp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        {
            baos.write(0x1B);
            baos.write(0x27);
            baos.write(0x01);
            baos.write(0x00);

            // Points are written low byte first; ByteArrayOutputStream.write keeps only the low 8
            // bits, so values above 65535 wrap.
            int sL = width % 256;
            int sH = width / 256;
            {//点1
                baos.write(sL);
                baos.write(sH);
            }

            //点2
            {
                int eL = height % 256;
                int eH = height / 256;
                baos.write(eL);
                baos.write(eH);
            }

            baos.write(0x0D);
        }

        // The same command is sent once per unit of thickness, and a negative thickness sends
        // nothing.
        for (int i = 0; i < thickness; i++) {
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
        PrinterInstance2.mPrinter2.sendBytesData(new byte[]{});
        byte[] buffer = new byte[10];
        // The reply is read and discarded.
        PrinterInstance2.mPrinter2.read(buffer);
    }
    public static void onPrintDownPrinter(int queryRiginBit) {
        byte[] data = new byte[]{0x1C, 0x50, (byte) queryRiginBit};
        PrinterInstance2.mPrinter2.sendBytesData(data);
    }
    /**
     * @param bitmap
     * @param queryRiginBit
     */
    public static void onDownImgIntoPrinter(Bitmap bitmap, int queryRiginBit) {
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int useHeight = imgHeight;
        int useWidhth = imgWidth / 8;
        int usePixelSum = useWidhth * useHeight;
        // Seven header bytes, then width / 8 bytes per row: a 384 by 100 bitmap needs 48 * 100 + 7
        // = 4807 bytes.
        byte[] data = new byte[usePixelSum + 7];

        data[0] = (byte) 0x1B;
        data[1] = (byte) 0xFE;
        data[2] = (byte) queryRiginBit;
        // Header: 0x1B 0xFE, image slot, width in bytes and height in rows, each little-endian.
        data[3] = (byte) (useWidhth % 256);
        data[4] = (byte) (useWidhth / 256);
        data[5] = (byte) (useHeight % 256);
        data[6] = (byte) (useHeight / 256);
        int pixel;
        int value = 0;
        int index = 7;
        int col = 0;
        for (int row = 0; row < imgHeight; row++) {
            // dots past the last whole byte are dropped, not carried into the next row
            value = 0;
            for (col = 0; col < imgWidth; col++) {
                pixel = bitmap.getPixel(col, row);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                // A gray level of 192 or less sets the dot, with the leftmost dot in the high bit:
                // column 10 sets 0x20 in the row's second byte.
                if (PrintUtils.toGray(red, green, blue) <= 192) {
                    value |= 1 << (7 - col % 8);
                }
                if ((col + 1) % 8 == 0) {
                    data[index++] = (byte) value;
                    value = 0;
                }
            }
        }

        PrinterInstance2.mPrinter2.sendBytesData(data);
    }
    public static byte[] initPrintOrder(int nL, int nH, int sL, int sH, int fw, int m, int L1, int L2, int D1, int D2, int D3, int D4) {
        // 13 bytes: 0x17, printed rows, leading blank rows, bytes per row, m, the two label values
        // and the body length; each int keeps only its low 8 bits, so a count of 300 is sent as
        // 44.
        return new byte[]{0x17, (byte) nL, (byte) nH, (byte) sL, (byte) sH, (byte) fw, (byte) m, (byte) L1, (byte) L2, (byte) D1, (byte) D2, (byte) D3, (byte) D4};
    }
    public static byte[] initPrintNewOrder(int nL, int nH, int sL, int sH, int fw, int m, int isFirstLabel, int totalPages, int cPageIndex,int copys, int D1, int D2, int D3, int D4) {
        // Label total, current label and copies each become two bytes, low then high, via a hex
        // string; a value that fits one byte gives a high byte of 0, e.g. 1 copy gives 0x01, 0x00.
        String strHex = Integer.toHexString(totalPages);//总页数
        byte[] hexdata = HexUtils.hexToByteArray(strHex);
        byte L1L ,L1H;
        if (hexdata.length > 1) {
            L1L = hexdata[1];
            L1H = hexdata[0];
        } else {
            L1L = hexdata[0];
            L1H = 0x00;
        }

        strHex = Integer.toHexString(cPageIndex);//当前页
        hexdata = HexUtils.hexToByteArray(strHex);
        byte L2L ,L2H;
        if (hexdata.length > 1) {
            L2L = hexdata[1];
            L2H = hexdata[0];
        } else {
            L2L = hexdata[0];
            L2H = 0x00;
        }
        strHex = Integer.toHexString(copys);//份数
        hexdata = HexUtils.hexToByteArray(strHex);
        byte QL, QH;
        if (hexdata.length > 1) {
            QL = hexdata[1];
            QH = hexdata[0];
        } else {
            QL = hexdata[0];
            QH = 0x00;
        }


        // 20 bytes: 0x1E 0x19 0x11, then the same row fields as initPrintOrder, the first-label
        // flag, the three 16-bit values and the body length.
        return new byte[]{0x1E, 0x19, 0x11, (byte) nL, (byte) nH, (byte) sL, (byte) sH, (byte) fw, (byte) m, (byte) isFirstLabel, L1L, L1H, L2L, L2H, QL, QH, (byte) D1, (byte) D2, (byte) D3, (byte) D4};
    }
    /**
     * Bitmap line to byte arrays without pressing.
     *
     * @param bitmap
     * @param row
     * @return
     */
    public static byte[] bitmapRowToBytesArrayNoPressed(Bitmap bitmap, int row) {
        // Packs the row into width / 8 bytes and trims trailing zero bytes; an all-zero row
        // returns the shared ORDER_ONE_LINE array, which callers must not modify. Otherwise the
        // result is 22, the kept byte count, then the bytes: ink only in the first 3 of 48 bytes
        // gives {22, 3, b0, b1, b2}.
        int rowWidth = bitmap.getWidth();
        int rows = 0;
        final int useRowWith = rowWidth;
        byte[] rowData = new byte[useRowWith / 8]; // 1 bit = 1 byte * 8, so need / 8;
        //转换
        pixelToByteArray(useRowWith, bitmap, row, rowData);

        //retrieve maximum width
        int endWidth = 0;
        for (endWidth = rowData.length - 1; endWidth >= 0; endWidth--) {
            byte bValue = rowData[endWidth];
            if (bValue != 0) {
                break;
            }
        }
        if (endWidth < 0) {
            return ORDER_ONE_LINE;
        }
        int curCal = 0;
        int index = 0;
        // rows is always 0, so no zero padding is added and the length is 2 + endWidth + 1.
        byte[] printData = new byte[2 + rows + (endWidth + 1)];
        printData[index++] = 22;
        printData[index++] = (byte) (endWidth + rows + 1);
        for (curCal = 0; curCal < rows; curCal++) {
            printData[index++] = (byte) 0x00;
        }
        for (curCal = 0; curCal <= endWidth; curCal++) {
            printData[index++] = rowData[curCal];
        }
        return printData;
    }

    public static int toGray(int r, int g, int b) {
        // Fixed-point weights summing to 65536 (about 0.30, 0.59, 0.11), so the result stays in
        // 0..255: white gives 255, pure red gives 76, dark enough to print at the 192 threshold.
        return (((19661 * r + 38666 * g + 7209 * b) >> 16) & 0xff);
    }

    private static void pixelToByteArray(int useRowWith, Bitmap bitmap, int row, byte[] rowData) {
        int col;
        int value = 0;
        int index = 0;
        // Leftmost dot in the high bit; a width not divisible by 8 leaves its last partial byte
        // unwritten, and rowData must hold at least useRowWith / 8 bytes.
        for (col = 0; col < useRowWith; col++) {
            int pixel = bitmap.getPixel(col, row);
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);

            if (toGray(red, green, blue) <= 192) {
                value |= 1 << (7 - col % 8);
            }
            if ((col + 1) % 8 == 0) {
                rowData[index++] = (byte) value;
                value = 0;
            }
        }
    }
}
