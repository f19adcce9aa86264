/*
 * Querydsl query type for CompositeTargetSystemPublicationEntity. It adds its own paths for
 * canonicalItemCount and the ordered list of sub-publications. Every property of the parent
 * publication type comes from a full QTargetSystemPublicationEntity held in _super. Unlike query
 * types that build _super around this, _super here is made in the constructor from the same type,
 * metadata and inits, and each inherited field is then copied from it. The paths reached either
 * way therefore share one metadata. Association paths such as publicationAction and targetSystem
 * are whatever _super built for the inits given.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.QTargetSystemEntity;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.ListPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

public class QCompositeTargetSystemPublicationEntity extends EntityPathBase<CompositeTargetSystemPublicationEntity> {

    private static final long serialVersionUID = 1548386183L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCompositeTargetSystemPublicationEntity compositeTargetSystemPublicationEntity = new QCompositeTargetSystemPublicationEntity(
            "compositeTargetSystemPublicationEntity");

    /**
     * Assigned in the constructor rather than inline because it needs the constructor's type,
     * metadata and inits.
     */
    public final QTargetSystemPublicationEntity _super;

    /**
     * Own numeric path for this subtype's canonicalItemCount property.
     */
    public final NumberPath<Long> canonicalItemCount = createNumber("canonicalItemCount", Long.class);

    // inherited
    public final SetPath<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity> canonicalItemPublicationStatusEntities;

    // inherited
    public final DateTimePath<java.util.Date> creationTime;

    // inherited
    public final DateTimePath<java.util.Date> endTime;

    // inherited
    public final SetPath<DataHubPublicationErrorEntity, QDataHubPublicationErrorEntity> errorEntities;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final DateTimePath<java.util.Date> modifiedTime;

    // inherited
    public final QPublicationActionEntity publicationAction;

    // inherited
    public final EnumPath<com.calvitro.datahub.runtime.domain.PublicationType> publicationType;

    // inherited
    public final DateTimePath<java.util.Date> startTime;

    // inherited
    public final EnumPath<com.calvitro.datahub.runtime.domain.PublicationActionStatusType> status;

    /**
     * List path rather than set, matching a list-typed property, with the element query type for
     * typed joins.
     */
    public final ListPath<SubTargetSystemPublicationEntity, QSubTargetSystemPublicationEntity> subTargetSystemPublicationEntities = this.<SubTargetSystemPublicationEntity, QSubTargetSystemPublicationEntity> createList(
            "subTargetSystemPublicationEntities", SubTargetSystemPublicationEntity.class, QSubTargetSystemPublicationEntity.class,
            PathInits.DIRECT2);

    // inherited
    public final SetPath<ManagedTargetItemEntity, QManagedTargetItemEntity> targetItemEntities;

    // inherited
    public final QTargetSystemEntity targetSystem;

    // inherited
    public final StringPath tenant;

    /**
     * Root constructor: a variable name always gets INITS.
     */
    public QCompositeTargetSystemPublicationEntity(String variable) {
        this(CompositeTargetSystemPublicationEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QCompositeTargetSystemPublicationEntity(Path<? extends CompositeTargetSystemPublicationEntity> path) {
        // Takes the runtime type and metadata from an existing path; nested paths get DEFAULT
        // instead of INITS.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    @SuppressWarnings("all")
    public QCompositeTargetSystemPublicationEntity(PathMetadata<?> metadata) {
        // Chooses the init depth from whether the metadata is a root.
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    /**
     * Fixes the entity class and leaves the inits to the caller.
     */
    public QCompositeTargetSystemPublicationEntity(PathMetadata<?> metadata, PathInits inits) {
        this(CompositeTargetSystemPublicationEntity.class, metadata, inits);
    }

    @SuppressWarnings("all")
    public QCompositeTargetSystemPublicationEntity(Class<? extends CompositeTargetSystemPublicationEntity> type,
            PathMetadata<?> metadata, PathInits inits) {
        // The base class and _super are both built from these same arguments, so both describe the
        // same query path.
        super(type, metadata, inits);
        // Must come first: every following line reads a field of _super, and a blank final cannot
        // be read before it is assigned.
        this._super = new QTargetSystemPublicationEntity(type, metadata, inits);
        this.canonicalItemPublicationStatusEntities = _super.canonicalItemPublicationStatusEntities;
        this.creationTime = _super.creationTime;
        this.endTime = _super.endTime;
        this.errorEntities = _super.errorEntities;
        this.id = _super.id;
        this.modifiedTime = _super.modifiedTime;
        // Copied as is, so it is null here whenever _super left it unbuilt for these inits.
        this.publicationAction = _super.publicationAction;
        this.publicationType = _super.publicationType;
        this.startTime = _super.startTime;
        this.status = _super.status;
        this.targetItemEntities = _super.targetItemEntities;
        this.targetSystem = _super.targetSystem;
        this.tenant = _super.tenant;
    }

}
