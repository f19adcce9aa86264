package com.calvitro.datahub.sapidocintegration.mapping;

import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ExtendedBaseRules;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;
import org.xml.sax.SAXException;

/**
 * Mapping service for initial Solution mapping.
 */

public class IdocToRawModelMappingService {

	private static final String IDOC_NAME_GENERIC = "IDOCNAME";
	private static final String CHARSET_NAME_UTF8 = "UTF-8";
	private static final Logger LOGGER = Logger
			.getLogger(IdocToRawModelMappingService.class.getName());
	/**
	 * Cleared at the start of every call of map, before the rules are initialised again.
	 */
	private final List<DigesterRule> digesterRules = new ArrayList<DigesterRule>();
	private InputStream idocInputStream; // holds payload used in a digestion
											// process.
	private RawModelItemService rawModelItemService; // service to retrieve all
														// possible field of
														// RawModel
	private String digesterPattern; // pattern for digester rules.
	private boolean deletionActive = false;

	/**
	 * This List should contain all Digester Rules required to extract XML in
	 * IDOC.
	 * 
	 * @return List with all required digesterRules.
	 */
	public List<DigesterRule> getDigesterRules() {
		return digesterRules;
	}

	/**
	 * get service, which can read all fields from RawModel.
	 * 
	 * @return service to read all fields.
	 */
	public RawModelItemService getRawModelItemService() {
		return rawModelItemService;
	}

	/**
	 * @param rawModelItemService
	 *            set service to read all available fields of RawModel.
	 */
	@Required
	public void setRawModelItemService(
			RawModelItemService rawModelItemService) {
		this.rawModelItemService = rawModelItemService;
	}

	@Required
	public void setDigesterPattern(String digesterPattern) {
		this.digesterPattern = digesterPattern;
	}

	/**
	 * initialization of digest rules. It will be called during digestion. This
	 * code should be extended in subclasses to create all required
	 * digestionRules for this mapping process.
	 */
	protected void initDigesterRules() {
		// nothing to do, rules must be defined in subclasses.
	}

	/**
	 * mapperFunction transform XML file in RAWModel.
	 * 
	 * @param xml
	 *            xml which should be digested.
	 * @return List with modified XMl structure as raw fragment.
	 * @throws IOException
	 *             in case of read problems.
	 * @throws SAXException
	 *             in case of parse problems.
	 */
	public List<RawFragmentData> map(String xml) throws IOException,
			SAXException {
		// initialize and prepare digester.
		List<RawFragmentData> collectedRawFragmentDataList = new ArrayList<RawFragmentData>();

		Digester digester = new Digester();
		// keep external entities and DTDs out of the parse
		try {
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// Wrapped so that map keeps only its declared exceptions.
			throw new SAXException(e);
		}

		digesterRules.clear();
		initDigesterRules();
		LOGGER.debug("DigesterRules for " + this.getClass().getName() + " : "
				+ getDigesterRules());
		// The Rules instance must be set before the rules are added; setting it afterwards would
		// discard them.
		digester.setRules(new ExtendedBaseRules());
		// Copies the current deletion flag into each rule, so a changed flag takes effect on the
		// next call.
		updateDigesterRules(digester);

		// parse XML input stream.
		idocInputStream = new ByteArrayInputStream(xml.getBytes(CHARSET_NAME_UTF8));
		digester.parse(idocInputStream);

		// collect raw fragments.
		for (DigesterRule rule : digesterRules) {
			// Order is by rule, and within each rule by segment close, so inner segments come
			// before outer ones.
			collectedRawFragmentDataList.addAll(rule.getRawFragmentDataList());
		}

		logMapResult(collectedRawFragmentDataList);

		// return raw fragment.
		return collectedRawFragmentDataList;
	}

	protected void updateDigesterRules(final Digester digester) {
		// Add the rules to the digester
		for (DigesterRule digesterRule : this.getDigesterRules()) {
			digesterRule.setDeletionActive(this.isDeletionActive());
			digester.addRule(digesterPattern, digesterRule);
		}
	}

	/**
	 * @return The name of the IDOC - must be overwritten in subclasses, if this
	 *         information is available
	 */
	protected String getIdocName() {
		return IDOC_NAME_GENERIC;
	}

	/**
	 * log list of raw fragments.
	 * 
	 * @param rawFragments
	 *            raw fragment list.
	 */
	private void logMapResult(List<RawFragmentData> rawFragments) {
		Object[] fragments = rawFragments.toArray();
		// Writes to standard output on every call, whatever the logger level.
		System.out.println("Number of rows in RawModel: " + fragments.length);
		for (int i = 0; i < fragments.length; i++) {
			final RawFragmentData fragment = (RawFragmentData) fragments[i];

			System.out.println("*** IDOC-Segment ***");
			for (final Map.Entry<String, String> pair : fragment.getValueMap()
					.entrySet()) {
				System.out.println("mapped " + getIdocName() + " "
						+ pair.getKey() + "=" + pair.getValue());
			}
			System.out.println("********************");
		}
	}

	/**
	 * @return the deletionActive
	 */
	public boolean isDeletionActive() {
		return deletionActive;
	}

	/**
	 * @param deletionActive
	 *            the deletionActive to set
	 */
	public void setDeletionActive(boolean deletionActive) {
		this.deletionActive = deletionActive;
	}

}
