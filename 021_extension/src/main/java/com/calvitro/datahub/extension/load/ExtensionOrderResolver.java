package com.calvitro.datahub.extension.load;

import com.calvitro.datahub.dto.extension.Extension;

import java.util.List;
import java.util.Set;

/**
 * Sort {@link Extension}s creating an ordered collection of {@link Extension}s being each of them un-related to the following ones on the
 * collection. This means that an {@link Extension} will always be inserted in the collection before the ones it depends on. In this
 * collection an {@link Extension} may extend other ones and/or populate {@link ItemTypeDef}s from other {@link Extension}s and this information
 * may be used to order {@link Extension}s creating this ordered Collection.
 */
public interface ExtensionOrderResolver
{
	/**
	 * Sort the {@link Extension}s passed as parameter, determining the ordering from the relations between them.
	 *
	 * @param extensions
	 *           - list of {@link Extension}s to be ordered.
	 * @return ordered collection of the {@link Extension}s passed as parameter.
	 */
	Set<Extension> orderExtensions(List<Extension> extensions);
}
