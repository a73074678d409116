package com.printer.sdk.utils;

public class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The first len bytes as upper-case hex, each followed by a space: {0x01,0x05} gives "01 05 ".
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder sb = new StringBuilder(len * 3);
        for (int i = 0; i < len; i++) {
            sb.append(DIGITS[(src[i] >> 4) & 0xF]).append(DIGITS[src[i] & 0xF]).append(' ');
        }
        return sb.toString();
    }

    /**
     * A hex string without spaces as a number: "01F4" gives 500.
     */
    public static long convert16To10(String hex) {
        return Long.parseLong(hex, 16);
    }

    /**
     * Hex text to bytes, high byte first; an odd length is read with a leading 0, so "1a3" gives
     * {0x01,0xa3}.
     */
    public static byte[] hexToByteArray(String hex) {
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
