/*
 * Composes the raw items of one raw type for a pool, one page at a time. On start it asks its
 * parent for work. A StartRawTypeComposition message records the sender as coordinator, fetches
 * the first page from the service and sends that page's initial composition group to a newly
 * created page composer. Each PageComposed reply stops that composer, adds its status and count to
 * running totals, updates raw item statuses and fetches the next page. The loop ends on an empty
 * page or a FAILURE status, when RawTypeCompositionFinished goes to the coordinator and the totals
 * are reset.
 */
package com.calvitro.datahub.akka.actor;

import akka.actor.AbstractActor;
import akka.actor.ActorRef;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.AkkaSpringExtension;
import com.calvitro.datahub.akka.Messages;
import com.calvitro.datahub.composition.CompositionStatusUtil;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.service.RawTypeComposerService;
import com.calvitro.datahub.service.composition.CompositionPage;
import com.calvitro.datahub.service.composition.impl.CompositionResult;

import java.io.Serializable;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Actor that composes the raw items of a raw type for a pool, page by page.
 *
 */
public class RawTypeComposer extends AbstractActor {

    private final LoggingAdapter logger = Logging.getLogger(getContext().system(), this);
    private final RawTypeComposerService rawTypeComposerService;
    
    /**
     * Receives the finished message. It is the sender of the start message, which need not be the
     * parent that was asked for work.
     */
    private ActorRef coordinator;
    private ActorRef pageComposer;
    /**
     * Combined status across all pages of the current type. It starts at SUCCESS and is reset
     * after each finish, so a later type is not tainted by an earlier failure.
     */
    private CompositionActionStatusType overallStatus = CompositionActionStatusType.SUCCESS;
    private long canonicalItemCount;
    private String rawType;
    /**
     * The raw type, working set and current page are kept across messages because each page's
     * reply is handled in a separate message.
     */
    private PoolWorkingSet workingSet;
    private CompositionPage currentPage;

    /**
     * Creates a new RawTypeComposer
     *
     * @param rawTypeComposerService the service to compose the items
     */
    public RawTypeComposer(final RawTypeComposerService rawTypeComposerService) {
        this.rawTypeComposerService = rawTypeComposerService;
    }

    /**
     * Create Props for this actor.
     *
     * @param rawTypeComposerService the service to compose the items
     * @return the properties
     */
    public static Props props(final RawTypeComposerService rawTypeComposerService) {
        return Props.create(RawTypeComposer.class, (Creator<RawTypeComposer> & Serializable) () -> new RawTypeComposer(rawTypeComposerService));
    }

    @Override
    public void preStart() throws Exception {
        super.preStart();
        // Without this request the actor is never handed a raw type, since it sends nothing else
        // until a start message arrives.
        context().parent().tell(new Messages.GiveMeWork(), self());
    }

    @Override
    public PartialFunction<Object, BoxedUnit> receive() {
        return ReceiveBuilder.<Object> match(Messages.StartRawTypeComposition.class, message -> handleStartComposition((Messages.StartRawTypeComposition) message))
                             .match(Messages.PageComposed.class, message -> handlePageComposed(message))
                             .build();
    }

    private void handleStartComposition(final Messages.StartRawTypeComposition start) {
        this.rawType = start.rawType();
        this.workingSet = start.workingSet();

        startTypeComposition(rawType, workingSet);
    }

    private void startTypeComposition(final String rawType, final PoolWorkingSet workingSet) {
        logger.debug("Beginning composition for type: {} and pool: {}", rawType, workingSet.getPool().getPoolName());

        this.coordinator = sender();

        composeRawType(rawType, workingSet);
    }

    private void composeRawType(final String rawType, final PoolWorkingSet workingSet) {
        updateCurrentPage(rawType, workingSet);

        // An empty page is the only normal exit from the page loop. A type with no items finishes
        // at once with SUCCESS and count 0.
        if (!currentPage.isEmpty()) {
            // A new page composer is created for every page and stopped when its reply arrives, so
            // no composer outlives its page.
            pageComposer = createPageComposerRef();

            final CompositionGroup<RawItem> initialCompositionGroup = rawTypeComposerService.createInitialCompositionGroup(currentPage);

            logger.debug("Sending message with page {} for composition", currentPage);
            pageComposer.tell(new Messages.ComposePage(initialCompositionGroup, currentPage.getCompositionAction()), self());

        } else {
            logger.debug("Page is empty, we've composed all pages for type {} and pool {}", rawType, workingSet.getPool().getPoolName());

            signalRawTypeCompositionFinished(rawType);
        }
    }

    private void updateCurrentPage(final String rawType, final PoolWorkingSet workingSet) {
        this.currentPage = rawTypeComposerService.getNextPageWorkingSet(workingSet, rawType);
    }

    private void handlePageComposed(final Messages.PageComposed pageComposed) {
        logger.debug("Page has been composed with {} items for pool {}.", pageComposed.result().getCount(), workingSet.getPool().getPoolName());

        // Stays null until the first non-empty page has been sent.
        if (pageComposer != null) {
            context().stop(pageComposer);
        }

        updateCompositionResults(pageComposed.result());

        // if last page had an error then send back that error instead of doing the update with bad data
        if (CompositionActionStatusType.FAILURE.equals(overallStatus)) {
            signalRawTypeCompositionFinished(rawType);
        } else {
            logger.debug("Updating statuses for raw items composed for pool {}.", workingSet.getPool().getPoolName());
            // This runs only when the combined status is not FAILURE. After a failed page the
            // statuses are left unchanged and no further page is fetched.
            rawTypeComposerService.updateRawItemStatuses(currentPage);

            composeRawType(rawType, workingSet);
        }
    }

    private void updateCompositionResults(final CompositionResult compositionResult) {
        // The page status is merged with the running status, and counts add up across pages. For
        // example, pages with 40 and 25 items report 65.
        this.overallStatus = CompositionStatusUtil.determineOverallStatus(compositionResult.getStatus(), overallStatus);
        this.canonicalItemCount += compositionResult.getCount();
    }

    private void signalRawTypeCompositionFinished(final String rawType) {
        logger.debug("Composition for RawType: {} completed with status: {} and count: {} and pool: {}", rawType, overallStatus, canonicalItemCount,
                     workingSet.getPool().getPoolName());

        coordinator.tell(new Messages.RawTypeCompositionFinished(overallStatus, canonicalItemCount), self());

        // Reset after replying, so the same actor can compose another type with fresh totals.
        this.overallStatus = CompositionActionStatusType.SUCCESS;
        this.canonicalItemCount = 0L;
    }

    private ActorRef createPageComposerRef() {
        return context().system().extension(AkkaSpringExtension.provider()).uniqueActorOf("pageCompositionActor", "raw-page-compose");
    }
}
