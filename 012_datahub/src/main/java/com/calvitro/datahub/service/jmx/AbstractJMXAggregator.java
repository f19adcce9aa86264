/*
 * Keeps rolling per-second counts of processed items and errors in AggregateByTimestamp instances,
 * and exposes their windowed sums, windows and start date to subclasses that handle completion
 * events. Subclasses call updateItemCount and updateErrorCount as events arrive, and the read
 * methods sum the buckets of the last N seconds. setEnabled and reset act on every aggregator in
 * the shared set at once. The publisher and sequence are there for subclasses that send JMX
 * notifications.
 */
package com.calvitro.datahub.service.jmx;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.notification.NotificationPublisher;
import org.springframework.jmx.export.notification.NotificationPublisherAware;

/**
 * Common abstract methods to support statistical logging applied to JMX events.
 */
abstract class AbstractJMXAggregator implements NotificationPublisherAware
{

   /**
    * Every aggregator registered here is disabled, enabled or reset together; a subclass that
    * creates only some aggregators registers only those.
    */
   private final Set<AggregateByTimestamp> aggregates = new HashSet<AggregateByTimestamp>();
   protected AggregateByTimestamp totalAggregator;
   protected AggregateByTimestamp errorAggregator;

   protected NotificationPublisher publisher;

   protected AtomicLong sequence = new AtomicLong();

   protected long defaultItemWindowSeconds;
   private Date startedDate = new Date();

   /* Sets up the aggregators so that implementers need not call initializeAggregators() themselves */
   AbstractJMXAggregator()
   {
      // This runs before subclass constructors and field initializers, so an override of
      // initializeAggregators cannot rely on subclass fields.
      initializeAggregators();
   }

   private static void disableAggregator(final AggregateByTimestamp agg)
   {
      // A window of 0 clears the aggregator's buckets and makes it ignore further counts.
      agg.setMaxReportingWindowInSeconds(0);
   }

   private static void enableAggregator(final AggregateByTimestamp agg)
   {
      agg.setMaxReportingWindowInSeconds(AggregateByTimestamp.TWENTY_FOUR_HOURS_IN_SECONDS);
   }

   protected abstract Optional<NotificationBuilder.CounterType> getErrorPropertyName();

   protected void initializeAggregators()
   {
      totalAggregator = new AggregateByTimestamp();
      errorAggregator = new AggregateByTimestamp();
      getAggregates().addAll(Arrays.asList(totalAggregator, errorAggregator));
   }

   protected Set<AggregateByTimestamp> getAggregates()
   {
      return this.aggregates;
   }

   /**
    * Updates the item count to the corresponding aggregators
    *
    * @param itemCount
    */
   protected void updateItemCount(final long itemCount)
   {
      totalAggregator.addCounts(itemCount);
   }

   /**
    * Update the error count to the corresponding aggregators
    *
    * @param errorCount
    */
   protected void updateErrorCount(final long errorCount)
   {
      // Subclasses with no error counter return empty here, so their error aggregator, which may
      // never have been created, is not touched.
      if (getErrorPropertyName().isPresent())
      {
         errorAggregator.addCounts(errorCount);
      }
   }

   public long getItemCountForLastXSeconds(final long seconds)
   {
      return totalAggregator.getAggregateForLastXSeconds(seconds);
   }

   public long getErrorCountForLastXSeconds(final long seconds)
   {
      // Returns 0 when a subclass never created the error aggregator.
      return errorAggregator == null ? 0 : errorAggregator.getAggregateForLastXSeconds(seconds);
   }

   public long getItemMaxReportingWindowInSeconds()
   {
      return totalAggregator.getMaxReportingWindowInSeconds();
   }

   public void setItemMaxReportingWindowInSeconds(final long seconds)
   {
      totalAggregator.setMaxReportingWindowInSeconds(seconds);
   }

   public long getErrorMaxReportingWindowInSeconds()
   {
      return errorAggregator.getMaxReportingWindowInSeconds();
   }

   public void setErrorMaxReportingWindowInSeconds(final long seconds)
   {
      errorAggregator.setMaxReportingWindowInSeconds(seconds);
   }

   private void disable()
   {
      getAggregates().forEach(AbstractJMXAggregator::disableAggregator);
      // A null start date marks collection as stopped.
      this.startedDate = null;
   }

   private void enable()
   {
      // Enabling sets each window to 24 hours, replacing any window set earlier through the
      // setters.
      getAggregates().forEach(AbstractJMXAggregator::enableAggregator);
      this.startedDate = new Date();
   }

   public void setEnabled(final boolean enable)
   {
      if (enable)
      {
         enable();
      }
      else
      {
         disable();
      }
   }

   public Date getStartedDate()
   {
      return this.startedDate;
   }

   public void reset()
   {
      // Clears the buckets but keeps each aggregator's window, so counting goes on from a fresh
      // start date.
      getAggregates().forEach(agg -> agg.reset());
      this.startedDate = new Date();
   }

   @Required
   public void setDefaultItemWindowSeconds(final long seconds)
   {
      this.defaultItemWindowSeconds = seconds;
   }

   @Override
   public void setNotificationPublisher(final NotificationPublisher notificationPublisher)
   {
      this.publisher = notificationPublisher;
   }
}
