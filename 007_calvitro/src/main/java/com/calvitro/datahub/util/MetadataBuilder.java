package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.model.BaseDataItemAttribute;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Abstract builder to build {@link ItemMetadata} instances. Should be serving as a basis for more specific
 * metadata builders
 * @param <T> type of metadata to build
 * @param <BUILDER> type of builder actually used
 */
public abstract class MetadataBuilder<T extends ItemMetadata, BUILDER extends MetadataBuilder> extends ServiceAwareBuilder {

    final T metadata;
    /**
     * Attributes keyed by name. mockAttributes needs an entry for every name it is given.
     */
    final Map<String, DataItemAttribute> attributeMap = new HashMap<>();

    /**
     * Constructor of the metadata builder
     * @param metadataClass class instance representing type of metadata attributes. Should be a class which extends {@link ItemMetadata}
     */
    MetadataBuilder(final Class<T> metadataClass) {
        metadata = JavaBeanGenerator.create(metadataClass);
    }

    /**
     * Constructor of the metadata builder.
     *
     * @param existingMetadata instance of existing metadata
     */
    MetadataBuilder(final T existingMetadata) {
        // Wraps the given metadata rather than copying it, so forItemType changes the caller's
        // object.
        this.metadata = existingMetadata;
    }


    /**
     * Specifies type of attributes which belong to this type of metadata. Used to generate e.g. {@link DataItemAttribute}
     * related to this metadata instance in case these attributes were specified.
     * @param itemType metadata attributes' item type
     *
     * @return the same builder instance to support builder call chaining
     *
     * @see DataItemAttributeBuilder
     */
    @SuppressWarnings("unchecked")
    BUILDER forItemType(final String itemType) {
        metadata.setItemType(itemType);
        return (BUILDER)this;
    }

    /**
     * Creates mocks of {@link DataItemService} calls for the attributes of the metadata being constructed.
     * Attributes without an item type get the item type of this metadata.
     * @param attrNames names of the attributes to mock
     */
    protected void mockAttributes(final List<String> attrNames) {
        // Without a service, nothing is mocked and attributeMap is left unchanged.
        if (dataItemService != null) {
            for (final String name : attrNames) {
                DataItemAttribute attr = attributeMap.get(name);
                // A name missing from attributeMap fails here with NullPointerException.
                if (StringUtils.isEmpty(attr.getItemType())) {
                    // Copies the attribute with this metadata's item type, so forItemType must be
                    // called before this. Otherwise the copy gets whatever item type the metadata
                    // has at that point.
                    attr = new BaseDataItemAttribute(attr.isLocalizable(), attr.getPropertyType(), attr.getPropertyName(), attr.isSecured(),
                                                     metadata.getItemType(), attr.isCollection());

                    // Stored back so later lookups and mocks see the filled-in item type.
                    attributeMap.put(name, attr);
                }
                mockIndividualAttributeCall(attr);
            }
            // Runs once after the per-attribute mocks, even when attrNames is empty.
            mockAllAttributesCall();
        }
    }

    abstract void mockIndividualAttributeCall(final DataItemAttribute attr);

    abstract void mockAllAttributesCall();

    /**
     * Use this method to build an instance of the metadata class specified as a generic parameter.
     *
     * @return Instance of the metadata class
     */
    public abstract T build();
}
