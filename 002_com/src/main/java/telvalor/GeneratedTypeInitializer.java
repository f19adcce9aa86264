/*
 * Registers the DataHubInstanceModel item type, a subtype of GenericItem backed by the
 * DataHubInstanceModel jalo class, together with its two String attributes, instanceName and
 * InstanceLocation. Creating the type, adding the attributes and setting properties happen in
 * separate overridden phases. The attribute and property steps refer to the type only by its code,
 * so they depend on performCreateTypes having run first. Removing objects is a no-op.
 */
package telvalor;

import com.calvitro.datahub.jalo.DataHubInstanceModel;

import de.hybris.platform.jalo.JaloBusinessException;
import de.hybris.platform.persistence.AbstractTypeInitializer;
import de.hybris.platform.persistence.ManagerEJB;

import java.util.HashMap;
import java.util.Map;

public class GeneratedTypeInitializer extends AbstractTypeInitializer {
	public GeneratedTypeInitializer(final ManagerEJB manager, final Map params) {
		super(manager, params);
	}

	@Override
	protected void performRemoveObjects(final ManagerEJB manager, final Map params) throws JaloBusinessException {
		// do nothing
	}

	@Override
	protected final void performCreateTypes(final ManagerEJB manager, final Map params) throws JaloBusinessException {
		// Only the type code, supertype code, jalo class and persistence class name are given
		// here; the remaining arguments are passed as false or null.
		createItemType("DataHubInstanceModel", "GenericItem", DataHubInstanceModel.class,
				"de.hybris.platform.persistence.telvalor_DataHubInstanceModel", false, null, false);
	}

	@Override
	protected final void performModifyTypes(final ManagerEJB manager, final Map params) throws JaloBusinessException {
		// Each attribute is created by its own public method so it can be run on its own; both
		// pass null SQL column definitions.
		single_createattr_DataHubInstanceModel_instanceName();
		single_createattr_DataHubInstanceModel_InstanceLocation();
	}

	public void single_createattr_DataHubInstanceModel_instanceName() throws JaloBusinessException {
		final Map sqlColumnDefinitions = null;
		createPropertyAttribute("DataHubInstanceModel", "instanceName", null, "java.lang.String", 23, null, sqlColumnDefinitions);
	}

	public void single_createattr_DataHubInstanceModel_InstanceLocation() throws JaloBusinessException {
		final Map sqlColumnDefinitions = null;
		createPropertyAttribute("DataHubInstanceModel", "InstanceLocation", null, "java.lang.String", 23, null,
				sqlColumnDefinitions);
	}

	@Override
	protected final void performCreateObjects(final ManagerEJB manager, final Map params) throws JaloBusinessException {
		Map customPropsMap = new HashMap<Object, Object>();
		setItemTypeProperties("DataHubInstanceModel", false, true, true, null, customPropsMap);
		single_setAttributeProperties_DataHubInstanceModel_instanceName();
		single_setAttributeProperties_DataHubInstanceModel_InstanceLocation();
	}

	public void single_setAttributeProperties_DataHubInstanceModel_instanceName() throws JaloBusinessException {
		final Map customPropsMap = new HashMap<Object, Object>();
		// The two attribute-property calls differ only in their third argument, which is true here
		// and false for InstanceLocation.
		setAttributeProperties("DataHubInstanceModel", "instanceName", true, null, null, null, true, true, null,
				customPropsMap, null);
	}

	public void single_setAttributeProperties_DataHubInstanceModel_InstanceLocation() throws JaloBusinessException {
		final Map customPropsMap = new HashMap<Object, Object>();
		setAttributeProperties("DataHubInstanceModel", "InstanceLocation", false, null, null, null, true, true, null,
				customPropsMap, null);
	}

}
