/*
 * Keeps power-saving options in a one-table SQLite database, and every read and write targets the
 * row whose id is 1. insertDefault creates that row with fixed values. updatevalue and getValue
 * change or read one integer column of it by name, and reset deletes the row and inserts the
 * defaults again. isNOEntry reports whether the row is missing; getValue and updatevalue act on
 * nothing useful until it exists.
 */
package com.zalsavel.to.clap.clap_dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class Clap_dbhelper_power_saving_mode extends SQLiteOpenHelper{

    private HashMap hp;
    Cursor res;
    Context context ;
    public static final String DATABASE_NAME = "Powersaving_settings.db";
    public static final String TABLE_NAME = "powersaving_db";
    public static final String ID = "id";
    public static final String SLOWER_CLAP_DETECTION = "slower_clap_detection";
    public static final String DISABLE_FLASH = "disable_flash";
    public static final String DISABLE_VIBRATION = "disable_vibration";

    public Clap_dbhelper_power_saving_mode(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is a plain INTEGER with no key or unique constraint, so a second insertDefault adds
        // another id-1 row, and the update and delete by id then act on every such row.
        db.execSQL("CREATE TABLE " +
                TABLE_NAME + "(" +ID+" INTEGER ,"+
                SLOWER_CLAP_DETECTION+" INTEGER "+" ,"+
                DISABLE_FLASH+" INTEGER ," +
                DISABLE_VIBRATION+" INTEGER )"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }

    /**
     * Writes the defaults: 500 for slower clap detection and 1 for both disable flags. The result
     * of insert is not checked, so true is returned even if the insert fails.
     */
    public boolean insertDefault(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(ID, 1);
        contentValues.put(SLOWER_CLAP_DETECTION, 500);
        contentValues.put(DISABLE_FLASH, 1);
        contentValues.put(DISABLE_VIBRATION, 1);

        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * column is placed into the update as given, and value replaces that column in the id-1 row.
     * If no such row exists nothing changes and true is still returned.
     */
    public boolean updatevalue (String column,Integer value) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);

        db.update(TABLE_NAME, contentValues, ID +"= ?", new String[] {Integer.toString(1) } );
        return true;
    }

    public boolean deletevalue () {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME,
                ID +"= ?",
                new String[] {Integer.toString(1)});
        return true;
    }

    /**
     * The cursor is stored in the res field and not closed here, so the caller owns it. Each call
     * replaces the field.
     */
    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        res =  db.rawQuery( "select * from "+ TABLE_NAME +" where id="+1+"", null );
        return res;
    }

    /**
     * Reads the column as a string and parses it with Integer.parseInt, so a NULL value or a
     * missing row makes this throw instead of returning a default.
     */
    public Integer getValue(String column) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 =  db.rawQuery( "select "+column+" from "+ TABLE_NAME +" where id="+1+"", null );
        res1.moveToFirst();
        int returnvalue = Integer.parseInt(res1.getString(res1.getColumnIndex(column)));
        res1.close();
        return returnvalue;
    }

    public boolean isNOEntry(){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor crs = db.rawQuery("select * from "+ TABLE_NAME +" where id="+1+"", null);
        crs.moveToFirst();

        int dbcount = 0;

        // An empty cursor already reports isAfterLast, so the count stays 0 and true is returned.
        // With one row, moveToNext steps past the end once, so the count is 1 and false is
        // returned.
        while (crs.isAfterLast() == false) {
            crs.moveToNext();
            dbcount++;
        }

        crs.close();

        if(dbcount > 0) {
            System.out.println("no entry");
            return  false ;
        }
        System.out.println("db item count"+dbcount);
        return  true;
    }

    /**
     * The delete must come before the insert; in the other order the delete by id would also
     * remove the freshly inserted defaults.
     */
    public boolean reset(){

        deletevalue();
        insertDefault();
        return true ;
    }
}
