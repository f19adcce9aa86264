/*
 * Holds only string constants naming fields in the raw order data, and each value is the
 * constant's name written in lower camel case. Code that reads or writes a field can therefore
 * share one key by using the constant. The keys fall into three groups by the prefixes
 * configCharValue, configInst and configPart, plus a single externalConfiguration key. Nothing
 * here controls which fields a given record carries.
 */
package com.calvitro.datahub.sapproductconfiguration.constants;

/**
 * Only names of fields stored in the RawOrder data for Configurable Product processing.
 */
public class RawHybrisOrderFields
{
	/**
	 * This key stands apart from the three prefixed groups below and is the only one without a
	 * config prefix.
	 */
	public static final String EXTERNAL_CONFIGURATION = "externalConfiguration";

	public static final String CONFIG_CHAR_VALUE_AUTHOR = "configCharValueAuthor";
	public static final String CONFIG_CHAR_VALUE_CHARC = "configCharValueCharc";
	public static final String CONFIG_CHAR_VALUE_CHARC_TXT = "configCharValueCharcTxt";
	public static final String CONFIG_CHAR_VALUE_INST_ID = "configCharValueInstId";
	public static final String CONFIG_CHAR_VALUE_IS_INVISIBLE = "configCharValueIsInvisible";
	public static final String CONFIG_CHAR_VALUE_VALUE = "configCharValueValue";
	public static final String CONFIG_CHAR_VALUE_VALUE_TXT = "configCharValueValueTxt";

	public static final String CONFIG_INST_AUTHOR = "configInstAuthor";
	public static final String CONFIG_INST_CLASS_TYPE = "configInstClassType";
	public static final String CONFIG_INST_ID = "configInstId";
	public static final String CONFIG_INST_IS_COMPLETE = "configInstIsComplete";
	public static final String CONFIG_INST_IS_CONSISTENT = "configInstIsConsistent";
	public static final String CONFIG_INST_OBJ_KEY = "configInstObjKey";
	public static final String CONFIG_INST_OBJ_TXT = "configInstObjTxt";
	public static final String CONFIG_INST_OBJ_TYPE = "configInstObjType";
	public static final String CONFIG_INST_QUANTITY = "configInstQuantity";
	public static final String CONFIG_INST_QUANTITY_UNIT = "configInstQuantityUnit";

	/**
	 * Only this group has ParentId and PosNr keys, next to its own InstId.
	 */
	public static final String CONFIG_PART_AUTHOR = "configPartAuthor";
	public static final String CONFIG_PART_CLASS_TYPE = "configPartClassType";
	public static final String CONFIG_PART_INST_ID = "configPartInstId";
	public static final String CONFIG_PART_IS_SALES_RELEVANT = "configPartIsSalesRelevant";
	public static final String CONFIG_PART_OBJ_KEY = "configPartObjKey";
	public static final String CONFIG_PART_OBJ_TYPE = "configPartObjType";
	public static final String CONFIG_PART_PARENT_ID = "configPartParentId";
	public static final String CONFIG_PART_POS_NR = "configPartPosNr";

	/**
	 * Because the constructor is private, the class also cannot be subclassed, even though it is
	 * not declared final.
	 */
	private RawHybrisOrderFields()
	{
		// no instantiation, constants only
	}
}
