package com.elvero.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the first sheet of an Excel file as rows of cell texts (row 0 is the header), and keeps
 * the history of imported Excel files.
 *
 * The history is the one third/ExcelActivity keeps: prefs "excel_hist_data", key
 * "excel_hist_data_str", a JSON array of {excelname, importtime}. Entries added here also carry
 * "filepath", which the editors read. ImportExcelActivity hands its file over in prefs
 * "excel_data", key "exportfile".
 */
public class ExcelUtil {

    /**
     * .xlsx or .xls by the file name; an empty list when the path is empty or the file cannot be
     * read.
     */
    public List<List<String>> readExcel(String path) {
        if (path == null || path.length() == 0) {
            return new ArrayList<>();
        }
        return path.toLowerCase().endsWith(".xlsx") ? readXlsx(path) : readXls(path);
    }

    public List<List<String>> readXlsx(String path) {
        try (InputStream in = new FileInputStream(path); Workbook workbook = new XSSFWorkbook(in)) {
            return read(workbook);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<List<String>> readXls(String path) {
        try (InputStream in = new FileInputStream(path); Workbook workbook = new HSSFWorkbook(in)) {
            return read(workbook);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Cells as Excel shows them (numbers without a trailing ".0", formulas by their value).
     * Blank rows are left out; every row is padded with "" to the widest row, so a column index
     * from the header is valid in every row.
     */
    private static List<List<String>> read(Workbook workbook) {
        List<List<String>> rows = new ArrayList<>();
        if (workbook.getNumberOfSheets() == 0) {
            return rows;
        }
        Sheet sheet = workbook.getSheetAt(0);
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        int width = 0;
        for (Row row : sheet) {
            List<String> cells = new ArrayList<>();
            boolean blank = true;
            for (int c = 0; c < row.getLastCellNum(); c++) {
                Cell cell = row.getCell(c);
                String text = cell == null ? "" : formatter.formatCellValue(cell, evaluator).trim();
                blank &= text.length() == 0;
                cells.add(text);
            }
            if (!blank) {
                rows.add(cells);
                width = Math.max(width, cells.size());
            }
        }
        for (List<String> cells : rows) {
            while (cells.size() < width) {
                cells.add("");
            }
        }
        return rows;
    }

    private static SharedPreferences history(Context context) {
        return context.getSharedPreferences("excel_hist_data", Context.MODE_PRIVATE);
    }

    private static JSONArray readHistory(Context context) {
        try {
            return new JSONArray(history(context).getString("excel_hist_data_str", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Adds the file ImportExcelActivity stored (prefs excel_data/exportfile) to the history, once:
     * a path already in the history is not added again. Runs on a worker thread.
     */
    public static void loadImportExcelFile(Context context) {
        String path = context.getSharedPreferences("excel_data", Context.MODE_PRIVATE).getString("exportfile", "");
        File file = new File(path);
        String name = file.getName().toLowerCase();
        if (path.length() == 0 || !file.exists() || !(name.endsWith(".xls") || name.endsWith(".xlsx"))) {
            return;
        }
        synchronized (ExcelUtil.class) {
            JSONArray array = readHistory(context);
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null && path.equals(entry.optString("filepath"))) {
                    return;
                }
            }
            try {
                JSONObject entry = new JSONObject();
                entry.put("excelname", name);
                entry.put("importtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                entry.put("filepath", path);
                array.put(entry);
            } catch (JSONException e) {
                return;
            }
            history(context).edit().putString("excel_hist_data_str", array.toString()).commit();
        }
    }

    /**
     * The history, every entry with "filepath". An ExcelActivity entry has only the file name: it
     * gets the path of the last imported file when that file has the same name, otherwise "" (no
     * data source).
     */
    public static JSONArray loadHistoryExcelFile(Context context) {
        String exportfile = context.getSharedPreferences("excel_data", Context.MODE_PRIVATE).getString("exportfile", "");
        JSONArray array = readHistory(context);
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null && !entry.has("filepath")) {
                boolean same = new File(exportfile).getName().toLowerCase().equals(entry.optString("excelname"));
                try {
                    entry.put("filepath", same ? exportfile : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Removes the entry at index, the same index as in loadHistoryExcelFile's array.
     */
    public static void removeExcelFile(Context context, int index) {
        synchronized (ExcelUtil.class) {
            JSONArray array = readHistory(context);
            if (index < 0 || index >= array.length()) {
                return;
            }
            array.remove(index);
            history(context).edit().putString("excel_hist_data_str", array.toString()).commit();
        }
    }
}
