/*
 * Typed query paths for item metadata rows. Use the static root instance, or a new instance per
 * alias, to get the description, itemMetadataId and itemType paths. The audit, id and tenant paths
 * come from a superclass path built over this same path. It holds no associations, so every
 * constructor just passes a type and metadata to EntityPathBase.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

public class QItemMetadataEntity extends EntityPathBase<ItemMetadataEntity> {

	private static final long serialVersionUID = -1498446738L;

	/**
	 * Default root alias; create another instance with a different variable when one query needs
	 * this entity twice.
	 */
	public static final QItemMetadataEntity itemMetadataEntity = new QItemMetadataEntity("itemMetadataEntity");

	/**
	 * Must stay above the fields that read from it, because field initializers run in declaration
	 * order and would otherwise read a null reference.
	 */
	@SuppressWarnings("all")
	public final com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity _super = new com.calvitro.datahub.domain.jpa.entities.QHybrisManagedObjectEntity(this);

	//inherited
	public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

	public final StringPath description = createString("description");

	//inherited
	public final NumberPath<Long> id = _super.id;

	public final NumberPath<Long> itemMetadataId = createNumber("itemMetadataId", Long.class);

	public final StringPath itemType = createString("itemType");

	//inherited
	public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

	//inherited
	public final StringPath tenant = _super.tenant;

	public QItemMetadataEntity(String variable) {
		super(ItemMetadataEntity.class, PathMetadataFactory.forVariable(variable));
	}

	public QItemMetadataEntity(Path<? extends ItemMetadataEntity> path) {
		super(path.getType(), path.getMetadata());
	}

	public QItemMetadataEntity(PathMetadata<?> metadata) {
		super(ItemMetadataEntity.class, metadata);
	}

}
