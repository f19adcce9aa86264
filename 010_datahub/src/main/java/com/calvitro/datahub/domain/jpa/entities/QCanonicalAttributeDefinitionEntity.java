/*
 * Querydsl query type for CanonicalAttributeDefinitionEntity, adding paths for its own properties
 * and a nested path to the canonical attribute model definition it refers to. Whether that nested
 * path exists depends on the PathInits passed in: a root path uses DIRECT2, and a path reached
 * through another entity uses DEFAULT. Every constructor funnels into the three-argument one,
 * which creates the nested path after the base class has set up the metadata.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QCanonicalAttributeDefinitionEntity is a Querydsl query type for CanonicalAttributeDefinitionEntity
 */
@SuppressWarnings("all")
public class QCanonicalAttributeDefinitionEntity extends EntityPathBase<CanonicalAttributeDefinitionEntity> {

    private static final long serialVersionUID = 1699455943;

    /**
     * Init setting applied only when this type is the root of a query.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCanonicalAttributeDefinitionEntity canonicalAttributeDefinitionEntity = new QCanonicalAttributeDefinitionEntity("canonicalAttributeDefinitionEntity");

    public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

    public final BooleanPath active = createBoolean("active");

    /**
     * Left null when the inits do not cover this property, so navigating through it on such an
     * instance throws NullPointerException; the inits are what limit how deep construction goes.
     */
    public final QCanonicalAttributeModelDefinitionEntity canonicalAttributeModelDefinition;

    //inherited
    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    public final StringPath rawItemType = createString("rawItemType");

    public final StringPath referenceAttribute = createString("referenceAttribute");

    //inherited
    public final StringPath tenant = _super.tenant;

    public final StringPath typeCode = createString("typeCode");

    public QCanonicalAttributeDefinitionEntity(final String variable) {
        this(CanonicalAttributeDefinitionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Picks INITS only when the given path is a root; a path nested in another type falls back to
     * DEFAULT.
     */
    public QCanonicalAttributeDefinitionEntity(final Path<? extends CanonicalAttributeDefinitionEntity> path) {
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    /**
     * Applies the same root test as the Path constructor, here to bare metadata.
     */
    public QCanonicalAttributeDefinitionEntity(final PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QCanonicalAttributeDefinitionEntity(final PathMetadata<?> metadata, final PathInits inits) {
        this(CanonicalAttributeDefinitionEntity.class, metadata, inits);
    }

    /**
     * The nested path is built with forProperty after super has stored the metadata, and it passes
     * on the sub-inits for this property, so depth shrinks at each level.
     */
    public QCanonicalAttributeDefinitionEntity(final Class<? extends CanonicalAttributeDefinitionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
        super(type, metadata, inits);
        this.canonicalAttributeModelDefinition = inits.isInitialized("canonicalAttributeModelDefinition") ? new QCanonicalAttributeModelDefinitionEntity(forProperty("canonicalAttributeModelDefinition"), inits.get("canonicalAttributeModelDefinition")) : null;
    }

}
