/*
 * Expands a group of RawCLFMAS items. Each item is kept. For each item that links a product to an
 * attribute, one clone is added per distinct sales organization and distribution channel pair
 * known for that product. The pairs come from CanonicalSalesProduct items in SUCCESS status and
 * RawMATMAS items in PENDING status of the group's pool. Each source is loaded once, when the
 * first qualifying item needs it, and then reused for later items. The handler applies only when
 * the first item's type matches its raw item class. groupInternal uses both injected services, so
 * both setters must run before grouping.
 */
package com.calvitro.datahub.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawCLFMAS;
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
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Required;

/**
 * CompositionGroup handler for the purposes of syncing relations between ProductAttributeValues (resp. categories)
 * in SAP and hybris Commerce. Relations from ProductAttributeValue (resp. category) to SalesOrganization and
 * DistributionChannel of CanonicalProductAttributeValueSalesRelations have to be created automatically.
 *
 * <p>
 * For each RawCLFMAS item the corresponding SalesOrganization and DistributionChannel pairs of its ProductID are
 * extracted from the CanonicalSalesProduct and RawMATMAS items. For each matching pair the RawCLFMAS item is cloned
 * and added to the composition group.
 * </p>
 */
public class ProductAttributeValueSalesRelationGroupingHandler extends AbstractGroupingHandler {
	/**
	 * SUCCESS and PENDING are the status filters passed to findDataItems for the two lookup
	 * sources.
	 */
	private static final String SUCCESS = CompositionStatusType.SUCCESS.getCode();
	private static final String RAW_MATMAS = "RawMATMAS";
	private static final String RAW_CLFMAS = "RawCLFMAS";
	private static final String CANONICALSALESPRODUCT = "CanonicalSalesProduct";
	private static final String PENDING = RawItemStatusType.PENDING.getCode();

	private final Logger LOGGER = Logger.getLogger(ProductAttributeValueSalesRelationGroupingHandler.class.getName());

	private DataItemService dataItemService;
	private RawItemService rawItemService;

	/**
	 * Default constructor.
	 */
	public ProductAttributeValueSalesRelationGroupingHandler() {
		super(RawCLFMAS.class, "CanonicalProductAttributeValueSalesRelation");
		// groupInternal asserts that the order is negative, so this value must stay below zero.
		setOrder(-500);
	}

	/**
	 * Groups the given composition group by enumerating all sales organization data for each RawCLFMAS item
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg) {
		assert (getOrder() < 0);
		long start = System.currentTimeMillis();
		int rawCount = 0;
		int canonicalCount = 0;
		// Holds each original item followed directly by its clones, in the input order.
		final List<T> group = new ArrayList<T>();

		// Both lists stay null until an item passes the key check. If no item qualifies, no lookup
		// query runs and both counts are logged as 0.
		List<? extends BaseDataItem> rawMATMASs = null;
		List<? extends BaseDataItem> canonicalSalesProducts = null;

		final DataItemAttribute rawKLART = dataItemService.getDataItemAttribute(RAW_CLFMAS, "E1OCLFM-KLART");
		final DataItemAttribute rawOBJEK = dataItemService.getDataItemAttribute(RAW_CLFMAS, "E1OCLFM-OBJEK");
		final DataItemAttribute rawMAFID = dataItemService.getDataItemAttribute(RAW_CLFMAS, "E1OCLFM-MAFID");
		final DataItemAttribute rawATNAM = dataItemService.getDataItemAttribute(RAW_CLFMAS,
				"E1OCLFM-E1AUSPM-ATNAM");

		final DataItemAttribute attrProdID = dataItemService.getDataItemAttribute(CANONICALSALESPRODUCT,
				"productID");
		final DataItemAttribute attrSalesOrg = dataItemService.getDataItemAttribute(CANONICALSALESPRODUCT,
				"salesOrganization");
		final DataItemAttribute attrDistChan = dataItemService.getDataItemAttribute(CANONICALSALESPRODUCT,
				"distributionChannel");

		final DataItemAttribute rawMATNR = dataItemService.getDataItemAttribute(RAW_MATMAS, "E1MARAM-MATNR");
		final DataItemAttribute rawVKORG = dataItemService.getDataItemAttribute(RAW_MATMAS, "E1MARAM-E1MVKEM-VKORG");
		final DataItemAttribute rawVTWEG = dataItemService.getDataItemAttribute(RAW_MATMAS, "E1MARAM-E1MVKEM-VTWEG");

		final DataItemAttribute rawSalesOrg = dataItemService.getDataItemAttribute(RAW_CLFMAS,
				"salesOrganization");
		final DataItemAttribute rawDistChan = dataItemService.getDataItemAttribute(RAW_CLFMAS,
				"distributionChannel");

		/*
		 * Enumerate all the possibility of (ProductID,CategoryAssignmentID,CategoryType,SalesOrg,DistributionChannel)
		 * for the relevant categorytypes
		 */

		for (final T item : cg.getItems()) {
			// The original is added before any check, so skipped items still reach the output.
			group.add(item);
			final String categoryType = (String) rawKLART.getValue(item); // KLART
			final String productID = (String) rawOBJEK.getValue(item); // OBJEK
			final String linkType = (String) rawMAFID.getValue(item); // MAFID
			final String attributeID = (String) rawATNAM.getValue(item); // ATNAM
			// Only link type "O" qualifies. A null or empty class type, object or attribute name
			// also skips cloning for this item.
			if ((categoryType == null) || categoryType.isEmpty() || (productID == null) || productID.isEmpty()
					|| (linkType == null) || !"O".equals(linkType)
					|| (attributeID == null) || attributeID.isEmpty()) {
				continue;
			}

			// Entries from singletonMap compare by key and value, so the same pair found in both
			// sources collapses to one clone. For example, (1000, 10) from a CanonicalSalesProduct
			// and (1000, 10) from a RawMATMAS give a single entry.
			final Set<Map.Entry<String, String>> attrs = new HashSet<Map.Entry<String, String>>();

			if (canonicalSalesProducts == null) {
				canonicalSalesProducts = dataItemService.findDataItems(cg.getPool(), CANONICALSALESPRODUCT,
						new String[] { SUCCESS });
				canonicalCount = canonicalSalesProducts.size();
			}
			for (final BaseDataItem canonicalSalesProduct : canonicalSalesProducts) {
				final String prodID = (String) attrProdID.getValue(canonicalSalesProduct);
				final String salesOrg = (String) attrSalesOrg.getValue(canonicalSalesProduct);
				final String distChan = (String) attrDistChan.getValue(canonicalSalesProduct);
				// productID is known to be non-null here, so a null prodID simply fails equals and
				// is skipped.
				if (!productID.equals(prodID) || (salesOrg == null) || salesOrg.isEmpty() || (distChan == null)
						|| distChan.isEmpty()) {
					continue;
				}
				// A set of entries, not a map keyed by sales organization, lets one organization
				// appear with several channels, such as (1000, 10) and (1000, 20).
				attrs.add(Collections.singletonMap(salesOrg, distChan).entrySet().iterator().next());
			}

			if (rawMATMASs == null) {
				// Raw material data is read only in PENDING status, while canonical products are
				// read only in SUCCESS status.
				rawMATMASs = dataItemService.findDataItems(cg.getPool(), RAW_MATMAS, new String[] { PENDING });
				rawCount = rawMATMASs.size();
			}
			for (final BaseDataItem rawMATMAS : rawMATMASs) {
				final String prodID = (String) rawMATNR.getValue(rawMATMAS);
				final String salesOrg = (String) rawVKORG.getValue(rawMATMAS);
				final String distChan = (String) rawVTWEG.getValue(rawMATMAS);
				if (!productID.equals(prodID) || (salesOrg == null) || salesOrg.isEmpty() || (distChan == null)
						|| distChan.isEmpty()) {
					continue;
				}
				attrs.add(Collections.singletonMap(salesOrg, distChan).entrySet().iterator().next());
			}

			if (LOGGER.isLoggable(Level.FINEST)) {
				LOGGER.finest("categoryType=" + categoryType + " attributeID=" + attributeID + "valueIDs" + attrs);
			}
			// HashSet iteration order is unspecified, so the order of clones after their original
			// is not stable. An item with two pairs produces three entries in the group.
			for (final Map.Entry<String, String> salesOrgDistChan : attrs) {
				// Each clone copies the original and overrides only the salesOrganization and
				// distributionChannel attributes.
				final T attributeValueCategoryRelation = rawItemService.clone(item);
				rawSalesOrg.setValue(attributeValueCategoryRelation, salesOrgDistChan.getKey());
				rawDistChan.setValue(attributeValueCategoryRelation, salesOrgDistChan.getValue());
				group.add(attributeValueCategoryRelation);
			}
		}

		if (LOGGER.isLoggable(Level.FINE)) {
			final long end = System.currentTimeMillis();
			// Compares input and output sizes. For example, 4 items with one qualifying item and 3
			// pairs logs "4 to 7".
			LOGGER.fine("ProductAttributeValueSalesRelationGroupingHandler duplication " + cg.getItems().size()
					+ " to " + group.size() + " took " + (end - start) + "ms using " + rawCount + " RawMATMAS, "
					+ canonicalCount + " CanonicalSalesProduct.");
		}
		// Always returns exactly one group, reusing the input's attributes and pool.
		return Collections.singletonList(new CompositionGroup<T>(group, cg.getAttributes(), cg.getPool()));
	}

	/**
	 * The handler is applicable for any composition group which contains {@link RawCLFMAS} items.
	 * 
	 * @param cg
	 *           the composition group
	 * @return true if the pre-conditions are met
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// A null group, or null or empty items, throws IllegalArgumentException instead of
		// returning false.
		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert (cg != null);
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!cg.getItems().isEmpty(), "Composition Group must contain RawItems");

		// Only the first item's type is compared; later items are not inspected.
		if (!rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType())) {
			return false;
		}
		return true;
	}

	/**
	 * @param dataItemService
	 *           the dataItemService to set
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService) {
		this.dataItemService = dataItemService;
	}

	/**
	 * @param rawItemService
	 *           the rawItemService to set
	 */
	@Required
	public void setRawItemService(final RawItemService rawItemService) {
		this.rawItemService = rawItemService;
	}
}
