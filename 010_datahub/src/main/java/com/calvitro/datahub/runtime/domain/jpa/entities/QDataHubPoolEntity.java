/*
 * Querydsl query type for pools: typed paths for the pool name and strategy strings,
 * managed-object paths reused from a QHybrisManagedObjectEntity on the same alias, and a set path
 * to the feeds. It pairs with QDataHubFeedEntity, whose poolEntities set points the other way;
 * both sets are given only class objects at construction, so building one type's fields does not
 * construct an instance of the other.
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
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QDataHubPoolEntity is a Querydsl query type for DataHubPoolEntity
 */
public class QDataHubPoolEntity extends
		EntityPathBase<DataHubPoolEntity> {

	private static final long serialVersionUID = -286121429;

	/**
	 * Shared default instance with alias "dataHubPoolEntity"; self-joins need a second instance
	 * with its own variable name.
	 */
	public static final QDataHubPoolEntity dataHubPoolEntity = new QDataHubPoolEntity(
			"dataHubPoolEntity");

	/**
	 * Declared before the inherited fields, because their initializers read it in textual order.
	 */
	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(
			this);

	public final StringPath compositionStrategy = createString("compositionStrategy");

	// inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	/**
	 * Feeds linked to this pool; use feedEntities.any() to test members, or join on it to bind an
	 * alias to each feed.
	 */
	public final SetPath<DataHubFeedEntity, QDataHubFeedEntity> feedEntities = this
			.<DataHubFeedEntity, QDataHubFeedEntity> createSet(
					"feedEntities",
					DataHubFeedEntity.class,
					QDataHubFeedEntity.class,
					PathInits.DIRECT2);

	// inherited
	public final NumberPath<Long> id = _super.id;

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	public final StringPath poolName = createString("poolName");

	public final StringPath publicationStrategy = createString("publicationStrategy");

	// inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	/**
	 * Takes no PathInits because the type has no single-valued references to initialize.
	 */
	public QDataHubPoolEntity(final String variable) {
		super(DataHubPoolEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QDataHubPoolEntity(final PathMetadata<?> metadata) {
		super(DataHubPoolEntity.class, metadata);
	}

	public QDataHubPoolEntity(final Path<? extends DataHubPoolEntity> path) {
		super(path.getType(), path.getMetadata());
	}

}
