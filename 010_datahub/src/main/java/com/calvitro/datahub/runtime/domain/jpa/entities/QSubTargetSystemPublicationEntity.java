/*
 * Defines the Querydsl query type for SubTargetSystemPublicationEntity, so queries can name its
 * properties as typed expressions. Inherited properties are not built here. The constructor
 * creates `_super`, an instance of the parent query type over the same path metadata, and copies
 * each of that instance's path fields, so `id` or `status` here is the very object the parent type
 * would use. Only two paths are new: the join to the composite publication and the sub-publication
 * order. Every constructor funnels into the last one, where PathInits decides whether the
 * composite join path is built.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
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
 * QSubTargetSystemPublicationEntity is a Querydsl query type for SubTargetSystemPublicationEntity
 */
public class QSubTargetSystemPublicationEntity extends EntityPathBase<SubTargetSystemPublicationEntity> {

    private static final long serialVersionUID = -1448907346L;

    /**
     * DIRECT2 initializes direct associations and their direct associations, two levels deep, for
     * root instances only.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root instance; queries built from it alias the entity with this variable name.
     */
    public static final QSubTargetSystemPublicationEntity subTargetSystemPublicationEntity = new QSubTargetSystemPublicationEntity("subTargetSystemPublicationEntity");

    /**
     * Parent-type view over the same type, metadata and inits. The inherited fields below are read
     * from it, so it must be assigned before they are.
     */
    public final QTargetSystemPublicationEntity _super;

    // inherited
    public final SetPath<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity> canonicalItemPublicationStatusEntities;

    /**
     * Built only when inits includes this property; otherwise it is null, and navigating through
     * it throws NullPointerException.
     */
    public final QCompositeTargetSystemPublicationEntity compositeTargetSystemPublication;

    // inherited
    public final DateTimePath<Date> creationTime;

    // inherited
    public final DateTimePath<Date> endTime;

    // inherited
    public final SetPath<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity> errorEntities;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final DateTimePath<Date> modifiedTime;

    // inherited
    public final QPublicationActionEntity publicationAction;

    // inherited
    public final EnumPath<PublicationType> publicationType;

    // inherited
    public final DateTimePath<Date> startTime;

    // inherited
    public final EnumPath<PublicationActionStatusType> status;

    /**
     * The subclass's own column, created directly on this path rather than taken from `_super`.
     */
    public final NumberPath<Integer> subPubOrder = createNumber("subPubOrder", Integer.class);

    // inherited
    public final SetPath<ManagedTargetItemEntity, QManagedTargetItemEntity> targetItemEntities;

    // inherited
    public final QTargetSystemEntity targetSystem;

    // inherited
    public final StringPath tenant;

    public QSubTargetSystemPublicationEntity(String variable) {
        // A named root variable always gets the two-level INITS.
        this(SubTargetSystemPublicationEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSubTargetSystemPublicationEntity(Path<? extends SubTargetSystemPublicationEntity> path) {
        // Only root paths get INITS. A path nested under another gets DEFAULT, which initializes
        // no association, so chains of joined paths stop at the depth the root allowed.
        this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QSubTargetSystemPublicationEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QSubTargetSystemPublicationEntity(PathMetadata<?> metadata, PathInits inits) {
        this(SubTargetSystemPublicationEntity.class, metadata, inits);
    }

    public QSubTargetSystemPublicationEntity(Class<? extends SubTargetSystemPublicationEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Runs after super(...) so both objects share one metadata, and before the copies below,
        // which read from it.
        this._super = new QTargetSystemPublicationEntity(type, metadata, inits);
        this.canonicalItemPublicationStatusEntities = _super.canonicalItemPublicationStatusEntities;
        // Example: for the static root, DIRECT2 marks this property initialized, and `inits.get`
        // hands the next level down to the composite path. For a nested instance built with
        // DEFAULT, the field stays null.
        this.compositeTargetSystemPublication = inits.isInitialized("compositeTargetSystemPublication") ? new QCompositeTargetSystemPublicationEntity(forProperty("compositeTargetSystemPublication"), inits.get("compositeTargetSystemPublication")) : null;
        // Each copy is the same object, so `q.creationTime == q._super.creationTime`, and either
        // can be used in a predicate.
        this.creationTime = _super.creationTime;
        this.endTime = _super.endTime;
        this.errorEntities = _super.errorEntities;
        this.id = _super.id;
        this.modifiedTime = _super.modifiedTime;
        this.publicationAction = _super.publicationAction;
        this.publicationType = _super.publicationType;
        this.startTime = _super.startTime;
        this.status = _super.status;
        this.targetItemEntities = _super.targetItemEntities;
        this.targetSystem = _super.targetSystem;
        this.tenant = _super.tenant;
    }

}
