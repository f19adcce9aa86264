package com.calvitro.datahub.conversion.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.repository.TargetItemMetadataRepository;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.TargetItemMetadataService;
import com.calvitro.datahub.service.TargetSystemService;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Converts {@code TargetItemTypeData} into a {@code TargetItemMetadata} saved to the DB.
 */
public class TargetItemTypeDataToModelConverter {

	private TargetItemMetadataRepository targetItemMetadataRepository;
	private TargetSystemService targetSystemService;
	private CanonicalItemMetadataService canonicalItemMetadataService;
	private TargetItemMetadataService targetItemMetadataService;
	private ItemTypeCache targetTypeCache;

	/**
	 * Accepts a instance of TargetItemTypeData and converts/populates it into a TargetItemMetadata instance,
	 * reusing the active TargetItemMetadata of the same type and target system if there is one.
	 *
	 * @param targetItemTypeData - not null
	 * @param targetSystem - available only in a batch mode, optional
	 * @return - the saved TargetItemMetadata instance, that corresponds to the provided TargetItemTypeData.
	 */
	public TargetItemMetadata convert(final TargetItemTypeData targetItemTypeData, final Optional<TargetSystem> targetSystem) {

		// createTarget returns the active metadata of the same type and system when there is one,
		// so populate updates it in place instead of creating a second one.
		TargetItemMetadata targetItemMetadata = createTarget(targetItemTypeData, targetSystem);
		Set<TargetItemMetadata> dependencies = populate(targetItemTypeData, targetItemMetadata);
		// Saved and flushed before the reverse links are added, so each dependency's requiredBy
		// set holds the persisted instance.
		final TargetItemMetadata savedTargetItemMetadata =
				targetItemMetadataRepository.saveAndFlush(targetItemMetadata);
		// Refresh the cache with the new type
		targetTypeCache.addType(targetItemTypeData.getName());
		// Add the reverse dependency records to the DB.
		dependencies.forEach(meta -> meta.getRequiredBy().add(savedTargetItemMetadata));
		// Persists the updated requiredBy sets of all dependencies. An empty set saves nothing.
		targetItemMetadataRepository.save(dependencies);
		return savedTargetItemMetadata;
	}

	/**
	 * Finds the active TargetItemMetadata instance for the type, or creates a new one with its final fields populated.
	 *
	 * @param source - not null
	 * @param targetSystem - available only in a batch mode, optional
	 * @return not null TargetItemMetadata instance.
	 */
	protected TargetItemMetadata createTarget(final TargetItemTypeData source, final Optional<TargetSystem> targetSystem) {
		// Looks up by target system name and type name. Only a miss creates a new instance and
		// calls populateFinals, so the item type and target system of existing metadata are never
		// overwritten.
		final TargetItemMetadata existing =
				targetItemMetadataService.findActiveTargetItemMetadata(source.getTargetSystemName(), source.getName());
		final TargetItemMetadata created = existing != null ? existing : targetItemMetadataRepository.createNew();
		if (existing == null) {
			populateFinals(source, created, targetSystem);
		}
		return created;
	}

	/**
	 * Responsible for setting the fields that are final and not set elsewhere.
	 * The following fields are considered final: itemType.
	 * The additional field that is not considered final, but is not set anywhere else: TargetSystem.
	 *
	 * @param targetItemTypeData - not null
	 * @param targetItemMetadata - not null
	 * @param optionalTargetSystem - available only in a batch mode, optional
	 * @throws IllegalArgumentException if the argument is null
	 */
	public void populateFinals(final TargetItemTypeData targetItemTypeData, final TargetItemMetadata targetItemMetadata,
			final Optional<TargetSystem> optionalTargetSystem) throws ConversionException, IllegalArgumentException {
		Preconditions.checkArgument(targetItemTypeData != null, "Target Item Type Data cannot be null");
		Preconditions.checkArgument(targetItemMetadata != null, "Target Item Metadata cannot be null");

		targetItemMetadata.setItemType(targetItemTypeData.getName());
		// A target system passed by the caller takes precedence over a lookup by name. With
		// neither, the target system is set to null.
		if (optionalTargetSystem.isPresent()) {
			targetItemMetadata.setTargetSystem(optionalTargetSystem.get());
		} else {
			targetItemMetadata.setTargetSystem((targetItemTypeData.getTargetSystemName() != null) ?
					targetSystemService.findTargetSystem(targetItemTypeData.getTargetSystemName()) : null);
		}
	}

	/**
	 * Responsible for setting the fields that are not final, can be null, and already not set
	 * by the method populateFinals.
	 *
	 * @param targetItemTypeData not null
	 * @param targetItemMetadata not null
	 * @return the dependencies of the type
	 */
	private Set<TargetItemMetadata> populate(final TargetItemTypeData targetItemTypeData,
			final TargetItemMetadata targetItemMetadata) {
		// These fields are overwritten on every conversion, including when existing metadata is
		// reused.
		targetItemMetadata.setIsUpdatable(targetItemTypeData.getIsUpdatable());
		targetItemMetadata.setDescription(targetItemTypeData.getDescription());
		// A null canonical source in the data clears any canonical source set earlier.
		targetItemMetadata.setCanonicalItemSource((targetItemTypeData.getCanonicalItemSource() != null)
				? canonicalItemMetadataService.findCanonicalItemMetadata(targetItemTypeData.getCanonicalItemSource())
				: null);

		// Without an export code in the data, the existing export code and expression flag are
		// kept.
		if (targetItemTypeData.getExportCode() != null) {
			targetItemMetadata.setExportCode(targetItemTypeData.getExportCode().getValue());
			targetItemMetadata.setIsExportCodeExpression(targetItemTypeData.getExportCode().getExpression());
		}
		final Set<TargetItemMetadata> dependenciesFromTypeData =
				toDependencies(targetItemTypeData.getDependencies(), targetItemTypeData.getTargetSystemName());
		// Dependencies are only added, never removed, so reused metadata keeps the ones it already
		// had.
		targetItemMetadata.getDependsOn().addAll(dependenciesFromTypeData);
		return dependenciesFromTypeData;
	}

	/**
	 * Null dependency names give an empty set, which leaves convert no reverse links to save.
	 * Duplicate names collapse into a single set entry.
	 */
	private Set<TargetItemMetadata> toDependencies(final Set<String> dependencies, final String sysName) {
		return dependencies != null ?
				dependencies.stream().map(d -> toItemMetadata(sysName, d)).filter(m -> m != null)
						.collect(Collectors.toSet())
				: new HashSet<>();
	}

	/**
	 * Each dependency is resolved in the same target system as the type that depends on it.
	 */
	private TargetItemMetadata toItemMetadata(final String sysName, final String type) {
		return targetItemMetadataService.findActiveTargetItemMetadata(sysName, type);
	}

	/**
	 * To be set by Spring
	 *
	 * @param targetItemMetadataRepository not null
	 */
	@Required
	public void setTargetItemMetadataRepository(final TargetItemMetadataRepository targetItemMetadataRepository) {
		this.targetItemMetadataRepository = targetItemMetadataRepository;
	}

	/**
	 * To be set by Spring
	 *
	 * @param targetSystemService not null
	 */
	@Required
	public void setTargetSystemService(final TargetSystemService targetSystemService) {
		this.targetSystemService = targetSystemService;
	}

	/**
	 * To be set by Spring
	 *
	 * @param canonicalItemMetadataService not null
	 */
	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService) {
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}

	/**
	 * To be set by Spring
	 *
	 * @param targetItemMetadataService not null
	 */
	@Required
	public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService) {
		this.targetItemMetadataService = targetItemMetadataService;
	}

	/**
	 * To be set by Spring
	 *
	 * @param targetTypeCache not null
	 */
	@Required
	public void setTargetTypeCache(final ItemTypeCache targetTypeCache) {
		this.targetTypeCache = targetTypeCache;
	}

}
