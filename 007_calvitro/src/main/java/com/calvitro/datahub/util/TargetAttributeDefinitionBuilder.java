/*
 * Builds a test attribute definition together with the DataItemAttribute that describes it, and
 * returns both as a pair so a metadata builder can register them side by side. The name and type
 * come from ModelDefinitionBuilder through the inherited attribute, attributeType and itemType.
 * This class sets the export code, the expression flag, and the header and active flags. The
 * DataItemAttribute is a MockTargetDataItemAttribute whose values are copied from the definition
 * when build is called.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.model.BaseDataItemAttribute;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TargetDataItemAttribute;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class TargetAttributeDefinitionBuilder extends
        ModelDefinitionBuilder<TargetAttributeDefinition, TargetAttributeDefinitionBuilder> {

    private TargetAttributeDefinitionBuilder(final String attributeName) {
        super(TargetAttributeDefinition.class, attributeName);

        // Gives the bean's boolean flags known starting values: not an expression, not mandatory
        // in the header, and active.
        initializeBooleansToDefaults();

    }

    public static TargetAttributeDefinitionBuilder forAttributeName(final String attributeName) {
        return new TargetAttributeDefinitionBuilder(attributeName);
    }

    private void initializeBooleansToDefaults() {
        attribute.setExportCodeExpression(false);
        attribute.setMandatoryInHeader(false);
        attribute.setActive(true);

    }

    public TargetAttributeDefinitionBuilder inactive() {
        attribute.setActive(false);
        return this;
    }

    public TargetAttributeDefinitionBuilder whichHasExportCodeExpression(final boolean hasExpertCodeExpression) {
        attribute.setExportCodeExpression(hasExpertCodeExpression);

        return this;
    }

    public TargetAttributeDefinitionBuilder withTransformationExpression(final String transformationExpression) {
        attribute.setTransformationExpression(transformationExpression);
        return this;
    }

    public TargetAttributeDefinitionBuilder withExportCode(final String code) {
        attribute.setExportCode(code);
        return this;
    }

    /**
     * Shares the export code field with withExportCode, so whichever of the two runs last decides
     * the stored code; this one also turns the expression flag on.
     */
    public TargetAttributeDefinitionBuilder withExportCodeExpression(final String expression) {
        attribute.setExportCode(expression);
        attribute.setExportCodeExpression(true);

        return this;
    }

    public TargetAttributeDefinitionBuilder whichIsMandatoryInHeader(final boolean isMandatoryInHeader) {
        attribute.setMandatoryInHeader(isMandatoryInHeader);
        return this;
    }

    /**
     * Each call pairs the same definition object with a new attribute snapshot, so builder changes
     * made after build reach the definition but not an attribute built earlier.
     */
    public Pair<TargetAttributeDefinition, DataItemAttribute> build() {

        return new ImmutablePair<>(attribute, buildTargetDataItemAttribute());
    }

    DataItemAttribute buildTargetDataItemAttribute() {
        return new MockTargetDataItemAttribute(attribute.isLocalizable(), attributeType, attribute.getAttributeName(),
                attribute.isSecured(), itemType, attribute.isCollection(), attribute.getExportCode(), attribute
                .isExportCodeExpression());
    }

    /**
     * Carries the export code and expression flag that BaseDataItemAttribute's constructor does
     * not take, and returns them unchanged.
     */
    static class MockTargetDataItemAttribute extends BaseDataItemAttribute implements
            TargetDataItemAttribute {

        private String exportCode;
        private boolean isExportCodeExpression;

        public MockTargetDataItemAttribute(final boolean isLocalizable, final Class<?> clazz, final String attributeName,
                                           final boolean isSecured, final String itemType, final boolean isCollection, final String exportCode,
                                           final boolean isExportCodeExpression) {
            super(isLocalizable, clazz, attributeName, isSecured, itemType, isCollection);
            this.exportCode = exportCode;
            this.isExportCodeExpression = isExportCodeExpression;
        }

        @Override
        public String getExportCode() {
            return this.exportCode;
        }

        @Override
        public boolean isExportCodeExpression() {
            return this.isExportCodeExpression;
        }
    }
}
