/*
 * Imports an unmarshalled Extension into the metadata services, handling raw items, then canonical
 * items, then target systems. Each XML-bound element is turned into a data object by its converter
 * and handed to the matching service. An item is created first, and its attributes are then
 * attached to the resulting metadata. If creating an item fails with a non-fatal validation error,
 * the stored metadata with the same name is looked up and used for the attributes instead. Every
 * catch goes through reportIfFatal, so only fatal failures escape, and being unchecked they roll
 * back the class-level transaction. Canonical items also get a primary-key check that covers both
 * new and already stored attribute definitions.
 */
package com.calvitro.datahub.extension.load.impl;

import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.dto.extension.RawItems;
import com.calvitro.datahub.dto.extension.TargetItems;
import com.calvitro.datahub.dto.extension.TargetSystem;
import com.calvitro.datahub.dto.extension.TargetSystems;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalItemTypeData;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.dto.metadata.RawItemTypeData;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.extension.conversion.ExtensionAttributeToCanonicalAttributeModelDataConverter;
import com.calvitro.datahub.extension.conversion.ExtensionAttributeToRawAttributeModelDataConverter;
import com.calvitro.datahub.extension.conversion.ExtensionAttributeToTargetAttributeConverter;
import com.calvitro.datahub.extension.conversion.ExtensionItemToCanonicalItemTypeDataConverter;
import com.calvitro.datahub.extension.conversion.ExtensionItemToRawItemTypeDataConverter;
import com.calvitro.datahub.extension.conversion.ExtensionItemToTargetItemTypeConverter;
import com.calvitro.datahub.extension.conversion.ExtensionTargetSystemToTargetItemTypeDataConverter;
import com.calvitro.datahub.extension.conversion.ExtensionTransformationToDataConverter;
import com.calvitro.datahub.extension.load.ExtensionImportService;
import com.calvitro.datahub.extensionloading.ExtensionImportException;
import com.calvitro.datahub.facade.metadata.ItemClassFacade;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.RawItemMetadataModificationService;
import com.calvitro.datahub.service.TargetItemMetadataModificationService;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.validation.PrimaryKeyRequiredFailure;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailureType;

import java.util.Collection;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extension loading service. Using the unmarshalled extension resources, loads extensions by persisting the domain entities.
 */
@Transactional(rollbackFor = ExtensionImportException.class)
class DefaultExtensionImportService implements ExtensionImportService {
    private final Logger logger = LoggerFactory.getLogger(DefaultExtensionImportService.class.getName());
    private RawItemMetadataModificationService rawItemMetadataModificationService;
    private CanonicalItemMetadataService canonicalItemMetadataService;
    /**
     * Used only to create attribute transformations, typed to transformation data and canonical
     * item type data.
     */
    private ItemClassFacade<CanonicalTransformationData, CanonicalItemTypeData> transformationItemClassFacade;
    private TargetItemMetadataModificationService targetMetadataService;
    private TargetSystemService targetSystemService;
    private ExtensionAttributeToCanonicalAttributeModelDataConverter canonicalAttributeDataConverter;
    private ExtensionAttributeToRawAttributeModelDataConverter rawAttributeDataConverter;
    private ExtensionItemToCanonicalItemTypeDataConverter canonicalItemTypeDataConverter;
    private ExtensionItemToRawItemTypeDataConverter rawItemTypeDataConverter;
    private ExtensionTransformationToDataConverter canonicalAttributeTransformationDataConverter;
    private ExtensionTargetSystemToTargetItemTypeDataConverter targetSystemConverter;
    private ExtensionItemToTargetItemTypeConverter targetItemConverter;
    private ExtensionAttributeToTargetAttributeConverter targetAttributeConverter;

    /**
     * Runs inside the class-level transaction, so a fatal ValidationException thrown from any
     * nested step leaves this method and rolls back everything already created for this extension.
     */
    @Override
    public void loadExtension(final Extension extension) throws ValidationException {
        logger.info("Loading extension " + extension.getName());

        // Each section is optional, and a missing one is skipped; present sections always run in
        // the order raw, canonical, target systems.
        if (extension.containsRawItems()) {
            loadRawItems(extension.getRawItems());
        }
        if (extension.containsCanonicalItems()) {
            loadCanonicalItems(extension.getCanonicalItems());
        }
        if (extension.containsTargetSystems()) {
            loadTargetSystems(extension.getTargetSystems());
        }
    }

    /**
     * For each raw item, creates its metadata (or finds the stored one) and then creates each
     * declared attribute against it.
     */
    private void loadRawItems(final RawItems items) {
        for (final RawItems.Item rawItem : items.getItemList()) {
            logger.debug("Loading raw item " + rawItem.toString());
            final RawItemTypeData itemData = rawItemTypeDataConverter.convert(rawItem);
            // Both the try and the catch branch overwrite this, so the empty start value only
            // satisfies definite assignment.
            Optional<RawItemMetadata> optionalMetadata = Optional.empty();
            try {
                optionalMetadata = Optional.of(rawItemMetadataModificationService.createItemMetadata(itemData));
            } catch (final ValidationException e) {
                reportIfFatal(e);
                // On a non-fatal failure the code falls back to stored metadata found by the
                // converted name; ofNullable yields an empty Optional when nothing is stored, and
                // attributes are still attempted with it.
                optionalMetadata = Optional.ofNullable(rawItemMetadataModificationService.findRawItemMetadata(itemData.getName()));
                logger.debug(e.toString());
            }

            // Attributes are optional per item; a null attributes element means the item is
            // created with no attributes.
            if (rawItem.getAttributes() != null) {
                for (final RawItems.Item.Attributes.Attribute attribute : rawItem.getAttributes().getAttributeList()) {
                    createRawAttribute(rawItem.getType(), attribute, optionalMetadata);
                }
            }
        }
    }

    /**
     * Creates one raw attribute. A non-fatal validation failure is logged at debug and skipped, so
     * the remaining attributes still load.
     */
    private void createRawAttribute(final String rawItemType, final RawItems.Item.Attributes.Attribute attribute,
                                    final Optional<RawItemMetadata> optionalRawItemMetadata) {
        final RawAttributeData attributeData = rawAttributeDataConverter.convert(attribute);
        // The item type is taken from the owning item's type, not from the attribute element, so
        // every attribute binds to its enclosing item.
        attributeData.setItemType(rawItemType);
        try {
            logger.debug("Creating attribute " + attribute + " for raw type " + rawItemType);
            rawItemMetadataModificationService.createAttribute(attributeData, optionalRawItemMetadata);
        } catch (final ValidationException e) {
            reportIfFatal(e);
            logger.debug(e.toString());
        }
    }

    /**
     * Creates each canonical item and its attributes and transformations, then enforces that the
     * type has a primary key somewhere.
     */
    private void loadCanonicalItems(final CanonicalItems items) {
        for (final CanonicalItems.Item canonicalItem : items.getItemList()) {
            logger.debug("Loading canonical item " + canonicalItem.toString());

            final CanonicalItemTypeData itemData = canonicalItemTypeDataConverter.convert(canonicalItem);
            Optional<CanonicalItemMetadata> optionalMetadata;
            try {
                optionalMetadata = Optional.of(canonicalItemMetadataService.createNew(itemData));
            } catch (final ValidationException e) {
                reportIfFatal(e);
                optionalMetadata = Optional.ofNullable(canonicalItemMetadataService.findCanonicalItemMetadata(itemData.getName()));
                logger.debug(e.toString());
            }

            if (canonicalItem.getAttributes() != null) {
                // Set when any attribute of this item in the extension has a model marked as
                // primary key; attributes without a model never count.
                boolean isPrimaryKeySet = false;
                for (final CanonicalItems.Item.Attributes.Attribute attribute : canonicalItem.getAttributes().getAttributeList()) {
                    createCanonicalAttribute(canonicalItem.getType(), attribute, optionalMetadata);
                    if (attribute.getModel() != null) {
                        if (attribute.getModel().isPrimaryKey()) {
                            isPrimaryKeySet = true;
                        }
                    }
                }
                // Example: attributes a (no model) and b (model, not a primary key) leave the flag
                // false, so the stored definitions for the type are searched next.
                if (!isPrimaryKeySet) {
                    try {
                        // Searches after the loop, so the lookup also sees definitions created
                        // just now, as well as any from earlier extensions.
                        final Collection<CanonicalAttributeModelDefinition> attrDatas = canonicalItemMetadataService
                                .findAttributeDefinitionsByCanonicalType(canonicalItem.getType());
                        for (final CanonicalAttributeModelDefinition attrDef : attrDatas) {
                            if (attrDef.isPrimaryKey()) {
                                isPrimaryKeySet = true;
                                break;
                            }
                        }
                        if (!isPrimaryKeySet) {
                            // Thrown only so that it goes through the same fatal check as the
                            // other failures below.
                            throw new ValidationException(new PrimaryKeyRequiredFailure(canonicalItem.getType()));
                        }
                    } catch (final ValidationException e) {
                        // The missing-key failure propagates only if its failure type counts as
                        // FATAL; otherwise it is dropped without a log entry.
                        reportIfFatal(e);

                    }
                }
            }
        }
    }

    /**
     * Builds the attribute data once and uses it both for the definition and as the source of item
     * type and name for the transformations.
     */
    private void createCanonicalAttribute(final String canonicalItemType, final CanonicalItems.Item.Attributes.Attribute attribute,
                                          final Optional<CanonicalItemMetadata> optionalMetadata) {
        logger.debug("Loading canonical attribute " + attribute.toString());
        final CanonicalAttributeData modelData = canonicalAttributeDataConverter.convert(attribute);
        modelData.setItemType(canonicalItemType);

        // A definition is created only when the attribute carries a model; an attribute that has
        // only transformations skips straight to them.
        if (attribute.getModel() != null) {
            try {
                canonicalItemMetadataService.newAttributeDefinition(modelData, optionalMetadata);
            } catch (final ValidationException e) {
                reportIfFatal(e);
                logger.debug(e.toString());
            }
        }

        // Transformations are loaded whether or not the definition step above succeeded or was
        // skipped.
        if (attribute.getTransformations() != null) {
            loadAttributeTransformations(attribute, modelData);
        }
    }

    /**
     * Creates every transformation of one canonical attribute, each keyed to that attribute's item
     * type and name.
     */
    private void loadAttributeTransformations(final CanonicalItems.Item.Attributes.Attribute attribute,
                                              final CanonicalAttributeData attrData) {
        for (final CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation transformation : attribute.getTransformations()
                .getTransformationList()) {
            final CanonicalTransformationData transformData = canonicalAttributeTransformationDataConverter.convert(transformation);
            // Item type and name are overwritten from the attribute data, so whatever the
            // converter set for them is replaced.
            transformData.setItemType(attrData.getItemType());
            transformData.setName(attrData.getName());
            logger.debug("Creating attribute transformation" + transformData);
            try {
                transformationItemClassFacade.createAttribute(transformData);
            } catch (final ValidationException e) {
                reportIfFatal(e);
                logger.debug(e.toString());
            }
        }
    }

    /**
     * Creates each target system (or reuses the stored one), then its target items and their
     * attributes.
     */
    private void loadTargetSystems(final TargetSystems systems) {
        for (final TargetSystem targetSystemExtData : systems.getTargetSystemList()) {
            Optional<com.calvitro.datahub.domain.TargetSystem> optionalTargetSystem;
            try {
                logger.debug("Loading target system " + targetSystemExtData);
                // The conversion sits inside the try, so a ValidationException from the converter
                // takes the same fallback path as one from creation.
                final TargetSystemData targetSystemData = targetSystemConverter.convert(targetSystemExtData);
                optionalTargetSystem = Optional.of(targetSystemService.newTargetSystem(targetSystemData));
            } catch (final ValidationException e) {
                reportIfFatal(e);
                // Falls back to the stored system looked up by the extension's own name; if none
                // is found the Optional is empty.
                optionalTargetSystem = Optional.ofNullable(targetSystemService.findTargetSystem(targetSystemExtData.getName()));
                logger.debug(e.toString());
            }

            // Target items are loaded only when a system was created or found; otherwise this
            // system's items are skipped entirely.
            if (targetSystemExtData.getTargetItems() != null && optionalTargetSystem.isPresent()) {
                for (final TargetItems.Item targetItem : targetSystemExtData.getTargetItems().getItemList()) {
                    loadTargetItem(targetItem, optionalTargetSystem.get());
                }
            }
        }
    }

    /**
     * Creates one target item's metadata under the given system, falling back to the active stored
     * metadata, and then loads its attributes.
     */
    private void loadTargetItem(final TargetItems.Item targetItem, final com.calvitro.datahub.domain.TargetSystem targetSystem) {
        logger.debug("Loading target item " + targetItem);
        final TargetItemTypeData targetItemData = targetItemConverter.convert(targetItem);
        // The system name comes from the persisted system rather than the extension element.
        targetItemData.setTargetSystemName(targetSystem.getTargetSystemName());
        TargetItemMetadata targetItemMetadata;
        try {
            targetItemMetadata = targetMetadataService.newTargetItemMetadata(targetItemData, Optional.of(targetSystem));
        } catch (final ValidationException e) {
            reportIfFatal(e);
            // The fallback is keyed on system name plus item type and looks for the active
            // metadata only.
            targetItemMetadata = targetMetadataService.findActiveTargetItemMetadata(targetSystem.getTargetSystemName(),
                    targetItem.getType());
            logger.debug(e.toString());
        }
        if (targetItem.getAttributes() != null) {
            for (final TargetItems.Item.Attributes.Attribute targetAttribute : targetItem.getAttributes().getAttributeList()) {
                // Each attribute receives the system name, item type and resolved metadata;
                // failures are handled one attribute at a time.
                loadTargetAttributes(targetAttribute, targetSystem.getTargetSystemName(), targetItem.getType(), targetItemMetadata);
            }
        }
    }

    /**
     * Converts one target attribute, stamps it with system name and item type, and creates its
     * definition.
     */
    private void loadTargetAttributes(final TargetItems.Item.Attributes.Attribute attribute, final String targetSystemName,
                                      final String itemType, final TargetItemMetadata targetItemMetadata) {
        try {
            logger.debug("Loading target attribute " + attribute);
            final TargetAttributeData targetAttributeData = targetAttributeConverter.convert(attribute);
            targetAttributeData.setTargetSystemName(targetSystemName);
            targetAttributeData.setItemType(itemType);
            targetMetadataService.newAttributeDefinition(targetAttributeData, Optional.of(targetItemMetadata));
        } catch (final ValidationException e) {
            // Unlike the other handlers, this one logs at trace, with the stack trace, before the
            // fatal check runs.
            logger.trace("Failed to create " + attribute.getName() + " of type " + itemType, e);
            reportIfFatal(e);
        }
    }

    /**
     * Rethrows the given ValidationException if it contains a fatal failure; non-fatal failures are consumed
     * by the caller.
     *
     * @param e the ValidationException to examine
     */
    private void reportIfFatal(final ValidationException e) {
        // Any failure of type FATAL in the exception makes it propagate whole. ValidationException
        // must be unchecked, since it is rethrown here without a throws clause.
        if (e.hasFailureOfType(ValidationFailureType.FATAL)) {
            throw e;
        }
    }

    @Required
    public void setRawItemMetadataModificationService(
            final RawItemMetadataModificationService rawItemMetadataModificationService) {
        this.rawItemMetadataModificationService = rawItemMetadataModificationService;
    }

    @Required
    public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService) {
        this.canonicalItemMetadataService = canonicalItemMetadataService;
    }

    @Required
    public void setTransformationItemClassFacade(
            final ItemClassFacade<CanonicalTransformationData, CanonicalItemTypeData> transformationItemClassFacade) {
        this.transformationItemClassFacade = transformationItemClassFacade;
    }

    @Required
    public void setCanonicalAttributeDataConverter(
            final ExtensionAttributeToCanonicalAttributeModelDataConverter canonicalAttributeDataConverter) {
        this.canonicalAttributeDataConverter = canonicalAttributeDataConverter;
    }

    @Required
    public void setCanonicalItemTypeDataConverter(
            final ExtensionItemToCanonicalItemTypeDataConverter canonicalItemTypeDataConverter) {
        this.canonicalItemTypeDataConverter = canonicalItemTypeDataConverter;
    }

    @Required
    public void setCanonicalAttributeTransformationDataConverter(
            final ExtensionTransformationToDataConverter canonicalAttributeTransformationDataConverter) {
        this.canonicalAttributeTransformationDataConverter = canonicalAttributeTransformationDataConverter;
    }

    @Required
    public void setTargetSystemConverter(
            final ExtensionTargetSystemToTargetItemTypeDataConverter targetSystemConverter) {
        this.targetSystemConverter = targetSystemConverter;
    }

    @Required
    public void setTargetItemConverter(
            final ExtensionItemToTargetItemTypeConverter targetItemConverter) {
        this.targetItemConverter = targetItemConverter;
    }

    @Required
    public void setTargetAttributeConverter(
            final ExtensionAttributeToTargetAttributeConverter targetAttributeConverter) {
        this.targetAttributeConverter = targetAttributeConverter;
    }

    @Required
    public void setRawItemTypeDataConverter(
            final ExtensionItemToRawItemTypeDataConverter rawItemTypeDataConverter) {
        this.rawItemTypeDataConverter = rawItemTypeDataConverter;
    }

    @Required
    public void setRawAttributeDataConverter(
            final ExtensionAttributeToRawAttributeModelDataConverter rawAttributeDataConverter) {
        this.rawAttributeDataConverter = rawAttributeDataConverter;
    }

    @Required
    public void setTargetMetadataService(final TargetItemMetadataModificationService targetMetadataService) {
        this.targetMetadataService = targetMetadataService;
    }

    @Required
    public void setTargetSystemService(final TargetSystemService targetSystemService) {
        this.targetSystemService = targetSystemService;
    }
}
