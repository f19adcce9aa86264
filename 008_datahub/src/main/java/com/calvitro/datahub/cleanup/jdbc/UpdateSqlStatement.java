package com.calvitro.datahub.cleanup.jdbc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Immutable value object representing sql as string, arguments used to evaluate the sql and two additional statements that
 * can be used to build the update statement.
 * <p>
 * {@code idSql} is the sql used to query for the required ids that are used by {@code sql} to get affected records.
 * <p>
 * {@code idSupplierSql} provides secondary ids for the {@code sql}, queried with the primary ids.
 * <p>
 * {@code args} the actual arguments of sql if already evaluated.
 */
@Immutable
public class UpdateSqlStatement implements Serializable
{
	private static final long serialVersionUID = 4332193193940768869L;
	private String idSupplierSql;
	private String idSql;
	private String sql;
	/**
	 * getArgs returns this array itself, not a copy.
	 */
	private final Object[] args;

	private UpdateSqlStatement(final String sql, final Object[] args, final String idSupplierSql, final String idSql)
	{
		this.sql = sql;
		this.args = args;
		this.idSupplierSql = idSupplierSql;
		this.idSql = idSql;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	public String getSql()
	{
		return sql;
	}

	public Object[] getArgs()
	{
		return args;
	}

	public String getIdSupplierSql()
	{
		return idSupplierSql;
	}

	public String getIdSql()
	{
		return idSql;
	}

	public static class Builder
	{
		/**
		 * Arguments keep insertion order, which must match the order of the ? placeholders in the
		 * sql.
		 */
		private final List<Object> atrsList = new ArrayList<>(11);
		private final StringBuilder sqlStringBuilder = new StringBuilder();
		private String sql;
		private String idSupplierSql;
		private String idSql;

		private Builder()
		{
		}

		public Builder setSql(final String sql)
		{
			this.sql = sql;
			return this;
		}

		public Builder addArg(final Object arg)
		{
			atrsList.add(arg);
			return this;
		}

		public Builder addArgs(final Object... args)
		{
			atrsList.addAll(Arrays.asList(args));
			return this;
		}

		public Builder appendSql(final String sqlChunk)
		{
			// A space follows each chunk so chunks do not run together. The trailing space is
			// trimmed in build.
			sqlStringBuilder.append(sqlChunk).append(" ");
			return this;
		}

		public Builder setIdSupplierSql(final String idSupplierSql)
		{
			this.idSupplierSql = idSupplierSql;
			return this;
		}

		public Builder setIdSql(final String idSql)
		{
			this.idSql = idSql;
			return this;
		}

		public UpdateSqlStatement build()
		{
			// An explicit setSql wins and appended chunks are ignored. Chunks "DELETE FROM t" and
			// "WHERE id = ?" build "DELETE FROM t WHERE id = ?".
			if (sql == null)
			{
				sql = sqlStringBuilder.toString().trim();
			}
			// With no arguments added, args is an empty array, never null.
			return new UpdateSqlStatement(sql, atrsList.toArray(), idSupplierSql, idSql);
		}
	}
}
