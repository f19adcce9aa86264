package com.calvitro.datahub.odata;

import com.calvitro.datahub.domain.TargetItemMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.olingo.odata2.api.edm.Edm;
import org.apache.olingo.odata2.api.edm.EdmAssociation;
import org.apache.olingo.odata2.api.edm.EdmAssociationSet;
import org.apache.olingo.odata2.api.edm.EdmEntitySet;
import org.apache.olingo.odata2.api.edm.EdmEntityType;
import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmNavigationProperty;

/**
 * Wrapper of {@link TargetItemMetadata} with OData objects.
 */
public class ODataItemMetadata
{
	private static final String ASSOCIATION = "Association=";
	private static final String ENTITY_SET = "EntitySet=";
	protected String associationName;
	protected Edm edm;
	protected EdmEntitySet entitySet;
	protected List<String> navigationPropertyNames;
	protected Collection<ODataItemMetadata> oDataItemMetadatas;
	protected final TargetItemMetadata targetItemMetadata;
	private Collection<ODataAttributeDefinition> oDataAttributeDefinitionsParent;
	private Collection<ODataAttributeDefinition> odataAttributeDefinitionsMapping;

	/**
	 * Only the target metadata is fixed here. The Edm and the sibling metadata collection are
	 * supplied later through setters and must be set before the Edm-based getters are used.
	 */
	public ODataItemMetadata(final TargetItemMetadata targetItemMetadata)
	{
		this.targetItemMetadata = targetItemMetadata;
	}

	/**
	 * Retrieves association name from {@link TargetItemMetadata#getExportCode()}.
	 *
	 * @return the association name, or an empty string if the export code has no association prefix
	 */
	public String getAssociationName()
	{
		if (this.associationName == null)
		{
			final String exportCode = this.targetItemMetadata.getExportCode();
			// An empty string, not null, is cached for export codes without the prefix, so the
			// lookup runs only once. For example, "Association=OrderEntries" gives "OrderEntries"
			// and "EntitySet=Orders" gives "".
			this.associationName = exportCode.startsWith(ASSOCIATION) ? exportCode.substring(ASSOCIATION.length()) : "";
		}
		return this.associationName;
	}

	/**
	 * Searches {@link EdmAssociation} in {@link Edm}.
	 *
	 * @return the search result
	 * @throws IllegalArgumentException if no association with the association name was found.
	 * @throws EdmException             if there is a problem with {@link Edm}.
	 */
	protected EdmAssociation getAssociation() throws EdmException
	{
		for (final EdmAssociationSet as : this.edm.getDefaultEntityContainer().getAssociationSets())
		{
			if (getAssociationName().equals(as.getAssociation().getName()))
			{
				return as.getAssociation();
			}
		}
		throw new IllegalArgumentException("No assiciation found with name '" + getAssociationName() + "' " + toString());
	}

	/**
	 * Retrieves {@link EdmEntitySet} from {@link Edm}.
	 *
	 * @return the entity set
	 * @throws IllegalArgumentException if {@link TargetItemMetadata#getExportCode()} starts with neither
	 *                                  {@link ODataItemMetadata#ENTITY_SET} nor {@link ODataItemMetadata#ASSOCIATION}, or
	 *                                  entity set was not found.
	 * @throws EdmException             if there is a problem with {@link Edm}.
	 */
	public EdmEntitySet getEntitySet() throws EdmException
	{
		// The cached set is never reset, so a later setEdm call does not change the result. The
		// edm must be set before the first call.
		if (this.entitySet != null)
		{
			return this.entitySet;
		}
		final String exportCode = this.targetItemMetadata.getExportCode();
		if (exportCode.startsWith(ENTITY_SET))
		{
			final String name = exportCode.substring(ENTITY_SET.length());
			// If no set is returned under this name, the null check below throws.
			this.entitySet = this.edm.getDefaultEntityContainer().getEntitySet(name);
		}
		else if (exportCode.startsWith(ASSOCIATION))
		{
			final EdmEntityType entityType = getAssociation().getEnd2().getEntityType();
			// Matches entity types by simple name only, and does not stop at the first hit.
			for (final EdmEntitySet es : this.edm.getDefaultEntityContainer().getEntitySets())
			{
				/* the last entity set with the entity type of the association's second end is taken */
				if (entityType.getName().equals(es.getEntityType().getName()))
				{
					this.entitySet = es;
				}
			}
		}
		// Also reached when the export code has neither prefix, so the message covers both cases.
		if (this.entitySet == null)
		{
			throw new IllegalArgumentException(
					"Bad exportCode '" + exportCode + "' 'EntitySet=...' or 'Association=...' is expected. " + toString());
		}
		return this.entitySet;
	}

	/**
	 * Proxy of {@link TargetItemMetadata#getItemType()}.
	 */
	public String getItemType()
	{
		return this.targetItemMetadata.getItemType();
	}

	/**
	 * Retrieves the navigation property names of the entity type of {@link #getEntitySet()} whose relationship is the
	 * association of one of the known {@link ODataItemMetadata}s.
	 *
	 * @return list of found navigation property names
	 * @throws EdmException if there is an exception with {@link Edm}
	 */
	public List<String> getNavigationPropertyNames() throws EdmException
	{
		// Requires setODataItemMetadatas to have been called before the first call. The computed
		// list is cached, so changes made to that collection afterwards are not reflected.
		if (this.navigationPropertyNames == null)
		{
			final List<String> names = new ArrayList<>();
			final EdmEntityType entityType = getEntitySet().getEntityType();
			for (final String navigationPropertyName : entityType.getNavigationPropertyNames())
			{
				// The cast holds because the name comes from the entity type's own navigation
				// property names.
				final EdmNavigationProperty nav = (EdmNavigationProperty) entityType.getProperty(navigationPropertyName);
				final String name = nav.getRelationship().getName();
				/*keeps only navigation properties whose association has an ODataItemMetadata*/
				if (this.oDataItemMetadatas.stream().anyMatch(o -> o.getAssociationName().equals(name)))
				{
					names.add(navigationPropertyName);
				}
			}
			this.navigationPropertyNames = names;
		}
		return this.navigationPropertyNames;
	}

	/**
	 * Transforms all {@link TargetItemMetadata#getTargetAttributeDefinitions()} into a collection of
	 * {@link ODataAttributeDefinition}, whose {@link ODataAttributeDefinition#isParent()} is true.
	 */
	public Collection<ODataAttributeDefinition> getODataAttributeDefinitionsParent()
	{
		if (this.oDataAttributeDefinitionsParent == null)
		{
			// Builds new ODataAttributeDefinition wrappers separately from the mapping list, so
			// the same source definition never shares a wrapper between the two lists. No
			// definitions gives an empty list.
			this.oDataAttributeDefinitionsParent = this.targetItemMetadata
					.getTargetAttributeDefinitions()
					.stream()
					.map(ODataAttributeDefinition::new)
					.filter(ODataAttributeDefinition::isParent)
					.collect(Collectors.toList());
		}
		return this.oDataAttributeDefinitionsParent;
	}

	/**
	 * Transforms all {@link TargetItemMetadata#getTargetAttributeDefinitions()} into a collection of
	 * {@link ODataAttributeDefinition}, whose {@link ODataAttributeDefinition#isNotParent()} is true.
	 */
	public Collection<ODataAttributeDefinition> getOdataAttributeDefinitionsMapping()
	{
		if (this.odataAttributeDefinitionsMapping == null)
		{
			this.odataAttributeDefinitionsMapping = this.targetItemMetadata
					.getTargetAttributeDefinitions()
					.stream()
					.map(ODataAttributeDefinition::new)
					.filter(ODataAttributeDefinition::isNotParent)
					.collect(Collectors.toList());
		}
		return this.odataAttributeDefinitionsMapping;
	}

	public void setEdm(final Edm edm)
	{
		this.edm = edm;
	}

	public void setODataItemMetadatas(final Collection<ODataItemMetadata> oDataItemMetadatas)
	{
		this.oDataItemMetadatas = oDataItemMetadatas;
	}

	@Override
	public String toString()
	{
		// Reads the fields directly rather than through the getters, so it never triggers lazy
		// loading or Edm lookups. That matters because the exception messages in this class call
		// it. Values not computed yet print as null.
		final StringBuilder builder = new StringBuilder();
		builder.append("ODataItemMetadata [associationName=");
		builder.append(this.associationName);
		builder.append(", edm=");
		builder.append(this.edm);
		builder.append(", entitySet=");
		builder.append(this.entitySet);
		builder.append(", navigationPropertyNames=");
		builder.append(this.navigationPropertyNames);
		builder.append(", oDataItemMetadatas.size=");
		builder.append(this.oDataItemMetadatas == null ? null : this.oDataItemMetadatas.size());
		builder.append(", targetItemMetadata=");
		builder.append(this.targetItemMetadata);
		builder.append(", oDataAttributeDefinitionsParent=");
		builder.append(this.oDataAttributeDefinitionsParent);
		builder.append(", odataAttributeDefinitionsMapping=");
		builder.append(this.odataAttributeDefinitionsMapping);
		builder.append("]");
		return builder.toString();
	}
}
