package com.calvitro.datahub.service;

/**
 * Defines extended operations in order to remove listeners during test runs
 */
public interface ExtendedDataHubEventListenerRegistry {

    /**
     * Removes the implementations of the given listener class from the registry
     *
     * @param listenerClass the class of the listeners to be removed
     */
    void removeListener(Class listenerClass);

    /**
     * Resets the registry by removing all existing listeners.
     */
    void resetListeners();
}
