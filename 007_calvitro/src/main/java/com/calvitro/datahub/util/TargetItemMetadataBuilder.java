/*
 * Builds TargetItemMetadata for tests and, on build, registers the result with the test setup. It
 * fills in a mocked default target system if none was set, links the metadata into its canonical
 * source, stubs the shared dataItemService so lookups of its attributes return the attributes
 * added here, and records the type in targetTypeCache. Attributes arrive as definition/attribute
 * pairs: the definition goes into the metadata's set, and the attribute goes into attributeMap
 * under its name, which is what the stubs later return.
 */
package com.calvitro.datahub.util;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.calvitro.datahub.TargetType;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TypeAttributeDefinitions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convenience class for creating instances of {@link TargetItemMetadata} with dependencies to {@link TargetSystem} and
 * canonical item metadata.
 */
public class TargetItemMetadataBuilder extends MetadataBuilder<TargetItemMetadata, TargetItemMetadataBuilder> {

    /**
     * Serves both as the Mockito mock name and as the name the default target system reports, so
     * stubs keyed by target system name use this value when no system was set.
     */
    public static final String DEFAULT_TARGET_SYSTEM = "DEFAULT_TARGET_SYSTEM";

    private static final Logger LOGGER = LoggerFactory.getLogger(TargetItemMetadataBuilder.class);


    /**
     * Fresh metadata starts with an empty, mutable definition set that addAttribute can add to,
     * and with both flags false.
     */
    private TargetItemMetadataBuilder() {
        super(TargetItemMetadata.class);
        metadata.setTargetAttributeDefinitions(new HashSet<>());
        initializeBooleansToDefaults();
    }

    /**
     * Wraps the metadata as it is; its definitions and flags are left untouched.
     */
    private TargetItemMetadataBuilder(final TargetItemMetadata targetItemMetadata) {
        super(targetItemMetadata);
    }

    public static TargetItemMetadataBuilder forType(final String type) {
        return new TargetItemMetadataBuilder().forItemType(type);
    }

    public static TargetItemMetadataBuilder forType(final Class<? extends TargetItem> type) {
        // Checked only when assertions are enabled; otherwise a null type fails on getSimpleName.
        assert type != null : "expected non-null value passed";
        return forType(type.getSimpleName());
    }

    public static TargetItemMetadataBuilder forType(final TargetType type) {
        assert type != null : "expected non-null value passed";
        return forType(type.getTypeCode());
    }

    public static TargetItemMetadataBuilder withExistingMetadata(final TargetItemMetadata metadata) {
        return new TargetItemMetadataBuilder(metadata);
    }

    private void initializeBooleansToDefaults() {

        metadata.setIsExportCodeExpression(false);
        metadata.setIsUpdatable(false);
    }

    public TargetItemMetadataBuilder withCanonicalSource(final CanonicalItemMetadata canonicalSource) {
        metadata.setCanonicalItemSource(canonicalSource);
        return this;
    }

    public TargetItemMetadataBuilder withExportCode(final String exportCode) {
        metadata.setExportCode(exportCode);
        return this;
    }

    public TargetItemMetadataBuilder withExportCodeExpression(final String expr) {
        metadata.setExportCode(expr);
        metadata.setIsExportCodeExpression(true);
        return this;
    }

    /**
     * Besides storing the definition, this points it back at this metadata, so the two stay linked
     * in both directions.
     */
    public TargetItemMetadataBuilder addAttribute(
                                                  final Pair<TargetAttributeDefinition, DataItemAttribute> targetAttributeDefinition) {

        metadata.getAllTargetAttributeDefinitions().add(targetAttributeDefinition.getLeft());
        targetAttributeDefinition.getLeft().setTargetItemMetadata(metadata);

        attributeMap.put(targetAttributeDefinition.getLeft().getAttributeName(),
                targetAttributeDefinition.getRight());

        return this;
    }

    public TargetItemMetadataBuilder forTargetSystem(final TargetSystem targetSystem) {
        metadata.setTargetSystem(targetSystem);
        return this;
    }

    /**
     * Replaces any earlier dependency set; repeated arguments collapse into one entry, and no
     * arguments give an empty set.
     */
    public TargetItemMetadataBuilder withDependencies(final TargetItemMetadata... dependencies) {
        final Set<TargetItemMetadata> depSet = Stream.of(dependencies).collect(Collectors.toSet());
        metadata.setDependsOn(depSet);
        return this;
    }

    /**
     * The target system must be in place before mockAttributes, because the stubs key their calls
     * on its name. Each build call again adds the metadata to the canonical source's target types
     * and registers the stubs again.
     */
    @Override
    public TargetItemMetadata build() {
        if (metadata.getTargetSystem() == null) {
            forTargetSystem(defaultTargetSystem());
        }
        if (metadata.getCanonicalItemSource() != null) {
            metadata.getCanonicalItemSource().getTargetItemTypes().add(metadata);
        }
        mockAttributes(getAttributeNameList());
        targetTypeCache.addType(metadata.getItemType());
        return metadata;
    }

    /**
     * Logs a warning and returns a named Mockito mock whose getTargetSystemName answers
     * DEFAULT_TARGET_SYSTEM; its other methods give Mockito's default answers.
     */
    private static TargetSystem defaultTargetSystem() {
        LOGGER.warn("Target system not set for target item metadata - using a default one");
        final TargetSystem system = mock(TargetSystem.class, DEFAULT_TARGET_SYSTEM);
        doReturn(DEFAULT_TARGET_SYSTEM).when(system).getTargetSystemName();
        return system;
    }

    /**
     * Names come in the iteration order of the definition set, which for a fresh builder is a
     * HashSet and so has no fixed order.
     */
    private List<String> getAttributeNameList() {
        final List<String> attrNameList = new ArrayList<>();
        for (final TargetAttributeDefinition def : metadata.getAllTargetAttributeDefinitions()) {
            attrNameList.add(def.getAttributeName());
        }
        return attrNameList;
    }

    /**
     * Stubs the lookup by item type, property name and target system name so that it returns this
     * attribute; dataItemService must be a Mockito mock for when to accept the call.
     */
    @Override
    void mockIndividualAttributeCall(final DataItemAttribute attr) {
        LOGGER.debug("registering attr with mock dataItemService for type {}, property name {}, target system name {}",
                metadata.getItemType(), attr.getPropertyName(), metadata.getTargetSystem().getTargetSystemName());
        when(ServiceAwareBuilder.dataItemService.getDataItemAttribute(metadata.getItemType(),
                attr.getPropertyName(), metadata.getTargetSystem().getTargetSystemName())).thenReturn(attr);
    }

    /**
     * Stubs the all-attributes lookup for this item type and target system name so that it returns
     * every attribute collected in attributeMap.
     */
    @Override
    void mockAllAttributesCall() {
        final TypeAttributeDefinitions definitions = new TypeAttributeDefinitions(metadata.getItemType(),
                attributeMap.values());

        when(ServiceAwareBuilder.dataItemService.getItemTypeAttributes(metadata.getItemType(),
                metadata.getTargetSystem()
                        .getTargetSystemName())).thenReturn(definitions);
    }

    public TargetItemMetadataBuilder withAttribute(final String name) {
        return withAttribute(TargetAttributeDefinitionBuilder.forAttributeName(name).withAttributeType(String.class));
    }

    public TargetItemMetadataBuilder withLocalizedAttribute(final String name) {
        return withAttribute(TargetAttributeDefinitionBuilder.forAttributeName(name).withAttributeType(String.class)
                .localizable());
    }

    /**
     * Unlike the other shortcuts, this one sets no attribute type.
     */
    public TargetItemMetadataBuilder withCollectionAttribute(final String name) {
        return withAttribute(TargetAttributeDefinitionBuilder.forAttributeName(name).collection());
    }

    public TargetItemMetadataBuilder withAttribute(final TargetAttributeDefinitionBuilder attr) {
        addAttribute(attr.build());
        return this;
    }

    public TargetItemMetadataBuilder updatable() {
        metadata.setIsUpdatable(true);
        return this;
    }


}
