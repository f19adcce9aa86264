/*
 * Listens for target system publication completion events and turns each one into a JMX
 * notification carrying the publication's total item count and error count. handleEvent asks the
 * publication service for the item total, then feeds both counts into the windowed aggregates
 * inherited from AbstractJMXAggregator, and only then sends the notification through the inherited
 * publisher. The overridden getters, setters and reset only delegate to the parent so Spring's JMX
 * annotations can expose them. completeSetup copies the configured default windows into the parent
 * once injection is done, so the window values come from configuration rather than parent
 * defaults.
 */
package com.calvitro.datahub.service.jmx;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.TargetSystemPublicationCompletedEvent;
import com.calvitro.datahub.filter.PublishedItemFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.service.publication.DataHubPublicationService;

import java.util.Date;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedOperationParameters;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Manages target system publication completion events via JMX.
 */
@ManagedResource(objectName = TargetSystemPublicationCompletionJmxEventHandler.OBJECT_NAME, description = "Target system publication completion metrics and notifications")
public class TargetSystemPublicationCompletionJmxEventHandler extends AbstractJMXAggregator implements
		DataHubEventListener<TargetSystemPublicationCompletedEvent>
{
	/**
	 * Object name for JMX registration.
	 */
	public static final String OBJECT_NAME = "com.calvitro.datahub:name=publicationCompletionEmitter";

	/**
	 * Injected through a required setter; getTotalItemCount reads it on every event, so it must be
	 * set before any event arrives.
	 */
	private DataHubPublicationService publicationService;
	/**
	 * Held only until completeSetup hands it to the parent as the error reporting window.
	 */
	private long defaultErrorWindowSeconds;


	@Override
	public void handleEvent(final TargetSystemPublicationCompletedEvent event)
	{
		// The event carries the error count but not the item total, so the total costs one query
		// per event.
		final long totalItems = getTotalItemCount(event.getPublicationId());
		final long totalErrors = event.getErrorCount();

		// Each notification takes the next value of the inherited sequence counter, so
		// notifications can be told apart and put in order even for the same publication.
		final NotificationBuilder noteBuilder = NotificationBuilder
				.createNotificationBuilder(NotificationBuilder.EventType.TargetSystemPublicationCompletion,
						event.getPublicationId(), event.getCompletionStatus(), sequence.getAndIncrement())
				.withCounter(NotificationBuilder.CounterType.canonicalItems, totalItems)
				.withCounter(NotificationBuilder.CounterType.canonicalItemErrors, totalErrors);

		// The aggregates are updated before sending, so a JMX client that reacts to the
		// notification already sees windowed counts that include this publication.
		updateItemCount(totalItems);
		updateErrorCount(totalErrors);

		publisher.sendNotification(noteBuilder.build());

	}

	/**
	 * Determines the total number of items that were processed by a specific publication.
	 *
	 * @param publicationId The specified publication identifier.
	 * @return the total count of items processed by the publication.
	 */
	private long getTotalItemCount(final long publicationId)
	{
		// Asks for page 0 with size 1 and an empty status-type array; only the page's total
		// element count is used, so at most one status row is fetched however large the
		// publication is.
		final DataHubPage<CanonicalItemPublicationStatus> processedItems = publicationService
				.findCanonicalItemPublicationStatuses(publicationId, new DefaultDataHubPageRequest(0, 1),
						new PublishedItemFilter(new CanonicalItemPublicationStatusType[0]));

		return processedItems.getTotalElements();
	}

	@Override
	protected Optional<NotificationBuilder.CounterType> getErrorPropertyName()
	{
		// Tells the parent which counter in the notification holds errors.
		return Optional.of(NotificationBuilder.CounterType.canonicalItemErrors);
	}



	// Javadocs are provided by parent class

	@ManagedOperation(description = "Returns the number of total items that have been processed in the last \"X\" seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "Window of operation in seconds"))
	@Override
	public long getItemCountForLastXSeconds(final long seconds)
	{
		// Delegates to the parent; this override exists only to carry the JMX operation
		// annotations.
		return super.getItemCountForLastXSeconds(seconds);
	}

	@ManagedOperation(description = "Returns the number of errors that occurred in the last \"X\" seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "Window of operation in seconds"))
	@Override
	public long getErrorCountForLastXSeconds(final long seconds)
	{
		return super.getErrorCountForLastXSeconds(seconds);
	}

	@ManagedAttribute(description = "Returns the maximum time frame for which total counts will be collected, in seconds.")
	@Override
	public long getItemMaxReportingWindowInSeconds()
	{
		return super.getItemMaxReportingWindowInSeconds();
	}

	@ManagedAttribute(description = "Sets the maximum time frame for which total counts will be collected, in seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "duration in seconds"))
	@Override
	public void setItemMaxReportingWindowInSeconds(final long seconds)
	{
		super.setItemMaxReportingWindowInSeconds(seconds);
	}

	@ManagedAttribute(description = "Returns the maximum time frame for which error counts will be collected, in seconds.")
	@Override
	public long getErrorMaxReportingWindowInSeconds()
	{
		return super.getErrorMaxReportingWindowInSeconds();
	}

	@ManagedAttribute(description = "Sets the maximum time frame for which error counts will be collected, in seconds.")
	@ManagedOperationParameters(@ManagedOperationParameter(name = "seconds", description = "duration in seconds"))
	@Override
	public void setErrorMaxReportingWindowInSeconds(final long seconds)
	{
		super.setErrorMaxReportingWindowInSeconds(seconds);
	}

	@ManagedAttribute(description = "Returns the date when collection started.")
	@Override
	public Date getStartedDate()
	{
		return super.getStartedDate();
	}

	@ManagedOperation(description = "Clears any aggregates and sets the start date to the current date.")
	@Override
	public void reset()
	{
		super.reset();
	}


	@Override
	public boolean executeInTransaction()
	{
		// Tells the listener framework to run this handler inside a transaction, because
		// handleEvent queries publication statuses.
		return true;
	}


	/**
	 * Specifies the DataHubPublicationService to be used for determining publication statistics.
	 *
	 * @param publicationService The service for determining publication statistics.
	 */
	@Required
	public void setPublicationService(final DataHubPublicationService publicationService)
	{
		// Required by Spring, so the context fails to start if no service is configured.
		this.publicationService = publicationService;
	}


	@Override
	public Class<TargetSystemPublicationCompletedEvent> getEventClass()
	{
		// Lets the event framework route only completion events to this listener.
		return TargetSystemPublicationCompletedEvent.class;
	}


	/**
	 * Set the reporting window for counting errors.
	 *
	 * @param seconds number of seconds in the time frame
	 */
	@Required
	public void setDefaultErrorWindowSeconds(final long seconds)
	{
		this.defaultErrorWindowSeconds = seconds;
	}

	/**
	 * Runs after all setters, so defaultErrorWindowSeconds is already injected. The item window
	 * comes from the inherited defaultItemWindowSeconds, which the shown code never sets.
	 */
	@PostConstruct
	public void completeSetup()
	{
		setErrorMaxReportingWindowInSeconds(defaultErrorWindowSeconds);
		setItemMaxReportingWindowInSeconds(defaultItemWindowSeconds);
	}

}
