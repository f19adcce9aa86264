package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.TargetSystemPublicationEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity class to hold a target system.
 */
@RepositoryBean(id = "targetSystemJpaRepository")
@Entity(name = "TargetSystem")
@Table(name = "TargetSystem")
public class TargetSystemEntity extends HybrisManagedObjectEntity implements TargetSystem {

    private String targetSystemName;
    private String targetSystemType;
    private String exportURL;
    private String userName;
    private String password;
    private Set<String> exportCodes = new HashSet<>();

    private Set<TargetItemMetadataEntity> targetItemMetadataEntities = new HashSet<>();

    private Set<TargetSystemPublicationEntity> targetSystemPublicationEntities = new HashSet<>();

    /**
     * {@inheritDoc}
     */
    @Override
    @Column(name = "typecode", nullable = false)
    public String getTypeCode() {
        // Overridden only to map the typecode column on this table as non-null.
        return super.getTypeCode();
    }

    /**
     * Returns the target system primary key.
     *
     * @return the target system ID
     */
    @Transient
    public Long getTargetSystemId() {
        // Alias for the inherited id, transient so the same key is not mapped twice;
        // setTargetSystemId changes the primary key itself.
        return getId();
    }

    /**
     * Sets the target system ID. 
     *
     * @param targetSystemId the target system primary key ID
     */
    public void setTargetSystemId(final Long targetSystemId) {
        setId(targetSystemId);
    }

    /**
     * Returns target system name
     * 
     * @return the target system name
     */
    @NotNull
    @Size(max = 255)
    @Column(name = "targetsystemname", nullable = false)
    public String getTargetSystemName() {
        // Null is rejected both by bean validation and by the non-null column; the same holds for
        // type and export URL.
        return this.targetSystemName;
    }

    /**
     * Sets the target system name
     * 
     * @param name the target system name
     */
    public void setTargetSystemName(final String name) {
        this.targetSystemName = name;
    }

    /**
     * Returns target system type
     * 
     * @return the target system type
     */
    @NotNull
    @Size(max = 255)
    @Column(name = "targetsystemtype", nullable = false)
    public String getTargetSystemType() {
        return this.targetSystemType;
    }

    /**
     * Sets the target system type
     * 
     * @param type the target system type
     */
    public void setTargetSystemType(final String type) {
        this.targetSystemType = type;
    }

    /**
     * Returns a collection of target item metadata entities
     * 
     * @return set of {@link TargetItemMetadataEntity} entities
     */
    @OneToMany(mappedBy = "targetSystem")
    public Set<TargetItemMetadataEntity> getTargetItemMetadataEntities() {
        // Inverse side: each item's targetSystem property owns the link, so an item joins this
        // system in the database only through TargetItemMetadataEntity.setTargetSystem.
        return this.targetItemMetadataEntities;
    }

    /**
     * Sets the target item metadata in this target system object
     * 
     * @param entities target item metadata entities
     */
    public void setTargetItemMetadataEntities(final Set<TargetItemMetadataEntity> entities) {
        this.targetItemMetadataEntities = entities;
    }

    /**
     * Returns the export codes of this target system, stored as an element collection.
     *
     * @return returns a set of export-codes.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "TargetSysExportCode", joinColumns = @JoinColumn(name = "srcid"))
    @Column(name = "destid")
    public Set<String> getExportCodes() {
        // Set semantics: adding the same code twice keeps one entry, stored as one
        // TargetSysExportCode row with this system's id in srcid and the code in destid. Loaded
        // eagerly with the system.
        return this.exportCodes;
    }

    /**
     * Sets the list of export codes in the entity
     * 
     * @param exportCodes the set of export codes
     */
    public void setExportCodes(final Set<String> exportCodes) {
        this.exportCodes = exportCodes;
    }

    /**
     * Adds export code to the list of export codes in the entity
     * 
     * @param exportCode the export code
     */
    public void addExportCode(final String exportCode) {
        getExportCodes().add(exportCode);
    }

    /**
     * Returns the export URL for the target system.
     *
     * @return export URL for the target system
     */
    @NotNull
    @Size(max = 255)
    @Column(name = "exporturl", nullable = false)
    public String getExportURL() {
        return this.exportURL;
    }

    /**
     * Sets the export URL for the target system.
     *
     * @param url the export URL for the target system.
     */
    public void setExportURL(final String url) {
        this.exportURL = url;
    }

    /**
     * Returns the username.
     *
     * @return username
     */
    @Size(max = 255)
    @Column(name = "username")
    public String getUserName() {
        return this.userName;
    }

    /**
     * Sets the username.
     *
     * @param username the username
     */
    public void setUserName(final String username) {
        this.userName = username;
    }

    /**
     * Returns the password.
     *
     * @return password
     */
    @Size(max = 255)
    @Column(name = "password")
    public String getPassword() {
        return this.password;
    }

    /**
     * Sets the password.
     *
     * @param pass the password
     */
    public void setPassword(final String pass) {
        this.password = pass;
    }

    /**
     * Retrieves target system publications
     *
     * @return collection of {@link TargetSystemPublicationEntity} entities.
     */
    @OneToMany(mappedBy = "targetSystem")
    public Set<TargetSystemPublicationEntity> getTargetSystemPublicationEntities() {
        // Inverse side owned by each publication's targetSystem property; adding a publication
        // here alone stores nothing.
        return this.targetSystemPublicationEntities;
    }

    /**
     * Sets target system publications
     *
     * @param entities collection of {@link TargetSystemPublicationEntity} entities.
     */
    public void setTargetSystemPublicationEntities(final Set<TargetSystemPublicationEntity> entities) {
        this.targetSystemPublicationEntities = entities;
    }

    // a view of the entity set itself, so changes reach the mapped collection
    @Transient
    public Set<TargetItemMetadata> getTargetItemMetadata() {
        return (Set<TargetItemMetadata>) (Set) getTargetItemMetadataEntities();
    }

    public void setTargetItemMetadata(final Set<TargetItemMetadata> theEntities) {
        // Clears and refills the mapped set in place. Elements must be TargetItemMetadataEntity
        // instances, and each link is stored only once that item's target system is set.
        getTargetItemMetadata().clear();
        getTargetItemMetadata().addAll(theEntities);
    }

    public void addTargetItemMetadata(final TargetItemMetadata theEntity) {
        // Changes only the inverse collection in memory.
        getTargetItemMetadata().add(theEntity);
    }

    @Transient
    public Set<TargetSystemPublication> getTargetSystemPublications() {
        return (Set<TargetSystemPublication>) (Set) getTargetSystemPublicationEntities();
    }

    public void setTargetSystemPublications(final Set<TargetSystemPublication> theEntities) {
        // Elements must be TargetSystemPublicationEntity instances; as with the items, the stored
        // link comes from each publication.
        getTargetSystemPublications().clear();
        getTargetSystemPublications().addAll(theEntities);
    }

    public void addTargetSystemPublications(final TargetSystemPublication theEntity) {
        getTargetSystemPublications().add(theEntity);
    }

    @Override
    public boolean equals(final Object obj) {
        // Only another TargetSystemEntity can be equal; the comparison and hashCode both come from
        // the superclass.
        if (!(obj instanceof TargetSystemEntity)) {
            return false;
        }
        final TargetSystemEntity entity = (TargetSystemEntity)obj;
        return super.equals(entity);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
    
    @Override
    public String toString() {
        // Prints only id, name and type. Credentials, the export URL and the related sets are left
        // out, so printing touches no collections.
        return "TargetSystemEntity{" +
                "id=" + getId() +
                ", targetSystemName='" + targetSystemName + '\'' +
                ", targetSystemType='" + targetSystemType + '\'' +
                '}';
    }
}
