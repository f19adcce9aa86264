/*
 * Holds the pre-initialization handlers in the order that sortHandlers returns when the list is
 * set. getHandlers returns null until setHandlers is called.
 */
package com.calvitro.datahub.lifecycle.initialization;

import com.calvitro.datahub.registry.DataHubRegistry;

import java.util.List;

public class PreInitializationHandlerRegistry implements DataHubRegistry<PreInitializationHandler> {

    private List<PreInitializationHandler> handlers;

    @Override
    public List<PreInitializationHandler> getHandlers() {
        return this.handlers;
    }

    public void setHandlers(List<PreInitializationHandler> handlers) {
        this.handlers = sortHandlers(handlers);
    }
}
