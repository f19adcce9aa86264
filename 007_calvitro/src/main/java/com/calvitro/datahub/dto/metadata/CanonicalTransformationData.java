package com.calvitro.datahub.dto.metadata;

/**
 * How a canonical attribute (name, item type) is composed from a raw item type: a raw attribute name or an expression.
 */
public class CanonicalTransformationData extends AttributeData {

	private String rawItemType;
	private String expression;
	private boolean spel;
	private boolean override;
	private boolean disabled;

	public String getRawItemType() {
		return rawItemType;
	}

	public void setRawItemType(final String rawItemType) {
		this.rawItemType = rawItemType;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(final String expression) {
		this.expression = expression;
	}

	/**
	 * @return true if the expression is SpEL rather than a raw attribute name
	 */
	public boolean isSpel() {
		return spel;
	}

	public void setSpel(final boolean spel) {
		this.spel = spel;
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
