package com.garnofen.qrmaker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DaoMaster$DevOpenHelper extends DaoMaster$OpenHelper {

	public DaoMaster$DevOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
				+ newVersion + " by dropping all tables");
		// Any version change drops SystemConfig and recreates it empty, so every stored config
		// value is lost.
		DaoMaster.dropAllTables(db, true);
		onCreate(db);
	}
}
