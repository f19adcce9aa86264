/*
 * Adds to AttributeData what one attribute of a target item type needs: its target system, the
 * expression that gives its value from a canonical item, an export code, and flags for header
 * requirement, security, localization, collection, override and disabled. All state sits in
 * mutable fields with plain accessors and no checks, so strings and the export code stay null and
 * flags stay false until set.
 */
package com.calvitro.datahub.dto.metadata;

import com.calvitro.datahub.dto.extension.ExportCode;

/**
 * An attribute of a target item type, with the expression that transforms a canonical item into its value.
 */
public class TargetAttributeData extends AttributeData {

	private String targetSystemName;
	/**
	 * Stored as given, neither parsed nor checked here; null until set.
	 */
	private String transformationExpression;
	private boolean isMandatoryInHeader;
	private boolean isSecured;
	private boolean isLocalizable;
	private boolean isCollection;
	/**
	 * Null until set; the target item type holds its own export code in a separate field.
	 */
	private ExportCode exportCode;
	private boolean override;
	private boolean disabled;

	public String getTargetSystemName() {
		return targetSystemName;
	}

	public void setTargetSystemName(final String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	public String getTransformationExpression() {
		return transformationExpression;
	}

	public void setTransformationExpression(final String transformationExpression) {
		this.transformationExpression = transformationExpression;
	}

	public boolean getIsMandatoryInHeader() {
		return isMandatoryInHeader;
	}

	public void setIsMandatoryInHeader(final boolean isMandatoryInHeader) {
		this.isMandatoryInHeader = isMandatoryInHeader;
	}

	public boolean getIsSecured() {
		return isSecured;
	}

	public void setIsSecured(final boolean isSecured) {
		this.isSecured = isSecured;
	}

	public boolean getIsLocalizable() {
		return isLocalizable;
	}

	public void setIsLocalizable(final boolean isLocalizable) {
		this.isLocalizable = isLocalizable;
	}

	public boolean getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(final boolean isCollection) {
		this.isCollection = isCollection;
	}

	public ExportCode getExportCode() {
		return exportCode;
	}

	public void setExportCode(final ExportCode exportCode) {
		this.exportCode = exportCode;
	}

	public boolean isOverride() {
		return override;
	}

	public void setOverride(final boolean override) {
		this.override = override;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
	}
}
