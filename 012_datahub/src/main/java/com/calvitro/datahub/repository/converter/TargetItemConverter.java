/*
 * Maps target items to and from their JPA entity, returning null for null input in both
 * directions. Reading wraps the entity in a delegate holding the canonical item converter. Writing
 * builds a new entity and links it to the managed canonical item entity found through the helper.
 * It also stores the export code and its attribute map alongside the converted attributes.
 */
package com.calvitro.datahub.repository.converter;

import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.model.ExportCodeAwareTargetItem;
import com.calvitro.datahub.model.ManagedTargetItemDelegate;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;

import org.springframework.beans.factory.annotation.Required;

public class TargetItemConverter {

	private CanonicalItemConverter canonicalItemConverter;
	private ItemAttributesConverter attributesConverter;
	private JPABeanFactory beanFactory;
	private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;

	/**
	 * Converts JPA entity to TargetItem object
	 * @param targetItem JPA entity
	 * @return represented Target Item object
	 */
	public TargetItem toTargetItem(ManagedTargetItem targetItem){
		TargetItem target = null;
		if(targetItem != null){
			target = TargetItem.instantiate(targetItem.getItemType(), targetItem.getTargetSystemPublication(), null);
			target.setId(targetItem.getTargetItemId());
			target.setExportCode(targetItem.getExportCode());
			target.setDataPool(targetItem.getDataPool());
			target.setTargetItemDelegate(new ManagedTargetItemDelegate(targetItem, canonicalItemConverter));
			target.setTargetSystemPublication(targetItem.getTargetSystemPublication());
			// Keys lose their prefix of the type name and an underscore. A property with no
			// definition for the type keeps its name but gets a null value, and secured values are
			// decrypted.
			target.setFields(attributesConverter.convertFromEntityAttributes(target.getTypeAttributes(), targetItem.getAllProperties()));
		}
		return target;
	}

	/**
	 * Converts TargetItem object into JPA entity
	 * @param item Target Item object to convert from
	 * @return JPA entity
	 */
	public ManagedTargetItemEntity toEntity(TargetItem item){
		ManagedTargetItemEntity target = null;

		if(item != null){
			// No id is copied, so the result is always a fresh entity, unlike toEntity in
			// CanonicalItemConverter, which reuses the stored entity for persisted items.
			target = beanFactory.createBean(ManagedTargetItemEntity.class);
			target.setItemType(item.getType());
			target.setDataPool(item.getDataPool());
			target.setTargetSystemPublication(item.getTargetSystemPublication());
			// The canonical item is resolved through the helper to a ManagedCanonicalItemEntity,
			// the same lookup that CanonicalItemConverter uses for persisted items.
			target.setCanonicalItem(entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(item.getCanonicalItem()));
			target.setExportCode(item.getExportCode());
			target.setExportCodeAttributeMap(ExportCodeAwareTargetItem.getExportCodeAttributeMap(item));

			target.setProperties(attributesConverter.convertToEntityAttributes(item.getTypeAttributes(), item.getFields()));
		}

		return target;
	}

	@Required
	public void setBeanFactory(JPABeanFactory beanFactory){
		this.beanFactory = beanFactory;
	}

	@Required
	public void setAttributesConverter(ItemAttributesConverter attributesConverter){
		this.attributesConverter = attributesConverter;
	}

	@Required
	public void setCanonicalItemConverter(CanonicalItemConverter canonicalItemConverter){
		this.canonicalItemConverter = canonicalItemConverter;
	}

	@Required
	public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper){
		this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
	}
}
