/*
 * Querydsl query type for DataHubFeedActionEntity. It adds start and end time paths and a feed
 * association to the managed-object properties it takes from a nested QHybrisManagedObjectEntity
 * built around this path. The feed path is built only when the inits passed in cover it.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

public class QDataHubFeedActionEntity extends EntityPathBase<DataHubFeedActionEntity> {

    private static final long serialVersionUID = -116141949L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDataHubFeedActionEntity dataHubFeedActionEntity = new QDataHubFeedActionEntity(
            "dataHubFeedActionEntity");

    /**
     * Declared ahead of the inherited path fields because field initializers run top to bottom,
     * and those fields read _super as they are set.
     */
    public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

    // inherited
    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    /**
     * Own date-time path for endTime.
     */
    public final DateTimePath<java.util.Date> endTime = createDateTime("endTime", java.util.Date.class);

    public final QDataHubFeedEntity feed;

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    /**
     * Own date-time path for startTime.
     */
    public final DateTimePath<java.util.Date> startTime = createDateTime("startTime", java.util.Date.class);

    // inherited
    public final StringPath tenant = _super.tenant;

    /**
     * Root constructor, always using INITS.
     */
    public QDataHubFeedActionEntity(String variable) {
        this(DataHubFeedActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    @SuppressWarnings("all")
    public QDataHubFeedActionEntity(Path<? extends DataHubFeedActionEntity> path) {
        // Root metadata gets INITS, nested metadata gets DEFAULT.
        this((Class) path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
    }

    @SuppressWarnings("all")
    public QDataHubFeedActionEntity(PathMetadata<?> metadata) {
        this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
    }

    public QDataHubFeedActionEntity(PathMetadata<?> metadata, PathInits inits) {
        this(DataHubFeedActionEntity.class, metadata, inits);
    }

    /**
     * Runs after the field initializers, so feed is the only field left to set here.
     */
    public QDataHubFeedActionEntity(Class<? extends DataHubFeedActionEntity> type, PathMetadata<?> metadata, PathInits inits) {
        super(type, metadata, inits);
        // Left null when the inits do not cover feed. When it is built, only the property path is
        // passed and the nested inits are not.
        this.feed = inits.isInitialized("feed") ? new QDataHubFeedEntity(forProperty("feed")) : null;
    }

}
