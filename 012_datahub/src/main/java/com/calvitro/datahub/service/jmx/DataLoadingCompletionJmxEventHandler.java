/*
 * Counts raw items from data loading completion events and reports each event as a JMX
 * notification. It keeps only the item aggregator from the base class, so error queries read 0.
 * Item counts, the item window, the start date and reset are exposed as JMX operations and
 * attributes. After property injection, completeSetup applies the configured default item window.
 */
package com.calvitro.datahub.service.jmx;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DataLoadingCompletedEvent;

import java.util.Date;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Hold of the interface for data loading actions statistics collected since the DataHub started.
 * Statistics are enabled only while the DataHub is running.
 */
@ManagedResource(objectName = DataLoadingCompletionJmxEventHandler.OBJECT_NAME, description = "Metrics and events for data loading completion")
public class DataLoadingCompletionJmxEventHandler extends AbstractJMXAggregator
		implements DataHubEventListener<DataLoadingCompletedEvent>
{
	/**
	 * Referenced by the class's ManagedResource annotation as its JMX object name.
	 */
	public static final String OBJECT_NAME = "com.calvitro.datahub:name=dataLoadingCompletionEmitter";

	@Override
	protected void initializeAggregators()
	{
		// Called from the base constructor, this replaces the base setup, so no error aggregator
		// is created and errorAggregator stays null.
		totalAggregator = new AggregateByTimestamp();
		getAggregates().add(totalAggregator);
	}

	@Override
	public void handleEvent(final DataLoadingCompletedEvent event)
	{
		// store the number of new raw items for the pool to the corresponding aggregator
		final long totalItems = event.getItemCount();
		// The count is recorded before sending, so it is kept even if sending the notification
		// throws.
		updateItemCount(totalItems);

		// For action 42 with 5 items this gives type DataLoadingCompletion, source "actionId 42",
		// the event status as message and user data {"rawItems":5}; sequence numbers start at 0
		// and rise by one per event.
		final NotificationBuilder noteBuilder = NotificationBuilder
				.createNotificationBuilder(NotificationBuilder.EventType.DataLoadingCompletion, event.getActionId(), event.getStatus(),
						sequence.getAndIncrement()).withCounter(NotificationBuilder.CounterType.rawItems, totalItems);
		publisher.sendNotification(noteBuilder.build());
	}

	@Override
	protected Optional<NotificationBuilder.CounterType> getErrorPropertyName()
	{
		// Empty means updateErrorCount never touches the missing error aggregator.
		return Optional.empty();
	}

	/**
	 * These overrides only delegate to the base class and add the JMX annotations that expose
	 * them; the error window methods are not exposed here.
	 */
	@Override
	@ManagedOperation(description = "Returns the number of total items that have been processed in the last \"X\" seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "Window of operation in seconds") )
	public long getItemCountForLastXSeconds(final long seconds)
	{
		return super.getItemCountForLastXSeconds(seconds);
	}

	@Override
	@ManagedAttribute(description = "Returns the maximum time frame for which total counts will be collected, in seconds.")
	public long getItemMaxReportingWindowInSeconds()
	{
		return super.getItemMaxReportingWindowInSeconds();
	}

	@Override
	@ManagedAttribute(description = "Sets the maximum time frame for which total counts will be collected, in seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "duration in seconds") )
	public void setItemMaxReportingWindowInSeconds(final long seconds)
	{
		super.setItemMaxReportingWindowInSeconds(seconds);
	}

	@Override
	@ManagedAttribute(description = "Returns the date when collection started.")
	public Date getStartedDate()
	{
		return super.getStartedDate();
	}

	@Override
	@ManagedOperation(description = "Clears any aggregates and sets the start date to the current date.")
	public void reset()
	{
		super.reset();
	}

	@Override
	public Class<DataLoadingCompletedEvent> getEventClass()
	{
		return DataLoadingCompletedEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		// Unlike the composition handler, which queries pool action errors, this one uses only
		// values carried on the event.
		return false;
	}

	/**
	 * After the properties have been populated, this method calculates the maxReportingWindowInSeconds of the aggregate
	 * items
	 */
	@PostConstruct
	public void completeSetup()
	{
		// Use the default value set in the super.
		setItemMaxReportingWindowInSeconds(defaultItemWindowSeconds);
	}
}
