/*
 * Holds the seven control-header strings that an IDoc builder reads when it fills a generated
 * header. Each value arrives through a Spring-required setter, which logs it, asserts it is
 * non-null and non-empty, and stores the interned string; each getter returns the stored field as
 * is.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocControlHeaderValues;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default IDoc control header values
 * <p>
 * To be injected into IDocBuilder to determine control values for generated IDocs
 */
public class DefaultIDocControlHeaderValues implements IDocControlHeaderValues {

    /**
     * Logs every configured value at info level, so the header settings in use show up in the log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIDocControlHeaderValues.class);

    /**
     * All fields stay null until their setter runs, so a getter called before configuration
     * returns null.
     */
    private String client;
    private String outputMode;
    private String status;
    private String rcvPartnerType;
    private String senderPartnerName;
    private String senderPartnerType;
    private String senderPort;

    @Override
    public String getClient() {
        return client;
    }

    @Override
    public String getOutputMode() {
        return outputMode;
    }

    @Override
    public String getProcessingStatus() {
        return status;
    }

    @Override
    public String getReceiverPartnerType() {
        return rcvPartnerType;
    }

    @Override
    public String getSenderPartnerName() {
        return senderPartnerName;
    }

    @Override
    public String getSenderPartnerType() {
        return senderPartnerType;
    }

    @Override
    public String getSenderPort() {
        return senderPort;
    }

    @Override
    @Required
    public void setClient(final String client) {
        LOGGER.info("client={}", client);
        // These asserts run only with JVM assertions enabled (-ea). Without them, a null argument
        // fails at intern() with a NullPointerException, and an empty string is stored.
        assert client != null : client;
        assert !client.isEmpty() : client;
        // intern() returns the canonical instance, so equal header values share a single String
        // object.
        this.client = client.intern();
    }

    @Override
    @Required
    public void setOutputMode(final String outputMode) {
        LOGGER.info("mode={}", outputMode);
        assert outputMode != null : outputMode;
        assert !outputMode.isEmpty() : outputMode;
        this.outputMode = outputMode.intern();
    }

    @Override
    @Required
    public void setProcessingStatus(final String status) {
        LOGGER.info("status={}", status);
        assert status != null : status;
        assert !status.isEmpty() : status;
        this.status = status.intern();
    }

    @Override
    @Required
    public void setReceiverPartnerType(final String rcvPartnerType) {
        LOGGER.info("rcvPartnerType={}", rcvPartnerType);
        assert rcvPartnerType != null : rcvPartnerType;
        assert !rcvPartnerType.isEmpty() : rcvPartnerType;
        this.rcvPartnerType = rcvPartnerType.intern();
    }

    @Override
    @Required
    public void setSenderPartnerName(final String senderPartnerName) {
        LOGGER.info("senderPartnerName={}", senderPartnerName);
        assert senderPartnerName != null : senderPartnerName;
        assert !senderPartnerName.isEmpty() : senderPartnerName;
        this.senderPartnerName = senderPartnerName.intern();
    }

    @Override
    @Required
    public void setSenderPartnerType(final String senderPartnerType) {
        LOGGER.info("senderPartnerType={}", senderPartnerType);
        assert senderPartnerType != null : senderPartnerType;
        assert !senderPartnerType.isEmpty() : senderPartnerType;
        this.senderPartnerType = senderPartnerType.intern();
    }

    @Override
    @Required
    public void setSenderPort(final String senderPort) {
        LOGGER.info("senderPort={}", senderPort);
        // The null and empty checks follow the same pattern as in setClient and depend on -ea in
        // the same way.
        assert senderPort != null : senderPort;
        assert !senderPort.isEmpty() : senderPort;
        this.senderPort = senderPort.intern();
    }

}
