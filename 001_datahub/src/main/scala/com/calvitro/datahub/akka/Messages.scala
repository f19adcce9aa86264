/*
 * Defines the immutable Akka message types used for raw-item composition, grouping, paged
 * composition, merging, persistence and publication-status updates. Each message is a case class,
 * so actors can pattern-match on it and compare instances by field values. Collections are typed
 * as java.util.List and optional actions as java.util.Optional.
 */
package com.calvitro.datahub.akka

import java.util.{List => JList}

import akka.actor.ActorRef
import com.calvitro.datahub.model.{BaseDataItem, CanonicalItem, CompositionGroup, RawItem}
import com.calvitro.datahub.composition.CompositionParameters
import com.calvitro.datahub.pooling.PoolWorkingSet
import com.calvitro.datahub.runtime.domain.{CanonicalItemPublicationStatusType, CompositeTargetSystemPublication, CompositionAction, CompositionActionStatusType}
import com.calvitro.datahub.service.composition.impl.CompositionResult

import scala.collection.JavaConversions._

object Messages {

  /**
   * With no fields, every instance equals every other, so matching on GiveMeWork() works whichever
   * instance was sent.
   */
  case class GiveMeWork()

  case class RawItemCompositionStart(compositionParams: CompositionParameters, workingSet: PoolWorkingSet)

  case class RawItemCompositionFinished(overallStatus: CompositionActionStatusType, compositionItemCount: Long)

  case class GroupForComposition(group: CompositionGroup[RawItem])

  /**
   * The action is a java.util.Optional, so a sender with no CompositionAction passes
   * Optional.empty() rather than null.
   */
  case class ComposeItem(group: CompositionGroup[RawItem], action: java.util.Optional[CompositionAction])

  case class GroupGenerated(group: CompositionGroup[RawItem])

  case class GroupingComplete(itemCount: Long)

  case class ComposePage(compositionGroup: CompositionGroup[RawItem], action: java.util.Optional[CompositionAction])

  case class PageComposed(result: CompositionResult)

  case class StartRawTypeComposition(rawType: String, workingSet: PoolWorkingSet, compositionParams: CompositionParameters)

  case class RawTypeCompositionFinished(status: CompositionActionStatusType, itemCount: Long)

  case class ComposePageCompletedAck(status: CompositionActionStatusType, itemCount: Long)

  case class CanonicalItemComposed(canonicalItem: CanonicalItem)

  case class CompositionResultAck(compositionResult: CompositionResult)

  //Persistence actor API
  case class FlushDataItems[T <: BaseDataItem](sender: ActorRef, items: JList[T])

  case class MergeItem(canonicalItem: CanonicalItem, action: java.util.Optional[CompositionAction])

  /**
   * Carries the single successfully merged item together with a list of merged CanonicalItems.
   */
  case class ItemMerged(successfullyMergedItem: CanonicalItem, mergedItems: JList[CanonicalItem])

  case class PersistItems[T <: BaseDataItem](items: JList[T])

  case class PersistItemsAck[T <: BaseDataItem](items: JList[T])

  case class FlushBuffer()

  case class PersistenceCompleteAck()

  /**
   * The reply target travels as an explicit ActorRef field, independent of the Akka sender of the
   * message.
   */
  case class UpdatePublicationStatus(
    sender: ActorRef,
    items: JList[CanonicalItem],
    publication: CompositeTargetSystemPublication,
    status: CanonicalItemPublicationStatusType)

  case class UpdatePublicationStatusCompleteAck()

  case class PersistenceTimeout()
  /**
   * The count is a boxed java.lang.Integer, so unlike a Scala Int it can hold null.
   */
  case class FlushDataItemsAck(count: java.lang.Integer)

  case class PersistItemsFailure()

}
