package com.calvitro.datahub.util;

/**
 * Utility with methods related to SpEL (Spring Expression Language).
 */
public class SpelUtils {

    /**
     * Returns the "resolved" or "normalized" version of the passed transformation expression so it can later be used as a
     * Spring-spEL expression. Essentially, the result is equal to <code>transformationExptession</code> itself if the
     * latter is SpEL expression, i.e. <code>isSpell == true</code> in which case it is returned as is. However, if it's not
     * a SpEL expression, then the method returns corresponding SpEL expression that represent a <b>simple attribute access</b>.
     *
     * @param transformationExpression transformation expression to be resolved
     * @param isSpell                  <code>true</code> if the expression is an SpEL expression
     * @return procecessable version of <code>transformationExpression</code>
     */
    public static String resolveTransformationExpression(final String transformationExpression, final boolean isSpell) {

        final String spelExpression;

        // JavaBeanProperty transformation expression is a simple attribute exptression
        if (transformationExpression != null && !isSpell) {
            // Non-SpEL expressions become attribute access, so "code" gives getField('code'). The
            // name goes inside the quotes as is, so it is expected to contain no single quote.
            spelExpression = convertToSpel(transformationExpression);
        } else {
            // Null passes through unchanged whatever isSpell says.
            spelExpression = transformationExpression;
        }

        return spelExpression;
    }

    private static String convertToSpel(final String expr) {
        return "getField('" + expr + "')";
    }

}
