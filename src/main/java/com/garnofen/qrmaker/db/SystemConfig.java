/*
 * Plain entity holding one configuration entry as a string key and a string value, stored by
 * SystemConfigDao as one table row.
 */
package com.garnofen.qrmaker.db;

public class SystemConfig {
	private String configId;
	private String configValue;

	public SystemConfig(String configId, String configValue) {
		this.configId = configId;
		this.configValue = configValue;
	}

	/**
	 * Leaves both fields null, for callers that fill them afterwards through the setters.
	 */
	public SystemConfig() {
	}

	public String getConfigId() {
		return this.configId;
	}

	public String getConfigValue() {
		return this.configValue;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
