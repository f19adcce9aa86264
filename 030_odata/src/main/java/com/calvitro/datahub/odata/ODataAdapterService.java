/*
 * Publishes an insert publication to an OData target system. For each target item type whose
 * metadata export code starts with "EntitySet=", it loads that publication's items inside a
 * transaction and then writes each item through an ODataClient built for the target system. Once
 * every item is written, it marks the publication as successful. The injected collaborators must
 * be set before publish runs, because client creation and item loading depend on them.
 */
package com.calvitro.datahub.odata;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * An {@link AdapterService} implementation that publishes a {@link TargetSystemPublication} to SAP OData.
 */
public class ODataAdapterService implements AdapterService {

	/**
	 * Page size Integer.MAX_VALUE starting at id 0, so one query fetches every target item of a
	 * type.
	 */
	protected static final DataHubIdBasedPageable ALL = new DefaultDataHubIdBasedPageRequest(Integer.MAX_VALUE, 0L);

	private static final Logger LOGGER = LoggerFactory.getLogger(ODataAdapterService.class);

	protected AttributeEncryptionStrategy attributeEncryptionStrategy;

	protected ODataConvertEdmService oDataConvertEdmService;

	protected PublicationActionService publicationActionService;

	protected PlatformTransactionManager transactionManager;

	/**
	 * The client receives the same item loader that publish uses, so it can also look up items by
	 * type; subclasses can override this to supply a differently configured client.
	 */
	protected ODataClient createODataClient(TargetSystem targetSystem, Function<String, List<TargetItem>> valueMapper) {

		final ODataClient client = new ODataClient(targetSystem, valueMapper);
		client.setAttributeEncryptionStrategy(attributeEncryptionStrategy);
		client.setODataConvertEdmService(oDataConvertEdmService);

		return client;
	}

	@Override
	public String getTargetSystemType() {
		return "SAP_ODATA";
	}

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, String serverURL) throws PublicationException {

		try {
			final Long publicationID = targetSystemPublication.getPublicationId();
			final TargetSystem targetSystem = targetSystemPublication.getTargetSystem();

			// These checks run only with assertions enabled; without -ea, mismatched publications
			// are not rejected here.
			assert PublicationType.INSERT.equals(targetSystemPublication.getPublicationType()) : targetSystemPublication
					.getPublicationType();
			assert publicationID > 0L : publicationID;
			assert getTargetSystemType().equals(targetSystem.getTargetSystemType()) : targetSystem.getTargetSystemType();

			// Each call runs the lookup in a TransactionTemplate on the injected manager, which
			// joins an active transaction or opens a new one under the default propagation.
			final Function<String, List<TargetItem>> valueMapper = type -> {

				final TransactionTemplate template = new TransactionTemplate(transactionManager);

				return template.execute(
						status -> publicationActionService.findTargetItemsByPublication(publicationID, type, ALL));
			};

			final ODataClient client = createODataClient(targetSystem, valueMapper);

			// Types are sorted by name so entity sets are written in a stable order; for example,
			// types "Order" and "Customer" publish Customer items first. Every item is loaded
			// before the first write.
			final List<TargetItem> items = targetSystem.getTargetItemMetadata().stream()
					.filter(meta -> meta.getExportCode().startsWith("EntitySet="))
					.map(ItemMetadata::getItemType)
					.sorted()
					.peek(type -> LOGGER.info("Publishing OData target item type '{}'.", type))
					.map(valueMapper)
					.peek(list -> LOGGER.info("Publishing OData target item count '{}'.", list.size()))
					.flatMap(list -> list.stream()).collect(Collectors.toList());

			for(final TargetItem targetItem : items) {
				client.writeEntry(targetItem);
			}

			LOGGER.info("Publication id '{}' success.", publicationID);
			// Reached only after every write succeeds; a failure on any item skips this, while
			// entries written earlier stay written as far as this method is concerned.
			publicationActionService.completeTargetSystemPublication(publicationID, PublicationActionStatusType.SUCCESS);
		}
		catch(final Exception e) {
			// Only Exception subclasses are wrapped; an AssertionError from the checks above is an
			// Error and propagates unwrapped.
			throw new PublicationException("Error within 'SAP_ODATA' adapter", e);
		}
	}

	@Resource(name = "attributeEncryptionStrategy")
	public void setAttributeEncryptionStrategy(AttributeEncryptionStrategy attributeEncryptionStrategy) {
		this.attributeEncryptionStrategy = attributeEncryptionStrategy;
	}

	public void setODataConvertEdmService(ODataConvertEdmService oDataConvertEdmService) {
		this.oDataConvertEdmService = oDataConvertEdmService;
	}

	@Resource(name = "publicationActionService")
	public void setPublicationActionService(PublicationActionService publicationActionService) {
		this.publicationActionService = publicationActionService;
	}

	@Resource(name = "transactionManager")
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}
}
