package com.calvitro.datahub.service.jmx;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.management.Notification;

/**
 * Builder of javax.management.Notification messages for completion events.
 */
public class NotificationBuilder
{
   private final Notification notification;
   private final List<Counter> counters = new ArrayList<Counter>();

   private NotificationBuilder(final Notification note)
   {
      this.notification = note;
   }

   private static String toSourceString(final long actionId)
   {
      return "actionId " + actionId;
   }

   /**
    * Creates a non-null builder to define JSON payload data for an event JMX notification.
    *
    * @param eventType type of completion events
    * @param actionId id of the completed action
    * @param completionStatus completion status of the action
    * @param sequenceNbr number of the event
    * @return builder to set optional parameters
    */
   public static NotificationBuilder createNotificationBuilder(final EventType eventType, final long actionId,
      final String completionStatus, final long sequenceNbr)
   {
      // Example: action 42 gives source "actionId 42". The type is the enum name; the message is
      // the completion status.
      return new NotificationBuilder(new Notification(eventType.name(), toSourceString(actionId), sequenceNbr, completionStatus));
   }

   /**
    * Converts collected counter values into the user data JSON payload.
    *
    * @return the enriched notification for events
    */
   public Notification build()
   {
      final JsonObjectBuilder userData = Json.createObjectBuilder();
      // Counter names become JSON keys, e.g. {"canonicalItems":5,"canonicalItemErrors":0}. A
      // repeated counter type keeps the later value.
      counters.forEach(counter -> userData.add(counter.propertyName.name(), counter.value));
      // User data is the JSON text as a String, not a JSON object.
      notification.setUserData(userData.build().toString());
      // Returns the same Notification each call; building again overwrites its user data.
      return notification;
   }

   /**
    * Adds user defined counter to the notofication context.
    *
    * @param type the counter type
    * @param value the counter value
    * @return the builder to allow appending extra values
    */
   public NotificationBuilder withCounter(final CounterType type, final long value)
   {
      // Counters are written in the order they were added.
      counters.add(new Counter(type, value));
      return this;
   }

   private static class Counter
   {
      private final CounterType propertyName;
      private final long value;

      Counter(final CounterType propName, final long val)
      {
         this.propertyName = propName;
         this.value = val;
      }
   }

   public enum EventType
   {
      /**
       * Names are sent verbatim as notification types; renaming changes what JMX clients receive.
       */
      TargetSystemPublicationCompletion, DataLoadingCompletion, CompositionCompletion
   }

   public enum CounterType
   {
      /**
       * Names are sent verbatim as JSON keys; renaming changes the notification payload.
       */
      canonicalItems, canonicalItemErrors, rawItems
   }
}
