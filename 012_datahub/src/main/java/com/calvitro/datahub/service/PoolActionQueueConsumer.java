/*
 * Single-method contract taking a boxed Long action id, which may therefore be null.
 */
package com.calvitro.datahub.service;

public interface PoolActionQueueConsumer {

    void consumeNextQueuedAction(Long currentPublicationActionId);

}
