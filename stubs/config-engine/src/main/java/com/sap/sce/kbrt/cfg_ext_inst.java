/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sce.kbrt;

/**
 * An instance of an external configuration.
 */
public class cfg_ext_inst
{
	private final Integer inst_id;
	private final String author;
	private final String class_type;
	private final String obj_key;
	private final String obj_txt;
	private final String obj_type;
	private final String quantity;
	private final String quantity_unit;
	private final boolean complete;
	private final boolean consistent;

	public cfg_ext_inst(final Integer inst_id, final String author, final String class_type, final String obj_key,
			final String obj_txt, final String obj_type, final String quantity, final String quantity_unit,
			final boolean complete, final boolean consistent)
	{
		this.inst_id = inst_id;
		this.author = author;
		this.class_type = class_type;
		this.obj_key = obj_key;
		this.obj_txt = obj_txt;
		this.obj_type = obj_type;
		this.quantity = quantity;
		this.quantity_unit = quantity_unit;
		this.complete = complete;
		this.consistent = consistent;
	}

	public Integer get_inst_id()
	{
		return inst_id;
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

	public String get_obj_txt()
	{
		return obj_txt;
	}

	public String get_obj_type()
	{
		return obj_type;
	}

	public String get_quantity()
	{
		return quantity;
	}

	public String get_quantity_unit()
	{
		return quantity_unit;
	}

	public boolean is_complete_p()
	{
		return complete;
	}

	public boolean is_consistent_p()
	{
		return consistent;
	}
}
