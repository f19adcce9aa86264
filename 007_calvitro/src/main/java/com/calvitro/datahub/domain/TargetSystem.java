/*
 * Declares the contract for a target system: its id, name and type, the export codes it accepts,
 * the export URL with user name and password, the target item metadata it owns and its
 * publications. A setter replaces each collection whole, and an add method grows it by one
 * element.
 */
package com.calvitro.datahub.domain;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import java.util.Set;

/**
 * Target system, as the hub's services see it; persisted by {@code TargetSystemEntity}.
 */
public interface TargetSystem
{
	String _TYPECODE = "TargetSystem";

	Long getTargetSystemId();

	void setTargetSystemId(Long targetSystemId);

	String getTargetSystemName();

	void setTargetSystemName(String name);

	String getTargetSystemType();

	void setTargetSystemType(String type);

	/**
	 * Export codes are held as a Set, so under the Set contract a repeated code is kept only once.
	 */
	Set<String> getExportCodes();

	void setExportCodes(Set<String> exportCodes);

	void addExportCode(String exportCode);

	String getExportURL();

	void setExportURL(String url);

	String getUserName();

	void setUserName(String username);

	String getPassword();

	void setPassword(String pass);

	/**
	 * This is the owning side of the link that TargetItemMetadata exposes through getTargetSystem.
	 */
	Set<TargetItemMetadata> getTargetItemMetadata();

	void setTargetItemMetadata(Set<TargetItemMetadata> theEntities);

	void addTargetItemMetadata(TargetItemMetadata theEntity);

	Set<TargetSystemPublication> getTargetSystemPublications();

	void setTargetSystemPublications(Set<TargetSystemPublication> theEntities);

	void addTargetSystemPublications(TargetSystemPublication theEntity);
}
