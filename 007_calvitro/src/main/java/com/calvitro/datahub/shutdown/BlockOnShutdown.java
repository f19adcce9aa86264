package com.calvitro.datahub.shutdown;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that may run only while the Data Hub is running; otherwise the {@code BlockOnShutdownAspect} throws
 * a {@link ShutdownException}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BlockOnShutdown
{
}
