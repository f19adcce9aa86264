package com.calvitro.datahub.sapcustomer;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.sapidocintegration.mapping.IdocToRawModelMappingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Debmas07ToNotSupportedKTOKDLoggingService is a specific implementation of {@link IdocToRawModelMappingService}.
 * It extracts the customer number and account group of a DEBMAS07 IDoc to log unsupported account groups.
 */
public class Debmas07ToNotSupportedKTOKDLoggingService extends IdocToRawModelMappingService {

    private static final String DEBMAS07_E1KNA1M_KTOKD = "E1KNA1M-KTOKD";
    private static final String DEBMAS07_E1KNA1M_KUNNR = "E1KNA1M-KUNNR";

    /** The logger. */
    private final Logger LOGGER = Logger.getLogger(Debmas07ToNotSupportedKTOKDLoggingService.class.getName());

    @Override
    protected void initDigesterRules() {
        // Only the customer number and account group are extracted.
        final List<String> fieldList = new ArrayList<>();
        fieldList.add(DEBMAS07_E1KNA1M_KUNNR);
        fieldList.add(DEBMAS07_E1KNA1M_KTOKD);
        final Debmas07RawCustomerDigesterRule myDigesterRule = new Debmas07RawCustomerDigesterRule(fieldList);
        // Clearing first leaves this rule as the only one, even if initialisation runs more than
        // once.
        getDigesterRules().clear();
        getDigesterRules().add(myDigesterRule);
    }

    @Override
    protected String getIdocName() {
        return "DEBMAS07=>RAW-CUSTOMER";
    }

    /**
     * Logs a trace message saying that the KTOKD of the IDoc's business partner is not supported for replication.
     */
    public void log(final String xml) throws IOException, SAXException {
        // The IDoc is parsed only when trace logging is on, so other log levels skip the XML
        // mapping cost entirely.
        if (LOGGER.isTraceEnabled()) {
            List<RawFragmentData> dataList = super.map(xml);
            // Only the first fragment is reported, and at least one is expected; an empty mapping
            // result throws IndexOutOfBoundsException.
            LOGGER.trace(
                    "The KTOKD " + dataList.get(0).getValueMap().get(DEBMAS07_E1KNA1M_KTOKD) + " of Business Partner "
                            + dataList.get(0).getValueMap().get(DEBMAS07_E1KNA1M_KUNNR) + " is not supported for replication.");
        }
    }
}
