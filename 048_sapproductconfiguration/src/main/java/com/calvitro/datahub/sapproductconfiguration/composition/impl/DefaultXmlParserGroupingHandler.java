/*
 * Expands each raw order item that carries embedded configuration XML into extra raw items that
 * hold the parsed configuration data. group keeps every incoming item, cuts the CONFIGURATION
 * element out of its externalConfiguration field, hands that text to the injected parser, and
 * appends the rows built by createItemConfigList after the item, all inside one composition group.
 * createItemConfigList clones the item into as many rows as the longest of the parts,
 * characteristic values and instances sequences, then writes header, instance, part and
 * characteristic value fields into those rows by position. Both collaborators come in through the
 * required setters and are used on every item that has configuration XML.
 */
package com.calvitro.datahub.sapproductconfiguration.composition.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.saporder.grouping.impl.AbstractGroupingHandler;
import com.calvitro.datahub.sapproductconfiguration.composition.ExternalConfigurationParser;
import com.calvitro.datahub.service.RawItemService;
import com.sap.sce.kbrt.cfg_ext_cstic_val;
import com.sap.sce.kbrt.cfg_ext_cstic_val_seq;
import com.sap.sce.kbrt.cfg_ext_inst;
import com.sap.sce.kbrt.cfg_ext_inst_seq;
import com.sap.sce.kbrt.cfg_ext_part;
import com.sap.sce.kbrt.cfg_ext_part_seq;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sxe.sys.sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Grouping handler for parsing configuration on each incoming raw item from XML format when externalConfiguration field is
 * found.
 * <p>
 * As the result the order entry is always staying the same. XML data determined in the DefaultXmlParserGroupingHandler is
 * used as following:
 * <ul>
 * <li>a clone of the order item is used to transfer parsed DATA from XML field directly to raw items attributes field by field.
 * The number of instances of configurations is indicated in configNumberOfInstances attribute</li>
 * <li>other instances (if present) are cloned from first item with data set from configuration XML to each raw item.</li>
 * </ul>
 * steps above are done by {@link #createItemConfigList(RawItem, ext_configuration)}
 */
public class DefaultXmlParserGroupingHandler extends AbstractGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultXmlParserGroupingHandler.class);

	/**
	 * Makes the header row as a clone of the source item and each further row as a clone of that
	 * header.
	 */
	protected RawItemService rawItemService;

	/**
	 * Turns the extracted CONFIGURATION text into the ext_configuration that the fill methods
	 * read.
	 */
	private ExternalConfigurationParser externalConfigurationParser;

	public DefaultXmlParserGroupingHandler()
	{
		super("RawHybrisOrder");
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		// Each source item goes in before its configuration rows, so the output keeps the input
		// order with each item's rows directly after it.
		final List<T> resultList = new ArrayList<>();
		for (final T item : cg.getItems())
		{
			resultList.add(item);
			final String xmlConfiguration = extractConfiguration(item);
			// The value is empty when the field is absent or holds no complete CONFIGURATION
			// element; such items pass through unchanged.
			if (!xmlConfiguration.isEmpty())
			{
				LOGGER.debug("Found XML configuration: {}", xmlConfiguration);

				final ext_configuration externalConfig =
						externalConfigurationParser.readExternalConfigFromString(xmlConfiguration);
				final List<T> createItemConfigList = createItemConfigList(item, externalConfig);

				resultList.addAll(createItemConfigList);
			}
		}

		// Exactly one group is returned, even when cg has no items, in which case its item list is
		// empty.
		return Collections.singletonList(new CompositionGroup<>(resultList, cg.getAttributes(), cg.getPool()));
	}

	protected <T extends RawItem> List<T> createItemConfigList(final T item, final ext_configuration externalConfig)
	{
		final cfg_ext_part_seq parts = externalConfig.get_parts();
		final cfg_ext_cstic_val_seq cstics = externalConfig.get_cstics_values();
		final cfg_ext_inst_seq insts = externalConfig.get_insts();

		// Each fill method writes sequence element i into row i, so the row count has to cover the
		// longest sequence. With 2 instances, 5 parts and 3 char values there are 5 rows. Rows 0
		// and 1 get instance data, rows 0 to 4 get part data and rows 0 to 2 get char value data.
		final List<T> itemConfigList = fillHeaderFields(maxLength(parts, cstics, insts), item, externalConfig);
		final int instanceCount = fillInstanceFields(itemConfigList, insts);
		// The instance count goes only on the first row. In the example above, row 0 gets "2".
		// fillHeaderFields always returns at least one row, so get(0) works even when all three
		// sequences are empty.
		itemConfigList.get(0).setField("configNumberOfInstances", Integer.toString(instanceCount));

		fillPartFields(itemConfigList, parts);
		fillCharValueFields(itemConfigList, cstics);

		LOGGER.debug("Created {} additional raw items for config", itemConfigList.size());
		return itemConfigList;
	}

	/**
	 * Returns the longest of the three sequence lengths, which becomes the number of rows built.
	 */
	protected int maxLength(final sequence s1, final sequence s2, final sequence s3)
	{
		return Math.max(Math.max(s1.length(), s2.length()), s3.length());
	}

	/**
	 * Returns max(length, 1) rows. The header is built first and the other rows are cloned from
	 * it, so every row carries the same config header fields.
	 */
	protected <T extends RawItem> List<T> fillHeaderFields(final int length, final T item,
			final ext_configuration externalConfig)
	{
		final List<T> resultList = new ArrayList<>(length);

		final T headerItem = rawItemService.clone(item);
		headerItem.setField("configClient", externalConfig.get_client());
		headerItem.setField("configName", externalConfig.get_name());
		headerItem.setField("configSceVersion", externalConfig.get_sce_version());
		headerItem.setField("configKbName", externalConfig.get_kb_name());
		headerItem.setField("configKbVersion", externalConfig.get_kb_version());
		headerItem.setField("configKbBuild", String.valueOf(externalConfig.get_kb_build()));
		headerItem.setField("configKbProfileName", externalConfig.get_kb_profile_name());
		headerItem.setField("configInfo", externalConfig.get_cfg_info());
		headerItem.setField("configIsComplete", String.valueOf(externalConfig.is_complete_p()));
		headerItem.setField("configIsConsistent", String.valueOf(externalConfig.is_consistent_p()));
		headerItem.setField("configRootId", externalConfig.get_root_id().toString());
		headerItem.setField("configLanguage", externalConfig.get_language());

		// The XML is cleared before the header is cloned, so no generated row carries it and
		// extractConfiguration returns empty for all of them.
		headerItem.setField("externalConfiguration", "");

		resultList.add(headerItem);
		for (int i = 1; i < length; i++)
		{
			resultList.add(rawItemService.clone(headerItem));
		}

		return resultList;
	}

	/**
	 * Returns how many instances were enumerated. The index ends equal to the count, which the
	 * caller stores as configNumberOfInstances.
	 */
	protected <T extends RawItem> int fillInstanceFields(final List<T> resultList, final cfg_ext_inst_seq insts)
	{
		int index = 0;
		for (final Enumeration<?> e = insts.elements(); e.hasMoreElements(); index++)
		{
			final cfg_ext_inst instance = (cfg_ext_inst) e.nextElement();
			final T item = resultList.get(index);
			item.setField("configInstAuthor", instance.get_author());
			item.setField("configInstClassType", instance.get_class_type());
			item.setField("configInstId", instance.get_inst_id().toString());
			item.setField("configInstObjKey", instance.get_obj_key());
			item.setField("configInstObjTxt", instance.get_obj_txt());
			item.setField("configInstObjType", instance.get_obj_type());
			item.setField("configInstQuantity", instance.get_quantity());
			item.setField("configInstQuantityUnit", instance.get_quantity_unit());
			item.setField("configInstIsComplete", String.valueOf(instance.is_complete_p()));
			item.setField("configInstIsConsistent", String.valueOf(instance.is_consistent_p()));
		}

		LOGGER.debug("Found config instances: {}", index);
		return index;
	}

	/**
	 * Writes one characteristic value per row, starting at row 0. Rows past the number of values
	 * keep only what they got from the header or the other fill methods.
	 */
	protected <T extends RawItem> void fillCharValueFields(final List<T> resultList,
			final cfg_ext_cstic_val_seq csticsValues)
	{
		int index = 0;
		for (final Enumeration<?> e = csticsValues.elements(); e.hasMoreElements(); ++index)
		{
			final cfg_ext_cstic_val csticVal = (cfg_ext_cstic_val) e.nextElement();
			final T item = resultList.get(index);
			item.setField("configCharValueAuthor", csticVal.get_author());
			item.setField("configCharValueCharc", csticVal.get_charc());
			item.setField("configCharValueCharcTxt", csticVal.get_charc_txt());
			item.setField("configCharValueInstId", csticVal.get_inst_id().toString());
			item.setField("configCharValueValue", csticVal.get_value());
			item.setField("configCharValueValueTxt", csticVal.get_value_txt());
			item.setField("configCharValueIsInvisible", String.valueOf(csticVal.is_invisible_p()));
		}
		LOGGER.debug("Found config char values: {}", index);
	}

	/**
	 * Writes one part per row, starting at row 0. The part and parent instance ids are stored as
	 * strings.
	 */
	protected <T extends RawItem> void fillPartFields(final List<T> resultList, final cfg_ext_part_seq parts)
	{
		int index = 0;
		for (final Enumeration<?> e = parts.elements(); e.hasMoreElements(); index++)
		{
			final cfg_ext_part part = (cfg_ext_part) e.nextElement();
			final T partItem = resultList.get(index);
			partItem.setField("configPartAuthor", part.get_author());
			partItem.setField("configPartClassType", part.get_class_type());
			partItem.setField("configPartInstId", part.get_inst_id().toString());
			partItem.setField("configPartObjKey", part.get_obj_key());
			partItem.setField("configPartObjType", part.get_obj_type());
			partItem.setField("configPartParentId", part.get_parent_id().toString());
			partItem.setField("configPartPosNr", part.get_pos_nr());
			partItem.setField("configPartIsSalesRelevant", String.valueOf(part.is_sales_relevant_p()));
		}
		LOGGER.debug("Found config parts: {}", index);
	}

	protected <T extends RawItem> String extractConfiguration(final T rawItem)
	{
		// Starts from the field value cast to String. A missing field becomes the empty string
		// without calling the XML extraction.
		return Optional.ofNullable(rawItem.getField("externalConfiguration")).map(String.class::cast)
				.map(this::extractConfigurationFromXml).orElse("");
	}

	/**
	 * Keeps the text from the first "<CONFIGURATION" through the first closing tag after it,
	 * closing tag included. For "<R><CONFIGURATION a='1'>x</CONFIGURATION></R>" it returns
	 * "<CONFIGURATION a='1'>x</CONFIGURATION>". If either marker is missing it returns the empty
	 * string.
	 */
	protected String extractConfigurationFromXml(final String xml)
	{
		final int index1 = xml.indexOf("<CONFIGURATION");
		final int index2 = xml.indexOf("</CONFIGURATION>", index1);
		return index1 != -1 && index2 != -1 ? xml.substring(index1, index2 + "</CONFIGURATION>".length()) : "";
	}

	@Required
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	@Required
	public void setExternalConfigurationParser(final ExternalConfigurationParser externalConfigurationParser)
	{
		this.externalConfigurationParser = externalConfigurationParser;
	}
}
