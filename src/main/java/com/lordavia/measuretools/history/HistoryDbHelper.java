/*
 * Opens the measure.db SQLite database at version 1. When the file is first created, it builds the
 * image_info table with an autoincrement id and text columns for the image path, measurement type,
 * result and record time. getInstance shares one helper, built with the first context passed to
 * it.
 */
package com.lordavia.measuretools.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME ="measure.db";

    private static final int VERSION = 1;
    public static HistoryDbHelper instance;
    private String createTableSql=  "CREATE TABLE IF NOT EXISTS image_info(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "loadurl TEXT," +
            "measuretype TEXT,measure_consult TEXT,recordtime TEXT)";

    public HistoryDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public synchronized static HistoryDbHelper getInstance(Context context){
        if (instance == null) {
            instance = new HistoryDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


}
