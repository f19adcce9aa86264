package com.calvitro.datahub.sapidocintegration.outbound;

/**
 * Result of an IDoc sending operation.
 */
public interface IDocSendingResult
{

	/**
	 * Error codes for getErrorCode; both are negative, so they cannot clash with zero or any
	 * positive code.
	 */
	int SENDING_FAILED = -1;
	int MSG_HANDL_ERROR = -2;

	/**
	 * Should be {@code true} if IDoc was sent successfully.
	 *
	 * @return {@code true} in case of successful sending, or {@code false} otherwise.
	 */
	boolean isSuccess();

	/**
	 * Gets code of error which occurred during sending, like sending failed or system error.
	 *
	 * @return the error code.
	 */
	int getErrorCode();

	/**
	 * Gets text of an error if it occurred during sending of an IDoc or {@code null} if there is no error.
	 *
	 * @return the error text or {@code null} if there is no error.
	 */
	String getErrorText();
}
