package com.calvitro.datahub.repository;

import com.calvitro.datahub.model.TargetItem;

import java.util.List;

/**
 * This interface represents a target item repository that operates on collections of objects.
 */
public interface TargetItemBatchRepository {

	/**
	 * Save a list of target items
	 * 
	 * @param targetItems the target items to be saved
	 * @return the saved target items
	 */
	List<TargetItem> save(final List<TargetItem> targetItems);
}
