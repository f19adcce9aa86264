/*
 * Adds to the name and item type of AttributeData a type name, four boolean flags and the list of
 * transformation records that describe how raw attributes compose this canonical attribute. The
 * flag accessors use a get prefix on an is-named property, such as getIsSecured, so bean-style
 * tools see a property named isSecured rather than secured. Every flag is false until set.
 */
package com.calvitro.datahub.dto.metadata;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An attribute of a canonical item type, with the transformations that compose it from raw attributes.
 */
@XmlRootElement
public class CanonicalAttributeData extends AttributeData {

	private String type;
	private boolean isSecured;
	private boolean isPrimaryKey;
	private boolean isLocalizable;
	private boolean isCollection;
	/**
	 * May be null, so callers of getTransformations must check before iterating.
	 */
	private List<CanonicalTransformationData> transformations;

	public void setType(final String type) {
		this.type = type;
	}

	public boolean getIsSecured() {
		return isSecured;
	}

	public void setIsSecured(final boolean isSecured) {
		this.isSecured = isSecured;
	}

	public boolean getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public void setIsPrimaryKey(final boolean isPrimaryKey) {
		this.isPrimaryKey = isPrimaryKey;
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

	public List<CanonicalTransformationData> getTransformations() {
		return transformations;
	}
}
