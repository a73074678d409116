package com.printer.sdk;

/**
 * A text table for PrinterInstance2.printTable: each cell is padded with spaces to its column
 * width (in half-width characters; a Chinese character counts 2).
 */
public class Table {
    private final int[] columnWidths;
    private final String[][] rows;

    public Table(int[] columnWidths, String[][] rows) {
        this.columnWidths = columnWidths;
        this.rows = rows;
    }

    public String getTableText() {
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows) {
            for (int c = 0; c < row.length && c < columnWidths.length; c++) {
                sb.append(row[c]);
                int w = 0;
                for (char ch : row[c].toCharArray()) {
                    w += ch < 0x80 ? 1 : 2;
                }
                for (; w < columnWidths[c]; w++) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
