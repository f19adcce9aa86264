/*
 * Assembles a SubTargetSystemPublication bean for tests, starting from a required target system
 * and optionally adding a publication id and a composite parent built through
 * TargetSystemPublicationBuilder; build hands back the one instance that the setters have been
 * changing.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

public class SubTargetSystemPublicationBuilder {
    private final SubTargetSystemPublication publication;

    private SubTargetSystemPublicationBuilder() {
        publication = JavaBeanGenerator.create(SubTargetSystemPublication.class);
    }

    /**
     * This is the only entry point, since the constructor is private, so every publication built
     * here has its target system set first.
     */
    public static SubTargetSystemPublicationBuilder forTargetSystem(final TargetSystem targetSystem) {
        final SubTargetSystemPublicationBuilder ts = new SubTargetSystemPublicationBuilder();

        return ts.withTargetSystem(targetSystem);
    }

    public SubTargetSystemPublicationBuilder withPublicationId(final Long id) {
        publication.setPublicationId(id);

        return this;
    }

    private SubTargetSystemPublicationBuilder withTargetSystem(final TargetSystem ts) {
        publication.setTargetSystem(ts);

        return this;
    }

    /**
     * The composite parent is a fresh bean that carries only the given id; this method does not
     * add this sub publication to the parent's list.
     */
    public SubTargetSystemPublicationBuilder withCompositeTargetSystemPublicationId(final Long compositeTargetSystemPublicationId) {

        final CompositeTargetSystemPublication compositeTargetSystemPublication = TargetSystemPublicationBuilder
                .compositePublication().withPublicationId(compositeTargetSystemPublicationId).build();

        this.publication.setCompositeTargetSystemPublication(compositeTargetSystemPublication);

        return this;
    }

    public SubTargetSystemPublication build() {
        return publication;
    }
}
