package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocSenderService;
import com.calvitro.datahub.sapidocoutboundadapter.IDocSendingResult;
import com.calvitro.datahub.sapidocoutboundadapter.IDocTargetSystem;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;
import com.sap.jdsr.passport.DSRPassport;
import com.sap.jdsr.passport.EncodeDecode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.w3c.dom.Document;

/**
 * Default implementation for IDoc sender service. This implementation sends IDoc messages to the ERP system over SOAP
 * via http. The target URL is taken from the passed in {@link IDocTargetSystem} containing the destination system
 * meta data. An encrypted password is decrypted with the configured {@link #attributeEncryptionStrategy}.
 */
public class DefaultIDocSender implements IDocSenderService
{

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocSender.class);

	private AttributeEncryptionStrategy attributeEncryptionStrategy;

	// jaxbContext contains information about all jaxb-mapped IDoc classes
	private Jaxb2Marshaller jaxb2Marshaller;
	private static final String SYSTEMID = "Hybris Commerce";
	private static final String ACTION = "sendMessage";
	private static final int SERVICE = 39;
	private static final int SYSTEMTYPE = 1;
	private int connectionCounter;

	protected String encodeForAuthorization(final String userName, final String password)
	{
		// For example, user "u" with password "p" encodes "u:p" to "Basic dTpw".
		final String credentials = userName + ":" + password;
		final byte[] encodeBase64 = Base64.getEncoder().encode(credentials.getBytes(StandardCharsets.UTF_8));
		return "Basic " + new String(encodeBase64, StandardCharsets.UTF_8);
	}

	protected boolean isAuthentication(final IDocTargetSystem httpDestination)
	{
		final String authenticationType = httpDestination.getAuthenticationType();
		// A null type or "NO_AUTHENTICATION" sends no header. Any other value, including an
		// unknown one, sends Basic auth.
		return authenticationType != null && !"NO_AUTHENTICATION".equals(authenticationType);
	}

	protected void logIDOC(final Object iDoc)
	{
		// The guard avoids the costly recursive reflective toString when DEBUG is off.
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("IDocContent:{}", ReflectionToStringBuilder.toString(iDoc, RecursiveMultiLineToStringStyle.INSTANCE));
		}
	}

	protected void logDSRPassport(final String transId)
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("SapPassportTransId: {}", transId);
		}
	}

	protected DSRPassport createPassport(final int versionMajor, final int versionMinor, final String systemId,
			final int service, final String user, final String action, final int actionType, final String prevSystemid,
			final String transId, final String sessionTransId, final int systemType, final byte[] activeRootContextId,
			final byte[] connectionId, final int connectionCount)
	{
		final DSRPassport dsrPassport = new DSRPassport(versionMajor, versionMinor, systemId, service, user, action, actionType,
				prevSystemid, transId, sessionTransId, systemType, activeRootContextId, connectionId, connectionCount);
		return dsrPassport;
	}

	protected byte[] getBytesArrFromUUID(final UUID uuid)
	{
		// UUIDs are written as 16 big-endian bytes, most significant half first.
		final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[16]);
		byteBuffer.putLong(uuid.getMostSignificantBits());
		byteBuffer.putLong(uuid.getLeastSignificantBits());
		return byteBuffer.array();
	}

	/**
	 * Sends an IDoc message to the ERP system over SOAP via http. The target URL is taken from the passed in
	 * {@link IDocTargetSystem} containing the destination system meta data. If the password is marked as encrypted, it
	 * is decrypted with the configured {@link #attributeEncryptionStrategy}.
	 * <p/>
	 * Further, if the passed in IDocTargetSystem does not specify any authentication at all, none will be passed to the
	 * server.
	 * <p/>
	 * Enables logging of the request payload at DEBUG message level.
	 *
	 * @param iDoc        to send
	 * @param httpDestination to send the IDoc to
	 * @return the result of the send operation, not {@code null}.
	 */
	@SuppressWarnings({ "resource" })
	@Override
	public IDocSendingResult sendIDoc(final Object iDoc, final IDocTargetSystem httpDestination)
	{
		// These calls run outside the try block, so a null iDoc or destination throws instead of
		// returning SENDING_FAILED.
		LOGGER.info("Sending IDoc for {} to {}", iDoc.getClass().getSimpleName(), httpDestination.getUrl());
		logIDOC(iDoc);

		SOAPConnection soapConnection = null;
		try
		{
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The IDoc is marshalled into a DOM first, because the SOAP body accepts a Document.
			jaxb2Marshaller.getJaxbContext().createMarshaller().marshal(iDoc, document);

			final SOAPMessage soapMessage = MessageFactory.newInstance().createMessage();
			soapMessage.getSOAPPart().getEnvelope()
					.addNamespaceDeclaration("urn", "urn:sap-com:document:sap:idoc:soap:messages");

			soapMessage.getSOAPPart().getEnvelope().getBody().addDocument(document);

			// add authentication header if needed
			if (isAuthentication(httpDestination))
			{
				String password = httpDestination.getPassword();
				if (httpDestination.isPasswordEncrypted())
				{
					// Passwords are decrypted only when flagged; otherwise the stored value is
					// sent as-is.
					password = attributeEncryptionStrategy.decrypt(password);
				}
				final String authorization = encodeForAuthorization(httpDestination.getUserName(), password);
				soapMessage.getMimeHeaders().addHeader("Authorization", authorization);
			}

			// add passport to header only for outbound IDOC
			if (iDoc.getClass().getSimpleName().equals("SALESORDER_CREATEFROMDAT202")
					|| iDoc.getClass().getSimpleName().equals("SALESORDER_CREATEFROMDAT204"))
			{

				// This getter chain must exist on both order classes. Any reflective failure is
				// caught below and yields SENDING_FAILED.
				final Object idoc = iDoc.getClass().getMethod("getIDOC").invoke(iDoc);
				final Object e1salesorder_createfromdat2 = idoc.getClass()
						.getMethod("getE1SALESORDER_CREATEFROMDAT2").invoke(idoc);
				final String orderNum = (String) e1salesorder_createfromdat2.getClass()
						.getMethod("getSALESDOCUMENTIN").invoke(e1salesorder_createfromdat2);

				// For example, order "123" at millis 1000 gives "1231000". A null order number
				// becomes the prefix "null".
				final String transId = orderNum + System.currentTimeMillis();
				// Each send creates a version 2.0 passport with fresh random root-context and
				// connection ids.
				final DSRPassport dsrPassport = createPassport(2, 0, SYSTEMID, SERVICE, "", ACTION, 0, null, transId, "",
						SYSTEMTYPE, getBytesArrFromUUID(UUID.randomUUID()), getBytesArrFromUUID(UUID.randomUUID()),
						connectionCounter);

				LOGGER.info("Adding DSRPassport Header for {}", iDoc.getClass().getSimpleName());
				logDSRPassport(dsrPassport.getTransId());

				//Encode the DSRPassport into bytes
				final byte[] dsrPassportBytes = EncodeDecode.encodeBytePassport(dsrPassport);

				//Convert the encoded bytes into hex String
				final String dsrPassportString = Hex.encodeHexString(dsrPassportBytes);
				//Added Mimeheaders to SOAP message
				final MimeHeaders mimeHeaders = soapMessage.getMimeHeaders();
				mimeHeaders.addHeader("SAP-PASSPORT", dsrPassportString);
			}
			// This commits the added MIME headers and body into the message before it is sent.
			soapMessage.saveChanges();

			soapConnection = SOAPConnectionFactory.newInstance().createConnection();
			final SOAPMessage sm = soapConnection.call(soapMessage, httpDestination.getUrl());
			if (sm != null)
			{
				final ByteArrayOutputStream os = new ByteArrayOutputStream();
				sm.writeTo(os);
				// if the target system responds with no errors as an http response the data is considered to be sent
				LOGGER.debug("{}", os);
				if (sm.getSOAPBody().hasFault())
				{
					LOGGER.error("Sending IDoc='{}' to '{}' was answered with a SOAP fault: {}", iDoc.getClass(), httpDestination,
							sm.getSOAPBody().getFault().getFaultString());
					return DefaultIDocSendingResult.SENDING_FAILED;
				}
			}
			// The response is only checked for a SOAP fault; its other content is only logged.
			return DefaultIDocSendingResult.OKAY;
		}
		catch (final Exception e)
		{
			LOGGER.error("Sending IDoc='" + iDoc.getClass() + "' to '" + httpDestination + "' encountered a message handling error",
					e);
			// Any exception gives SENDING_FAILED, including marshalling, decryption or reflection
			// errors. MSG_HANDL_ERROR is never returned here.
			return DefaultIDocSendingResult.SENDING_FAILED;
		}
		finally
		{
			// The connection is still null when the failure happened before it was created.
			if (soapConnection != null)
			{
				try
				{
					soapConnection.close();
				}
				catch (final SOAPException e)
				{
					// A close failure is only logged and does not change the result already
					// returned.
					LOGGER.error("Exception Closing SOAP Connection", e);
				}
			}
		}
	}

	/**
	 * Sets a strategy for decrypting the password of the target system
	 *
	 * @param decryptCommand command for decrypting
	 */
	@Required
	public void setAttributeEncryptionStrategy(final AttributeEncryptionStrategy decryptCommand)
	{
		this.attributeEncryptionStrategy = decryptCommand;
	}

	/**
	 * Sets instance of Jaxb2Marshaller.
	 *
	 * @param jaxb2Marshaller instance of Jaxb2Marshaller containing all IDoc binding classes.
	 */
	@Required
	public void setJaxb2Marshaller(final Jaxb2Marshaller jaxb2Marshaller)
	{
		this.jaxb2Marshaller = jaxb2Marshaller;
	}
}
