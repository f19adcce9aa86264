/*
 * Creates target items for one publication page by handing the work to a Spring-built coordinator
 * actor and blocking until it replies. createPublicationTargetItems looks up target metadata for
 * the latest canonical items and bundles it with the publication, items and type group into one
 * CreatePageItems message. It then starts a new coordinator, asks it through createPageItems and
 * waits for the reply. The ask and the wait share one timeout in seconds. A failed or late reply
 * reaches the caller as TargetItemCreationException. Both setters must run before use.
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
import com.calvitro.datahub.akka.PublicationMessages;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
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

public class AkkaEnabledPublicationActionHandler extends PublicationActionHandler
{
	private static final Logger logger = LoggerFactory.getLogger(AkkaEnabledPublicationActionHandler.class);


	private ActorSystem actorSystem;

	/**
	 * Seconds, used as both the ask timeout and the await limit. With 30, the reply must arrive
	 * within 30 seconds. It must be set, as it is unboxed when used.
	 */
	private Long publicationTimeout;

	protected void createPublicationTargetItems(final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final PublicationItemTypeGrouping typeGroup, final List<CanonicalItem> latestItems)
	{
		// if there are no items to be added then return
		if (CollectionUtils.isEmpty(latestItems))
		{
			// A null or empty list returns here, before any metadata lookup or actor creation.
			return;
		}

		final List<TargetItemMetadata> targetItemMetadatas = getTargetItemService().getTargetMetadataWithAttributes(latestItems,
				compositeTargetSystemPublication.getTargetSystem());

		final PublicationMessages.CreatePageItems createPageItems = new PublicationMessages.CreatePageItems(targetItemMetadatas,
				compositeTargetSystemPublication, latestItems, typeGroup);

		// A new coordinator actor is made for each page.
		final ActorRef pageItemsCreationCoordinator = createPageItemsCreationCoordinator();

		final Future<PublicationMessages.CreatePageItemsCompleted> future = createPageItems(pageItemsCreationCoordinator,
				createPageItems, compositeTargetSystemPublication);
		try
		{
			final FiniteDuration duration = FiniteDuration.create(publicationTimeout, TimeUnit.SECONDS);
			// Blocks the calling thread; the reply itself is discarded and only completion
			// matters. A timeout throws here and is caught below.
			Await.result(future, duration);
		}
		catch (final Exception e)
		{
			// Covers a timeout, a failed ask, or a reply of the wrong type.
			throw new TargetItemCreationException("Failed to create Target Items for Publication", e);

		}
	}

	private Future<PublicationMessages.CreatePageItemsCompleted> createPageItems(final ActorRef pageItemsCreationCoordinator,
			final PublicationMessages.CreatePageItems createPageItems,
			final CompositeTargetSystemPublication compositeTargetSystemPublication)
	{
		final ClassTag<PublicationMessages.CreatePageItemsCompleted> classTag = Util
				.classTag(PublicationMessages.CreatePageItemsCompleted.class);
		// mapTo fails the future when the reply is not a CreatePageItemsCompleted.
		final Future<PublicationMessages.CreatePageItemsCompleted> future = Patterns.ask(pageItemsCreationCoordinator,
				createPageItems, Timeout.apply(publicationTimeout, TimeUnit.SECONDS)).mapTo(classTag);

		// Both callbacks run on the actor system's dispatcher, apart from the caller's Await.
		future.onSuccess(new OnSuccess<PublicationMessages.CreatePageItemsCompleted>()
		{

			@Override
			public void onSuccess(final PublicationMessages.CreatePageItemsCompleted createPageItemsCompleted) throws Throwable
			{
				logger.debug("Completed target item creation for page of size {} in Pool {}", createPageItems.canonicalItems()
						.size(), compositeTargetSystemPublication.getPublicationAction().getPool().getPoolName());
			}
		}, actorSystem.dispatcher());

		future.onFailure(new OnFailure()
		{

			@Override
			public void onFailure(final Throwable failure) throws Throwable
			{
				logger.error("Failed to create Target Items page");
				throw new TargetItemCreationException("Failed to create Target Items for Publication");

			}
		}, actorSystem.dispatcher());

		return future;
	}


	private ActorRef createPageItemsCreationCoordinator()
	{
		final AkkaSpringExtension akkaSpringExtension = AkkaSpringExtension.provider();
		final AkkaSpringExtension.SpringExt springExt = akkaSpringExtension.get(actorSystem);
		final Props props = springExt.props("pageItemsCreationCoordinator");
		// No name is given, so Akka generates one and repeated calls do not clash.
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
