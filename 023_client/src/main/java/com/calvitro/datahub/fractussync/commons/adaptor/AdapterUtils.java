package com.calvitro.datahub.fractussync.commons.adaptor;

import com.google.common.collect.ImmutableMap;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.GenericMessage;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Reads the target items of publications, and keeps the lookup entries that tell which id a hub item has in an
 * application: each entry is a raw item (ecpId, appId, yaasId) loaded into the hub, composed into a canonical lookup
 * item whose integration key is "ecpId|appId" (extension fractussync).
 */
public class AdapterUtils
{
	private static final DataHubIdBasedPageable ALL = new DefaultDataHubIdBasedPageRequest(Integer.MAX_VALUE, 0L);

	@Autowired
	private PublicationActionService publicationActionService;
	@Autowired
	private CanonicalItemService canonicalItemService;
	@Autowired
	private DataHubFeedService dataHubFeedService;
	@Autowired
	private PlatformTransactionManager transactionManager;
	@Autowired
	private MessageChannel rawFragmentMessageInputChannel;

	@Value("${fractussync.lookup.rawType:YaasLookupRaw}")
	private String lookupRawType;
	@Value("${fractussync.lookup.canonicalType:YaasLookup}")
	private String lookupCanonicalType;
	@Value("${fractussync.lookup.feedName:DEFAULT_FEED}")
	private String lookupFeedName;
	@Value("${fractussync.lookup.poolName:GLOBAL}")
	private String lookupPoolName;

	/**
	 * @return the target items of the type in the publication, their canonical items loaded
	 */
	public List<TargetItem> processInternal(final TargetSystemPublication pub, final String targetItemType)
	{
		return new TransactionTemplate(transactionManager).execute(status -> find(pub, targetItemType));
	}

	/**
	 * @return the target items of every type of the publication's target system, their canonical items loaded
	 */
	public List<TargetItem> processInternal(final TargetSystemPublication pub)
	{
		return new TransactionTemplate(transactionManager).execute(status -> pub.getTargetSystem().getTargetItemMetadata()
				.stream().flatMap(metadata -> find(pub, metadata.getItemType()).stream()).collect(Collectors.toList()));
	}

	private List<TargetItem> find(final TargetSystemPublication pub, final String targetItemType)
	{
		final List<TargetItem> items = publicationActionService.findTargetItemsByPublication(pub.getPublicationId(),
				targetItemType, ALL);
		items.forEach(TargetItem::getCanonicalItem);
		return items;
	}

	/**
	 * Loads a lookup entry: the hub item ecpId is yaasId in the application appId. Loading changes the value map, so
	 * it is a mutable one.
	 */
	public void createLookUpEntry(final String ecpId, final String appId, final String yaasId)
	{
		rawFragmentMessageInputChannel.send(new GenericMessage<>(
				Collections.singletonList(new HashMap<>(ImmutableMap.of("ecpId", ecpId, "appId", appId, "yaasId", yaasId))),
				ImmutableMap.<String, Object>of("itemType", lookupRawType, "feedName", lookupFeedName)));
	}

	/**
	 * Deletes the canonical lookup items with the integration key.
	 */
	public void removeLookUpEntry(final String integrationKey)
	{
		new TransactionTemplate(transactionManager).execute(status -> canonicalItemService
				.deleteByIntegrationKey(lookupCanonicalType, integrationKey, dataHubFeedService.findPoolByName(lookupPoolName)));
	}
}
