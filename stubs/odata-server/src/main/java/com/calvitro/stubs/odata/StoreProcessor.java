/*
 * Stand-in for a marketing system's OData service: a small server on localhost for tests and local runs.
 */
package com.calvitro.stubs.odata;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.olingo.odata2.api.commons.HttpStatusCodes;
import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmEntityType;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmNavigationProperty;
import org.apache.olingo.odata2.api.ep.EntityProvider;
import org.apache.olingo.odata2.api.ep.EntityProviderReadProperties;
import org.apache.olingo.odata2.api.ep.EntityProviderWriteProperties;
import org.apache.olingo.odata2.api.ep.entry.ODataEntry;
import org.apache.olingo.odata2.api.ep.feed.ODataFeed;
import org.apache.olingo.odata2.api.exception.ODataException;
import org.apache.olingo.odata2.api.processor.ODataResponse;
import org.apache.olingo.odata2.api.processor.ODataSingleProcessor;
import org.apache.olingo.odata2.api.uri.info.GetEntitySetUriInfo;
import org.apache.olingo.odata2.api.uri.info.PostUriInfo;

/**
 * Creates entries (with their inline children, each kept in its own entity set) and lists them as feeds. The store
 * maps an entity set name to its entries by key; an entry's navigation properties hold the keys of its inline
 * children. A later entry with the same key replaces the earlier one.
 */
public class StoreProcessor extends ODataSingleProcessor
{
	private final Map<String, Map<String, Map<String, Object>>> store;

	public StoreProcessor(final Map<String, Map<String, Map<String, Object>>> store)
	{
		this.store = store;
	}

	@Override
	public ODataResponse createEntity(final PostUriInfo uriInfo, final InputStream content, final String requestContentType,
			final String contentType) throws ODataException
	{
		final EdmEntitySet entitySet = uriInfo.getStartEntitySet();
		final ODataEntry entry = EntityProvider.readEntry(requestContentType, entitySet, content,
				EntityProviderReadProperties.init().mergeSemantic(false).build());
		final Map<String, Object> data;
		synchronized (store)
		{
			data = store(entitySet, entry);
		}
		return ODataResponse.fromResponse(EntityProvider.writeEntry(contentType, entitySet, data, writeProperties()))
				.status(HttpStatusCodes.CREATED).build();
	}

	@Override
	public ODataResponse readEntitySet(final GetEntitySetUriInfo uriInfo, final String contentType) throws ODataException
	{
		final EdmEntitySet entitySet = uriInfo.getStartEntitySet();
		final List<Map<String, Object>> entries;
		synchronized (store)
		{
			entries = new ArrayList<>(store.getOrDefault(entitySet.getName(), new LinkedHashMap<>()).values());
		}
		return EntityProvider.writeFeed(contentType, entitySet, entries, writeProperties());
	}

	private EntityProviderWriteProperties writeProperties() throws ODataException
	{
		return EntityProviderWriteProperties.serviceRoot(getContext().getPathInfo().getServiceRoot()).build();
	}

	/**
	 * Stores the entry's properties and, depth first, the entries of its inline feeds; returns what it stored.
	 */
	private Map<String, Object> store(final EdmEntitySet entitySet, final ODataEntry entry) throws EdmException
	{
		final EdmEntityType type = entitySet.getEntityType();
		final Map<String, Object> data = new LinkedHashMap<>();
		for (final String name : type.getPropertyNames())
		{
			final Object value = entry.getProperties().get(name);
			data.put(name, value instanceof Calendar ? ((Calendar) value).getTime() : value);
		}
		for (final String name : type.getNavigationPropertyNames())
		{
			final Object inline = entry.getProperties().get(name);
			if (inline instanceof ODataFeed)
			{
				final EdmEntitySet childSet = entitySet.getRelatedEntitySet((EdmNavigationProperty) type.getProperty(name));
				final List<String> keys = new ArrayList<>();
				for (final ODataEntry child : ((ODataFeed) inline).getEntries())
				{
					keys.add(key(childSet, store(childSet, child)));
				}
				data.put(name, keys);
			}
		}
		final String key = key(entitySet, data);
		store.computeIfAbsent(entitySet.getName(), n -> new LinkedHashMap<>()).put(key, data);
		System.out.println("Stored " + key + " " + data);
		return data;
	}

	private static String key(final EdmEntitySet entitySet, final Map<String, Object> data) throws EdmException
	{
		final StringBuilder key = new StringBuilder(entitySet.getName()).append('(');
		for (final String name : entitySet.getEntityType().getKeyPropertyNames())
		{
			key.append(key.charAt(key.length() - 1) == '(' ? "" : ",").append(name).append('=').append(data.get(name));
		}
		return key.append(')').toString();
	}
}
