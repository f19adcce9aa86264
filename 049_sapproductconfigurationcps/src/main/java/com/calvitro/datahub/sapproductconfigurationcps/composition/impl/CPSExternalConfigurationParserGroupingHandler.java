/*
 * Expands each order raw item that carries an external CPS configuration into extra raw items
 * holding flattened configuration data. group reads the externalConfiguration field, hands
 * non-empty text to the injected parser, and passes the result to createItemConfigList. That
 * method flattens the instance tree depth-first into three lists, clones a basic item per row and
 * fills the rows by index. One row can hold an instance, a sub-item and a value at once, and the
 * flattening must run first because it sets the parent links the fill steps read.
 */
package com.calvitro.datahub.sapproductconfigurationcps.composition.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.grouping.impl.AbstractGroupingHandler;
import com.calvitro.datahub.sapproductconfigurationcps.composition.CPSExternalConfigurationParser;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSCommerceExternalConfiguration;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSExternalCharacteristic;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSExternalConfiguration;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSExternalItem;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSExternalValue;
import com.calvitro.datahub.sapproductconfigurationcps.model.CPSFlatListContainer;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the grouping handler responsible for XML parsing of the CPS external configuration container into separate
 * raw items related to one order header raw item. After the grouping processing there is one order header raw item and
 * any number of related raw items having structured data derived from the CPS external configuration XML data.
 */
public class CPSExternalConfigurationParserGroupingHandler extends AbstractGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory
			.getLogger(CPSExternalConfigurationParserGroupingHandler.class);

	/**
	 * Clones the incoming item into the basic item and the result rows; must be injected before
	 * group runs.
	 */
	private RawItemService rawItemService;
	private CPSExternalConfigurationParser configurationParser;

	public CPSExternalConfigurationParserGroupingHandler()
	{
		super("RawHybrisOrder");
	}

	public RawItemService getRawItemService()
	{
		return rawItemService;
	}

	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	public CPSExternalConfigurationParser getConfigurationParser()
	{
		return configurationParser;
	}

	public void setConfigurationParser(final CPSExternalConfigurationParser configurationParser)
	{
		this.configurationParser = configurationParser;
	}

	/**
	 * Keeps every incoming item in order, each followed directly by the rows derived from its
	 * configuration, and returns all of them as one group with the original attributes and pool.
	 * Items whose configuration field is missing or empty pass through alone, and only incoming
	 * items are scanned, so derived rows are not parsed again in this call.
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		final List<T> resultList = new ArrayList<>();
		for (final T item : cg.getItems())
		{
			resultList.add(item);
			final String externalConfig = extractConfiguration(item);
			if (!externalConfig.isEmpty())
			{
				LOGGER.debug("Found external CPS configuration: {}", externalConfig);
				final CPSCommerceExternalConfiguration externalConfigStructured = getConfigurationParser()
						.readExternalConfigFromString(externalConfig);
				final List<T> createItemConfigList = createItemConfigList(item, externalConfigStructured);
				resultList.addAll(createItemConfigList);
			}
		}
		return Collections.singletonList(new CompositionGroup(resultList, cg.getAttributes(), cg.getPool()));
	}

	/**
	 * Example: a root with two sub-items and five values gives three instances, two sub-items and
	 * five values, so five rows; rows 0 to 2 get instance fields, rows 0 and 1 part fields, rows 0
	 * to 4 value fields.
	 */
	protected <T extends RawItem> List<T> createItemConfigList(final T item,
			final CPSCommerceExternalConfiguration externalConfigStructured)
	{
		final CPSFlatListContainer flatListContainer = createFlatListContainer(externalConfigStructured
				.getExternalConfiguration());
		final List<T> resultList = initializeResultList(computeLengthForRawItemList(flatListContainer),
				externalConfigStructured.getExternalConfiguration(), item);
		fillResultWithCPSItems(flatListContainer.getItems(), resultList, externalConfigStructured.getUnitCodes());
		// Sub-items are only added alongside instances, so their indexes never run past the rows.
		fillResultWithCPSSubItems(flatListContainer.getSubItems(), resultList);
		fillResultWithCPSValues(flatListContainer.getValues(), resultList);
		LOGGER.debug("Created {} additional raw items for config", resultList.size());
		return resultList;
	}

	/**
	 * Writes value i into row i, taking the instance id through the characteristic's parent link,
	 * which the flattening walk sets.
	 */
	protected <T extends RawItem> void fillResultWithCPSValues(final List<CPSExternalValue> values,
			final List<T> resultList)
	{
		int index = 0;
		for (final CPSExternalValue value : values)
		{
			final T resultItem = resultList.get(index);
			resultItem.setField("configCharValueAuthor", value.getAuthor());
			resultItem.setField("configCharValueCharc", value.getParentCharacteristic().getId());
			resultItem.setField("configCharValueInstId", value.getParentCharacteristic().getParentItem().getId());
			resultItem.setField("configCharValueValue", value.getValue());
			index++;
		}
	}

	/**
	 * Writes the position data of the i-th non-root instance into row i, including its parent's
	 * id; the sales-relevant flag is stored as "true" or "false".
	 */
	protected <T extends RawItem> void fillResultWithCPSSubItems(final List<CPSExternalItem> subItems,
			final List<T> resultList)
	{
		int index = 0;
		for (final CPSExternalItem subItem : subItems)
		{
			final T resultItem = resultList.get(index);
			resultItem.setField("configPartAuthor", subItem.getBomPositionAuthor());
			resultItem.setField("configPartClassType", subItem.getBomPositionObjectKey().getClassType());
			resultItem.setField("configPartInstId", subItem.getId());
			resultItem.setField("configPartObjKey", subItem.getBomPositionObjectKey().getId());
			resultItem.setField("configPartObjType", subItem.getBomPositionObjectKey().getType());
			resultItem.setField("configPartParentId", subItem.getParentItem().getId());
			resultItem.setField("configPartPosNr", subItem.getBomPosition());
			resultItem.setField("configPartIsSalesRelevant", String.valueOf(subItem.isSalesRelevant()));
			index++;
		}
	}

	/**
	 * Only row 0 records the instance count; it exists because the root is always flattened, so
	 * there is at least one row. A unit missing from the unit code map is written as null.
	 */
	protected <T extends RawItem> void fillResultWithCPSItems(final List<CPSExternalItem> items,
			final List<T> resultList, final Map<String, String> unitcodes)
	{
		resultList.get(0).setField("configNumberOfInstances", Integer.toString(items.size()));
		int index = 0;
		for (final CPSExternalItem item : items)
		{
			final T resultItem = resultList.get(index);
			resultItem.setField("configInstAuthor", item.getObjectKeyAuthor());
			resultItem.setField("configInstClassType", item.getObjectKey().getClassType());
			resultItem.setField("configInstId", item.getId());
			resultItem.setField("configInstObjKey", item.getObjectKey().getId());
			resultItem.setField("configInstObjType", item.getObjectKey().getType());
			resultItem.setField("configInstQuantity", String.valueOf(item.getQuantity().getValue()));
			resultItem.setField("configInstQuantityUnit", unitcodes.get(item.getQuantity().getUnit()));
			resultItem.setField("configInstIsComplete", String.valueOf(item.isComplete()));
			resultItem.setField("configInstIsConsistent", String.valueOf(item.isConsistent()));
			index++;
		}
	}

	/**
	 * Builds length rows from the basic item through the raw item service.
	 */
	protected <T extends RawItem> List<T> initializeResultList(final int length,
			final CPSExternalConfiguration configuration, final T rawItem)
	{
		final List<T> resultList = new ArrayList<>(length);
		final T basicItem = createBasicItem(rawItem, configuration);

		for (int i = 0; i < length; i++)
		{
			resultList.add(getRawItemService().clone(basicItem));
		}
		return resultList;
	}

	/**
	 * Completeness and consistency come from the root instance's flags. The external configuration
	 * is blanked so rows do not carry the XML and extractConfiguration reads them as having none.
	 */
	protected <T extends RawItem> T createBasicItem(final T rawItem,
			final CPSExternalConfiguration configuration)
	{
		final T basicItem = getRawItemService().clone(rawItem);
		basicItem.setField("configKbName", configuration.getKbKey().getName());
		basicItem.setField("configKbVersion", configuration.getKbKey().getVersion());
		basicItem.setField("configIsComplete", String.valueOf(configuration.getRootItem().isComplete()));
		basicItem.setField("configIsConsistent", String.valueOf(configuration.getRootItem().isConsistent()));
		basicItem.setField("configRootId", configuration.getRootItem().getId());
		basicItem.setField("externalConfiguration", "");
		return basicItem;
	}

	/**
	 * Instances and values share rows, so the larger list decides: 3 instances and 5 values give 5
	 * rows, 4 instances and no values give 4.
	 */
	protected int computeLengthForRawItemList(final CPSFlatListContainer container)
	{
		return Math.max(container.getItems().size(), container.getValues().size());
	}

	protected CPSFlatListContainer createFlatListContainer(final CPSExternalConfiguration configuration)
	{
		final CPSFlatListContainer result = initializeFlatListContainer();
		fillListContainerForInstance(configuration.getRootItem(), result);
		return result;
	}

	protected CPSFlatListContainer initializeFlatListContainer()
	{
		final CPSFlatListContainer result = new CPSFlatListContainer();
		result.setItems(new ArrayList<>());
		result.setSubItems(new ArrayList<>());
		result.setValues(new ArrayList<>());
		return result;
	}

	/**
	 * Pre-order walk: the item, then its characteristics' values, then each sub-item recursively.
	 * An item enters the sub-item list only when it has a parent, which is set on each child
	 * before it is visited. Characteristics and sub-items must be non-null lists.
	 */
	protected void fillListContainerForInstance(final CPSExternalItem item,
			final CPSFlatListContainer listContainer)
	{
		listContainer.getItems().add(item);
		if (item.getParentItem() != null)
		{
			listContainer.getSubItems().add(item);
		}
		for (final CPSExternalCharacteristic characteristic : item.getCharacteristics())
		{
			// Values later reach their instance id through this link.
			characteristic.setParentItem(item);
			fillListContainerForCharacteristic(characteristic, listContainer);
		}
		for (final CPSExternalItem subItem : item.getSubItems())
		{
			subItem.setParentItem(item);
			fillListContainerForInstance(subItem, listContainer);
		}
	}

	protected void fillListContainerForCharacteristic(final CPSExternalCharacteristic characteristic,
			final CPSFlatListContainer listContainer)
	{
		for (final CPSExternalValue value : characteristic.getValues())
		{
			value.setParentCharacteristic(characteristic);
			listContainer.getValues().add(value);
		}
	}

	/**
	 * A missing field yields an empty string, which group treats as no configuration; a present
	 * field must be a String or the cast fails.
	 */
	protected <T extends RawItem> String extractConfiguration(final T rawItem)
	{
		return Optional.ofNullable(rawItem.getField("externalConfiguration")).map(String.class::cast).orElse("");
	}

}
