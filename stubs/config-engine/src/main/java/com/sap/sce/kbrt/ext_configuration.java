/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sce.kbrt;

/**
 * An external configuration: its header, instances, parts and characteristic values.
 */
public class ext_configuration
{
	private final String client;
	private final String name;
	private final String sce_version;
	private final String kb_name;
	private final String kb_version;
	private final int kb_build;
	private final String kb_profile_name;
	private final String cfg_info;
	private final boolean complete;
	private final boolean consistent;
	private final Integer root_id;
	private final String language;
	private final cfg_ext_inst_seq insts;
	private final cfg_ext_part_seq parts;
	private final cfg_ext_cstic_val_seq cstics_values;

	public ext_configuration(final String client, final String name, final String sce_version, final String kb_name,
			final String kb_version, final int kb_build, final String kb_profile_name, final String cfg_info,
			final boolean complete, final boolean consistent, final Integer root_id, final String language,
			final cfg_ext_inst_seq insts, final cfg_ext_part_seq parts, final cfg_ext_cstic_val_seq cstics_values)
	{
		this.client = client;
		this.name = name;
		this.sce_version = sce_version;
		this.kb_name = kb_name;
		this.kb_version = kb_version;
		this.kb_build = kb_build;
		this.kb_profile_name = kb_profile_name;
		this.cfg_info = cfg_info;
		this.complete = complete;
		this.consistent = consistent;
		this.root_id = root_id;
		this.language = language;
		this.insts = insts;
		this.parts = parts;
		this.cstics_values = cstics_values;
	}

	public String get_client()
	{
		return client;
	}

	public String get_name()
	{
		return name;
	}

	public String get_sce_version()
	{
		return sce_version;
	}

	public String get_kb_name()
	{
		return kb_name;
	}

	public String get_kb_version()
	{
		return kb_version;
	}

	public int get_kb_build()
	{
		return kb_build;
	}

	public String get_kb_profile_name()
	{
		return kb_profile_name;
	}

	public String get_cfg_info()
	{
		return cfg_info;
	}

	public boolean is_complete_p()
	{
		return complete;
	}

	public boolean is_consistent_p()
	{
		return consistent;
	}

	public Integer get_root_id()
	{
		return root_id;
	}

	public String get_language()
	{
		return language;
	}

	public cfg_ext_inst_seq get_insts()
	{
		return insts;
	}

	public cfg_ext_part_seq get_parts()
	{
		return parts;
	}

	public cfg_ext_cstic_val_seq get_cstics_values()
	{
		return cstics_values;
	}
}
