/*
 * Runs pool composition by sending RawItemCompositionStart to a coordinator actor created for each
 * call and blocking until it replies or the timeout passes. On a reply, the success handling runs
 * on the actor system's dispatcher and is awaited through a second future; a failure triggers a
 * callback that updates loading status and stops the coordinator. The caller sees any problem as a
 * CompositionException. Spring must set both the actor system and the timeout before composePool
 * is called.
 */
package com.calvitro.datahub.service.impl;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.dispatch.OnFailure;
import akka.dispatch.Mapper;
import akka.japi.Util;
import akka.pattern.Patterns;
import akka.util.Timeout;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages.RawItemCompositionFinished;
import com.calvitro.datahub.akka.Messages.RawItemCompositionStart;
import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.composition.CompositionParameters;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.service.composition.impl.AbstractCompositionActionHandler;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.support.TransactionTemplate;

import scala.concurrent.Await;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;
import scala.concurrent.duration.FiniteDuration;
import scala.reflect.ClassTag;

/**
 * This class will perform the <code>Composition Action</code>.
 */
public class AkkaEnabledCompositionActionHandler extends AbstractCompositionActionHandler
{
	private static final Logger logger = LoggerFactory.getLogger(AkkaEnabledCompositionActionHandler.class);

	private ActorSystem actorSystem;
	/**
	 * Given in seconds; it bounds both the ask and the first Await.
	 */
	private Long compositionTimeout;

	@Override
	protected void composePool(final CompositionParameters compositionParams, final PerformCompositionEvent event,
	                           final PoolWorkingSet workingSet, final TransactionTemplate transactionTemplate)
	{
		final RawItemCompositionStart compositionStartMessage = new RawItemCompositionStart(compositionParams, workingSet);
		// Each call creates a new top-level coordinator, and each path of the handling below stops
		// it.
		final ActorRef rawTypeCompositionCoordinator = createRawTypeCompositionCoordinator();

		final ClassTag<RawItemCompositionFinished> classTag = Util.classTag(RawItemCompositionFinished.class);
		// If the reply has another type, mapTo fails the future with a ClassCastException, which
		// then goes through the failure path.
		final Future<RawItemCompositionFinished> compositionFuture =
				Patterns.ask(rawTypeCompositionCoordinator, compositionStartMessage, Timeout.apply(compositionTimeout, TimeUnit.SECONDS))
						.mapTo(classTag);

		// If handleCompositionSuccess throws, completionFuture fails and the second Await rethrows
		// that failure.
		final Future<Void> completionFuture = compositionFuture
				.map(new Mapper<RawItemCompositionFinished, Void>()
				{
					@Override
					public Void apply(final RawItemCompositionFinished compositionFinished)
					{
						handleCompositionSuccess(compositionFinished, rawTypeCompositionCoordinator, event, compositionStartMessage,
								transactionTemplate);
						return null;
					}
				}, actorSystem.dispatcher());

		// An exception thrown inside this callback stays on the dispatcher; composePool learns of
		// the failure only through Await.
		compositionFuture
				.onFailure(new OnFailure()
				{
					@Override
					public void onFailure(final Throwable failure) throws Throwable
					{
						handleCompositionFailure(compositionStartMessage, rawTypeCompositionCoordinator, failure);
					}
				}, actorSystem.dispatcher());

		try
		{
			final FiniteDuration duration = FiniteDuration.create(compositionTimeout, TimeUnit.SECONDS);
			// Await returns as soon as the future completes; the success handling is then awaited
			// through completionFuture. The failure callback runs on the dispatcher and may still be
			// executing. A timeout or failed future is wrapped in CompositionException.
			Await.result(compositionFuture, duration);
			// Duration.Inf means completeAction has no time limit once composition has replied. If
			// compositionFuture failed, completionFuture fails too, so this line is reached only
			// after a success.
			Await.result(completionFuture, Duration.Inf());
		}
		catch (final Exception e)
		{
			// This wraps both the ask timeout and any failure from the reply or from
			// completeAction.
			throw new CompositionException("Composition by Raw Item Type failed", e);
		}
	}

	private ActorRef createRawTypeCompositionCoordinator()
	{
		final AkkaSpringExtension akkaSpringExtension = AkkaSpringExtension.provider();
		final AkkaSpringExtension.SpringExt springExt = akkaSpringExtension.get(actorSystem);
		// The coordinator is looked up by its Spring bean name through the Akka Spring extension.
		final Props props = springExt.props("rawTypeCompositionCoordinator");

		return actorSystem.actorOf(props);
	}

	private void handleCompositionSuccess(final RawItemCompositionFinished compositionFinished,
	                                      final ActorRef rawTypeCompositionCoordinator, final PerformCompositionEvent event,
	                                      final RawItemCompositionStart compositionStartMessage,
	                                      final TransactionTemplate transactionTemplate)
	{
		logger.debug("Entering handleCompositionSuccess");
		try
		{
			// Passes the status and item count reported by the coordinator, together with the
			// working set's action list.
			completeAction(event, transactionTemplate, compositionStartMessage.compositionParams(),
					compositionFinished.overallStatus(), compositionFinished.compositionItemCount(),
					compositionStartMessage.workingSet().getActionList());
		}
		finally
		{
			// The coordinator is stopped only after completeAction has finished or failed.
			actorSystem.stop(rawTypeCompositionCoordinator);
		}
	}

	private void handleCompositionFailure(final RawItemCompositionStart compositionStartMessage,
	                                      final ActorRef rawTypeCompositionCoordinator, final Throwable failure) throws IllegalAccessException
	{
		logger.debug("Received handleCompositionFailure", failure);
		// Runs before the coordinator is stopped; if it throws, the stop and the exception below
		// are skipped.
		updateDataLoadingStatusInTransaction(compositionStartMessage.workingSet().getActionList());
		actorSystem.stop(rawTypeCompositionCoordinator);
		// Thrown on a dispatcher thread, so it does not reach the caller of composePool.
		throw new CompositionException("Composition by Raw Item Type failed");
	}

	@Required
	public void setActorSystem(final ActorSystem actorSystem)
	{
		this.actorSystem = actorSystem;
	}

	@Required
	public void setCompositionTimeout(final Long compositionTimeout)
	{
		this.compositionTimeout = compositionTimeout;
	}
}
