/*
 * Describes one target system by name and type, the URL its publications are exported to, its set
 * of export codes, and the user name and password used with it. Values are held exactly as given,
 * with no validation, and all start null.
 */
package com.calvitro.datahub.dto.metadata;

import java.util.Set;

/**
 * A target system: where and how its publications are sent.
 */
public class TargetSystemData {

	private String targetSystemName;
	private String targetSystemType;
	private String exportUrl;
	private Set<String> exportCodes;
	private String userName;
	/**
	 * Returned unchanged by getPassword, so any code that logs or serializes this object carries
	 * the password with it.
	 */
	private String password;

	public String getTargetSystemName() {
		return targetSystemName;
	}

	public void setTargetSystemName(final String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	/**
	 * @return the type that selects the adapter publishing to the system
	 */
	public String getTargetSystemType() {
		return targetSystemType;
	}

	public void setTargetSystemType(final String targetSystemType) {
		this.targetSystemType = targetSystemType;
	}

	public String getExportUrl() {
		return exportUrl;
	}

	public void setExportUrl(final String exportUrl) {
		this.exportUrl = exportUrl;
	}

	public Set<String> getExportCodes() {
		return exportCodes;
	}

	public void setExportCodes(final Set<String> exportCodes) {
		this.exportCodes = exportCodes;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}
}
