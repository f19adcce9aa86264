package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping;
import com.calvitro.datahub.service.publication.CanonicalMetadataDependencyResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A default implementation of {@link CanonicalMetadataDependencyResolver} interface. This component stores the logic which keeps the
 * correct order of CanonicalItemMetadata objects which is used to resolve dependencies between target items.
 */
public class DefaultCanonicalMetadataDependencyResolver implements CanonicalMetadataDependencyResolver
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalMetadataDependencyResolver.class);

	/**
	 * {@inheritDoc} Orders the canonical item metadata by the lowest sub publication order of its target item types.
	 */
	@Override
	public List<CanonicalItemMetadata> orderCanonicalMetadataBySubPub(final Collection<CanonicalItemMetadata> canonicalItemMetadata, final PublicationItemTypeGrouping publicationItemTypeGrouping)
	{
		final Optional<Integer> maxInd = publicationItemTypeGrouping.getMaxOrder();

		if (maxInd.isPresent())
		{
			// create a structure to keep CanonicalItemMetadata ordered by SubPub's order
			final List<List<CanonicalItemMetadata>> typesByGroup = new ArrayList<>(maxInd.get());

			// Builds one bucket per order from 0 to the max order inclusive, so index max is
			// valid. For example, a max order of 2 gives buckets 0, 1 and 2. The constructor
			// capacity is only a sizing hint.
			IntStream.range(0, maxInd.get()+1).forEach(i -> typesByGroup.add(new ArrayList()));

			for (final CanonicalItemMetadata metadata: canonicalItemMetadata)
			{
				// Each metadata goes into exactly one bucket, chosen by the lowest order among its
				// target types. Types without an order map to -1 and are skipped. Metadata with no
				// ordered type is left out of the result.
				metadata.getTargetItemTypes().stream()
						.mapToInt(targetType -> publicationItemTypeGrouping.getOrderForTypeOrDefault(targetType.getItemType(), -1))
						.filter(i -> i>-1)
						.min().ifPresent(ind -> addMetadataToList(typesByGroup, metadata, ind));
			}

			// Flattening keeps the bucket order. Within a bucket, the input collection's iteration
			// order is kept.
			final List<CanonicalItemMetadata> orderedCanItemGroups = typesByGroup.stream().flatMap(Collection::stream).collect(Collectors.toList());

			logger.debug("Creating target items from canonical item types in order: {}", orderedCanItemGroups);

			return orderedCanItemGroups;
		}
		// With no max order, nothing is ordered, even when metadata is given.
		return new ArrayList<>();
	}

	private void addMetadataToList(final List<List<CanonicalItemMetadata>> typesByGroup, final CanonicalItemMetadata metadata, final int ind)
	{
		final List<CanonicalItemMetadata> metadataList = typesByGroup.get(ind);
		metadataList.add(metadata);
	}
}
