/*
 * Querydsl query type for pool actions: typed paths for start and end times, the shared
 * managed-object paths, and a nested path to the action's pool. The pool path is built eagerly in
 * the constructor according to a PathInits value, so whether pool is usable depends on which
 * constructor made the instance. Every public constructor ends in the four-argument one, which
 * holds the initialization logic.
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

/**
 * QDataHubPoolActionEntity is a Querydsl query type for DataHubPoolActionEntity
 */
public class QDataHubPoolActionEntity extends
		EntityPathBase<DataHubPoolActionEntity> {

	private static final long serialVersionUID = -1843743231;

	/**
	 * Applied to root instances, so a root alias can use action.pool.poolName without extra setup.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QDataHubPoolActionEntity dataHubPoolActionEntity = new QDataHubPoolActionEntity(
			"dataHubPoolActionEntity");

	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(
			this);

	// inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	public final DateTimePath<java.util.Date> endTime = createDateTime(
			"endTime", java.util.Date.class);

	// inherited
	public final NumberPath<Long> id = _super.id;

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * Null unless the constructor's inits mark "pool" as initialized; an instance nested under
	 * another path and made with PathInits.DEFAULT leaves it null.
	 */
	public final QDataHubPoolEntity pool;

	public final DateTimePath<java.util.Date> startTime = createDateTime(
			"startTime", java.util.Date.class);

	// inherited
	public final StringPath tenant = _super.tenant;

	public QDataHubPoolActionEntity(final String variable) {
		this(DataHubPoolActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QDataHubPoolActionEntity(final PathMetadata<?> metadata) {
		// A root variable gets INITS, while a path nested under another entity gets DEFAULT, which
		// initializes no references and keeps nested instances from building further reference
		// paths.
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QDataHubPoolActionEntity(final PathMetadata<?> metadata,
			final PathInits inits) {
		this(DataHubPoolActionEntity.class, metadata, inits);
	}

	public QDataHubPoolActionEntity(Class<? extends DataHubPoolActionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
		super((Class) type, metadata, inits);
		// forProperty("pool") makes metadata whose parent is this path, so the pool's paths render
		// as alias.pool.poolName and so on.
		this.pool = inits.isInitialized("pool") ? new QDataHubPoolEntity(
				forProperty("pool")) : null;
	}

	public QDataHubPoolActionEntity(final Path<? extends DataHubPoolActionEntity> path) {
		// Same root-or-nested choice of inits as the metadata constructor, but keeps the runtime
		// type of the given path.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

}
