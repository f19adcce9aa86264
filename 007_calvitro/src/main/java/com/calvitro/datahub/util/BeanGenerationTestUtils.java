package com.calvitro.datahub.util;

import com.google.common.collect.Sets;
import com.calvitro.datahub.RawType;
import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Builds domain beans for tests, wiring the back references between related objects.
 */
public class BeanGenerationTestUtils
{

	private static final String INTEGRATION_KEY = "integrationKey";
	private static final String NAME = "name";
	private static final String SKU = "sku";

	private BeanGenerationTestUtils()
	{
		// utility class
	}

	/**
	 * Creates canonical item metadata of the given type with an empty set of attribute definitions
	 */
	@Deprecated
	public static CanonicalItemMetadata createCanonicalItemMetadata(final String type)
	{
		// The definitions set must be a mutable, non-null set because addAttributeDefinition adds
		// to it and asserts it is not null.
		final CanonicalItemMetadata itemMeta = JavaBeanGenerator.create(CanonicalItemMetadata.class);
		itemMeta.setItemType(type);
		itemMeta.setCanonicalAttributeDefinitions(new HashSet<>());
		return itemMeta;
	}


	/**
	 * Creates for a given type three attributes of which the last is used as an unique key
	 */
	@Deprecated
	public static Collection<CanonicalAttributeModelDefinition> createCanonicalAttributeDefinitionsForType(final String type)
	{
		// Each attribute gets its own fresh metadata instance, so the three do not share one
		// metadata object. Only sku is the primary key.
		final List<CanonicalAttributeModelDefinition> attribs = new ArrayList<>();
		attribs.add(createCanonicalAttributeDefinitionAndItemMetadata(INTEGRATION_KEY, type));
		attribs.add(createCanonicalAttributeDefinitionAndItemMetadata(NAME, type));
		attribs.add(createCanonicalAttributeDefinition(SKU, type, true));
		return attribs;
	}

	/**
	 * Creates for a given type three attributes of which the last is used as an unique key and returns
	 * attribute transformation definitions for the attribute definitions 
	 */
	@Deprecated
	public static Collection<CanonicalAttributeDefinition> createCanonicalAttributeTransformationDefinitionsForType(final String type)
	{
		final List<CanonicalAttributeModelDefinition> attribs = new ArrayList<>();
		attribs.add(createCanonicalAttributeDefinitionAndItemMetadata(INTEGRATION_KEY, type));
		attribs.add(createCanonicalAttributeDefinitionAndItemMetadata(NAME, type));
		attribs.add(createCanonicalAttributeDefinition(SKU, type, true));
		
		// A HashSet, so iteration order of the returned definitions is not that of the attributes.
		final Set<CanonicalAttributeDefinition> attrTransformations = new HashSet<>(); 
		for(final CanonicalAttributeModelDefinition modelDefinition: attribs) 
		{
			attrTransformations.addAll(modelDefinition.getAllCanonicalAttributeTransformationDefinitions());
		}
		return attrTransformations;
	}

	/**
	 * Creates transformation definition for attribute
	 */
	@Deprecated
	public static CanonicalAttributeDefinition createCanonicalAttributeTransformationDefinition(final String type, final String rawType, final String attrName, final String rawAttributeName) {
		// Unlike the other builders, the attribute is not added to the metadata's definition set.
		final CanonicalItemMetadata metadata = createCanonicalItemMetadata(type);
		final CanonicalAttributeModelDefinition canonicalModelDefinition = createCanonicalAttributeDefinition(attrName, rawType, metadata);
		// The model definition holds the one transformation definition created for it, which
		// iterator().next() picks up.
		final CanonicalAttributeDefinition transformationDefinition = canonicalModelDefinition.getAllCanonicalAttributeTransformationDefinitions().iterator().next();
		// The three-argument builder leaves the reference attribute unset, so it is set here.
		transformationDefinition.setReferenceAttribute(rawAttributeName);
		return transformationDefinition;
	}

	/**
	 * Creates for all given types three attributes of which the last is used as an unique key
	 */
	@Deprecated
	public static Collection<CanonicalAttributeModelDefinition> createCanonicalAttributeDefinitionsForTypes(final String... types)
	{
		// Three definitions per type in argument order; no types gives an empty list.
		final List<CanonicalAttributeModelDefinition> attributes = new LinkedList<>();
		for (final String type : types)
		{
			attributes.addAll(createCanonicalAttributeDefinitionsForType(type));
		}

		return attributes;
	}

	/**
	 * Creates a canonical attribute definition that also comes with item metadata
	 */
	@Deprecated
	public static CanonicalAttributeModelDefinition createCanonicalAttributeDefinitionAndItemMetadata(final String name,
			final String itemType)
	{
		return addAttributeDefinition(createCanonicalItemMetadata(itemType), name);
	}

	/**
	 * Creates a canonical attribute definition using a given name for a given type
	 */
	@Deprecated
	public static CanonicalAttributeModelDefinition createCanonicalAttributeDefinition(final String name, final String rawType,
			final CanonicalItemMetadata canonicalItemMetadata)
	{
		// Sets no reference attribute and no primary key flag, and does not add itself to the
		// metadata's attribute set.
		final CanonicalAttributeModelDefinition desc = JavaBeanGenerator.create(CanonicalAttributeModelDefinition.class);
		desc.setAttributeName(name);
		desc.setCanonicalItemMetadata(canonicalItemMetadata);

		final CanonicalAttributeDefinition transformationDefinition = JavaBeanGenerator.create(CanonicalAttributeDefinition.class);
		transformationDefinition.setRawItemType(rawType);
		transformationDefinition.setCanonicalAttributeModelDefinition(desc);
		desc.setCanonicalAttributeTransformationDefinitions(Sets.newHashSet(transformationDefinition));

		return desc;
	}

	/**
	 * Creates a canonical attribute definition using a given name for a given type with an option to mark this attribute as an
	 * unique key
	 */
	@Deprecated
	public static CanonicalAttributeModelDefinition createCanonicalAttributeDefinition(final String name, final String itemType,
			final boolean isPrimaryKey)
	{
		final CanonicalAttributeModelDefinition desc = createCanonicalAttributeDefinitionAndItemMetadata(name, itemType);
		// Overrides the false that addAttributeDefinition sets.
		desc.setPrimaryKey(isPrimaryKey);
		return desc;
	}

	/**
	 * Adds a canonical attribute definition to the given attribute definitions set in given canonical item metadata
	 *
	 * @param itemMeta a CanonicalItemMetadata entity that carries canonical attribute definitions
	 * @param attrName the canonical attribute name
	 * @return the canonical attribute definition entry created.
	 */
	@Deprecated
	public static CanonicalAttributeModelDefinition addAttributeDefinition(final CanonicalItemMetadata itemMeta,
			final String attrName)
	{
		final CanonicalAttributeModelDefinition attrMeta = JavaBeanGenerator.create(CanonicalAttributeModelDefinition.class);
		attrMeta.setAttributeName(attrName);
		attrMeta.setCanonicalItemMetadata(itemMeta);
		attrMeta.setPrimaryKey(false);

		final CanonicalAttributeDefinition transformationDefinition = JavaBeanGenerator.create(CanonicalAttributeDefinition.class);
		// Raw type follows the item type name, e.g. "CanonicalProduct" becomes "RawProduct"; a
		// null item type gives null.
		transformationDefinition.setRawItemType(StringUtils.replace(itemMeta.getItemType(), "Canonical", "Raw"));
		transformationDefinition.setReferenceAttribute(attrName);
		transformationDefinition.setCanonicalAttributeModelDefinition(attrMeta);
		attrMeta.setCanonicalAttributeTransformationDefinitions(Sets.newHashSet(transformationDefinition));
		// Only checked with assertions enabled; otherwise a null set fails with
		// NullPointerException on the add below.
		assert itemMeta.getCanonicalAttributeDefinitions() != null: "attribute definitions can be empty, if no attributes defined yet, but it should not be null";

		// Registration happens after the links are wired, so the metadata sees a fully linked
		// attribute.
		itemMeta.getCanonicalAttributeDefinitions().add(attrMeta);
		return attrMeta;
	}

	/**
	 * Creates a basic raw product metadata that contains attributes 'sku', 'integrationKey' and 'name'
	 *
	 * @return instance of {@link com.calvitro.datahub.domain.RawItemMetadata}
	 */
	@Deprecated
	public static RawItemMetadata createBasicRawProductMetadata()
	{
		// Attributes are added in the order sku, integrationKey, name.
		return new RawItemMetadataBuilder().forItemType(RawType.PRODUCT.getTypeCode())
		                                       .addAttribute(RawAttributeModelDefinitionBuilder.forAttributeName(SKU).build())
		                                       .addAttribute(RawAttributeModelDefinitionBuilder.forAttributeName(INTEGRATION_KEY).build())
		                                       .addAttribute(RawAttributeModelDefinitionBuilder.forAttributeName(NAME).build())
		                                       .build();
	}


	/**
	 * Creates random data generated {@link com.calvitro.datahub.domain.TargetSystem} object
	 * @param targetSystemType acts as a unique identifier for target system
	 * @return random data generated {@link com.calvitro.datahub.domain.TargetSystem}
	 */
	public static TargetSystem createTargetSystem(final String targetSystemType)
	{
		final TargetSystem targetSystem = JavaBeanGenerator.create(TargetSystem.class);
		targetSystem.setTargetSystemType(targetSystemType);
		// Empty mutable set so target item metadata can be added later.
		targetSystem.setTargetItemMetadata(new HashSet<>());
		return targetSystem;
	}

	/**
	 * Adds defined target attribute definition to the specified target item metadata.
	 * @param itemMetadata target item metadata corresponding to this definition
	 * @param attrName target attribute name
	 * @param transformationExpr target attribute SpEL transformation expression
	 * @return target attribute definition
	 */
	@Deprecated
	public static TargetAttributeDefinition addAttributeDefinition(final TargetItemMetadata itemMetadata,
			final String attrName, final String transformationExpr)
	{
		final TargetAttributeDefinition definition = JavaBeanGenerator.create(TargetAttributeDefinition.class);
		definition.setTargetItemMetadata(itemMetadata);
		definition.setAttributeName(attrName);
		definition.setTransformationExpression(transformationExpr);
		// The back reference is set before the definition is added to the metadata.
		itemMetadata.addTargetAttributeDefinition(definition);
		return definition;
	}

	/**
	 * Creates {@link PublicationAction} with mocked target system {@link TargetSystemPublication} according to the arguments
	 * @param targetSystems list of target systems to be published to
	 * @param pool instance of {@link com.calvitro.datahub.runtime.domain.DataHubPool}
	 * @return publication action object with dummy target system related publications
	 */
	public static PublicationAction createPublicationAction(final DataHubPool pool, final TargetSystem... targetSystems)
	{
		// Same as the generic overload with the plain PublicationAction type.
		return createPublicationAction(PublicationAction.class, pool, targetSystems);
	}

	/**
	 * One TargetSystemPublication per target system, each pointing back to the action; no status
	 * or id is set on them. No target systems gives an empty set.
	 */
	public static <T extends PublicationAction> T createPublicationAction(Class<T> clazz, final DataHubPool pool, final TargetSystem... targetSystems)
	{
		T action = JavaBeanGenerator.create(clazz);
		action.setPool(pool);
		Set<TargetSystemPublication> publicationSet = new HashSet<>(targetSystems.length);
		for (TargetSystem targetSystem : targetSystems)
		{
			TargetSystemPublication targetSystemPublication = JavaBeanGenerator.create(TargetSystemPublication.class);
			targetSystemPublication.setPublicationAction(action);
			targetSystemPublication.setTargetSystem(targetSystem);
			publicationSet.add(targetSystemPublication);
		}
		action.setTargetSystemPublications(publicationSet);
		return action;
	}

	public static CompositeTargetSystemPublication createCompositeTargetSystemPublication(final TargetSystem targetSystem, final PublicationAction publicationAction)
	{
		// Ids and counts come from nextLong over the full long range, so they may be negative.
		CompositeTargetSystemPublication compositePublication = JavaBeanGenerator.create(CompositeTargetSystemPublication.class);
		compositePublication.setTargetSystem(targetSystem);
		compositePublication.setStartTime(new Date());
		compositePublication.setPublicationAction(publicationAction);
		compositePublication.setStatus(PublicationActionStatusType.PENDING);
		compositePublication.setPublicationId(new Random().nextLong());
		// Both start as empty mutable collections; createSubTargetSystemPublication adds to the
		// list.
		compositePublication.setErrors(new HashSet<>());
		compositePublication.setSubTargetSystemPublications(new ArrayList<>());
		final Random random = new Random();
		compositePublication.setCanonicalItemCount(random.nextLong());
		compositePublication.setIgnoredCount(random.nextLong());
		compositePublication.setExternalErrorCount(random.nextLong());
		compositePublication.setInternalErrorCount(random.nextLong());
		return compositePublication;
	}

	/**
	 * Needs a composite whose sub-publication list is not null, such as one from
	 * createCompositeTargetSystemPublication.
	 */
	public static SubTargetSystemPublication createSubTargetSystemPublication(final CompositeTargetSystemPublication compositePublication)
	{
		SubTargetSystemPublication subPublication = JavaBeanGenerator.create(SubTargetSystemPublication.class);
		subPublication.setCompositeTargetSystemPublication(compositePublication);
		// Target system and action are taken from the composite so the sub-publication matches it.
		subPublication.setTargetSystem(compositePublication.getTargetSystem());
		subPublication.setStartTime(new Date());
		subPublication.setPublicationAction(compositePublication.getPublicationAction());
		subPublication.setStatus(PublicationActionStatusType.PENDING);
		subPublication.setPublicationId(new Random().nextLong());
		compositePublication.getSubTargetSystemPublications().add(subPublication);
		return subPublication;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.DataHubPool} object
	 * @param poolId target pool id
	 * @param poolName target pool name
	 * @param feed target pool feed
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.DataHubPool}
	 */
	@SuppressWarnings("boxing")
	public static DataHubPool createDataPool(final Long poolId, final String poolName, final DataHubFeed feed)
	{
		final DataHubPool pool = JavaBeanGenerator.create(DataHubPool.class);
		pool.setPoolId(poolId);
		pool.setPoolName(poolName);

		// Always exactly one entry; a null feed is kept as a single null element.
		final Set<DataHubFeed> feeds = new HashSet<>();
		feeds.add(feed);
		pool.setFeeds(feeds);

		return pool;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.DataHubFeed} object
	 * @param name target feed name
	 * @param feedId target feed id
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.DataHubFeed}
	 */
	@SuppressWarnings("boxing")
	public static DataHubFeed createDataFeed(final String name, final Long feedId)
	{
		// Uses a fixed pooling condition of "defaultPoolingCondition".
		return createDataFeed("defaultPoolingCondition", name, feedId);
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.DataHubFeed} object
	 * @param poolingCondition target feed pooling condition
	 * @param name target feed name
	 * @param feedId target feed id
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.DataHubFeed}
	 */
	@SuppressWarnings("boxing")
	public static DataHubFeed createDataFeed(final String poolingCondition, final String name, final Long feedId)
	{
		final DataHubFeed feed = JavaBeanGenerator.create(DataHubFeed.class);
		feed.setPoolingCondition(poolingCondition);
		feed.setName(name);
		feed.setFeedId(feedId);
		return feed;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.CompositionAction} object
	 * @param actionId target action id
	 * @param pool target action pool
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.CompositionAction}
	 */
	@SuppressWarnings("boxing")
	public static CompositionAction createCompositionAction(final long actionId, final DataHubPool pool)
	{
		final CompositionAction action = JavaBeanGenerator.create(CompositionAction.class);
		action.setActionId(actionId);
		// No start time is set, unlike createDataLoadingAction.
		action.setStatus(CompositionActionStatusType.IN_PROGRESS);
		action.setPool(pool);
		return action;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.DataLoadingAction} object
	 * @param actionId target action id
	 * @param feed target action feed
	 * @param count target action count
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.DataLoadingAction}
	 */
	@SuppressWarnings("boxing")
	public static DataLoadingAction createDataLoadingAction(final long actionId, final DataHubFeed feed, final Long count)
	{
		final DataLoadingAction action = JavaBeanGenerator.create(DataLoadingAction.class);
		action.setActionId(actionId);
		action.setStartTime(new Date());
		action.setStatus(DataLoadingActionStatusType.IN_PROGRESS);
		action.setFeed(feed);
		action.setCount(count);
		return action;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.DataHubPoolAction} object
	 * @param actionId target action id
	 * @param pool target action pool
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.DataHubPoolAction}
	 */
	@SuppressWarnings("boxing")
	public static DataHubPoolAction createDataHubPoolAction(final long actionId, final DataHubPool pool)
	{
		final DataHubPoolAction action = JavaBeanGenerator.create(DataHubPoolAction.class);
		action.setActionId(actionId);
		action.setPool(pool);
		return action;
	}

	/**
	 * Creates random data generated {@link com.calvitro.datahub.runtime.domain.PublicationAction} object
	 * @param actionId target action id
	 * @param pool target action pool
	 * @param publications target action publications
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.PublicationAction}
	 */
	@SuppressWarnings("boxing")
	public static PublicationAction createPublicationAction(final long actionId, final DataHubPool pool,
			final Set<TargetSystemPublication> publications)
	{
		final PublicationAction action = JavaBeanGenerator.create(PublicationAction.class);
		action.setActionId(actionId);
		action.setStatus(PublicationActionStatusType.PENDING);
		action.setPool(pool);
		action.setTargetSystemPublications(publications);
		return action;
	}

	/**
	 * Creates multiple random data generated {@link com.calvitro.datahub.runtime.domain.TargetSystemPublication}
	 * objects
	 * @param publicationIds action publication IDs
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.TargetSystemPublication}
	 */
	public static Set<TargetSystemPublication> createTargetSystemPublications(final Long... publicationIds)
	{
		final Set<TargetSystemPublication> publications = new HashSet<>();
		// Each Long is unboxed, so a null id throws NullPointerException.
		for (final long publicationId : publicationIds)
		{
			final TargetSystemPublication publication = JavaBeanGenerator.create(TargetSystemPublication.class);
			publication.setPublicationId(publicationId);
			publication.setStartTime(new Date());
			// Every publication is created with status SUCCESS.
			publication.setStatus(PublicationActionStatusType.SUCCESS);
			publications.add(publication);
		}
		return publications;
	}

	/**
	 * Creates random data generated
	 * {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus}
	 * object and adds it to the publication statuses of the given
	 * {@link com.calvitro.datahub.domain.ManagedCanonicalItem}
	 * @param item must not be <code>null</code>
	 * @param targetSystemPublication must not be <code>null</code>
	 * @param publicationStatus must not be <code>null</code>
	 * @param publicationStatusType target publication status type
	 * @param publicationErrors target action publication errors
	 * @return random data generated {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus}
	 */
	public static CanonicalItemPublicationStatus createCanonicalItemPublicationStatus(final ManagedCanonicalItem item, // NOSONAR
			final TargetSystemPublication targetSystemPublication, final CanonicalItemPublicationStatusType publicationStatus,
			final String publicationStatusType, final Set<DataHubPublicationError> publicationErrors)
	{
		// The item's publication statuses collection must be non-null and mutable, since the new
		// status is added to it.
		final CanonicalItemPublicationStatus canonicalItemPublicationStatus = JavaBeanGenerator
				.create(CanonicalItemPublicationStatus.class);

		canonicalItemPublicationStatus.setCanonicalItem(item);
		canonicalItemPublicationStatus.setTargetSystemPublication(targetSystemPublication);
		canonicalItemPublicationStatus.setStatus(publicationStatus);
		// The String argument named publicationStatusType goes into the status detail, not the
		// status.
		canonicalItemPublicationStatus.setStatusDetail(publicationStatusType);
		canonicalItemPublicationStatus.setPublicationErrors(publicationErrors);
		item.getPublicationStatuses().add(canonicalItemPublicationStatus);

		return canonicalItemPublicationStatus;
	}

	/**
	 * Creates random data generated {@link DataHubPublicationError}
	 * @param publication target action publication
	 * @param errorCode target action error code
	 * @param errorMessage target action error message
	 * @return random data generated {@link DataHubPublicationError}
	 */
	public static DataHubPublicationError createPublicationError(final TargetSystemPublication publication,
	                                                             final String errorCode, final String errorMessage)
	{
		final DataHubPublicationError publicationError = JavaBeanGenerator.create(DataHubPublicationError.class);
		publicationError.setTargetSystemPublication(publication);
		publicationError.setCode(errorCode);
		publicationError.setMessage(errorMessage);
		return publicationError;
	}

	/**
	 * Plain holder of an attribute name and value, with an optional DataItemAttribute.
	 */
	public static class AttributeInfo
	{
		final String attributeName;
		final String attributeValue;
		DataItemAttribute dataItemAttribute;

		public AttributeInfo(final String attributeName, final String attributeValue,
		                     final DataItemAttribute dataItemAttribute)
		{
			this.attributeName = attributeName;
			this.attributeValue = attributeValue;
			this.dataItemAttribute = dataItemAttribute;
		}

		/**
		 * Leaves dataItemAttribute null; the field is not final, so it can be set later.
		 */
		public AttributeInfo(final String attributeName, final String attributeValue)
		{
			this.attributeName = attributeName;
			this.attributeValue = attributeValue;
		}
	}
}
