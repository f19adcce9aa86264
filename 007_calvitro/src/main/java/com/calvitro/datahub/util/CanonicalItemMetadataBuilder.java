package com.calvitro.datahub.util;

import com.calvitro.datahub.CanonicalType;
import com.calvitro.datahub.RawType;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TypeAttributeDefinitions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;
import org.mockito.Mockito;

/**
 * A {@link MetadataBuilder} that creates a {@link CanonicalItemMetadata} for testing purposes. As such, it mocks the
 * backend calls and provides a fluent API for building a fully-functional {@link CanonicalItemMetadata}.
 */
public class CanonicalItemMetadataBuilder
		extends MetadataBuilder<CanonicalItemMetadata, CanonicalItemMetadataBuilder>
{
	// Shorter names for readability.
	private final static String RAW_PRODUCT = RawType.PRODUCT.getTypeCode();
	/**
	 * These codes feed the basic*Metadata factories below.
	 */
	private final static String RAW_CATEGORY = RawType.CATEGORY.getTypeCode();
	private final static String CANONICAL_PRODUCT = CanonicalType.PRODUCT.getTypeCode();
	private final static String CANONICAL_VARIANT = CanonicalType.VARIANT.getTypeCode();
	private final static String CANONICAL_CATEGORY = CanonicalType.CATEGORY.getTypeCode();


	// ------------------------------------------------------------------------------------------------------------------
	// Construction and basic metadata
	// ------------------------------------------------------------------------------------------------------------------

	private CanonicalItemMetadataBuilder()
	{
		super(CanonicalItemMetadata.class);
		// Both sets start empty so that addAttribute and the withTargetItemType methods can add to
		// them.
		metadata.setCanonicalAttributeDefinitions(new HashSet<>());
		metadata.setTargetItemTypes(new HashSet<>());
	}

	private CanonicalItemMetadataBuilder(final CanonicalItemMetadata existingMetadata)
	{
		// This path creates neither set. addAttribute and withTargetItemType add to whatever
		// collections the existing metadata already holds.
		super(existingMetadata);
	}

	/**
	 * Creates a {@link CanonicalItemMetadataBuilder} for the given item type.
	 *
	 * @param typeCode type of canonical item that we're creating metadata for
	 */
	public static CanonicalItemMetadataBuilder forType(final String typeCode)
	{
		return new CanonicalItemMetadataBuilder().forItemType(typeCode);
	}

	/**
	 * Creates a {@link CanonicalItemMetadataBuilder} for the given item type.
	 *
	 * @param type the item type as a {@link CanonicalType}
	 */
	public static CanonicalItemMetadataBuilder forType(final CanonicalType type)
	{
		// The assert runs only with assertions enabled; otherwise a null type fails with
		// NullPointerException on getTypeCode.
		assert (type != null) : "expected non-null value passed";

		return forType(type.getTypeCode());
	}

	/**
	 * Creates a new builder with an {@link CanonicalItemMetadata} instance for updating.
	 *
	 * @param metadata existing item metadata; must not be null
	 * @return a new builder with existing item metadata for updating
	 */
	public static CanonicalItemMetadataBuilder withExistingMetadata(final CanonicalItemMetadata metadata)
	{
		return new CanonicalItemMetadataBuilder(metadata);
	}

	// ------------------------------------------------------------------------------------------------------------------
	// Predefined, fully-specified metadata objects
	// ------------------------------------------------------------------------------------------------------------------

	/**
	 * A default canonical product metadata generator.
	 * product
	 *   productId              1     primaryKey(1)     integrationKey
	 *   name                   1                       basicName
	 *   categoryId             1                       categoryId
	 *
	 * @return a {@link MetadataBuilder}
	 */
	public static CanonicalItemMetadataBuilder basicProductMetadata()
	{
		// Each attribute gets its own transformation reading from the raw product type. Only
		// productId is a primary key, and it is fed from integrationKey.
		final CanonicalAttributeDefinition productIdTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("integrationKey").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> productId = CanonicalAttributeModelDefinitionBuilder
				.named("productId").primaryKey().withTransformation(productIdTransformation).build();

		final CanonicalAttributeDefinition nameTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("basicName").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> name = CanonicalAttributeModelDefinitionBuilder
				.named("name").withTransformation(nameTransformation).build();

		final CanonicalAttributeDefinition categoryIdTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("categoryId").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> categoryId = CanonicalAttributeModelDefinitionBuilder
				.named("categoryId").withTransformation(categoryIdTransformation).build();

		final CanonicalItemMetadataBuilder model = new CanonicalItemMetadataBuilder();
		return model.forType(CANONICAL_PRODUCT).addAttribute(productId).addAttribute(name).addAttribute(categoryId);
	}

	/**
	 * A default canonical variant metadata generator.
	 * variant
	 *   variantId             1     primaryKey(1)    sku
	 *   size                  1                      size
	 *   productId             1                      integrationKey
	 *
	 * @return a {@link MetadataBuilder}
	 */
	public static CanonicalItemMetadataBuilder basicVariantMetadata()
	{
		final CanonicalAttributeDefinition skuTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("sku").build();
		// variantId is the only key here, and it reads sku from the raw product type.
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> variantId = CanonicalAttributeModelDefinitionBuilder
				.named("variantId").primaryKey().withTransformation(skuTransformation).build();

		final CanonicalAttributeDefinition sizeTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("size").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> size = CanonicalAttributeModelDefinitionBuilder
				.named("size").withTransformation(sizeTransformation).build();

		final CanonicalAttributeDefinition productIdTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_PRODUCT).usingExpression("integrationKey").build();
		// This uses the same expression as the product's key, but here productId is a plain
		// attribute, not a primary key.
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> productIdNonKey = CanonicalAttributeModelDefinitionBuilder
				.named("productId").withTransformation(productIdTransformation).build();

		final CanonicalItemMetadataBuilder model = new CanonicalItemMetadataBuilder();
		return model.forType(CANONICAL_VARIANT).addAttribute(variantId).addAttribute(size)
				.addAttribute(productIdNonKey);
	}

	/**
	 * A default canonical category metadata generator.
	 * category
	 *   categoryId             1      primaryKey(1)    categoryId
	 *   name                   1                       baseName
	 *   parent                 1                       parent
	 *
	 * @return a {@link MetadataBuilder}
	 */
	public static CanonicalItemMetadataBuilder basicCategoryMetadata()
	{
		final CanonicalAttributeDefinition catIdTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_CATEGORY).usingExpression("categoryId").build();
		// All category attributes read from the raw category type, and categoryId is the only key.
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> categoryId = CanonicalAttributeModelDefinitionBuilder
				.named("categoryId").primaryKey().withTransformation(catIdTransformation).build();

		final CanonicalAttributeDefinition nameTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_CATEGORY).usingExpression("baseName").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> name = CanonicalAttributeModelDefinitionBuilder
				.named("name").withTransformation(nameTransformation).build();

		final CanonicalAttributeDefinition parentTransformation = CanonicalAttributeDefinitionBuilder
				.forRawType(RAW_CATEGORY).usingExpression("parent").build();
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> parent = CanonicalAttributeModelDefinitionBuilder
				.named("parent").withTransformation(parentTransformation).build();

		final CanonicalItemMetadataBuilder model = new CanonicalItemMetadataBuilder();
		return model.forType(CANONICAL_CATEGORY).addAttribute(categoryId).addAttribute(name).addAttribute(parent);
	}

	// ------------------------------------------------------------------------------------------------------------------
	// Property configuration
	// ------------------------------------------------------------------------------------------------------------------

	public CanonicalItemMetadataBuilder withDescription(final String description)
	{
		metadata.setDescription(description);
		return this;
	}

	public CanonicalItemMetadataBuilder withDocumentId(final String documentId)
	{
		metadata.setDocumentId(documentId);
		return this;
	}

	/**
	 * Adds a metadata pair.
	 *
	 * @param data pair of type Pair{@literal <}{@link CanonicalAttributeModelDefinition}, {@link DataItemAttribute}{@literal >}.
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder addAttribute(final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> data)
	{
		// The back-link is set before the definition is added to the set. The map below is keyed
		// by attribute name, so adding a second attribute with an existing name replaces its
		// DataItemAttribute for the mocks.
		data.getLeft().setCanonicalItemMetadata(metadata);

		// Add the attribute model.
		metadata.getCanonicalAttributeDefinitions().add(data.getLeft());

		// Save the attribute metadata for mocking individual/all attributes.
		attributeMap.put(data.getLeft().getAttributeName(), data.getRight());

		return this;
	}

	/**
	 * Helper method for readability purposes.
	 *
	 * @param attrBuilder a {@link CanonicalAttributeModelDefinitionBuilder}
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder addAttribute(final CanonicalAttributeModelDefinitionBuilder attrBuilder)
	{
		// Builds the pair now and adds it the same way as the pair overload.
		return addAttribute(attrBuilder.build());
	}

	public CanonicalItemMetadataBuilder addLocalizedModel(
			final String attrName, final String rawItemType, final Class<?> attrType)
	{
		// Sets localized to true and collection to false, with a null transformation expression.
		return addModelAndTransformationDefinition(attrName, rawItemType, attrType, true, false, null);
	}

	public CanonicalItemMetadataBuilder addLocalizedModelWithTransformation(
			final String attrName, final String rawItemType, final Class<?> attrType, final String rawAttrLocString)
	{
		return addModelAndTransformationDefinition(attrName, rawItemType, attrType, true, false, rawAttrLocString);
	}

	public CanonicalItemMetadataBuilder addCollectionModel(
			final String attrName, final String rawItemType, final Class<?> attrType)
	{
		// Sets collection to true and localized to false, with a null expression.
		return addModelAndTransformationDefinition(attrName, rawItemType, attrType, false, true, null);
	}

	public CanonicalItemMetadataBuilder addCollectionModelWithTransformation(
			final String attrName, final String rawItemType, final Class<?> attrType, final String rawAttrString)
	{
		return addModelAndTransformationDefinition(attrName, rawItemType, attrType, false, true, rawAttrString);
	}

	/**
	 * Adds a {@link CanonicalAttributeModelDefinition} and {@link CanonicalAttributeDefinition} to this
	 * {@link #metadata}.
	 *
	 * @param attrName the attribute's name
	 * @param rawItemType the type of {@link com.calvitro.datahub.model.RawItem}
	 * @param attrType the attribute's type
	 * @param rawAttrLocString a "path" to access the field
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder addModelAndTransformationDefinition(
			final String attrName, final String rawItemType, final Class<?> attrType, final String rawAttrLocString)
	{
		return addModelAndTransformationDefinition(attrName, rawItemType, attrType, false, false, rawAttrLocString);
	}

	/**
	 * Adds a {@link CanonicalAttributeModelDefinition} and {@link CanonicalAttributeDefinition} to this
	 * {@link #metadata}.
	 *
	 * @param attrName the attribute's name
	 * @param rawItemType the type of {@link com.calvitro.datahub.model.RawItem}
	 * @param attrType the attribute's type
	 * @param localized shows if the attribute is localized
	 * @param collection shows if the attribute is a collection
	 * @param rawAttrLocString a "path" to access the field
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder addModelAndTransformationDefinition(
			final String attrName, final String rawItemType, final Class<?> attrType,
			final boolean localized, final boolean collection, final String rawAttrLocString)
	{
		// Each call adds exactly one transformation. For example, addCollectionModel("tags",
		// "RawProduct", String.class) yields a non-key collection attribute "tags" whose single
		// transformation reads that raw type with a null expression.
		final Pair<CanonicalAttributeModelDefinition, DataItemAttribute> canAtrModelDef = CanonicalAttributeModelDefinitionBuilder
				.forAttributeName(attrName).withAttributeType(attrType).localizable(localized).collection(collection)
				.withTransformation(CanonicalAttributeDefinitionBuilder.forRawType(rawItemType)
						.usingExpression(rawAttrLocString).build())
				.build();
		addAttribute(canAtrModelDef);
		return this;
	}

	/**
	 * Adds a {@link TargetItemMetadata}.
	 *
	 * @param targetItemMetadata a set of target item metadata
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder withTargetItemTypes(final Set<TargetItemMetadata> targetItemMetadata)
	{
		metadata.getTargetItemTypes().addAll(targetItemMetadata);
		return this;
	}

	/**
	 * Adds a {@link TargetItemMetadata}.
	 *
	 * @param typeMeta target item metadata
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder withTargetItemType(final TargetItemMetadata typeMeta)
	{
		metadata.getTargetItemTypes().add(typeMeta);
		return this;
	}

	/**
	 * Adds a {@link TargetItemMetadata} (coming from a {@link TargetItemMetadataBuilder}).
	 *
	 * @param builder target item metadata
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder withTargetItemType(final TargetItemMetadataBuilder builder)
	{
		return withTargetItemType(builder.build());
	}

	/**
	 * Builds a {@link CanonicalItemMetadata}, mocks the data item service attribute calls for all of the
	 * {@link #metadata}'s attributes and registers the {@link #metadata}'s item type in the canonical type cache.
	 */
	@Override
	public CanonicalItemMetadata build()
	{
		// Mocks all relevant calls.
		mockAttributes(getAttributeNameList());

		// Adds the type for finding the metadata properly.
		canonicalTypeCache.addType(metadata.getItemType());

		// Returns the builder's own metadata, not a copy. Building again repeats the mocks and the
		// type registration; in Mockito, a newer stub for the same arguments replaces the older
		// one.
		return metadata;
	}

	/* Helper method for 'build' */
	private List<String> getAttributeNameList()
	{
		// Collects one name per definition, in the set's iteration order, without deduplication.
		final List<String> attrNameList = new ArrayList<>();
		for (final CanonicalAttributeModelDefinition def : metadata.getCanonicalAttributeDefinitions())
		{
			attrNameList.add(def.getAttributeName());
		}
		return attrNameList;
	}

	// ------------------------------------------------------------------------------------------------------------------
	// Additional support
	// ------------------------------------------------------------------------------------------------------------------

	/**
	 * {@link DataItemAttribute} instances are only created and returned if the corresponding
	 * {@link CanonicalAttributeModelDefinition} is configured. These {@link DataItemAttribute} instances must thus be
	 * in sync with the attribute definitions referenced by the current {@link CanonicalItemMetadataBuilder}.
	 *
	 * Mocks call to {@link DataItemService#getDataItemAttribute(String, String)} for a {@link DataItemAttribute}.
	 *
	 * @param attr single data item attribute
	 */
	@Override
	void mockIndividualAttributeCall(final DataItemAttribute attr)
	{
		// The stub is keyed by the item type read now, so if the type changes after build, the
		// stub stays on the old type. The mock is the static dataItemService, so stubs from other
		// builders remain on it.
		Mockito.when(ServiceAwareBuilder.dataItemService.getDataItemAttribute(metadata.getItemType(), attr.getPropertyName()))
				.thenReturn(attr);
	}

	/**
	 * Mocks call to {@link DataItemService#getItemTypeAttributes(String)} with a list of {@link DataItemAttribute}.
	 */
	@Override
	void mockAllAttributesCall()
	{
		// Returns one DataItemAttribute per distinct attribute name, taken from attributeMap when
		// build runs.
		final TypeAttributeDefinitions defs = new TypeAttributeDefinitions(metadata.getItemType(), attributeMap.values());
		Mockito.when(ServiceAwareBuilder.dataItemService.getItemTypeAttributes(metadata.getItemType())).thenReturn(defs);
	}

	/**
	 * Adds {@link CanonicalAttributeModelDefinition}s with the given names as primary keys.
	 *
	 * @param attributes multiple strings
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder withPrimaryKey(final String... attributes)
	{
		// Each name becomes its own key attribute with no transformation. Several names give
		// several key attributes, and no names adds nothing.
		for (final String attrName : attributes)
		{
			CanonicalAttributeModelDefinitionBuilder attrBuilder = CanonicalAttributeModelDefinitionBuilder.forAttributeName(attrName).primaryKey();
			addAttribute(attrBuilder.build());
		}
		return this;
	}

	/**
	 * Adds a {@link CanonicalAttributeModelDefinition} with the given name as a collection.
	 *
	 * @param attrName the attribute name
	 * @return this bean
	 */
	public CanonicalItemMetadataBuilder withCollectionAttribute(final String attrName)
	{
		// Creates a non-key collection attribute with no transformation.
		CanonicalAttributeModelDefinitionBuilder attrBuilder = CanonicalAttributeModelDefinitionBuilder.forAttributeName(attrName).collection();
		addAttribute(attrBuilder.build());
		return this;
	}
}
