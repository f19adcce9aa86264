/*
 * For each RawCLSMAS item in a composition group, keeps the item and adds one clone per distinct
 * value ID found for its attribute name. The IDs come from successful CanonicalAttributeValue
 * items and pending RawCHRMAS items in the same pool, and each clone gets that ID as its
 * attributeValueID. Both lookups are fetched once per call and reused for every item. The result
 * is one composition group that keeps the input's attributes and pool. Both services must be
 * injected before grouping runs.
 */
package com.calvitro.datahub.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawCLSMAS;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;

/**
 * Target system specific implmentation of duplicating Canonical Item.
 */
public class AttributeValueCategoryRelationGroupingHandler extends AbstractGroupingHandler {

	/**
	 * Status Code indicating success
	 */
	private static final String SUCCESS = CompositionStatusType.SUCCESS.getCode();
	/**
	 * Raw CLSMAS Typecode
	 */
	private static final String RAW_CLSMAS = "RawCLSMAS";
	/**
	 * Pending status code for raw item
	 */
	private static final String PENDING = RawItemStatusType.PENDING.getCode();
	/**
	 * Logger
	 */
	private final Logger LOGGER = Logger.getLogger(AttributeValueCategoryRelationGroupingHandler.class.getName());
	/**
	 * Instance of DataItemService
	 */
	private DataItemService dataItemService;
	/**
	 * Instance of RawItemService
	 */
	private RawItemService rawItemService;

	/**
	 * Constructor.
	 */
	protected AttributeValueCategoryRelationGroupingHandler() {
		super(RawCLSMAS.class, "CanonicalAttributeValueCategoryRelation");
		// Replaces the counter-assigned order, which starts at 1000, with a negative value.
		setOrder(-500);
	}

	/**
	 * Method for duplicating raw item
	 *
	 * @param cg Composition group to transform into composition groups
	 * @return List with duplicated items
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg) {
		// Holds only while no later setOrder call has made the order non-negative; with assertions
		// enabled, such a call makes grouping fail here.
		assert getOrder() < 0;
		long start = System.currentTimeMillis();
		int rawCount = 0;
		int canonicalCount = 0;
		List<T> group = new ArrayList<T>();
		List<? extends BaseDataItem> rawCHRMASs = null;
		List<? extends BaseDataItem> canonicalAttributeValues = null;
		// Attribute descriptors are resolved once per call, before the loop, rather than once per
		// item.
		DataItemAttribute attrATNAM = dataItemService.getDataItemAttribute(RAW_CLSMAS, "E1KLAHM-E1KSMLM-ATNAM");
		DataItemAttribute attrKLART = dataItemService.getDataItemAttribute(RAW_CLSMAS, "E1KLAHM-KLART");
		DataItemAttribute attrID = dataItemService.getDataItemAttribute("CanonicalAttributeValue", "attributeID");
		DataItemAttribute attrValueID = dataItemService
				.getDataItemAttribute("CanonicalAttributeValue", "attributeValueID");
		DataItemAttribute attrATNAM1 = dataItemService.getDataItemAttribute("RawCHRMAS", "E1CABNM-ATNAM");
		DataItemAttribute attrATWRT = dataItemService.getDataItemAttribute("RawCHRMAS", "E1CABNM-E1CAWNM-ATWRT");
		DataItemAttribute attrRelValueID = dataItemService.getDataItemAttribute(RAW_CLSMAS, "attributeValueID");
		// Each original item is added before any check, so an item without a name or class type
		// still passes through, just without clones.
		for (T item : cg.getItems()) {
			group.add(item);
			String attributeID = (String) attrATNAM.getValue(item);
			String categoryType = (String) attrKLART.getValue(item);
			if ((attributeID == null) || attributeID.isEmpty() || (categoryType == null) || categoryType.isEmpty()) {
				continue;
			}
			// The set removes duplicate IDs across both sources. If the canonical values give {A,
			// B} and the raw CHRMAS items give {B, C}, the item gets three clones.
			Set<String> attrs = new HashSet<String>();
			// Loaded only when the first usable item arrives and then reused. If no item has both
			// values, no query runs and the logged count stays 0.
			if (canonicalAttributeValues == null) {
				canonicalAttributeValues = dataItemService.findDataItems(cg.getPool(), "CanonicalAttributeValue",
						new String[] { SUCCESS });
				canonicalCount = canonicalAttributeValues.size();
			}
			for (BaseDataItem canonicalAttributeValue : canonicalAttributeValues) {
				Object id = attrID.getValue(canonicalAttributeValue);
				String valueID = (String) attrValueID.getValue(canonicalAttributeValue);
				// The name is compared with the raw attribute value through equals, so an ID that
				// is not a String never matches.
				if (attributeID.equals(id) && (valueID != null) && !valueID.isEmpty()) {
					attrs.add(valueID);
				}
			}
			// Loaded lazily in the same way as the canonical values and shared by all later items.
			if (rawCHRMASs == null) {
				rawCHRMASs = dataItemService.findDataItems(cg.getPool(), "RawCHRMAS", new String[] { PENDING });
				rawCount = rawCHRMASs.size();
			}
			for (BaseDataItem rawCHRMAS : rawCHRMASs) {
				Object id = attrATNAM1.getValue(rawCHRMAS);
				String valueID = (String) attrATWRT.getValue(rawCHRMAS);
				if (attributeID.equals(id) && (valueID != null) && !valueID.isEmpty()) {
					attrs.add(valueID);
				}
			}
			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.finest("categoryType=" + categoryType + " attributeID=" + attributeID + "valueIDs" + attrs);
			}
			// Clones follow the HashSet iteration order, so their order within the group is not
			// fixed.
			for (String attributeValueID : attrs) {
				T attributeValueCategoryRelation = rawItemService.clone(item);
				attrRelValueID.setValue(attributeValueCategoryRelation, attributeValueID);
				group.add(attributeValueCategoryRelation);
			}
		}
		if (LOGGER.isLoggable(Level.FINE)) {
			long end = System.currentTimeMillis();
			LOGGER.fine("CanonicalAttributeValueCategoryRelation duplication " + cg.getItems().size() + " to "
					+ group.size() + " took " + (end - start) + "ms using " + rawCount + " RawCHRMAS, "
					+ canonicalCount + " CanonicalAttributeValue.");
		}
		// Always a single group, even when no clones were added, in which case it holds just the
		// original items.
		return Collections.singletonList(new CompositionGroup<T>(group, cg.getAttributes(), cg.getPool()));
	}

	/**
	 * Checks if duplication handler is applicable
	 *
	 * @param cg Composition Group to be checked
	 * @return true if handler is applicable
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// Unlike the parent, this check ignores the canonical type code and never reads the
		// group's attributes, so it depends only on the type of the first item.
		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert cg != null;
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!(cg.getItems().isEmpty()), "Composition Group must contain RawItems");
		/* What is the RawItemClass of the current items? */
		if (!rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType())) {
			return false;
		}
		return true;
	}

	/**
	 * Sets data item service
	 *
	 * @param dataItemService dependency to be set
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService) {
		this.dataItemService = dataItemService;
	}

	/**
	 * Sets raw item service
	 *
	 * @param rawItemService dependency to be set
	 */
	@Required
	public void setRawItemService(final RawItemService rawItemService) {
		this.rawItemService = rawItemService;
	}
}
