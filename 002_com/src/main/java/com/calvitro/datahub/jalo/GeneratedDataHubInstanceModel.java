package com.calvitro.datahub.jalo;

import de.hybris.platform.jalo.GenericItem;
import de.hybris.platform.jalo.Item;
import de.hybris.platform.jalo.SessionContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Item with two String properties, instanceName and InstanceLocation. The second qualifier starts
 * with a capital letter, and it must match the name used in GeneratedTypeInitializer exactly.
 */
@SuppressWarnings("unused")
public abstract class GeneratedDataHubInstanceModel extends GenericItem {

	/**
	 * Qualifier of the <code>DataHubInstanceModel.instanceName</code> attribute
	 **/
	public static final String INSTANCENAME = "instanceName";
	/**
	 * Qualifier of the <code>DataHubInstanceModel.InstanceLocation</code> attribute
	 **/
	public static final String INSTANCELOCATION = "InstanceLocation";
	/**
	 * Both attributes default to INITIAL. The map is wrapped as unmodifiable, so the one shared
	 * instance returned to every caller cannot be changed.
	 */
	protected static final Map<String, Item.AttributeMode> DEFAULT_INITIAL_ATTRIBUTES;
	static {
		final Map<String, Item.AttributeMode> tmp = new HashMap<String, Item.AttributeMode>();
		tmp.put(INSTANCENAME, Item.AttributeMode.INITIAL);
		tmp.put(INSTANCELOCATION, Item.AttributeMode.INITIAL);
		DEFAULT_INITIAL_ATTRIBUTES = Collections.unmodifiableMap(tmp);
	}

	@Override
	protected Map<String, Item.AttributeMode> getDefaultAttributeModes() {
		return DEFAULT_INITIAL_ATTRIBUTES;
	}

	/**
	 * <i>Generated method</i> - Getter of the <code>DataHubInstanceModel.InstanceLocation</code> attribute.
	 * 
	 * @return the InstanceLocation
	 */
	public String getInstanceLocation(final SessionContext ctx) {
		// The cast relies on the attribute being declared as java.lang.String in
		// GeneratedTypeInitializer.
		return (String) getProperty(ctx, INSTANCELOCATION);
	}

	/**
	 * <i>Generated method</i> - Getter of the <code>DataHubInstanceModel.InstanceLocation</code> attribute.
	 * 
	 * @return the InstanceLocation
	 */
	public String getInstanceLocation() {
		// Reads with the current session's context; use the ctx overload to supply another.
		return getInstanceLocation(getSession().getSessionContext());
	}

	/**
	 * <i>Generated method</i> - Setter of the <code>DataHubInstanceModel.InstanceLocation</code> attribute.
	 * 
	 * @param value
	 *                  the InstanceLocation
	 */
	public void setInstanceLocation(final SessionContext ctx, final String value) {
		setProperty(ctx, INSTANCELOCATION, value);
	}

	/**
	 * <i>Generated method</i> - Setter of the <code>DataHubInstanceModel.InstanceLocation</code> attribute.
	 * 
	 * @param value
	 *                  the InstanceLocation
	 */
	public void setInstanceLocation(final String value) {
		// Writes with the current session's context; use the ctx overload to supply another.
		setInstanceLocation(getSession().getSessionContext(), value);
	}

	/**
	 * <i>Generated method</i> - Getter of the <code>DataHubInstanceModel.instanceName</code> attribute.
	 * 
	 * @return the instanceName
	 */
	public String getInstanceName(final SessionContext ctx) {
		return (String) getProperty(ctx, INSTANCENAME);
	}

	/**
	 * <i>Generated method</i> - Getter of the <code>DataHubInstanceModel.instanceName</code> attribute.
	 * 
	 * @return the instanceName
	 */
	public String getInstanceName() {
		return getInstanceName(getSession().getSessionContext());
	}

	/**
	 * <i>Generated method</i> - Setter of the <code>DataHubInstanceModel.instanceName</code> attribute.
	 * 
	 * @param value
	 *                  the instanceName
	 */
	public void setInstanceName(final SessionContext ctx, final String value) {
		setProperty(ctx, INSTANCENAME, value);
	}

	/**
	 * <i>Generated method</i> - Setter of the <code>DataHubInstanceModel.instanceName</code> attribute.
	 * 
	 * @param value
	 *                  the instanceName
	 */
	public void setInstanceName(final String value) {
		setInstanceName(getSession().getSessionContext(), value);
	}

}
