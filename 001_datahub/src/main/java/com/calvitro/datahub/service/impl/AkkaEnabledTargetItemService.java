/*
 * Replaces target item creation with a single CreatePageItems message sent to a new page
 * coordinator actor. It blocks the caller until the coordinator replies with
 * CreatePageItemsCompleted or publicationTimeout seconds pass. The method returns null in every
 * path, and the reply is discarded after the wait. A timeout or failed reply reaches the caller as
 * a TargetItemCreationException, while the future callbacks only log.
 */
package com.calvitro.datahub.service.impl;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.dispatch.OnFailure;
import akka.dispatch.OnSuccess;
import akka.japi.Util;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.PublicationMessages.CreatePageItems;
import com.calvitro.datahub.akka.PublicationMessages.CreatePageItemsCompleted;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.publication.TargetItemCreationException;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import scala.concurrent.Await;
import scala.concurrent.Future;
import scala.concurrent.duration.FiniteDuration;
import scala.reflect.ClassTag;

/**
 * Akka implementation of the TargetItemService that uses an actor system to create Target Items in pages.
 */
public class AkkaEnabledTargetItemService extends DefaultTargetItemService
{
	private static final Logger logger = LoggerFactory.getLogger(AkkaEnabledTargetItemService.class);
	private ActorSystem actorSystem;
	/**
	 * Given in seconds; it is used both for the ask timeout and for the Await bound.
	 */
	private Long publicationTimeout;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<TargetItem> createTargetItemsFromCanonicalItems(final CompositeTargetSystemPublication compositeTargetSystemPublication,
	                                                            final PublicationItemTypeGrouping typeGroup,
	                                                            final List<CanonicalItem> latestItems)
	{
		// A null or empty list returns null before any actor is created.
		if (CollectionUtils.isEmpty(latestItems))
		{
			return null;
		}

		// Target metadata comes from the superclass, for the target system of this publication.
		final List<TargetItemMetadata> targetItemMetadatas = super.getTargetMetadataWithAttributes(latestItems,
				compositeTargetSystemPublication.getTargetSystem());

		final CreatePageItems createPageItems = new CreatePageItems(targetItemMetadatas,
				compositeTargetSystemPublication, latestItems, typeGroup);

		// Each call creates a new top-level coordinator actor.
		final ActorRef pageItemsCreationCoordinator = createPageItemsCreationCoordinator();
		final Future<CreatePageItemsCompleted> future = createPageItems(pageItemsCreationCoordinator, createPageItems,
				compositeTargetSystemPublication);

		try
		{
			final FiniteDuration duration = FiniteDuration.create(publicationTimeout, TimeUnit.SECONDS);
			// The completed message is only awaited, not read; Await throws on timeout or on a
			// failed future.
			Await.result(future, duration);
		}
		catch (Exception e)
		{
			throw new TargetItemCreationException("Failed to create Target Items for Publication", e);
		}

		// Null is also returned after a successful wait.
		return null;
	}

	private Future<CreatePageItemsCompleted> createPageItems(final ActorRef pageItemsCreationCoordinator,
	                                                         final CreatePageItems createPageItems,
	                                                         final CompositeTargetSystemPublication compositeTargetSystemPublication)
	{
		final ClassTag<CreatePageItemsCompleted> classTag = Util.classTag(CreatePageItemsCompleted.class);

		// The ask timeout equals the Await bound, so either one may fire first near the limit;
		// both end in the catch above.
		final Future<CreatePageItemsCompleted> future = Patterns
				.ask(pageItemsCreationCoordinator, createPageItems, Timeout.apply(publicationTimeout, TimeUnit.SECONDS)).mapTo(classTag);

		future
				.onSuccess(new OnSuccess<CreatePageItemsCompleted>()
				{
					@Override
					public void onSuccess(final CreatePageItemsCompleted createPageItemsCompleted) throws Throwable
					{
						// Logs the page size as the number of canonical items sent, not the number
						// of items created.
						logger.debug("Completed target item creation for page of size {} in Pool {}", createPageItems.canonicalItems().size(),
								compositeTargetSystemPublication.getPublicationAction().getPool().getPoolName());
					}
				}, actorSystem.dispatcher());

		future
				.onFailure(new OnFailure()
				{
					public void onFailure(final Throwable failure) throws Throwable
					{
						logger.error("Failed to create Target Items page");
						// Thrown on a dispatcher thread, so it never reaches the caller; the
						// caller instead sees the failure when Await throws.
						throw new TargetItemCreationException("Failed to create Target Items for Publication");
					}
				}, actorSystem.dispatcher());

		return future;
	}

	private ActorRef createPageItemsCreationCoordinator()
	{
		final AkkaSpringExtension akkaSpringExtension = AkkaSpringExtension.provider();
		final AkkaSpringExtension.SpringExt springExt = akkaSpringExtension.get(actorSystem);
		// The coordinator is looked up by its Spring bean name through the Akka Spring extension.
		final Props props = springExt.props("pageItemsCreationCoordinator");

		return actorSystem.actorOf(props);
	}

	@Required
	public void setActorSystem(final ActorSystem actorSystem)
	{
		this.actorSystem = actorSystem;
	}

	@Required
	public void setPublicationTimeout(final Long publicationTimeout)
	{
		this.publicationTimeout = publicationTimeout;
	}
}
