package com.calvitro.datahub.service.jmx;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.service.PoolActionService;

import java.util.Date;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.jmx.export.notification.NotificationPublisher;
import org.springframework.jmx.export.notification.NotificationPublisherAware;

/**
 * Hold of the interface for composition actions statistics collected since the DataHub started.<br>
 * Use of collected data indicate throughput and errors per second. Statistics are enabled only while the DataHub is
 * running.
 */
@ManagedResource(objectName = CompositionCompletionJmxEventHandler.OBJECT_NAME, description = "Data Hub composition completion jmx bean")
public class CompositionCompletionJmxEventHandler extends AbstractJMXAggregator
		implements DataHubEventListener<CompositionCompletedEvent>, NotificationPublisherAware
{
	/**
	 * JMX clients look the bean up by this object name.
	 */
	public static final String OBJECT_NAME = "com.calvitro.datahub:name=compositionCompletionEmitter";

	private PoolActionService poolActionService;

	/**
	 * This field hides the inherited publisher. Both handleEvent and the setter below use this
	 * one.
	 */
	private NotificationPublisher publisher;

	/**
	 * Separate from the inherited counter, so sequence numbers here start from 0 independently.
	 */
	private AtomicLong sequence = new AtomicLong();
	private long defaultErrorWindowSeconds;

	@Override
	public void handleEvent(final CompositionCompletedEvent event)
	{
		// Add the number of new canonical items and the number of errors for the action to the corresponding aggregators
		final long items = event.getCanonicalItemCount();
		// One database query per event, made before the notification is built.
		final long errors = getErrorCount(event);

		// Create the notification message
		final NotificationBuilder noteBuilder = NotificationBuilder
				.createNotificationBuilder(NotificationBuilder.EventType.CompositionCompletion, event.getActionId(),
						event.getStatus(), sequence.getAndIncrement())
				.withCounter(NotificationBuilder.CounterType.canonicalItems, items)
				.withCounter(NotificationBuilder.CounterType.canonicalItemErrors, errors);
		// Sent before the aggregators are updated; if sending throws, this event's counts are not
		// recorded.
		publisher.sendNotification(noteBuilder.build());

		// After sending the notification, update the aggregators
		updateItemCount(items);
		// Recorded because getErrorPropertyName returns a value for this handler.
		updateErrorCount(errors);
	}

	/**
	 * <p>
	 * PoolActionService#findCompositionActionErrors(Long, DataHubPageRequest) is the fastest way to calculate the number
	 * of errors associated with a particular {@link CompositionCompletedEvent event}. This method minimizes the pressure
	 * on the DB by only loading one error at-a-time. The error count will come from the header and not have to scan
	 * through a list of elements.
	 * </p>
	 */
	private long getErrorCount(final CompositionCompletedEvent event)
	{
		// Page 0 with size 1 loads at most one error; the total comes from the page header.
		final DataHubPage<CanonicalItem> errorItems = poolActionService
				.findCompositionActionErrors(event.getActionId(), new DefaultDataHubPageRequest(0, 1));
		return errorItems.getTotalElements();
	}

	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}

	/**
	 * These overrides only attach JMX annotations; behaviour is the superclass's.
	 */
	@Override
	@ManagedOperation(description = "Returns the number of total items that have been processed in the last \"X\" seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "Window of operation in seconds") )
	public long getItemCountForLastXSeconds(final long seconds)
	{
		return super.getItemCountForLastXSeconds(seconds);
	}

	@Override
	@ManagedOperation(description = "Returns the number of errors that occurred in the last \"X\" seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "Window of operation in seconds") )
	public long getErrorCountForLastXSeconds(final long seconds)
	{
		return super.getErrorCountForLastXSeconds(seconds);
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
	@ManagedAttribute(description = "Returns the maximum time frame for which error counts will be collected, in seconds.")
	public long getErrorMaxReportingWindowInSeconds()
	{
		return super.getErrorMaxReportingWindowInSeconds();
	}

	@Override
	@ManagedAttribute(description = "Sets the maximum time frame for which error counts will be collected, in seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "duration in seconds") )
	public void setErrorMaxReportingWindowInSeconds(final long seconds)
	{
		super.setErrorMaxReportingWindowInSeconds(seconds);
	}

	@Override
	@ManagedAttribute(description = "Returns the date when collection started.")
	public Date getStartedDate()
	{
		return super.getStartedDate();
	}

	/**
	 * Window settings survive a reset; only counts and start date change.
	 */
	@Override
	@ManagedOperation(description = "Clears any aggregates and sets the start date to the current date.")
	public void reset()
	{
		super.reset();
	}

	/**
	 * After the properties have been populated, this method calculates the maxReportingWindowInSeconds of the aggregate
	 * items
	 */
	@PostConstruct
	public void completeSetup()
	{
		//default after the bean has been constructed.
		setErrorMaxReportingWindowInSeconds(defaultErrorWindowSeconds);
		// Use the same default value set in the super and the error value set in this class.
		setItemMaxReportingWindowInSeconds(defaultItemWindowSeconds);
	}

	/**
	 * Applied only in completeSetup, so later changes do not affect the error window. Values above
	 * 30 days are capped and 0 disables error collection.
	 */
	@Required
	public void setDefaultErrorWindowSeconds(final long seconds)
	{
		this.defaultErrorWindowSeconds = seconds;
	}

	@Override
	protected Optional<NotificationBuilder.CounterType> getErrorPropertyName()
	{
		// A present value makes updateErrorCount record error counts.
		return Optional.of(NotificationBuilder.CounterType.canonicalItemErrors);
	}

	@Override
	public Class<CompositionCompletedEvent> getEventClass()
	{
		return CompositionCompletedEvent.class;
	}

	@Override
	public boolean executeInTransaction()
	{
		// Event handling here includes a PoolActionService query for composition errors.
		return true;
	}

	@Override
	public void setNotificationPublisher(final NotificationPublisher notificationPublisher)
	{
		// Sets only this class's publisher field, not the inherited one.
		this.publisher = notificationPublisher;
	}
}
