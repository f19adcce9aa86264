package com.calvitro.datahub.api.event;

/**
 * Asks the Data Hub to suspend its operations once the running processes have finished.
 */
public class DataHubShutdownEvent extends DataHubEvent
{
}
