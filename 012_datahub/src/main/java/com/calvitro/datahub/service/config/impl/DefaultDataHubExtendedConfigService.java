package com.calvitro.datahub.service.config.impl;

import com.calvitro.datahub.config.DataHubConfigMode;
import com.calvitro.datahub.config.DataHubExtendedConfigService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Provides read access to DataHub's publication and composition operation configuration properties.
 */
public class DefaultDataHubExtendedConfigService implements DataHubExtendedConfigService {

    /**
     * Default page size when paging over fragments.
     */
    public static final int DEFAULT_PAGE_SIZE = 1000;
    /**
     * Default maximum batch size.
     */
    public static final int DEFAULT_MAX_ACTION_SIZE = 100000;
    private static final Logger logger = LoggerFactory.getLogger(DefaultDataHubExtendedConfigService.class);

    private DataHubConfigMode configMode;
    private int maxCompositionActionSize;
    private int maxPublicationActionSize;
    private int compositionPageSize;
    private int publicationPageSize;

    /**
     * Label for the max action size property in the log messages below.
     */
    static String getMaxActionParameterName() {
        return "max action parameter";
    }

    /**
     * -1 is the only value meaning no upper bound. During initialization 0 and other negatives are
     * replaced, so they never reach this check as unlimited.
     */
    static boolean isMaxCompositionSizeUnlimited(final int maxCompositionActionSize) {
        return maxCompositionActionSize == -1;
    }

    /**
     * Runs once after injection and overwrites the four size fields with normalized values, so the
     * getters return adjusted sizes only after this. configMode must be set before this runs, or
     * the first line fails on null.
     */
    @PostConstruct
    public void initializeBean() {
        logger.info("{} mode selected.", configMode.name());

        // Composition also receives the mode because IN_MEMORY disallows the unlimited value -1.
        // Publication has no such rule.
        final ActionSizeParameters compositionSizeParameters = CompositionActionParameterSizeStrategy
                .initializePageAndMaxActionSize(compositionPageSize, maxCompositionActionSize, configMode);
        maxCompositionActionSize = compositionSizeParameters.maxActionSize;
        compositionPageSize = compositionSizeParameters.pageSize;

        final ActionSizeParameters publicationSizeParameters = PublicationActionParameterSizeStrategy
                .initializePageAndMaxActionSize(publicationPageSize, maxPublicationActionSize);
        maxPublicationActionSize = publicationSizeParameters.maxActionSize;
        publicationPageSize = publicationSizeParameters.pageSize;
    }

    @Override
    public boolean isInMemoryMode() {
        return configMode.equals(DataHubConfigMode.IN_MEMORY);
    }

    @Override
    @Required
    public void setDataHubConfigMode(final DataHubConfigMode configMode) {
        this.configMode = configMode;
    }

    @Override
    public int getMaxCompositionActionSize() {
        return maxCompositionActionSize;
    }

    @Override
    @Required
    public void setMaxCompositionActionSize(final int maxCompositionActionSize) {
        this.maxCompositionActionSize = maxCompositionActionSize;
    }

    @Override
    public int getMaxPublicationActionSize() {
        return maxPublicationActionSize;
    }

    @Override
    @Required
    public void setMaxPublicationActionSize(final int maxPublicationActionSize) {
        this.maxPublicationActionSize = maxPublicationActionSize;
    }

    @Override
    public int getCompositionPageSize() {
        return compositionPageSize;
    }

    @Override
    @Required
    public void setCompositionPageSize(final int compositionPageSize) {
        this.compositionPageSize = compositionPageSize;
    }

    @Override
    @Required
    public int getPublicationPageSize() {
        return publicationPageSize;
    }

    @Override
    @Required
    public void setPublicationPageSize(final int publicationPageSize) {
        this.publicationPageSize = publicationPageSize;
    }

    /**
     * Reads the composition max after normalization, so every value except -1 counts as batch
     * mode.
     */
    @Override
    public boolean isBatchMode() {
        return maxCompositionActionSize > -1;
    }

    public DataHubConfigMode getConfigMode() {
        return configMode;
    }

    /**
     * Used to encapsulate the sizes of the pages and the maximum action size used by DataHub.
     */
    static class ActionSizeParameters {
        /**
         * Immutable result so one pass hands back both adjusted values. The constructor takes page
         * size first, then max.
         */
        final int pageSize;
        final int maxActionSize;

        public ActionSizeParameters(final int pageSize, final int maxActionSize) {
            this.pageSize = pageSize;
            this.maxActionSize = maxActionSize;
        }
    }

    /**
     * Verifies properties relating to composition paging and maximum action size making adjustments as necessary for
     * proper operation.
     */
    static class CompositionActionParameterSizeStrategy {
        /**
         * The IN_MEMORY rule runs before the generic checks, so a replaced max still goes through
         * the page-multiple rounding below.
         */
        public static ActionSizeParameters initializePageAndMaxActionSize(final int compositionPageSize,
                final int maxActionSize,
                final DataHubConfigMode configMode) {

            int calculatedMaxActionSize = maxActionSize;

            // In IN_MEMORY mode the max action size must be a positive value.
            if (configMode.equals(DataHubConfigMode.IN_MEMORY) && maxActionSize < 1) {
                // Unlike the generic check, this also replaces -1, so IN_MEMORY never ends up
                // unlimited.
                calculatedMaxActionSize = DefaultDataHubExtendedConfigService.DEFAULT_MAX_ACTION_SIZE;

                logger.info("Property '{}' must be set to a non-zero positive value when running in {} mode",
                        getMaxActionParameterName(), DataHubConfigMode.IN_MEMORY.name());
                logger.info("Overriding '{}' property value '{}' with the default value '{}'.",
                        getMaxActionParameterName(), maxActionSize,
                        DefaultDataHubExtendedConfigService.DEFAULT_MAX_ACTION_SIZE);
            }

            return ActionParameterSizeStrategy.initializePageAndMaxActionSize(compositionPageSize,
                    calculatedMaxActionSize);
        }
    }

    /**
     * Verifies properties relating publication paging and maximum action size making adjustments as necessary for proper
     * operation.
     */
    static class PublicationActionParameterSizeStrategy {
        public static ActionSizeParameters initializePageAndMaxActionSize(final int compositionPageSize,
                final int maxActionSize) {
            return ActionParameterSizeStrategy.initializePageAndMaxActionSize(compositionPageSize, maxActionSize);
        }
    }

    /**
     * Verifies properties for sane defaults and ensuring page and page sizes are consistent with each other. For
     * example, we need to always make sure :
     * 1. the maxCompositionActionSize is greater than or equal to the compositionPageSize
     * 2. the compositionPageSize is a factor of maxCompositionActionSize ex. 10000 / 1000 = 10 exactly.
     */
    static class ActionParameterSizeStrategy {
        /**
         * After this, unless max is -1, the page size is at most the max and the max is an exact
         * multiple of it. A max equal to the page size skips the alignment, and a -1 max leaves
         * the page size as it is.
         */
        public static ActionSizeParameters initializePageAndMaxActionSize(final int compositionPageSize,
                final int maxActionSize) {

            int calculatedMaxActionSize = maxActionSize;
            int calculatedPageSize = compositionPageSize;

            // -1 passes unchanged as unlimited. 0 and values below -1 fall back to 100000.
            if (calculatedMaxActionSize == 0 || calculatedMaxActionSize < -1) {
                calculatedMaxActionSize = DefaultDataHubExtendedConfigService.DEFAULT_MAX_ACTION_SIZE;

                logger.info(
                        "Property '{}' must be set to a non-zero positive value or a value of -1 for unlimited maximum composition action size.",
                        getMaxActionParameterName());
                logger.info("Overriding '{}' property value '{}' with the default value '{}'.",
                        getMaxActionParameterName(), maxActionSize,
                        DefaultDataHubExtendedConfigService.DEFAULT_MAX_ACTION_SIZE);

            }

            // The page size has no unlimited value: 0 and all negative values become 1000.
            if (calculatedPageSize < 1) {

                calculatedPageSize = DefaultDataHubExtendedConfigService.DEFAULT_PAGE_SIZE;

                logger.info("Property 'datahub.composition.batch.size' must be set to a non-zero positive value.");
                logger.info("Overriding 'datahub.composition.batch.size' property value '{}' with the default value '{}'.",
                        compositionPageSize, DefaultDataHubExtendedConfigService.DEFAULT_PAGE_SIZE);

            }

            // Special cases:
            // maxCompositionActionSize can have an unlimited value of -1
            if (!isMaxCompositionSizeUnlimited(calculatedMaxActionSize)
                    && calculatedMaxActionSize != calculatedPageSize) {
                // below we are checking that the maxCompositionActionSize is a perfect Multiple of compositionPageSize
                // if it is not then we choose either the closest Multiple of the pagesize to the maxCompositionActionSize or
                // the maxCompositionActionSize is maxCompositionActionSize<compositionPageSize we return the compositionPageSize

                if (calculatedMaxActionSize < calculatedPageSize) {
                    // When the max is smaller, the page shrinks to the max rather than the max
                    // growing. For example, max 500 with page 1000 gives page 500 and max 500.
                    calculatedPageSize = calculatedMaxActionSize;
                    logger.info(
                            "Property 'datahub.composition.batch.size' must be less than or equal to the value of '{}' property.",
                            getMaxActionParameterName());
                    logger.info(
                            "Overriding 'datahub.composition.batch.size' property value '{}' with the value of '{}' property '{}'.",
                            compositionPageSize, calculatedMaxActionSize, getMaxActionParameterName());

                } else {
                    // The modulo here gives back that what is remainder when dividing maxCompositionActionSize
                    // with compositionPageSize
                    final int factor = (calculatedMaxActionSize % calculatedPageSize);

                    // if factor isn't zero we have a remainder, so round up to the next multiple
                    if (factor != 0) {

                        // Rounds the max up, never down. For example, max 10500 with page 1000
                        // leaves remainder 500, so the new max is 1000 - 500 + 10500 = 11000,
                        // which is 11 pages.
                        final int newMaxCompositionActionSize = calculateNearestMultiple(calculatedPageSize,
                                calculatedMaxActionSize, factor);

                        calculatedMaxActionSize = newMaxCompositionActionSize;
                        logger.info(
                                "Property '{}' must be a multiple of the value of 'datahub.composition.batch.size' property.",
                                getMaxActionParameterName());
                        logger.info(
                                "Overriding '{}' property value '{}' with the nearest rounded up multiple of the value of 'datahub.composition.batch.size' property '{}'.  New value of '{}' property is '{}'.",
                                getMaxActionParameterName(), maxActionSize, calculatedPageSize,
                                getMaxActionParameterName(), newMaxCompositionActionSize);
                    }
                }
            }

            return new ActionSizeParameters(calculatedPageSize, calculatedMaxActionSize);
        }

        private static int calculateNearestMultiple(final int compositionPageSize,
                final int maxCompositionActionSize,
                final int factor) {
            // Given factor as the remainder of max divided by page, this returns the next multiple
            // of page above max.
            return compositionPageSize - factor + maxCompositionActionSize;
        }

    }

}
