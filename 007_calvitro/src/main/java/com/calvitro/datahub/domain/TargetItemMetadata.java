/*
 * Declares the contract for target item metadata: an ItemMetadata tied to one target system and to
 * the canonical item metadata it is built from. It also holds an export code that may be an
 * expression, its attribute definitions, and links to the target items it depends on or that
 * require it.
 */
package com.calvitro.datahub.domain;

import java.util.Set;

/**
 * Target item metadata, as the hub's services see it; persisted by {@code TargetItemMetadataEntity}.
 */
public interface TargetItemMetadata extends ItemMetadata
{
	/**
	 * As an interface constant, the type code is implicitly public static final and is shared by
	 * every implementation.
	 */
	String _TYPECODE = "TargetItemMetadata";

	TargetSystem getTargetSystem();

	void setTargetSystem(TargetSystem targetSystem);

	String getExportCode();

	void setExportCode(String code);

	CanonicalItemMetadata getCanonicalItemSource();

	void setCanonicalItemSource(CanonicalItemMetadata metadata);

	boolean getIsUpdatable();

	void setIsUpdatable(boolean updatable);

	boolean getIsExportCodeExpression();

	void setIsExportCodeExpression(boolean value);

	Set<TargetAttributeDefinition> getTargetAttributeDefinitions();

	void setTargetAttributeDefinitions(Set<TargetAttributeDefinition> theEntities);

	Set<TargetAttributeDefinition> getAllTargetAttributeDefinitions();

	void addTargetAttributeDefinition(TargetAttributeDefinition theEntity);

	Set<TargetItemMetadata> getDependsOn();

	void setDependsOn(Set<TargetItemMetadata> theEntities);

	void addDependsOn(TargetItemMetadata theEntity);

	/**
	 * The interface declares requiredBy separately from dependsOn, and nothing here ties the two
	 * sets together.
	 */
	Set<TargetItemMetadata> getRequiredBy();

	void setRequiredBy(Set<TargetItemMetadata> theEntities);

	void addRequiredBy(TargetItemMetadata theEntity);

	/**
	 * The attribute is given by name as a string; how a match is decided is left to each
	 * implementation.
	 */
	boolean containsAttribute(String attr);
}
