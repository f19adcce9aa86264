/*
 * Holds an organisation's name for XML binding as up to four lines of text plus an optional
 * form-of-address code. JAXB binds the fields directly and writes them in propOrder. Every element
 * is optional, so any field may be null after reading, and null fields are left out when writing.
 * The accessors store and return values unchanged, with no validation.
 */
package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrganisationNameEncrypted", propOrder = {
    "formOfAddressCode",
    "firstLineName",
    "secondLineName",
    "thirdLineName",
    "fourthLineName"
})
public class OrganisationNameEncrypted {

    @XmlElement(name = "FormOfAddressCode")
    protected FormOfAddressCode formOfAddressCode;
    // The lines are ordered only by position; a later line can be set while an earlier one stays
    // null, since nothing ties them together.
    @XmlElement(name = "FirstLineName")
    protected String firstLineName;
    @XmlElement(name = "SecondLineName")
    protected String secondLineName;
    @XmlElement(name = "ThirdLineName")
    protected String thirdLineName;
    @XmlElement(name = "FourthLineName")
    protected String fourthLineName;

    public FormOfAddressCode getFormOfAddressCode() {
        return formOfAddressCode;
    }

    public void setFormOfAddressCode(final FormOfAddressCode value) {
        this.formOfAddressCode = value;
    }

    public String getFirstLineName() {
        return firstLineName;
    }

    public void setFirstLineName(final String value) {
        this.firstLineName = value;
    }

    public String getSecondLineName() {
        return secondLineName;
    }

    public void setSecondLineName(final String value) {
        this.secondLineName = value;
    }

    public String getThirdLineName() {
        return thirdLineName;
    }

    public void setThirdLineName(final String value) {
        this.thirdLineName = value;
    }

    public String getFourthLineName() {
        return fourthLineName;
    }

    public void setFourthLineName(final String value) {
        this.fourthLineName = value;
    }

}
