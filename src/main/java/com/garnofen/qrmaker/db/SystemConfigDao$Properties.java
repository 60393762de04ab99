package com.garnofen.qrmaker.db;

import de.greenrobot.dao.Property;

public class SystemConfigDao$Properties {
	/**
	 * Ordinals 0 and 1 must match the column positions; true marks configId as the primary key.
	 */
	public static final Property ConfigId = new Property(0, String.class,
			"configId", true, "configId");
	public static final Property ConfigValue = new Property(1, String.class,
			"configValue", false, "configValue");
}
