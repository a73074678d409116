package com.elvero.app.uitls;

public class StringUtils {

    /**
     * Escapes text for use inside a JSON string literal (backslash, quote, line breaks, tab);
     * null gives "".
     */
    public static String JsonFormat(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t");
    }
}
