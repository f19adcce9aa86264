/*
 * Contract for a cleanup job whose updateData returns an int, optionally for a pool event, and
 * that reports its name and database name.
 */
package com.calvitro.datahub.cleanup.service;

import com.calvitro.datahub.api.event.PoolEvent;

import java.util.Optional;

/**
 * Describes a service that removes data from DataHub.
 */
public interface CleanupService
{
	/**
	 * Keys under which implementations register per-database statement sets.
	 */
	String MYSQL = "MYSQL";
	String MSSQL = "MSSQL";
	String SAP = "SAP";
	String ORACLE = "ORACLE";
	String HSQLDB = "HSQLDB";
	String DEFAULT_DBNAME = "DEFAULT_DBNAME";

	int updateData();

	int updateData(Optional<PoolEvent> poolEvent);

	String getName();

	String getDbName();
}
