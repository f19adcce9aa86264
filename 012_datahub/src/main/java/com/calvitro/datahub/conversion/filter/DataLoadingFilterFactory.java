package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.index.Term;

/**
 * DataLoadingFilterFactory parses a query string and generates a corresponding <code>DataLoadingFilter</code>
 * Valid filter keys are defined in the constants.<br>
 *  * For example: <br>
 * <code>"status:SUCCESS "</code><br>
 * <br>
 * The allowed filter parameters are:<br>
 * <code>status</code> - a List of <code>DataLoadingActionStatusType</code> <br>
 */
public class DataLoadingFilterFactory extends AbstractFilterFactory{

  public static final String STATUS = "status";



  /**
   * Converts a queryString to a corresponding <code>DataLoadingFilter</code> object. The
   * queryString is in query format supported by Lucene.
   *
   * @throws ConversionException
   *           If the queryString can not be parsed successfully.
   */
  public DataLoadingFilter createFromQueryString(String queryString) {
    // Every invalid term is collected, so the thrown exception lists all of them, not just the
    // first.
    List<String> errorList = new ArrayList<>();
    List<DataLoadingActionStatusType> statuses = new ArrayList<>();

    for (final Term term : getFilterTerms(queryString)) {
      // status is the only accepted field and matches case-insensitively. Its value must be an
      // exact DataLoadingActionStatusType constant name.
      switch (term.field().toLowerCase()) {
        case STATUS:
          try {
            statuses.add(DataLoadingActionStatusType.valueOf(term.text()));
          } catch (IllegalArgumentException e) {
            errorList.add("Invalid status provided : " + term.text());
          }
          break;
        default:
          errorList.add("Unknown filter parameter : " + term.field());
      }
    }

    if (!errorList.isEmpty()) {
      throw new ConversionException(StringUtils.join(errorList, " ; "));
    }

    // A blank query yields a filter with an empty status array.
    return new DataLoadingFilter(statuses.toArray(new DataLoadingActionStatusType[statuses.size()]));


  }

}
