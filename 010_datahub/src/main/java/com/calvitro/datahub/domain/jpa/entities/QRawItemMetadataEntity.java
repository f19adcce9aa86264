/*
 * Query path for raw item metadata, with typeCode and a set of raw attribute definitions.
 * description, itemMetadataId, itemType and the audit, id and tenant paths are taken from a
 * QItemMetadataEntity built over this path. It has no single-valued association, so its
 * constructors take no PathInits and just pass a type and metadata to EntityPathBase.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.PathInits;
import com.mysema.query.types.path.SetPath;
import com.mysema.query.types.path.StringPath;

public class QRawItemMetadataEntity extends EntityPathBase<RawItemMetadataEntity> {

	private static final long serialVersionUID = 1896114436L;

	public static final QRawItemMetadataEntity rawItemMetadataEntity = new QRawItemMetadataEntity("rawItemMetadataEntity");

	/**
	 * Must come before the fields copied from it, because field initializers run from top to
	 * bottom.
	 */
	@SuppressWarnings("all")
	public final QItemMetadataEntity _super = new QItemMetadataEntity(this);

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	//inherited
	public final StringPath description = _super.description;

	//inherited
	public final NumberPath<Long> id = _super.id;

	//inherited
	public final NumberPath<Long> itemMetadataId = _super.itemMetadataId;

	//inherited
	public final StringPath itemType = _super.itemType;

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	/**
	 * Element paths are created only when used, with DIRECT2. This keeps this set and each
	 * definition's rawItemMetadata back-reference from building each other endlessly at
	 * construction.
	 */
	public final SetPath<RawAttributeModelDefinitionEntity, QRawAttributeModelDefinitionEntity> rawAttributeDefinitionEntities = this.<RawAttributeModelDefinitionEntity, QRawAttributeModelDefinitionEntity> createSet(
			"rawAttributeDefinitionEntities", RawAttributeModelDefinitionEntity.class, QRawAttributeModelDefinitionEntity.class, PathInits.DIRECT2);

	//inherited
	public final StringPath tenant = _super.tenant;

	public final StringPath typeCode = createString("typeCode");

	public QRawItemMetadataEntity(String variable) {
		super(RawItemMetadataEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QRawItemMetadataEntity(Path<? extends RawItemMetadataEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QRawItemMetadataEntity(PathMetadata<?> metadata) {
		super(RawItemMetadataEntity.class, metadata);
	}

}
