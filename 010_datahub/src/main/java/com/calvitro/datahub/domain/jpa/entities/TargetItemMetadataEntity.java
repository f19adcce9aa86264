package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

/**
 * Entity class to represent metadata on the target items. Each instance of this class represents a defined target item.
 */
@Entity(name = "TargetItemMetadata")
@Table(name = "TargetItemMeta")
@RepositoryBean(id = "targetItemMetadataJpaRepository")
public class TargetItemMetadataEntity extends ItemMetadataEntity implements TargetItemMetadata {

    /**
     * The fields below are not annotated; the mapping annotations sit on the getters.
     */
    private CanonicalItemMetadataEntity canonicalItemSource;

    private String exportCode;
    private boolean isExportCodeExpression;
    private boolean isUpdatable;

    private Set<TargetAttributeDefinitionEntity> targetAttributeDefinitionEntities = new HashSet<>();

    private TargetSystemEntity targetSystem;

    private Set<TargetItemMetadataEntity> dependsOnEntities = new HashSet<>();
    private Set<TargetItemMetadataEntity> requiredByEntities = new HashSet<>();

    /**
     * {@inheritDoc}
     */
    @Override
    @Column(name = "typecode", nullable = false)
    public String getTypeCode() {
        // Overridden only to attach the column mapping here; the value still comes from the
        // superclass, and the typecode column rejects null.
        return super.getTypeCode();
    }

    /**
     * Returns the target system entity the target item is bound to.
     * 
     * @return containing target system entity
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "targetsystem")
    public TargetSystemEntity getTargetSystem() {
        return this.targetSystem;
    }

    /**
     * Sets target system
     * 
     * @param targetSystem  containing target system
     */
    public void setTargetSystem(final TargetSystemEntity targetSystem) {
        this.targetSystem = targetSystem;
    }

    public void setTargetSystem(final TargetSystem targetSystem) {
        // A TargetSystem that is not a TargetSystemEntity throws ClassCastException here; null
        // passes through and clears the link.
        setTargetSystem((TargetSystemEntity)targetSystem);
    }

    /**
     * Returns ExportCode which refers to exportCode of the targetsystem itemType to which the target-item-metadata represents.
     * 
     * @return the export code
     */
    @Size(max = 255)
    @Column(name = "exportcode")
    public String getExportCode() {
        return this.exportCode;
    }

    /**
     * Sets the ExportCode
     * 
     * @param code the export code
     */
    public void setExportCode(final String code) {
        this.exportCode = code;
    }

    /**
     * Retrieves the CanonicalItemMetadata this target item is sourced from.
     * 
     * @return canonical item metadata
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "canonicalitemsource")
    public CanonicalItemMetadataEntity getCanonicalItemSource() {
        return this.canonicalItemSource;
    }

    /**
     * Sets canonical item metadata.
     * 
     * @param theEntity new canonical item metadata
     */
    public void setCanonicalItemSource(final CanonicalItemMetadataEntity theEntity) {
        this.canonicalItemSource = theEntity;
    }

    public void setCanonicalItemSource(final CanonicalItemMetadata metadata) {
        // A CanonicalItemMetadata that is not a CanonicalItemMetadataEntity throws
        // ClassCastException here; null passes through and clears the source.
        setCanonicalItemSource((CanonicalItemMetadataEntity)metadata);
    }

    /**
     * Returns a boolean to indicate whether the target item can have existing records updated.
     * 
     * @return true if existing records can be updated
     */
    @Column(name = "isupdatable")
    public boolean getIsUpdatable() {
        return this.isUpdatable;
    }

    /**
     * Sets the isupdatable boolean.
     * @param updatable value to set to.
     */
    public void setIsUpdatable(final boolean updatable) {
        this.isUpdatable = updatable;
    }

    /**
     * Returns the set of target attributes registered for this target item.
     * 
     * @return  set of {@link TargetAttributeDefinition} entities
     */
    @OneToMany(mappedBy = "targetItemMetadata")
    public Set<TargetAttributeDefinitionEntity> getTargetAttributeDefinitionEntities() {
        // Inverse side: the link is written from each attribute's targetItemMetadata property, so
        // adding an entity here alone stores nothing.
        return this.targetAttributeDefinitionEntities;
    }

    /**
     * Sets the target attributes for this target item.
     * 
     * @param entities new set of {@link TargetAttributeDefinition}
     */
    public void setTargetAttributeDefinitionEntities(final Set<TargetAttributeDefinitionEntity> entities) {
        this.targetAttributeDefinitionEntities = entities;
    }

    /**
     * Retrieves the source entities of this join table.
     * 
     * @return set of {@link TargetItemMetadataEntity} entities
     */
    @ManyToMany(mappedBy = "requiredByEntities", fetch = FetchType.EAGER)
    public Set<TargetItemMetadataEntity> getDependsOnEntities() {
        // Inverse side of requiredByEntities, loaded eagerly. The join table is written only from
        // the requiredBy side, so a dependency is stored only once the other entity's requiredBy
        // set also holds this one.
        return dependsOnEntities;
    }

    /**
     * Sets the source entities of the join table.
     * 
     * @param entities set of source {@link TargetItemMetadataEntity} entities 
     */
    public void setDependsOnEntities(final Set<TargetItemMetadataEntity> entities) {
        this.dependsOnEntities = entities;
    }

    /**
     * Retrieves the destination entities of this join table.
     * 
     * @return set of destination {@link TargetItemMetadataEntity} entities
     */
    @ManyToMany
    @JoinTable(
            name = "TargetItemMetadata_dependsOn",
            joinColumns = @JoinColumn(name = "srcid", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "destid", referencedColumnName = "id"))
    public Set<TargetItemMetadataEntity> getRequiredByEntities() {
        // Owning side: each row of TargetItemMetadata_dependsOn holds this entity's id in srcid
        // and a required-by entity's id in destid. Example: if B requires A, then A's set holds B,
        // the row is srcid=A, destid=B, and B's dependsOn yields A.
        return requiredByEntities;
    }

    /**
     * Sets the destination entities of the join table.
     * 
     * @param requiredByEntities set of destination {@link TargetItemMetadataEntity} entities
     */
    public void setRequiredByEntities(final Set<TargetItemMetadataEntity> requiredByEntities) {
        this.requiredByEntities = requiredByEntities;
    }

    /**
     * Returns a boolean to indicate whether the exportcode is an expression.
     * 
     * @return true if the export code is an expression
     */
    @Column(name = "isexportcodeexpression")
    public boolean getIsExportCodeExpression() {
        return this.isExportCodeExpression;
    }

    /**
     * Sets the isexportcodeexpression boolean.
     * 
     * @param value the value to set to.
     * */
    public void setIsExportCodeExpression(final boolean value) {
        this.isExportCodeExpression = value;
    }

    /**
     * Transient so this interface-typed view is not mapped as another persistent property.
     */
    @Transient
    public Set<TargetAttributeDefinition> getTargetAttributeDefinitions() {
        // Returns a new set holding active definitions only, so changes to it never reach the
        // mapping; three definitions with one inactive give two.
        return getTargetAttributeDefinitionEntities()
                .stream()
                .filter(attribute -> attribute.isActive())
                .collect(Collectors.toSet());
    }

    public void setTargetAttributeDefinitions(final Set<TargetAttributeDefinition> theEntities) {
        // Contents are replaced in place so the mapped collection instance is kept; every element
        // must be a TargetAttributeDefinitionEntity.
        getAllTargetAttributeDefinitions().clear();
        getAllTargetAttributeDefinitions().addAll(theEntities);
    }

    // a view of the entity set itself, so changes reach the mapped collection
    @Transient
    public Set<TargetAttributeDefinition> getAllTargetAttributeDefinitions() {
        return (Set<TargetAttributeDefinition>) (Set) getTargetAttributeDefinitionEntities();
    }

    public void addTargetAttributeDefinition(final TargetAttributeDefinition theEntity) {
        // Throws ClassCastException for a definition that is not a
        // TargetAttributeDefinitionEntity.
        getTargetAttributeDefinitionEntities().add((TargetAttributeDefinitionEntity)theEntity);
    }

    @Transient
    public Set<TargetItemMetadata> getDependsOn() {
        // Unchecked view of the eagerly loaded inverse set; changes through it are not written to
        // the join table on their own.
        return (Set<TargetItemMetadata>) (Set) getDependsOnEntities();
    }

    public void setDependsOn(final Set<TargetItemMetadata> theEntities) {
        getDependsOn().clear();
        getDependsOn().addAll(theEntities);
    }

    public void addDependsOn(final TargetItemMetadata theEntity) {
        // Touches only the inverse side; see getDependsOnEntities for what gets stored.
        getDependsOn().add(theEntity);
    }

    @Transient
    public Set<TargetItemMetadata> getRequiredBy() {
        return (Set<TargetItemMetadata>) (Set) getRequiredByEntities();
    }

    public void setRequiredBy(final Set<TargetItemMetadata> theEntities) {
        getRequiredBy().clear();
        getRequiredBy().addAll(theEntities);
    }

    public void addRequiredBy(final TargetItemMetadata theEntity) {
        getRequiredBy().add(theEntity);
    }

    public boolean containsAttribute(final String attr) {
        // Searches all definitions, inactive ones included, unlike getTargetAttributeDefinitions.
        return getTargetAttributeDefinition(attr).isPresent();
    }

    private Optional<TargetAttributeDefinition> getTargetAttributeDefinition(final String attrName) {
        // Returns the first definition whose name equals attrName. A null attrName matches
        // nothing, and a stored definition with a null name throws NullPointerException.
        return getAllTargetAttributeDefinitions()
                .stream()
                .filter(attr -> attr.getAttributeName().equals(attrName))
                .findFirst();
    }

    @Override
    public boolean equals(final Object obj) {
        // Only another TargetItemMetadataEntity can be equal; the comparison itself is left to the
        // superclass, and hashCode uses the same basis.
        if (!(obj instanceof TargetItemMetadataEntity)) {
            return false;
        }
        final TargetItemMetadataEntity entity = (TargetItemMetadataEntity)obj;
        return super.equals(entity);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
