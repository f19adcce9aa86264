/*
 * Querydsl query type for CanonicalAttributeModelDefinitionEntity, whose _super is the attribute
 * definition query type rather than the managed object one, so it reuses attributeName,
 * collection, localizable and secured along with id, tenant and the two times. It adds primaryKey,
 * typeCode, a set path to canonical attribute definitions and a reference path to the canonical
 * item metadata. The reference path is built only when the PathInits cover it, and the same
 * root-versus-nested rule as the canonical attribute definition type decides which inits apply.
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
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QCanonicalAttributeModelDefinitionEntity is a Querydsl query type for CanonicalAttributeModelDefinitionEntity
 */
@SuppressWarnings("all")
public class QCanonicalAttributeModelDefinitionEntity extends EntityPathBase<CanonicalAttributeModelDefinitionEntity> {

    private static final long serialVersionUID = -375855538;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCanonicalAttributeModelDefinitionEntity canonicalAttributeModelDefinitionEntity = new QCanonicalAttributeModelDefinitionEntity("canonicalAttributeModelDefinitionEntity");

    /**
     * Built on this instance, so every inherited path below uses this type's alias.
     */
    public final QAttributeDefinitionEntity _super = new QAttributeDefinitionEntity(this);

    //inherited
    public final StringPath attributeName = _super.attributeName;

    /**
     * Set path to the child canonical attribute definitions; each element path is built with
     * DIRECT2, so an element reached through the set gets its own
     * canonicalAttributeModelDefinition reference.
     */
    public final SetPath<CanonicalAttributeDefinitionEntity, QCanonicalAttributeDefinitionEntity> canonicalAttributeTransformationDefinitionEntities = this.<CanonicalAttributeDefinitionEntity, QCanonicalAttributeDefinitionEntity>createSet("canonicalAttributeTransformationDefinitionEntities", CanonicalAttributeDefinitionEntity.class, QCanonicalAttributeDefinitionEntity.class, PathInits.DIRECT2);

    /**
     * Null unless the inits include canonicalItemMetadata; queries that navigate through it on a
     * nested instance need it to have been initialised.
     */
    public final QCanonicalItemMetadataEntity canonicalItemMetadata;

    //inherited
    public final BooleanPath collection = _super.collection;

    //inherited
    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final BooleanPath localizable = _super.localizable;

    //inherited
    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    /**
     * Declared here rather than inherited, so it belongs to the model definition entity itself.
     */
    public final BooleanPath primaryKey = createBoolean("primaryKey");

    //inherited
    public final BooleanPath secured = _super.secured;

    //inherited
    public final StringPath tenant = _super.tenant;

    public final StringPath typeCode = createString("typeCode");

    public QCanonicalAttributeModelDefinitionEntity(final String variable) {
        this(CanonicalAttributeModelDefinitionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Uses INITS only when the given path is a root, DEFAULT otherwise.
     */
    public QCanonicalAttributeModelDefinitionEntity(final Path<? extends CanonicalAttributeModelDefinitionEntity> path) {
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QCanonicalAttributeModelDefinitionEntity(final PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QCanonicalAttributeModelDefinitionEntity(final PathMetadata<?> metadata, final PathInits inits) {
        this(CanonicalAttributeModelDefinitionEntity.class, metadata, inits);
    }

    public QCanonicalAttributeModelDefinitionEntity(final Class<? extends CanonicalAttributeModelDefinitionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
        super(type, metadata, inits);
        // The metadata path is created from a property path alone with no inits passed on, because
        // QCanonicalItemMetadataEntity has no reference paths that need them.
        this.canonicalItemMetadata = inits.isInitialized("canonicalItemMetadata") ? new QCanonicalItemMetadataEntity(forProperty("canonicalItemMetadata")) : null;
    }

}
