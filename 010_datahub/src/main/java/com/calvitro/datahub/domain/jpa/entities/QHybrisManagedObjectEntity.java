/*
 * Querydsl query type for the base entity, offering typed paths for its id, tenant and timestamp
 * properties; the transient type code has none. The static instance uses the variable name
 * hybrisManagedObjectEntity. The constructors build the type from a variable name, from an
 * existing path, or from path metadata, which lets subclass query types reuse these shared paths.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * Query type for HybrisManagedObjectEntity; every entity's query type takes its shared paths from it.
 */
public class QHybrisManagedObjectEntity extends EntityPathBase<HybrisManagedObjectEntity> {

	private static final long serialVersionUID = 1L;

	public static final QHybrisManagedObjectEntity hybrisManagedObjectEntity = new QHybrisManagedObjectEntity("hybrisManagedObjectEntity");

	public final DateTimePath<java.util.Date> creationTime = createDateTime("creationTime", java.util.Date.class);

	public final NumberPath<Long> id = createNumber("id", Long.class);

	public final DateTimePath<java.util.Date> modifiedTime = createDateTime("modifiedTime", java.util.Date.class);

	public final StringPath tenant = createString("tenant");

	public QHybrisManagedObjectEntity(String variable) {
		super(HybrisManagedObjectEntity.class, PathMetadataFactory.forVariable(variable));
	}

	/**
	 * Takes the given path's type and metadata, so a path over a subclass keeps that subclass as
	 * its type.
	 */
	public QHybrisManagedObjectEntity(Path<? extends HybrisManagedObjectEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QHybrisManagedObjectEntity(PathMetadata<?> metadata) {
		super(HybrisManagedObjectEntity.class, metadata);
	}
}
