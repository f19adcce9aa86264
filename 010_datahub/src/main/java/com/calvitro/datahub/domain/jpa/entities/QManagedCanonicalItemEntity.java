/*
 * Query path for canonical items, covering composition status and detail, integrationKey,
 * typeCode, sets of raw items and publication statuses, and a compositionAction association. The
 * base fields come from a QManagedBaseDataItemEntity that the full constructor builds with the
 * same type, metadata and inits. As a result, dataPool, properties and the other base fields
 * resolve against this alias and follow the same init rules. The shorter constructors only choose
 * the inits, DIRECT2 for root paths and DEFAULT otherwise, and then delegate.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.runtime.domain.jpa.entities.CanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QCanonicalItemPublicationStatusEntity;
import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.EnumPath;
import com.mysema.query.types.path.MapPath;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.SimplePath;
import com.mysema.query.types.path.StringPath;

public class QManagedCanonicalItemEntity extends EntityPathBase<ManagedCanonicalItemEntity> {

	private static final long serialVersionUID = -388635564L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QManagedCanonicalItemEntity managedCanonicalItemEntity = new QManagedCanonicalItemEntity("managedCanonicalItemEntity");

	@SuppressWarnings("all")
	public final QManagedBaseDataItemEntity _super;

	public final com.calvitro.datahub.runtime.domain.jpa.entities.QCompositionActionEntity compositionAction;

	public final StringPath compositionStatusDetail = createString("compositionStatusDetail");

	//inherited
	public final DateTimePath<java.util.Date> creationTime;

	//inherited
	public final com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubPoolEntity dataPool;

	//inherited
	public final NumberPath<Long> id;

	public final StringPath integrationKey = createString("integrationKey");

	//inherited
	public final StringPath itemType;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime;

	//inherited
	public final MapPath<String, Object, SimplePath<Object>> properties;

	/**
	 * Set paths store the element type and DIRECT2 for their element paths, but the elements are
	 * not built here. That is why the raw-item set pointing back to canonical items causes no
	 * construction loop.
	 */
	public final SetPath<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity> publicationStatusEntities = this.<CanonicalItemPublicationStatusEntity, QCanonicalItemPublicationStatusEntity> createSet("publicationStatusEntities",
			CanonicalItemPublicationStatusEntity.class, QCanonicalItemPublicationStatusEntity.class, PathInits.DIRECT2);

	public final SetPath<ManagedRawItemEntity, QManagedRawItemEntity> rawItemEntities = this.<ManagedRawItemEntity, QManagedRawItemEntity> createSet("rawItemEntities",
			ManagedRawItemEntity.class, QManagedRawItemEntity.class, PathInits.DIRECT2);

	public final EnumPath<com.calvitro.datahub.domain.CompositionStatusType> status = createEnum("status", com.calvitro.datahub.domain.CompositionStatusType.class);

	//inherited
	public final StringPath tenant;

	public final StringPath typeCode = createString("typeCode");

	//inherited
	public final NumberPath<Integer> version;

	public QManagedCanonicalItemEntity(String variable) {
		this(ManagedCanonicalItemEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QManagedCanonicalItemEntity(Path<? extends ManagedCanonicalItemEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedCanonicalItemEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QManagedCanonicalItemEntity(PathMetadata<?> metadata, PathInits inits) {
		this(ManagedCanonicalItemEntity.class, metadata, inits);
	}

	public QManagedCanonicalItemEntity(Class<? extends ManagedCanonicalItemEntity> type, PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QManagedBaseDataItemEntity(type, metadata, inits);
		// inits.get is reached only after isInitialized returned true. Under DIRECT2 it returns
		// inits one level shallower, so managedCanonicalItemEntity.compositionAction is built with
		// inits that still cover its direct associations.
		this.compositionAction = inits.isInitialized("compositionAction") ? new com.calvitro.datahub.runtime.domain.jpa.entities.QCompositionActionEntity(forProperty("compositionAction"), inits.get("compositionAction"))
				: null;
		// These copies must run after _super is assigned; moving them above it would read a null
		// _super and throw.
		this.creationTime = _super.creationTime;
		this.dataPool = _super.dataPool;
		this.id = _super.id;
		this.itemType = _super.itemType;
		this.modifiedTime = _super.modifiedTime;
		this.properties = _super.properties;
		this.tenant = _super.tenant;
		this.version = _super.version;
	}

}
