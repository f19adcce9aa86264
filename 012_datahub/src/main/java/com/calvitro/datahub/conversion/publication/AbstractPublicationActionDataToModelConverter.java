/*
 * Turns an incoming publication action DTO into a saved publication action entity, plus one saved
 * target system publication for each requested target system. convert creates the entity through
 * the injected generic repository and marks it PENDING. It then attaches the pool looked up by
 * name and saves the entity. Each target system publication DTO is then passed to the injected
 * TargetSystemPublicationDataToModelConverter, and the entity is saved again with the results.
 * Subclasses only fix the entity type, so the repository given to setPublicationActionRepository
 * decides which class createNew produces, and all three collaborators must be set before convert
 * runs.
 */
package com.calvitro.datahub.conversion.publication;

import static com.google.common.base.Preconditions.checkArgument;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.repository.DataHubPoolRepository;
import com.calvitro.datahub.repository.GenericPublicationActionRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * A class used to create the base entity of a publication action.
 *
 * @param <ENTITY>
 *            Concrete type of a {@link PublicationAction} to convert {@link PublicationActionData}
 * @param <DATA>
 *            Concreate Dto data of a {@link PublicationActionData}
 */
public abstract class AbstractPublicationActionDataToModelConverter<ENTITY extends PublicationAction, DATA extends PublicationActionData>
{
	/**
	 * Creates and saves the entities; its type argument ties the repository to the subclass's
	 * ENTITY type.
	 */
	private GenericPublicationActionRepository<ENTITY> publicationActionRepository;
	private DataHubPoolRepository                      dataHubPoolRepository;
	private TargetSystemPublicationDataToModelConverter targetSystemPublicationConverter;

	/**
	 * Converts the corresponding {@link PublicationActionData}, into {@code ENTITY}.
	 * 
	 * @param actionData
	 *           corresponding {@link PublicationActionData}
	 * @return {@code ENTITY} instance created corresponding {@link PublicationActionData}
	 */
	public ENTITY convert(final DATA actionData)
	{
		checkArgument(actionData != null, "Source PublicationActionData cannot be null");
		// createNew only supplies a blank entity; nothing is stored until the save further down.
		ENTITY targetEntity = publicationActionRepository.createNew();
		targetEntity.setStatus(PublicationActionStatusType.PENDING);

		// The pool is resolved before the first save, so an unknown pool name throws
		// ConversionException before this method has saved anything.
		setDataHubPool(actionData, targetEntity);
		// The instance returned by save replaces the unsaved one, so the child publications link
		// to it and copy its action id.
		targetEntity = publicationActionRepository.save(targetEntity);
		setTargetSystemPublications(actionData, targetEntity);

		// The second save stores the entity with its newly added target system publications.
		return publicationActionRepository.save(targetEntity);
	}

	private void setTargetSystemPublications(final DATA source, final ENTITY target)
	{
		// A null list leaves the entity's publications as they were, and an empty list adds
		// nothing.
		if (source.getTargetSystemPublications() != null)
		{
			final Set<TargetSystemPublication> set = new HashSet<>(source.getTargetSystemPublications().size());

			for (final TargetSystemPublicationData publication : source.getTargetSystemPublications())
			{
				// This writes the parent's action id back into the caller's DTO, so the input
				// objects are changed as a side effect.
				publication.setActionId(target.getActionId());
				final TargetSystemPublication targetSystemPublication = targetSystemPublicationConverter.convert(publication,
						target);
				set.add(targetSystemPublication);
			}
			// The entity must return a non-null collection that accepts additions; the new
			// publications are appended to any already there.
			target.getTargetSystemPublications().addAll(set);
		}
	}

	private void setDataHubPool(final DATA source, final ENTITY target)
	{
		// A null result from the lookup is treated as "no such pool".
		final DataHubPool dataHubPool = dataHubPoolRepository.findPoolByName(source.getPoolName());
		if (dataHubPool != null)
		{
			target.setPool(dataHubPool);
		}
		else
		{
			throw new ConversionException("DataHubPool not found for " + source.getPoolName());
		}
	}

	/**
	 * @param dataHubPoolRepository
	 *           the dataHubPoolRepository to set
	 */
	@Required
	public void setDataHubPoolRepository(final DataHubPoolRepository dataHubPoolRepository)
	{
		this.dataHubPoolRepository = dataHubPoolRepository;
	}

	/**
	 * @param publicationActionRepository
	 *           the publicationActionRepository to set
	 */
	@Required
	public void setPublicationActionRepository(final GenericPublicationActionRepository<ENTITY> publicationActionRepository)
	{
		this.publicationActionRepository = publicationActionRepository;
	}

	/**
	 * @param targetSystemPublicationConverter
	 *           the targetSystemPublicationConverter to set
	 */
	@Required
	public void setTargetSystemPublicationConverter(
			final TargetSystemPublicationDataToModelConverter targetSystemPublicationConverter)
	{
		this.targetSystemPublicationConverter = targetSystemPublicationConverter;
	}


}
