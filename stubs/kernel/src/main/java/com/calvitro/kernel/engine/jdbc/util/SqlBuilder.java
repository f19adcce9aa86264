/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.engine.jdbc.util;

import com.calvitro.kernel.engine.jdbc.query.InsertStatement;
import com.calvitro.kernel.engine.jdbc.query.SelectStatement;
import com.calvitro.kernel.engine.jdbc.query.Statement;
import com.calvitro.kernel.engine.jdbc.query.UpdateStatement;

/**
 * Builds the statements of the sequence table {@code Sequences ("name" primary key, "value", "tenant")}.
 */
public class SqlBuilder
{
	private static final String TABLE = "Sequences";
	private static final String NAME = "name";
	private static final String VALUE = "value";

	private String delimiter = "";

	public void setDelimiter(final String delimiter)
	{
		this.delimiter = delimiter;
	}

	/**
	 * @return the select of the current value; parameter: name
	 */
	public String getSequenceSelect()
	{
		return ((SelectStatement) new SelectStatement(TABLE, delimiter).addColumn(VALUE)).where(Statement.eq(NAME)).build();
	}

	/**
	 * @return the insert of a new sequence; parameters: name, value, tenant
	 */
	public String getSequenceInsert()
	{
		return new InsertStatement(TABLE, delimiter).addColumn(NAME).addColumn(VALUE).addColumn("tenant").build();
	}

	/**
	 * @return the update of a value that is still the one read; parameters: new value, name, value read
	 */
	public String getSequenceUpdate()
	{
		return ((UpdateStatement) new UpdateStatement(TABLE, delimiter).addColumn(VALUE))
				.where(Statement.eq(NAME).and(Statement.eq(VALUE))).build();
	}
}
