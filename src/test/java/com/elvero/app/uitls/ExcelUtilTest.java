/*
 * Checks how ExcelUtil reads .xls and .xlsx workbooks into rows of strings, and how it keeps the
 * history of imported files in shared preferences. make writes the same sheet with either POI
 * workbook type, and check asserts the rows expected from it, so every reader is compared with one
 * expectation. The history test seeds the preference stores the way the two import paths leave
 * them, then loads, imports, lists and removes entries.
 */
package com.elvero.app.uitls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExcelUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Header, a data row with a number and a formula, a blank row, a short row. */
    private File make(Workbook wb, String name) throws Exception {
        Sheet sheet = wb.createSheet("data");
        Row header = sheet.createRow(0);
        header.createCell(0).setCellValue("品名");
        header.createCell(1).setCellValue("价格");
        header.createCell(2).setCellValue("数量");
        Row r1 = sheet.createRow(1);
        r1.createCell(0).setCellValue("苹果");
        r1.createCell(1).setCellValue(12);
        // The cell holds the formula, not a value, and check expects the reader to give its
        // result: 12 * 2 = 24.
        r1.createCell(2).setCellFormula("B2*2");
        // A row with no cells, which check expects to be dropped.
        sheet.createRow(2);
        // A row with only its first cell; check expects it to be padded with empty strings to the
        // header's three columns.
        sheet.createRow(3).createCell(0).setCellValue("梨");
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            wb.write(out);
        }
        wb.close();
        return f;
    }

    private void check(List<List<String>> rows) {
        assertEquals(Arrays.asList("品名", "价格", "数量"), rows.get(0));
        // The numeric cell 12 must read as "12", with no decimal part.
        assertEquals(Arrays.asList("苹果", "12", "24"), rows.get(1));
        assertEquals(Arrays.asList("梨", "", ""), rows.get(2));
        // Four sheet rows give three rows in the list, because the blank row is skipped.
        assertEquals(3, rows.size());
    }

    @Test
    public void readsXlsAndXlsxWithHeaderRowFirst() throws Exception {
        File xls = make(new HSSFWorkbook(), "a.xls");
        File xlsx = make(new XSSFWorkbook(), "b.xlsx");
        // readExcel chooses the reader from the file extension, while readXls and readXlsx are
        // called directly on their own file type.
        check(new ExcelUtil().readExcel(xls.getPath()));
        check(new ExcelUtil().readExcel(xlsx.getPath()));
        check(new ExcelUtil().readXls(xls.getPath()));
        check(new ExcelUtil().readXlsx(xlsx.getPath()));
        // An empty path and a missing file both give an empty list rather than an exception.
        assertTrue(new ExcelUtil().readExcel("").isEmpty());
        assertTrue(new ExcelUtil().readXls(tmp.getRoot() + "/missing.xls").isEmpty());
    }

    @Test
    public void historyJoinsImportsAndExcelActivityEntriesWithFilepath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File xlsx = make(new XSSFWorkbook(), "Price.XLSX");
        // An entry as third/ExcelActivity stores it: no filepath.
        context.getSharedPreferences("excel_hist_data", 0).edit()
                .putString("excel_hist_data_str", "[{\"excelname\":\"price.xlsx\",\"importtime\":\"2020-01-01 00:00:00\"},"
                        + "{\"excelname\":\"other.xls\",\"importtime\":\"2020-01-02 00:00:00\"}]").commit();
        // As ImportExcelActivity hands a file over; importing twice adds it once.
        context.getSharedPreferences("excel_data", 0).edit().putString("exportfile", xlsx.getPath()).commit();
        // Importing the same hand-over twice must add one entry, so the history has the two seeded
        // entries plus one.
        ExcelUtil.loadImportExcelFile(context);
        ExcelUtil.loadImportExcelFile(context);

        JSONArray hist = ExcelUtil.loadHistoryExcelFile(context);
        assertEquals(3, hist.length());
        // The seeded entry named like the imported file gains its path, and an entry with no file
        // gets an empty filepath rather than no key.
        assertEquals(xlsx.getPath(), hist.getJSONObject(0).getString("filepath"));
        assertEquals("", hist.getJSONObject(1).getString("filepath"));
        JSONObject imported = hist.getJSONObject(2);
        // The file was written as "Price.XLSX", so the stored name is lower-cased.
        assertEquals("price.xlsx", imported.getString("excelname"));
        // The stored path opens the same workbook that make wrote.
        check(new ExcelUtil().readExcel(imported.getString("filepath")));

        // Removing index 1 shifts the import from index 2 down to 1.
        ExcelUtil.removeExcelFile(context, 1);
        hist = ExcelUtil.loadHistoryExcelFile(context);
        assertEquals(2, hist.length());
        assertEquals("price.xlsx", hist.getJSONObject(1).getString("excelname"));
        // ExcelActivity reads the same store.
        String stored = context.getSharedPreferences("excel_hist_data", 0).getString("excel_hist_data_str", "");
        assertEquals(2, new JSONArray(stored).length());
    }
}
