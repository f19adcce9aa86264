package com.calvitro.datahub.ymkt.grouping;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Groups Raw items of configured types into logical pages that can contain up to {@code n} messages per page.
 * <p>Following fields are required to be part of RawItem:</p>
 * <dl>
 * 	<dt>ImportHeaderPageId: String</dt>
 * 	<dd>generated id for pages</dd>
 * </dl>
 * <p>Note that bean is supposed be loaded earlier ( order -1,000,000 ) than any of rest group/compose handlers.
 * <p>The bean uses following settings:</p>
 * <dl>
 *  <dt>rawTypes: List&lt;String&gt;</dt>
 *  <dd>Ordered names of Raw Item types that requires paging. Order static pagination feeds index</dd>
 *  <dt>pageSize:int (Defaults to 500)</dt>
 *  <dd>Number messages to be grouped in a page</dd>
 * </dl>
 */
public class PagingGroupingHandler implements GroupingHandler
{
	/**
	 * One hex digit per configured raw type, so rawTypes is limited to 16 entries.
	 */
	private static final String[] CHAR_INDEX = new String[]
	{
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"
	};
	private static final AtomicLong PAGE_ID_GENERATOR = new AtomicLong(842173130318282752L);
	/**
	 * Recomputed at each class load, so ids from different runs differ even when the counter
	 * restarts.
	 */
	private static final String PAGE_ID_SEED = Long.toHexString(765611936652984320L + System.currentTimeMillis()).toUpperCase(Locale.ENGLISH);

	private ArrayList<String> rawTypes = new ArrayList<>();
	private Set<String> rawTypesSet = Collections.emptySet();
	private int pageSize = 500;

	@Override
	public int getOrder()
	{
		// Runs before every other grouping handler so page ids exist before later handlers use
		// them.
		return -1_000_000;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		final List<T> items = cg.getItems();
		final String rawType = items.get(0).getType();
		// Relies on isApplicable having accepted this type. An unlisted type gives -1, and
		// CHAR_INDEX rejects that with an exception.
		final int exportOrderIndex = rawTypes.indexOf(rawType);
		final String prefix = CHAR_INDEX[exportOrderIndex].concat(PAGE_ID_SEED);
		// Deleted and non-deleted items are paged separately, so a page never mixes them. With
		// pageSize 500, 1200 kept items give pages of 500, 500 and 200, and 10 deletes get their
		// own page.
		cg.getItems().stream().collect(Collectors.partitioningBy(RawItem::isDelete)).forEach((r, l) -> {
			String pageId = null;
			for (int i = 0, n = l.size(); i < n; i++)
			{
				if (i % pageSize == 0)
				{
					final String suffix = Long.toHexString(PAGE_ID_GENERATOR.getAndIncrement()).toUpperCase(Locale.ENGLISH);
					pageId = prefix.concat(suffix);
				}
				l.get(i).setField("ImportHeaderPageId", pageId);
			}
		});
		// Items are changed in place, and the group is returned unsplit.
		return Collections.singletonList(cg);
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		return rawTypesSet.contains(cg.getItems().get(0).getType());
	}

	public void setPageSize(final int pageSize)
	{
		assert pageSize >= 1 : pageSize;
		this.pageSize = pageSize;
	}

	public void setRawTypes(final List<String> rawTypes)
	{
		assert rawTypes != null : rawTypes;
		assert rawTypes.size() < 16 : rawTypes.size();
		this.rawTypes = rawTypes.stream().map(String::intern).collect(Collectors.toCollection(ArrayList::new));
		this.rawTypes.trimToSize();
		// Interning must not change the list; its order defines each type's index.
		assert this.rawTypes.equals(rawTypes) : this.rawTypes;
		this.rawTypesSet = new HashSet<>(this.rawTypes);
	}

}
