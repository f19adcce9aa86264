/*
 * Marshals an IDoc object into a SOAP message and posts it to the target system's URL, returning
 * OKAY or SENDING_FAILED instead of throwing. The IDoc is first turned into a DOM document using
 * the JAXB context of the injected marshaller, then put in the SOAP body. When the target system
 * asks for authentication, a Basic Authorization header is added, and the password is decrypted
 * first if it is marked as encrypted. The connection is opened only after the message is complete,
 * and it is closed in every case.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocSenderService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSendingResult;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.w3c.dom.Document;

/**
 * Sends the Idoc SOAP messages over HTTP with Basic Authentication information.
 */
public class DefaultIDocSender implements IDocSenderService
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocSender.class);

	/**
	 * Used only to decrypt target-system passwords flagged as encrypted; both injected
	 * collaborators must be set before sendIDoc runs.
	 */
	private AttributeEncryptionStrategy attributeEncryptionStrategy;
	private Jaxb2Marshaller jaxb2Marshaller;

	/**
	 * Builds the header value from "user:password" encoded as UTF-8 Base64, e.g. user "u" and
	 * password "p" give "u:p" and so "Basic dTpw".
	 */
	protected String encodeForAuthorization(final String userName, final String password)
	{
		final String credentials = userName + ':' + password;
		final byte[] encodeBase64 = Base64.getEncoder().encode(credentials.getBytes(StandardCharsets.UTF_8));
		return "Basic " + new String(encodeBase64, StandardCharsets.UTF_8);
	}

	/**
	 * Only a null type or exactly "NO_AUTHENTICATION" skips the header; any other value, whatever
	 * its spelling, leads to Basic authentication.
	 */
	protected boolean isAuthentication(final IDocTargetSystem httpDestination)
	{
		final String authenticationType = httpDestination.getAuthenticationType();
		return (authenticationType != null) && !"NO_AUTHENTICATION".equals(authenticationType);
	}

	/**
	 * The recursive reflective dump is built only when debug is on, so normal logging avoids
	 * walking the whole IDoc graph.
	 */
	protected void logIDOC(final Object iDoc)
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("IDocContent:{}",
					ReflectionToStringBuilder.toString(iDoc, RecursiveMultiLineToStringStyle.INSTANCE));
		}
	}
	
	@Override
	public IDocSendingResult sendIDoc(final Object iDoc, final IDocTargetSystem system)
	{
		LOGGER.info("Sending IDoc for {} to {}", iDoc.getClass().getSimpleName(), system.getUrl());
		logIDOC(iDoc);
		SOAPConnection soapConnection = null;
		try
		{
			//create new SOAP message
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Marshalling into a DOM rather than a stream lets the result be attached directly as
			// the SOAP body content.
			jaxb2Marshaller.getJaxbContext().createMarshaller().marshal(iDoc, document);

			final SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
			soapMessage.getSOAPPart().getEnvelope().addNamespaceDeclaration("urn", "urn:sap-com:document:sap:idoc:soap:messages");
			soapMessage.getSOAPPart().getEnvelope().getBody().addDocument(document);

			if (isAuthentication(system))
			{
				final String password = system.getPassword();
				// A null password passes through unchanged and ends up as the text "null" in the
				// credentials.
				final String decryptedPwd = system.isPasswordEncrypted() ? attributeEncryptionStrategy.decrypt(password) : password;
				final String authorization = encodeForAuthorization(system.getUserName(), decryptedPwd);
				soapMessage.getMimeHeaders().addHeader("Authorization", authorization);
			}

			// Headers and parts are committed before the call so that the Authorization header is
			// part of what is sent.
			soapMessage.saveChanges();
			soapConnection = SOAPConnectionFactory.newInstance().createConnection();
			final SOAPMessage soapResponse = soapConnection.call(soapMessage, system.getUrl());

			// The response body is only logged; its content does not affect the returned result.
			if (soapResponse != null)
			{
				final ByteArrayOutputStream os = new ByteArrayOutputStream();
				soapResponse.writeTo(os);
				LOGGER.debug("{}", os);
			}

			return DefaultIDocSendingResult.OKAY;
		}
		catch (final Exception e)
		{
			// Any failure, from marshalling to decryption or the HTTP call, is folded into
			// SENDING_FAILED, so callers must check the result.
			LOGGER.error("Sending IDoc encountered a message handling error", e);
			return DefaultIDocSendingResult.SENDING_FAILED;
		}
		finally
		{
			if (soapConnection != null)
			{
				try
				{
					// A failure on close is only logged and leaves the already chosen result
					// unchanged.
					soapConnection.close();
				}
				catch (final SOAPException e)
				{
					LOGGER.error("Exception Closing SOAP Connection", e);
				}
			}
		}
	}

	@Required
	public void setAttributeEncryptionStrategy(final AttributeEncryptionStrategy attributeEncryptionStrategy)
	{
		this.attributeEncryptionStrategy = attributeEncryptionStrategy;
	}

	@Required
	public void setJaxb2Marshaller(final Jaxb2Marshaller jaxb2Marshaller)
	{
		this.jaxb2Marshaller = jaxb2Marshaller;
	}
}
