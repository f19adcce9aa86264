package com.calvitro.datahub.api.event;

/**
 * Published once the Data Hub has started and is running.
 */
public class DataHubInitializationCompletedEvent extends DataHubEvent
{
}
