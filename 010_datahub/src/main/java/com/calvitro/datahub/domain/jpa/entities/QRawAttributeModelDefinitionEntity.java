/*
 * Query path for raw attribute model definitions, with typeCode and a rawItemMetadata association.
 * attributeName, collection, localizable, secured and the audit, id and tenant paths are taken
 * from a QAttributeDefinitionEntity path built over this one. Field initializers set up those
 * borrowed paths before the full constructor's body runs. The constructors only choose the inits,
 * DIRECT2 at the root and DEFAULT when nested, which decide whether rawItemMetadata is built.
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

public class QRawAttributeModelDefinitionEntity extends EntityPathBase<RawAttributeModelDefinitionEntity> {

	private static final long serialVersionUID = 1767162818L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QRawAttributeModelDefinitionEntity rawAttributeModelDefinitionEntity = new QRawAttributeModelDefinitionEntity("rawAttributeModelDefinitionEntity");

	/**
	 * Declared ahead of the fields that read from it; moving it below them would leave those
	 * fields reading a null reference.
	 */
	@SuppressWarnings("all")
	public final com.calvitro.datahub.domain.jpa.entities.QAttributeDefinitionEntity _super = new com.calvitro.datahub.domain.jpa.entities.QAttributeDefinitionEntity(this);

	//inherited
	public final StringPath attributeName = _super.attributeName;

	//inherited
	public final BooleanPath collection = _super.collection;

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	//inherited
	public final NumberPath<Long> id = _super.id;

	//inherited
	public final BooleanPath localizable = _super.localizable;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * Null under DEFAULT inits, so only root instances such as rawAttributeModelDefinitionEntity
	 * can navigate to rawItemMetadata directly.
	 */
	public final QRawItemMetadataEntity rawItemMetadata;

	//inherited
	public final BooleanPath secured = _super.secured;

	//inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	public QRawAttributeModelDefinitionEntity(String variable) {
		this(RawAttributeModelDefinitionEntity.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QRawAttributeModelDefinitionEntity(Path<? extends RawAttributeModelDefinitionEntity> path) {
		this(path.getType(), path.getMetadata(), path.getMetadata().isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QRawAttributeModelDefinitionEntity(PathMetadata<?> metadata) {
		this(metadata, metadata.isRoot() ? INITS : PathInits.DEFAULT);
	}

	public QRawAttributeModelDefinitionEntity(PathMetadata<?> metadata, PathInits inits) {
		this(RawAttributeModelDefinitionEntity.class, metadata, inits);
	}

	public QRawAttributeModelDefinitionEntity(Class<? extends RawAttributeModelDefinitionEntity> type, PathMetadata<?> metadata, PathInits inits) {
		super(type, metadata, inits);
		// The metadata-only constructor is used here, so the nested path receives no PathInits.
		// QRawItemMetadataEntity has no single-valued association that would need them.
		this.rawItemMetadata = inits.isInitialized("rawItemMetadata") ? new QRawItemMetadataEntity(forProperty("rawItemMetadata")) : null;
	}

}
