// Stand-in for the xUtils 2 library (not served by any registry): DbUtils keeps entities in SQLite.
// An entity is a class with a no-argument constructor; its table is named after the class (dots as '_'),
// its int/long field "id" (or "_id") is the autoincrement primary key, and every other non-static,
// non-transient field of type String, boolean, int, long, float or double (or their boxes) is a column
// of the same name. Values always travel as bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();
	private final SQLiteDatabase database;

	private DbUtils(DaoConfig config) {
		database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		// This stub only records a changed version, so existing tables stay as they are; xUtils'
		// DaoConfig also takes an upgrade listener, which this stub has no way to set.
		if (database.getVersion() != config.dbVersion) database.setVersion(config.dbVersion);
	}

	public static DbUtils create(DaoConfig config) {
		// Each call opens a new DbUtils here, unlike xUtils, which keeps one instance per database
		// name and hands that instance back on later calls.
		return new DbUtils(config);
	}

	public static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		Table t = table(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (\"")
				.append(t.id.getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : t.columns) sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
		exec(sql.append(')').toString());
	}

	public void save(Object entity) throws DbException {
		Table t = table(entity.getClass());
		createTableIfNotExist(entity.getClass());
		StringBuilder names = new StringBuilder(), marks = new StringBuilder();
		for (Field f : t.columns) {
			names.append(names.length() == 0 ? "\"" : ", \"").append(f.getName()).append('"');
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		exec("INSERT INTO \"" + t.name + "\" (" + names + ") VALUES (" + marks + ")", values(t.columns, entity));
	}

	/** Updates the named columns (all when none is named) of the row with the entity's id. */
	public void update(Object entity, String... columnNames) throws DbException {
		Table t = table(entity.getClass());
		if (!exists(t)) return;
		List<Field> set = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder();
		for (Field f : t.columns) {
			if (columnNames.length > 0 && !Arrays.asList(columnNames).contains(f.getName())) continue;
			set.add(f);
			sql.append(sql.length() == 0 ? "\"" : ", \"").append(f.getName()).append("\" = ?");
		}
		if (set.isEmpty()) return;
		set.add(t.id);
		exec("UPDATE \"" + t.name + "\" SET " + sql + " WHERE \"" + t.id.getName() + "\" = ?", values(set, entity));
	}

	public void deleteById(Class<?> entityType, Object id) throws DbException {
		Table t = table(entityType);
		if (exists(t)) exec("DELETE FROM \"" + t.name + "\" WHERE \"" + t.id.getName() + "\" = ?", id);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		Table t = table(entityType);
		if (exists(t)) exec("DELETE FROM \"" + t.name + "\"");
	}

	/** Null when the entity's table does not exist yet. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Table t = table(selector.getEntityType());
		if (!exists(t)) return null;
		try {
			Constructor<T> constructor = (Constructor<T>) selector.getEntityType().getDeclaredConstructor();
			constructor.setAccessible(true);
			Cursor cursor = database.rawQuery(selector.toString(), selector.getArgs());
			try {
				List<T> list = new ArrayList<T>();
				while (cursor.moveToNext()) {
					T entity = constructor.newInstance();
					read(cursor, t.id, entity);
					for (Field f : t.columns) read(cursor, f, entity);
					list.add(entity);
				}
				return list;
			} finally {
				cursor.close();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** The first row in insertion order. */
	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	public long count(Class<?> entityType) throws DbException {
		Table t = table(entityType);
		try {
			return exists(t) ? DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM \"" + t.name + "\"", null) : 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void close() {
		database.close();
	}

	private boolean exists(Table t) throws DbException {
		try {
			return DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { t.name }) > 0;
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object... args) throws DbException {
		try {
			database.execSQL(sql, args);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private static Object[] values(List<Field> fields, Object entity) throws DbException {
		Object[] values = new Object[fields.size()];
		try {
			for (int i = 0; i < values.length; i++) values[i] = fields.get(i).get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
		return values;
	}

	private static void read(Cursor cursor, Field f, Object entity) throws IllegalAccessException {
		int i = cursor.getColumnIndex(f.getName());
		if (i < 0 || cursor.isNull(i)) return;
		Class<?> type = f.getType();
		if (type == String.class) f.set(entity, cursor.getString(i));
		else if (type == boolean.class || type == Boolean.class) f.set(entity, cursor.getLong(i) != 0);
		else if (type == int.class || type == Integer.class) f.set(entity, cursor.getInt(i));
		else if (type == long.class || type == Long.class) f.set(entity, cursor.getLong(i));
		else if (type == float.class || type == Float.class) f.set(entity, cursor.getFloat(i));
		else f.set(entity, cursor.getDouble(i));
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) return "TEXT";
		if (type == boolean.class || type == Boolean.class || type == int.class || type == Integer.class
				|| type == long.class || type == Long.class) return "INTEGER";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
		return null;
	}

	private static synchronized Table table(Class<?> entityType) throws DbException {
		Table t = TABLES.get(entityType);
		if (t != null) return t;
		t = new Table(tableName(entityType));
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Fields of any type other than String, boolean, int, long, float or double (or
				// their boxes) get a null type and are silently left out of the table; xUtils also
				// stores further types such as Date and byte[] through its column converters.
				String type = sqlType(f.getType());
				if (type == null || Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
				f.setAccessible(true);
				boolean isId = f.getName().equals("id") || f.getName().equals("_id");
				if (t.id == null && isId && type.equals("INTEGER") && f.getType() != boolean.class && f.getType() != Boolean.class) t.id = f;
				else t.columns.add(f);
			}
		}
		if (t.id == null) throw new DbException(entityType.getName() + " has no int or long field named id");
		TABLES.put(entityType, t);
		return t;
	}

	private static class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		Table(String name) {
			this.name = name;
		}
	}

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}
}
