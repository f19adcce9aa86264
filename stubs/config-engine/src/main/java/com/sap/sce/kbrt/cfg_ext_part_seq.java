/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sce.kbrt;

import com.sap.sxe.sys.sequence;

import java.util.List;

/**
 * The parts of an external configuration.
 */
public class cfg_ext_part_seq extends sequence
{
	public cfg_ext_part_seq(final List<cfg_ext_part> elements)
	{
		super(elements);
	}
}
