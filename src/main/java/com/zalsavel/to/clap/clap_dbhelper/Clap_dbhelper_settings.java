/*
 * Stores the app's settings in a single-row SQLite table keyed by value_id 1: integer switches and
 * levels, plus two text columns for a custom ringtone. insertDefault creates that row. updatevalue
 * and update_custom_ringtone overwrite one named column with an integer or a string, and getValue
 * and getcustomringtone read one back. reset deletes the row and inserts the defaults again, and
 * isNOEntry tells whether the row is missing. Both readers need the row to be present.
 */
package com.zalsavel.to.clap.clap_dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class Clap_dbhelper_settings extends SQLiteOpenHelper{

    private HashMap hp;
    Cursor res;
    Context context ;
    public static final String DATABASE_NAME = "FindPhone.db";

    public static final String TABLE_NAME = "FindPhone";
    public static final String VALUES_ID = "value_id";
    public static final String FP_ENABLE = "fpenable";
    public static final String FP_SENSITIVITY = "sensitivity";
    public static final String FP_SOUND_ENABLE = "soundenable";
    public static final String FP_FLASH_ENABLE = "flashenable";
    public static final String FP_VIBRATE_ENABLE = "vibrateenable";
    public static final String FP_SILENT_ENABLE = "silentenable";
    public static final String FP_VOLUME_VALUE = "volumevalue";
    public static final String CUSTOM_RINGTONE = "custom_ringtone";
    public static final String CUSTOM_RINGTONE_NAME = "custom_ringtone_name";
    public static final String CUSTOM_RINGTONE_PATH = "custom_ringtone_path";
    public static final String POWER_SAVING_MODE = "power_saving_mode";
    public static final String NUMBER_CLAP = "number_of_clap";

    public Clap_dbhelper_settings(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // value_id is INTEGER PRIMARY KEY, so only one row can carry id 1, and a second insert
        // with that id fails instead of adding a duplicate.
        db.execSQL("CREATE TABLE " +
                TABLE_NAME + "(" +VALUES_ID+" INTEGER PRIMARY KEY ,"+
                FP_ENABLE+" INTEGER ,"+
                FP_SENSITIVITY+" INTEGER ,"+
                FP_SILENT_ENABLE+" INTEGER ,"+
                FP_SOUND_ENABLE+" INTEGER ,"+
                FP_FLASH_ENABLE+" INTEGER ,"+
                FP_VIBRATE_ENABLE+" INTEGER ,"+
                FP_VOLUME_VALUE+" INTEGER ,"+
                CUSTOM_RINGTONE+" INTEGER ,"+
                CUSTOM_RINGTONE_NAME+" TEXT ,"+
                CUSTOM_RINGTONE_PATH+" TEXT ,"+
                POWER_SAVING_MODE+" INTEGER ,"+
                NUMBER_CLAP+" INTEGER )"

        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }

    /**
     * Sets defaults such as sensitivity 10, volume 100 and clap count 2. The two custom ringtone
     * text columns are not set and stay NULL until update_custom_ringtone writes them. If row 1
     * already exists, the insert fails on the primary key: SQLiteDatabase.insert returns -1
     * without throwing, and true is still returned.
     */
    public boolean insertDefault(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(VALUES_ID, 1);
        contentValues.put(FP_ENABLE, 0);
        contentValues.put(FP_SENSITIVITY, 10);
        contentValues.put(FP_SILENT_ENABLE, 1);
        contentValues.put(FP_SOUND_ENABLE, 1);
        contentValues.put(FP_FLASH_ENABLE, 1);
        contentValues.put(FP_VIBRATE_ENABLE, 1);
        contentValues.put(CUSTOM_RINGTONE, 0);
        contentValues.put(FP_VOLUME_VALUE, 100);
        contentValues.put(POWER_SAVING_MODE, 0);
        contentValues.put(NUMBER_CLAP, 2);

        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Overwrites one integer column of row 1 by name. The column string goes into the statement
     * unchanged, so it has to be one of the column constants, or SQLite rejects the update.
     */
    public boolean updatevalue (String column,Integer value) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);

        db.update(TABLE_NAME, contentValues, VALUES_ID +"= ?", new String[] {Integer.toString(1) } );
        return true;
    }

    /**
     * Works like updatevalue but stores a string; this is what fills the ringtone name and path
     * columns.
     */
    public boolean update_custom_ringtone (String column,String value) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(column, value);

        db.update(TABLE_NAME, contentValues, VALUES_ID +"= ?", new String[] {Integer.toString(1) } );
        return true;
    }

    public boolean deletevalue () {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME,
                VALUES_ID +"= ?",
                new String[] {Integer.toString(1)});
        return true;
    }

    /**
     * The cursor stays open in the res field for the caller to use and close, and each call
     * replaces the field.
     */
    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        res =  db.rawQuery( "select * from "+ TABLE_NAME +" where value_id="+1+"", null );
        return res;
    }

    /**
     * Parses the stored text as an int; for example, a volume of 100 yields 100. A NULL value or a
     * missing row throws, which is why the text columns are read through getcustomringtone
     * instead.
     */
    public Integer getValue(String column) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 =  db.rawQuery( "select "+column+" from "+ TABLE_NAME +" where value_id="+1+"", null );
        res1.moveToFirst();
        int returnvalue = Integer.parseInt(res1.getString(res1.getColumnIndex(column)));
        res1.close();
        return returnvalue;
    }

    /**
     * Returns the column's raw string. For the ringtone columns, this is null after insertDefault
     * until update_custom_ringtone has written a value. With no row present, reading the column
     * throws.
     */
    public String getcustomringtone(String column) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res1 =  db.rawQuery( "select "+column+" from "+ TABLE_NAME +" where value_id="+1+"", null );
        res1.moveToFirst();
        String path = res1.getString(res1.getColumnIndex(column));
        res1.close();
        return path;
    }

    /**
     * Returns true only when no row with value_id 1 exists. An empty cursor is already after its
     * last row, so the count stays 0. With one row, the count becomes 1 and the result is false.
     */
    public boolean isNOEntry(){

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor crs = db.rawQuery("select * from "+ TABLE_NAME +" where value_id="+1+"", null);
        crs.moveToFirst();

        int dbcount = 0;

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
     * Deletes before inserting because value_id is the primary key; inserting first would fail on
     * the existing row, and the delete would then leave the table empty.
     */
    public boolean reset(){

        deletevalue();
        insertDefault();
        return true ;
    }
}
