/*
 * Wraps a HistoryDbHelper's database: add inserts one row, getAll reads every row back into
 * HistoryRecord objects, and delete removes one row by _id. The column names are written here, so
 * they must match the table the helper creates.
 */
package com.lordavia.measuretools.history;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the image_info rows of the measurement history.
 */
public class HistoryManager {

    private final HistoryDbHelper dbHelper;

    public HistoryManager(HistoryDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void add(HistoryRecord record) {
        ContentValues values = new ContentValues();
        values.put("loadurl", record.getUrl());
        values.put("measuretype", record.getType());
        values.put("measure_consult", record.getValue());
        values.put("recordtime", record.getDate());
        dbHelper.getWritableDatabase().insert("image_info", null, values);
    }

    /**
     * Every record, newest first.
     */
    public List<HistoryRecord> getAll() {
        List<HistoryRecord> records = new ArrayList<>();
        // Rows come back highest _id first; the getters below read by position, so the index order
        // must follow this projection.
        Cursor cursor = dbHelper.getReadableDatabase().query("image_info",
                new String[]{"_id", "loadurl", "measuretype", "measure_consult", "recordtime"},
                null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(new HistoryRecord(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            // Closed in finally, so a failed read does not leave the cursor open.
            cursor.close();
        }
        return records;
    }

    public void delete(int id) {
        // The id is bound as an argument; an id with no row deletes nothing.
        dbHelper.getWritableDatabase().delete("image_info", "_id = ?", new String[]{String.valueOf(id)});
    }
}
