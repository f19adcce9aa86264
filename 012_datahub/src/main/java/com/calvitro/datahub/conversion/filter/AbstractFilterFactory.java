package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;

/**
 *  AbstractFilterFactory contains methods common to all Filter Factories.
 */
public abstract class AbstractFilterFactory {


	/**
	 * Converts a String into a list of corresponding Terms.
	 *
	 * @param queryString The queryString.
	 * @return The list of filter terms.
	 */
	protected List<Term> getFilterTerms(String queryString) {
		final List<Term> terms;
		try {
      // A null, empty or whitespace-only query skips parsing and yields an empty list, meaning no
      // filter criteria.
      terms =  StringUtils.isNotBlank(queryString)  ?  LuceneQueryHelper.parseQueryString(queryString):  new ArrayList<Term>();
		} catch (ParseException e) {
			// Lucene's checked ParseException is wrapped, so callers only need to handle
			// ConversionException.
			throw new ConversionException("Error parsing query string" , e);
		}
	return terms;
	}
}
