/*
 * Provides Querydsl path objects for querying target item metadata entities, including the
 * self-typed dependency sets and the child attribute definitions. Inherited columns come from a
 * _super path sharing this path's metadata, while type-specific columns and collections are
 * created here. Collection fields are always built, and their element paths are created through
 * the set with DIRECT2 initialization. The two single-valued references, canonicalItemSource and
 * targetSystem, are built only when the PathInits given to the last constructor marks them
 * initialized.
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
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

/**
 * QTargetItemMetadataEntity is a Querydsl query type for TargetItemMetadataEntity
 */
public class QTargetItemMetadataEntity extends EntityPathBase<TargetItemMetadataEntity>
{
	private static final long serialVersionUID = -1819015905L;

	/**
	 * Root instances allow the two single-valued references to be built; non-root paths get
	 * PathInits.DEFAULT and leave them null.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QTargetItemMetadataEntity targetItemMetadataEntity = new QTargetItemMetadataEntity("targetItemMetadataEntity");

	/**
	 * Reusing this path's metadata keeps the inherited fields below identical to the parent type's
	 * paths.
	 */
	public final QItemMetadataEntity _super = new QItemMetadataEntity(this);

	public final QCanonicalItemMetadataEntity canonicalItemSource;

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	/**
	 * Element paths are QTargetItemMetadataEntity again, so a query can join or filter through
	 * this set and reach the same properties as on the root.
	 */
	public final SetPath<TargetItemMetadataEntity, QTargetItemMetadataEntity> dependsOnEntities = this
			.<TargetItemMetadataEntity, QTargetItemMetadataEntity> createSet("dependsOnEntities", TargetItemMetadataEntity.class,
					QTargetItemMetadataEntity.class, PathInits.DIRECT2);

	//inherited
	public final StringPath description = _super.description;

	public final StringPath exportCode = createString("exportCode");

	//inherited
	public final NumberPath<Long> id = _super.id;

	public final BooleanPath isExportCodeExpression = createBoolean("isExportCodeExpression");

	public final BooleanPath isUpdatable = createBoolean("isUpdatable");

	//inherited
	public final NumberPath<Long> itemMetadataId = _super.itemMetadataId;

	//inherited
	public final StringPath itemType = _super.itemType;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	public final SetPath<TargetItemMetadataEntity, QTargetItemMetadataEntity> requiredByEntities = this
			.<TargetItemMetadataEntity, QTargetItemMetadataEntity> createSet("requiredByEntities", TargetItemMetadataEntity.class,
					QTargetItemMetadataEntity.class, PathInits.DIRECT2);

	/**
	 * Child attribute definition paths created from this set carry DIRECT2, so each element can
	 * reach its own targetItemMetadata path.
	 */
	public final SetPath<TargetAttributeDefinitionEntity, QTargetAttributeDefinitionEntity> targetAttributeDefinitionEntities = this
			.<TargetAttributeDefinitionEntity, QTargetAttributeDefinitionEntity> createSet("targetAttributeDefinitionEntities",
					TargetAttributeDefinitionEntity.class, QTargetAttributeDefinitionEntity.class, PathInits.DIRECT2);

	public final QTargetSystemEntity targetSystem;

	//inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	public QTargetItemMetadataEntity(final String variable)
	{
		this(TargetItemMetadataEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTargetItemMetadataEntity(final Path<? extends TargetItemMetadataEntity> path)
	{
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QTargetItemMetadataEntity(final PathMetadata<?> metadata)
	{
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QTargetItemMetadataEntity(final PathMetadata<?> metadata, final PathInits inits)
	{
		this(TargetItemMetadataEntity.class, metadata, inits);
	}

	public QTargetItemMetadataEntity(final Class<? extends TargetItemMetadataEntity> type, final PathMetadata<?> metadata,
			final PathInits inits)
	{
		super(type, metadata, inits);
		// These references are built from the property metadata alone, without passing any nested
		// inits on.
		this.canonicalItemSource = inits.isInitialized("canonicalItemSource")
				? new QCanonicalItemMetadataEntity(forProperty("canonicalItemSource")) : null;
		this.targetSystem = inits.isInitialized("targetSystem") ? new QTargetSystemEntity(forProperty("targetSystem")) : null;
	}

}
