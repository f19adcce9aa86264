/*
 * Serves a read-only, paged listing of target systems. The service returns a page of domain
 * objects, each entry is turned into TargetSystemData by the injected converter through
 * Converters, and the result is rebuilt as a new page. All three collaborators come from the
 * @Required setters and must be set before getTargetSystems is called.
 */
package com.calvitro.datahub.facade.configuration;

import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.metadata.TargetSystemModelToDataConverter;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.service.TargetSystemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of the TargetSystemFacade
 */
public class DefaultTargetSystemFacade implements TargetSystemFacade {

    private TargetSystemService targetSystemService;
    private TargetSystemModelToDataConverter targetSystemConverter;
    private Converters converters;

    @Transactional(readOnly = true)
    @Override
    public DataHubPage<TargetSystemData> getTargetSystems(final DataHubPageable pageable) {
        final DataHubPage<TargetSystem> targetSystemsPage = targetSystemService.findAllTargetSystems(pageable);
        // Only the content of the current page is converted, never the whole result set.
        final List<TargetSystemData> targetSystemsList = converters.convertAll(targetSystemsPage.getContent(), targetSystemConverter);
        // Size, page number and total count are copied from the service page, so callers keep the
        // same paging position; e.g. page 2 of size 20 with 45 in total stays 20, 2 and 45, paired
        // with the converted list. The raw DefaultDataHubPage is cast to the generic page type.
        return (DataHubPage<TargetSystemData>)new DefaultDataHubPage(targetSystemsPage.getSize(), targetSystemsPage.getNumber(),
                targetSystemsPage.getTotalElements(), targetSystemsList);
    }

    /**
     * Sets the TargetSystemService
     * 
     * @param targetSystemService
     *            TargetSystemService
     */
    @Required
    public void setTargetSystemService(final TargetSystemService targetSystemService) {
        this.targetSystemService = targetSystemService;
    }

    /**
     * Sets the TargetSystemModelToDataConverter
     * @param targetSystemConverter
     *            TargetSystemModelToDataConverter
     */
    @Required
    public void setTargetSystemConverter(final TargetSystemModelToDataConverter targetSystemConverter) {
        this.targetSystemConverter = targetSystemConverter;
    }

    /**
     * Sets the Converters
     * @param converters Converters
     */
    @Required
    public void setConverters(final Converters converters) {
        this.converters = converters;
    }
}
