/*
 * Creates TargetSystem beans for tests, each with an empty export code set, an optional name, id
 * and type, and item metadata built from TargetItemMetadataBuilder instances.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Enable simple creation of {@link TargetSystem}'s in tests.
 */
public class TargetSystemBuilder {

    private final TargetSystem targetSystem;

    private TargetSystemBuilder() {
        targetSystem = JavaBeanGenerator.create(TargetSystem.class);
        targetSystem.setExportCodes(new HashSet<>());
    }

    public static TargetSystemBuilder targetSystem() {
        return new TargetSystemBuilder();
    }

    public static TargetSystemBuilder forName(final String targetSystemName) {

        return new TargetSystemBuilder().named(targetSystemName);
    }

    public static TargetSystemBuilder forId(final Long id) {
        return new TargetSystemBuilder().withId(id);
    }

    public TargetSystemBuilder named(final String tsName) {
        targetSystem.setTargetSystemName(tsName);
        return this;
    }

    public TargetSystemBuilder withId(final Long id) {
        this.targetSystem.setTargetSystemId(id);
        return this;
    }

    public TargetSystemBuilder ofType(final String type) {
        this.targetSystem.setTargetSystemType(type);
        return this;
    }

    /**
     * Each metadata builder is built here, with its stubbing side effects. The builders are not
     * given this target system, so one without forTargetSystem gets the default mocked system. The
     * result replaces any earlier metadata set, and metadata that are equal collapse into one
     * entry.
     */
    public TargetSystemBuilder withMetadata(final TargetItemMetadataBuilder... metadata) {
        final Set<TargetItemMetadata> meta = Stream.of(metadata).map(TargetItemMetadataBuilder::build)
                .collect(Collectors.toSet());

        targetSystem.setTargetItemMetadata(meta);

        return this;
    }

    /**
     * Returns the same instance on every call.
     */
    public TargetSystem build() {
        return targetSystem;
    }

}
