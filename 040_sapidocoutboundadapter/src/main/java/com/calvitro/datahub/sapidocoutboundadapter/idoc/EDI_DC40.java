/*
 * Maps the EDI_DC40 control record of an outbound IDoc to XML through JAXB: each String field is
 * bound to the child element named in its @XmlElement, and the SEGMENT attribute comes from
 * Segment. The getters and setters only read and write those fields, with no checks or formatting,
 * so whatever the caller sets is written as it stands. A field left null produces no element,
 * since none of these elements is declared nillable.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Control record EDI_DC40 of an IDoc: its number, type, sender and receiver; the outbound adapter fills the fields
 * that no target item sets through these accessors.
 */
public class EDI_DC40 extends Segment
{
	@XmlElement(name = "TABNAM")
	protected String tabnam;
	@XmlElement(name = "MANDT")
	protected String mandt;
	/**
	 * DOCNUM is a String, so a number set here keeps any leading zeros.
	 */
	@XmlElement(name = "DOCNUM")
	protected String docnum;
	@XmlElement(name = "STATUS")
	protected String status;
	@XmlElement(name = "DIRECT")
	protected String direct;
	@XmlElement(name = "OUTMOD")
	protected String outmod;
	@XmlElement(name = "IDOCTYP")
	protected String idoctyp;
	@XmlElement(name = "MESTYP")
	protected String mestyp;
	@XmlElement(name = "SNDPOR")
	protected String sndpor;
	@XmlElement(name = "SNDPRT")
	protected String sndprt;
	@XmlElement(name = "SNDPRN")
	protected String sndprn;
	@XmlElement(name = "RCVPOR")
	protected String rcvpor;
	@XmlElement(name = "RCVPRT")
	protected String rcvprt;
	@XmlElement(name = "RCVPRN")
	protected String rcvprn;
	/**
	 * CREDAT and CRETIM are plain Strings: no date or time format is applied here, so the caller
	 * must pass them already formatted.
	 */
	@XmlElement(name = "CREDAT")
	protected String credat;
	@XmlElement(name = "CRETIM")
	protected String cretim;

	public String getTABNAM()
	{
		return tabnam;
	}

	public void setTABNAM(final String value)
	{
		this.tabnam = value;
	}

	public String getMANDT()
	{
		return mandt;
	}

	public void setMANDT(final String value)
	{
		this.mandt = value;
	}

	public String getDOCNUM()
	{
		return docnum;
	}

	public void setDOCNUM(final String value)
	{
		this.docnum = value;
	}

	public String getSTATUS()
	{
		return status;
	}

	public void setSTATUS(final String value)
	{
		this.status = value;
	}

	public String getDIRECT()
	{
		return direct;
	}

	public void setDIRECT(final String value)
	{
		this.direct = value;
	}

	public String getOUTMOD()
	{
		return outmod;
	}

	public void setOUTMOD(final String value)
	{
		this.outmod = value;
	}

	public String getIDOCTYP()
	{
		return idoctyp;
	}

	public void setIDOCTYP(final String value)
	{
		this.idoctyp = value;
	}

	public String getSNDPOR()
	{
		return sndpor;
	}

	public void setSNDPOR(final String value)
	{
		this.sndpor = value;
	}

	public String getSNDPRT()
	{
		return sndprt;
	}

	public void setSNDPRT(final String value)
	{
		this.sndprt = value;
	}

	public String getSNDPRN()
	{
		return sndprn;
	}

	public void setSNDPRN(final String value)
	{
		this.sndprn = value;
	}

	public String getRCVPOR()
	{
		return rcvpor;
	}

	public void setRCVPOR(final String value)
	{
		this.rcvpor = value;
	}

	public String getRCVPRT()
	{
		return rcvprt;
	}

	public void setRCVPRT(final String value)
	{
		this.rcvprt = value;
	}

	public String getRCVPRN()
	{
		return rcvprn;
	}

	public void setRCVPRN(final String value)
	{
		this.rcvprn = value;
	}

	public String getCREDAT()
	{
		return credat;
	}

	public void setCREDAT(final String value)
	{
		this.credat = value;
	}

	public String getCRETIM()
	{
		return cretim;
	}

	public void setCRETIM(final String value)
	{
		this.cretim = value;
	}
}
