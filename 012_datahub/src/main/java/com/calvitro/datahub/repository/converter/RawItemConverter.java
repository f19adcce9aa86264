/*
 * Maps raw items to and from their JPA entity, returning null for null input in both directions.
 * Attribute maps go through ItemAttributesConverter, which handles the type-prefixed keys and the
 * encryption of secured values. The loaded item gets a delegate holding the canonical item
 * converter. That reference and CanonicalItemConverter's reference back to this class form a
 * cycle, which setter injection allows.
 */
package com.calvitro.datahub.repository.converter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;
import com.calvitro.datahub.model.ManagedRawItemDelegate;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;

import org.springframework.beans.factory.annotation.Required;

public class RawItemConverter {

	private JPABeanFactory beanFactory;
	private CanonicalItemConverter canonicalItemConverter;
	private ItemAttributesConverter attributesConverter;
	
	public ManagedRawItemEntity toEntity(final RawItem rawItem){
		if(rawItem == null) return null;
		
		// A new bean is always created, even when the raw item has an id. The id is copied onto it
		// below instead of loading the stored entity.
		final ManagedRawItemEntity entity = beanFactory.createBean(ManagedRawItemEntity.class);
		entity.setItemType(rawItem.getType());
		entity.setDataPool(rawItem.getDataPool());
		entity.setDataLoadingAction(rawItem.getDataLoadingAction());
		if(rawItem.getId()!=null){
			entity.setId(rawItem.getId());
		}
		entity.setStatus(rawItem.getStatus());
		entity.setIsoCode(rawItem.getIsoCode());
		entity.setDelete(rawItem.isDelete());
		entity.setProperties(attributesConverter.convertToEntityAttributes(rawItem.getTypeAttributes(), rawItem.getFields()));

		return entity;
	}
	
	/**
	 * Converts JPA entity to RawItem object
	 * @param rawItemEntity JPA entity to convert from
	 * @return represented Raw Item object
	 */
	public RawItem toRawItem(final ManagedRawItemEntity rawItemEntity) {
		if (rawItemEntity == null) {
			return null;
		}
		try {
			// Type attributes are read from the instantiated item, so it must exist before the
			// fields are converted at the end.
			final RawItem target = RawItem.instantiate(rawItemEntity.getItemType());
			target.setDataPool(rawItemEntity.getDataPool());
			target.setDataLoadingAction(rawItemEntity.getDataLoadingAction());
			target.setStatus(rawItemEntity.getStatus());
			target.setIsoCode(rawItemEntity.getIsoCode());
			target.setDelete(rawItemEntity.isDelete());
			target.setId(rawItemEntity.getId());
			target.setRawItemDelegate(new ManagedRawItemDelegate(rawItemEntity, canonicalItemConverter));
			
			target.setFields(attributesConverter.convertFromEntityAttributes(target.getTypeAttributes(), rawItemEntity.getProperties()));

			return target;
		} catch (Exception e) {
			throw new ConversionException("Failed to convert from " + rawItemEntity + " to RawItem", e);
		}
	}

	@Required
	public void setBeanFactory(final JPABeanFactory beanFactory){
		this.beanFactory = beanFactory;
	}
	
	@Required
	public void setAttributesConverter(final ItemAttributesConverter converter){
		this.attributesConverter = converter;
	}
	
	@Required
	public void setCanonicalItemConverter(final CanonicalItemConverter canonicalItemConverter)
	{
		this.canonicalItemConverter = canonicalItemConverter;
	}
}
