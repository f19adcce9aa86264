/*
 * Converts canonical items between the model object and the JPA entity that stores them, in both
 * directions. Reading wraps the entity in a delegate that holds the raw item converter, so linked
 * raw items are loaded through RawItemConverter when they are reached. Writing reuses the managed
 * entity for an item that already has an id and builds a new bean otherwise. Attribute maps are
 * stored under keys made of the type name, an underscore and the attribute name. Secured values
 * are decrypted here on read and encrypted inside ItemAttributesConverter on write.
 */
package com.calvitro.datahub.repository.converter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.ManagedRawItem;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.EntityAwareCanonicalItemHelper;
import com.calvitro.datahub.model.ManagedCanonicalItemDelegate;
import com.calvitro.datahub.model.ManagedRawItemDelegate;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

public class CanonicalItemConverter
{
	private AttributeEncryptionStrategy cipher;
	private JPABeanFactory beanFactory;
	private RawItemConverter rawItemConverter;
	private ItemAttributesConverter attributesConverter;
	private EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper;

	/**
	 * Converts JPA entity to Canonical Item object.
	 *
	 * @param from ManagedCanonicalItem to convert from
	 * @param <T>  type of the target Canonical Item object
	 * @return target Canonical Item object
	 * @throws com.calvitro.datahub.conversion.base.ConversionException if ManagedCanonicalItem can't be found in the typeRegistry
	 */
	public <T extends CanonicalItem> T toCanonicalItem(ManagedCanonicalItem from)
	{
		//does not include copying references ...
		final T ci = (T) CanonicalItem.instantiate(from.getItemType());
		// A null instance means the item type is not registered as a canonical type, and that case
		// is reported as a ConversionException below.
		if (ci != null)
		{
			ci.setDataPool(from.getDataPool());
			ci.setId(from.getCanonicalItemId());
			// The delegate keeps the entity and the raw item converter, so references such as raw
			// items are not copied here but reached through it.
			ci.setCanonicalItemDelegate(new ManagedCanonicalItemDelegate(from, rawItemConverter));
			ci.setIntegrationKey(from.getIntegrationKey());
			ci.setStatus(from.getStatus());
			ci.setCompositionStatusDetail(from.getCompositionStatusDetail());
			ci.setCompositionAction(from.getCompositionAction());
			for (final Map.Entry<String, Object> prop : from.getAllProperties().entrySet())
			{
				// Entity keys carry the type name and an underscore as a prefix: for type Product,
				// the key Product_name becomes name after cutting the 7 letters of Product plus
				// one character.
				final String attrName = StringUtils.substring(prop.getKey(), ci.getType().length() + 1);
				// Each stored property needs a definition for this type, because an empty Optional
				// makes get() throw before the try below is entered.
				final DataItemAttribute adef = CanonicalItem.getAttributeDefinition(ci.getType(), attrName).get();
				try
				{
					// Secured values are stored as strings and decrypted. A null value reaches
					// decrypt as null, and other values are turned into strings first.
					ci.setField(attrName, adef.isSecured() ? cipher.decrypt(prop.getValue() == null ? null : prop.getValue().toString()) : prop.getValue());
				}
				catch (final Exception e)
				{
					throw new ConversionException("Could not convert canonical item due to encryption failure", e);
				}
			}
		}
		else
		{
			throw new ConversionException("Type " + from.getItemType() + " was not defined as a canonical item type");
		}
		return ci;
	}

	/**
	 * Converts Canonical Item object into JPA entity.
	 *
	 * @param from Canonical Item to convert from
	 * @return ManagedCanonicalItem entity
	 */
	public <T extends CanonicalItem> ManagedCanonicalItemEntity toEntity(T from)
	{
		// An item with an id is looked up as its managed entity so that this entity is updated; an
		// item without one gets a fresh bean from the factory.
		ManagedCanonicalItemEntity target = instantiateFrom(from);

		if (from.getId() != null)
		{
			target.setId(from.getId());
		}

		target.setItemType(from.getType());
		target.setDataPool(from.getDataPool());
		target.setIntegrationKey(from.getIntegrationKey());
		target.setStatus(from.getStatus());
		target.setCompositionStatusDetail(from.getCompositionStatusDetail());
		target.setPublicationStatuses(from.getPublicationStatuses());
		target.setCompositionAction(from.getCompositionAction());

		// The default is applied only when the code is empty, so a type code already on a loaded
		// entity is kept.
		if (target.getTypeCode() == null)
		{
			target.setTypeCode(ManagedCanonicalItemEntity.class.getSimpleName());
		}

		target.setProperties(attributesConverter.convertToEntityAttributes(from.getTypeAttributes(), from.getFields()));

		// Each raw item must carry a ManagedRawItemDelegate, as toRawItem in RawItemConverter
		// sets, or the cast fails. Collecting to a set drops duplicate entities.
		final Set<ManagedRawItem> managedRawItemSet = from.getRawItems().stream()
				.map(rawItem -> (ManagedRawItemDelegate) (rawItem.getRawItemDelegate()))
				.map(delegate -> delegate.getManagedRawItem()).collect(Collectors.toSet());
		target.setRawItems(managedRawItemSet);

		return target;
	}

	private ManagedCanonicalItemEntity instantiateFrom(CanonicalItem canonicalItem)
	{
		return isPersisted(canonicalItem) ? findPersisted(canonicalItem)
				: beanFactory.createBean(ManagedCanonicalItemEntity.class);
	}

	private <T extends CanonicalItem> ManagedCanonicalItemEntity findPersisted(T from) {
		return entityAwareCanonicalItemHelper.getManagedCanonicalItemEntity(from);
	}

	private boolean isPersisted(CanonicalItem item) {
		return item.getId() != null;
	}

	@Required
	public void setBeanFactory(final JPABeanFactory beanFactory)
	{
		this.beanFactory = beanFactory;
	}

	@Required
	public void setEncryptionStrategy(final AttributeEncryptionStrategy cipher)
	{
		this.cipher = cipher;
	}


	@Required
	public void setRawItemConverter(final RawItemConverter rawItemConverter)
	{
		this.rawItemConverter = rawItemConverter;
	}

	@Required
	public void setAttributesConverter(final ItemAttributesConverter converter)
	{
		this.attributesConverter = converter;
	}

	@Required
	public void setEntityAwareCanonicalItemHelper(final EntityAwareCanonicalItemHelper entityAwareCanonicalItemHelper)
	{
		this.entityAwareCanonicalItemHelper = entityAwareCanonicalItemHelper;
	}
}
