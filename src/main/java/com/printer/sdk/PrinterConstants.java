package com.printer.sdk;

/**
 * Option values of the drawing API in PrinterInstance2.
 */
public class PrinterConstants {

    public enum PAlign {
        START, CENTER, END
    }

    public enum PRotate {
        Rotate_0, Rotate_90, Rotate_180, Rotate_270
    }

    public enum PBarcodeType {
        UPC_A, UPC_E, JAN3_EAN13, JAN8_EAN8, CODE39, ITF, CODABAR, CODE93, CODE128,
        EAN13Plus2, EAN13Plus5, EAN8Plus2, JAN128
    }

    public enum TwoDarCodeType {
        QR, DMATRIX, PDF417
    }

    public enum LablePaperType {
        Size_58mm, Size_80mm, Size_100mm
    }

    /**
     * The number in each name is the character height in dots.
     */
    public enum LableFontSize {
        Size_16, Size_24, Size_32, Size_48, Size_64, Size_72, Size_96
    }
}
