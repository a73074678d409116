/*
 * Builds the ESC/POS command bytes for one 1D barcode. getBarcodeData maps the type to a GS k code
 * m and sends the content as ASCII bytes. These bytes come after the module width, the height and
 * a GS H 2 (text below) setting. For CODE128 "123" it gives 1D 77 w 1D 68 h 1D 48 02 1D 6B 49 05
 * then "{B123".
 */
package com.printer.sdk;

import com.printer.sdk.PrinterConstants.PBarcodeType;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A 1D barcode for PrinterInstance2.printBarCode, as ESC/POS commands.
 */
public class Barcode {
    private final PBarcodeType type;
    private final int moduleWidth;
    private final int height;
    private final String content;

    public Barcode(PBarcodeType type, int moduleWidth, int height, String content) {
        this.type = type;
        this.moduleWidth = moduleWidth;
        this.height = height;
        this.content = content;
    }

    /**
     * GS w (module width), GS h (height in dots), GS H 2 (text below), then GS k m n data.
     */
    public byte[] getBarcodeData() {
        // GS k m value: 65 to 72 in type order, and 73 for the rest. The EAN variants with add-on
        // digits share the code of their base symbol.
        int m;
        String data = content;
        switch (type) {
            case UPC_A:
                m = 65;
                break;
            case UPC_E:
                m = 66;
                break;
            case JAN3_EAN13:
            case EAN13Plus2:
            case EAN13Plus5:
                m = 67;
                break;
            case JAN8_EAN8:
            case EAN8Plus2:
                m = 68;
                break;
            case CODE39:
                m = 69;
                break;
            case ITF:
                m = 70;
                break;
            case CODABAR:
                m = 71;
                break;
            case CODE93:
                m = 72;
                break;
            default:
                // CODE128 and JAN128: code set B.
                m = 73;
                // The "{B" prefix selects code set B and counts in the length byte.
                data = "{B" + content;
                break;
        }
        byte[] bytes;
        try {
            // Falls back to the platform charset if the US-ASCII name is not supported.
            bytes = data.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            bytes = data.getBytes();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x77);
        // Only the low 8 bits of each int are written, for the width and height as well as for the
        // length below.
        out.write(moduleWidth);
        out.write(0x1D);
        out.write(0x68);
        out.write(height);
        out.write(0x1D);
        out.write(0x48);
        out.write(2);
        out.write(0x1D);
        out.write(0x6B);
        out.write(m);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
