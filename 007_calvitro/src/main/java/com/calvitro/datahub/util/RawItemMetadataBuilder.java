package com.calvitro.datahub.util;

import com.calvitro.datahub.RawType;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.MetadataAwareRawItem;
import com.calvitro.datahub.model.RawItem;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;
import org.mockito.Mockito;

/**
 * Helper class to instantiate {@link RawItemMetadata}s for {@link RawItem}s in a DSL-style manner.
 * <BR><BR>
 *
 * This is intended to be used in service tests that operate on data flows that touch the {@link RawItemMetadata}
 * Spring beans.  When the {@link ServiceAwareBuilder ServiceAwareBuilder} holds a Mockito mock of the raw item
 * metadata service, the lookup of the built metadata is stubbed on it
 */
public class RawItemMetadataBuilder
		extends MetadataBuilder<RawItemMetadata, RawItemMetadataBuilder> {

	/**
	 * Primary constructor that instantiates a new RawMetadata. It also prepares the collection of raw attributes that
	 * can be added to the metadata object later.
	 */
	public RawItemMetadataBuilder() {
		super(RawItemMetadata.class);
		// The set must exist for addAttribute to work. The copy constructor does not create it, so
		// existing metadata must already have one.
		this.metadata.setRawAttributeDefinitions(new HashSet<>());
	}

	/**
	 * Constructor used to create a builder based on an existing metadata object.
	 * @param existingMetadata an instance of an existing metadata object.
	 */
	public RawItemMetadataBuilder(final RawItemMetadata existingMetadata) {
		super(existingMetadata);
	}
	/**
	 * Creates a new builder for the type code of the specified enumeration value
	 *
	 * @return a new builder instance
	 */
	public static RawItemMetadataBuilder forType(final RawType type) {
		return forType(type.getTypeCode());
	}

	/**
	 * Create a RawItemMetadataBuilder based on the specified item type value.
	 * @param itemType arbitrary type code to associate this metadata with. Attempts to register raw data items using
	 *                 this metadata will only succeed if the data items use this type code.
	 * @return a new builder containing the item type.
	 */
	public static RawItemMetadataBuilder forType(final String itemType)	{
		// Type codes are compared exactly, so raw items registered under this metadata must use
		// this same code.
		return new RawItemMetadataBuilder().forItemType(itemType);
	}

	/**
	 * Create a RawItemMetadataBuilder based on the simple name of the specified item class.
	 * @param type item class whose simple name is used as the type code. May not be null.
	 * @return a new builder containing the item type.
	 */
	public static RawItemMetadataBuilder forType(final Class<? extends RawItem> type) {
		// The assertion runs only when Java assertions are enabled. Otherwise a null type throws
		// NullPointerException in getSimpleName.
		assert type != null : "expected non-null value passed";
		// Uses the simple name without the package, so same-named classes in different packages
		// map to the same type code.
		return forType(type.getSimpleName());
	}

	/**
	 * Adds an instance of a {@link RawAttributeModelDefinition} to this builder's target type.
	 *
	 * @param rawAttributeModelDefinition a built model definition
	 * @return this, for chaining
	 */
	public RawItemMetadataBuilder addAttribute(final RawAttributeModelDefinition rawAttributeModelDefinition) {
		// Sets the back-reference first so the definition points to its owning metadata.
		// Definitions that are equal collapse in the set.
		rawAttributeModelDefinition.setRawItemMetadata(this.metadata);
		this.metadata.getRawAttributeDefinitions().add(rawAttributeModelDefinition);
		return this;
	}

	/**
	 * Builds a new <code>secured</code> {@link RawAttributeModelDefinition} for the indicated target item type and
	 * registers it with the current metadata object
	 *
	 * @param name name of the attribute to model
	 * @return this, for chaining
	 */
	public RawItemMetadataBuilder addSecureAttribute(final String name) {
		// build returns the same definition instance it configured.
		final RawAttributeModelDefinition def =
				RawAttributeModelDefinitionBuilder.forAttributeName(name)
						.secured()
						.build();
		return addAttribute(def);
	}


	/**
	 * Builds a new {@link RawAttributeModelDefinition} for the indicated target item type and registers it with the
	 * current metadata object
	 *
	 * @param name name of the attribute to model
	 * @return this, for chaining
	 */
	public RawItemMetadataBuilder addAttribute(final String name) {
		final RawAttributeModelDefinition def =
				RawAttributeModelDefinitionBuilder.forAttributeName(name)
						.build();
		return addAttribute(def);
	}

	/**
	 * {@inheritDoc}
	 * <BR><BR>
	 * The metadata is registered with {@link MetadataAwareRawItem} and, if a raw item metadata service is set,
	 * returned by its lookup for the item type
	 */
	@Override
	public RawItemMetadata build() {
		// Blank covers null, empty and whitespace-only item types.
		if (StringUtils.isBlank(metadata.getItemType())) {
			throw new IllegalStateException("Item type must be set for raw item forType");
		}

		// This registration is static, so it outlives this builder and affects every
		// MetadataAwareRawItem.
		MetadataAwareRawItem.setItemMetadata(this.metadata);

		// The service must be a Mockito mock, such as the one reset() supplies, because Mockito
		// stubbing fails on a real instance. Each build re-stubs, so the latest build for an item
		// type wins.
		if (ServiceAwareBuilder.rawItemMetadataService != null) {
			Mockito.when(ServiceAwareBuilder.rawItemMetadataService.findRawItemMetadata(metadata.getItemType())).thenReturn(this.metadata);
		}

		return metadata;
	}

	/**
	 * Raw metadata stubs only the whole-metadata lookup in build, so no per-attribute stubbing is
	 * done.
	 */
	@Override
	void mockIndividualAttributeCall(final DataItemAttribute attr) {
		//no op
	}

	@Override
	void mockAllAttributesCall() {
		//no op
	}
}
