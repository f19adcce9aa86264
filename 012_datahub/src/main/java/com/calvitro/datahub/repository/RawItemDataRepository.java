package com.calvitro.datahub.repository;

import com.calvitro.datahub.model.RawItem;

import java.util.List;

/**
 * Raw Item Data repository
 */
public interface RawItemDataRepository {

	/**
	 * Saves Raw item data
	 * @param rawItemData the list of records to be inserted into the DB
	 * @return the number of the records inserted 
	 */
	public int save(List<RawItem> rawItemData);
}
