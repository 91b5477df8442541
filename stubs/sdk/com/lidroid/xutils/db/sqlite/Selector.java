// Stand-in for the xUtils 2 library (not served by any registry): the query that DbUtils.findAll/findFirst run,
// with a parameterised WHERE, an ORDER BY and a LIMIT.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.DbUtils;

import java.util.Arrays;
import java.util.List;

public class Selector {

	private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");
	private final Class<?> entityType;
	private String where = "";
	private String[] args = new String[0];
	private String orderBy = "";
	private int limit;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** A boolean value matches the 1/0 it is stored as. */
	public Selector where(String columnName, String op, Object value) {
		if (!OPERATORS.contains(op.toUpperCase())) throw new IllegalArgumentException("operator " + op);
		where = " WHERE " + column(columnName) + " " + op + " ?";
		args = new String[] { value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value) };
		return this;
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = " ORDER BY " + column(columnName) + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return args;
	}

	private static String column(String name) {
		if (!name.matches("\\w+")) throw new IllegalArgumentException("column " + name);
		return "\"" + name + "\"";
	}

	@Override
	public String toString() {
		return "SELECT * FROM \"" + DbUtils.tableName(entityType) + "\"" + where + orderBy + (limit > 0 ? " LIMIT " + limit : "");
	}
}
