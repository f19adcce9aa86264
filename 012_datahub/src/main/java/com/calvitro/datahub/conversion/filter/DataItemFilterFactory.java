package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.filter.RawItemFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;

/**
 * DataItemFilterFactory parses a query string and generates a corresponding <code>DataItemFilter</code> subtype. The
 * query string is in terms of the form [field]:[value]. For example:<br>
 * <code>"productcode:12345"</code><br>
 * <br>
 *
 */
public class DataItemFilterFactory {

	public static final String STATUS = "status";

  /**
   * Converts a filter key and value to a corresponding query string.
   *
   * @param key The filter key
   * @param value The filter value; the value can be more than one, comma separated.
   * @return The query string.
   */
	public String convertToQueryString(String key, String value) {
		// Commas become spaces inside a grouped clause. For example, key "status" and value "A,B"
		// give "status:(A B)".
		return key + ":(" + StringUtils.replace(value, ",", " ")  + ")";
	}


	/**
	 * Converts a queryString and typecode to a corresponding <code>DataItemFilter</code> object. The
	 * queryString is in the form "key0:value0 key1:value1 ..."
	 *
	 * @param queryString
	 *           Contains the query parameters.
	 * @param typeCode
	 *           the item type code.
	 *
	 * @return the <code>DataItemFilter</code> corresponding to the queryString and typecode.
	 * @throws ConversionException
	 *           If the queryString can not be parsed or has invalid content.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public DataItemFilter createFromQueryString(String queryString, String typeCode) {
		List<String> errorList = new ArrayList<>();
		// The list is raw because the status enum depends on typeCode: RawItemStatusType for raw
		// types, CompositionStatusType for canonical types.
		List<? extends Enum> statuses = new ArrayList<>();
		Map<String, String> keyFields = new HashMap<>();

		List<Term> terms = extractTerms(queryString);
		for (final Term term : terms) {
		  if (term.field().toLowerCase().equals(STATUS)) {
		    try {
		      // A type code that is neither raw nor canonical lands in the catch below and is
		      // reported as an invalid status.
		      if (RawItem.isValidType(typeCode)) {
		        ((List<RawItemStatusType>) statuses).add(RawItemStatusType.valueOf(term.text()));
		      } else if (CanonicalItem.isValidType(typeCode)) {
		        ((List<CompositionStatusType>) statuses).add(CompositionStatusType.valueOf(term.text()));
		      } else {
		        throw new IllegalArgumentException();
		      }
		    } catch (IllegalArgumentException e) {
		      errorList.add("Invalid status provided : " + term.text());
		    }

		  } else {
		    // Every non-status field becomes a key field. A repeated field keeps only its last
		    // value.
		    keyFields.put(term.field(), term.text());
		  }
		}

		if (!errorList.isEmpty()) {
			throw new ConversionException(StringUtils.join(errorList, " ; "));
		}

		// Any type code that is not a raw type builds a canonical filter. Without status terms,
		// the type code is never checked before this point.
		return RawItem.isValidType(typeCode) ?
		  RawItemFilter.filter().withStatuses(statuses.toArray(new RawItemStatusType[statuses.size()])).withKeyFields(keyFields).build() :
          CanonicalItemFilter.filter().withStatuses(statuses.toArray(new CompositionStatusType[statuses.size()])).withKeyFields(keyFields).build();
	}

  /**
   * Blank handling matches AbstractFilterFactory, but the error message here includes the query
   * string.
   */
  private List<Term> extractTerms(String queryString) {
    try {
			return StringUtils.isNotBlank(queryString) ?  LuceneQueryHelper.parseQueryString(queryString): new ArrayList<Term>();
    } catch (ParseException e) {
      throw new ConversionException("Error parsing query string: " + queryString, e);
    }
  }

}
