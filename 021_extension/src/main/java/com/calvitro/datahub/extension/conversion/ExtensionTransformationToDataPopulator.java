/*
 * Fills CanonicalTransformationData from a canonical attribute transformation: the raw item type,
 * the expression text, the override and disabled flags, and whether the expression is SpEL. The
 * two private helpers read the optional TransformationExpression and turn its absence into a null
 * expression and a false SpEL flag.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.extension.TransformationExpression;
import com.calvitro.datahub.dto.metadata.CanonicalTransformationData;

/**
 * Populates the {@link CanonicalTransformationData} with extension canonical item model transformation data
 */
public class ExtensionTransformationToDataPopulator
        extends AbstractPopulator<CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation, CanonicalTransformationData> {

    @Override
    public void populate(final CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation source, final CanonicalTransformationData target)
            throws ConversionException, IllegalArgumentException {
        // These assertions run only when assertions are enabled; otherwise a null argument
        // surfaces as NullPointerException at the first access.
        assert (source != null) : "Converter must have handled null source";
        assert (target != null) : "Converter must have created the target";

        // The raw source is copied as it is, without stripping.
        target.setRawItemType(source.getRawSource());
        target.setExpression(deriveExpression(source));
        target.setOverride(source.isOverride());
        target.setDisabled(source.isDisabled());
        target.setSpel(deriveIfSpelExpression(source));
    }

    /**
     * Reports true only when an expression exists and is marked as SpEL.
     */
    private boolean deriveIfSpelExpression(
            final CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation source) {
    	
        final TransformationExpression expr = source.getExpression();

        // A missing expression counts as not SpEL, so the target flag is false.
        return (expr != null) && expr.isSpel();
    }

    /**
     * Returns the expression text, mapping an absent expression or an empty value to null.
     */
    private String deriveExpression(
            final CanonicalItems.Item.Attributes.Attribute.Transformations.Transformation source) {
        final TransformationExpression expr = source.getExpression();

        // Both "" and a missing expression leave the target expression null, while a
        // whitespace-only value such as " " is kept because only isEmpty is checked.
        return (expr != null) && !expr.getValue().isEmpty() ? expr.getValue() : null;
    }
}
