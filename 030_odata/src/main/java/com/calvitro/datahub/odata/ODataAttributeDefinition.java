package com.calvitro.datahub.odata;

import com.calvitro.datahub.domain.TargetAttributeDefinition;

/**
 * A simple wrapper class around a {@link TargetAttributeDefinition} to provide OData specific features.
 */
public class ODataAttributeDefinition {

	protected final TargetAttributeDefinition targetAttributeDefinition;

	protected String propertyName;

	public ODataAttributeDefinition(final TargetAttributeDefinition targetAttributeDefinition) {
		this.targetAttributeDefinition = targetAttributeDefinition;
	}

	public String getAttributeName() {
		return targetAttributeDefinition.getAttributeName();
	}

	/**
	 * Gets the OData property name for the attribute definition.  The property name might be different from the
	 * {@link #getAttributeName() attribute name} defined in the {@link TargetAttributeDefinition#getExportCode() export code}
	 *
	 * @return The OData property name.
	 */
	public String getPropertyName() {

		// The name is cached on first use, without synchronization, and toString shows null until
		// then.
		if(propertyName != null) {
			return propertyName;
		}

		final String exportCode = targetAttributeDefinition.getExportCode();

		if(exportCode == null || exportCode.isEmpty()) {
			propertyName = targetAttributeDefinition.getAttributeName();
			return propertyName;
		}

		// For example, "Name [ParentKey=true]" gives "Name". Without a '[' the whole export code
		// is used untrimmed.
		final int index = exportCode.indexOf('[', 0);

		if(index != -1) {
			propertyName = exportCode.substring(0, index).trim();
			return propertyName;
		}

		propertyName = exportCode;
		return propertyName;
	}

	public boolean isNotParent() {
		return !isParent();
	}

	public boolean isParent() {

		final String exportCode = targetAttributeDefinition.getExportCode();

		// Matches the flag anywhere in the export code and is not cached.
		return exportCode != null && exportCode.indexOf("ParentKey=true", 0) > -1;
	}

	@Override
	public String toString() {

		final StringBuilder builder = new StringBuilder();

		builder.append("ODataAttributeDefinition [propertyName=");
		builder.append(propertyName);
		builder.append(", targetAttributeDefinition=");
		builder.append(targetAttributeDefinition);
		builder.append("]");

		return builder.toString();
	}
}
