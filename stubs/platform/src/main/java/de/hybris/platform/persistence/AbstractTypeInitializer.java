/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.persistence;

import de.hybris.platform.jalo.JaloBusinessException;

import java.util.Map;

/**
 * Base of an extension's type initializer: fills the type system in four steps. Settings the stand-in does not
 * model (the flags, descriptions and column definitions) are taken and not kept.
 */
public abstract class AbstractTypeInitializer
{
	private final ManagerEJB manager;
	private final Map params;

	public AbstractTypeInitializer(final ManagerEJB manager, final Map params)
	{
		this.manager = manager;
		this.params = params;
	}

	/**
	 * Runs the four steps in order.
	 */
	public void initialize() throws JaloBusinessException
	{
		performRemoveObjects(manager, params);
		performCreateTypes(manager, params);
		performModifyTypes(manager, params);
		performCreateObjects(manager, params);
	}

	protected abstract void performRemoveObjects(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performCreateTypes(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performModifyTypes(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected abstract void performCreateObjects(ManagerEJB manager, Map params) throws JaloBusinessException;

	protected void createItemType(final String code, final String superTypeCode, final Class jaloClass,
			final String deployment, final boolean flag1, final String description, final boolean flag2)
	{
		manager.itemTypes.put(code, new ItemType(jaloClass));
	}

	protected void createPropertyAttribute(final String typeCode, final String qualifier, final String description,
			final String valueType, final int modifiers, final String defaultValue, final Map sqlColumnDefinitions)
	{
		manager.itemTypes.get(typeCode).attributes.put(qualifier, valueType);
	}

	protected void setItemTypeProperties(final String code, final boolean flag1, final boolean flag2,
			final boolean flag3, final String description, final Map customProperties)
	{
		// not modelled
	}

	protected void setAttributeProperties(final String typeCode, final String qualifier, final boolean flag1,
			final String description, final String defaultValue, final String selectionOf, final boolean flag2,
			final boolean flag3, final String hiddenForUI, final Map customProperties, final String attributeHandler)
	{
		// not modelled
	}
}
