/*
 * Querydsl query type for publication errors: code, message and type paths, the managed-object
 * paths, and two nested reference paths to the publication status and the target system
 * publication. The constructor decides from a PathInits value whether each reference path is
 * created, and passes the matching sub-inits down so the nested types apply the same rule one
 * level deeper. Public constructors all end in the four-argument one.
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
import com.mysema.query.types.path.StringPath;

/**
 * QDataHubPublicationErrorEntity is a Querydsl query type for DataHubPublicationErrorEntity
 */
public class QDataHubPublicationErrorEntity extends
		EntityPathBase<DataHubPublicationErrorEntity> {

	private static final long serialVersionUID = -1381156021;

	/**
	 * Root instances use DIRECT2, so both references and one level of their own references are
	 * ready on a root alias.
	 */
	private static final PathInits 
			INITS = PathInits.DIRECT2;

	public static final QDataHubPublicationErrorEntity dataHubPublicationErrorEntity = 
			new QDataHubPublicationErrorEntity("dataHubPublicationErrorEntity");

	public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

	/**
	 * Null when the constructor's inits do not cover "canonicalItemPublicationStatus", as with any
	 * nested instance made with PathInits.DEFAULT.
	 */
	public final QCanonicalItemPublicationStatusEntity canonicalItemPublicationStatus;

	public final StringPath code = createString("code");

	// inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	// inherited
	public final NumberPath<Long> id = _super.id;

	public final StringPath message = createString("message");

	// inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * Same rule as canonicalItemPublicationStatus: present only when "targetSystemPublication" is
	 * initialized.
	 */
	public final QTargetSystemPublicationEntity targetSystemPublication;

	// inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	public QDataHubPublicationErrorEntity(final String variable) {
		this(DataHubPublicationErrorEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QDataHubPublicationErrorEntity(final PathMetadata<?> metadata) {
		// isRoot picks INITS for a top-level variable and DEFAULT for a path nested under another
		// entity, which leaves both reference fields null.
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QDataHubPublicationErrorEntity(final PathMetadata<?> metadata, final PathInits inits) {
		this(DataHubPublicationErrorEntity.class, metadata, inits);
	}

	public QDataHubPublicationErrorEntity(Class<? extends DataHubPublicationErrorEntity> type, final PathMetadata<?> metadata, final PathInits inits) {
		super((Class) type, metadata, inits);
		// inits.get returns the inits under that property name; from root DIRECT2 the child
		// receives one level less, so error.canonicalItemPublicationStatus works while deeper
		// chains stop.
		this.canonicalItemPublicationStatus = inits.isInitialized("canonicalItemPublicationStatus") ? 
				new QCanonicalItemPublicationStatusEntity(forProperty("canonicalItemPublicationStatus"), 
						inits.get("canonicalItemPublicationStatus")) : null;
		// Built the same way: a child path under this alias, given the sub-inits for
		// "targetSystemPublication".
		this.targetSystemPublication = inits.isInitialized("targetSystemPublication") ? 
				new QTargetSystemPublicationEntity(forProperty("targetSystemPublication"), 
						inits.get("targetSystemPublication")) : null;
	}

	public QDataHubPublicationErrorEntity(final Path<? extends DataHubPublicationErrorEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

}
