/*
 * Validates a target item type definition. A blank name throws at once; otherwise it checks that
 * the target system exists and that the canonical source type has metadata. It then checks that
 * each listed dependency resolves to active target item metadata in the same target system. For
 * each dependency found, it walks that type's stored dependsOn graph recursively and reports a
 * circular failure wherever the type being validated appears. The three services are injected
 * through required setters.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.TargetItemMetadataService;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.validation.AbstractValidator;
import com.calvitro.datahub.validation.CircularTypeDependencyFailure;
import com.calvitro.datahub.validation.MissingReferencedTypeFailure;
import com.calvitro.datahub.validation.MissingTypeDependencyFailure;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import java.util.Collection;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * Validator for {@code TargetItemTypeData}
 * </p>
 * <p>
 * Checks that the type name is not blank, that the target system and the canonical source type exist, and that every
 * dependency refers to an existing target type without forming a circular dependency.
 * </p>
 */
public class TargetItemTypeDataValidator extends AbstractValidator<TargetItemTypeData> implements Validator<TargetItemTypeData>
{
    /**
     * Message for the FATAL failure whose property is null, added when the named target system is
     * not found.
     */
    static final String TARGET_SYSTEM_NOT_EXISTING = "Target system specified does not exist";
    private TargetSystemService targetSystemService;
    private TargetItemMetadataService targetItemMetadataService;
    private CanonicalItemMetadataService canonicalItemMetadataService;

    @Override
    protected void validateInternal(final TargetItemTypeData dataObject, final ValidationContext context)
            throws ValidationException
    {

        // Throws for a blank name, so none of the following checks run in that case.
        validateTypeNotBlank(dataObject.getName(), context);
        validateTargetSystemExists(dataObject, context);
        validateCanonicalSourceExists(dataObject, context);
        // Dependency checks run even when the target system or canonical source was missing, and
        // still look up dependencies by the given target system name.
        validateDependenciesToTargetTypes(dataObject, context);
    }

    private void validateTypeNotBlank(final String type, final ValidationContext context)
    {
        if (StringUtils.isBlank(type))
        {

            context.addFailure(new ValidationFailure("type", "Type cannot be blank or null", ValidationFailureType.FATAL));

            // block further validation for empty or null type
            throw new ValidationException(context.getFailures());
        }
    }

    private void validateTargetSystemExists(final TargetItemTypeData dataObject, final ValidationContext context)
    {
        final TargetSystem targetSystem = targetSystemService.findTargetSystem(dataObject.getTargetSystemName());

        if (targetSystem == null)
        {
            context.addFailure(new ValidationFailure(null, TARGET_SYSTEM_NOT_EXISTING, ValidationFailureType.FATAL));
        }
    }

    private void validateCanonicalSourceExists(final TargetItemTypeData dataObject, final ValidationContext context)
    {
        final String canType = dataObject.getCanonicalItemSource();

        final CanonicalItemMetadata canonicalItem = canonicalItemMetadataService.findCanonicalItemMetadata(canType);

        if (canonicalItem == null)
        {
            context.addFailure(new MissingReferencedTypeFailure(dataObject, "canonicalItemSource", canType));
        }
    }

    private void validateDependenciesToTargetTypes(final TargetItemTypeData object, final ValidationContext ctx)
    {
        final Collection<String> dependencies = object.getDependencies();
        // A null or empty dependency collection means there is nothing to check.
        if (dependencies != null && !dependencies.isEmpty())
        {
            dependencies.forEach(d -> validateDependencyToTargetType(object, d, ctx));
        }
    }

    private void validateDependencyToTargetType(final TargetItemTypeData obj, final String type, final ValidationContext ctx)
    {
        // The dependency is looked up in the same target system as the type being validated, and
        // only active metadata counts.
        final TargetItemMetadata dependency = targetItemMetadataService.findActiveTargetItemMetadata(obj.getTargetSystemName(), type);

        if (dependencyExists(obj, dependency, type, ctx))
        {
            // A type that lists itself as a dependency is reported as circular here, and the walk
            // below still runs.
            if (dependency.getItemType().equals(obj.getName()))
            {
                ctx.addFailure(new CircularTypeDependencyFailure(obj, dependency));
            }
            // Example: validating A with dependency B, where B depends on C and C depends on A.
            // B's dependsOn set does not contain A, so the walk moves to C. C's set does contain
            // A, so the failure names C rather than B.
            validateDependencyIsNotCircular(obj, dependency, ctx);
        }
    }

    private boolean dependencyExists(final TargetItemTypeData obj, final TargetItemMetadata dependency, final String type,
                    final ValidationContext ctx)
    {
        // A missing dependency is reported, and returning false makes the caller skip the circular
        // checks for it.
        if (dependency == null)
        {
            ctx.addFailure(new MissingTypeDependencyFailure(obj, type));
            return false;
        }

        return true;
    }

    private void validateDependencyIsNotCircular(final TargetItemTypeData data, final TargetItemMetadata dependency,
                    final ValidationContext ctx)
    {
        final Set<TargetItemMetadata> dependencyDependencies = dependency.getDependsOn();

        if (isDependenciesReferToTypeData(dependencyDependencies, data))
        {
            ctx.addFailure(new CircularTypeDependencyFailure(data, dependency));
        }

        // Recurses into every dependency, so a type reachable along several paths is visited once
        // per path and can add more than one failure.
        dependencyDependencies.forEach(d -> validateDependencyIsNotCircular(data, d, ctx));
    }

    private boolean isDependenciesReferToTypeData(final Set<TargetItemMetadata> dependencies, final TargetItemTypeData data)
    {
        // Matches by item type name against the name of the type being validated.
        return dependencies.stream().filter(itemMeta -> itemMeta.getItemType().equals(data.getName())).findFirst().isPresent();
    }

    @Required
    public void setTargetSystemService(final TargetSystemService targetSystemService)
    {
        this.targetSystemService = targetSystemService;
    }

    @Required
    public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService)
    {
        this.targetItemMetadataService = targetItemMetadataService;
    }

    @Required
    public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
    {
        this.canonicalItemMetadataService = canonicalItemMetadataService;
    }
}
