/*
 * Supplies the GroupingHandler list that GroupingChainRunnerStrategy runs, in the returned order.
 */
package com.calvitro.datahub.grouping;

import java.util.List;

public interface GroupingHandlerRegistry
{
	List<GroupingHandler> getGroupingHandlers();
}
