/*
 * Querydsl query type for AttributeDefinitionEntity: each public path field stands for one entity
 * property, so queries refer to attributeName, collection, localizable and secured through typed
 * paths rather than strings. Properties of the base entity are not recreated; they are taken from
 * the _super path, which shares this path's metadata.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.mysema.query.types.Path;
import com.mysema.query.types.PathMetadata;
import com.mysema.query.types.PathMetadataFactory;
import com.mysema.query.types.path.BooleanPath;
import com.mysema.query.types.path.DateTimePath;
import com.mysema.query.types.path.EntityPathBase;
import com.mysema.query.types.path.NumberPath;
import com.mysema.query.types.path.StringPath;

/**
 * QAttributeDefinitionEntity is a Querydsl query type for AttributeDefinitionEntity
 */
@SuppressWarnings("all")
public class QAttributeDefinitionEntity extends EntityPathBase<AttributeDefinitionEntity> {

    private static final long serialVersionUID = 1077757737;

    /**
     * Ready-made root path whose variable is attributeDefinitionEntity, for queries that need a
     * single alias of this entity.
     */
    public static final QAttributeDefinitionEntity attributeDefinitionEntity = new QAttributeDefinitionEntity("attributeDefinitionEntity");

    /**
     * Built on this instance, so the inherited paths id, tenant, creationTime and modifiedTime
     * resolve under the same alias as the fields declared here.
     */
    public final QHybrisManagedObjectEntity _super = new QHybrisManagedObjectEntity(this);

    public final StringPath attributeName = createString("attributeName");

    public final BooleanPath collection = createBoolean("collection");

    //inherited
    public final DateTimePath<java.util.Date> creationTime = _super.creationTime;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath localizable = createBoolean("localizable");

    //inherited
    public final DateTimePath<java.util.Date> modifiedTime = _super.modifiedTime;

    public final BooleanPath secured = createBoolean("secured");

    //inherited
    public final StringPath tenant = _super.tenant;

    public QAttributeDefinitionEntity(final String variable) {
        super(AttributeDefinitionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses an existing path's type and metadata, which lets this type serve as the _super of
     * QCanonicalAttributeModelDefinitionEntity under that type's alias.
     */
    public QAttributeDefinitionEntity(final Path<? extends AttributeDefinitionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds the path from metadata given by the caller, for example one produced for a property
     * of another entity.
     */
    public QAttributeDefinitionEntity(final PathMetadata<?> metadata) {
        super(AttributeDefinitionEntity.class, metadata);
    }

}
