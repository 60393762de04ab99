package com.garnofen.qrmaker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

	public DaoMaster$OpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		// SQLiteOpenHelper compares this with the version stored in the file to choose between
		// onCreate and onUpgrade.
		super(context, name, factory, DaoMaster.SCHEMA_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
		// Plain CREATE TABLE fails if the table exists, so this relies on an empty or freshly
		// dropped database.
		DaoMaster.createAllTables(db, false);
	}
}
