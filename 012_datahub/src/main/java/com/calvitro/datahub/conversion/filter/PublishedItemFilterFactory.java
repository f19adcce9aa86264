package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.filter.PublishedItemFilter;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.index.Term;

/**
 * PublishedItemFilterFactory parses a query string and generates a corresponding <code>PublishedItemFilter</code>
 * Valid filter keys are defined in the constants.<br>
 *  * For example: <br>
 * <code>"status:SUCCESS "</code><br>
 * <br>
 * The allowed filter parameters are:<br>
 * <code>status</code> - a List of <code>CanonicalItemPublicationStatusType</code> <br>
 */
public class PublishedItemFilterFactory extends AbstractFilterFactory{

  public static final String STATUS = "status";



  /**
   * Converts a queryString to a corresponding <code>PublishedItemFilter</code> object. The
   * queryString is in query format supported by Lucene.
   *
   * @throws ConversionException
   *           If the queryString can not be parsed successfully.
   */
  public PublishedItemFilter createFromQueryString(String queryString) {
    // Every invalid term is collected, so the thrown exception lists all of them, not just the
    // first.
    List<String> errorList = new ArrayList<>();
    List<CanonicalItemPublicationStatusType> statuses = new ArrayList<>();

    for (final Term term : getFilterTerms(queryString)) {
      // status is the only accepted field and matches case-insensitively. Its value must be an
      // exact CanonicalItemPublicationStatusType constant name.
      switch (term.field().toLowerCase()) {
        case STATUS:
          try {
            statuses.add(CanonicalItemPublicationStatusType.valueOf(term.text()));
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
    return new PublishedItemFilter(statuses.toArray(new CanonicalItemPublicationStatusType[statuses.size()]));


  }

}
