/*
 * Maps SystemConfig entities to the SystemConfig table, keyed by the text column configId. Static
 * methods build and run the CREATE and DROP statements. bindValues writes an entity into statement
 * slots, and readEntity and readKey read columns starting at a cursor offset. The key comes from
 * the entity rather than from SQLite, so the row id from an insert is not used as the key.
 */
package com.garnofen.qrmaker.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class SystemConfigDao extends AbstractDao<SystemConfig, String> {
	public static final String TABLENAME = "SystemConfig";

	public SystemConfigDao(DaoConfig config) {
		super(config);
	}

	public SystemConfigDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		StringBuilder builder = (new StringBuilder("CREATE TABLE "))
				.append(ifNotExists ? "IF NOT EXISTS " : "");
		String tableName = "\'SystemConfig\'";
		// Example: createTable(db, true) yields CREATE TABLE IF NOT EXISTS 'SystemConfig'
		// ('configId' TEXT PRIMARY KEY ,'configValue' TEXT NOT NULL);
		StringBuilder columns = builder.append(tableName)
				.append(" (\'configId\' TEXT PRIMARY KEY ,");
		String valueColumn = "\'configValue\' TEXT NOT NULL";
		// columns is the same builder object as builder, so these appends extend the SQL read out
		// on the next line.
		columns.append(valueColumn).append(");");
		String sql = builder.toString();
		db.execSQL(sql);
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		StringBuilder builder = (new StringBuilder("DROP TABLE "))
				.append(ifExists ? "IF EXISTS " : "");
		String tableName = "\'SystemConfig\'";
		String sql = builder.append(tableName).toString();
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, SystemConfig entity) {
		// Clearing removes values left over from a previous entity on a reused statement; slots 1
		// and 2 follow the column order configId, configValue, and Android's bindString throws on
		// a null value.
		stmt.clearBindings();
		stmt.bindString(1, entity.getConfigId());
		stmt.bindString(2, entity.getConfigValue());
	}

	@Override
	public String getKey(SystemConfig entity) {
		return entity != null ? entity.getConfigId() : null;
	}

	public SystemConfig readEntity(Cursor cursor, int offset) {
		SystemConfig entity = new SystemConfig(
				cursor.getString(offset + 0), cursor.getString(offset + 1));
		return entity;
	}

	public void readEntity(Cursor cursor, SystemConfig entity, int offset) {
		entity.setConfigId(cursor.getString(offset + 0));
		entity.setConfigValue(cursor.getString(offset + 1));
	}

	@Override
	protected String updateKeyAfterInsert(SystemConfig entity, long rowId) {
		return entity.getConfigId();
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Checks for null first, so an absent key column yields null rather than relying on
		// getString.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	public static class Properties {
		/**
		 * Ordinals 0 and 1 match the column indexes used by bindValues and readEntity, and true
		 * marks configId as the primary key.
		 */
		public static final Property ConfigId = new Property(0, String.class,
				"configId", true, "configId");
		public static final Property ConfigValue = new Property(1, String.class,
				"configValue", false, "configValue");
	}
}
