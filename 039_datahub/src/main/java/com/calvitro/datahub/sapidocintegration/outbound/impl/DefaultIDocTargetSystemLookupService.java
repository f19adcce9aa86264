/*
 * Resolves the IDoc target system by walking three canonical items in the configured pool. The
 * global SAP configuration names a target system item by primary key, that item names an HTTP
 * destination item, and the destination supplies the URL, user, password and authentication type.
 * The receiver name comes from the target system item. If any item is missing, or the URL is null
 * or empty, an IDocTargetSystemNotFoundException ends the walk and the optional fallback lookup
 * service is asked instead; without a fallback the exception propagates.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.sapcoreconfiguration.domain.SAPGlobalConfiguration;
import com.calvitro.datahub.sapcoreconfiguration.domain.SAPHTTPDestination;
import com.calvitro.datahub.sapidocintegration.domain.SAPIDocTargetSystem;
import com.calvitro.datahub.sapidocintegration.outbound.HttpDestinationContainer;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystem;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystemLookupService;
import com.calvitro.datahub.sapidocintegration.outbound.IDocTargetSystemNotFoundException;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;

/**
 * Looks up the IDoc target system from the canonical SAP configuration, using an optional fallback lookup
 * service if it cannot be read from there.
 */
public class DefaultIDocTargetSystemLookupService implements IDocTargetSystemLookupService
{
	private static final Logger LOG = Logger.getLogger(DefaultIDocTargetSystemLookupService.class);

	/**
	 * Attribute names read through DataItemService; each must match an attribute on the canonical
	 * item type it is read from, or readStringValue yields null.
	 */
	protected static final String ATTRIBUTENAME_ERPTARGETSYSTEM_PK = "sapErpIDocTargetSystemPK";
	protected static final String ATTRIBUTENAME_HTTPDESTINATION_PK = "httpDestinationPK";
	protected static final String ATTRIBUTENAME_URL = "targetURL";
	protected static final String ATTRIBUTENAME_RECEIVERNAME = "receiverName";
	protected static final String ATTRIBUTENAME_USERID = "userid";
	protected static final String ATTRIBUTENAME_PASSWORD = "password";
	protected static final String ATTRIBUTENAME_AUTHENTICATION = "authenticationType";
	/**
	 * The pool searched unless setPoolName replaces it.
	 */
	protected static final String DEFAULT_POOL = "GLOBAL"; // NOSONAR
	/**
	 * Primary key of the global configuration item, where the lookup chain starts.
	 */
	protected static final String GLOBAL_CONFIG_NAME = "GLOBAL"; // NOSONAR
	
	private DataHubFeedService feedService;
	private CanonicalItemService canonicalItemService;
	private DataItemService dataItemService;
	private String poolName = DEFAULT_POOL;
	private IDocTargetSystemLookupService fallbackLookupService;

	
	@Override
	public IDocTargetSystem lookupIDocTargetSystem(final TargetSystem tSystem) throws IDocTargetSystemNotFoundException
	{
		IDocTargetSystem result = null;
		// Runs outside the try, so only an IDocTargetSystemNotFoundException raised within the
		// chain below leads to the fallback.
		final DataHubPool pool = feedService.findPoolByName(getPoolName());
		try
		{
			final SAPGlobalConfiguration configItem = readCanonicalItem(GLOBAL_CONFIG_NAME, pool, SAPGlobalConfiguration.class);
			// Each key read from one item selects the next item, so the order of these steps is
			// fixed.
			final String erpIDocTargetSystemPK = readStringValue(configItem, ATTRIBUTENAME_ERPTARGETSYSTEM_PK);
			final SAPIDocTargetSystem iDocTargetSystemItem = readCanonicalItem(erpIDocTargetSystemPK, pool, SAPIDocTargetSystem.class);
			final String httpDestinationPK = readStringValue(iDocTargetSystemItem, ATTRIBUTENAME_HTTPDESTINATION_PK);
			final SAPHTTPDestination httpDestinationItem = readCanonicalItem(httpDestinationPK, pool, SAPHTTPDestination.class);
			// createIDocTargetSystem throws when the destination URL is null or empty, and that
			// failure also routes to the fallback.
			result = createIDocTargetSystem(httpDestinationItem);
			// Set after creation because the receiver name lives on the target system item, not on
			// the destination item.
			result.setReceiverName(readStringValue(iDocTargetSystemItem, ATTRIBUTENAME_RECEIVERNAME));
		}
		catch (final IDocTargetSystemNotFoundException e)
		{
			// The fallback receives the original target system and either returns its own result
			// or throws.
			result = fallBackIDocTargetSystem(tSystem);
		}
		return result;
	}

	private <T extends CanonicalItem> T readCanonicalItem(final String pk, final DataHubPool pool, final Class<T> clazz) 
	throws IDocTargetSystemNotFoundException
	{
		final T latestValidItem = (T) canonicalItemService.findLatestValidItem(clazz, pk, pool);
		// A missing item becomes an IDocTargetSystemNotFoundException naming the class, which
		// lookupIDocTargetSystem catches to try the fallback.
		if (latestValidItem == null)
		{
			throw new IDocTargetSystemNotFoundException("No " + clazz.getSimpleName() + " found");
		}
		return latestValidItem;
	}

	protected IDocTargetSystem createIDocTargetSystem(final SAPHTTPDestination httpDestinationItem)
	throws IDocTargetSystemNotFoundException
	{
		final HttpDestinationContainer httpDestination = new DefaultHttpDestinationContainer();
		final IDocTargetSystem iDocTargetSystem = new DefaultIDocTargetSystem();
		iDocTargetSystem.setHttpDestination(httpDestination);
		
		// Each value is null when the attribute is absent or unset; only the URL is checked
		// afterwards, so user, password and authentication type may stay null.
		httpDestination.setUrl(readStringValue(httpDestinationItem, ATTRIBUTENAME_URL));
		httpDestination.setUserName(readStringValue(httpDestinationItem, ATTRIBUTENAME_USERID));
		httpDestination.setPassword(readStringValue(httpDestinationItem, ATTRIBUTENAME_PASSWORD));
		httpDestination.setAuthenticationType(readStringValue(httpDestinationItem, ATTRIBUTENAME_AUTHENTICATION));

		if (httpDestination.getUrl() == null || httpDestination.getUrl().isEmpty())
		{
			throw new IDocTargetSystemNotFoundException("URL of HTTP destination is empty");
		}
		return iDocTargetSystem;
	}
	
	protected IDocTargetSystem fallBackIDocTargetSystem(final TargetSystem tSystem) throws IDocTargetSystemNotFoundException
	{
		if (getFallbackLookupService() != null)
		{
			LOG.warn("********* Could not retrieve IDoc Target System from canonical configuration, using fallback");
			return getFallbackLookupService().lookupIDocTargetSystem(tSystem);
		}
		// Without a fallback the lookup fails with a message naming the target system.
		throw new IDocTargetSystemNotFoundException("Could not read IDoc target system for target system "
				+ tSystem.getTargetSystemName() + " from canonical configuration, no fallback access provided");
	}

	private String readStringValue(final CanonicalItem item, final String attributeName)
	{
		String result = null;
		// The attribute is looked up by name on the item's data item type; when the type has no
		// such attribute, the result stays null.
		final DataItemAttribute attribute = dataItemService.getDataItemAttribute(dataItemService.getItemType(item), attributeName);
		if (attribute != null)
		{
			final Object value = attribute.getValue(item);
			// Non-string values are converted with toString, so a numeric attribute comes back in
			// its string form.
			result = value == null ? null : value.toString();
		}
		return result;
	}

	public DataHubFeedService getFeedService()
	{
		return feedService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	public CanonicalItemService getCanonicalItemService()
	{
		return canonicalItemService;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	public DataItemService getDataItemService()
	{
		return dataItemService;
	}

	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * Changing the pool affects every later lookup, because the name is read again on each call.
	 */
	public void setPoolName(final String pool)
	{
		this.poolName = pool;
	}

	public IDocTargetSystemLookupService getFallbackLookupService()
	{
		return fallbackLookupService;
	}

	/**
	 * Optional; when left null, a failed canonical lookup throws instead of delegating.
	 */
	public void setFallbackLookupService(final IDocTargetSystemLookupService fallbackLookupService)
	{
		this.fallbackLookupService = fallbackLookupService;
	}
}
