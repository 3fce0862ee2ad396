package tables;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelvotra.treementasi.DatabaseDocument;

import control.Utils;

import java.util.ArrayList;

import models.ColDetailDocument;

/**
 * Reads and writes table Document. A Document row is held in a ColDetailDocument, whose Id,
 * Description and EntryDate are the columns the two tables share.
 */
public class TbDocument {
	private SQLiteDatabase mDatabase;
	private String TAG = "TbDocument";
	private DatabaseDocument mDbHelper;

	public TbDocument(Context context) {
		mDbHelper = new DatabaseDocument(context);
		try {
			mDatabase = mDbHelper.getWritableDatabase();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on openning database " + e.getMessage());
			e.printStackTrace();
		}
	}

	public ArrayList<ColDetailDocument> GetDocument() {
		ArrayList<ColDetailDocument> listDocument = new ArrayList<ColDetailDocument>();
		Cursor cursor = mDatabase.rawQuery("select Id, Description, EntryDate FROM Document", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ColDetailDocument colDocument = new ColDetailDocument();
			colDocument.setId(cursor.getInt(0));
			colDocument.setDescription(cursor.getString(1));
			colDocument.setEntryDate(cursor.getString(2));
			listDocument.add(colDocument);
			cursor.moveToNext();
		}
		cursor.close();
		return listDocument;
	}

	public void InsertDocument(String description) {
		final String sql = "INSERT INTO `Document`(`Description`,`EntryDate`) VALUES(?,?)";
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		statement.bindString(1, description);
		statement.bindString(2, Utils.getDateTimeSql());
		statement.executeInsert();
		Log.i("INSERT", sql);
	}
}
