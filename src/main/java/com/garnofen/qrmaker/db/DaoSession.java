/*
 * Gives each session its own SystemConfigDao, built from a private copy of the master's config
 * with an identity scope of the requested type. clear empties that scope's cache of loaded
 * entities.
 */
package com.garnofen.qrmaker.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
	private final DaoConfig daoConfig;
	private final SystemConfigDao systemConfigDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloning keeps this session's identity scope out of the master's shared map; if the DAO
		// class was never registered, get returns null and clone throws.
		this.daoConfig = daoConfigMap.get(SystemConfigDao.class).clone();
		this.daoConfig.initIdentityScope(type);
		this.systemConfigDao = new SystemConfigDao(this.daoConfig, this);
		registerDao(SystemConfig.class, this.systemConfigDao);
	}

	public void clear() {
		this.daoConfig.getIdentityScope().clear();
	}

	public SystemConfigDao getSystemConfigDao() {
		return this.systemConfigDao;
	}
}
