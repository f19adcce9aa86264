/*
 * Query path for base data items, with itemType, version, a string-keyed properties map and a
 * dataPool association. The audit, id and tenant paths are borrowed from a superclass path over
 * the same metadata. Every constructor passes on to the last one, and the PathInits it receives
 * decide whether dataPool is built. Root metadata selects DIRECT2 and nested metadata selects
 * DEFAULT.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.MapPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SimplePath;
import com.mysema.query.types.path.StringPath;

public class QManagedBaseDataItemEntity extends EntityPathBase<ManagedBaseDataItemEntity> {

	private static final long serialVersionUID = -256010073L;

	/**
	 * DIRECT2 initialises associations two levels down from a root, which limits how far nested
	 * entity paths are built.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QManagedBaseDataItemEntity managedBaseDataItemEntity = new QManagedBaseDataItemEntity("managedBaseDataItemEntity");

	@SuppressWarnings("all")
	public final com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity _super = new com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity(this);

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	/**
	 * Null unless the inits cover dataPool, so navigate through it only on a root instance or on
	 * one built with inits that name it.
	 */
	public final com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity dataPool;

	//inherited
	public final NumberPath<Long> id = _super.id;

	public final StringPath itemType = createString("itemType");

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * get(key) on this map returns an untyped SimplePath<Object>, so comparisons on property
	 * values are not type-checked.
	 */
	public final MapPath<String, Object, SimplePath<Object>> properties = this.<String, Object, SimplePath<Object>> createMap("properties", String.class, Object.class, SimplePath.class);

	//inherited
	public final StringPath tenant = _super.tenant;

	public final NumberPath<Integer> version = createNumber("version", Integer.class);

	public QManagedBaseDataItemEntity(String variable) {
		this(ManagedBaseDataItemEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QManagedBaseDataItemEntity(Path<? extends ManagedBaseDataItemEntity> path) {
		// Example: a root alias gets DIRECT2 and so a non-null dataPool, while metadata from a
		// parent's forProperty is not root, gets DEFAULT and leaves dataPool null.
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedBaseDataItemEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedBaseDataItemEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ManagedBaseDataItemEntity.class, metadata, inits);
	}

	public QManagedBaseDataItemEntity(Class<? extends ManagedBaseDataItemEntity> type, PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this.dataPool = inits.isInitialized("dataPool") ? new com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity(forProperty("dataPool")) : null;

	}

}
