package com.calvitro.datahub.config;

/**
 * Where the Data Hub keeps its temporary data.
 */
public enum DataHubConfigMode
{
	/** In the database on file system storage. */
	DEFAULT,
	/** In memory; every action is then limited in size. */
	IN_MEMORY
}
