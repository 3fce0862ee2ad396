/*
 * Opens the local SQLite file databasedocument.db, which holds two tables: Document and
 * DetailDocument, whose rows carry an IdDocument, a picture path and upload and status flags. On
 * first open, onCreate builds both tables and then an index on each table's Id. When the stored
 * version differs from DATABASE_VERSION, onUpgrade drops both tables, losing their rows, and
 * rebuilds them through onCreate.
 */
package com.pelvotra.treementasi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseDocument extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "databasedocument.db";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase db;
    private static final String TB_DTLDOCUMENT = "DetailDocument";
    /**
     * Upload, EntryName and Status default to 0 when an insert omits them. IdDocument has no
     * foreign-key constraint, so nothing checks it against Document.
     */
    private static final String SQL_CREATE_TABLE_DTLDOCUMENT =
            "CREATE TABLE " + TB_DTLDOCUMENT + " (" +
                    "  `Id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `IdDocument` INTEGER, " +
                    " `Description` TEXT, " +
                    " `Remarks` TEXT, " +
                    " `Picture` TEXT, " +
                    " `Upload`  INTEGER NOT NULL DEFAULT '0', " +
                    " `EntryDate` DATETIME, " +
                    " `EntryName` INTEGER NOT NULL DEFAULT '0', " +
                    " `Status` INTEGER NOT NULL DEFAULT '0'); " ;

    private static final String SQL_CREATE_TABLE_INDDTLDOCUMENT=
                    "CREATE INDEX IndDtlDocument ON   " + TB_DTLDOCUMENT + " (`Id` ASC); ";

    private static final String IND_DTLDOCUMENT = "IndDtlDocument";

    private static final String TB_DOCUMENT = "Document";
    private static final String SQL_CREATE_TABLE_DOCUMENT =
            " CREATE TABLE " + TB_DOCUMENT + " (" +
                    "  `Id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    " `Description` TEXT, " +
                    " `Remarks` TEXT, " +
                    " `EntryName` INTEGER NOT NULL DEFAULT '0', " +
                    " `EntryDate` DATETIME, " +
                    " `Status` INTEGER NOT NULL DEFAULT '0');" ;

    private static final String SQL_CREATE_TABLE_INDDOCUMENT=
            "CREATE INDEX IndDocument ON " + TB_DOCUMENT + "  (`Id` ASC); ";

    private static final String IND_DOCUMENT = "IndDocument";

    public DatabaseDocument(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Ignores the name and version arguments and always uses DATABASE_NAME and DATABASE_VERSION;
     * only the cursor factory is passed on.
     */
    public DatabaseDocument(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {

        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        Log.w("CREATE DATABASE", "Create DATABASE " + database);
        // Tables are created before indexes because each CREATE INDEX needs its table to exist.
        database.execSQL(SQL_CREATE_TABLE_DOCUMENT);
        database.execSQL(SQL_CREATE_TABLE_DTLDOCUMENT);
        database.execSQL(SQL_CREATE_TABLE_INDDOCUMENT);
        database.execSQL(SQL_CREATE_TABLE_INDDTLDOCUMENT);

    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading the database from version " + oldVersion + " to " + newVersion);
        // Dropping a table also drops its index in SQLite, so onCreate can then recreate both
        // indexes without name clashes.
        db.execSQL("DROP TABLE IF EXISTS " + TB_DOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TB_DTLDOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + IND_DOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + IND_DTLDOCUMENT);
        onCreate(db);
    }
}
