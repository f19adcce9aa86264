package com.calvitro.datahub.sapidocintegration.mapping;

import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Rule;
import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

/**
 * Rule for parsing.
 */

public class DigesterRule extends Rule {

	private static final Logger LOGGER = Logger.getLogger(DigesterRule.class
			.getName());

	protected static final String INSERT_RAWFRAGMENTDATA_KEYS = "INSERT_RAWFRAGMENTDATA_KEYS";
	protected static final String EMPTY_VALUE = "";

	protected String iDocSegmentIdentifier = "SEGMENT";

	protected String rawFragmentDataType = "DEFAULT_TYPE";
	protected String rawFragmentDataFeedName = "DEFAULT_FEED_NAME";
	protected String rawFragmentDataExtensionSource = "DEFAULT_EXTENSION_SOURCE";

	protected List<String> rawFragmentDataKeysNameList = new ArrayList<String>();
	/**
	 * Holds key field values for the whole parse; a later occurrence of a key overwrites an
	 * earlier one.
	 */
	protected final Map<String, String> rawFragmentDataKeysValueMap = new HashMap<String, String>();

	/**
	 * Fields must be fully qualified segment paths such as E1-E2-NAME; body text for any other
	 * name is ignored.
	 */
	protected List<String> rawModelFieldList; // List of all fields in RawModel.

	// during body RawFragmentData is added to last element of hierarchyList.
	// Once segement is done it is removed from hierarchyList and, if it holds
	// values, added to rawFragementDataList.
	protected final LinkedList<RawFragmentData> rawFragmentDataHierarchyList = new LinkedList<RawFragmentData>();
	/**
	 * Never cleared, so fragments from earlier parses with the same instance stay in the list.
	 */
	protected final List<RawFragmentData> rawFragmentDataList = new ArrayList<RawFragmentData>();

	protected final Segmenter segmenter = new Segmenter();

	private boolean deletionActive = false;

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

	/**
	 * Constructor with raw field list.
	 * 
	 * @param fieldList
	 *            field list with all possible rawFields coming from RawModel
	 *            table.
	 */
	public DigesterRule(List<String> fieldList) {
		super();
		this.rawModelFieldList = fieldList;
		LOGGER.debug("Rawfield List: " + fieldList);
	}

	/**
	 * Returns list of raw fragments.
	 * 
	 * @return List<RawFragmentData> with raw fragments.
	 */
	public List<RawFragmentData> getRawFragmentDataList() {
		return rawFragmentDataList;
	}

	/**
	 * create new instance of rawdata and add it to hierarchy list.
	 */
	protected void createRawFragmentData() {
		RawFragmentData rawFragmentData = new RawFragmentData();
		rawFragmentData.setType(this.rawFragmentDataType);
		rawFragmentData.setDataFeedName(this.rawFragmentDataFeedName);
		rawFragmentData.setExtensionSource(this.rawFragmentDataExtensionSource);

		// Init field values
		Map<String, String> valueMap = new HashMap<String, String>();
		rawFragmentData.setValueMap(valueMap);

		// Add the new snapshot to the hierarchy list
		this.rawFragmentDataHierarchyList.add(rawFragmentData);
	}

	/**
	 * code which is executed when new XMl element start is found during
	 * digestion.
	 * 
	 * @param namespace
	 *            namespace.
	 * @param name
	 *            name.
	 * @param attributes
	 *            XML attributes.
	 * @throws Exception
	 *             defaultTreatment.
	 */
	@Override
	public void begin(String namespace, String name, Attributes attributes)
			throws Exception {
		// Only elements carrying the segment attribute open a segment, so the hierarchy list and
		// the segmenter grow together and shrink together in end.
		if (attributes.getIndex(iDocSegmentIdentifier) >= 0) {
			this.segmenter.add(name);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("New Segment found: " + "Namespace=" + namespace
						+ ", Name=" + name);
			}
			createRawFragmentData();
		}
	}

	/**
	 * code which is executed for body of new IDOC segment.
	 * 
	 * @param namespace
	 *            namespace.
	 * @param name
	 *            name of segment.
	 * @param text
	 *            text in body.
	 */
	@Override
	public void body(String namespace, String name, String text) {
		// Get the data for the current snapshot
		Map<String, String> currentValueMap = this.rawFragmentDataHierarchyList
				.getLast().getValueMap();

		// The preceding getLast throws NoSuchElementException if body text arrives before any
		// segment has been opened.
		String currentElement = getFullQualifiedFieldName(name);
		if (rawModelFieldList.contains(currentElement)) {
			// Key fields are kept out of the segment map; finish writes their values into segments
			// later.
			if (rawFragmentDataKeysNameList.contains(currentElement)) {
				rawFragmentDataKeysValueMap.put(currentElement, text);
			} else {
				currentValueMap.put(currentElement, text);
			}
		}
		customBodyHandler(namespace, name, text);
	}

	protected void customBodyHandler(String namespace, String name, String text) {
		// Does nothing by default. To be overwritten if necessary
	}

	/**
	 * code which is executes when XML segment end is found.
	 * 
	 * @param namespace
	 *            namespace.
	 * @param name
	 *            name of element.
	 * @throws Exception
	 *             in case of problems.
	 */
	@Override
	public void end(String namespace, String name) throws Exception {
		// Get the data for the current snapshot
		RawFragmentData currentRawFragmentData = this.rawFragmentDataHierarchyList
				.getLast();
		Map<String, String> currentValueMap = currentRawFragmentData
				.getValueMap();
		// end runs for every matched element; only the close of the innermost open segment pops
		// state.
		if (segmenter.getLast().equals(name)) {
			// custom segment end handler returns a flag that determines if
			// key'S need to be inserted or not
			boolean copyRawFragmentDataKeysIntoSegment = this
					.customSegmentEndHandler(namespace, name, currentValueMap);
			// A segment with no values is dropped, and it gets neither key placeholders nor delete
			// markers.
			if (currentValueMap.size() > 0) {

				if (copyRawFragmentDataKeysIntoSegment) {
					for (String rawFragmentDataKeyName : this.rawFragmentDataKeysNameList) {
						// A placeholder is used because a key's value may appear only after this
						// segment has closed; finish replaces it.
						currentValueMap.put(rawFragmentDataKeyName,
								INSERT_RAWFRAGMENTDATA_KEYS);
					}
				}

				this.rawFragmentDataList.add(currentRawFragmentData);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("RawFragmentData for Segement "
							+ this.segmenter.getLast()
							+ " added to RawFragmentDataList: "
							+ currentRawFragmentData);
				}
			}

			// Runs after the fragment was added, but it changes the same map object, so the
			// markers still reach the output.
			if (deletionActive) {
				for (String rawModelField : rawModelFieldList) {
					// The prefix also matches fields of nested segments: with path E1-E2, the
					// field E1-E2-E3-F gets a marker too.
					if (rawModelField.startsWith(this.segmenter.getPath() + "-")
							&& currentValueMap.get(rawModelField) == null) {
						currentValueMap.put(rawModelField, EMPTY_VALUE);
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug(new StringBuilder()
									.append("Insert for field ")
									.append(rawModelField)
									.append(" the delete indicator ")
									.append(EMPTY_VALUE).toString());
						}
					}
				}
			}

			// The data is popped before the segmenter so that the log line still names the closing
			// segment.
			this.rawFragmentDataHierarchyList.removeLast();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Segment " + this.segmenter.getLast()
						+ " removed.");
			}
			this.segmenter.removeLast();

		}
	}

	/**
	 * @see org.apache.commons.digester.Rule#finish()
	 */
	@Override
	public void finish() throws Exception {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("RawFragmentDataKeyNameList: "
					+ this.rawFragmentDataKeysNameList);
			LOGGER.debug("RawFragmentDataKeysValueMap: "
					+ this.rawFragmentDataKeysValueMap);
		}

		for (RawFragmentData rawFragmentData : this.rawFragmentDataList) {
			Map<String, String> currentValueMap = rawFragmentData.getValueMap();
			for (String rawFragmentDataKeyName : this.rawFragmentDataKeysNameList) {
				if (currentValueMap.containsKey(rawFragmentDataKeyName)) {
					String value = currentValueMap.get(rawFragmentDataKeyName);
					// A key that was never seen in the document replaces its placeholder with
					// null.
					if (value.equals(INSERT_RAWFRAGMENTDATA_KEYS)) {
						currentValueMap.put(rawFragmentDataKeyName,
								this.rawFragmentDataKeysValueMap
										.get(rawFragmentDataKeyName));
					}
				}
			}
		}
		super.finish();
	}

	/**
	 * Return false to keep key placeholders out of this segment; the map may also be changed here
	 * before the empty check.
	 */
	protected boolean customSegmentEndHandler(String namespace, String name,
			Map<String, String> currentValueMap) {
		return true; // Does nothing by default. To be overwritten if necessary
	}

	/**
	 * create new field name by concatenation of segment path and field name.
	 * Example: SEGMENT1-SEGMENT2-MYFIELD
	 * 
	 * @param fieldName
	 *            normal field Name.
	 * @return full qualified fieldName.
	 */
	public String getFullQualifiedFieldName(String fieldName) {
		// With E1 and E2 open, NAME becomes E1-E2-NAME; with no segment open it becomes -NAME.
		String fullQualifiedFieldName = this.segmenter.getPath() + "-"
				+ fieldName;
		return fullQualifiedFieldName;
	}

}
