/*
 * Result of an IDoc send, holding a text and an optional HTTP status. The error code is derived
 * from the status, or 0 when there is none, and success means code 200. OKAY carries 200; the
 * constants built with a null status report 0 and so count as failed.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocSendingResult;

import org.springframework.http.HttpStatus;

/**
 * Default implementation for interface {@link IDocSendingResult}
 */
public class DefaultIDocSendingResult implements IDocSendingResult
{

	public static final IDocSendingResult MSG_HANDL_ERROR = new DefaultIDocSendingResult(null, "Message handling error");
	public static final IDocSendingResult OKAY = new DefaultIDocSendingResult(HttpStatus.OK, "Sent successfully");
	public static final IDocSendingResult SENDING_FAILED = new DefaultIDocSendingResult(null,
			"Sending failed for unknown reason");

	private final int errorCode;
	private final String errorText;
	private final HttpStatus httpStatus;

	public DefaultIDocSendingResult(final HttpStatus httpStatus, final String errorText)
	{
		this.httpStatus = httpStatus;
		this.errorText = errorText;
		// Example: HttpStatus.OK gives 200, while null gives 0.
		this.errorCode = httpStatus != null ? httpStatus.value() : 0;
	}

	@Override
	public int getErrorCode()
	{
		return errorCode;
	}

	@Override
	public String getErrorText()
	{
		return errorText;
	}

	@Override
	public boolean isSuccess()
	{
		// Only a status whose value is 200 counts as success; any other code, including 0, does
		// not.
		return errorCode == 200;
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("DefaultIDocSendingResult [errorText=");
		builder.append(errorText);
		builder.append(", httpStatus=");
		builder.append(httpStatus);
		builder.append("]");
		return builder.toString();
	}
}
