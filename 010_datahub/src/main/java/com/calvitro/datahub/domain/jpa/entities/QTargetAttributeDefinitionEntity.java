/*
 * Provides Querydsl path objects for building type-safe queries over target attribute definition
 * entities. Fields shared by all attribute definitions are taken from a _super path built on this
 * same path, so both resolve to identical property paths; this entity's own columns are created
 * directly. The single-valued reference targetItemMetadata is built only when the chosen PathInits
 * marks it initialized. Every constructor funnels into the three-argument one, which makes that
 * decision.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.StringPath;

/**
 * QTargetAttributeDefinitionEntity is a Querydsl query type for TargetAttributeDefinitionEntity
 */
public class QTargetAttributeDefinitionEntity extends EntityPathBase<TargetAttributeDefinitionEntity>
{
	private static final long serialVersionUID = 871943512L;

	/**
	 * Root paths use this setting, which allows nested entity paths to be built at construction;
	 * non-root paths fall back to PathInits.DEFAULT.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance whose variable name serves as the query alias when no explicit alias is
	 * declared.
	 */
	public static final QTargetAttributeDefinitionEntity targetAttributeDefinitionEntity = new QTargetAttributeDefinitionEntity(
			"targetAttributeDefinitionEntity");

	/**
	 * Passing this makes the parent query type reuse this path's metadata, so the inherited fields
	 * below point at the same property paths.
	 */
	public final QAttributeDefinitionEntity _super = new QAttributeDefinitionEntity(this);

	public final BooleanPath active = createBoolean("active");

	//inherited
	public final StringPath attributeName = _super.attributeName;

	//inherited
	public final BooleanPath collection = _super.collection;

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	public final StringPath exportCode = createString("exportCode");

	public final BooleanPath exportCodeExpression = createBoolean("exportCodeExpression");

	//inherited
	public final NumberPath<Long> id = _super.id;

	//inherited
	public final BooleanPath localizable = _super.localizable;

	public final BooleanPath mandatoryInHeader = createBoolean("mandatoryInHeader");

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	//inherited
	public final BooleanPath secured = _super.secured;

	public final QTargetItemMetadataEntity targetItemMetadata;

	//inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath transformationExpression = createString("transformationExpression");

	public final StringPath typeCode = createString("typeCode");

	public QTargetAttributeDefinitionEntity(final String variable)
	{
		this(TargetAttributeDefinitionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTargetAttributeDefinitionEntity(final Path<? extends TargetAttributeDefinitionEntity> path)
	{
		// A path wrapped from elsewhere keeps eager nested initialization only if it is a root;
		// otherwise targetItemMetadata ends up null.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QTargetAttributeDefinitionEntity(final PathMetadata<?> metadata)
	{
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QTargetAttributeDefinitionEntity(final PathMetadata<?> metadata, final PathInits inits)
	{
		this(TargetAttributeDefinitionEntity.class, metadata, inits);
	}

	public QTargetAttributeDefinitionEntity(final Class<? extends TargetAttributeDefinitionEntity> type,
			final PathMetadata<?> metadata, final PathInits inits)
	{
		super(type, metadata, inits);
		// The nested inits are passed on, so the metadata path can in turn build its own
		// references.
		this.targetItemMetadata = inits.isInitialized("targetItemMetadata") ? //
				new QTargetItemMetadataEntity(forProperty("targetItemMetadata"), inits.get("targetItemMetadata")) : //
				null;
	}

}
