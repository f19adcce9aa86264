package com.calvitro.datahub.util;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;

/**
 * Builds a {@link RawAttributeModelDefinition} for a {@link com.calvitro.datahub.domain.RawItemMetadata}
 */
public class RawAttributeModelDefinitionBuilder
		extends ModelDefinitionBuilder<RawAttributeModelDefinition, RawAttributeModelDefinitionBuilder> {
		/**
		 * Private; instances come only from forAttributeName.
		 */
		private RawAttributeModelDefinitionBuilder(final String attributeName) {
			super(RawAttributeModelDefinition.class, attributeName);
		}

	/**
	 * Creates a builder for the attribute name
	 *
	 * @param attributeName name of the attribute
	 * @return a model builder reference
	 */
	public static RawAttributeModelDefinitionBuilder forAttributeName(final String attributeName) {
		return new RawAttributeModelDefinitionBuilder(attributeName);
	}

	/**
	 * @throws IllegalStateException - raw attributes cannot be localizable, so this builder doesn't support this feature
	 */
	@Override
	public RawAttributeModelDefinitionBuilder localizable() {
		// Throws unconditionally instead of delegating to localizable(true).
		throw new IllegalStateException("Raw attributes cannot be localizable");
	}

	@Override
	public RawAttributeModelDefinitionBuilder localizable(final boolean localizable) {
		// false is accepted as a no-op because the base constructor already set localizable to
		// false.
		if (localizable) {
			throw new IllegalStateException("Raw attributes cannot be localizable");
		}

		return this;
	}

	/**
	 * @throws IllegalStateException - raw attributes can only be the <code>String</code> type, so other types are not
	 * supported
	 */
	@Override
	public RawAttributeModelDefinitionBuilder withAttributeType(final Class<?> clazz) {
		// Unlike the base class, this throws IllegalStateException. Accepting String changes
		// nothing, since String is already the type.
		if (clazz != String.class) {
			throw new IllegalStateException("Raw attributes cannot be any type other than String");
		}

		return this;
	}

	/**
	 * Builds the Raw Attribute Model
	 *
	 * @return the built model definition
	 */
	public RawAttributeModelDefinition build() {
		// Returns the same instance on every call, so modifiers used after build also change
		// definitions returned earlier.
		return attribute;
	}
}
