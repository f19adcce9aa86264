/*
 * Supplies a new ImpExWriter for each target system publication.
 */
package com.calvitro.datahub.test;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

public interface ImpExWriterFactory {
	ImpExWriter createWriter(TargetSystemPublication pub);
}
