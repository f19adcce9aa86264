package com.calvitro.datahub.ymkt.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Ensure every party item will be only published using only one address.
 */
public class PartyAddressSelectionPublicationHandler extends ConfigurablePublicationGroupingHandler {

	/**
	 * Construction the address selection handler.
	 */
	public PartyAddressSelectionPublicationHandler() {
		this.setOrder(300);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context) {
		// Only call after isApplicable has returned true. That guarantees addresses is non-empty,
		// so selectAddressId always finds a minimum.
		final Collection<?> addresses = (Collection<?>) item.getField("addresses");
		final String defaultPaymentAddress = (String) item.getField("defaultPaymentAddress");

		// select the default address for the publication or just use one
		final String addressId = addresses.contains(defaultPaymentAddress) ? defaultPaymentAddress
				: selectAddressId(addresses);

		// pick one of the addresses for publication
		final T newItem = (T) CanonicalItem.copyOf(item);
		// Only the copy gets addressId; the incoming item is left unchanged.
		newItem.setField("addressId", addressId);

		// there should only be one target item from each canonical item
		return Collections.singletonList(newItem);
	}

	/**
	 * Strategy to select the address used for the publication.
	 *
	 * @param addresses
	 * @return the id of the selected address.
	 */
	protected String selectAddressId(final Collection<?> addresses) {
		// just pick the smallest id
		return addresses.stream().map(String.class::cast).min(Comparator.naturalOrder()).get();
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context) {
		// Only contact targets get an address picked; this handler skips every other target type.
		if (!"TargetYMKTContacts".equals(context.getTargetItemTypeCode())) {
			return false;
		}

		// Check that there are addresses for the party
		final Collection<?> addresses = (Collection<?>) item.getField("addresses");
		// A party without addresses is not handled here. This keeps the min().get() in
		// selectAddressId from failing on an empty stream.
		if (addresses == null || addresses.isEmpty()) {
			return false;
		}

		return true;
	}
}
