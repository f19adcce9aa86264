/*
 * Declares an immutable event type that adds no state or behaviour to DataHubEvent.
 */
package com.calvitro.datahub.api.event;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ExtensionsLoadedEvent extends DataHubEvent
{
}
