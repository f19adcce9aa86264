/*
 * Holds one document record for XML binding. JAXB maps each field directly to a child element, or
 * to an attribute for actionCode, and writes the elements in the propOrder sequence. Callers fill
 * it through the setters before marshalling, or read it through the getters after unmarshalling;
 * the accessors only store and return fields, with no checks. The one piece of logic is
 * getProperty, which creates the property list on its first call so callers add entries to that
 * live list instead of setting one.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global.BinaryObject;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.basis.global.URI;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access makes JAXB read and write the fields themselves, so the accessors below play no
 * part in binding. propOrder fixes the order of child elements on output, and any field renamed or
 * added as an element must be listed there too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {
    "pathName",
    "name",
    "versionID",
    "systemAdministrativeData",
    "linkInternalIndicator",
    "visibleIndicator",
    "versioningEnabledIndicator",
    "categoryCode",
    "typeCode",
    "mimeCode",
    "alternativeName",
    "internalLinkPathName",
    "description",
    "externalLinkWebURI",
    "fileContentURI",
    "fileSizeMeasure",
    "fileContentBinaryObject",
    "attachment",
    "property"
})
public class Document {

    // required=true marks PathName as mandatory in the schema mapping only; the setter accepts
    // null without complaint, so keeping it set is up to the caller.
    @XmlElement(name = "PathName", required = true)
    protected String pathName;
    @XmlElement(name = "Name", required = true)
    protected String name;
    // The collapsing adapter trims and squeezes whitespace when reading, so an input of "  v  1 "
    // becomes "v 1".
    @XmlElement(name = "VersionID")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String versionID;
    @XmlElement(name = "SystemAdministrativeData", required = true)
    protected SystemAdministrativeData systemAdministrativeData;
    // Boxed Boolean, unlike the two indicators below, so null can record that the element was
    // absent.
    @XmlElement(name = "LinkInternalIndicator")
    protected Boolean linkInternalIndicator;
    // Primitive boolean: a missing element reads as false and cannot be told apart from an
    // explicit false, and since the value is never null the element is always written out.
    @XmlElement(name = "VisibleIndicator")
    protected boolean visibleIndicator;
    @XmlElement(name = "VersioningEnabledIndicator")
    protected boolean versioningEnabledIndicator;
    @XmlElement(name = "CategoryCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String categoryCode;
    @XmlElement(name = "TypeCode")
    protected DocumentTypeCode typeCode;
    @XmlElement(name = "MIMECode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String mimeCode;
    @XmlElement(name = "AlternativeName")
    protected String alternativeName;
    @XmlElement(name = "InternalLinkPathName")
    protected String internalLinkPathName;
    @XmlElement(name = "Description")
    protected Description description;
    // Stored as a plain String typed as anyURI in the schema; nothing here checks its URI syntax.
    @XmlElement(name = "ExternalLinkWebURI")
    @XmlSchemaType(name = "anyURI")
    protected String externalLinkWebURI;
    @XmlElement(name = "FileContentURI")
    protected URI fileContentURI;
    @XmlElement(name = "FileSizeMeasure")
    protected Measure fileSizeMeasure;
    @XmlElement(name = "FileContentBinaryObject")
    protected BinaryObject fileContentBinaryObject;
    @XmlElement(name = "Attachment")
    protected Attachment attachment;
    // Stays null until getProperty creates it; there is no setter, so entries are added through
    // that getter.
    @XmlElement(name = "Property")
    protected List<DocumentProperty> property;
    // Bound as an XML attribute of the Document element rather than a child, which is why it is
    // absent from propOrder; whitespace is collapsed on read.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(final String value) {
        this.pathName = value;
    }

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getVersionID() {
        return versionID;
    }

    public void setVersionID(final String value) {
        this.versionID = value;
    }

    public SystemAdministrativeData getSystemAdministrativeData() {
        return systemAdministrativeData;
    }

    public void setSystemAdministrativeData(final SystemAdministrativeData value) {
        this.systemAdministrativeData = value;
    }

    // Returns null when LinkInternalIndicator was absent, so unboxing the result without a null
    // check throws NullPointerException.
    public Boolean isLinkInternalIndicator() {
        return linkInternalIndicator;
    }

    public void setLinkInternalIndicator(final Boolean value) {
        this.linkInternalIndicator = value;
    }

    public boolean isVisibleIndicator() {
        return visibleIndicator;
    }

    public void setVisibleIndicator(final boolean value) {
        this.visibleIndicator = value;
    }

    public boolean isVersioningEnabledIndicator() {
        return versioningEnabledIndicator;
    }

    public void setVersioningEnabledIndicator(final boolean value) {
        this.versioningEnabledIndicator = value;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(final String value) {
        this.categoryCode = value;
    }

    public DocumentTypeCode getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(final DocumentTypeCode value) {
        this.typeCode = value;
    }

    public String getMIMECode() {
        return mimeCode;
    }

    public void setMIMECode(final String value) {
        this.mimeCode = value;
    }

    public String getAlternativeName() {
        return alternativeName;
    }

    public void setAlternativeName(final String value) {
        this.alternativeName = value;
    }

    public String getInternalLinkPathName() {
        return internalLinkPathName;
    }

    public void setInternalLinkPathName(final String value) {
        this.internalLinkPathName = value;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(final Description value) {
        this.description = value;
    }

    public String getExternalLinkWebURI() {
        return externalLinkWebURI;
    }

    public void setExternalLinkWebURI(final String value) {
        this.externalLinkWebURI = value;
    }

    public URI getFileContentURI() {
        return fileContentURI;
    }

    public void setFileContentURI(final URI value) {
        this.fileContentURI = value;
    }

    public Measure getFileSizeMeasure() {
        return fileSizeMeasure;
    }

    public void setFileSizeMeasure(final Measure value) {
        this.fileSizeMeasure = value;
    }

    public BinaryObject getFileContentBinaryObject() {
        return fileContentBinaryObject;
    }

    public void setFileContentBinaryObject(final BinaryObject value) {
        this.fileContentBinaryObject = value;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(final Attachment value) {
        this.attachment = value;
    }

    // Creates an empty ArrayList on the first call and returns that same list afterwards, so
    // changes to the returned list change this Document. A call made only to read still leaves an
    // empty list behind, which marshals to no Property elements.
    public List<DocumentProperty> getProperty() {
        if (property == null) {
            property = new ArrayList<DocumentProperty>();
        }
        return this.property;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(final String value) {
        this.actionCode = value;
    }

}
