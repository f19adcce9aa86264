/*
 * The contract the adapter calls to write a publication, where any runtime exception means
 * failure.
 */
package com.calvitro.datahub.tutorial;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

public interface PublicationWritingService
{

	void writeTargetSystemPublication(TargetSystemPublication targetSystemPublication);
}
