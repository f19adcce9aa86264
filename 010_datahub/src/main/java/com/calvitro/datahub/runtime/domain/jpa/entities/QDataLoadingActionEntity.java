/*
 * Querydsl query type for data-loading actions: count, message, status and type paths of its own,
 * plus paths of a feed-action parent. That parent is a QDataHubFeedActionEntity made in the
 * constructor on the same type, metadata and inits, and its creation, end, start, id, tenant and
 * feed paths are copied into fields here so callers need not go through _super. Every public
 * constructor ends in the four-argument one.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QDataLoadingActionEntity is a Querydsl query type for DataLoadingActionEntity
 */
public class QDataLoadingActionEntity extends
		EntityPathBase<DataLoadingActionEntity> {

	private static final long serialVersionUID = -696057844;

	/**
	 * Root instances use DIRECT2, so the inherited feed path is initialized on a root alias.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QDataLoadingActionEntity dataLoadingActionEntity = new QDataLoadingActionEntity(
			"dataLoadingActionEntity");

	/**
	 * Assigned in the constructor rather than inline, because it needs the constructor's type,
	 * metadata and inits.
	 */
	public final QDataHubFeedActionEntity _super;

	public final NumberPath<Long> count = createNumber("count", Long.class);

	// inherited
	public final DateTimePath<java.util.Date> creationTime;

	// inherited
	public final DateTimePath<java.util.Date> endTime;

	// inherited
	public final QDataHubFeedEntity feed;

	// inherited
	public final NumberPath<Long> id;

	public final StringPath message = createString("message");

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime;

	// inherited
	public final DateTimePath<java.util.Date> startTime;

	/**
	 * Enum path typed to DataLoadingActionStatusType, so comparisons accept only constants of that
	 * enum.
	 */
	public final EnumPath<DataLoadingActionStatusType> status = createEnum(
			"status", DataLoadingActionStatusType.class);

	// inherited
	public final StringPath tenant;

	public final StringPath typeCode = createString("typeCode");

	public QDataLoadingActionEntity(final String variable) {
		this(DataLoadingActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QDataLoadingActionEntity(
			final Path<? extends DataLoadingActionEntity> path) {
		// Root paths get INITS; nested ones get DEFAULT and leave reference paths such as feed
		// uninitialized.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QDataLoadingActionEntity(final PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QDataLoadingActionEntity(final PathMetadata<?> metadata,
			final PathInits inits) {
		this(DataLoadingActionEntity.class, metadata, inits);
	}

	public QDataLoadingActionEntity(Class<? extends DataLoadingActionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
		super((Class) type, metadata, inits);
		// _super shares this instance's metadata, so its paths render under the same alias, and it
		// gets the same inits, so its feed path follows the same rule as here.
		this._super = new QDataHubFeedActionEntity(type, metadata, inits);
		// The inherited fields are copied only after _super is assigned, which is why they are set
		// here and not in field initializers.
		this.creationTime = _super.creationTime;
		this.endTime = _super.endTime;
		// Null whenever the inits given to _super leave the feed reference uninitialized.
		this.feed = _super.feed;
		this.id = _super.id;
		this.modifiedTime = _super.modifiedTime;
		this.startTime = _super.startTime;
		this.tenant = _super.tenant;
	}

}
