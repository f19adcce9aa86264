package com.calvitro.datahub.dto.metadata;

import com.calvitro.datahub.dto.extension.ExportCode;

import java.util.Set;

/**
 * A target item type of a target system.
 */
public class TargetItemTypeData extends ItemTypeData {

	private String targetSystemName;
	private boolean isUpdatable;
	private String canonicalItemSource;
	private ExportCode exportCode;
	private Set<String> dependencies;

	public String getTargetSystemName() {
		return targetSystemName;
	}

	public void setTargetSystemName(final String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	public boolean getIsUpdatable() {
		return isUpdatable;
	}

	public void setIsUpdatable(final boolean isUpdatable) {
		this.isUpdatable = isUpdatable;
	}

	/**
	 * @return the canonical item type the target items are made from
	 */
	public String getCanonicalItemSource() {
		return canonicalItemSource;
	}

	public void setCanonicalItemSource(final String canonicalItemSource) {
		this.canonicalItemSource = canonicalItemSource;
	}

	public ExportCode getExportCode() {
		return exportCode;
	}

	public void setExportCode(final ExportCode exportCode) {
		this.exportCode = exportCode;
	}

	/**
	 * @return the names of the target item types of the same target system this type depends on
	 */
	public Set<String> getDependencies() {
		return dependencies;
	}

	public void setDependencies(final Set<String> dependencies) {
		this.dependencies = dependencies;
	}
}
