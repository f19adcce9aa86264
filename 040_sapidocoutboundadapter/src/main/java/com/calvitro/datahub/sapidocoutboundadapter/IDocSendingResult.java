package com.calvitro.datahub.sapidocoutboundadapter;

/**
 * Status interface indicating the result of IDoc sending operation.
 */
public interface IDocSendingResult
{
	/**
	 * In the default implementation this is the HTTP status value, or 0 when no status applies.
	 */
	int getErrorCode();

	String getErrorText();

	boolean isSuccess();
}
