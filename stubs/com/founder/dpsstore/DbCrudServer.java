package com.founder.dpsstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the e-journal store of Founder's dpsstore library: an SQLite database with the
 * JournalInfo and IssueInfo tables that the app's statements write, written from its calls.
 */
public class DbCrudServer extends SQLiteOpenHelper {
    private static DbCrudServer instance;

    private DbCrudServer(Context context) {
        super(context, "dpsstore.db", null, 1);
    }

    public static synchronized DbCrudServer getInstance(Context context) {
        if (instance == null) {
            instance = new DbCrudServer(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table JournalInfo (journalID integer primary key, journalName text, coverPath text, onSale text)");
        db.execSQL("create table IssueInfo (issueMagguid text primary key, isNew integer, downloadState integer,"
                + " onSale text, journalID integer, issueID integer, issueName text, publishedDate text,"
                + " dataPackageURL text, dataPackageSize integer, coverPath_Max text, coverPath_Medium text,"
                + " coverPath_Min text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Integer> getJournalIDList() {
        return idList("select journalID from JournalInfo");
    }

    public ArrayList<Integer> getIssueIDList() {
        return idList("select issueID from IssueInfo");
    }

    private ArrayList<Integer> idList(String sql) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    /** Runs each statement once per parameter array, all in one transaction; false if any fails. */
    public boolean doSqlTransaction(Map<String, ArrayList<Object[]>> sqlMap) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<String, ArrayList<Object[]>> entry : sqlMap.entrySet()) {
                for (Object[] args : entry.getValue()) {
                    db.execSQL(entry.getKey(), args);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
