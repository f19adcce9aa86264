package com.calvitro.datahub.service;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.model.CanonicalItem;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Defines operations for managing {@code CanonicalItemMetadata}.
 */
public interface CanonicalItemMetadataService {

    /**
     * Creates new canonical item metadata from DTO.
     *
     * @param canonicalItemTypeData a type definition
     * @return a newly created record
     * @throws com.calvitro.datahub.validation.ValidationException when a duplicate is detected or another
     *             data constraint is violated
     */
    CanonicalItemMetadata createNew(CanonicalItemTypeData canonicalItemTypeData);

    /**
     * Looks up an item metadata by a type code.
     * <p>
     * Does not trigger a checked exception when no item metadata is found
     *
     * @param typeCode an ID of the item metadata to use in seeking
     * @return a found instance or {@code null} if not found
     */
    CanonicalItemMetadata findCanonicalItemMetadata(String typeCode);

    /**
     * Returns all currently defined item metadata.
     * <p>
     * Does not trigger an exception when no item metadata is found.
     *
     * @return a list possibly empty when no item metadata is found
     */
    List<CanonicalItemMetadata> findCanonicalItemMetadata();

    /**
     * Creates a new canonical item attribute definition without with relations to the containing canonical item metadata.
     * 
     * @param attributeData DTO representing attribute definition
     * @param canonicalItemMetadata canonical item metadata (optional)
     * @return a newly created entity instance
     * @throws com.calvitro.datahub.validation.ValidationException when a duplicate is detected or another data constraint is
     *             violated
     */
    CanonicalAttributeModelDefinition newAttributeDefinition(CanonicalAttributeData attributeData,
            Optional<CanonicalItemMetadata> canonicalItemMetadata);

    /**
     * Creates a new attribute transformation definition without relations related to the containing attribute model
     * definition.
     *
     * @return a newly created attribute transformation instance
     */
    CanonicalAttributeDefinition newTransformationDefinition();

    /**
     * Finds an attribute definition with loaded transformation.
     * 
     * @param canonicalItemMetadata containing canonical item metadata
     * @param attributeName attribute name
     * @return a found attribute definition
     */
    CanonicalAttributeModelDefinition findAttributeDefinition(CanonicalItemMetadata canonicalItemMetadata, String attributeName);

    /**
     * Finds an attribute definition by item type and name
     *
     * @param itemType an item type
     * @param attributeName attribute name
     * @return a found instance or {@code null}
     */
    CanonicalAttributeModelDefinition findAttributeDefinition(String itemType, String attributeName);

    /**
     * Finds all attributes with a canonical qualified type.
     *
     * @param itemType an item type
     * @return a list that may be empty but cannot be {@code null}
     */
    List<CanonicalAttributeModelDefinition> findAttributeDefinitionsByCanonicalType(String itemType);

    /**
     * Finds the primary key attribute model definitions for the given item type. These are sorted in the order specified by
     * their definition.
     *
     * @param itemType a Type Code of an Item Metadata
     * @return a non-null list of all Primary Keys in their specified order.
     */
    List<CanonicalAttributeModelDefinition> findPrimaryKeyAttributeDefinitions(String itemType);

    /**
     * Convenience usage of {@link #findPrimaryKeyAttributeDefinitions(String)} supporting the CanonicalItem class type.
     *
     * @param canonicalItemClass a non-null item class value.
     * @return a non-null list of all Primary Keys in their specified order.
     */
    List<CanonicalAttributeModelDefinition> findPrimaryKeyAttributeDefinitions(
            Class<? extends CanonicalItem> canonicalItemClass);

    /**
     * Finds attribute transformation definition by {@code itemType} {@code attributeName} and
     * {@code transformationName}.
     *
     * @param itemType item type
     * @param attributeName attribute name
     * @param transformationName transformation name of interest
     * @return a found transformation definition or {@code null}
     */
    CanonicalAttributeDefinition findTransformationDefinition(String itemType, String attributeName,
            String transformationName);

    /**
     * Finds canonical item metadata by canonical type which transformed from the given raw type code.
     * <p>
     * Note that multiple canonical types are expected - because one raw type code can be transformed to several
     * different canonical types.
     *
     * @param rawType raw type code from which canonical types originate
     * @return list of canonical item metadata
     */
    Collection<CanonicalItemMetadata> findCanonicalItemMetadataByRawType(String rawType);

    /**
     * Deactivates transformation definition based on the attribute model identified by item type and attribute name.
     * @param rawItemType       a non-null code value based on the Raw Item Metadata that the attribute belongs to.
     * @param attributeName     a non-null name of an attribute to deactivate in the identified attribute model.
     * @param transformationName a non-null name of the transformation definition to deactivate
     */
    void deactivateTransformationDefinition(String rawItemType, String attributeName, String transformationName);
}
