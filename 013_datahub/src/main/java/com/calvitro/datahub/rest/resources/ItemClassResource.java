package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.metadata.AttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;
import com.calvitro.datahub.dto.metadata.ItemClassData;
import com.calvitro.datahub.dto.metadata.ItemTypeData;
import com.calvitro.datahub.dto.metadata.RawAttributeData;
import com.calvitro.datahub.facade.metadata.ItemClassFacade;
import com.calvitro.datahub.validation.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * REST resource to read and manage raw and canonical item types and attributes
 */
@Component
@Produces(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/item-classes")
public class ItemClassResource extends SecurityContextAwareResource
{

	// One facade each for raw attributes, canonical attributes and canonical transformations.
	private ItemClassFacade<RawAttributeData, ItemTypeData> rawItemClassFacade;
	private ItemClassFacade<CanonicalAttributeData, ItemTypeData> canonicalItemClassFacade;
	private ItemClassFacade<CanonicalTransformationData, ItemTypeData> transformationItemClassFacade;

	/**
	 * Returns all item classes
	 *
	 * @return list of item classes
	 */
	@GET
	public Response getItemClasses()
	{
		// Served from ItemClassData.values() directly, with no facade call.
		final GenericEntity<List<ItemClassData>> entity = new GenericEntity<List<ItemClassData>>(
				Arrays.asList(ItemClassData.values()))
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Returns list of raw item types
	 *
	 * @return list of item types
	 */
	@GET
	@Path("/raw/item-types")
	public Response getRawItemTypes()
	{
		final List<ItemTypeData> rawItemTypes = rawItemClassFacade.getItemTypes();
		// GenericEntity rejects a null entity, so a null from the facade becomes an empty list.
		final GenericEntity<List<ItemTypeData>> entity = new GenericEntity<List<ItemTypeData>>(nullSafe(rawItemTypes))
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Returns a list of attributes for the given type
	 *
	 * @param itemType
	 *           item type
	 * @return list of attributes
	 */
	@GET
	@Path("/raw/item-types/{itemType}/attributes")
	public Response getRawItemAttributes(@PathParam("itemType") final String itemType) throws ValidationException
	{
		final Collection<RawAttributeData> rawAttributes = rawItemClassFacade.getAttributes(itemType);
		// A null attribute collection is likewise replaced with an empty list.
		final GenericEntity<Collection<RawAttributeData>> entity = new GenericEntity<Collection<RawAttributeData>>(
				nullSafe(rawAttributes))
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Creates a new raw attribute
	 *
	 * @param attributeData
	 *           attribute to create
	 * @param itemType
	 *           item type
	 * @return created attribute
	 */
	@POST
	@Path("/raw/item-types/{itemType}/attributes")
	public Response createRawItemAttribute(@PathParam("itemType") final String itemType, RawAttributeData attributeData)
			throws ValidationException
	{
		// The item type from the path overwrites any item type sent in the body.
		attributeData.setItemType(itemType);
		// The response carries the attribute the facade returns, not the request body.
		attributeData = rawItemClassFacade.createAttribute(attributeData);
		// Responds 201 Created with the entity, and no Location header is set.
		return Response.status(Status.CREATED).entity(attributeData).build();
	}

	/**
	 * Returns an attribute by given item type and name
	 *
	 * @param type
	 *           item type
	 * @param name
	 *           attribute name
	 * @return attribute with all the details
	 */
	@GET
	@Path("/raw/item-types/{itemType}/attributes/{attrName}")
	public Response getRawItemAttribute(@PathParam("itemType") final String type, @PathParam("attrName") final String name)
			throws ValidationException
	{
		// The holder only repackages the path values, and the lookup reads the same type and name
		// back out.
		RawAttributeData toFind = createRawAttributeData(type, name);
		toFind = rawItemClassFacade.getAttribute(toFind.getItemType(), toFind.getName());
		return Response.ok(toFind).build();
	}

	private RawAttributeData createRawAttributeData(final String type, final String name)
	{
		final RawAttributeData attributeData = new RawAttributeData();
		attributeData.setItemType(type);
		attributeData.setName(name);
		return attributeData;
	}

	/**
	 * Returns list of canonical item types
	 *
	 * @return list of canonical item types
	 */
	@GET
	@Path("/canonical/item-types")
	public Response getCanonicalItemTypes()
	{
		final List<ItemTypeData> canonicalItemTypes = canonicalItemClassFacade.getItemTypes();
		final GenericEntity<List<ItemTypeData>> entity = new GenericEntity<List<ItemTypeData>>(nullSafe(canonicalItemTypes))
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Returns a list of attributes for the given type
	 *
	 * @param itemType
	 *           item type
	 * @return list of attributes
	 */
	@GET
	@Path("/canonical/item-types/{itemType}/attributes")
	public Response getCanonicalItemTypeAttrbutes(@PathParam("itemType") final String itemType) throws ValidationException
	{
		final Collection<CanonicalAttributeData> canonicalAttributes = canonicalItemClassFacade.getAttributes(itemType);
		final GenericEntity<Collection<CanonicalAttributeData>> entity = new GenericEntity<Collection<CanonicalAttributeData>>(
				nullSafe(canonicalAttributes))
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Creates a new canonical attribute
	 *
	 * @param attributeData
	 *           attribute to create
	 * @param itemType
	 *           item type
	 * @return created attribute
	 */
	@POST
	@Path("/canonical/item-types/{itemType}/attributes")
	public Response createCanonicalItemTypeAttribute(@PathParam("itemType") final String itemType,
			final CanonicalAttributeData attributeData) throws ValidationException
	{
		// The item type from the path overwrites any item type sent in the body.
		attributeData.setItemType(itemType);
		final CanonicalAttributeData createdAttribute = canonicalItemClassFacade
				.createAttribute(attributeData);
		// Transformations are created only after the attribute, one call each, in body order.
		if (CollectionUtils.isNotEmpty(attributeData.getTransformations()))
		{
			for (final CanonicalTransformationData transformationData : attributeData.getTransformations())
			{
				// Each transformation takes its name and item type from the created attribute,
				// replacing any values it carried.
				transformationData.setName(createdAttribute.getName());
				transformationData.setItemType(createdAttribute.getItemType());
				transformationItemClassFacade.createAttribute(transformationData);
			}
		}
		// The response holds the created attribute only, not the results of the transformation
		// calls.
		return Response.status(Status.CREATED).entity(createdAttribute).build();
	}

	/**
	 * Returns an attribute by given item type and name
	 *
	 * @param itemType
	 *           item type
	 * @param attributeName
	 *           attribute name
	 * @return attribute with all the details
	 */
	@GET
	@Path("/canonical/item-types/{itemType}/attributes/{attributeName}")
	public Response findCanonicalItemTypeAttribute(@PathParam("itemType") final String itemType,
			@PathParam("attributeName") final String attributeName) throws ValidationException
	{
		CanonicalAttributeData attributeData = new CanonicalAttributeData();
		attributeData.setItemType(itemType);
		attributeData.setName(attributeName);
		attributeData = canonicalItemClassFacade.getAttribute(attributeData.getItemType(),
				attributeData.getName());
		return Response.ok(attributeData).build();
	}

	/**
	 * Updates an existing canonical attribute
	 *
	 * @param attributeData
	 *           attribute to update
	 * @param itemType
	 *           item type
	 * @param attributeName
	 *           attribute name
	 * @return updated attribute
	 */
	@PUT
	@Path("/canonical/item-types/{itemType}/attributes/{attributeName}")
	public Response updateCanonicalItemTypeAttribute(@PathParam("itemType") final String itemType,
			@PathParam("attributeName") final String attributeName, final CanonicalAttributeData attributeData)
	{
		// Both path values overwrite the body, so an attribute cannot be renamed through this
		// call.
		attributeData.setItemType(itemType);
		attributeData.setName(attributeName);
		final AttributeData updatedAttribute = canonicalItemClassFacade.updateAttribute(attributeData);
		return Response.ok(updatedAttribute).build();
	}

	/**
	 * Returns the given collection, or a new empty list if it is null.
	 */
	private <T extends Collection<?>> T nullSafe(final T items)
	{
		// The cast is unchecked. Callers pass List or Collection types, which ArrayList satisfies.
		return items != null ? items : (T) new ArrayList<>();
	}

	/**
	 * Sets the rawItemClassFacade.
	 * 
	 * @param rawItemClassFacade
	 *           the rawItemClassFacade to set
	 */
	@Required
	public void setRawItemClassFacade(final ItemClassFacade<RawAttributeData, ItemTypeData> rawItemClassFacade)
	{
		this.rawItemClassFacade = rawItemClassFacade;
	}

	/**
	 * Sets the canonicalItemClassFacade.
	 * 
	 * @param canonicalItemClassFacade
	 *           the canonicalItemClassFacade to set
	 */
	@Required
	public void setCanonicalItemClassFacade(final ItemClassFacade<CanonicalAttributeData, ItemTypeData> canonicalItemClassFacade)
	{
		this.canonicalItemClassFacade = canonicalItemClassFacade;
	}

	/**
	 * Sets the transformationItemClassFacade.
	 * 
	 * @param transformationItemClassFacade
	 *           the transformationItemClassFacade to set
	 */
	@Required
	public void setTransformationItemClassFacade(
			final ItemClassFacade<CanonicalTransformationData, ItemTypeData> transformationItemClassFacade)
	{
		this.transformationItemClassFacade = transformationItemClassFacade;
	}

}
