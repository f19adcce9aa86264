/*
 * Describes one named property of a document for XML binding: a name, a format code, three flags,
 * optional namespace and description, and an ordered list of values. JAXB binds the fields
 * directly in propOrder, with actionCode as an attribute. The accessors just store and return
 * fields; getValue lazily creates the value list, which callers then fill in place.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentProperty", propOrder = {
    "name",
    "dataTypeFormatCode",
    "visibleIndicator",
    "changeAllowedIndicator",
    "multipleValueIndicator",
    "namespaceURI",
    "description",
    "value"
})
public class DocumentProperty {

    @XmlElement(name = "Name", required = true)
    protected String name;
    // Whitespace in the format code is collapsed when read, matching the schema token type.
    @XmlElement(name = "DataTypeFormatCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String dataTypeFormatCode;
    // The three flags are primitives, so a missing element reads as false and each flag is written
    // on every marshal.
    @XmlElement(name = "VisibleIndicator")
    protected boolean visibleIndicator;
    @XmlElement(name = "ChangeAllowedIndicator")
    protected boolean changeAllowedIndicator;
    @XmlElement(name = "MultipleValueIndicator")
    protected boolean multipleValueIndicator;
    @XmlElement(name = "NamespaceURI")
    protected NamespaceURI namespaceURI;
    @XmlElement(name = "Description")
    protected Description description;
    // Null until getValue first runs; with no setter, values are appended through that getter.
    // MultipleValueIndicator is not checked against how many entries the list holds.
    @XmlElement(name = "Value")
    protected List<DocumentPropertyValue> value;
    // Written as an attribute of the property element, not a child, so it is not in propOrder.
    @XmlAttribute(name = "actionCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String actionCode;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getDataTypeFormatCode() {
        return dataTypeFormatCode;
    }

    public void setDataTypeFormatCode(final String value) {
        this.dataTypeFormatCode = value;
    }

    public boolean isVisibleIndicator() {
        return visibleIndicator;
    }

    public void setVisibleIndicator(final boolean value) {
        this.visibleIndicator = value;
    }

    public boolean isChangeAllowedIndicator() {
        return changeAllowedIndicator;
    }

    public void setChangeAllowedIndicator(final boolean value) {
        this.changeAllowedIndicator = value;
    }

    public boolean isMultipleValueIndicator() {
        return multipleValueIndicator;
    }

    public void setMultipleValueIndicator(final boolean value) {
        this.multipleValueIndicator = value;
    }

    public NamespaceURI getNamespaceURI() {
        return namespaceURI;
    }

    public void setNamespaceURI(final NamespaceURI value) {
        this.namespaceURI = value;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(final Description value) {
        this.description = value;
    }

    // Creates the list on the first call and returns the same live list after that, so edits to it
    // change this property.
    public List<DocumentPropertyValue> getValue() {
        if (value == null) {
            value = new ArrayList<DocumentPropertyValue>();
        }
        return this.value;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(final String value) {
        this.actionCode = value;
    }

}
