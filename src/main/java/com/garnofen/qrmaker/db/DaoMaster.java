package com.garnofen.qrmaker.db;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.database.sqlite.SQLiteDatabase;

public class DaoMaster extends AbstractDaoMaster {
	public static final int SCHEMA_VERSION = 1000;

	public DaoMaster(SQLiteDatabase db) {
		// Kept equal to SCHEMA_VERSION; changing one without the other makes the master and the
		// open helper disagree on the version.
		super(db, 1000);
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
		// Session scope keeps one cached instance per key for the life of the session.
		return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(this.db, type, this.daoConfigMap);
	}
}
