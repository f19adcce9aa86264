/*
 * Querydsl query type for publication retry actions, which add no properties of their own. Every
 * path comes from a QPublicationActionEntity parent made in the constructor on the same type,
 * metadata and inits, which in turn builds a pool-action parent, so the parent chain is rebuilt on
 * each instance. The constructor copies all the parent's paths, including status,
 * targetSystemPublicationEntities and typeCode, into fields so query code uses them directly.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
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

/**
 * QPublicationRetryActionEntity is a Querydsl query type for PublicationRetryActionEntity
 */
public class QPublicationRetryActionEntity extends
		EntityPathBase<PublicationRetryActionEntity> {

	private static final long serialVersionUID = -454043308;

	/**
	 * Root instances get DIRECT2, which reaches the pool path through the parent chain.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QPublicationRetryActionEntity publicationRetryActionEntity = new QPublicationRetryActionEntity(
			"publicationRetryActionEntity");

	/**
	 * Holds the parent query type; assigned in the constructor because it depends on the
	 * constructor's arguments.
	 */
	public final QPublicationActionEntity _super;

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

	// inherited
	public final EnumPath<PublicationActionStatusType> status;

	// inherited
	public final SetPath<TargetSystemPublicationEntity, QTargetSystemPublicationEntity> targetSystemPublicationEntities;

	// inherited
	public final StringPath tenant;

	// inherited
	public final StringPath typeCode;

	public QPublicationRetryActionEntity(final String variable) {
		this(PublicationRetryActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPublicationRetryActionEntity(
			final Path<? extends PublicationRetryActionEntity> path) {
		// Root paths get INITS, nested ones DEFAULT, which leaves pool null through the parent
		// chain.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QPublicationRetryActionEntity(final PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QPublicationRetryActionEntity(final PathMetadata<?> metadata,
			final PathInits inits) {
		this(PublicationRetryActionEntity.class, metadata, inits);
	}

	public QPublicationRetryActionEntity(Class<? extends PublicationRetryActionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
		super((Class) type, metadata, inits);
		// Built on the same metadata, so every copied path renders under this instance's alias
		// rather than a separate parent alias.
		this._super = new QPublicationActionEntity(type, metadata, inits);
		this.creationTime = _super.creationTime;
		this.endTime = _super.endTime;
		this.id = _super.id;
		this.modifiedTime = _super.modifiedTime;
		// Null when the inits passed down do not initialize "pool".
		this.pool = _super.pool;
		this.startTime = _super.startTime;
		// status, targetSystemPublicationEntities and typeCode come from the parent too, so
		// constraints on them apply to the retry action's own row.
		this.status = _super.status;
		this.targetSystemPublicationEntities = _super.targetSystemPublicationEntities;
		this.tenant = _super.tenant;
		this.typeCode = _super.typeCode;
	}

}
