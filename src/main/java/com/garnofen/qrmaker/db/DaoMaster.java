/*
 * Sets up greenDAO access to a SQLite database with one entity table. The master registers
 * SystemConfigDao against the database at schema version 1000. It hands out sessions built from
 * its shared DAO config map. The nested helpers create the table when Android first creates the
 * database. The development helper rebuilds the table whenever the stored version differs, by
 * dropping and recreating it.
 */
package com.garnofen.qrmaker.db;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file; raising it
	 * triggers onUpgrade, which in DevOpenHelper discards every stored row.
	 */
	public static final int SCHEMA_VERSION = 1000;

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(SystemConfigDao.class);
	}

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		SystemConfigDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		SystemConfigDao.dropTable(db, ifExists);
	}

	@Override
	public DaoSession newSession() {
		// The default session uses a session-wide identity scope, so repeated loads of one key
		// within that session return the same cached object.
		return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(this.db, type, this.daoConfigMap);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, DaoMaster.SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
			DaoMaster.createAllTables(db, false);
		}
	}

	public static class DevOpenHelper extends OpenHelper {

		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
					+ newVersion + " by dropping all tables");
			// The drop must come first because onCreate creates tables without IF NOT EXISTS and
			// would fail if the table were still there.
			DaoMaster.dropAllTables(db, true);
			onCreate(db);
		}
	}
}
