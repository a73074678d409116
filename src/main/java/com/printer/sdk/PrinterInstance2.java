/*
 * Drives a receipt and label printer through one shared PrinterInstance2 and the port in the
 * static myPrinterPort2. The getPrinterInstance factories create the instance; closeConnection or
 * a failed openConnection clears it. Drawing, text and command methods end in printText, which
 * encodes a string with charsetName, or in sendBytesData, which writes bytes in 512-byte packets;
 * read and the status queries poll the same port for the reply. There are three command families:
 * raw ESC and GS byte commands, label commands built by LabelPrint and checked against paperWidth,
 * and TSPL methods that check coordinates against paperWidthTSPL and paperHeightTSPL and turn send
 * codes -1 and -3 into PrinterPortNullException and WriteException. A last group checks its
 * arguments and passes them to PrintUtils, but only while the shared instance exists.
 */
package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.util.Log;

import com.printer.sdk.LabelPrint.FontSize;
import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.PrinterConstants.TwoDarCodeType;
import com.printer.sdk.bluetooth.BluetoothPort2;
import com.printer.sdk.exception.ParameterErrorException;
import com.printer.sdk.exception.PrinterPortNullException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;
import com.printer.sdk.utils.PrintUtils;
import com.printer.sdk.utils.Utils;
import com.printer.sdk.utils.XLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Every method reads state held here: the static port, the shared instance, paper sizes, the last
 * border width and the charset. The TSPL, label and ESC families all mutate these fields, so calls
 * must not interleave from several threads.
 */
public class PrinterInstance2 {
    /**
     * This is the one shared instance. It is null until a getPrinterInstance call builds it, and
     * closeConnection and a failed openConnection set it back to null. That reset lets the next
     * factory call build a fresh instance. The PrintUtils wrappers below refuse to act while it is
     * null.
     */
    public    static  PrinterInstance2 mPrinter2 = null;
    /**
     * Static, so it outlives mPrinter2. closeConnection closes the port but keeps the reference,
     * and getConnectDevice, isconnected and getPrintState still read it afterwards. The Bluetooth
     * constructor is the only place shown that assigns it.
     */
    private static BasePrinterPort2 myPrinterPort2;
    /**
     * Both Bluetooth factories write this on every call, even when the instance already exists.
     * The first overload resets it to 0 and the second stores whichmode.
     */
    static int dataMode = 0;

    public static boolean isstopwritedata = false;
    public static boolean ispausewritedata = false;
    /**
     * Set by the Bluetooth constructor and by the printLabel overload that takes a handler.
     * getT20PrinterState sets it to null before polling, and nothing in this class restores it
     * afterwards.
     */
    public  static Handler receiveCallHandler = null;



    public static byte[] receiveData=null;

    public static byte[] data2 = new byte[10];

    public static int  len2 = 0;
    public static int  times2 = 0;

    private static final String TAG = "PrinterInstance";

    /**
     * The encoding printText uses for every string. At its initial value printText falls back to
     * the platform default charset. setCharsetName stores any name; setCharsetNameTSPL stores only
     * names it accepts.
     */
    private String charsetName ="";

    /**
     * Printable width in dots for the ESC and label commands, 576 by default. pageSetup changes it
     * to 384, 576 or 724, and drawLine, drawBorder and both area text overloads clamp right edges
     * against it.
     */
    int paperWidth = 576;
    /**
     * Thickness of the last border drawn by drawBorder or drawBorderTSPL. The area text overloads
     * clamp their right edge to paperWidth minus this value, so a border drawn earlier changes
     * where later text wraps.
     */
    int mLineWidth = 0;

    /**
     * Every TSPL range check compares against this width and paperHeightTSPL. Only pageSetupTSPL
     * changes the width, and in this class the height stays 1500.
     */
    int paperWidthTSPL=440;//纸张宽，bitmap的width不能超过这个值。
    int paperHeightTSPL=1500;//纸张高，画boderline的时候会判断高是否符合此值。

    private int MAX_WIDTH_DOT = 384;

    /**
     * Private, so callers go through getPrinterInstance, which keeps a single instance. Builds the
     * Bluetooth port with the first handler, keeps the second handler for incoming data, then
     * calls checkReceiveData.
     */
    private PrinterInstance2(BluetoothDevice mdevices,Handler callBack,Handler mhandler)
    {
        myPrinterPort2 = new BluetoothPort2(mdevices,callBack);
        receiveCallHandler = mhandler;
        checkReceiveData();
    }
    public PrinterInstance2(File usbDevice, int baudrate, int databit, Handler callBack)
    {
    }

    private PrinterInstance2(Context context, UsbDevice usbDevice, Handler callBack)
    {
    }

    private PrinterInstance2(String ipAddress, int portNumber, Handler callBack)
    {
    }

    void checkReceiveData()
    {
    }

    /**
     * Sends, then loops on read with a fresh 4-byte buffer each pass and no pause between reads
     * until a reply arrives. On the first reply it sends once more and returns that buffer; bytes
     * beyond the reply length stay zero. Both sends go through mPrinter2, so the shared instance
     * must exist.
     */
    public byte[] queryPrintSate() {
        byte[] tempReadBytes;
        int recvLen = 0;
        long begin_tt = System.currentTimeMillis();
        mPrinter2.sendBytesData(new byte[]{});
        while (true) {
            tempReadBytes = new byte[4];
            recvLen = read(tempReadBytes);
            if (recvLen > 0) {
                mPrinter2.sendBytesData(new byte[]{});
                break;
            }
            // No answer in 3 s, as long as the status queries' 15 tries of 200 ms: null.
            if (System.currentTimeMillis() - begin_tt > 3000) {
                return null;
            }
        }
        return tempReadBytes;
    }

    /**
     * Result values for getT20PrinterState. That method returns only NoPaper, CoverOpened, Other,
     * IsOK and Fail.
     */
    public static enum T20PrinterSate {
        NoPaper,              // 纸张耗完
        CoverOpened,         // 机盖打开
        Other,               // 其他原因
        IsOK,                // 打印机正常
        Fail,                //  查询失败，异常
        Success,           // 数据操作成功
        StateCodeError,    // 状态码出错
        IsPrintSuccess      // 查询打印是否成功
    }

    /**
     * Clears receiveCallHandler and sends, then polls read into a 10-byte buffer until bytes
     * arrive or delayMillis passes. The reply must begin 0x1e 0x02, and its third byte picks the
     * state. For example, 0x01 gives NoPaper, 0x04 CoverOpened, 0x02 Other and 0 IsOK. A missing
     * instance gives Fail before anything is sent.
     */
    public T20PrinterSate getT20PrinterState(int delayMillis) {
        byte[] tempReadBytes;
        int recvLen = 0;
        long begin_tt;
        long end_tt;
        receiveCallHandler = null;
        if(mPrinter2==null)
            return T20PrinterSate.Fail;
        begin_tt = System.currentTimeMillis();

         mPrinter2.sendBytesData(new byte[]{});
        while (true) {
            tempReadBytes = new byte[10];
            recvLen = read(tempReadBytes);
            if (recvLen > 0) {
                break;
            }
            else
            {
                end_tt = System.currentTimeMillis();
                // On timeout the loop exits with the newest buffer still all zero. The header test
                // below then fails, so a silent printer reports Fail.
                if(end_tt - begin_tt > delayMillis)
                break;
            }
        }

        if (!(tempReadBytes[0] == 0x1e && tempReadBytes[1] == 0x02)) {
            return T20PrinterSate.Fail;
        }

        if (tempReadBytes[2] == 0x01) {
            return T20PrinterSate.NoPaper;
        } else if (tempReadBytes[2] == 0x04) {
            return T20PrinterSate.CoverOpened;
        } else if (tempReadBytes[2] > 0) {
            return T20PrinterSate.Other;
        } else if (tempReadBytes[2] == 0) {
            return T20PrinterSate.IsOK;
        }
        return T20PrinterSate.Fail;
    }

    /**
     * Returns the static port. It is null before any Bluetooth instance has been built, and it is
     * still set after closeConnection.
     */
    public static  BasePrinterPort2 getConnectDevice()
    {
        return myPrinterPort2;
    }

    /**
     * Static, and works without mPrinter2. Returns false only when no port was ever built;
     * otherwise it reports the port's own connection state.
     */
    public static boolean isconnected()
    {
        if(myPrinterPort2==null)
            return false;
        else
            return myPrinterPort2.isconnected();
    }

    /**
     * If an instance already exists, the device and both handlers are ignored and that instance is
     * returned. Switching printers therefore needs closeConnection, or a failed openConnection,
     * first. dataMode is reset to 0 either way.
     */
    public static synchronized PrinterInstance2 getPrinterInstance(BluetoothDevice mdevices,Handler callBack1,Handler callBack2)
    {
        dataMode=0;
        if (mPrinter2 == null) {
            mPrinter2 = new PrinterInstance2(mdevices,callBack1,callBack2);
        }
        return mPrinter2;
    }

    /**
     * Same as the overload above, except that whichmode goes into dataMode on every call,
     * including calls that return the existing instance.
     */
    public static synchronized PrinterInstance2 getPrinterInstance(BluetoothDevice mdevices,Handler callBack1,int whichmode,Handler callBack2)
    {
        dataMode=whichmode;
        if (mPrinter2 == null) {
            mPrinter2 = new PrinterInstance2(mdevices,callBack1,callBack2);
        }
        return mPrinter2;
    }

    /**
     * Like the Bluetooth factories, returns any existing instance whatever USB device is passed.
     */
    public static synchronized PrinterInstance2 getPrinterInstance(Context mcontext, UsbDevice usbDevice, Handler callBack)
    {
        if (mPrinter2 == null)
        {
            mPrinter2 = new PrinterInstance2(mcontext, usbDevice, callBack);
        }
        return mPrinter2;
    }

    /**
     * Returns the existing instance if there is one; the address and port number are then ignored.
     */
    public static synchronized PrinterInstance2 getPrinterInstance(String ipAddress, int portNumber, Handler callBack)
    {
        if (mPrinter2 == null)
        {
            mPrinter2 = new PrinterInstance2(ipAddress, portNumber, callBack);
        }
        return mPrinter2;
    }
    /**
     * Same rule as the other factories: the file, baud rate and data bits matter only when no
     * instance exists yet.
     */
    public static synchronized PrinterInstance2 getPrinterInstance(File usbDevice, int baudrate, int databit, Handler callBack)
    {
        if (mPrinter2 == null)
        {
            mPrinter2 = new PrinterInstance2(usbDevice, baudrate,databit, callBack);
        }
        return mPrinter2;
    }


    /**
     *
     * @return  boolean 返回值为true表示连接成功，false表示连接失败
     * @Title: openConnection
     * @Description: 打开连接
     */
    public boolean openConnection() {
        // Without a port there is nothing to open, so this returns false and leaves mPrinter2
        // unchanged.
        if (myPrinterPort2 == null) {
            XLog.e("printer", "no init the printer and myPrinterPort is null");
            return false;
        }
        boolean ret = myPrinterPort2.open();
        if (!ret)
        {
            // A failed open drops the shared instance so that the next getPrinterInstance call
            // builds a new one. The caller's own reference still works, but it is no longer the
            // one the PrintUtils wrappers check.
            mPrinter2 = null;
        }
        return ret;
    }

    /**
     *
     * @Title: closeConnection
     * @Description: 断开连接
     */
    public void closeConnection() {
        if(myPrinterPort2 == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        }else {
            myPrinterPort2.close();
        }
        // Cleared even when there was no port. After this, the PrintUtils wrappers return their
        // failure values until a factory builds a new instance.
        mPrinter2 = null;
    }

    /**
     *
     * @Title: sendBytesData
     * @Description: 发送原始数据
     */
    public int sendBytesData(byte[] data) {

        // Return codes that the TSPL methods rely on: -1 means no port, -2 means null or
        // zero-length data, -3 means a failed write, and anything else is data.length. Callers
        // turn -1 and -3 into exceptions and take no action on -2.
        if (myPrinterPort2 == null) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (data != null && data.length != 0) {
            int ret = 0;
            Log.d("","");
            // Data is cut into 512-byte packets. For 1300 bytes, packcount is 2, so two full
            // packets go out with a 20 ms pause after each, followed by the remaining 276 bytes.
            int packlen=512;
            int packcount=data.length/packlen;
            byte[] packdata = new byte[packlen];
            // When the length is an exact multiple of 512, such as 1024, lastdata has length 0 and
            // is still passed to write after the full packets.
            byte[] lastdata = new byte[data.length-packlen*packcount];
            // The whole payload is logged as hex before sending, so a large bitmap produces one
            // very long log line.
            String output0 = Utils.bytesToHexString(data,data.length);
            Log.w("", output0);
            //如果打印的数据超过512字节，分包发送
            if (packcount >= 1) {
                for(int num=0; num <= packcount-1;num++)
                {
                         // packdata is a single buffer refilled for each packet. Each write
                         // finishes before the next copy overwrites it.
                         System.arraycopy(data,num*packlen,packdata,0,packlen);
                        //发送此包数据。
                        ret = myPrinterPort2.write(packdata);
                        try {
                            // The pause spaces the full packets 20 ms apart. An interrupt is only
                            // logged, and sending continues with the next packet.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                System.arraycopy(data,packcount*packlen,lastdata,0,data.length-packlen*packcount);
                    //发送此包数据。
                    ret = myPrinterPort2.write(lastdata);
                    // The -3 return depends on this final write; results from the full packets are
                    // overwritten in ret and not tested.
                    if (ret < 0) return -3;
            } else {
                ret = myPrinterPort2.write(data);
                if (ret < 0) return -3;
            }
            return data.length;
        } else {
            XLog.w(TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -2;
        }
    }

    /**
     * Passes the caller's buffer to the port and returns its count: -1 without a port, -2 for a
     * null or empty buffer. A positive count logs the whole buffer as hex, including bytes past
     * the count.
     */
    public int read(byte[] data) {
        if (myPrinterPort2 == null) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }

        if (data != null && data.length != 0) {
            int recvLength = myPrinterPort2.read(data);
            if(recvLength > 0) {
                String output0 = Utils.bytesToHexString(data,data.length);
                Log.w("", output0);
            }
            return recvLength;
        }
        else {
            XLog.e(TAG, "buffer is null");
            return -2;
        }
    }

    /**
     *
     * @param text 需要打印的文字内容
     * @Title: printText
     * @Description: 打印文字 按照字节转化，释放到打印机
     */
    public int printText(String text) {
        byte[] tempData = null;
        try {
            // When charsetName holds a name, the text is encoded with it; otherwise the platform
            // default charset is used.
            if (charsetName != ""){
                tempData = text.getBytes(charsetName);
            }else {
                tempData = text.getBytes();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns the sendBytesData code unchanged. The TSPL methods read -1 and -3 from this
        // value to pick their exception.
        int sendDataLen = sendBytesData(tempData);
        return sendDataLen;
    }

    /**
     *
     * @param bitmap 位图
     * @param align	对齐方式
     * @param maxWidth 左边距
     * @param seperateTop 是否压缩位图数据
     * @Title: printImage
     * @Description: 打印图片
     */
    public void printImage(Bitmap bitmap, PAlign align, int maxWidth, boolean seperateTop) {

        // seperateTop chooses the compressing conversion in Utils. Either way, the full byte
        // stream for the image goes out in one sendBytesData call, which splits it into packets,
        // and the code is discarded.
        if (seperateTop) {
            byte[] data = Utils.compressBitmap2PrinterBytes(bitmap, align, maxWidth);
            sendBytesData(data);
        }else {
            byte[] data = Utils.bitmap2PrinterBytes(bitmap,align, maxWidth);
            sendBytesData(data);
        }
    }

    /**
     *
     * @param bitmap 图片
     * @param pAlign 对齐方式
     * @param maxWidth 左边距
     * @param seperateTop 是否压缩位图数据
     * @Title: printColorImg2Gray
     * @Description: 打印彩色图片 转换成黑白效果 然后打印
     */
    public void printColorImg2Gray(Bitmap bitmap, PAlign pAlign, int maxWidth, boolean seperateTop) {
        // Utils does the grey conversion and applies the seperateTop choice; this method only
        // sends the result and discards the send code.
        byte[] data = Utils.convertGreyImg(bitmap, pAlign, maxWidth, seperateTop);
        sendBytesData(data);
    }

    public void printImageStylus(Bitmap bitmap, int printWidth) {
        // Same as the three-argument overload with Feedmode 0.
        byte[] data = Utils.bitmap2PrinterBytes_stylus(bitmap, printWidth, 0);
        sendBytesData(data);
    }

    public void printImageStylus(Bitmap bitmap, int printWidth, int Feedmode) {
        byte[] data = Utils.bitmap2PrinterBytes_stylus(bitmap, printWidth, Feedmode);
        sendBytesData(data);
    }

    public void printTable(Table table) {
        // Sent as text through printText, so charsetName also applies to the table content.
        printText(table.getTableText());
    }

    public int printBarCode(Barcode barcode) {
        // Returns the sendBytesData code, unlike the image methods, which discard it.
        byte[] data = barcode.getBarcodeData();
        return sendBytesData(data);
    }

    public int getPaperWidth()
    {
        return paperWidth;
    }
    public void setPaperWidth(int newvalue)
    {
        // No range check. The new value drives the clamps in drawLine, drawBorder and the area
        // drawText overloads.
        paperWidth = newvalue;
    }

    /**
     *
     * @param labelType		纸张类型
     * @param pageWidth	页面宽度
     * @param pageHeight	页面高度
     * @Title: pageSetup
     * @Description: 页面设置
     */
    public void pageSetup(LablePaperType labelType,
                          int pageWidth, int pageHeight) {
        // The three sizes map to 384, 576 and 724 dots; any other paper type keeps the current
        // paperWidth. The page command below uses pageWidth and pageHeight as given, not
        // paperWidth.
        switch (labelType){
            case Size_58mm:
                setPaperWidth(384);
                break;
            case Size_80mm:
                setPaperWidth(576);
                break;
            case Size_100mm:
                setPaperWidth(724);
                break;
            default:
                break;
        }
        // The third argument, 0, is passed to LabelPrint as is, so every page set up this way gets
        // the same value for it.
        printText(LabelPrint.label_set_page(pageWidth, pageHeight, 0));
    }
    /**
     *
     * @param mThickness	线宽
     * @param mStartingX	起始点X
     * @param mStartingY	起始点Y
     * @param mEndingX		结束点X
     * @param mEndingY		结束点Y
     * @Title: drawLine
     * @Description: 画线
     */
    public void drawLine(int mThickness, int mStartingX,
                         int mStartingY, int mEndingX, int mEndingY,boolean isCommond) {
        // The clamp runs before the thickness reset. With paperWidth 576, thickness 8 and end x
        // 570, the end becomes 568 and only then does the thickness drop to 1.
        if((mThickness+mEndingX)>this.paperWidth)	mEndingX = this.paperWidth - mThickness;
        // Only thicknesses above 5 fall back to 1; zero and negative values are passed through to
        // LabelPrint.
        if(mThickness>5)	mThickness = 1;
        String printContent = LabelPrint.label_put_lines(mThickness, mStartingX, mStartingY, mEndingX, mEndingY,isCommond);

        printText(printContent);
    }

    /**
     *
     * @param mThickness		线宽
     * @param mTopLeftX		左上角X
     * @param mTopLeftY		左上角Y
     * @param mBottomRightX	右下角X
     * @param mBottomRightY	右下角Y
     * @Title: drawBorder
     * @Description: 画框
     */
    public void drawBorder(int mThickness, int mTopLeftX,
                           int mTopLeftY, int mBottomRightX, int mBottomRightY) {
        // Same clamp as drawLine. With paperWidth 576, thickness 4 and right x 600, the right edge
        // becomes 572.
        if((mThickness+mBottomRightX)>this.paperWidth)	mBottomRightX = this.paperWidth - mThickness;
        if(mThickness >5)	mThickness = 1;
        // Stored after the reset, so a thickness above 5 is remembered as 1. The area text
        // overloads clamp with this value later.
        mLineWidth = mThickness;
        String printContent = LabelPrint.label_put_box(mThickness, mTopLeftX,
                mTopLeftY, mBottomRightX, mBottomRightY);
        printText(printContent);
    }
    /**
     *
     * @param mTopLeftX	左上角X
     * @param mTopLeftY	左上角Y
     * @param mText	文字内容
     * @param fontSize	字体大小
     * @param fontOrientation 字体方向
     * @param mBold	bold
     * @param mReverse 反向
     * @param mUnderline 下划线
     * @Title: drawText
     * @Description: 打印文字
     */
    public void drawText(int mTopLeftX, int mTopLeftY, String mText, LableFontSize fontSize,
                         PRotate fontOrientation, int mBold, int mReverse, int mUnderline) {
        // FontSize turns the LableFontSize into the font id and the size that label_put_text
        // expects.
        FontSize FS = new FontSize();
        FS.getFontAndSize(fontSize);
        int mFont = FS.getFont();
        int mFontSize = FS.getSize();

        // The clamped underline is passed before mReverse, not in parameter order. Underline
        // values outside 0 to 2 become 0.
        String printContent = LabelPrint.label_put_text(mTopLeftX, mTopLeftY,
                mText, mFont, mFontSize, fontOrientation, mBold, mUnderline<0 || mUnderline>2 ? 0 : mUnderline, mReverse);

        printText(printContent);
    }

    public void drawText(int areaTopLeftX, int areaTopLeftY, int areaBottomRightX, int areaBottomRightY, PAlign xAlign, PAlign yAlign
                            , String text, LableFontSize fontSize, int bold,
                            int reverse, int underline, int deleteline, PRotate fontOrientation) {

        // Clamps with mLineWidth from the last border. For example, paperWidth 576, mLineWidth 2
        // and right x 580 give 574. areaWidth and areaHeight are then taken from the clamped
        // corners.
        if((mLineWidth+areaBottomRightX)>this.paperWidth)	areaBottomRightX = this.paperWidth - mLineWidth;

        int areaWidth = areaBottomRightX-areaTopLeftX;
        int areaHeight = areaBottomRightY - areaTopLeftY;

        // Line height in dots for the chosen size. Any size not listed keeps 24, which also drives
        // the vertical alignment below.
        int fontRealSize=24;
        switch (fontSize){
            case Size_16:
                fontRealSize=16;
                break;
            case Size_24:
                fontRealSize=24;
                break;
            case Size_32:
                fontRealSize=32;
                break;
            case Size_48:
                fontRealSize=48;
                break;
            case Size_64:
                fontRealSize=64;
                break;
            case Size_96:
                fontRealSize=96;
                break;
            case Size_72:
                fontRealSize=72;
                break;
        }

        // dealContent wraps the text to fit the area. The loop reads entries 0 to size-1: the line
        // width in dots as a string at [0] and the line text at [1].
        Map<Integer,String[]> dealedText = Utils.dealContent(text,areaWidth,areaHeight,fontSize);

        for(int i = 0; i< dealedText.size(); i++){
            int realTextX=0;
            int realTextY=0;
            // Horizontal placement is set per line. With areaWidth 400 and a 160-dot line, CENTER
            // places it 120 dots in, END 240 dots in, and any other value at the left edge.
            if(xAlign==PAlign.CENTER){
                realTextX = areaTopLeftX+(areaWidth-Integer.parseInt(dealedText.get(i)[0]))/2;
            }else if(xAlign==PAlign.END){
                realTextX = areaTopLeftX+areaWidth
                        -Integer.parseInt(dealedText.get(i)[0]);
            }else {
                realTextX=areaTopLeftX;
            }
            // Vertical placement applies to the whole block and is recomputed the same way on
            // every pass. Three lines of size 24 in a 200-dot area starting at y 100 give a CENTER
            // top of 100+(200-72)/2 = 164.
            if (yAlign==PAlign.CENTER)
            {
                 realTextY = areaTopLeftY+(areaHeight-dealedText.size()*fontRealSize)/2;
            }else if (yAlign==PAlign.END){
                realTextY=areaBottomRightY-dealedText.size()*fontRealSize;
            }else {
                realTextY=areaTopLeftY;
            }

            Log.i(TAG, "area_start_x:"+areaTopLeftX+"area_end_x"
                        +areaBottomRightX+"areaWidth:"+areaWidth+"text_x:"+realTextX+""+Integer.parseInt(dealedText.get(i)[0]));
            //每一行的坐标y：
            //第i行的y坐标 = 区域开始坐标y+行高*i，从第二行起每行再加3点行距
            int realRowy ;
            // From the second line on, rows step by the line height plus 3 dots. In the example
            // above, rows land at 164, 191 and 218. For i equal to 0, both branches give
            // realTextY.
            if(i==0) {
                realRowy = realTextY + fontRealSize * i;
            }else {
                realRowy = realTextY + fontRealSize * i + i*3;
            }
            String content = dealedText.get(i)[1];
            // Each line goes through the single-position drawText with reverse fixed at 0.
            // Inversion is handled separately by the INVERSE-LINE command below.
            if(underline<0 || underline >2) underline = 0;
            drawText(realTextX,realRowy,content,fontSize,fontOrientation,bold,0,underline);
            // With reverse 1, an INVERSE-LINE command is sent after each line. It is built from
            // the area corners inset by mLineWidth, with the right edge first clamped against 576.
            if(reverse == 1){
                if((mLineWidth+areaBottomRightX)>576)	areaBottomRightX = 576 - mLineWidth;
                areaBottomRightX = areaBottomRightX  - mLineWidth;
                areaTopLeftY += mLineWidth;
                String s_c = "INVERSE-LINE "+areaTopLeftX+" "+areaTopLeftY+" "+areaBottomRightX+" "+areaTopLeftY+" "+(areaBottomRightY-areaTopLeftY)+"\r\n";
                printText(s_c);
                Log.i("",s_c);

            }
        }
    }
    /**
     *
     * @param mStartingX	起始点X
     * @param mStartingY	起始点Y
     * @param mCodeData	条码内容
     * @param barcodeType	条码类型
     * @param mNarrowBar	线宽
     * @param mHeight		条码高度
     * @param rotation		条码角度
     * @Title: drawBarCode
     * @Description: 打印条码
     */
    public void drawBarCode(int mStartingX, int mStartingY,
                            String mCodeData, PBarcodeType barcodeType, int mNarrowBar,
                            int mHeight,PRotate rotation) {
        // Only UPC_A and CODABAR get their own name here; every other type gets the same value as
        // the default branch.
        String barcodeTypeStr = "";
        switch (barcodeType){
            case EAN13Plus5:
                barcodeTypeStr = "";
                break;
            case UPC_A:
                barcodeTypeStr = "UPCA";
                break;
            case CODABAR:
                barcodeTypeStr = "CODABAR";
                break;
            case CODE128:
                barcodeTypeStr = "";
                break;
            case CODE93:
                barcodeTypeStr = "";
                break;
            case EAN13Plus2:
                barcodeTypeStr = "";
                break;
            case EAN8Plus2:
                barcodeTypeStr = "";
                break;
            default:
                barcodeTypeStr = "";
                break;
        }

        // Any rotation other than Rotate_0 is sent as 1.
        int mRotation;
        if(rotation==PRotate.Rotate_0) mRotation=0;
        else mRotation = 1;

        printText(LabelPrint.label_put_barcode(mStartingX, mStartingY, mCodeData, barcodeTypeStr, mRotation, mNarrowBar, mHeight));

    }

    public void drawBarCode(int areaTopLeftX, int areaTopLeftY, int areaBottomRightX,int areaBottomRightY,
                            PAlign xAlign,PAlign yAlign,int startX, int startY,
                            String barcodeData, PBarcodeType barcodeType, int lineWidth,
                            int barHeight, PRotate rotation){
        // xAlign becomes 0 for start, 1 for CENTER and 2 for END. The code is sent as the last
        // field of the area line below.
        int tmpXAlign=0;
        if(xAlign==PAlign.CENTER){
            tmpXAlign=1;
        }else if(xAlign==PAlign.END){
            tmpXAlign=2;
        }else {
            tmpXAlign=0;
        }
        // Vertical position is computed here. A 100-dot area from y 50 with a 40-dot bar gives
        // 50+(100-40)/2 = 80 for CENTER and 150-40 = 110 for END.
        int tmpBarStartY=0;
        if(yAlign==PAlign.CENTER){
            tmpBarStartY=areaTopLeftY+(areaBottomRightY-areaTopLeftY-barHeight)/2;
        }else if(yAlign==PAlign.END){
            tmpBarStartY=areaBottomRightY-barHeight;
        }else {
            tmpBarStartY=areaTopLeftY;
        }
        String content;
        String barcodeTypeStr = "";
        if (barcodeType == PBarcodeType.CODABAR) {
            barcodeTypeStr = "CODABAR";
        } else if (barcodeType == PBarcodeType.CODE128) {
            barcodeTypeStr = "";
        } else if (barcodeType == PBarcodeType.CODE39) {
            barcodeTypeStr = "";
        } else if (barcodeType == PBarcodeType.CODE93) {
            barcodeTypeStr = "";
        } else if (barcodeType == PBarcodeType.JAN8_EAN8) {
            barcodeTypeStr = "";
        } else if (barcodeType == PBarcodeType.JAN3_EAN13) {
            barcodeTypeStr = "";
        } else if (barcodeType == PBarcodeType.UPC_A) {
            barcodeTypeStr = "UPCA";
        } else if (barcodeType == PBarcodeType.UPC_E) {
            barcodeTypeStr = "UPCE";
        }
        // The area line goes out before the barcode line. The barcode line starts at areaTopLeftX
        // and tmpBarStartY, so horizontal placement depends on the alignment code in this first
        // line.
        content = ""+areaTopLeftX+ " " +areaTopLeftY+ " "
                +areaBottomRightX+ " " +areaBottomRightY+ " " +tmpXAlign+"\r\n";

        Log.i("", content);
        printText(content);
        content = "";
        String rotationStr = "";
        if(rotation==PRotate.Rotate_0){
            rotationStr="";
        }
        else {
            rotationStr = "";
        }
        content = rotationStr+" "+barcodeTypeStr+" "+lineWidth
                +""+barHeight+" "+areaTopLeftX+" "+tmpBarStartY+" "+barcodeData+"\r\n";
        printText(content);
        Log.i("", content);
        content = "";
        printText(content);
        Log.i("", content);
    }


    /**
     *
     * @param mStartingX	起始点X
     * @param mStartingY	起始点Y
     * @param mCodeData	二维条码内容
     * @param rotation	条码角度
     * @param mVersion	版本号
     * @param mQuality	质量
     * @Title: drawQrCode
     * @Description: 打印二维条码
     */
    public void drawQrCode(int mStartingX, int mStartingY,
                           String mCodeData, PRotate rotation, int mVersion, int mQuality) {
        // mQuality 0 to 3 each pick a quality field, and other values leave it at its initial
        // value. Rotation has two cases only: Rotate_0, or anything else.
        String rotationStr = "";
        String qualityStr = "";
        String content = "";

        if(mQuality ==0)	qualityStr = "";
        else if (mQuality ==1)	qualityStr = "";
        else if (mQuality ==2)	qualityStr = "";
        else if (mQuality ==3)	qualityStr =  "";

        if(rotation ==PRotate.Rotate_0)	rotationStr = "";
        else	rotationStr = "";

        // Position, version, quality and data are joined into one command string. It goes through
        // printText, so charsetName also encodes mCodeData.
        content += rotationStr+""+mStartingX+" "+mStartingY+""+mVersion+"\r\n"+qualityStr+""+mCodeData+"";

        printText(content);
        Log.i("", content);

    }
    /**
     *
     * @param mTopLeftX	左上角位图X
     * @param mTopLeftY	左上角位图Y
     * @param mAdjustedWidth 位图实际调整宽度
     * @param mAdjustedHeight 位图实际调整高度
     * @param mGrahpicData 位图图片
     * @Title: drawGraphic
     * @Description: 打印位图图片
     */
    public void drawGraphic(int mTopLeftX, int mTopLeftY, int mAdjustedWidth, int mAdjustedHeight,
                            Bitmap mGrahpicData) {
        // The position is shifted 12 dots left and 32 dots up before sending. This happens on
        // every call, including calls from the area overload, which passes its aligned point.
        mTopLeftX -= 12;
        mTopLeftY -= 32;


        int mGraphicBspByte = 0;
        // Bytes per row round the width up to whole groups of 8 dots: a width of 100 gives 13 and
        // a width of 96 gives 12.
        if (mGrahpicData.getWidth() % 8 == 0) {
            mGraphicBspByte = mGrahpicData.getWidth() / 8;
        } else {
            mGraphicBspByte = mGrahpicData.getWidth() / 8  + 1;
        }

        // The header holds bytes per row, height and the shifted position, followed by the bitmap
        // text from LabelPrint.bmp2str; it is all sent as one string.
        String s_c = ""+mGraphicBspByte+" "+mGrahpicData.getHeight()+" "+mTopLeftX+" "+mTopLeftY+" "
                +LabelPrint.bmp2str(mGrahpicData);

        printText(s_c);
        Log.i("", s_c);
    }

    /**
     * 将位图缩放到指定大小后，按对齐方式画在指定区域内
     */
    public void drawGraphic(int mTopLeftX, int mTopLeftY,
                            int mBottomRightX, int mBottomRightY, PAlign xAlign,PAlign yAlign,
                            int mAdjustedWidth, int mAdjustedHeight, Bitmap mGrahpicData) {

        // The bitmap is first scaled to exactly mAdjustedWidth by mAdjustedHeight with filtering.
        // The aspect ratio is not preserved, so callers should pass matching proportions.
        int resultWidth=0;
        int resultHeight=0;
        //根据目标宽高生成新的位图
        Bitmap tmpbmp = Bitmap.createScaledBitmap(mGrahpicData,mAdjustedWidth,mAdjustedHeight,true);
        resultHeight = tmpbmp.getHeight();//算出新的高度。
        resultWidth = tmpbmp.getWidth();//算出新的宽度
        // resultWidth and resultHeight first hold the scaled size, then become the aligned x and
        // y. For a 300-dot area from x 20 and a 100-dot image, CENTER gives 20+(300-100)/2 = 120
        // and END gives 220.
        if(xAlign==PAlign.CENTER){
            resultWidth =mTopLeftX+(mBottomRightX-mTopLeftX-resultWidth)/2;
        }else if(xAlign==PAlign.END){
            resultWidth=mBottomRightX-resultWidth;
        }else {
            resultWidth=mTopLeftX;
        }

        if(yAlign==PAlign.CENTER){
                    resultHeight =mTopLeftY+(mBottomRightY-mTopLeftY-resultHeight)/2;
        }else if(yAlign==PAlign.END){
            resultHeight=mBottomRightY-resultHeight;
        }else {
            resultHeight=mTopLeftY;
        }
        // The single-position drawGraphic then subtracts its 12 and 32 dot offsets from this
        // aligned point.
        drawGraphic(resultWidth,resultHeight,tmpbmp.getWidth(),tmpbmp.getHeight(),tmpbmp);
    }

    /**
     *
     * @param direction	旋转角度
     * @param count  走纸距离
     * @Title: print
     * @Description: 执行打印
     */
    public void print(PRotate direction, int count) {
        // label_print builds the print command from the rotation and count. It is sent as text,
        // like the drawing commands before it.
        String mContent =LabelPrint.label_print(direction, count);
        printText(mContent);
    }


    /**
     * TSPL模式纸张的宽度
     */
    public int getPaperWidthTSPL() {
        return paperWidthTSPL;
    }

    /**
     * No range check. Every TSPL coordinate check reads this value, so changing it widens or
     * narrows what those methods accept.
     */
    public void setPaperWidthTSPL(int newvalue)
    {
        paperWidthTSPL = newvalue;
    }

    /**
     *设置纸张
     * @param paperSizeType 纸张类型，0、1、2
     * @param pageWidth     纸张宽
     * @param pageHeight    纸张高
     * @Title: pageSetup
     * @Description: 页面设置
     *
     */
    public void pageSetupTSPL(int paperSizeType, int pageWidth, int pageHeight) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Type 0 sets 448 dots and sends the page size. Types 1 and 2 set 640 or 800 dots but send
        // nothing, and any other type changes nothing. pageWidth and pageHeight reach the printer
        // only through type 0.
        switch (paperSizeType) {
            case 0:
                setPaperWidthTSPL(448);
                int result_pageSetupTSPL = printText(LabelPrint.label_set_pageTSPL(pageWidth, pageHeight));
                if(result_pageSetupTSPL==-1){
                    throw new PrinterPortNullException("");
                }else if(result_pageSetupTSPL==-3){
                    throw new WriteException("");
                }
                break;
            case 1:
                setPaperWidthTSPL(640);
                break;
            case 2:
                setPaperWidthTSPL(800);
                break;
        }


    }


    /**
     *
     * @param startingX  起始点X,不能大于或等于纸宽
     * @param startingY  起始点Y,不能大于或等于纸高
     * @param lineLength 线的长度，不能等于0，不能大于纸宽
     * @param lineWidth  线的高度，不能等于0，不能大于纸高；长和高不能同时大于5
     * @Title: drawLine
     * @Description: 画线
     */
    public void drawLineTSPL(int startingX, int startingY, int lineLength, int lineWidth) throws WriteException, PrinterPortNullException, ParameterErrorException, Exception {
        // The start must lie in [0, width) by [0, height) of the TSPL paper. Length must be 1 to
        // paperWidthTSPL and thickness 1 to paperHeightTSPL. A 200 by 3 line at 10,10 passes on
        // 448 by 1500 paper; a length of 0 or a start x of 448 throws.
        if(startingX<0||startingY<0||lineLength<0||lineLength==0||lineWidth<0||lineWidth==0
                ||startingX>paperWidthTSPL||startingX==paperWidthTSPL||startingY==paperHeightTSPL||
                startingY>paperHeightTSPL||lineWidth>paperHeightTSPL||lineLength>paperWidthTSPL){
            throw new ParameterErrorException("");
        }
        // At least one side must be 5 dots or less: a 10 by 10 line throws, while 10 by 5 or 5 by
        // 10 passes.
        if (lineWidth>5&&lineLength>5) {
            throw new ParameterErrorException("");
        }
        // The LabelPrint command goes through printText. -1 and -3 become exceptions, and any
        // other code returns normally, as in every TSPL method below.
        int result_drawLineTSPL = printText(LabelPrint.label_put_linesTSPL(startingX,startingY,lineLength,lineWidth));
        if(result_drawLineTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_drawLineTSPL==-3){
            throw new WriteException("");
        }
    }


    /**
     *
     * @param mThickness		线宽,不能大于5或等于0
     * @param mTopLeftX       左上角X，不能大于或等于纸宽,不能小于0
     * @param mTopLeftY       左上角Y，不能大于或等于纸高，不能小于0
     * @param mBottomRightX   右下角X，不能大于纸宽,不能等于0,不能小于0
     * @param mBottomRightY   右下角Y，不能大于纸高,不能等于0,不能小于0
     * @Title: drawBorder
     * @Description: 画方框
     */
    public void drawBorderTSPL(int mThickness, int mTopLeftX, int mTopLeftY, int mBottomRightX, int mBottomRightY) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Top-left must lie in [0, width) by [0, height), bottom-right in 1 to width by 1 to
        // height, and thickness 1 to 5. The corners are not compared with each other.
        if((mTopLeftX<0)||(mTopLeftY<0)||(mBottomRightX<0)||(mBottomRightY<0)||(mTopLeftX>paperWidthTSPL)
                ||(mTopLeftX==paperWidthTSPL)||(mTopLeftY==paperHeightTSPL)||(mTopLeftY>paperHeightTSPL)
                ||(mBottomRightX>paperWidthTSPL)||(mBottomRightY>paperHeightTSPL)
                ||(mBottomRightX==0)||(mBottomRightY==0)||(mThickness<0)||mThickness==0||mThickness>5)
            throw new ParameterErrorException("");
        // Set before the send, so mLineWidth changes even if the send fails and an exception below
        // is thrown.
        mLineWidth = mThickness;
        int result_drawBorderTSPL =printText(LabelPrint.label_put_boxTSPL(mThickness,mTopLeftX,mTopLeftY,mBottomRightX,mBottomRightY));
        if(result_drawBorderTSPL==-1){
            throw new PrinterPortNullException("");
        }
        else if(result_drawBorderTSPL==-3){
            throw new WriteException("");
        }

    }

    /**
     *
     * @param mThickness  线宽，不能大于5，不能等于0，不能小于0
     * @param startingX   起始点X不能大于或等于纸宽,不能等于0,不能小于0
     * @param startingY   起始点Y不能大于或等于纸高,不能等于0,不能小于0
     * @param mDiameter   直径，不能等于或大于纸高，不能大于纸宽，不能等于0，不能小于0
     * @Title: drawCircle
     * @Description: 画圆
     */
    public void drawCircleTSPL (int mThickness, int startingX, int startingY, int mDiameter) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Unlike the line and box checks, the start point must be above 0 on both axes. The
        // diameter must be 1 to paperWidthTSPL and below paperHeightTSPL, and the thickness 1 to
        // 5.
        if(mThickness<0||mThickness==0||startingX<0||startingX==0||startingY<0||startingY==0||
                mDiameter<0||mDiameter==0||
                startingX>paperWidthTSPL||startingX==paperWidthTSPL||startingY>paperHeightTSPL||
                startingY==paperHeightTSPL||mDiameter>paperHeightTSPL||mDiameter==paperHeightTSPL||mDiameter>paperWidthTSPL
                ||mThickness>5)
            throw new ParameterErrorException("");
        int result_drawCircleTSPL = printText(LabelPrint.label_put_circleTSPL(startingX,startingY,mDiameter,mThickness));
       if(result_drawCircleTSPL==-1){
           throw new PrinterPortNullException("");
       }else if(result_drawCircleTSPL==-3){
           throw new WriteException("");
       }
    }

    /**
     *
     * @param mTopLeftX    左上角X不能大于或等于纸宽，不能小于0
     * @param mTopLeftY    左上角Y不能大于或等于纸高，不能小于0
     * @param mFontType    true:简体中文字体
     * @param mMultipleX   横向放大倍数.大于等于1，小于等于4。
     * @param mMultipleY   纵向放大倍数.大于等于1，小于等于4。
     * @param rotation     旋转角度
     * @param textContent  文字内容
     * @Title: drawText
     * @Description: 打印文字
     */
    public void drawTextTSPL(int mTopLeftX, int mTopLeftY, boolean mFontType, int mMultipleX,int mMultipleY,
                             PRotate rotation,String textContent) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Only the position and the two magnifications, each 1 to 4, are checked here; textContent
        // may be null or empty.
        if(mTopLeftX<0||mTopLeftY<0||mMultipleX<1||mMultipleY<1||mTopLeftX>paperWidthTSPL||mTopLeftX==paperWidthTSPL||
                mTopLeftY>paperHeightTSPL||mTopLeftY==paperHeightTSPL||mMultipleX>4||mMultipleY>4) throw new ParameterErrorException("");

        int result_drawTextTSPL = printText(LabelPrint.label_put_textTSPL(mTopLeftX,mTopLeftY,mFontType,mMultipleX,mMultipleY,rotation,textContent));
        if(result_drawTextTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_drawTextTSPL==-3){
            throw new WriteException("");
        }
    }

    /**
     * 按对齐方式在指定区域内分行打印文字
     * @param mFont    true:简体中文字体
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawTextTSPL(int areaTopLeftX, int areaTopLeftY, int areaBottomRightX, int areaBottomRightY,
                             PAlign xAlign, PAlign yAlign,boolean mFont, int mMultipleX,int mMultipleY,
                             PRotate rotation, String text) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Unlike the single-position overload, this one also rejects null or empty text, before
        // any command is built.
        if((areaTopLeftX<0)
                ||(areaTopLeftY<0)
                ||(areaBottomRightX<0)
                ||(areaBottomRightX==0)
                ||(areaBottomRightY<0)
                ||(areaBottomRightY==0)
                ||(areaTopLeftX>paperWidthTSPL)
                ||(areaTopLeftX==paperWidthTSPL)
                ||(areaTopLeftY==paperHeightTSPL)
                ||(areaTopLeftY>paperHeightTSPL)
                ||(areaBottomRightX>paperWidthTSPL)
                ||(areaBottomRightY>paperHeightTSPL)
                ||(mMultipleX<1)||(mMultipleX>4)
                ||(mMultipleY<1)||(mMultipleY>4)||text==null||text.equals("")) throw new ParameterErrorException("");

        // This clamp uses paperWidth from the ESC side, not paperWidthTSPL, together with
        // mLineWidth from the last border. For example, paperWidth 576, mLineWidth 3 and right x
        // 575 give 573.
        if((mLineWidth+areaBottomRightX)>this.paperWidth)	areaBottomRightX = this.paperWidth - mLineWidth;

        int areaWidth = areaBottomRightX-areaTopLeftX;
        int areaHeight = areaBottomRightY - areaTopLeftY;
        // dealContentTL wraps using the magnifications. Entries are read as in drawText: width in
        // dots at [0], line text at [1].
        Map<Integer,String[]> dealedText = Utils.dealContentTL(text,areaWidth,areaHeight,mMultipleX,mMultipleY);

        for(int i = 0; i< dealedText.size(); i++){
            int realTextX;
            int realTextY;
            if(xAlign==PAlign.CENTER){
                realTextX = areaTopLeftX+(areaWidth-Integer.parseInt(dealedText.get(i)[0]))/2;
            }else if(xAlign==PAlign.END){
                realTextX = areaTopLeftX+areaWidth
                        -Integer.parseInt(dealedText.get(i)[0]);
            }else {
                realTextX=areaTopLeftX;
            }
            // Line height is 24 dots times mMultipleY. The checks above keep mMultipleY in 1 to 4,
            // so the default branch is not reached.
            int fontRealSize;
            switch (mMultipleY){
                case 1:
                    fontRealSize=24;
                    break;
                case 2:
                    fontRealSize=48;
                    break;
                case 3:
                    fontRealSize=72;
                    break;
                case 4:
                    fontRealSize=96;
                    break;
                default:
                    fontRealSize=24;
                    break;
            }

            // Same block alignment as drawText. Two lines at magnification 2 in a 300-dot area
            // from y 0 give a CENTER top of (300-96)/2 = 102, with rows at 102 and 102+48+3 = 153.
            if (yAlign==PAlign.CENTER) {
                realTextY = areaTopLeftY+(areaHeight-dealedText.size()*fontRealSize)/2;
            }else if (yAlign==PAlign.END){
                realTextY=areaBottomRightY-dealedText.size()*fontRealSize;
            }else {
                realTextY=areaTopLeftY;
            }

            Log.i(TAG, "area_start_x:"+areaTopLeftX+"area_end_x"
                    +areaBottomRightX+"areaWidth:"+areaWidth+"text_x:"+realTextX+""+Integer.parseInt(dealedText.get(i)[0]));
            //每一行的坐标y：
            //第i行的y坐标 = 区域开始坐标y+行高*i，从第二行起每行再加3点行距

            int realRowy ;
            if(i==0) {
                realRowy = realTextY + fontRealSize * i;
            }else {
                realRowy = realTextY + fontRealSize * i + i*3;
            }
            String content = dealedText.get(i)[1];

            // The single-position overload validates each line again. A row whose y reaches
            // paperHeightTSPL therefore throws after the earlier lines were already sent.
            drawTextTSPL(realTextX,realRowy,mFont,mMultipleX,mMultipleY,rotation,content);

        }

    }

    /**
     *
     * @param startingX   起始点X,不能大于或等于纸宽,不能小于0
     * @param startingY   起始点Y,不能大于或等于纸高,不能小于0
     * @param barcodeType 条码类型
     * @param mBarHeight  条码高度(不能等于0,否则抛出异常,不能大于纸高)
     * @param mIsPrintNumber  true:有HRI，false:没有HRI
     * @param rotation 条码角度
     * @param mNarrowBar  窄条宽度,1-3
     * @param mWideBar  宽条宽度，1-7
     * @param mCodeData  条码数据
     * @Title: drawBarCodeTPL
     * @Description: 画一维条码
     */
    public void drawBarCodeTSPL(int startingX, int startingY, PBarcodeType barcodeType,
                                int mBarHeight,  boolean mIsPrintNumber, PRotate rotation, int mNarrowBar,
                                int mWideBar,  String mCodeData) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Narrow bar 1 to 3, wide bar 1 to 7, bar height 1 to paperHeightTSPL, non-empty data, and
        // a start point inside the paper.
        if(startingX<0||startingY<0||startingX>paperWidthTSPL||startingX==paperWidthTSPL||startingY>paperHeightTSPL||
                startingY==paperHeightTSPL||mBarHeight<0||mBarHeight==0||mBarHeight>paperHeightTSPL||mNarrowBar<1||mNarrowBar>3||mWideBar<1
                ||mWideBar>7||mCodeData==null||mCodeData.equals("")) throw new ParameterErrorException("");
        String barcodeTypeStr = "";
        // Only UPC_A, CODABAR and JAN128 get their own names here; the other cases share the value
        // of the default branch.
        switch (barcodeType){
            case EAN13Plus5:
                barcodeTypeStr = "";
                break;
            case UPC_A:
                barcodeTypeStr = "UPCA";
                break;
            case CODABAR:
                barcodeTypeStr = "CODA";
                break;
            case CODE128:
                barcodeTypeStr = "";
                break;
            case CODE93:
                barcodeTypeStr = "";
                break;
            case EAN13Plus2:
                barcodeTypeStr = "";
                break;
            case EAN8Plus2:
                barcodeTypeStr = "";
                break;
            case CODE39:
                barcodeTypeStr = "";
                break;
            case JAN128:
                barcodeTypeStr = "UPCE+5";
                break;
            default:
                barcodeTypeStr = "";
                break;
        }

        int isReadable = 0;
        if (mIsPrintNumber) {
            isReadable = 1;
        } else {
            isReadable = 0;
        }

        // Rotation is converted to degrees. Rotate_0 and any value not listed give 0.
        int rotate = 0;//默认是0
        if(rotation == PRotate.Rotate_90){
            rotate =90;
        } else if (rotation ==PRotate.Rotate_180){
            rotate =180;
        }else if (rotation == PRotate.Rotate_270){
            rotate =270;
        }

        int result_barCodeTSPL = printText(LabelPrint.label_put_drawBarcodeTSPL(startingX,startingY,barcodeTypeStr,mBarHeight,isReadable,rotate,mNarrowBar,mWideBar,mCodeData));
        if(result_barCodeTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_barCodeTSPL==-3){
            throw new WriteException("");
        }

    }

    /**
     *
     * @param mTopLeftX  起始点X，不能大于或等于纸宽，不能小于0
     * @param mTopLeftY  起始点Y，不能大于或等于纸高，不能小于0
     * @param mType      类型：QR,PDF417,DMATRIX
     * @param mEccLevel  纠错等级
     * @param mCellWidth 单元大小
     * @param rotation   角度
     * @param mCodeData  二维码内容
     * @Title: drawQrCodTPL
     * @Description: 画二维码
     */
    public void draw2DBarCodeTSPL(int mTopLeftX, int mTopLeftY, TwoDarCodeType mType, int mEccLevel, int mCellWidth, PRotate rotation, String mCodeData) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Only the position is checked for every type. The ranges for mEccLevel and mCellWidth
        // depend on mType, and a type other than the three handled sends nothing.
        if(mTopLeftX<0
                ||mTopLeftX>paperWidthTSPL
                ||mTopLeftX==paperWidthTSPL
                ||mTopLeftY<0
                ||mTopLeftY>paperHeightTSPL
                ||mTopLeftY==paperHeightTSPL) throw new ParameterErrorException("");
        int rotate = 0;//默认是0
        if(rotation == PRotate.Rotate_90){
            rotate =90;
        } else if (rotation ==PRotate.Rotate_180){
            rotate =180;
        }else if (rotation == PRotate.Rotate_270){
            rotate =270;
        }

        if (mType==TwoDarCodeType.QR){
            // QR accepts ecc levels 0 to 3 and cell widths 1 to 6. The send result in this branch
            // is not turned into an exception.
            if (mEccLevel<0||mEccLevel>3||mCellWidth<1||mCellWidth>6) throw new ParameterErrorException("");
            String qrErrorCorrection = "";
            if(mEccLevel == 0){
                qrErrorCorrection = "";
            }else if(mEccLevel == 1){
                qrErrorCorrection = "";
            }else if(mEccLevel ==2){
                qrErrorCorrection = "";
            }else if(mEccLevel ==3){
                qrErrorCorrection = "";
            }
        printText(LabelPrint.label_put_drawQrcodeTSPL(mTopLeftX,mTopLeftY,qrErrorCorrection,mCellWidth,rotate,mCodeData));

        }else if (mType==TwoDarCodeType.DMATRIX) {
            // DMATRIX and PDF417 use the paper size as bounds: mEccLevel 1 to paperHeightTSPL and
            // mCellWidth 1 to paperWidthTSPL. DMATRIX passes the cell width before the ecc level
            // to LabelPrint.
            if (mEccLevel<0||mEccLevel==0||mEccLevel>paperHeightTSPL||mCellWidth<0||mCellWidth==0||
                    mCellWidth>paperWidthTSPL) throw new ParameterErrorException("");
            String content = LabelPrint.label_put_drawDataMatrixTSPL(mTopLeftX,mTopLeftY,mCellWidth,mEccLevel,mCodeData);
            printText(content);
        }else if (mType==TwoDarCodeType.PDF417){
            if (mEccLevel<0||mEccLevel==0||mEccLevel>paperHeightTSPL||mCellWidth<0||mCellWidth==0||
                    mCellWidth>paperWidthTSPL) throw new ParameterErrorException("");
            // Only this branch maps -1 and -3 from the send to exceptions.
            int result_draw2DBarCodeTSPL = printText(LabelPrint.label_put_drawPDF417TSPL(mTopLeftX,mTopLeftY,mCellWidth,mEccLevel,rotation,mCodeData));
            if(result_draw2DBarCodeTSPL==-1){
                throw new PrinterPortNullException("");
            }else if (result_draw2DBarCodeTSPL==-3){
                throw new WriteException("");
            }
        }

    }

    /**
     *
     * @param StartingX     起始点X，不能大于或等于纸宽，不能小于0
     * @param StartingY     起始点Y，不能大于或等于纸高，不能小于0
     * @param mModeNum     模式，0~2
     * @param graphicData  位图
     * @Title: drawGraphicTPL
     * @Description: 画位图
     */
    public void drawBitmapTSPL(int StartingX, int StartingY,
                               int mModeNum, Bitmap graphicData) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // Three sends in a fixed order: the bitmap header, the raw bitmap bytes, then CRLF. Each
        // is checked for -1 and -3, so a failure stops before the later parts go out.
        if(StartingX<0||StartingX>paperWidthTSPL||StartingX==paperWidthTSPL||StartingY<0||
                StartingY>paperHeightTSPL||StartingY==paperHeightTSPL||mModeNum<0||mModeNum>2) throw new ParameterErrorException("");
        // Width in bytes is the pixel width divided by 8 and rounded down, so 100 pixels give 12.
        // The same figure goes to LabelPrint.bitmap2PrinterBytes so the header and data agree. The
        // data is sent through sendBytesData, not printText, so charsetName does not touch it.
        int result = printText(LabelPrint.label_put_drawGraphicTSPL(StartingX,StartingY,(graphicData.getWidth())/8,graphicData.getHeight(),mModeNum));
        if(result ==-1){
            throw new PrinterPortNullException("");
        }else if(result==-3){
            throw new WriteException("");
        }
        //发送字节数据
        int result2 = sendBytesData(LabelPrint.bitmap2PrinterBytes(graphicData,(graphicData.getWidth())/8,graphicData.getHeight(),2));
        if(result2==-1){
            throw new PrinterPortNullException("");
        }else if(result2==-3){
            throw new WriteException("");
        }
        //发送回车
        int result3 = printText("\r\n");
        if(result3==-1){
            throw new PrinterPortNullException("");
        }else if(result3==-3){
            throw new WriteException("");
        }

    }

    /**
     * 按对齐方式在指定区域内画位图
     * @throws WriteException
     * @throws PrinterPortNullException
     * @throws ParameterErrorException
     */
    public void drawBitmapTSPL(int areaTopLeftX, int areaTopLeftY, int areaBottomRightX, int areaBottomRightY, PAlign xAlign, PAlign yAlign,
                               int mModeNum, Bitmap graphicData) throws WriteException, PrinterPortNullException, ParameterErrorException{
        if(areaTopLeftX<0||areaTopLeftX>paperWidthTSPL||areaTopLeftX==paperWidthTSPL||
                areaTopLeftY<0||areaTopLeftY>paperHeightTSPL||areaTopLeftY==paperHeightTSPL||
                areaBottomRightX<0||areaBottomRightX==0||areaBottomRightX>paperWidthTSPL||
                areaBottomRightY<0||areaBottomRightY==0||areaBottomRightY>paperHeightTSPL||
                mModeNum<0||mModeNum>2) throw new ParameterErrorException("");


        // The scaled copy has the source's own width and height, so tmpbmp has the same dimensions
        // as graphicData.
        Bitmap tmpbmp = Bitmap.createScaledBitmap(graphicData,graphicData.getWidth(),graphicData.getHeight(),true);
        int resultHeight = tmpbmp.getHeight();//算出新的高度。
        int resultWidth = tmpbmp.getWidth();//算出新的宽度
        int startX;
        // Every alignment adds a 5-dot shift to the right. A 200-dot area from x 0 with a
        // 100-pixel image gives CENTER 55, END 105 and start 5.
        if(xAlign==PAlign.CENTER){
            startX =areaTopLeftX+5+(areaBottomRightX-areaTopLeftX-resultWidth)/2;
            Log.i("",areaTopLeftX+"");
            Log.i("",areaBottomRightX+"");
            Log.i("",areaTopLeftY+"");
            Log.i("",areaBottomRightY+"");
            Log.i("",resultWidth+"");
            Log.i("",startX+"");
        }else if(xAlign==PAlign.END){
            startX=areaBottomRightX-resultWidth+5;
        }else {
            startX=areaTopLeftX+5;
        }

        int startY;
        // y gets no shift. With an image 50 high in an area from y 0 to 150, CENTER gives 50 and
        // END gives 100.
        if(yAlign==PAlign.CENTER){
            startY =(areaBottomRightY-areaTopLeftY-resultHeight)/2+areaTopLeftY;
            Log.i("",startY+"");
        }else if(yAlign==PAlign.END){
            startY=areaBottomRightY-resultHeight;
        }else {
            startY=areaTopLeftY;
        }
        // The single-position overload checks startX and startY against the paper again, so an
        // image whose aligned start falls outside throws there.
        drawBitmapTSPL(startX,startY,mModeNum,tmpbmp);

    }

    /**
     *
     * @param printSets 图片张数
     * @param mPrintCopy 每图打印次数
     * @Title: printTPL
     * @Description: 打印图片
     */
    public void printTSPL(int printSets, int mPrintCopy) throws WriteException, PrinterPortNullException, ParameterErrorException{
        // printSets must be 1 to 65535 and mPrintCopy zero or more; both go into the LabelPrint
        // command as given.
        if(printSets<1||mPrintCopy<0||printSets>65535) throw new ParameterErrorException("");
        int result = printText(LabelPrint.label_printTSPL(printSets,mPrintCopy));
        if(result==-1){
            throw new PrinterPortNullException("");
        }else if(result==-3){
            throw new WriteException("");
        }

    }

    /**
     * 获取打印机状态
     * @return int     0、-1、-2对应打印机返回的状态字节，其他返回-3
     * @Title: getPrintStateTPL
     * @Description: 获取打印机状态
     */
    public int getPrinterStatusTSPL() throws WriteException, ReadException, PrinterPortNullException{
        //先读一遍，清除打印机缓存中的旧数据。
        int readLen = -1;
        // A first read into a 20-byte buffer discards any stale reply before the query is sent;
        // its result is ignored.
        byte[] htemp = new byte[20];
        read(htemp);
        byte[] cmdData = new byte[]{};
        //发送获取状态的指令
        int result =sendBytesData(cmdData);
        Log.i("","向打印机写入数据的长度："+result);
        if(result==-1){
            throw new PrinterPortNullException("");
        }else if (result==-3){
            throw new WriteException("");
        }
        //等待
        try {
            // The 100 ms pause gives the printer time to answer before reading starts. An
            // interrupt is only logged, and reading continues.
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        //接收返回的状态
        byte[] tempReadBytes = new byte[16];
        // Up to three reads, stopping only on exactly one byte. If every read returns more,
        // readLen is still at least 1 and the first byte of the last read is used.
        for (int i = 0; i < 3; i++) {
            readLen = read(tempReadBytes);
            if (readLen == 1) {
                break;
            }
        }
        // Zero, or a negative code from the last read, raises ReadException.
        if(readLen<1){
            throw new ReadException("");
        }
        int statusCode = -1;
        byte[] bs = {tempReadBytes[0]};
        String output = Utils.bytesToHexString(bs, bs.length);
        Log.i("",""+output);
        Log.i("","查询到的byte值---------------------------------------------------------------------------++"+(int)tempReadBytes[0]);
        Log.i("",""+Utils.bytesToHexString(tempReadBytes,tempReadBytes.length));
        // The first reply byte is compared as a signed Java byte: 0 gives 0, -63 gives -2, -124
        // gives -1, and anything else -3.
        if (tempReadBytes[0] == 00) {
            statusCode = 0;
        }
        else if(tempReadBytes[0] == -63){
            statusCode = -2;
        }
        else if(tempReadBytes[0] == -124){
            statusCode = -1;
        }
        else{
            statusCode = -3;
        }

        return  statusCode;
    }

    /**
     * Only names on the accepted list are stored, and printText then uses that name for all
     * strings. Any other name throws before the field changes.
     */
    public void setCharsetNameTSPL(String charsetName) throws ParameterErrorException {
        if (!(charsetName.equals("")
                ||charsetName.equals("")
                ||charsetName.equals("")
                ||charsetName.equals("")))throw new ParameterErrorException("");
        this.charsetName = charsetName;
    }

    /**
     *
     * @param isFeedBack  true:反向走纸，false:正向走纸
     * @param mDot     反向走纸的距离，1~1000
     * @Title: setPaperbackTPL
     * @Description: 设置走纸模式，反向走纸或正向走纸
     */
    public void setPaperbackOrPaperFeedTSPL(boolean isFeedBack, int mDot) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // mDot is checked against 1 to 1000 even for a forward feed, where it is not sent.
        if(mDot>1000||mDot<1) throw new ParameterErrorException("");
        if (isFeedBack) {
            int result =printText("BACKFEED " + mDot+"\r\n");
            if(result==-1){
                throw new PrinterPortNullException("");
            }else if(result==-3){
                throw new WriteException("");
            }
        } else {
            int result_setPaperbackOrPaperFeedTSPL = printText("FORMFEED" + "\r\n");
            if(result_setPaperbackOrPaperFeedTSPL==-1){
                throw new PrinterPortNullException("");
            }else if(result_setPaperbackOrPaperFeedTSPL==-3){
                throw new WriteException("");
            }
        }
    }


    /**
     *
     * @param startingX 起始点X,不能大于或等于纸宽,不能小于0
     * @param startingY 起始点Y,不能大于或等于纸高,不能小于0
     * @param mWidth    宽度,不能大于纸宽，不能为0，不能小于0
     * @param mHeight   高度,不能大于纸高，不能为0，不能小于0
     * @Title: reverseArea
     * @Description: 反色打印（黑白色反转）
     */
    public void reverseAreaTSPL(int startingX, int startingY, int mWidth, int mHeight) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // The start must be inside the paper, the width 1 to paperWidthTSPL and the height 1 to
        // paperHeightTSPL. The far corner is not checked against the paper edge.
        if(startingX<0||startingX>paperWidthTSPL||startingX==paperWidthTSPL||startingY<0||startingY>paperHeightTSPL||startingY==paperHeightTSPL||mWidth<0
                ||mWidth==0||mWidth>paperWidthTSPL||mHeight<0||mHeight>paperHeightTSPL||mHeight==0) throw new ParameterErrorException("");
        int result_reverseAreaTPL = printText("REVERSE " + startingX+""+ startingY+""+ mWidth+""+ mHeight+"\r\n");
        if(result_reverseAreaTPL==-1){
            throw new PrinterPortNullException("");
        }else if (result_reverseAreaTPL==-3){
            throw new WriteException("");
        }

    }

    /**
     *
     * @param startingX  起始点X,不能大于或等于纸宽,不能小于0
     * @param startingY  起始点Y,不能大于或等于纸高,不能小于0
     * @param mWidth     宽度，不能大于纸宽，不能为0，不能小于0
     * @param mHeight     高度,不能大于纸高，不能为0，不能小于0
     * @Title: eraseAreaTSPL
     * @Description: 擦除指定的矩形区域
     */
    public void eraseAreaTSPL(int startingX, int startingY, int mWidth, int mHeight) throws  PrinterPortNullException, WriteException, ParameterErrorException{
        // Same checks as reverseAreaTSPL, so the same start, width and height pass or fail in
        // both.
        if(startingX<0||startingX>paperWidthTSPL||startingX==paperWidthTSPL||startingY<0||startingY>paperHeightTSPL||startingY==paperHeightTSPL||mWidth<0
                ||mWidth==0||mWidth>paperWidthTSPL||mHeight<0||mHeight>paperHeightTSPL||mHeight==0) throw new ParameterErrorException("");
        int result_eraseAreaTSPL = printText("ERASE " + startingX+""+ startingY+""+ mWidth+""+ mHeight+"\r\n");
        if (result_eraseAreaTSPL==-1){
            throw new PrinterPortNullException("");
        }else if (result_eraseAreaTSPL==-3){
            throw new WriteException("");
        }
    }
    /**
     *
     * @param type         设置内容类型，0~13
     * @param isOpenOrNot  开启或关闭，或此设置的参数值。
     * @Title: setPrinter
     * @Description: setPrinterTSPL
     */

    public void setPrinterTSPL(int type, int isOpenOrNot) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // type picks the setting, and isOpenOrNot is range-checked per type. Types 0, 2 and 9 to
        // 13 take 0 or 1; type 1 takes 0 to 1000; type 3 takes anything from 0; type 4 takes 0 to
        // 15; types 5 and 6 take -203 to 203; types 7 and 8 ignore it.
        if(type<0||type>13) throw new ParameterErrorException("");
        switch (type) {
            case 0:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                int result_DIRECTION = printText("DIRECTION "+isOpenOrNot+"\r\n");
                if(result_DIRECTION==-1){
                    throw new PrinterPortNullException("");
                }else if(result_DIRECTION==-3){
                    throw new WriteException("");
                }
                break;
            case 1:
                if(isOpenOrNot<0||isOpenOrNot>1000) throw new ParameterErrorException("");
                int result_FEED = printText("FEED "+isOpenOrNot+"\r\n");
                if(result_FEED==-1){
                    throw new PrinterPortNullException("");
                }else if(result_FEED==-3){
                    throw new WriteException("");
                }
                break;
            case 2:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                // 0 sends the OFF form and 1 the ON form. Types 9 to 13 follow the same pattern,
                // each with its own setting name.
                if (isOpenOrNot==0){
                    int result0;
                    result0 = printText("SET REPRINT OFF\r\n");
                    if(result0==-1){
                        throw new PrinterPortNullException("");
                    }else if(result0==-3){
                        throw new WriteException("");
                    }
                }else if (isOpenOrNot==1){
                    int result1;
                    result1 = printText("SET REPRINT ON\r\n");
                    if(result1==-1){
                        throw new PrinterPortNullException("");
                    }else if(result1==-3){
                        throw new WriteException("");
                    }
                }
                break;
            case 3:
                if(isOpenOrNot<0) throw new ParameterErrorException("");
                int result_SPEED = printText("SPEED "+ isOpenOrNot+"\r\n");
                if(result_SPEED==-1){
                    throw new PrinterPortNullException("");
                }else if(result_SPEED==-3){
                    throw new WriteException("");
                }
                Log.i("", "" + isOpenOrNot);
                break;
            case 4:
                if(isOpenOrNot<0||isOpenOrNot>15) throw new ParameterErrorException("");
                int result_DENSITY = printText("DENSITY " + isOpenOrNot+"\r\n");
                if(result_DENSITY==-1){
                    throw new PrinterPortNullException("");
                }else if(result_DENSITY==-3){
                    throw new WriteException("");
                }
                Log.i("", "" + isOpenOrNot);
                break;
            case 5:
                if(isOpenOrNot<-203||isOpenOrNot>203) throw new ParameterErrorException("");
                int result_SHIFT = printText("SHIFT " + isOpenOrNot+"\r\n");
                if(result_SHIFT==-1){
                    throw new PrinterPortNullException("");
                }else if(result_SHIFT==-3){
                    throw new WriteException("");
                }
                Log.i("", "" + isOpenOrNot);
                break;
            case 6:
                if(isOpenOrNot<-203||isOpenOrNot>203) throw new ParameterErrorException("");
               // The value is converted from dots by dividing by 8.0, so 16 is sent as 2.0 and -4
               // as -0.5.
               int result_OFFSET = printText("OFFSET "+((double)isOpenOrNot/8.0)+"");
                if(result_OFFSET==-1){
                    throw new PrinterPortNullException("");
                }else if(result_OFFSET==-3){
                    throw new WriteException("");
                }
                break;
            case 7:
               int result_FORMFEED = printText("FORMFEED" + "\r\n");
                if(result_FORMFEED==-1){
                    throw new PrinterPortNullException("");
                }else if(result_FORMFEED==-3){
                    throw new WriteException("");
                }
                break;
            case 8:
               int result_ResetHome = printText("HOME" + "\r\n");
                if(result_ResetHome==-1){
                    throw new PrinterPortNullException("");
                }else if(result_ResetHome==-3){
                    throw new WriteException("");
                }
                break;
            case 9:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                if (isOpenOrNot==0){
                    int result9;
                    result9 = printText("SET PRINTKEY OFF\r\n");
                    if(result9==-1){
                        throw new PrinterPortNullException("");
                    }else if(result9==-3){
                        throw new WriteException("");
                    }
                }else if (isOpenOrNot==1){
                    int result9;
                    result9 = printText("SET PRINTKEY ON\r\n");
                    if(result9==-1){
                        throw new PrinterPortNullException("");
                    }else if(result9==-3){
                        throw new WriteException("");
                    }

                }
                break;
            case 10:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                if (isOpenOrNot==0){
                    int result10;
                    result10 = printText("SET KEY1 OFF\r\n");
                    if(result10==-1){
                        throw new PrinterPortNullException("");
                    }else if(result10==-3){
                        throw new WriteException("");
                    }
                }else if (isOpenOrNot==1){
                    int result10;
                    result10 = printText("SET KEY1 ON\r\n");
                    if(result10==-1){
                        throw new PrinterPortNullException("");
                    }else if(result10==-3){
                        throw new WriteException("");
                    }

                }
                break;
            case 11:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                if (isOpenOrNot==0){
                    int result11;
                    result11 = printText("SET KEY2 OFF\r\n");
                    if(result11==-1){
                        throw new PrinterPortNullException("");
                    }else if(result11==-3){
                        throw new WriteException("");
                    }

                }else if (isOpenOrNot==1){
                    int result11;
                    result11 = printText("SET KEY2 ON\r\n");
                    if(result11==-1){
                        throw new PrinterPortNullException("");
                    }else if(result11==-3){
                        throw new WriteException("");
                    }

                }
                break;

            case 12:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                if(isOpenOrNot==0){
                   int result_Tear = printText("SET TEAR OFF\r\n");
                    if(result_Tear==-1){
                        throw new PrinterPortNullException("");
                    }else if(result_Tear==-3){
                        throw new WriteException("");
                    }
                }else if(isOpenOrNot==1){
                   int result2_Tear = printText("SET TEAR ON\r\n");
                    if(result2_Tear==-1){
                        throw new PrinterPortNullException("");
                    }else if(result2_Tear==-3){
                        throw new WriteException("");
                    }
                }
                Log.i("","PrinterInstance-----------------Tear---------"+isOpenOrNot);
                break;
            case 13:
                if(isOpenOrNot!=0&&isOpenOrNot!=1) throw new ParameterErrorException("");
                if (isOpenOrNot==0){
                    int result13;
                    result13 = printText("SET PEEL OFF\r\n");
                    if(result13==-1){
                        throw new PrinterPortNullException("");
                    }else if(result13==-3){
                        throw new WriteException("");
                    }

                }else if (isOpenOrNot==1){
                    int result13;
                    result13 = printText("SET PEEL ON\r\n");
                    if(result13==-1){
                        throw new PrinterPortNullException("");
                    }else if(result13==-3){
                        throw new WriteException("");
                    }

                }
                Log.i("","PrinterInstance-----------------PEEL----------"+isOpenOrNot);
                break;
            default:
                break;
        }
    }


    /**
     *
     * @param time1 可调范围0~255
     * @param time2 可调范围0~255
     * @Title: openCashBoxTPL
     * @Description: 控制钱箱
     */
    public void openCashBoxTSPL(int time1, int time2) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // Both times must fit in 0 to 255 before the command is built.
        if(time1<0||time1>255||time2<0||time2>255) throw new ParameterErrorException("");
        int result_CashBox = printText("CASHDRAWER 0," + time1+""+time2+"\r\n");
        if(result_CashBox==-1){
            throw new PrinterPortNullException("");
        }else if(result_CashBox==-3){
            throw new WriteException("");
        }
    }

    /**
     * 获取打印机型号
     * @return String     打印机型号
     * @Title: getPrinterNameTSPL
     * @Description: getPrinterNameTSPL
     */
    public String getPrinterNameTSPL() throws ReadException, PrinterPortNullException, WriteException{
        String printerName = null;
        int	readLen = -1;
        byte[] dateip = new byte[20];
        // Stale data is drained first, as in getPrinterStatusTSPL, so an old reply is not read as
        // the name.
        read(dateip);
        int result_getPrinterNameTSPL = printText("");
        if(result_getPrinterNameTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_getPrinterNameTSPL==-3){
            throw new WriteException("");
        }
        //等待
        try {
            Thread.sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        byte[] bResult = new byte[16];
        // Up to three reads, stopping at the first non-empty one. If the last read returns zero or
        // less, ReadException is thrown.
        for(int i = 0; i < 3; i ++) {
           readLen = read(bResult);
            if(readLen>0) {
                break;
            }
        }
        if(readLen<1){
            throw new ReadException("");
        }
        try {
            // The whole 16-byte buffer is decoded, so bytes past the reply appear as NUL
            // characters in the name. Decoding first uses the platform default charset, re-encodes
            // as UTF-8, then reads those bytes as ASCII.
            byte[] bytez = new String(bResult).getBytes("utf-8");
            printerName=new String(bytez,"ascii");
        }catch (UnsupportedEncodingException ex){
            ex.printStackTrace();
            Log.i("","返回的打印机的型号的字符串----------------------------------："+printerName);
        }
        return printerName;
    }

    /**
     *
     * @param mBlinkingLength 黑标长度，0~203
     * @param mDistance       黑标偏移量，不能大于纸高
     * @Title: setMarkTPL
     * @Description: setMarkTPL
     */
    public void setBlineTSPL(int mBlinkingLength, int mDistance) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // Both values are in dots and are divided by 8 with integer division before sending: 203
        // gives 25 and 100 gives 12. mDistance is limited to paperHeightTSPL in dots.
        if(mBlinkingLength<0||mBlinkingLength>203||mDistance<0||mDistance>paperHeightTSPL) throw new ParameterErrorException("");
        int result_setMarkTSPL = printText("BLINE " + mBlinkingLength/8 + ""+mDistance/8 + "");
        if (result_setMarkTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_setMarkTSPL==-3){
            throw new WriteException("");
        }

    }

    /**
     *
     * @param mGapLength 间距长度，0~25
     * @param mDistance  间距偏移量，不能大于纸高/8
     * @Title: setGAPTPL
     * @Description: setGAPTPL
     */
    public void setGAPTSPL(int mGapLength, int mDistance) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // These values are not divided. mDistance is limited to paperHeightTSPL / 8, which is 187
        // for a height of 1500.
        if(mGapLength<0||mGapLength>25||mDistance<0||mDistance>paperHeightTSPL/8) throw new ParameterErrorException("");
        int result_setGAPTSPL = printText("GAP " + mGapLength+ "" + mDistance +"");
        if(result_setGAPTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_setGAPTSPL==-3){
            throw new WriteException("");
        }
        Log.i("",mGapLength+""+mDistance);
    }

    /**
     *
     * @param mPageIndex 代码页
     * @Title: selectCodePageTSPL
     * @Description: 选择代码页
     */

    public void selectCodePageTSPL(int mPageIndex) throws PrinterPortNullException, WriteException, ParameterErrorException{
        if(mPageIndex<0) throw new ParameterErrorException("");
        int pageCode = 0;
        // The listed code pages pass through unchanged; any other non-negative index falls back to
        // 437.
        switch(mPageIndex) {
            case 437:
                pageCode=437;
                break;
            case 850:
                pageCode=850;
                break;
            case 852:
                pageCode=852;
                break;
            case 860:
                pageCode=860;
                break;
            case 863:
                pageCode=863;
                break;
            case 865:
                pageCode=865;
                break;
            case 1250:
                pageCode=1250;
                break;
            case 1252:
                pageCode=1252;
                break;
            case 1253:
                pageCode=1253;
                break;
            case 1254:
                pageCode=1254;
                break;
            default:
                pageCode = 437;
                break;

        }
        int result_selectCodePageTSPL = printText("CODEPAGE " + pageCode + "\r\n");
        if(result_selectCodePageTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_selectCodePageTSPL==-3){
            throw new WriteException("");
        }
    }

    /**
     *
     * @param mCountryType 国家类型
     * @Title: selectCountryTPL
     * @Description: 选择国家
     */
    public void selectCountryTSPL(int mCountryType) throws PrinterPortNullException, WriteException, ParameterErrorException{
        if(mCountryType<0) throw new ParameterErrorException("");
        String countryStr = "";
        // Any non-negative code that is not listed takes the default branch; only negative codes
        // throw.
        switch(mCountryType){
            case 1:
                countryStr = "";
                break;
            case 2:
                countryStr = "";
                break;
            case 3:
                countryStr = "";
                break;
            case 33:
                countryStr = "";
                break;
            case 34:
                countryStr = "";
                break;
            case 39:
                countryStr = "";
                break;
            case 42:
                countryStr = "";
                break;
            case 44:
                countryStr = "";
                break;
            case 45:
                countryStr = "";
                break;
            case 46:
                countryStr = "";
                break;
            case 47:
                countryStr = "";
                break;
            case 49:
                countryStr = "";
                break;
            case 61:
                countryStr = "";
                break;
            default:
                countryStr = "";
                break;
        }
        int result_selectCountryTSPL = printText("COUNTRY " + countryStr + "\r\n");
        if(result_selectCountryTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_selectCountryTSPL==-3){
            throw new WriteException("");
        }
    }

    /**
     *
     * @param mLevel     蜂鸣器等级，1~9
     * @param mInterval  间隔，1~4095
     * @Title: beepTPL
     * @Description: 蜂鸣器
     */
    public void beepTSPL(int mLevel, int mInterval) throws PrinterPortNullException, WriteException, ParameterErrorException{
        if(mLevel<1||mLevel>9||mInterval<1||mInterval>4095) throw new ParameterErrorException("");
        int result_beepTSPL = printText("SOUND " + mLevel+""+mInterval+"");
        if(result_beepTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_beepTSPL==-3){
            throw new WriteException("");
        }
    }


    /**
     *
     * @param mMove      是否移到Flash
     * @param mBitmap    位图
     * @param mDataName  下载位图的名字
     * @param mContext  context
     * @Title: downloadBitmap2PrinterTSPL
     * @Description: 下载位图到打印机
     */
    public void downloadBitmap2PrinterTSPL(boolean mMove, Bitmap mBitmap, String mDataName,Context mContext) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // mDataName must be non-empty; a null name throws NullPointerException from equals rather
        // than ParameterErrorException.
        if(mDataName.equals("")) throw new ParameterErrorException("");
        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();
        // Width in bytes is rounded down. A 200 by 100 bitmap gives 25 bytes per row and a
        // mDataLegth of 2500, which is sent in the DOWNLOAD header.
        mWidth = mWidth / 8;

        int mDataLegth = mWidth * mHeight;

       int result_downloadBitmapTSPL_1 = printText("DOWNLOAD " + "\""+ mDataName + "" + mDataLegth +"");
        Log.e("","------------------------DOWNLOAD " + "\""+ mDataName + "" + mDataLegth +"");
        Log.e("",""+mBitmap.getWidth());
        Log.e("",""+mHeight);
        Log.e("","getByteCount()方法算下的字节数--------------------------------"+mBitmap.getByteCount());
        Log.e("","getRowbyte()方法算下的字节数--------------------------------"+mBitmap.getRowBytes()*mBitmap.getHeight());
        if(result_downloadBitmapTSPL_1==-1){
            throw new PrinterPortNullException("");
        }else if(result_downloadBitmapTSPL_1==-3){
            throw new WriteException("");
        }
        int result_downloadBitmapTSPL_2 = 0;
        if(result_downloadBitmapTSPL_2==-1){
            throw new PrinterPortNullException("");
        }else if(result_downloadBitmapTSPL_2==-3){
            throw new WriteException("");
        }
        int result_downloadBitmapTSPL=0;
        // mMove picks between two closing commands; the header above is the same either way.
        if(mMove==true){
            result_downloadBitmapTSPL = printText("");
        }else{
            result_downloadBitmapTSPL = printText("\r\n");
        }
        if(result_downloadBitmapTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_downloadBitmapTSPL==-3){
            throw new WriteException("");
        }

    }

    /**
     *
     * @param mImgName   下载的位图名字
     * @param StartingX  起始点X不能大于或等于纸宽，不能小于0
     * @param StartingY  起始点Y不能大于或等于纸高，不能小于0
     * @Title: putBitmapTSPL
     * @Description: 打印下载的位图到打印机
     */
    public void putBitmapTSPL(String mImgName, int StartingX, int StartingY) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // mImgName is checked after the position, so a null name throws NullPointerException
        // rather than ParameterErrorException.
        if(StartingX<0||StartingX>paperWidthTSPL||StartingX==paperWidthTSPL||StartingY<0||StartingY>paperHeightTSPL||StartingY==paperHeightTSPL||mImgName.equals("")) throw new ParameterErrorException("");
        int result_putBitmapTSPL = printText("PUTBMP " + StartingX + ""+StartingY + "" + mImgName +"");
        Log.e("", "--------------------------------PUTBMP " + StartingX + ""+StartingY + "" + mImgName +"");
        if(result_putBitmapTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_putBitmapTSPL==-3){
            throw new WriteException("");
        }
    }

    /**
     *
     * @param mData  String字符串，不能为空
     * @Title: sendStrToPrinterTSPL
     * @Description: 发送字符串到打印机
     */
    public void  sendStrToPrinterTSPL(String mData) throws PrinterPortNullException, WriteException, ParameterErrorException{
        // The string is sent as is through printText, so the caller must supply any line endings
        // the command needs.
        if(mData==null||mData.equals("")) throw new ParameterErrorException("");
        int result_sendStrToPrinterTSPL = printText(mData);
        if(result_sendStrToPrinterTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_sendStrToPrinterTSPL==-3){
            throw new WriteException("");
        }
    }

    /**
     * 打印自检数据
     * @Title: printSelfTestTSPL
     * @Description:打印自检数据
     */
    public void printSelfTestTSPL() throws WriteException, PrinterPortNullException{
        int result_printSelfTestTSPL = printText("SELFTEST" + "\r\n");
        if(result_printSelfTestTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_printSelfTestTSPL==-3){
            throw new WriteException("");
        }
    }
    /**
     *
     * @param mTopLeftX 左顶点X坐标：取纸张边距左边顶点像素点的1/8的值，不能大于或等于纸宽的像素点的1/8值。
     * @param mTopLeftY 左顶点Y坐标：取纸张边距上边顶点像素点的1/8的值，不能大于或等于纸高像素点的1/8。
     * @Title: setLabelReferenceTSPL
     * @Description: 设置标签参考点
     */
    public void setLabelReferenceTSPL(int mTopLeftX, int mTopLeftY) throws WriteException,PrinterPortNullException, ParameterErrorException{
        // Inputs are in units of 8 dots and are multiplied by 8 before sending. With
        // paperWidthTSPL at 448, x must be 0 to 55, and an x of 10 becomes 80 dots.
        if(mTopLeftX<0||mTopLeftX>paperWidthTSPL/8||mTopLeftX==paperWidthTSPL/8||mTopLeftY<0||mTopLeftY>paperHeightTSPL/8||mTopLeftY==paperHeightTSPL/8) throw new ParameterErrorException("");
        int result_setLabelReferenceTSPL = printText("REFERENCE " + mTopLeftX*8+""+mTopLeftY*8+"\r\n");
        if(result_setLabelReferenceTSPL==-1){
            throw new PrinterPortNullException("");
        }else if(result_setLabelReferenceTSPL==-3){
            throw new WriteException("");
        }
    }


    /**
     *
     * @Title: initPrinter
     * @Description: 初始化打印机
     */
    public void initPrinter() {

        byte[] temp = new byte[]{};
        sendBytesData(temp);

    }


    /**
     *
     * @param leftMargin    左边距
     * @Title: setLeftMargin
     * @Description: 设置左边距
     */
    public void setLeftMargin(int leftMargin) {

        // GS L with the margin split into low and high bytes: 300 dots give nL 44 and nH 1.
        byte nL = (byte) ((leftMargin) % 256);
        byte nH = (byte) ((leftMargin) / 256);
        byte[] temp = new byte[]{29, 76, nL, nH };
        sendBytesData(temp);

    }


    /**
     *
     * @param mCharacterType 0-24*24字体，1-12*24字体
     * @param mWidth 放大倍数
     * @param mHeight 放大倍数
     * @param mBold 是否加粗
     * @param mUnderline  是否下划线
     * @Title: setFont
     * @Description: 设置字体属性（大小、加粗、下划线等）
     */
    public void setFont(int mCharacterType, int mWidth, int mHeight, int
            mBold, int mUnderline) {

        byte[] temp = new byte[3];
        // Bold, underline and character type values other than 0 and 1 become 0.
        mBold = mBold != 0 && mBold != 1 ? 0 : mBold;
        mUnderline = mUnderline != 0 && mUnderline != 1 ? 0 : mUnderline;
        mCharacterType = mCharacterType != 0 && mCharacterType != 1 ? 0 : mCharacterType;
        byte mFontMode = 0;
        // ESC ! mode byte: bit 0 is the character type, bit 3 bold, bit 7 underline. Bold 1,
        // underline 1 and type 1 give 0x89.
        mFontMode = (byte)(mFontMode | mBold << 3);
        mFontMode = (byte)(mFontMode | mUnderline << 7);
        mFontMode = (byte)(mFontMode | mCharacterType << 0);
        temp[0] = 27;
        temp[1] = 33;
        temp[2] = mFontMode;
        sendBytesData(temp);

        byte mFontSize = 0;

        // GS ! size byte: width magnification in the high nibble and height in the low nibble,
        // each 0 to 7, otherwise 0. Width 1 and height 2 give 0x12.
        mWidth = mWidth >= 0 && mWidth <= 7 ? mWidth : 0;
        mFontSize = (byte)(mFontSize | mWidth << 4);
        mHeight = mHeight <= 7 && mHeight >= 0 ? mHeight : 0;
        mFontSize = (byte)(mFontSize | mHeight << 0);
        temp[0] = 29;
        temp[1] = 33;
        temp[2] = mFontSize;

        // The same 3-byte array is reused, so sendBytesData runs twice: first ESC !, then GS !.
        sendBytesData(temp);

    }


    /**
     *
     * @param type    指令类型
     * @param value     此指令之后的参数值
     * @Title: setPrinter
     * @Description:设置打印机
     */
    public void setPrinter(int type, int value) {
        byte[] temp = new byte[3];

        switch (type) {
            // Types 0, 1, 4, 11 and 13 fill the command bytes. For any other type the first two
            // bytes stay 0, and the three bytes are still sent with value last.
            case 0:
                // ESC J
                temp[0] = 27;
                temp[1] = 74;
                break;
            case 1:
                // ESC d
                temp[0] = 27;
                temp[1] = 100;
                break;
            case 4:
                // ESC V
                temp[0] = 27;
                temp[1] = 86;
                break;
            case 11:
                // ESC SP
                temp[0] = 27;
                temp[1] = 32;
                break;
            case 13:
                // ESC a，参数只取0~2
                temp[0] = 27;
                temp[1] = 97;
                value = value > 2 || value < 0 ? 0 : value;
                break;
            default:
                break;
        }
        // value is truncated to a byte, so 300 is sent as 44.
        temp[2] = (byte) value;
        sendBytesData(temp);
    }

    /**
     * @return the charsetName
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * @param charsetName the charsetName to set
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     *
     * @param cutMode    切纸模式
     * @param feeds      切纸前的走纸长度，cutMode为48或49时不使用
     * @Title: cutPaper
     * @Description: 切纸
     */
    public void cutPaper(int cutMode, int feeds) {
        byte[] temp = new byte[4];
        // Modes 48 and 49 force the feed byte to 0; other modes keep feeds, truncated to a byte.
        // GS V is always sent as four bytes.
        feeds = cutMode != 48 && cutMode != 49 ? feeds : (byte) 0;
        temp[0] = 29;
        temp[1] = 86;
        temp[2] = (byte) cutMode;
        temp[3] = (byte) feeds;
        sendBytesData(temp);
    }

    /**
     *
     * @param time 参数
     * @Title: ringBuzzer
     * @Description: 打印机蜂鸣器
     */
    public void ringBuzzer(int time) {
        byte[] temp = new byte[3];
        temp[0] = 29;
        temp[1] = 105;
        // time is truncated to a byte, so values above 255 wrap around.
        temp[2] = (byte) time;
        sendBytesData(temp);
    }


    /**
     *
     * @return  boolean 返回值为true表示缺纸，false表示不缺纸
     * @Title: isPaperOut
     * @Description: 判断是否缺纸
     */
    public boolean isPaperOut() {
        // Each call runs a full getCurrentStatus exchange with at least 200 ms of pauses, so
        // checking both paper methods queries the printer twice.
        return getCurrentStatus() == -2;
    }

    /**
     *
     * @return	boolean 返回值为true 表示将缺纸 ，false表示不缺纸
     * @Title: isPaperWillOut
     * @Description: 判断是否将要缺纸
     */
    public boolean isPaperWillOut() {
        return getCurrentStatus() == -3;
    }

    /**
     *
     * @return 0 正常；-1 打印机未响应；-2 缺纸；-3 纸将尽；-4 上盖打开
     * @Title: getCurrentStatus
     * @Description: 返回打印机的当前状态
     */
    public int getCurrentStatus() {
        int	readLen = -1;
        byte[] buffer = new byte[16];
        // bResult starts at -1, with all bits set, and is replaced only by a reply byte.
        byte  bResult = -1;
        // Two sends, each followed by 100 ms, come before any read.
        for (int i = 0; i < 2; i++) {
            sendBytesData(new byte[]{});
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // 最多读3次，读到数据后即可停止
        for (int i = 0; i < 3; i ++) {
            buffer = new byte[16];
            readLen = read(buffer);
            Log.i(TAG, "readLen:"+readLen);
            // In a multi-byte reply the last non-zero byte wins. A single byte is kept, but the
            // loop stops only if it is non-zero. A count of 65535 returns -1 at once.
            if (readLen > 1 && readLen < 65535) {
                for(int j=0;j<readLen;j++) {
                    Log.i("status1",""+j+""+buffer[j]);
                    if (buffer[j]!=0) bResult = buffer[j];
                }
                break;
            }
           if (readLen == 1) {
                bResult = buffer[0];
                if (bResult != 0) {
                    Log.i("status1",""+bResult);
                    bResult = buffer[0];
                    break;
                }
                else Log.i("status1","");
            }
            else if (readLen == 65535) {
                return -1;
            }

        }
        // Only a last read of exactly 0 counts as no response. Negative codes from read go on to
        // the bit tests with bResult as it stood.
        if (readLen == 0) return -1; //打印机未响应

        Log.e(TAG, ""+(int)bResult);

        // The bit tests run in order. A byte of 0x6C matches this mask and gives -2, even though
        // it also has both 0x0c bits set; 0x0C on its own gives -3.
        if( (bResult & 0x60) == 0x60) {
                return -2;// 缺纸
            }

        if((bResult & 0x0c) == 0x0c){
            return -3;//纸将尽
        }
        // A second round of two sends and up to three reads decides the cover bit. If this round
        // reads no new byte, bResult carries over from the first round.
        for (int i = 0; i < 2; i++) {
            sendBytesData(new byte[]{});
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < 3; i ++) {
            buffer = new byte[16];
            readLen = read(buffer);
            Log.i(TAG, "readLen:"+readLen);
            if (readLen > 1 && readLen < 65535) {
                for(int j=0;j<readLen;j++) {
                    Log.i("status1",""+j+""+buffer[j]);
                    if (buffer[j]!=0) bResult = buffer[j];
                }
                break;
            }
           if (readLen == 1) {
                bResult = buffer[0];
                if (bResult != 0) {
                    Log.i("status1",""+bResult);
                    bResult = buffer[0];
                    break;
                }
                else Log.i("status1","");
            }
            else if (readLen == 65535) {
                return -1;
            }

        }
        if (readLen == 0) return -1; //打印机未响应

        Log.e(TAG, ""+(int)bResult);

        // If the byte from this round has 0x04 set, the result is -4; otherwise the printer counts
        // as ready and 0 is returned.
        if((bResult & 0x04) == 0x04){
            return -4;//上盖打开
        }

        return 0;
    }

    /**

     * @param MsgString
     * @param timeout
     * @return int	<br>
     *         <b>ret= 0</b> 打印已经完成 <br>
     *         <b>ret=-1</b> 出错<br>
     *         <b>ret=-2</b> 打印机正常 但未打印完成<br>
     *         <b>ret=-3</b> 未打印完成原因:缺纸 <br>
     *         <b>ret=-4</b> 未打印完成原因:纸舱盖打开 <br>
     *         <b>ret=-5</b> 打印机未响应 <br>
     *         <b>ret=-6</b> 查询命令写入失败且打印机未响应 <br>
     *         <b>ret=-7</b> 未能解析打印机返回的数据 <br>
     */
    public int getPrintingStatus(StringBuffer MsgString, int timeout) {
        int ret = 0;
        try {
            byte[] tempReadBytes = new byte[16];
            //预先清空一遍打印机发来的缓存
            int readLen = read(tempReadBytes);
            if (readLen != 0) {
                Log.e("", "read() old data this.tempReadBytes!=null!");
            }
            Log.i("", "");
            // 发送查询打印机打印状态的指令，最多尝试3次
            for (int ii = 0; ii < 3; ii++) {

                // Up to three sends, stopping at the first positive result. ret keeps the last
                // send's code for the test below.
                ret = sendBytesData(new byte[]{});
                if (ret > 0) {
                    Log.i("", "write ok!");
                    break;
                }
            }
            // If every send failed, getCurrentStatus tells apart a printer that still answers,
            // which gives -1, from one that does not, which gives -6.
            if (ret < 0) {
                int status = getCurrentStatus();
                Log.e("", "write failed! getPrinterStatus is:" + status);
                if (status != -1) {
                    MsgString.append("");
                    return -1;
                }
                MsgString.append("");
                return -6;
            }
            Thread.sleep(100);

            byte[] pReadBytes = new byte[16];
            int delay = 500;// 延时时间 ms
            // The number of read attempts comes from the timeout minus 300 ms, at one per 500 ms.
            // A timeout of 3000 gives 5 attempts; a timeout below 800 gives none and goes straight
            // to the status check.
            int count = (timeout - 100 - 200) / delay;
            Log.e("", "read count=" + count + "");
            int readLen0 = 0;
            while (count > 0) {
                readLen0 = read(pReadBytes);
                if (readLen0 != 0) {
                    Log.d("", "read1  is not null!");
                    break;
                }
                Log.d("", "sleep(500)...");
                Thread.sleep(delay);
                Log.d("", "" + (timeout / delay - count) + "");
                count--;
            }
            Log.i(TAG, "readLen0:"+readLen0);
            for(int i=0;i<readLen0;i++) {
            }
            // With no reply, getCurrentStatus explains why: 0 gives -2, -2 gives -3, -4 gives -4
            // and -1 gives -5. A -3 matches none of these and falls through to the length check,
            // which returns -7.
            if (readLen0 == 0)
            {
                Log.d("", "timeout and read pReadBytes is null!");

                int status = getCurrentStatus();
                Log.e("", "read failed! and getPrinterStatus is:" + status);

                if (status == 0) {
                    MsgString.append("未打印完成，正在打印中！");
                    return -2;
                } else if (status == -2) {
                    MsgString.append("未打印完成，因为缺纸！");
                    return -3;
                } else if(status == -4) {
                    MsgString.append("打印未完成，纸舱盖开盖！");
                    return -4;
                }else if (status == -1) {
                    MsgString.append("");
                    return -5;
                }
            }

            // A reply needs at least 7 bytes. Shorter replies, and negative read codes, return -7.
            if(readLen0<7)
            {
                Log.e("", "pReadBytes.length!=7 pReadBytes.length="+pReadBytes.length);
                return -7;
            }
            XLog.i("","读到7个以上数据是:"+Utils.bytesToHexString(pReadBytes,readLen));
            // 打印完成标记
            if(pReadBytes[0]==0x37&&pReadBytes[1]==0x22&&pReadBytes[2]==0x31&&pReadBytes[3]==0x32&&pReadBytes[4]==0x33&&pReadBytes[5]==0x34&&pReadBytes[6]==0x00){
                XLog.i("","恭喜。打印已经完成！");
                MsgString.append("当前打印已经完成");
                return 0;
            }
            MsgString.append("");
            return -7;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e( "", "dev at PrinterInstance.java getPrintingStatus() Exception! ex.getMessage()="
                    + ex.getMessage());
            MsgString.append("");
            return -1;
        }
    }


    /**
     * 设置打印浓度
     *
     * @param desity 浓度[0,14]
     * @return
     */
    public boolean setPrintDesity(int desity) {
        // Like the PrintUtils wrappers below, this refuses while mPrinter2 is null and returns
        // false for out-of-range input. The setting itself goes through PrintUtils, not through
        // sendBytesData.
        if (mPrinter2 == null)
            return false;
        if (desity < 0 || desity > 14) {
            return false;
        }

        PrintUtils.setPrintDesity(desity);
        return true;
    }

    /**
     * 设置打印速度
     *
     * @param speed 0~4级
     * @return
     */
    public boolean setPrintSpeed(int speed) {
        if (mPrinter2 == null)
            return false;
        if (speed < 0 || speed > 4) {
            return false;
        }
        PrintUtils.setPrintSpeed(speed);
        return true;
    }

    /**
     * 设置打印质量
     *
     * @param quality 0、1、2
     * @return
     */
    public boolean setPrintQulity(int quality) {
        if (mPrinter2 == null)
            return false;
        if (quality > 2 || quality < 0) {
            return false;
        }

        PrintUtils.setPrintQulity(quality);
        return true;
    }

    /**
     * 设置打印机走纸模式
     *
     * @param pageType 0、1、2、3
     * @return
     */
    public boolean setPageType(int pageType) {
        if (mPrinter2 == null)
            return false;

        if (pageType > 3 || pageType < 0) {
            return false;
        }
        PrintUtils.setPageType(pageType);
        return true;
    }

    /**
     * 开始接受打印机发送的状态。
     *
     * @param setmode 0、1、2
     * @return
     */
    public boolean StartReceiveState(int setmode) {
        if (mPrinter2 == null)
            return false;
        if (setmode > 2 || setmode < 0) {
            return false;
        }
        PrintUtils.setReceiveState(setmode);
        return true;
    }

    /**
     * 获取打印机状态
     *
     * @param setGetState 需要获取的状态类型，1~4
     * @return 打印机状态，参数无效或未连接时返回-1
     */
    public int getPrinterStatus(int setGetState) {
        if (mPrinter2 == null)
            return -1;
        if (setGetState > 4 || setGetState < 1)
            return -1;
        // Both a missing instance and a setGetState outside 1 to 4 give -1; otherwise PrintUtils
        // supplies the value.
        return PrintUtils.getPrinterStatus(setGetState);
    }

    /**
     * 查找打印机
     *
     * @param findModle 0x41~0x46
     * @return <p>
     */
    public String findPrinterInfo(int findModle) {
        if (mPrinter2 == null)
            return null;
        if (findModle < 0x41 || findModle > 0x46)
            return null;
        return PrintUtils.sendFindPrint(findModle);
    }

    /**
     * 查询打印机状态
     *
     * @param queryType 1或2
     */
    public String queryPrintingStatus(int queryType) {
        // On refusal this returns an empty string, not null as findPrinterInfo does, so callers
        // must test each method in its own way.
        if (mPrinter2 == null)
            return "";
        if (queryType != 1 && queryType != 2)
            return "";
        return PrintUtils.queryPrintingStatus(queryType);

    }

    /**
     * 查询标签的首标长度信息
     *
     * @return <p>
     */
    public int[] queryLen() {
        if (mPrinter2 == null)
            return null;
        return PrintUtils.queryLen();
    }

    /**
     * 获取打印机的电量信息
     *
     * @return <p>
     */
    public byte[] getPrintV() {
        if (mPrinter2 == null)
            return null;
        return PrintUtils.queryBattery();
    }

    /**
     * 查询设备连接状态
     *
     * @return
     */
    public int queryConnectStatus() {
        if (mPrinter2 == null)
            return -1;
        return PrintUtils.queryConnectStatus();
    }

    /**
     * 画竖线
     *
     * @param datalen
     * @param dataHeight
     * @param tagLen
     * @return
     */
    public boolean drawLine(int datalen, int dataHeight, int tagLen) {
        // This overload returns a boolean and draws through PrintUtils, unlike the six-argument
        // drawLine, which sends a label command built by LabelPrint.
        if (mPrinter2 == null)
            return false;
        if (datalen < 0 || dataHeight < 0 || tagLen < 0) {
            return false;
        }
        PrintUtils.drawVerticalLine(datalen, dataHeight, tagLen);
        return true;
    }

    /**
     * 设置关机
     *
     * @return
     */
    public boolean powerOff() {
        if (mPrinter2 == null)
            return false;
        PrintUtils.powerOff();
        return true;
    }

    /**
     * @param num 0~7
     * @return
     */
    public boolean onPrintDownPrinter(int num) {
        if (mPrinter2 == null)
            return false;
        if (num < 0 || num > 7) {
            return false;
        }
        PrintUtils.onPrintDownPrinter(num);
        return true;
    }

    /**
     * 下载图片到打印机
     *
     * @param downimg 图片，不能为null
     * @param setnum  位置，0~7
     * @return
     */
    public boolean onDownImgIntoPrinter(Bitmap downimg, int setnum) {
        if (mPrinter2 == null)
            return false;
        if (downimg == null)
            return false;
        if (setnum < 0 || setnum > 7) {
            return false;
        }
        PrintUtils.onDownImgIntoPrinter(downimg, setnum);
        return true;
    }

    /***
     * 打印标签
     *
     * @return
     */
    public boolean printLabel(Bitmap img, int labelWidth, int labelHeight) {
        if (mPrinter2 == null)
            return false;
        // Defaults to a label count of 1, index 1 and one copy.
        PrintUtils.printLabel(img, labelWidth, labelHeight, 1, 1, 1);
        return true;
    }

    /***
     * 打印标签
     *
     * @return
     */
    public boolean printLabel(Bitmap img, int labelWidth, int labelHeight, int labelCount, int labelIndex, int copyCount) {
        if (mPrinter2 == null)
            return false;
        PrintUtils.printLabel(img, labelWidth, labelHeight, labelCount, labelIndex, copyCount);
        return true;
    }

    /***
     * 打印标签
     *
     * @return
     */
    public boolean printLabel(Bitmap img, int labelWidth, int labelHeight, int labelCount, int labelIndex, Handler calbackHandl) {
        if (mPrinter2 == null)
            return false;
        // Replaces the shared receiveCallHandler before printing; the copy count is fixed at 1.
        receiveCallHandler = calbackHandl;
        PrintUtils.printLabel(img, labelWidth, labelHeight, labelCount, labelIndex, 1);
        return true;
    }

    /*
     *true:已连接 false：未连接
     */
    public boolean getPrintState() {
      // Reads the static port directly; isconnected is the variant that returns false when no port
      // exists.
      return myPrinterPort2.isconnected();
    }

}
