/*
 * Querydsl query type for CompositionActionEntity, built on the pool action query type. It holds
 * its own paths for count, a CompositionActionStatusType status and typeCode. The inherited
 * timestamps, id, pool and tenant are copied from a QDataHubPoolActionEntity that the constructor
 * builds with the same type, metadata and inits.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

public class QCompositionActionEntity extends EntityPathBase<CompositionActionEntity> {

    private static final long serialVersionUID = 1482760068L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCompositionActionEntity compositionActionEntity = new QCompositionActionEntity(
            "compositionActionEntity");

    /**
     * Built in the constructor from the caller's arguments, then used as the source of every
     * inherited path.
     */
    public final QDataHubPoolActionEntity _super;

    /**
     * Own numeric path for the count property.
     */
    public final NumberPath<Long> count = createNumber("count", Long.class);

    // inherited
    public final DateTimePath<java.util.Date> creationTime;

    // inherited
    public final DateTimePath<java.util.Date> endTime;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final DateTimePath<java.util.Date> modifiedTime;

    // inherited
    public final QDataHubPoolEntity pool;

    // inherited
    public final DateTimePath<java.util.Date> startTime;

    /**
     * Declared here with this subtype's status enum, so status is not copied from _super.
     */
    public final EnumPath<com.calvitro.datahub.runtime.domain.CompositionActionStatusType> status = createEnum("status",
            com.calvitro.datahub.runtime.domain.CompositionActionStatusType.class);

    // inherited
    public final StringPath tenant;

    /**
     * Own string path for typeCode, not copied from _super.
     */
    public final StringPath typeCode = createString("typeCode");

    /**
     * Root constructor, always using INITS.
     */
    public QCompositionActionEntity(String variable) {
        this(CompositionActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QCompositionActionEntity(Path<? extends CompositionActionEntity> path) {
        // Root metadata gets INITS, nested metadata gets DEFAULT.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    @SuppressWarnings("all")
    public QCompositionActionEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QCompositionActionEntity(PathMetadata<?> metadata, PathInits inits) {
        this(CompositionActionEntity.class, metadata, inits);
    }

    @SuppressWarnings("all")
    public QCompositionActionEntity(Class<? extends CompositionActionEntity> type, PathMetadata<?> metadata, PathInits inits) {
        // Base class and _super receive identical arguments, so the copied paths share this path's
        // metadata.
        super(type, metadata, inits);
        // The copies below read _super, so it has to be assigned first.
        this._super = new QDataHubPoolActionEntity(type, metadata, inits);
        this.creationTime = _super.creationTime;
        this.endTime = _super.endTime;
        this.id = _super.id;
        this.modifiedTime = _super.modifiedTime;
        // Copied from _super, so whether pool is built depends on the inits given to _super.
        this.pool = _super.pool;
        this.startTime = _super.startTime;
        this.tenant = _super.tenant;
    }

}
