/*
 * Keeps label designs and print templates in a SQLite database held in the static DB field, which
 * must be opened and assigned before any call. init creates the three tables if absent. The Create
 * methods and deleteTempletes return quietly when DB is null, while the rest use DB directly. The
 * templetes table stores DedicatedBean.RowsBean.ListBean records, while LabelInfo and
 * PrintLabelInfo share one eight-column layout read back into labelModel. Each save deletes any
 * row with the same id before inserting, so an id maps to at most one row, and the createdate
 * timestamp orders the lists newest first.
 */
package com.elvero.app.global;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvero.app.bean.DedicatedBean;
import com.elvero.app.view.stv.core.labelModel;

import java.util.ArrayList;
import java.util.List;

public class SqliteHelper {
    /**
     * Shared database handle; every method here reads it and none assigns it.
     */
    public static SQLiteDatabase DB;
    public static void init()
    {
        // Each table is created only if absent, so calling init again leaves existing rows intact.
        CreateLabelInfo();
        CreatePrintLabelInfo();
        CreateLocalTempletes();
    }

    //region 打印模板内容
    static void CreateLocalTempletes()
    {
        // Twelve columns in this order; saveTempletes inserts by position and getBean and
        // getTempletes read by index, so reordering them breaks all three.
        String sql = "CREATE TABLE IF NOT EXISTS [templetes]([id] [varchar(50)],[name] [varchar(200)],[content] [ntext],";
        sql+="[Density] [int],[Direct] [int],[Gaplenght] [varchar(10)],[Gaptype] int,[Height] [varchar(10)],";
        sql+="[Quantity] [int],[Speed] [int],[Width] [int],[createdate] [long])";
        if (DB == null) return;
        try {
            DB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 保存打印内容模板
     */
    public static void  saveTempletes(DedicatedBean.RowsBean.ListBean model){
        // Removing any row with this id first makes the insert act as a replace, keeping one row
        // per id.
        String sql = "delete from templetes where id=?";
        DB.execSQL(sql, new Object[]{String.valueOf(model.getId())});
        // Eleven placeholders plus the current time in milliseconds, appended as a literal, fill
        // the twelve columns; the image value goes into the content column.
        sql = "insert into templetes values(";
        sql += "?,?,";
        sql += "?,?,";
        sql += "?,?,";
        sql += "?,?,";
        sql+= "?,";
        sql+= "?,?,";
        sql+=System.currentTimeMillis();
        sql+=")";
        DB.execSQL(sql, new Object[]{
                String.valueOf(model.getId()), String.valueOf(model.getName()),
                String.valueOf(model.getImage()), String.valueOf(model.getDensity()),
                String.valueOf(model.getDirect()), String.valueOf(model.getGaplength()),
                String.valueOf(model.getGaptype()), String.valueOf(model.getHeight()),
                String.valueOf(model.getQuantity()),
                String.valueOf(model.getSpeed()), String.valueOf(model.getWidth())});
    }
    /**
     * 删除打印内容模板
     */
    public static void  deleteTempletes(String id) {
        String sql = "delete from templetes where id=?";
        if (DB == null) return;
        try {
            // String.valueOf binds a null id as the text "null".
            DB.execSQL(sql, new Object[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null when no row has this id; otherwise cid and id come from the argument and the
     * other fields come from the columns by index.
     */
    public static DedicatedBean.RowsBean.ListBean getBean(String id) {
        DedicatedBean.RowsBean.ListBean model = null;
        String sql = "select * from templetes where id=?";
        Cursor c = DB.rawQuery(sql, new String[]{String.valueOf(id)});
        if (c.moveToFirst()) {
            model=new DedicatedBean.RowsBean.ListBean();
            model.setCid(id);
            // Column 1 (name) feeds both cname and name, and column 2 (content) holds the image
            // written by saveTempletes.
            model.setCname(c.getString(1));
            model.setName(c.getString(1));
            model.setDensity(c.getString(3));
            model.setDirect(c.getString(4));
            model.setGaplength(c.getString(5));
            model.setGaptype(c.getString(6));
            model.setHeight(c.getString(7));
            model.setId(id);
            model.setImage(c.getString(2));
            model.setQuantity(c.getString(8));
            model.setSpeed(c.getString(9));
            model.setWidth(c.getString(10));
        }
        // The cursor is closed on both the found and not-found paths before returning.
        c.close();
        return model;
    }
    /**
     * 获取打印内容模板
     */
    public static List<DedicatedBean.RowsBean.ListBean> getTempletes(){
        List<DedicatedBean.RowsBean.ListBean> list= new ArrayList<>();
        // Newest saves come first, since saveTempletes stamps createdate with the insert time.
        String sql = "select * from templetes order by createdate desc";
        Cursor c = DB.rawQuery(sql, null);
        while (c.moveToNext()) {
            DedicatedBean.RowsBean.ListBean model=new DedicatedBean.RowsBean.ListBean();
            // Column 0 gives both cid and id here, whereas getBean takes them from its argument.
            model.setCid(c.getString(0));
            model.setCname(c.getString(1));
            model.setName(c.getString(1));
            model.setDensity(c.getString(3));
            model.setDirect(c.getString(4));
            model.setGaplength(c.getString(5));
            model.setGaptype(c.getString(6));
            model.setHeight(c.getString(7));
            model.setId(c.getString(0));
            model.setImage(c.getString(2));
            model.setQuantity(c.getString(8));
            model.setSpeed(c.getString(9));
            model.setWidth(c.getString(10));
            list.add(model);
        }
        c.close();
        return list;
    }
    //endregion

    //region 标签设计箱的设计模板
    static void CreateLabelInfo() {
        // Same layout as PrintLabelInfo; the readers rely on LabelID, LabelName, width, height,
        // rate, content and base64 at indexes 0 to 6, with createdate last.
        String sql = "CREATE TABLE if not exists [LabelInfo] ([LabelID] [nvarchar(50)], [LabelName] [nvarchar(100)],width [varchar(50)],height [varchar(50)],rate [varchar(50)],[content] [ntext],[base64] [ntext],createdate long);";
        if (DB == null) return;
        try{
            DB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    static void CreatePrintLabelInfo(){
        String sql = "CREATE TABLE if not exists [PrintLabelInfo] ([LabelID] [nvarchar(50)], [LabelName] [nvarchar(100)],width [varchar(50)],height [varchar(50)],rate [varchar(50)],[content] [ntext],[base64] [ntext],createdate long);";
        if (DB == null) return;
        try{
            DB.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 转义处理
     * @param keyWord SQL字段
     */
    public static String sqliteEscape(String keyWord) {
        // Deletes these nine characters rather than escaping them: for example "Box_(1)" becomes
        // "Box1". A null keyWord throws NullPointerException.
        keyWord = keyWord.replace("/", "");
        keyWord = keyWord.replace("'", "");
        keyWord = keyWord.replace("[", "");
        keyWord = keyWord.replace("]", "");
        keyWord = keyWord.replace("%", "");
        keyWord = keyWord.replace("&", "");
        keyWord = keyWord.replace("_", "");
        keyWord = keyWord.replace("(", "");
        keyWord = keyWord.replace(")", "");
        return keyWord;
    }

    /**
     * 标签设计箱从表记录的个数
     */
    public static int GetCount()
    {
        String sql = "select count(1) as count from LabelInfo";
        Cursor c = DB.rawQuery(sql, null);
        c.moveToFirst();
        // count(1) yields one row even for an empty table, so moveToFirst succeeds and "0" parses
        // to 0.
        int count = Integer.parseInt(c.getString(0));
        c.close();
        return count;
    }

    /**
     * 保存模板
     */
    public static void Save(String lid, String name, float width, float height, int dpiRate, String content, String base64)
    {
        // createdate is the current time in milliseconds, so labels saved later sort first in
        // GetLabelInfos.
        String sql = "insert into LabelInfo values(?,?,?,?,?,?,?," + System.currentTimeMillis() + ")";
        // Deleting first makes Save replace any label with the same LabelID rather than add a
        // duplicate.
        DB.execSQL("delete from LabelInfo where LabelID=?", new Object[]{String.valueOf(lid)});
        // The name is stored after sqliteEscape, so GetLabelInfo only finds it by the stripped
        // form ("Box_1" is found as "Box1"). Width and height are stored as text and read back
        // with getFloat.
        DB.execSQL(sql, new Object[]{String.valueOf(lid), sqliteEscape(name), String.valueOf(width), String.valueOf(height), dpiRate, String.valueOf(content), String.valueOf(base64)});
    }
    /**
     * Same steps as Save but on PrintLabelInfo, whose rows are read by GetLabelInfo2,
     * GetLabelInfoById24 and GetLabelInfos2.
     */
    public static void Save2(String lid, String name, float width, float height, int dpiRate, String content, String base64)
    {
        String sql = "insert into PrintLabelInfo values(?,?,?,?,?,?,?," + System.currentTimeMillis() + ")";
        DB.execSQL("delete from PrintLabelInfo where LabelID=?", new Object[]{String.valueOf(lid)});
        DB.execSQL(sql, new Object[]{String.valueOf(lid), sqliteEscape(name), String.valueOf(width), String.valueOf(height), dpiRate, String.valueOf(content), String.valueOf(base64)});
    }

    /**
     * 更新时间
     */
    public static void UpdateTime(String labelId)
    {
        // Refreshing createdate moves this label to the front of GetLabelInfos, including its
        // five-row list, without rewriting its content.
        String sql = "update LabelInfo set createdate=" + System.currentTimeMillis() + " where LabelID=?";
        DB.execSQL(sql, new Object[]{String.valueOf(labelId)});
    }

    /**
     * 获得模板
     */
    public static labelModel GetLabelInfo(String labelName)
    {
        labelModel model = null;
        // SQLite matches column names without regard to case, so labelName finds the LabelName
        // column; only the first matching row is returned, or null when none matches.
        String sql = "select * from LabelInfo where labelName=?";
        Cursor c = DB.rawQuery(sql, new String[]{String.valueOf(labelName)});
        if (c.moveToFirst()) {
            model = new labelModel();
            model.lid=c.getString(0);
            model.name=c.getString(1);
            model.width=c.getFloat(2);
            model.height=c.getFloat(3);
            // Column 4 (rate) is not read, so the returned model carries no dpi rate.
            model.content=c.getString(5);
            model.base64=c.getString(6);
        }
        c.close();
        return model;
    }
    /**
     * 获得模板
     */
    public static labelModel GetLabelInfo2(String labelName)
    {
        labelModel model = null;
        String sql = "select * from PrintLabelInfo where labelName=?";
        Cursor c = DB.rawQuery(sql, new String[]{String.valueOf(labelName)});
        if (c.moveToFirst()) {
            model = new labelModel();
            model.lid=c.getString(0);
            model.name=c.getString(1);
            model.width=c.getFloat(2);
            model.height=c.getFloat(3);
            model.content=c.getString(5);
            model.base64=c.getString(6);
        }
        c.close();
        return model;
    }
    /**
     * Looks up by LabelID, which Save keeps to one row, instead of by name.
     */
    public static labelModel GetLabelInfoById3(String labelId)
    {
        labelModel model = null;
        String sql = "select * from LabelInfo where LabelID=?";
        Cursor c = DB.rawQuery(sql, new String[]{String.valueOf(labelId)});
        if (c.moveToFirst()) {
            model = new labelModel();
            model.lid=c.getString(0);
            model.name=c.getString(1);
            model.width=c.getFloat(2);
            model.height=c.getFloat(3);
            model.content=c.getString(5);
            model.base64=c.getString(6);
        }
        c.close();
        return model;
    }
    /**
     * PrintLabelInfo counterpart of GetLabelInfoById3, with the same null-when-absent result.
     */
    public static labelModel GetLabelInfoById24(String labelId)
    {
        labelModel model = null;
        String sql = "select * from PrintLabelInfo where LabelID=?";
        Cursor c = DB.rawQuery(sql, new String[]{String.valueOf(labelId)});
        if (c.moveToFirst()) {
            model = new labelModel();
            model.lid=c.getString(0);
            model.name=c.getString(1);
            model.width=c.getFloat(2);
            model.height=c.getFloat(3);
            model.content=c.getString(5);
            model.base64=c.getString(6);
        }
        c.close();
        return model;
    }
    public static List<labelModel> GetLabelInfos(int itype)
    {
        List<labelModel> list = new ArrayList<labelModel>();
        String sql="";
        // itype 1 returns every label; any other value returns only the five with the latest
        // createdate.
        if (itype == 1)
            sql = "select * from LabelInfo order by createdate desc";
        else
            sql = "select * from LabelInfo order by createdate desc limit 5";
        Cursor c = DB.rawQuery(sql, null);
        while (c.moveToNext()) {
            // A row that fails to read is logged and skipped, so the list can be shorter than the
            // table.
            try{
                labelModel model= new labelModel();
                model.lid=c.getString(0);
                model.name=c.getString(1);
                model.width=c.getFloat(2);
                model.height=c.getFloat(3);
                model.content=c.getString(5);
                model.base64=c.getString(6);
                list.add(model);
            }
            catch (Exception ex)
            {
                Log.e("sqlite","GetLabelInfos: "+ex.getMessage());
            }
        }
        c.close();
        return list;
    }
    /**
     * 获取所有从表中的模板
     */
    public static List<labelModel> GetLabelInfos2(){
        List<labelModel> list = new ArrayList<>();
        String sql="";
        // No row limit here: every PrintLabelInfo row comes back, newest first.
        sql = "select * from PrintLabelInfo order by createdate desc";
        Cursor c = DB.rawQuery(sql, null);
        while (c.moveToNext()) {
            try{
                labelModel model= new labelModel();
                model.lid=c.getString(0);
                model.name=c.getString(1);
                model.width=c.getFloat(2);
                model.height=c.getFloat(3);
                model.content=c.getString(5);
                model.base64=c.getString(6);
                list.add(model);
            }
            catch (Exception ex)
            {
                Log.e("sqlite","GetLabelInfos: "+ex.getMessage());
            }
        }
        c.close();
        return list;
    }



    /***
     * 删除该模板
     */
    public static void DelLabel(String labelID)
    {
        // Removes the row with this LabelID if present; a missing id deletes nothing and raises no
        // error.
        DB.execSQL("delete from LabelInfo where LabelID=?", new Object[]{String.valueOf(labelID)});
    }
    /***
     * 删除该模板
     */
    public static void DelLabel2(String labelID)
    {
        // Same as DelLabel but on PrintLabelInfo, so the LabelInfo copy of a label is left
        // untouched.
        DB.execSQL("delete from PrintLabelInfo where LabelID=?", new Object[]{String.valueOf(labelID)});
    }
    //endregion

}
