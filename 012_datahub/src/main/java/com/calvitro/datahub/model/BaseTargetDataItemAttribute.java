package com.calvitro.datahub.model;

/**
 * Basic implementation of the {@link TargetDataItemAttribute}. <br>
 * Holds information not only about codes to exports but also about codes expressions.
 */
public class BaseTargetDataItemAttribute extends BaseDataItemAttribute implements TargetDataItemAttribute
{
	private final String exportCode;
	private final boolean exportCodeExpression;

	/**
	 * Convenience constructor.
	 *
	 * @param propertyName The name of the attribute property
	 * @param itemType The item type
	 * @param propertyType The class of the type of this attribute
	 * @param isSecured A flag indicating whether or not this attribute is a secured attribute for the item type
	 * @param isCollection A flag indicating whether or not the attribute is a collection in the item type definition
	 * @param isLocalizable A flag indicating whether this attribute can be localized
	 * @param exportCode Code of item that is represented by this instance of {@link TargetDataItemAttribute}.
	 * @param exportCodeExpression the flag which determines if code is an expression or code.
	 */
	public BaseTargetDataItemAttribute(final String propertyName, //NOSONAR
									   final String itemType,
									   final Class<?> propertyType,
									   final boolean isSecured,
									   final boolean isCollection,
									   final boolean isLocalizable,
									   final String exportCode,
									   final boolean exportCodeExpression)
	{
		super(isLocalizable, propertyType, propertyName, isSecured, itemType, isCollection);
		this.exportCode = exportCode;
		this.exportCodeExpression = exportCodeExpression;
	}

	@Override
	public String getExportCode()
	{
		return exportCode;
	}

	@Override
	public boolean isExportCodeExpression()
	{
		return exportCodeExpression;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// BaseTargetDataItemAttribute, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		// Inherited attribute fields decide first; the export code fields are compared only when
		// the base parts match.
		if (!super.equals(o))
		{
			return false;
		}

		final BaseTargetDataItemAttribute that = (BaseTargetDataItemAttribute) o;

		if (exportCodeExpression != that.exportCodeExpression)
		{
			return false;
		}
		// A null export code equals only another null export code.
		if (exportCode != null ? !exportCode.equals(that.exportCode) : that.exportCode != null)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals, so equal attributes hash alike. For example, base hash
		// 7, null code and expression flag true give (7*31+0)*31+1 = 6728.
		int result = super.hashCode();
		result = 31 * result + (exportCode != null ? exportCode.hashCode() : 0);
		result = 31 * result + (exportCodeExpression ? 1 : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return "BaseDataItemAttribute{" + super.toString() +
			   "exportCode='" + exportCode + '\'' +
			   ", exportCodeExpression=" + exportCodeExpression +
			   '}';
	}
}
