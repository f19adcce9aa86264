/*
 * Querydsl query type for feed entities: each public field is a typed path to one persistent
 * property, used to build type-checked JPA predicates and projections. The id, tenant and
 * timestamp paths are taken from a QHybrisManagedObjectEntity built over this same path, so they
 * render under the feed's alias just like its own properties. There are no single-valued reference
 * paths, so unlike the action types it needs no PathInits.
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
 * QDataHubFeedEntity is a Querydsl query type for DataHubFeedEntity
 */
public class QDataHubFeedEntity extends
		EntityPathBase<DataHubFeedEntity> {

	private static final long serialVersionUID = -479607251;

	/**
	 * Shared default instance with alias "dataHubFeedEntity"; a query that joins two feeds needs a
	 * second instance with another variable name, or both sides render as the same alias.
	 */
	public static final QDataHubFeedEntity dataHubFeedEntity = new QDataHubFeedEntity(
			"dataHubFeedEntity");

	/**
	 * Must stay declared above the inherited fields: field initializers run in textual order, and
	 * reading _super before it is set would throw a NullPointerException.
	 */
	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(
			this);

	// inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	public final StringPath defaultCompositionStrategy = createString("defaultCompositionStrategy");

	public final StringPath defaultPublicationStrategy = createString("defaultPublicationStrategy");

	public final StringPath description = createString("description");

	// inherited
	public final NumberPath<Long> id = _super.id;

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	public final StringPath name = createString("name");

	/**
	 * Collection path over the linked pools, whose elements are QDataHubPoolEntity paths, so a
	 * predicate such as poolEntities.any().poolName.eq(name) can test the pools.
	 */
	public final SetPath<DataHubPoolEntity, QDataHubPoolEntity> poolEntities = this
			.<DataHubPoolEntity, QDataHubPoolEntity> createSet(
					"poolEntities",
					DataHubPoolEntity.class,
					QDataHubPoolEntity.class,
					PathInits.DIRECT2);

	public final StringPath poolingCondition = createString("poolingCondition");

	public final StringPath poolingStrategy = createString("poolingStrategy");

	// inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	/**
	 * Builds a root path whose alias is the given variable name.
	 */
	public QDataHubFeedEntity(final String variable) {
		super(DataHubFeedEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QDataHubFeedEntity(final PathMetadata<?> metadata) {
		super(DataHubFeedEntity.class, metadata);
	}

	public QDataHubFeedEntity(final Path<? extends DataHubFeedEntity> path) {
		super(path.getType(), path.getMetadata());
	}

}
