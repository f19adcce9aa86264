/*
 * Sums counts into one bucket per epoch second, held in a sorted map so that expiry and windowed
 * reads are range views. Each add first drops buckets older than the reporting window and then
 * adds into the current second. Reads sum every bucket from now minus N seconds onward. The window
 * is capped at thirty days, and a window below 1 stops counting.
 */
package com.calvitro.datahub.service.jmx;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Naive "sums" class to collect and sum number of message notifications. Entries defined to expire after 30 days.
 */
public class AggregateByTimestamp
{

   /**
    * Maximum number of seconds in 24 hours.
    */
   public static final int TWENTY_FOUR_HOURS_IN_SECONDS = 86400;

   /**
    * Maximum number of seconds in 30 days.
    */
   public static final int THIRTY_DAYS_IN_SECONDS = 2592000;

   private static final int SECONDS_TO_MS_FACTOR = 1000;

   /**
    * The synchronized wrapper locks single calls only; the range views and read-modify-write steps
    * below lock on the map itself.
    */
   private final SortedMap<Long, Long> metrics = Collections.synchronizedSortedMap(new TreeMap<Long, Long>());

   private long maxReportingWindowInSeconds;

   public boolean aggregationIsEnabled()
   {
      return maxReportingWindowInSeconds >= 1;
   }

   private void removeExpiredEntries()
   {
      // remove expired records
      final long expirationCutOffInSeconds = System.currentTimeMillis() / SECONDS_TO_MS_FACTOR - getMaxReportingWindowInSeconds();
      // Under the map's lock, as the other readers and writers of the map are.
      synchronized (metrics)
      {
         // headMap excludes the cutoff: with now at 1000 s and a 60 s window, the bucket at 939 is
         // dropped and the one at 940 is kept.
         metrics.headMap(expirationCutOffInSeconds).clear();
      }
   }

   void addCountsForTimestamp(final long ts, final long count)
   {
      if (!aggregationIsEnabled())
      {
         return;
      }
      removeExpiredEntries();

      final long seconds = ts / SECONDS_TO_MS_FACTOR;
      // Get, add and put happen under one lock, so concurrent adds into the same second are not
      // lost.
      synchronized (metrics)
      {
         Long amountPerSecond = metrics.get(seconds);
         if (amountPerSecond == null)
         {
            amountPerSecond = 0L;
         }
         amountPerSecond = amountPerSecond + count;
         metrics.put(seconds, amountPerSecond);
      }
   }

   public void addCounts(final long count)
   {
      addCountsForTimestamp(System.currentTimeMillis(), count);
   }

   public Long getAggregateForLastXSeconds(final long seconds)
   {
      final long secondsInPast = System.currentTimeMillis() / SECONDS_TO_MS_FACTOR - seconds;
      long total = 0;
      synchronized (metrics)
      {
         // tailMap includes its start key: asking for 10 seconds when now is 1000 sums the buckets
         // 990 through 1000.
         for (final Long l : metrics.tailMap(secondsInPast).values())
         {
            final long val = l; // NOSONAR avoid simplistic sum
            total += val;
         }
      }
      return total;
   }

   public int getSize()
   {
      return metrics.size();
   }

   public long getMaxReportingWindowInSeconds()
   {
      return maxReportingWindowInSeconds;
   }

   public void setMaxReportingWindowInSeconds(final long maxSeconds)
   {
      // Only exactly 0 clears the buckets; negative values are kept and just stop adding.
      this.maxReportingWindowInSeconds = maxSeconds < THIRTY_DAYS_IN_SECONDS ? maxSeconds : THIRTY_DAYS_IN_SECONDS;
      if (maxReportingWindowInSeconds == 0)
      {
         reset();
      }
   }

   public void reset()
   {
      metrics.clear();
   }
}
