/*
 * Turns a completed publication of SAPCUSTOMER_INBOUND_POOL into a follow-up publication of the
 * same pool to HybrisCoreB2BCustomer. handleEvent runs only when the completed action had a target
 * system named HybrisCore. It then records the pool id and registers this object with the callback
 * timer. When the timer calls trigger, the recorded ids are drained and one
 * InitiatePublicationEvent is published per pool. The map is shared between both paths under a
 * lock on this instance, and the timer and both services must be set through the setters before
 * events arrive.
 */
package com.calvitro.datahub.sapcustomer.event;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.sapcoreconfiguration.callback.CallbackTriggerTimer;
import com.calvitro.datahub.sapcoreconfiguration.callback.TriggerCallback;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.impl.AbstractPoolEventListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * This listener listens on the {@link PublicationCompletedEvent} of the SAPCUSTOMER_INBOUND_POOL. When the completed
 * publication went to the HybrisCore target system, the pool is registered and later published to the
 * HybrisCoreB2BCustomer target system.
 */
public class B2bUnitSubmitFinishedEventHandler extends AbstractPoolEventListener
    implements DataHubEventListener<PublicationCompletedEvent>, TriggerCallback
{
	private static final String TARGET_SYSTEM_NAME = "HybrisCore";
    private static final String SAPCUSTOMER_INBOUND_POOL = "SAPCUSTOMER_INBOUND_POOL";

	private EventPublicationService eventPublicationService;
	
	/**
	 * Keyed by pool id, so repeated completions for one pool before the next trigger collapse into
	 * a single entry and a single publication.
	 */
	private final Map<Long, String> poolIdsToBePublished = new ConcurrentHashMap();
	private static final Logger logger = Logger.getLogger(B2bUnitSubmitFinishedEventHandler.class);

    private CallbackTriggerTimer callbackTriggerTimer = null;
	private PoolActionService poolActionService;

	@Override
	public void handleEvent(final PublicationCompletedEvent event) {
		// The pool name comes from the base class and filters out events from every other pool.
		final String poolName = getPoolNameFromId(event.getPoolId());

        if (!SAPCUSTOMER_INBOUND_POOL.equals(poolName)) 
        {
            return;
        }
        
    	final PublicationAction action = poolActionService.findPublicationAction(event.getActionId());
    	for (final TargetSystemPublication publication : action.getTargetSystemPublications())
    	{
    		// If several publications of the action match, the same key is put again, so the map
    		// still holds one entry for the pool.
    		if (publication.getTargetSystem().getTargetSystemName().equals(TARGET_SYSTEM_NAME))
    		{
                // Uses the same lock as the drain and the emptiness check in trigger, so an id
                // added while trigger publishes is not lost.
                synchronized (this)
                {
                	poolIdsToBePublished.put(event.getPoolId(), poolName);
                	logger.info("Pool " + poolName + "(" + event.getPoolId() + ") registered for publication");
    	            // Makes the timer call trigger later.
    	            callbackTriggerTimer.registerEventCallback(this);
                }
    		}
    	}
	}

    @Override
    public void trigger() 
    {
        final Map<Long, String> poolIdsToBePublishedLocal = new HashMap<Long, String>();
        
        // copy the data to local variable to keep the synchronization block as small as possible!
        synchronized (this) 
        {
        	// Copying and then clearing under the lock lets the publishing loop below run without
        	// holding it while new events arrive.
        	poolIdsToBePublishedLocal.putAll(poolIdsToBePublished);
        	poolIdsToBePublished.clear();
        }

        final Iterator<Entry<Long, String>> it = poolIdsToBePublishedLocal.entrySet().iterator();
        while (it.hasNext())
        {
            final Entry<Long, String> poolEntry = it.next();
            final String[] targetSystems = new String[]
            {
        		"HybrisCoreB2BCustomer"
            };
			logger.info("Initiate publication for pool: " + poolEntry.getValue() + " -> to target systems HybrisCoreB2BCustomer");
            // For example, the entry (42, SAPCUSTOMER_INBOUND_POOL) yields an event for pool 42
            // that targets only HybrisCoreB2BCustomer.
            final InitiatePublicationEvent publishEvent = new InitiatePublicationEvent(poolEntry.getKey(), Arrays.asList(targetSystems));
            eventPublicationService.publishEvent(publishEvent);
        }
        
        synchronized (this) 
        {
    	    // A pool registered during the loop leaves the map non-empty, so the callback stays
    	    // registered and the next trigger handles it.
    	    if (poolIdsToBePublished.isEmpty())
            {
                callbackTriggerTimer.unregisterEventCallback(this);
            }
        }
    }

    /**
     * @param eventPublicationService the eventPublicationService to set
     */
    public void setEventPublicationService(final EventPublicationService eventPublicationService) {
        this.eventPublicationService = eventPublicationService;
    }

    @Override
    public boolean executeInTransaction() {
        return true;
    }

    @Override
    public Class<PublicationCompletedEvent> getEventClass() {
        // Tells the event framework which event type this listener receives.
        return PublicationCompletedEvent.class;
    }

	public void setCallbackTriggerTimer(CallbackTriggerTimer callbackTriggerTimer)
	{
		this.callbackTriggerTimer = callbackTriggerTimer;
	}
    
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}
}
