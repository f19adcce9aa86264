/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sce.kbrt;

/**
 * A part of an external configuration: an instance below its parent instance.
 */
public class cfg_ext_part
{
	private final Integer inst_id;
	private final Integer parent_id;
	private final String author;
	private final String class_type;
	private final String obj_key;
	private final String obj_type;
	private final String pos_nr;
	private final boolean sales_relevant;

	public cfg_ext_part(final Integer inst_id, final Integer parent_id, final String author, final String class_type,
			final String obj_key, final String obj_type, final String pos_nr, final boolean sales_relevant)
	{
		this.inst_id = inst_id;
		this.parent_id = parent_id;
		this.author = author;
		this.class_type = class_type;
		this.obj_key = obj_key;
		this.obj_type = obj_type;
		this.pos_nr = pos_nr;
		this.sales_relevant = sales_relevant;
	}

	public Integer get_inst_id()
	{
		return inst_id;
	}

	public Integer get_parent_id()
	{
		return parent_id;
	}

	public String get_author()
	{
		return author;
	}

	public String get_class_type()
	{
		return class_type;
	}

	public String get_obj_key()
	{
		return obj_key;
	}

	public String get_obj_type()
	{
		return obj_type;
	}

	public String get_pos_nr()
	{
		return pos_nr;
	}

	public boolean is_sales_relevant_p()
	{
		return sales_relevant;
	}
}
