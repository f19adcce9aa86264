package com.calvitro.datahub.persistence.jpa.mapping.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sequencer annotation interface.  Set of field {@link java.lang.Long}, {@link java.lang.Integer}
 * types. Allows to automatically set a sequence value whenever a new model is created.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Sequence {
}
