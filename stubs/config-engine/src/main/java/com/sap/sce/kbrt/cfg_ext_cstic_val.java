/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sce.kbrt;

/**
 * A characteristic value of an instance of an external configuration.
 */
public class cfg_ext_cstic_val
{
	private final Integer inst_id;
	private final String author;
	private final String charc;
	private final String charc_txt;
	private final String value;
	private final String value_txt;
	private final boolean invisible;

	public cfg_ext_cstic_val(final Integer inst_id, final String author, final String charc, final String charc_txt,
			final String value, final String value_txt, final boolean invisible)
	{
		this.inst_id = inst_id;
		this.author = author;
		this.charc = charc;
		this.charc_txt = charc_txt;
		this.value = value;
		this.value_txt = value_txt;
		this.invisible = invisible;
	}

	public Integer get_inst_id()
	{
		return inst_id;
	}

	public String get_author()
	{
		return author;
	}

	public String get_charc()
	{
		return charc;
	}

	public String get_charc_txt()
	{
		return charc_txt;
	}

	public String get_value()
	{
		return value;
	}

	public String get_value_txt()
	{
		return value_txt;
	}

	public boolean is_invisible_p()
	{
		return invisible;
	}
}
