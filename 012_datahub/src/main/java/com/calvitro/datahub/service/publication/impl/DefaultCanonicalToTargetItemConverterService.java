/*
 * Turns one canonical item into a target item for a composite publication. convert picks the sub
 * publication the item belongs to, creates the target item there with a sequence id, sets its
 * export code and each active, defined attribute from transformation expressions, and then
 * validates it. The shared TransformationExpressionProcessor evaluates both attribute values and
 * export code expressions. Any exception along the way is caught in convert, which records a
 * failure status for the canonical item on the publication and returns null instead of a target
 * item.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.ExportCodeAwareTargetItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.service.TargetItemIdGeneratorService;
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping;
import com.calvitro.datahub.service.publication.CanonicalToTargetItemConverterService;
import com.calvitro.datahub.service.publication.PublicationStatusService;
import com.calvitro.datahub.service.spel.TransformationExpressionException;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;
import com.calvitro.datahub.validation.item.TargetItemValidator;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * A default implementation of {@link CanonicalToTargetItemConverterService} component. This "facade" service handles all
 * aspects of creating a TargetItem instance from a given CanonicalItem.
 */
public class DefaultCanonicalToTargetItemConverterService implements CanonicalToTargetItemConverterService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalToTargetItemConverterService.class);
	private PublicationStatusService publicationStatusService;
	private TransformationExpressionProcessor transformationExpressionProcessor;
	private TargetItemValidator targetItemValidator;
	private TargetItemIdGeneratorService targetItemIdGeneratorService;

	@Override
	@Transactional
	public TargetItem convert(final CanonicalItem canonicalItem, final TargetItemMetadata targetItemMetadata,
							  final PublicationItemTypeGrouping typeGrouping, final CompositeTargetSystemPublication publication)
	{
		// The steps must run in this order: population writes into the instance created with its
		// sequence id, and validation checks the fully populated item, so a validation failure
		// also ends in the catch below.
		try
		{
			final TargetItem targetItem = createTargetItem(canonicalItem, targetItemMetadata, typeGrouping, publication);
			populateTargetItem(canonicalItem, targetItem, targetItemMetadata);
			targetItemValidator.validate(targetItem);
			return targetItem;
		}
		catch (final Exception e)
		{
			// Callers get null rather than an exception, so they must skip null results; the
			// failure shows only through the status set on the publication.
			logger.error("Failed to create a target item from {}", canonicalItem, e);
			publicationStatusService.setFailureStatus(canonicalItem, publication, e);
			return null;
		}
	}

	/**
	 * Creates a target item instance.
	 *
	 * @param srcItem
	 * 		source canonical item to take values from
	 * @param targetItemMetadata
	 * 		a metadata instance for a target item
	 * @param typeGrouping
	 * 		target type groups
	 * @param publication
	 * 		target system publication instance
	 * @return created target item instance
	 */
	private TargetItem createTargetItem(final CanonicalItem srcItem, final TargetItemMetadata targetItemMetadata,
										final PublicationItemTypeGrouping typeGrouping, final CompositeTargetSystemPublication publication)
	{
		final SubTargetSystemPublication subPub = deriveSubPublication(srcItem, targetItemMetadata, typeGrouping, publication);
		// The item is bound to the chosen sub publication and to its source item before the id
		// generator runs, and the generator's return value is what gets passed on.
		final TargetItem targetItem = TargetItem.instantiate(targetItemMetadata.getItemType(), subPub, srcItem);

		return targetItemIdGeneratorService.addSequenceId(targetItem);
	}

	/**
	 * Populates the export code and the active target attributes of the target item.
	 *
	 * @param srcItem
	 * 		an instance of canonical item
	 * @param dest
	 * 		resulting target item
	 */
	private void populateTargetItem(final CanonicalItem srcItem, final TargetItem dest, final TargetItemMetadata targetItemMetadata)
	{
		dest.setExportCode(calculateExportCode(srcItem, targetItemMetadata));
		targetItemMetadata.getTargetAttributeDefinitions().stream().filter(this::isAttributeShouldBePopulated)
				.forEach(attrDesc -> populateAttributeFromCanonicalItem(srcItem, dest, attrDesc));
	}

	/**
	 * Both conditions must hold: the attribute name must be defined for this item type in the
	 * target system named by the metadata, and the definition must be active. Inactive or unknown
	 * attributes are left unset.
	 */
	private boolean isAttributeShouldBePopulated(final TargetAttributeDefinition attrDesc)
	{
		final TargetItemMetadata itemMeta = attrDesc.getTargetItemMetadata();
		return TargetItem.getAttributeDefinition(itemMeta.getItemType(), attrDesc.getAttributeName(), itemMeta.getTargetSystem().getTargetSystemName()).isPresent()
				&& attrDesc.isActive();
	}

	private void populateAttributeFromCanonicalItem(final CanonicalItem src, final TargetItem dest, final TargetAttributeDefinition attrDesc)
	{
		// The transformed value is stored under the attribute name even when it is null.
		final Object val = transformationExpressionProcessor.transform(src, attrDesc.getTransformationExpression());
		dest.setField(attrDesc.getAttributeName(), val);

		if (attrDesc.isExportCodeExpression())
		{
			captureExportCodeValue(src, dest, attrDesc);
		}
	}

	private void captureExportCodeValue(final CanonicalItem src, final TargetItem dest, final TargetAttributeDefinition attrDesc)
	{
		try
		{
			// The export code is a second expression, evaluated against the same canonical item,
			// separate from the attribute's value expression; a null result adds nothing to the
			// export code map.
			final Object exprCodeValue = transformationExpressionProcessor.transform(src, attrDesc.getExportCode());
			if (exprCodeValue != null)
			{
				ExportCodeAwareTargetItem.addToExportCodeMap(attrDesc.getAttributeName(), exprCodeValue.toString(), dest);
			}
		}
		catch (final TransformationExpressionException e)
		{
			// A failing export code expression only logs a warning, and conversion continues. The
			// attribute value set just before this call is kept.
			logger.warn("Failed to create export code value from {} for {}", src, attrDesc);
		}
	}

	private SubTargetSystemPublication deriveSubPublication(final CanonicalItem srcItem, final TargetItemMetadata targetItemMetadata, final PublicationItemTypeGrouping typeGrouping,final CompositeTargetSystemPublication publication)
	{
		// A successfully composed item uses the sub publication order of its target type, and any
		// other status sends it to the last index. Example: with sub publications ordered 0, 1, 2,
		// an item whose status is not SUCCESS gets index 3 - 1 = 2.
		final Integer order = srcItem.getStatus() == CompositionStatusType.SUCCESS ? typeGrouping.getOrderForType(
				targetItemMetadata.getItemType()) : publication.getSubTargetSystemPublications().size() - 1;
		// Sorting by getSubPubOrder lines up list positions with orders, so the order is used
		// directly as an index. An order outside 0..size-1 makes get throw, and convert turns that
		// into a failure status.
		final List<SubTargetSystemPublication> subTargetSystemPublications = publication.getSubTargetSystemPublications()
				.stream()
				.sorted(Comparator.comparing(SubTargetSystemPublication::getSubPubOrder))
				.collect(Collectors.toList());

		return subTargetSystemPublications.get(order);
	}

	/**
	 * Either takes value as is of evaluates it as a transformation expression.
	 *
	 * @param srcItem
	 * 		a canonical item to use when an export code is calculated to as transformation expression
	 * @return export code calculation result
	 */
	private String calculateExportCode(final CanonicalItem srcItem, final TargetItemMetadata targetItemMetadata)
	{
		// When the flag is set, the stored export code is evaluated as an expression and its
		// result is converted with toString; otherwise the stored text is used as it is.
		return targetItemMetadata.getIsExportCodeExpression() ? transformationExpressionProcessor.transform(srcItem, targetItemMetadata.getExportCode()).toString() : targetItemMetadata.getExportCode();
	}

	@Required
	public void setPublicationStatusService(final PublicationStatusService publicationStatusService)
	{
		this.publicationStatusService = publicationStatusService;
	}

	@Required
	public void setTargetItemValidator(final TargetItemValidator targetItemValidator)
	{
		this.targetItemValidator = targetItemValidator;
	}

	@Required
	public void setTransformationExpressionProcessor(final TransformationExpressionProcessor transformationExpressionProcessor)
	{
		this.transformationExpressionProcessor = transformationExpressionProcessor;
	}

	@Required
	public void setTargetItemIdGeneratorService(final TargetItemIdGeneratorService targetItemIdGeneratorService)
	{
		this.targetItemIdGeneratorService = targetItemIdGeneratorService;
	}
}
