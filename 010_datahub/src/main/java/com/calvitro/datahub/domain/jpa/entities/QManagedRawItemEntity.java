/*
 * Query path for raw items, covering status, the delete flag, extensionSource, isoCode, typeCode,
 * the set of linked canonical items and a dataLoadingAction association. As with canonical items,
 * the full constructor builds a QManagedBaseDataItemEntity over the same type, metadata and inits,
 * and that path supplies the base fields. The shorter constructors only choose DIRECT2 for root
 * metadata or DEFAULT for nested metadata before delegating.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.MapPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.SimplePath;
import com.mysema.query.types.path.StringPath;

public class QManagedRawItemEntity extends EntityPathBase<ManagedRawItemEntity> {

	private static final long serialVersionUID = 718659080L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QManagedRawItemEntity managedRawItemEntity = new QManagedRawItemEntity("managedRawItemEntity");

	@SuppressWarnings("all")
	public final QManagedBaseDataItemEntity _super;

	/**
	 * Element paths are created with DIRECT2 only when used, which stops construction of this path
	 * from recursing into the canonical side.
	 */
	public final SetPath<ManagedCanonicalItemEntity, QManagedCanonicalItemEntity> canonicalItemEntities = this.<ManagedCanonicalItemEntity, QManagedCanonicalItemEntity> createSet("canonicalItemEntities",
			ManagedCanonicalItemEntity.class, QManagedCanonicalItemEntity.class, PathInits.DIRECT2);

	//inherited
	public final DateTimePath<java.util.Date> creationTime;

	/**
	 * Null when the inits leave out dataLoadingAction, as happens under DEFAULT for a nested
	 * raw-item path.
	 */
	public final com.calvitro.datahub.runtime.domain.jpa.entities.QDataLoadingActionEntity dataLoadingAction;

	//inherited
	public final com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity dataPool;

	/**
	 * In a predicate this is an ordinary boolean column path, for example
	 * managedRawItemEntity.delete.isTrue().
	 */
	public final BooleanPath delete = createBoolean("delete");

	public final StringPath extensionSource = createString("extensionSource");

	//inherited
	public final NumberPath<Long> id;

	public final StringPath isoCode = createString("isoCode");

	//inherited
	public final StringPath itemType;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime;

	//inherited
	public final MapPath<String, Object, SimplePath<Object>> properties;

	public final EnumPath<com.calvitro.datahub.domain.RawItemStatusType> status = createEnum("status", com.calvitro.datahub.domain.RawItemStatusType.class);

	//inherited
	public final StringPath tenant;

	public final StringPath typeCode = createString("typeCode");

	//inherited
	public final NumberPath<Integer> version;

	public QManagedRawItemEntity(String variable) {
		this(ManagedRawItemEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QManagedRawItemEntity(Path<? extends ManagedRawItemEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedRawItemEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedRawItemEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ManagedRawItemEntity.class, metadata, inits);
	}

	/**
	 * Example: new QManagedRawItemEntity("r") reaches here with DIRECT2, so dataLoadingAction and
	 * _super.dataPool are both built. A path built from forProperty metadata reaches here with
	 * DEFAULT, and both stay null.
	 */
	public QManagedRawItemEntity(Class<? extends ManagedRawItemEntity> type, PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		// Must be assigned before the inherited copies below. It shares this path's metadata, so
		// r.itemType and r._super.itemType name the same column.
		this._super = new QManagedBaseDataItemEntity(type, metadata, inits);
		this.creationTime = _super.creationTime;
		this.dataLoadingAction = inits.isInitialized("dataLoadingAction") ? new com.calvitro.datahub.runtime.domain.jpa.entities.QDataLoadingActionEntity(forProperty("dataLoadingAction"), inits.get("dataLoadingAction")) : null;
		this.dataPool = _super.dataPool;
		this.id = _super.id;
		this.itemType = _super.itemType;
		this.modifiedTime = _super.modifiedTime;
		this.properties = _super.properties;
		this.tenant = _super.tenant;
		this.version = _super.version;
	}

}
