package com.calvitro.datahub.conversion.metadata;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.repository.TargetSystemRepository;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import org.springframework.beans.factory.annotation.Required;

/**
 * Converts a {@code TargetSystemData} instance into {@code TargetSystem} instance.
 */
public class TargetSystemDataToModelConverter {

	private AttributeEncryptionStrategy encryptionStrategy;
	private TargetSystemRepository targetSystemRepository;

	/**
	 * Converts {@code TargetSystemData} into {@code TargetSystem} instance.
	 * @param source - not null
	 * @return result of conversion.
	 * @throws ConversionException if the password cannot be encrypted.
	 */
	public TargetSystem convert(final TargetSystemData source) {
		assert source != null;
		// A new TargetSystem is always created here. No existing system with the same name is
		// looked up or reused.
		final TargetSystem target = targetSystemRepository.createNew();
		target.setTargetSystemType(source.getTargetSystemType());
		target.setTargetSystemName(source.getTargetSystemName());
		target.setExportCodes(source.getExportCodes());
		target.setExportURL(source.getExportUrl());
		target.setUserName(source.getUserName());
		// Only the encrypted password is stored. Any exception from the strategy is rethrown as a
		// ConversionException.
		try {
			target.setPassword(encryptionStrategy.encrypt(source.getPassword()));
		} catch (final Exception e) {
			throw new ConversionException("Unable to encrypt password");
		}
		// Flushed so the returned system is already written when the caller uses it.
		return targetSystemRepository.saveAndFlush(target);
	}

	/**
	 * Injects encryption strategy.
	 *
	 * @param encryptionStrategy - to be set.
	 */
	@Required
	public void setEncryptionStrategy(final AttributeEncryptionStrategy encryptionStrategy) {
		this.encryptionStrategy = encryptionStrategy;
	}

	/**
	 * Injects TargetSystemRepository.
	 *
	 * @param targetSystemRepository - to be set.
	 */
	@Required
	public void setTargetSystemRepository(final TargetSystemRepository targetSystemRepository) {
		this.targetSystemRepository = targetSystemRepository;
	}
}
