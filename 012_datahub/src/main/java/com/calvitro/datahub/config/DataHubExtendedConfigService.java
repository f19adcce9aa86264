package com.calvitro.datahub.config;

/**
 * Extends DataHubConfigService with capabilities that are needed only internally by DataHub components and are not
 * exposed to external components.
 */
public interface DataHubExtendedConfigService extends DataHubConfigService
{
	/**
	 * Indicates whether DH runs in memory mode, i.e. DH temporary db should be in memory instead of file system storage
	 *
	 * @return <code>true</code> if DataHub runs in memory mode, <code>false</code> otherwise
	 */
	boolean isInMemoryMode();

	/**
	 * Gets global defined maximum number of entries that should be processed in one batch during the
	 * composition.
	 *
	 * @return number of processed entries in one batch
	 */
	int getMaxCompositionActionSize();

	/**
	 * Sets global defined maximum number of entries that should be processed in one batch during the
	 * composition.
	 *
	 * @param maxCompositionActionSize
	 * 				number of processed entries in one batch
	 */
	void setMaxCompositionActionSize(int maxCompositionActionSize);

	/**
	 * Gets global defined maximum number of entries that should be processed in one batch during the
	 * publication.
	 *
	 * @return number of processed entries in one batch
	 */
	int getMaxPublicationActionSize();

	/**
	 * Sets global defined maximum number of entries that should be processed in one batch during the
	 * publication.
	 *
	 * @param maxPublicationActionSize
	 * 				number of processed entries in one batch
	 */
	void setMaxPublicationActionSize(int maxPublicationActionSize);

	/**
	 * Gets maximum items per pool page when loading during the composition.
	 *
	 * @return maximum items per pool page
	 */
	int getCompositionPageSize();

	/**
	 * Sets maximum items per pool page when loading during the composition.
	 *
	 * @param compositionPageSize
	 * 				maximum items per pool page
	 */
	void setCompositionPageSize(int compositionPageSize);

	/**
	 * Gets maximum items per pool page when loading during the publication.
	 *
	 * @return maximum items per pool page
	 */
	int getPublicationPageSize();

	/**
	 * Sets maximum items per pool page when loading during the publication.
	 *
	 * @param publicationPageSize
	 * 				maximum items per pool page
	 */
	void setPublicationPageSize(int publicationPageSize);

	/**
	 * Sets the current DataHub configuration mode.
	 *
	 * @param mode
	 * 			DataHub configuration mode
	 */
	void setDataHubConfigMode(DataHubConfigMode mode);
}
