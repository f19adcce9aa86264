package com.calvitro.datahub.fractussync.commons.adaptor;

import com.calvitro.charon.exp.BadRequestException;
import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.fractussync.dto.product.Metadata;
import com.calvitro.datahub.fractussync.dto.product.Product;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;

import rx.Observable;

/**
 * Base of the adapters that publish target items to the services of applications. {@link #publish} runs
 * {@link #publishItem(TargetSystemPublication)}, which reads the items of every type of the target system, waits for
 * {@link #validateYaasItems(List)} to check their remote ids and passes them, each with its integration key, to
 * {@link #publishItem(TargetSystemPublication, Map)}. A subclass overrides one of the two and reports the outcome,
 * often asynchronously, with {@link #completePublication} or {@link #errorPublication}.
 *
 * @param <T> what the validations emit
 */
public abstract class AbstractYaasOutboundAdapter<T> implements AdapterService
{
	@Autowired
	private PublicationActionService publicationActionService;
	@Autowired
	private AdapterUtils adapterUtils;

	private String targetSystemType;
	private String targetItemType;

	@Override
	public void publish(final TargetSystemPublication pub, final String serverURL) throws PublicationException
	{
		publishItem(pub);
	}

	public void publishItem(final TargetSystemPublication pub)
	{
		final List<TargetItem> items = getAdapterUtils().processInternal(pub);
		Observable.merge(validateYaasItems(items)).toCompletable().await();
		final Map<TargetItem, String> targetItemMap = new LinkedHashMap<>();
		items.forEach(item -> targetItemMap.put(item, buildIntegrationKey(item)));
		publishItem(pub, targetItemMap);
	}

	/**
	 * Publishes the items, each mapped to its integration key.
	 */
	public void publishItem(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
	{
		throw new UnsupportedOperationException(getClass().getName() + " publishes by publishItem(TargetSystemPublication)");
	}

	/**
	 * Checks the remote ids the items carry, fixing the items whose remote object is gone; the default checks none.
	 */
	public List<Observable<T>> validateYaasItems(final List<TargetItem> targetItems)
	{
		return Collections.emptyList();
	}

	/**
	 * @return the client of the application; a subclass overrides this or {@link #getClient(TargetItem)}
	 */
	protected Object getClient(final String yaasApplicationId)
	{
		throw new UnsupportedOperationException(getClass().getName() + " has no client");
	}

	/**
	 * @return the client of the application that the item's field yaasApplication names
	 */
	protected Object getClient(final TargetItem targetItem)
	{
		return getClient((String) targetItem.getField("yaasApplication"));
	}

	protected void completePublication(final TargetSystemPublication pub, final List<ErrorData> errors)
	{
		complete(pub, errors, null);
	}

	/**
	 * Completes the publication as failed: publishing stopped before every item was tried.
	 */
	protected void errorPublication(final TargetSystemPublication pub, final List<ErrorData> errors)
	{
		complete(pub, errors, "Publishing stopped after " + errors.size() + " item errors");
	}

	private void complete(final TargetSystemPublication pub, final List<ErrorData> errors, final String crashReport)
	{
		final PublicationResult result = new PublicationResult();
		result.setCrashReport(crashReport);
		result.setExportErrorDatas(errors);
		publicationActionService.completeTargetSystemPublication(pub.getPublicationId(), result);
	}

	protected ErrorData buildErrorData(final String message, final TargetItem item)
	{
		return buildErrorData(message, item, buildIntegrationKey(item));
	}

	/**
	 * @return a FAILURE of the item's canonical item
	 */
	protected ErrorData buildErrorData(final String message, final TargetItem item, final String integrationKey)
	{
		final ErrorData error = new ErrorData();
		error.setCode(CanonicalItemPublicationStatusType.FAILURE.toString());
		error.setMessage(message);
		error.setItemType(item.getType());
		error.setIntegrationKey(integrationKey);
		if (item.getCanonicalItem() != null)
		{
			error.setCanonicalItemId(item.getCanonicalItem().getId());
		}
		return error;
	}

	/**
	 * @return the key the item is reported and looked up by; by default its canonical item's integration key
	 */
	protected String buildIntegrationKey(final TargetItem item)
	{
		return item.getCanonicalItem() == null ? null : item.getCanonicalItem().getIntegrationKey();
	}

	/**
	 * Handles a failed validation: if the remote object is gone, clears the item's field yaasId, so that it is created
	 * again, and removes its lookup entry.
	 */
	protected void onItemValidateError(final Throwable err, final TargetItem item)
	{
		if (isNotFound(err))
		{
			item.setField("yaasId", null);
			removeLookupCanonicalItem(buildIntegrationKey(item));
		}
	}

	protected boolean isNotFound(final Throwable err)
	{
		return err instanceof BadRequestException && ((BadRequestException) err).getCode() == 404;
	}

	protected void removeLookupCanonicalItem(final String integrationKey)
	{
		getAdapterUtils().removeLookUpEntry(integrationKey);
	}

	/**
	 * @return the schema the product's metadata names for the mixin, or null
	 */
	protected URI getSchemaFromProductMetaData(final Product product, final AdapterConstants.SCHEMA schema)
	{
		final Metadata metadata = product.getMetadata();
		return metadata == null || metadata.getMixins() == null ? null
				: metadata.getMixins().getAdditionalProperties().get(schema.name());
	}

	protected AdapterUtils getAdapterUtils()
	{
		return adapterUtils;
	}

	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	@Override
	public String getTargetSystemType()
	{
		return targetSystemType;
	}

	@Required
	public void setTargetSystemType(final String targetSystemType)
	{
		this.targetSystemType = targetSystemType;
	}

	/**
	 * @return the item type that adapters publishing a single type read
	 */
	protected String getTargetItemType()
	{
		return targetItemType;
	}

	public void setTargetItemType(final String targetItemType)
	{
		this.targetItemType = targetItemType;
	}
}
