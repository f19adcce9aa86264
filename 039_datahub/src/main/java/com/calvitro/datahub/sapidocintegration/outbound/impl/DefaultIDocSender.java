/*
 * Sends an IDoc as the payload of a Spring Integration message on the injected MessageChannel. The
 * header map always holds the destination "url", and it also holds a Basic "Authorization" value
 * when the destination needs authentication; an encrypted password is first decrypted through the
 * AttributeEncryptionStrategy. The outcome becomes an IDocSendingResult: OKAY when the channel
 * accepts the message, SENDING_FAILED when send returns false, a result built from the HTTP status
 * and response when a MessageHandlingException has an HttpOutboundFailedException as its root
 * cause, and MSG_HANDL_ERROR for any other message handling failure.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.HttpDestinationContainer;
import com.calvitro.datahub.sapidocintegration.outbound.HttpOutboundFailedException;
import com.calvitro.datahub.sapidocintegration.outbound.IDocContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocSenderService;
import com.calvitro.datahub.sapidocintegration.outbound.IDocSendingResult;
import com.calvitro.datahub.sapidocintegration.outbound.Stringifier;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.MessageHandlingException;
import org.springframework.integration.message.GenericMessage;

public class DefaultIDocSender implements IDocSenderService
{
	/**
	 * Used both to turn the credentials into bytes and to turn the Base64 output back into a
	 * string.
	 */
	private static final String CHARSET_NAME = "UTF-8";
	private static final Logger LOG = Logger.getLogger(DefaultIDocSender.class.getName());
	
	private MessageChannel messageChannel;
	private Stringifier stringifier;
	private AttributeEncryptionStrategy attributeEncryptionStrategy;

	public Stringifier getStringifier()
	{
		return stringifier;
	}

	@Required
	public void setStringifier(final Stringifier stringifier)
	{
		this.stringifier = stringifier;
	}

	public MessageChannel getMessageChannel()
	{
		return messageChannel;
	}

	@Required
	public void setMessageChannel(final MessageChannel messageChannel)
	{
		this.messageChannel = messageChannel;
	}

	@Override
	public IDocSendingResult sendIDoc(final IDocContainer container)
	{
		final Object iDoc = container.getiDoc();
		final IDocSendingResult successfulResult;

		if (LOG.isInfoEnabled())
		{
			LOG.info("Sending IDoc for " + iDoc.getClass().getSimpleName() + " to " + container.getHttpDestination().getUrl());
		}

		// The stringifier renders the whole IDoc, so it runs only when debug logging is on.
		if (isDebug())
		{
			LOG.debug("IDocContent:" + stringifier.asString(iDoc));
		}

		successfulResult = DefaultIDocSendingResult.OKAY;
		final Map<String, Object> header = new HashMap<>();
		final HttpDestinationContainer httpDestination = container.getHttpDestination();
		header.put("url", httpDestination.getUrl());
		if (isAuthentication(httpDestination))
		{
			try 
			{
				// The password is decrypted only when the destination flags it as encrypted;
				// otherwise it is used as stored.
				String decryptedPassword = httpDestination.isPasswordEncrypted() ? attributeEncryptionStrategy.decrypt(httpDestination.getPassword()) : httpDestination.getPassword(); 
				header.put("Authorization", encodeForAuthorization(httpDestination.getUserName(), decryptedPassword));
			}
			catch (final UnsupportedEncodingException e)
			{
				// UnsupportedEncodingException has to be caught before the general Exception
				// catch, because Java rejects a subclass catch that follows its superclass.
				throw new IllegalArgumentException("UTF-8 encoding not supported", e);
			}
			catch (final Exception e)
			{
				// Any other failure here, such as a decryption error, is rethrown unchecked with
				// the URL in its message.
				throw new RuntimeException("Error during decryption of password for URL " + httpDestination.getUrl(), e);
			}
		}
		final GenericMessage<?> message = new GenericMessage<Object>(iDoc, header);
		IDocSendingResult result;
		try
		{
			if (messageChannel.send(message))
			{
				result = successfulResult;
			}
			else
			{
				result = DefaultIDocSendingResult.SENDING_FAILED;
				LOG.error("Sending IDoc failed");
			}
		}
		catch (final MessageHandlingException e)
		{
			// The HTTP failure may be wrapped several levels deep, so the innermost cause is
			// tested rather than e itself.
			final Throwable cause = getRootCause(e);
			if(cause instanceof HttpOutboundFailedException)
			{
				LOG.error("Exception occurred when sending IDoc", e);
				LOG.error(e.getMessage());
				// only the payload is logged, the headers carry the authorization credentials
				LOG.error("Sending failed for the following message:"
						+ (e.getFailedMessage() == null ? null : e.getFailedMessage().getPayload()));
				
				HttpOutboundFailedException outboundFailed = (HttpOutboundFailedException) cause;
				// Carries the HTTP status and response from the failed outbound call into the
				// result.
				result = new DefaultIDocSendingResult(outboundFailed.getHttpStatus(), outboundFailed.getResponse());
				
				LOG.error("IDocSendingResult is:" + result);
			} else
			{
				LOG.error("Sending IDoc encountered a message handling error", e);
				result = DefaultIDocSendingResult.MSG_HANDL_ERROR;
			}
		}
		return result;
	}

	protected boolean isAuthentication(final HttpDestinationContainer httpDestination)
	{
		final String authenticationType = httpDestination.getAuthenticationType();
		// For example, null or "NO_AUTHENTICATION" gives false, so no Authorization header is
		// added; any other type gives true.
		return authenticationType != null && !"NO_AUTHENTICATION".equals(authenticationType);
	}

	protected String encodeForAuthorization(final String userName, final String password) throws UnsupportedEncodingException
	{
		final String credentials = userName + ":" + password;
		// For user "u" and password "p", the credentials "u:p" encode to "dTpw", giving "Basic
		// dTpw".
		final byte[] encodeBase64 = Base64.encodeBase64(credentials.getBytes(CHARSET_NAME));
		return "Basic " + new String(encodeBase64, CHARSET_NAME);
	}

	private boolean isDebug()
	{
		return LOG.isDebugEnabled();
	}
	
	private Throwable getRootCause(final Throwable exception)
	{
		// Follows getCause until it returns null and returns that last exception; an exception
		// without a cause is returned itself.
		return (exception.getCause() == null) ? exception : getRootCause(exception.getCause());
	}
	
	@Required
	public void setAttributeEncryptionStrategy(AttributeEncryptionStrategy attributeEncyEncryptionStrategy) {
		this.attributeEncryptionStrategy = attributeEncyEncryptionStrategy;
	}
}
