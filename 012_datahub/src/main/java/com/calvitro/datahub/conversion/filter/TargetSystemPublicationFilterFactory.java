package com.calvitro.datahub.conversion.filter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.filter.ComparisonOperator;
import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.TargetSystemService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.lucene.index.Term;
import org.springframework.beans.factory.annotation.Required;

/**
 * TargetSystemPublicationFilterFactory parses a query string and generates a corresponding <code>TargetSystemPublicationFilter</code>
 * Valid filter keys are defined in the constants and the operator can be one of <b>=, &gt;,&gt;=, &lt;,&lt;=</b> For
 * example: <br>
 * <code>"status:SUCCESS startdate:&gt;=20150727200100 enddate:&lt;=20150727235900 targetsystemname:MYCRM"</code><br>
 * <br>
 * The allowed filter parameters are:<br>
 * <code>status</code> - a List of <code>PublicationActionStatusType</code> <br>
 * <code>startdate</code> - a Date with an optional ComparisonOperator. No operator means <b>=</b><br>
 * <code>enddate</code> - a Date with an optional ComparisonOperator. No operator means <b>=</b><br>
 * <code>poolname</code> - a String matching the name of a Pool that the action belongs to<br>
 * <code>targetsystemname</code> - a String matching the name of a TargetSystem that the action belongs to<br>
 *
 */
public class TargetSystemPublicationFilterFactory extends AbstractFilterFactory {

  public static final String STATUS = "status";
  public static final String STARTDATE = "startdate";
  public static final String ENDDATE = "enddate";
  public static final String POOLNAME = "poolname";
  public static final String TARGETSYSTEMNAME = "targetsystemname";


  private DataHubFeedService feedService;
  private TargetSystemService targetSystemService;


  /**
   * Converts a queryString to a corresponding <code>TargetSystemPublicationFilter</code> object. The
   * queryString is in query format supported by Lucene.
   *
   * @throws ConversionException
   *           If the queryString can not be parsed successfully.
   */
  public TargetSystemPublicationFilter createFromQueryString(String queryString) {
    // Problems are collected rather than thrown one by one, so a single ConversionException
    // reports every bad term, joined with " ; ".
    List<String> errorList = new ArrayList<>();
    List<PublicationActionStatusType> statuses = new ArrayList<>();
    Pair<Date, ComparisonOperator> startDatePair = null;
    Pair<Date, ComparisonOperator> endDatePair = null;
    DataHubPool pool = null;
    TargetSystem targetSystem = null;

    for (final Term term : getFilterTerms(queryString)) {

      // Field names match case-insensitively, but status values must match a
      // PublicationActionStatusType constant name exactly.
      switch (term.field().toLowerCase()) {

        case STATUS:
          try {
            // A repeated status term adds another value rather than counting as a duplicate.
            statuses.add(PublicationActionStatusType.valueOf(term.text()));
          } catch (IllegalArgumentException e) {
            errorList.add("Invalid status provided : " + term.text());
          }
          break;
        case STARTDATE:
          // The duplicate check runs before assigning. The later value replaces the earlier one,
          // but the recorded error still makes the call throw.
          addToErrorListIfNotNull(startDatePair, STARTDATE, errorList);
          // An unparsable date leaves the pair null and records its message.
          startDatePair = getDateComparisonOperatorPair(errorList, term);
          break;
        case ENDDATE:
          addToErrorListIfNotNull(endDatePair, ENDDATE, errorList);
          endDatePair = getDateComparisonOperatorPair(errorList, term);
          break;
        case POOLNAME:
          addToErrorListIfNotNull(pool, POOLNAME, errorList);
          // The pool is looked up while parsing, so an unknown name is reported as an error
          // instead of producing a filter.
          pool = feedService.findPoolByName(term.text());
          if (pool == null) {
            errorList.add("Invalid pool name provided : " + term.text());
          }
          break;
         case TARGETSYSTEMNAME:
           addToErrorListIfNotNull(targetSystem, TARGETSYSTEMNAME, errorList);
           // The target system is resolved by name through the service, so an unknown name becomes
           // an error entry rather than a null criterion.
           targetSystem = targetSystemService.findTargetSystem(term.text());
           if (targetSystem == null) {
             errorList.add("Invalid target system name provided : " + term.text());
           }
           break;
        default:
          errorList.add("Unknown filter parameter : " + term.field());
      }
    }

    if (!errorList.isEmpty()) {
      throw new ConversionException(StringUtils.join(errorList, " ; "));
    }

    // Absent date criteria are passed as a null date and a null operator. Absent statuses are
    // passed as an empty array. An absent pool or target system is passed as null.
    return new TargetSystemPublicationFilter(statuses.toArray(new PublicationActionStatusType[statuses.size()]),
        startDatePair != null ? startDatePair.getLeft() : null, startDatePair != null ? startDatePair.getRight() : null,
        endDatePair != null ? endDatePair.getLeft() : null, endDatePair != null ? endDatePair.getRight() : null, pool, targetSystem);
  }

  /**
   * Parse failures become error entries, so the loop can keep validating the remaining terms.
   */
  private Pair<Date, ComparisonOperator> getDateComparisonOperatorPair(List<String> errorList, Term term) {
    try {
      return LuceneQueryHelper.parseDateTimeWithOperator(term.text());
    } catch (ConversionException e) {
      errorList.add(e.getLocalizedMessage());
      return null;
    }
  }

  /**
   * Any non-null value means the parameter was already given once. Only the second and later
   * occurrences are reported.
   */
  private void addToErrorListIfNotNull(Object param, String paramName, List<String> errorList) {
    if (param != null) {
      errorList.add("Invalid filter criteria, parameter " + paramName + " defined multiple times.");
    }
  }

  @Required
  public void setFeedService(DataHubFeedService feedService) {
    this.feedService = feedService;
  }

  @Required
  public void setTargetSystemService(TargetSystemService targetSystemService) {
    this.targetSystemService = targetSystemService;
  }
}
