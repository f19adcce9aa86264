package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.Event;
import com.calvitro.datahub.service.DataHubEventListenerRegistry;
import com.calvitro.datahub.service.ExtendedDataHubEventListenerRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Maps applicable {@link DataHubEventListener} objects to {@link Event} objects for easy retrieval.  This
 * hides and encapsulates the logic of maintaining all listeners to a given event, as well as notifying them in the
 * case that an event has happened.
 * <p/>
 * Listeners for an event are stored and notified in the order in which they were added.
 */
@Transactional(propagation = Propagation.NEVER)
public class DefaultDataHubEventListenerRegistry implements DataHubEventListenerRegistry, ExtendedDataHubEventListenerRegistry
{
	private static final Logger log = LoggerFactory.getLogger(DefaultDataHubEventListenerRegistry.class);
	private PlatformTransactionManager transactionManager;
	/**
	 * Set once listenerMap has been built from listeners. clearListenerMap resets it so that the
	 * next lookup rebuilds the map.
	 */
	boolean mapInitialized = false;

	/**
	 * Keyed by the exact class each listener returns from getEventClass(). Superclass matching is
	 * done by the loop in notifyListeners, not by this map.
	 */
	private Map<Class<? extends Event>, List<DataHubEventListener<? extends Event>>> listenerMap =
			new HashMap<Class<? extends Event>, List<DataHubEventListener<? extends Event>>>();

	private List<DataHubEventListener> listeners = new ArrayList<>();
	/**
	 * Copy of the initially configured listeners, kept so that the initial configuration can be restored
	 * after listeners have been removed.
	 */
	private List<DataHubEventListener> backupListeners = new ArrayList<>();

	/**
	 * Initiate all proper listener mappings and notify listeners.  This implementation of eventProcessing requires
	 * that you DO NOT START A TRANSACTION in the calling
	 * context of this method.  Listeners that request it have their handleEvent() call executed in its own
	 * transaction.  Listeners registered for superclasses of the event are notified as well.  If any exception is
	 * thrown by a listener, it is logged, and execution will continue.
	 *
	 * @param event  event to notify all listeners about
	 * @param <T> event type
	 */
	@Override
	public <T extends Event> void notifyListeners(final T event)
	{
		// With the class-level Propagation.NEVER, no transaction is active here. Each
		// transactional listener therefore gets a fresh transaction of its own.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);

		// Starts at the event's runtime class and walks upward. Example: for C extends B,
		// listeners keyed by C run first, then those keyed by B, and so on.
		Class<? extends Event> eventClass = event.getClass();
		do
		{
			final List<DataHubEventListener<? extends Event>> listeners = getInitializedEventMap().get(eventClass);
			if (listeners != null)
			{
				for (final DataHubEventListener listener : listeners)
				{
					if (listener.executeInTransaction())
					{
						transactionTemplate.execute(new TransactionCallbackWithoutResult()
						{
							@Override
							protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
							{
								// notifyListener catches the listener's Exception inside the
								// callback, so the template sees a normal return and commits.
								notifyListener(listener, event);
							}
						});
					}
					else
					{
						notifyListener(listener, event);
					}
				}
			}
			// Stops before Object, so no listener keyed by Object is ever notified.
			eventClass = (Class<? extends Event>) eventClass.getSuperclass();
		}
		while ((Class<?>) eventClass != Object.class && eventClass != null);
	}

	private <T extends Event> void notifyListener(final DataHubEventListener listener, final T event)
	{
		// Only Exception is caught. An Error thrown by a listener ends notification of the
		// remaining listeners.
		try
		{
			listener.handleEvent(event);
		}
		catch (Exception e)
		{
			log.error("{} threw an exception on {}.  Continuing to notify other listeners.  {}", listener.getClass().getName(),
					event.getEventName(), e);
		}
	}

	/**
	 * Return all known listeners that have registered to get notified of the given event.  If no listeners
	 * are registered to the event or the event is not known, an empty list will be returned.
	 *
	 * @param eventClass class of the event
	 * @return list of listeners for the event
	 */
	public <T extends Event> List<DataHubEventListener<T>> getListenersRegisteredForEvent(final Class<T> eventClass)
	{
		// An event class with no listeners gets an empty list stored under its key. The caller
		// then receives the same list instance the registry notifies from, until the map is
		// rebuilt.
		List<DataHubEventListener<? extends Event>> listenerList = getInitializedEventMap().get(eventClass);
		if (listenerList == null)
		{
			listenerList = new ArrayList<DataHubEventListener<? extends Event>>();
			getInitializedEventMap().put(eventClass, listenerList);
		}
		// Every listener stored under this key reports eventClass, which is what this unchecked
		// cast relies on.
		return (List) listenerList;
	}

	public void addListener(final DataHubEventListener<? extends Event> listener)
	{
		// Specify valid listener
		Preconditions.checkArgument(listener != null);

		// Add event for this listener
		getInitializedEventMap();
		// The listener goes into the map only, not into listeners. The next resetListeners or
		// removeListener rebuilds the map and drops it.
		addListenerToMap(listener);
	}

	@Override
	public synchronized void resetListeners()
	{
		// Restore the initially configured listeners and rebuild the map
		listeners = new ArrayList<>(backupListeners);
		// Clearing must come first. It resets mapInitialized, which lets initializeListenerMap run
		// again.
		clearListenerMap();
		initializeListenerMap();
	}

	@Override
	public synchronized void removeListener(final Class listenerClass)
	{
		// Remove the listener for the specified class and rebuild the map
		final List<DataHubEventListener> eventListeners = listeners.stream()
				.filter(listener -> listener.getClass().equals(listenerClass)).collect(Collectors.toList());

		// Only listeners whose runtime class equals listenerClass are removed; subclass instances
		// stay. Until resetListeners replaces it, this list is the one passed to setListeners.
		eventListeners.forEach(listener -> listeners.remove(listener));
		clearListenerMap();
		initializeListenerMap();
	}

	/**
	 * Return the listenerMap, fully initialized (invoking {@link #initializeListenerMap()} first if needed).
	 *
	 * @return the listener map
	 */
	protected Map<Class<? extends Event>, List<DataHubEventListener<? extends Event>>> getInitializedEventMap()
	{
		initializeListenerMap();
		return listenerMap;
	}

	/**
	 * Makes sure that the listener map has been initialized from the list of configured listeners.
	 */
	protected synchronized void initializeListenerMap()
	{
		if (!mapInitialized)
		{
			// Adding in list order makes notification order per event class follow configuration
			// order.
			listeners.forEach(this::addListenerToMap);
			mapInitialized = true;
		}
	}

	/**
	 * Add this listener to the eventMap for lookup by event class.
	 *
	 * @param listener
	 * 		listener to add to map
	 */
	protected void addListenerToMap(final DataHubEventListener listener)
	{
		// Duplicates are not filtered, so a listener added twice is notified twice.
		if (listenerMap.get(listener.getEventClass()) == null)
		{
			listenerMap.put(listener.getEventClass(), new ArrayList<>());
		}
		listenerMap.get(listener.getEventClass()).add(listener);
	}

	/**
	 * setter to inject list of listeners
	 *
	 * @param listeners
	 * 		to be injected in map
	 */
	public void setListeners(final List<DataHubEventListener> listeners)
	{
		// A null list is treated as no listeners.
		if (listeners == null) {
			this.listeners = new ArrayList<>();
		}
		else {
			this.listeners = listeners;
		}
		// The backup is a separate list, so removals from listeners do not shrink what
		// resetListeners restores.
		this.backupListeners = new ArrayList<>(this.listeners);
	}

	/**
	 * clears the listener map
	 */
	private void clearListenerMap()
	{
		listenerMap.clear();
		mapInitialized = false;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
