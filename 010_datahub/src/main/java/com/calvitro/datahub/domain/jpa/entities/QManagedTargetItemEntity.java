/*
 * Query path for target items, covering exportCode, typeCode, a string-to-string
 * exportCodeAttributeMap and two associations, the source canonicalItem and
 * targetSystemPublication. The base fields are copied from a QManagedBaseDataItemEntity built over
 * the same type, metadata and inits. The constructors pass down to the full one, with DIRECT2
 * chosen for root metadata and DEFAULT for nested metadata.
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

public class QManagedTargetItemEntity extends EntityPathBase<ManagedTargetItemEntity> {

	private static final long serialVersionUID = -396168675L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QManagedTargetItemEntity managedTargetItemEntity = new QManagedTargetItemEntity("managedTargetItemEntity");

	@SuppressWarnings("all")
	public final QManagedBaseDataItemEntity _super;

	/**
	 * Null unless the inits cover canonicalItem. When it is built, it receives
	 * inits.get("canonicalItem"), so its own associations are initialised one level less deep.
	 */
	public final QManagedCanonicalItemEntity canonicalItem;

	//inherited
	public final DateTimePath<java.util.Date> creationTime;

	//inherited
	public final com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity dataPool;

	public final StringPath exportCode = createString("exportCode");

	/**
	 * Values are StringPath, so get(key) supports string operations such as like or eq on a single
	 * attribute.
	 */
	public final MapPath<String, String, StringPath> exportCodeAttributeMap = this.<String, String, StringPath> createMap("exportCodeAttributeMap", String.class, String.class, StringPath.class);

	//inherited
	public final NumberPath<Long> id;

	//inherited
	public final StringPath itemType;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime;

	//inherited
	public final MapPath<String, Object, SimplePath<Object>> properties;

	public final com.calvitro.datahub.runtime.domain.jpa.entities.QTargetSystemPublicationEntity targetSystemPublication;

	//inherited
	public final StringPath tenant;

	public final StringPath typeCode = createString("typeCode");

	//inherited
	public final NumberPath<Integer> version;

	public QManagedTargetItemEntity(String variable) {
		this(ManagedTargetItemEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QManagedTargetItemEntity(Path<? extends ManagedTargetItemEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedTargetItemEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedTargetItemEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ManagedTargetItemEntity.class, metadata, inits);
	}

	public QManagedTargetItemEntity(Class<? extends ManagedTargetItemEntity> type, PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QManagedBaseDataItemEntity(type, metadata, inits);
		// Trace for the root managedTargetItemEntity: DIRECT2 gives canonicalItem DIRECT-level
		// inits, so canonicalItem.compositionAction and canonicalItem.dataPool are built.
		// compositionAction in turn receives DEFAULT inits, which ends the chain there.
		this.canonicalItem = inits.isInitialized("canonicalItem") ? new QManagedCanonicalItemEntity(forProperty("canonicalItem"), inits.get("canonicalItem")) : null;
		this.creationTime = _super.creationTime;
		this.dataPool = _super.dataPool;
		this.id = _super.id;
		this.itemType = _super.itemType;
		this.modifiedTime = _super.modifiedTime;
		this.properties = _super.properties;
		// Follows the same rule as canonicalItem: it is absent under DEFAULT, and inits.get is
		// called only after isInitialized succeeds.
		this.targetSystemPublication = inits.isInitialized("targetSystemPublication") ? new com.calvitro.datahub.runtime.domain.jpa.entities.QTargetSystemPublicationEntity(forProperty("targetSystemPublication"), inits
				.get("targetSystemPublication")) : null;
		this.tenant = _super.tenant;
		this.version = _super.version;
	}

}
