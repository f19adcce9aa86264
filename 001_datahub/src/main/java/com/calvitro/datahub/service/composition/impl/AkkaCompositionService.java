package com.calvitro.datahub.service.composition.impl;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.japi.Util;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.composition.CompositionPage;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import scala.concurrent.Await;
import scala.concurrent.Future;

/**
 * Version of the service using the Akka actor system to compose
 * items of a page. It delegates this work to an actor created from
 * the configured bean name and waits for its result.
 */
public class AkkaCompositionService extends DefaultDataHubCompositionService
{
	private static final Logger log = LoggerFactory.getLogger(AkkaCompositionService.class);

	private ActorSystem actorSystem;
	private String actorBeanName;


	@Override
	protected CompositionResult composeCanonicalItems(final CompositionPage page, final CompositionGroup<RawItem> topGroup)
	{
		// A page without an action (an item deletion's trial composition) is composed the plain way, which saves nothing;
		// the actors would save its items
		if (!page.getCompositionAction().isPresent())
		{
			return super.composeCanonicalItems(page, topGroup);
		}
		// Create actor (by named bean)
		final ActorRef pageComposer = actorSystem.extension(AkkaSpringExtension.provider())
				.uniqueActorOf(actorBeanName, toActorName(page));

		log.info("Created actor {}", pageComposer.path());

		try
		{
			// compose raw items and subgroups into canonicals
			final Timeout timeout = new Timeout(20, TimeUnit.SECONDS);
			// The ask and the wait share this 20-second limit, so a missing or late reply ends in
			// a timeout exception that is caught below.
			final Future<Messages.PageComposed> resultFuture = Patterns.ask(pageComposer, new Messages.ComposePage(topGroup,
					page.getCompositionAction()), timeout).mapTo(Util.<Messages.PageComposed> classTag(Messages.PageComposed.class));
			final Messages.PageComposed pageComposed = Await.result(resultFuture, timeout.duration());

			return pageComposed.result();
		}
		catch (final Exception e)
		{
			log.error("Failed to compose items of page " + page, e);
			// Any failure, including a timeout, becomes a FAILURE result with a count of 0 instead
			// of being thrown.
			return new CompositionResult(CompositionActionStatusType.FAILURE, 0L);
		}
		finally
		{
			// Runs on every path, so this call's actor is stopped whether composition succeeded,
			// failed or timed out.
			actorSystem.stop(pageComposer);
		}
	}

	/**
	 * With no action present this gives "page-composition-no_action-<item type>". uniqueActorOf adds a number, as actor
	 * names must be unique among live siblings.
	 */
	private String toActorName(final CompositionPage page)
	{
		String actionId = "no_action";
		if (page.getCompositionAction().isPresent())
		{
			actionId = page.getCompositionAction().get().getActionId().toString();

		}
		return "page-composition-" + actionId + "-" + page.getItemType();
	}

	@Required
	public void setActorSystem(final ActorSystem system)
	{
		this.actorSystem = system;
	}

	@Required
	public void setActorBeanName(final String name)
	{
		this.actorBeanName = name;
	}
}
