/*
 * Lists data loading actions page by page, narrowed by a query string. The filter factory first
 * turns the query string into a DataLoadingFilter. The modification service then fetches the
 * matching page of DataLoadingAction objects, and each one is converted to DataLoadingActionData.
 * The results are wrapped in a new page that keeps the service's size, number and total. All four
 * collaborators come from the @Required setters and must be set before the first call, and the
 * lookup runs in a read-only transaction.
 */
package com.calvitro.datahub.facade.dataloading;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.dataloading.DataLoadingActionModelToDataConverter;
import com.calvitro.datahub.conversion.filter.DataLoadingFilterFactory;
import com.calvitro.datahub.dto.dataloading.DataLoadingActionData;
import com.calvitro.datahub.filter.DataLoadingFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.DataLoadingModificationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of the DataLoadingFacade
 */
public class DefaultDataLoadingFacade implements DataLoadingFacade {

    private DataLoadingFilterFactory filterFactory;
    private DataLoadingModificationService dataLoadingModificationService;
    private DataLoadingActionModelToDataConverter dataLoadingActionModelToDataConverter;

    private Converters converters;

    @Transactional(readOnly = true)
    @Override
    public DataHubPage<DataLoadingActionData> getDataLoadingActions(final DataHubPageable pageable, final String queryString) {
        // The filter is built before pageable is checked, so any exception the factory raises for
        // the query string surfaces first.
        final DataLoadingFilter filter = filterFactory.createFromQueryString(queryString);
        // A null pageable is rejected with IllegalArgumentException before the service is reached.
        Preconditions.checkArgument(pageable != null);
        final DataHubPage<DataLoadingAction> dataLoadingActionsPage = dataLoadingModificationService.findAll(pageable, filter);

        // Only the entries of the returned page are converted, using the injected action
        // converter.
        final List<DataLoadingActionData> list = converters.convertAll(dataLoadingActionsPage.getContent(), dataLoadingActionModelToDataConverter);
        // The page metadata comes from the service page rather than the request, so the returned
        // size, number and total are whatever the service reported for this filter.
        return (DataHubPage<DataLoadingActionData>)new DefaultDataHubPage(dataLoadingActionsPage.getSize(), dataLoadingActionsPage.getNumber(), dataLoadingActionsPage.getTotalElements(), list);
    }

    /**
     * Sets the DataLoadingFilterFactory
     * @param filterFactory DataLoadingFilterFactory
     */
    @Required
    public void setFilterFactory(final DataLoadingFilterFactory filterFactory) {

        this.filterFactory = filterFactory;
    }

    /**
     * Sets the DataLoadingModificationService
     * @param dataLoadingModificationService DataLoadingModificationService
     */
    @Required
    public void setDataLoadingModificationService(final DataLoadingModificationService dataLoadingModificationService) {

        this.dataLoadingModificationService = dataLoadingModificationService;
    }

    /**
     * Sets the Converters
     * @param converters Converters
     */
    @Required
    public void setConverters(final Converters converters) {

        this.converters = converters;
    }

    /**
     * Sets the DataLoadingActionModelToDataConverter
     * @param dataLoadingActionModelToDataConverter DataLoadingActionModelToDataConverter
     */
    @Required
    public void setDataLoadingActionModelToDataConverter(final DataLoadingActionModelToDataConverter dataLoadingActionModelToDataConverter) {

        this.dataLoadingActionModelToDataConverter = dataLoadingActionModelToDataConverter;
    }
}
