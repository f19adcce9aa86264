package com.calvitro.datahub.service.composition;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.concurrent.Immutable;

/**
 * A DTO contains raw items ready for composition.
 */
@Immutable
public class CompositionPage implements Serializable
{
	private static final long serialVersionUID = 8929408313600736399L;

	// Held without Optional, which is not Serializable.
	private final CompositionAction compositionAction;
	private final String itemType;
	private final List<RawItem> rawItems;

	/**
	 * @param compositionAction composition action to perform composition for
	 * @param rawType raw type the raw items compose to
	 * @param rawItems list of raw items ready for composition
	 */
	public CompositionPage(final Optional<CompositionAction> compositionAction, final String rawType, final List<RawItem> rawItems)
	{
		// The assert only runs when assertions are enabled with -ea; otherwise a null raw type is
		// accepted.
		assert rawType != null : "Composition should have not been performed for null raw type";
		this.compositionAction = compositionAction.orElse(null);
		this.itemType = rawType;
		// A null list becomes an empty page. The list is wrapped, not copied, so the caller's
		// later changes still show through.
		this.rawItems = rawItems != null ? Collections.unmodifiableList(rawItems) : Collections.emptyList();
	}

	/**
	 * @param rawType raw type the raw items compose to
	 * @param rawItems list of raw items ready for composition
	 */
	public CompositionPage(final String rawType, final List<RawItem> rawItems)
	{
		this(Optional.empty(), rawType, rawItems);
	}

	public boolean isEmpty()
	{
		return rawItems.isEmpty();
	}

	public Optional<CompositionAction> getCompositionAction()
	{
		return Optional.ofNullable(compositionAction);
	}

	public List<RawItem> getItems()
	{
		return rawItems;
	}

	public String getItemType()
	{
		return itemType;
	}

	public DataHubPool getPool()
	{
		final DataHubPool compositionActionPool = compositionAction != null ? compositionAction.getPool() : null;
		// The action's pool takes precedence. Without it, the first raw item's pool is used, and
		// an empty page gives null.
		return compositionActionPool == null && !isEmpty() ? rawItems.get(0).getDataPool() : compositionActionPool;
	}
}
