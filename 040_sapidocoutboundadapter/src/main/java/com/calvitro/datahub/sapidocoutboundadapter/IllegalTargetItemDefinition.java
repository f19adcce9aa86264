/*
 * Unchecked exception for a target item definition that cannot be mapped, such as an IDoc type
 * with no matching IDoc class.
 */
package com.calvitro.datahub.sapidocoutboundadapter;

public class IllegalTargetItemDefinition extends RuntimeException
{
	private static final long serialVersionUID = -2265512657549884942L;

	public IllegalTargetItemDefinition(final String message) {
		super(message);
	}

	public IllegalTargetItemDefinition(final String message, final Exception ex) {
		super(message, ex);
	}
}
