/*
 * Checks a target system definition before it is accepted. It gathers every rule failure into one
 * ValidationContext and then throws a single ValidationException that lists them all. validate
 * runs three checks in a fixed order: the name must be present and not already stored by
 * TargetSystemService, the type must be one of the adapter types from AdapterServiceRegistry, and
 * a password is only allowed when the encryption strategy is enabled. The three collaborators come
 * in through setters marked @Required and must be set before validate is called.
 */
package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.adapter.AdapterServiceRegistry;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Validate Target System information
 */
public class TargetSystemValidator implements Validator<TargetSystemData> {

    public static final String TARGET_SYSTEM_NAME = "Target System Name";
    public static final String TARGET_SYSTEM_TYPE = "HybrisCore";
    public static final String TARGET_SYSTEM_NAME_MSG = "Target System Name is required.";

    public static final String TARGET_SYSTEM_TYPE_MSG = "Invalid Target System Type.";

    private static final Logger logger = LoggerFactory.getLogger(TargetSystemValidator.class.getName());
    private static final String TARGET_SYSTEM_EXISTING = "Target System already exists.";

    public static final String PASSWORD_NOT_ENCRYPTED = "Cannot encrypt Target System password because Encryption Strategy not configured correctly";

    private AdapterServiceRegistry adapterServiceRegistry;

    private TargetSystemService targetSystemService;

    private AttributeEncryptionStrategy encryptionStrategy;

    /**
     * Validates Target System
     *
     * @param obj An instance of TargetSystemData to be validated
     * @throws ValidationException if any of the validation rules fail
     */
    @Override
    public void validate(TargetSystemData obj) throws ValidationException {
        // Each call builds its own context, so failures never carry over between calls. All three
        // checks run even when an earlier one has failed, so the caller sees every problem at
        // once.
        final ValidationContext context = new ValidationContext();
        validateTargetSystemNameNotExisting(obj.getTargetSystemName(), context);
        validateTargetSystemType(obj.getTargetSystemType(), context);
        validateTargetSystemPasswordIsSecured(obj.getPassword(), context);

        // The method throws only when at least one failure was recorded; otherwise it returns
        // normally with no result.
        if (context.hasFailures()) {
            throw new ValidationException(context.getFailures());
        }
    }


    /**
     * A blank name (null, empty or whitespace only such as "  ") is FATAL and skips the lookup. A
     * non-blank name that the service already finds is reported as EXISTING_ITEM instead, so
     * callers can tell a duplicate apart from a missing name.
     */
    private void validateTargetSystemNameNotExisting(final String targetSystemName, final ValidationContext context) {
        if (StringUtils.isBlank(targetSystemName)) {
            context.addFailure(new ValidationFailure(TARGET_SYSTEM_NAME, TARGET_SYSTEM_NAME_MSG, ValidationFailureType.FATAL));
        } else if (targetSystemService.findTargetSystem(targetSystemName) != null) {
            context.addFailure(new ValidationFailure(TARGET_SYSTEM_NAME, TARGET_SYSTEM_EXISTING, ValidationFailureType.EXISTING_ITEM));
        }
    }

    private void validateTargetSystemType(final String targetSystemType, final ValidationContext context) {
        final Set<String> adapterTypes = adapterServiceRegistry.findAllAdapterTypes();
        // The registry is expected to return an empty set rather than null. This assertion is
        // checked only when the JVM runs with assertions enabled.
        assert adapterTypes != null : "The registry should return empty list when no adapters exist, never should be null";

        logger.debug(String.format("Adapter types found - %s", adapterTypes.toString()));
        // The type must equal a registered adapter type exactly through Set.contains, so a type in
        // a different case fails. If the registry has no adapters, every type fails.
        if (!adapterTypes.contains(targetSystemType)) {
            logger.debug("Searching for - " + targetSystemType);
            context.addFailure(new ValidationFailure("Target System Type", TARGET_SYSTEM_TYPE_MSG, ValidationFailureType.FATAL));
        }
    }

    /**
     * A null or empty password passes whatever the encryption setting. Any non-empty value, even "
     * ", is FATAL when encryptionStrategy.isEnabled() returns false.
     */
    private void validateTargetSystemPasswordIsSecured(final String password, final ValidationContext context) {
        // If a password is present, the encryption strategy has to be enabled
        if (StringUtils.isNotEmpty(password) && !encryptionStrategy.isEnabled()) {
            context.addFailure(new ValidationFailure("password", PASSWORD_NOT_ENCRYPTED, ValidationFailureType.FATAL));
        }
    }


    /**
     * Set the adapter service registry that the validator
     * will use in its validations
     *
     * @param adapterServiceRegistry - the adapter service registry
     */
    @Required
    public void setAdapterServiceRegistry(final AdapterServiceRegistry adapterServiceRegistry) {
        // The registry is queried again on every validate call, so the set of valid types follows
        // what is currently registered.
        this.adapterServiceRegistry = adapterServiceRegistry;
    }

    @Required
    public void setTargetSystemService(final TargetSystemService targetSystemService) {
        this.targetSystemService = targetSystemService;
    }

    @Required
    public void setEncryptionStrategy(final AttributeEncryptionStrategy encryptionStrategy) {
        this.encryptionStrategy = encryptionStrategy;
    }
}
