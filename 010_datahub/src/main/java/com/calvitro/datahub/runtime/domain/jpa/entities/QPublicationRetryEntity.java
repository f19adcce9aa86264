/*
 * Querydsl query type for publication retry records: typed paths for the canonical item id, target
 * system id, retry count and type code, plus managed-object paths reused from a
 * QHybrisManagedObjectEntity over the same alias. The item and target system are held as plain
 * numeric ids rather than reference paths, so no PathInits are needed and constructors pass
 * straight to the base class.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QPublicationRetryEntity is a Querydsl query type for PublicationRetryEntity
 */
public class QPublicationRetryEntity extends
		EntityPathBase<PublicationRetryEntity> {

	private static final long serialVersionUID = 1139605438;

	public static final QPublicationRetryEntity publicationRetryEntity = new QPublicationRetryEntity(
			"publicationRetryEntity");

	/**
	 * Must precede the inherited fields, whose initializers read it in textual order.
	 */
	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(
			this);

	/**
	 * Plain Long path rather than an entity path, so filters compare ids directly and no join is
	 * formed.
	 */
	public final NumberPath<Long> canonicalItemId = createNumber(
			"canonicalItemId", Long.class);

	// inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	// inherited
	public final NumberPath<Long> id = _super.id;

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * Integer path, so numeric comparisons such as retryCount.lt(limit) type-check against an
	 * Integer.
	 */
	public final NumberPath<Integer> retryCount = createNumber("retryCount",
			Integer.class);

	public final NumberPath<Long> targetSystemId = createNumber(
			"targetSystemId", Long.class);

	// inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	/**
	 * Builds a root path whose alias is the given variable name.
	 */
	public QPublicationRetryEntity(final String variable) {
		super(PublicationRetryEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QPublicationRetryEntity(
			final Path<? extends PublicationRetryEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QPublicationRetryEntity(final PathMetadata<?> metadata) {
		super(PublicationRetryEntity.class, metadata);
	}

}
