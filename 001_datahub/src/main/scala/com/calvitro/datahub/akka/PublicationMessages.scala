/*
 * Defines immutable actor messages for publication as request/completion pairs at three levels: a
 * page of item metadata, one target type and one canonical item. Each request carries the same
 * composite publication and type grouping.
 */
package com.calvitro.datahub.akka

import java.util.List

import com.calvitro.datahub.domain.TargetItemMetadata
import com.calvitro.datahub.model.{ CanonicalItem, TargetItem }
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping

/**
 * Holder object which contains messages for the publication actors.
 */
object PublicationMessages {

  case class CreatePageItems(
    itemMetas: List[TargetItemMetadata],
    compositePub: CompositeTargetSystemPublication,
    canonicalItems: List[CanonicalItem],
    typeGroup: PublicationItemTypeGrouping)

  /**
   * Carries no fields, so it only signals that the page is finished.
   */
  case class CreatePageItemsCompleted()

  case class CreateTargetTypeItems(
    itemMeta: TargetItemMetadata,
    compositePub: CompositeTargetSystemPublication,
    canonicalItems: List[CanonicalItem],
    typeGroup: PublicationItemTypeGrouping)

  /**
   * Echoes back the metadata it answers, and splits the outcome into created target items and
   * skipped canonical items.
   */
  case class CreateTargetTypeItemsCompleted(
    itemMeta: TargetItemMetadata,
    targetItems: List[TargetItem],
    ignoredCanonicalItems: List[CanonicalItem])

  case class CreateTargetItem(
    canonicalItem: CanonicalItem,
    itemMeta: TargetItemMetadata,
    compositePub: CompositeTargetSystemPublication,
    typeGroup: PublicationItemTypeGrouping)

  case class CreateTargetItemCompleted(targetItem: TargetItem)
}
