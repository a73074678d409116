package com.elvero.app.uitls;

public class FormatUtil {

    /**
     * Digits only, e.g. "12"; not "", "1.5" or "-3".
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * A non-negative decimal number, e.g. "12", "1.5", ".5".
     */
    public static boolean isNum(String str) {
        return str != null && str.matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+");
    }
}
