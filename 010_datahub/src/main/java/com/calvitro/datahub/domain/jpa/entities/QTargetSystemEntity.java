/*
 * Provides Querydsl path objects for querying target system entities by name, type, connection
 * settings and the collections attached to them. Inherited columns are reused from a _super path
 * over the same metadata, and every other field is a string or set path created directly. No
 * single-valued entity references exist here, so the constructors take no PathInits and build
 * nothing conditionally.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.runtime.domain.jpa.entities.QTargetSystemPublicationEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.TargetSystemPublicationEntity;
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
 * QTargetSystemEntity is a Querydsl query type for TargetSystemEntity
 */
public class QTargetSystemEntity extends EntityPathBase<TargetSystemEntity>
{
	private static final long serialVersionUID = 1234847148L;

	/**
	 * Shared root instance; its variable name is the alias used when a query does not declare its
	 * own.
	 */
	public static final QTargetSystemEntity targetSystemEntity = new QTargetSystemEntity("targetSystemEntity");

	/**
	 * Sharing this path's metadata makes the inherited fields below resolve to the same paths as
	 * on the parent type.
	 */
	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	/**
	 * A set of plain strings, so its elements are StringPath rather than an entity query type.
	 */
	public final SetPath<String, StringPath> exportCodes = this.<String, StringPath> createSet("exportCodes", String.class,
			StringPath.class, PathInits.DIRECT2);

	public final StringPath exportURL = createString("exportURL");

	//inherited
	public final NumberPath<Long> id = _super.id;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	public final StringPath password = createString("password");

	public final SetPath<TargetItemMetadataEntity, QTargetItemMetadataEntity> targetItemMetadataEntities = this
			.<TargetItemMetadataEntity, QTargetItemMetadataEntity> createSet("targetItemMetadataEntities",
					TargetItemMetadataEntity.class, QTargetItemMetadataEntity.class, PathInits.DIRECT2);

	public final StringPath targetSystemName = createString("targetSystemName");

	/**
	 * Element paths come from the runtime entity package, so queries can join from a target system
	 * into that type.
	 */
	public final SetPath<TargetSystemPublicationEntity, QTargetSystemPublicationEntity> targetSystemPublicationEntities = this
			.<TargetSystemPublicationEntity, QTargetSystemPublicationEntity> createSet("targetSystemPublicationEntities",
					TargetSystemPublicationEntity.class, QTargetSystemPublicationEntity.class, PathInits.DIRECT2);

	public final StringPath targetSystemType = createString("targetSystemType");

	//inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	public final StringPath userName = createString("userName");

	public QTargetSystemEntity(final String variable)
	{
		super(TargetSystemEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QTargetSystemEntity(final Path<? extends TargetSystemEntity> path)
	{
		super(path.getType(), path.getMetadata());
	}

	public QTargetSystemEntity(final PathMetadata<?> metadata)
	{
		super(TargetSystemEntity.class, metadata);
	}

}
