/*
 * Defines the Querydsl query type for TargetSystemPublicationEntity, exposing each mapped property
 * as a typed path for predicates, ordering and joins. The id, tenant, creation and modification
 * times come from a base query type built over `this`. The time, status, type and collection paths
 * are created here as field initializers. The two to-one associations are built in the constructor
 * only when the PathInits passed in allows them. Subclass query types wrap an instance of this
 * class and reuse its fields.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QTargetSystemEntity;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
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

import java.util.Date;

/**
 * QTargetSystemPublicationEntity is a Querydsl query type for TargetSystemPublicationEntity
 */
public class QTargetSystemPublicationEntity extends EntityPathBase<TargetSystemPublicationEntity> {

    private static final long serialVersionUID = -524254160L;

    /**
     * Two levels of association paths are initialized, and only for root instances.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTargetSystemPublicationEntity targetSystemPublicationEntity = new QTargetSystemPublicationEntity("targetSystemPublicationEntity");

    /**
     * Built over `this`, so the inherited paths resolve against this same entity path. Field
     * initializers run in textual order after super(...), so this must stay above every field that
     * reads `_super`. Moved lower, those fields would read null and throw during construction.
     */
    public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

    /**
     * Collection path for the inverse one-to-many set. Element query types created from it get
     * DIRECT2 inits.
     */
    public final SetPath<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity> canonicalItemPublicationStatusEntities = this.<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity>createSet("canonicalItemPublicationStatusEntities", CanonicalItemPublicationStatusEntity.class, QCanonicalItemPublicationStatusEntity.class, PathInits.DIRECT2);

    // inherited
    public final DateTimePath<Date> creationTime = _super.creationTime;

    /**
     * Plain property paths like this one need no inits and are always present.
     */
    public final DateTimePath<Date> endTime = createDateTime("endTime", Date.class);

    public final SetPath<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity> errorEntities = this.<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity>createSet("errorEntities", DataHubPublicationErrorEntity.class, QDataHubPublicationErrorEntity.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final DateTimePath<Date> modifiedTime = _super.modifiedTime;

    /**
     * Assigned in the constructor and null unless inits includes "publicationAction".
     */
    public final QPublicationActionEntity publicationAction;

    /**
     * Typed against the enum; the entity stores it as its name string.
     */
    public final EnumPath<PublicationType> publicationType = createEnum("publicationType", PublicationType.class);

    public final DateTimePath<Date> startTime = createDateTime("startTime", Date.class);

    public final EnumPath<PublicationActionStatusType> status = createEnum("status", PublicationActionStatusType.class);

    public final SetPath<ManagedTargetItemEntity, QManagedTargetItemEntity> targetItemEntities = this.<ManagedTargetItemEntity, QManagedTargetItemEntity>createSet("targetItemEntities", ManagedTargetItemEntity.class, QManagedTargetItemEntity.class, PathInits.DIRECT2);

    /**
     * Assigned in the constructor and null unless inits includes "targetSystem".
     */
    public final QTargetSystemEntity targetSystem;

    // inherited
    public final StringPath tenant = _super.tenant;

    public QTargetSystemPublicationEntity(String variable) {
        this(TargetSystemPublicationEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTargetSystemPublicationEntity(Path<? extends TargetSystemPublicationEntity> path) {
        // Root paths get INITS, and nested paths get DEFAULT, which leaves both association fields
        // null.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QTargetSystemPublicationEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QTargetSystemPublicationEntity(PathMetadata<?> metadata, PathInits inits) {
        this(TargetSystemPublicationEntity.class, metadata, inits);
    }

    public QTargetSystemPublicationEntity(Class<? extends TargetSystemPublicationEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested inits from `inits.get` let the action path initialize its own associations
        // one level further.
        this.publicationAction = inits.isInitialized("publicationAction") ? new QPublicationActionEntity(forProperty("publicationAction"), inits.get("publicationAction")) : null;
        // Unlike publicationAction, the target-system path is built from the property alone,
        // without nested inits.
        this.targetSystem = inits.isInitialized("targetSystem") ? new QTargetSystemEntity(forProperty("targetSystem")) : null;
    }

}
