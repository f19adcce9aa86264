/*
 * Querydsl query type for CanonicalItemMetadataEntity, extending the paths of QItemMetadataEntity
 * with typeCode and two set paths: the canonical attribute model definitions and the target item
 * type entities. It has no single-valued reference paths, so its constructors take no PathInits
 * and pass the type and metadata straight to the base class.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QCanonicalItemMetadataEntity is a Querydsl query type for CanonicalItemMetadataEntity
 */
@SuppressWarnings("all")
public class QCanonicalItemMetadataEntity extends EntityPathBase<CanonicalItemMetadataEntity> {

    private static final long serialVersionUID = -1193345648;

    /**
     * Root path whose variable is canonicalItemMetadataEntity, for queries that need only one
     * alias.
     */
    public static final QCanonicalItemMetadataEntity canonicalItemMetadataEntity = new QCanonicalItemMetadataEntity("canonicalItemMetadataEntity");

    /**
     * Here _super is QItemMetadataEntity, the source of description, itemMetadataId and itemType
     * as well as id, tenant and the two times.
     */
    public final QItemMetadataEntity _super = new QItemMetadataEntity(this);

    /**
     * Each element path is built with DIRECT2, so a model definition reached through this set has
     * its canonicalItemMetadata reference initialised.
     */
    public final SetPath<CanonicalAttributeModelDefinitionEntity, QCanonicalAttributeModelDefinitionEntity> canonicalAttributeDefinitionEntities = this.<CanonicalAttributeModelDefinitionEntity, QCanonicalAttributeModelDefinitionEntity>createSet("canonicalAttributeDefinitionEntities", CanonicalAttributeModelDefinitionEntity.class, QCanonicalAttributeModelDefinitionEntity.class, PathInits.DIRECT2);

    //inherited
    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final NumberPath<Long> itemMetadataId = _super.itemMetadataId;

    //inherited
    public final StringPath itemType = _super.itemType;

    //inherited
    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    /**
     * Set path to the target item metadata entities, whose element paths are also built with
     * DIRECT2.
     */
    public final SetPath<TargetItemMetadataEntity, QTargetItemMetadataEntity> targetItemTypeEntities = this.<TargetItemMetadataEntity, QTargetItemMetadataEntity>createSet("targetItemTypeEntities", TargetItemMetadataEntity.class, QTargetItemMetadataEntity.class, PathInits.DIRECT2);

    //inherited
    public final StringPath tenant = _super.tenant;

    /**
     * Declared on this type itself, alongside the two set paths.
     */
    public final StringPath typeCode = createString("typeCode");

    public QCanonicalItemMetadataEntity(final String variable) {
        super(CanonicalItemMetadataEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes the type and metadata from an existing path, so the result queries under that path's
     * alias.
     */
    public QCanonicalItemMetadataEntity(final Path<? extends CanonicalItemMetadataEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCanonicalItemMetadataEntity(final PathMetadata<?> metadata) {
        super(CanonicalItemMetadataEntity.class, metadata);
    }

}
