package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.Collection;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 *
 * A class based on {@link ToStringStyle} that performs recursive depth limited calls to
 * {@link ReflectionToStringBuilder#toString(Object, ToStringStyle)}
 *
 */
public class RecursiveMultiLineToStringStyle extends ToStringStyle
{
	private static final long serialVersionUID = -1042084873089724686L;

	/**
	 * Entries are indexed by depth. The deepest style uses index 6 for its field indent, so a
	 * deeper instance would need a longer array.
	 */
	private static final String[] EMPTY_SPACES = new String[] { "", " ", "  ", "   ", "    ", "     ", "      " };

	/**
	 * This depth-0 style is the public entry point; each deeper level has its own private
	 * instance.
	 */
	public static final RecursiveMultiLineToStringStyle INSTANCE = new RecursiveMultiLineToStringStyle();
	private static final RecursiveMultiLineToStringStyle INSTANCE_1 = new RecursiveMultiLineToStringStyle(1);
	private static final RecursiveMultiLineToStringStyle INSTANCE_2 = new RecursiveMultiLineToStringStyle(2);
	private static final RecursiveMultiLineToStringStyle INSTANCE_3 = new RecursiveMultiLineToStringStyle(3);
	private static final RecursiveMultiLineToStringStyle INSTANCE_4 = new RecursiveMultiLineToStringStyle(4);
	private static final RecursiveMultiLineToStringStyle INSTANCE_5 = new RecursiveMultiLineToStringStyle(5);

	private RecursiveMultiLineToStringStyle(final int dpth)
	{
		this.setContentStart("[");
		// Each field starts on a new line one space deeper than the closing bracket. At depth 1,
		// fields are indented two spaces and "]" one space.
		this.setFieldSeparator(SystemUtils.LINE_SEPARATOR + EMPTY_SPACES[dpth + 1]);
		this.setFieldSeparatorAtStart(true);
		this.setContentEnd(SystemUtils.LINE_SEPARATOR + EMPTY_SPACES[dpth] + "]");
		this.setUseShortClassName(true);
		this.setUseIdentityHashCode(false);
	}

	private RecursiveMultiLineToStringStyle()
	{
		this(0);
	}

	/**
	 * The difference between this implementation and method from super() is that
	 * {@link ReflectionToStringBuilder#toString(Object, ToStringStyle)} is called recursively
	 *
	 * @see org.apache.commons.lang3.builder.ToStringStyle#appendDetail(java.lang.StringBuffer, java.lang.String,
	 *      java.lang.Object)
	 */
	@Override
	protected void appendDetail(final StringBuffer buffer, final String fieldName, final Object value)
	{
		// Values whose class name starts with java.lang. are printed with their own toString,
		// which ends the recursion for them.
		if (isStopRecursion(value))
		{
			buffer.append(value);
		}
		else if (this.equals(INSTANCE))
		{
			// Each level hands nested values to the instance one level deeper; the comparisons are
			// by identity.
			buffer.append(ReflectionToStringBuilder.toString(value, INSTANCE_1));
		}
		else if (this.equals(INSTANCE_1))
		{
			buffer.append(ReflectionToStringBuilder.toString(value, INSTANCE_2));
		}
		else if (this.equals(INSTANCE_2))
		{
			buffer.append(ReflectionToStringBuilder.toString(value, INSTANCE_3));
		}
		else if (this.equals(INSTANCE_3))
		{
			buffer.append(ReflectionToStringBuilder.toString(value, INSTANCE_4));
		}
		else
		{
			// INSTANCE_4 and INSTANCE_5 both delegate to INSTANCE_5, so indentation stops growing
			// at that level while nesting continues.
			buffer.append(ReflectionToStringBuilder.toString(value, INSTANCE_5));
		}
	}

	protected boolean isStopRecursion(final Object value)
	{
		return value.getClass().getName().startsWith("java.lang.");
	}

	/**
	 * @see org.apache.commons.lang3.builder.ToStringStyle#appendDetail(java.lang.StringBuffer, java.lang.String,
	 *      java.util.Collection)
	 */
	@Override
	protected void appendDetail(final StringBuffer buffer, final String fieldName, final Collection<?> coll)
	{
		// The collection's class is tested first, then each element's. When it does not match, elements are
		// rendered at the current depth and joined with no separator.
		if (isStopRecursion(coll))
		{
			buffer.append(coll);
		}
		else
		{
			for (final Object obj : coll)
			{
				if (obj != null && isStopRecursion(obj))
				{
					buffer.append(obj);
				}
				else
				{
					buffer.append(ReflectionToStringBuilder.toString(obj, this));
				}
			}
		}
	}

	/**
	 * The difference between this implementation and method from super() is that fields with null values are skipped
	 *
	 * @see org.apache.commons.lang3.builder.ToStringStyle#append(StringBuffer, String, Object, Boolean)
	 */

	@Override
	public void append(final StringBuffer buffer, final String fieldName, final Object value, final Boolean fullDetail)
	{
		// Null fields are left out entirely, including their name and separator.
		if (value != null)
		{
			this.appendFieldStart(buffer, fieldName);
			this.appendInternal(buffer, fieldName, value, this.isFullDetail(fullDetail));
			this.appendFieldEnd(buffer, fieldName);
		}
	}
}
