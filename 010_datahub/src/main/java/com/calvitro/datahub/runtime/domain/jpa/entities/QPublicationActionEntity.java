/*
 * Querydsl query type for publication actions: a status enum path, a type path and a set path to
 * target system publications, on top of the pool-action paths. The parent is a
 * QDataHubPoolActionEntity made in the constructor with the same type, metadata and inits, and its
 * time, id, tenant and pool paths are copied into fields after it exists. Public constructors all
 * end in the four-argument one, where the root-or-nested inits choice takes effect.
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
 * QPublicationActionEntity is a Querydsl query type for PublicationActionEntity
 */
public class QPublicationActionEntity extends
		EntityPathBase<PublicationActionEntity> {

	private static final long serialVersionUID = 2055406854;

	/**
	 * DIRECT2 for root instances makes the inherited pool path available on a root alias.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared default instance with alias "publicationActionEntity"; use another variable name to
	 * refer to two publication actions in one query.
	 */
	public static final QPublicationActionEntity publicationActionEntity = new QPublicationActionEntity(
			"publicationActionEntity");

	/**
	 * Set in the constructor so it can be made from the same type, metadata and inits as this
	 * path.
	 */
	public final QDataHubPoolActionEntity _super;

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

	public final EnumPath<PublicationActionStatusType> status = createEnum(
			"status", PublicationActionStatusType.class);

	/**
	 * Element paths use DIRECT2, so a publication reached through this set, for example via any(),
	 * has its own references initialized.
	 */
	public final SetPath<TargetSystemPublicationEntity, QTargetSystemPublicationEntity> targetSystemPublicationEntities = this
			.<TargetSystemPublicationEntity, QTargetSystemPublicationEntity> createSet(
					"targetSystemPublicationEntities",
					TargetSystemPublicationEntity.class,
					QTargetSystemPublicationEntity.class,
					PathInits.DIRECT2);

	// inherited
	public final StringPath tenant;

	public final StringPath typeCode = createString("typeCode");

	public QPublicationActionEntity(final String variable) {
		this(PublicationActionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPublicationActionEntity(
			final Path<? extends PublicationActionEntity> path) {
		// Keeps the given path's runtime type; root paths get INITS and nested ones DEFAULT.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS
				: PathInits.DEFAULT);
	}

	public QPublicationActionEntity(final PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QPublicationActionEntity(final PathMetadata<?> metadata,
			final PathInits inits) {
		this(PublicationActionEntity.class, metadata, inits);
	}

	public QPublicationActionEntity(Class<? extends PublicationActionEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
		super((Class) type, metadata, inits);
		// Passing the same metadata makes the parent's paths render under this alias, and passing
		// type keeps the subtype through the chain.
		this._super = new QDataHubPoolActionEntity(type, metadata, inits);
		this.creationTime = _super.creationTime;
		this.endTime = _super.endTime;
		this.id = _super.id;
		this.modifiedTime = _super.modifiedTime;
		// Reuses the parent's pool path, which is null when the inits do not cover "pool", for
		// example on a nested instance.
		this.pool = _super.pool;
		this.startTime = _super.startTime;
		this.tenant = _super.tenant;
	}

}
