/*
 * Querydsl query type for CanonicalItemPublicationStatusEntity: each public field is a typed path
 * used to build query predicates and joins on that property. Properties from the managed-object
 * superclass are taken from a nested QHybrisManagedObjectEntity built over this path, so they
 * resolve against the same variable. The associations canonicalItem and targetSystemPublication
 * are built only when the PathInits passed in allow it, and are otherwise left null. Root
 * instances use DIRECT2, while instances reached through another path's metadata fall back to
 * DEFAULT. The static instance gives a ready root for queries.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedCanonicalItemEntity;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

public class QCanonicalItemPublicationStatusEntity extends EntityPathBase<CanonicalItemPublicationStatusEntity> {

    private static final long serialVersionUID = -1329012935L;

    /**
     * Init depth used for root paths, passed down so that the association paths below get created.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path whose variable name is used as the alias in queries that start from it.
     */
    public static final QCanonicalItemPublicationStatusEntity canonicalItemPublicationStatusEntity = new QCanonicalItemPublicationStatusEntity(
            "canonicalItemPublicationStatusEntity");

    /**
     * Built with this instance as its parent, and declared before the fields that copy from it,
     * because field initializers run in order and a copy placed above would read null.
     */
    public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

    public final QManagedCanonicalItemEntity canonicalItem;

    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    public final NumberPath<Long> id = _super.id;

    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    /**
     * Set path carrying the element query type, so joins and any() conditions over the error
     * entities come back typed.
     */
    public final SetPath<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity> publicationErrorEntities = this.<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity> createSet(
            "publicationErrorEntities", DataHubPublicationErrorEntity.class, QDataHubPublicationErrorEntity.class,
            PathInits.DIRECT2);

    public final EnumPath<com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType> status = createEnum("status",
            com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType.class);

    public final StringPath statusDetail = createString("statusDetail");

    public final QTargetSystemPublicationEntity targetSystemPublication;

    public final StringPath tenant = _super.tenant;

    public final StringPath typeCode = createString("typeCode");

    /**
     * A variable name makes a root path, so it always gets INITS.
     */
    public QCanonicalItemPublicationStatusEntity(String variable) {
        this(CanonicalItemPublicationStatusEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QCanonicalItemPublicationStatusEntity(Path<? extends CanonicalItemPublicationStatusEntity> path) {
        // Root metadata gets INITS; metadata nested under another path gets DEFAULT, which affects
        // whether the association fields below are built.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    @SuppressWarnings("all")
    public QCanonicalItemPublicationStatusEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QCanonicalItemPublicationStatusEntity(PathMetadata<?> metadata, PathInits inits) {
        this(CanonicalItemPublicationStatusEntity.class, metadata, inits);
    }

    @SuppressWarnings("all")
    public QCanonicalItemPublicationStatusEntity(Class<? extends CanonicalItemPublicationStatusEntity> type,
            PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Uses the runtime type, path metadata and init depth that the other constructors passed
        // in. When the inits do not cover an association, its field stays null and using it throws
        // NullPointerException. The nested inits from inits.get are passed on, so each level down
        // uses the next level of initialisation.
        this.canonicalItem = inits.isInitialized("canonicalItem")
                ? new QManagedCanonicalItemEntity(forProperty("canonicalItem"), inits.get("canonicalItem")) : null;
        this.targetSystemPublication = inits.isInitialized("targetSystemPublication")
                ? new QTargetSystemPublicationEntity(forProperty("targetSystemPublication"),
                        inits.get("targetSystemPublication")) : null;
    }

}
