/*
 * Maps plain Java objects to SQLite rows by reflection. Every data method first calls table(),
 * which creates the class's table on first use from the list that fields() builds. values() turns
 * an object into column values, and read() builds objects back from a cursor, so the two must
 * agree on how each field type is stored. idField() picks the key that save, update, delete and
 * findById use.
 */
package zlin.lane;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import net.tsz.afinal.annotation.sqlite.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 对象数据库：每个 Bean 类一张表（表名为类的简单名），列为非 static、非 transient 的字段（含父类）。
 * 主键为 @Id 字段，否则为名为 id 或 _id 的字段；整数主键为 0 时由数据库生成并写回对象。
 * 基本类型和 String 按值存储，其他字段存为 JSON 文本。
 */
public class LaneDb extends SQLiteOpenHelper {

	/**
	 * One helper per application context; get() replaces it only when a different application
	 * context is passed in.
	 */
	private static LaneDb instance;

	private final Context context;
	/**
	 * Classes whose CREATE TABLE has already run through this instance, so table() issues it only
	 * once per class.
	 */
	private final Set<Class<?>> tables = new HashSet<Class<?>>();
	private final Gson gson = new Gson();

	private LaneDb(Context context) {
		// The database file is lane.db at version 1; onCreate and onUpgrade are empty because
		// table() creates tables when they are first needed.
		super(context, "lane.db", null, 1);
		this.context = context;
	}

	public static synchronized LaneDb get(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new LaneDb(app);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * No step changes tables on a version bump, and CREATE TABLE IF NOT EXISTS leaves an existing
	 * table alone, so its columns stay those the class had when the table was first made.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(Object entity) {
		SQLiteDatabase db = table(entity.getClass());
		Field id = idField(entity.getClass());
		ContentValues values = values(entity);
		// An integer key that is 0 or null is left out of the insert so that AUTOINCREMENT assigns
		// it. For example, a new object with id 0 is inserted, gets rowId 7, and its id field is
		// then set to 7.
		boolean generated = id != null && isInteger(id.getType()) && isZero(get(id, entity));
		if (generated)
			values.remove(column(id));
		// CONFLICT_REPLACE means saving an object whose non-zero key already exists replaces that
		// row instead of failing.
		long rowId = db.insertWithOnConflict(tableName(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		// insertWithOnConflict returns -1 on error; the object then keeps its id of 0.
		if (generated && rowId != -1)
			set(id, entity, rowId);
	}

	public void saveAll(List<?> entities) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers the whole list: if any save throws, setTransactionSuccessful is
		// skipped and every row of the batch is rolled back.
		db.beginTransaction();
		try {
			for (Object entity : entities)
				save(entity);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void delete(Object entity) {
		// Deletes by the object's current key value; a class with no id field throws
		// IllegalArgumentException from requireId.
		deleteById(entity.getClass(), get(requireId(entity.getClass()), entity));
	}

	public void deleteById(Class<?> clazz, Object id) {
		table(clazz).delete(tableName(clazz), column(requireId(clazz)) + " = ?", new String[] { String.valueOf(id) });
	}

	public void deleteAll(Class<?> clazz) {
		table(clazz).delete(tableName(clazz), null, null);
	}

	/** where 为 SQL 条件，原样使用 */
	public void deleteByWhere(Class<?> clazz, String where) {
		table(clazz).delete(tableName(clazz), where, null);
	}

	/** 删除第 start 行起（按插入顺序）的 count 行 */
	public void deleteRanges(Class<?> clazz, int start, int count) {
		String table = tableName(clazz);
		// The subquery skips start rows and takes count rows in rowid order; for example, start 2
		// and count 3 removes the 3rd to 5th rows. For an integer primary key the rowid is that
		// key, so the order follows the ids.
		table(clazz).delete(table, "rowid IN (SELECT rowid FROM " + table + " ORDER BY rowid LIMIT ? OFFSET ?)",
				new String[] { String.valueOf(count), String.valueOf(start) });
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, column(requireId(clazz)) + " = ?", new String[] { String.valueOf(id) }, null);
		// Returns the first matching row, or null when none matches.
		return list.isEmpty() ? null : list.get(0);
	}

	/** orderBy 为空时按插入顺序 */
	public <T> List<T> findAll(Class<T> clazz, String where, String orderBy) {
		// A null where returns every row; a null orderBy sends no ORDER BY clause.
		return query(clazz, where, null, orderBy);
	}

	public <T> List<T> findRanges(Class<T> clazz, int start, int count) {
		String table = tableName(clazz);
		// Uses the same rowid paging as deleteRanges but returns the selected rows.
		return findBySql(clazz, "SELECT * FROM " + table + " ORDER BY rowid LIMIT ? OFFSET ?",
				new String[] { String.valueOf(count), String.valueOf(start) });
	}

	public <T> List<T> findBySql(Class<T> clazz, String sql, String[] args) {
		// table() runs first so the table exists before the raw query; result columns fill the
		// fields of the same name.
		return read(clazz, table(clazz).rawQuery(sql, args));
	}

	public void update(Object entity) {
		Field id = requireId(entity.getClass());
		update(entity, column(id) + " = ?", new String[] { String.valueOf(get(id, entity)) });
	}

	/** where 为 SQL 条件，原样使用；主键不更新 */
	public void update(Object entity, String where, String[] args) {
		ContentValues values = values(entity);
		Field id = idField(entity.getClass());
		// The key column is dropped so an update never rewrites it; every other field is written,
		// nulls included.
		if (id != null)
			values.remove(column(id));
		table(entity.getClass()).update(tableName(entity.getClass()), values, where, args);
	}

	public long count(Class<?> clazz) {
		return DatabaseUtils.queryNumEntries(table(clazz), tableName(clazz));
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
		return read(clazz, table(clazz).query(tableName(clazz), null, where, args, null, null, orderBy));
	}

	private <T> List<T> read(Class<T> clazz, Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(clazz);
			// Each row becomes a new object; a field whose column is missing or NULL keeps
			// whatever value the new object already has.
			while (cursor.moveToNext()) {
				// Gson builds the object whether or not the class has a no-arg constructor.
				T entity = gson.fromJson("{}", clazz);
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index))
						set(field, entity, read(cursor, index, field));
				}
				list.add(entity);
			}
		} finally {
			// The cursor is closed even when building an object throws.
			cursor.close();
		}
		return list;
	}

	private Object read(Cursor cursor, int index, Field field) {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class)
			return cursor.getInt(index);
		if (type == long.class || type == Long.class)
			return cursor.getLong(index);
		if (type == short.class || type == Short.class)
			return cursor.getShort(index);
		if (type == byte.class || type == Byte.class)
			return (byte) cursor.getInt(index);
		// Booleans are stored as 1 or 0, so any non-zero value reads back as true.
		if (type == boolean.class || type == Boolean.class)
			return cursor.getInt(index) != 0;
		if (type == float.class || type == Float.class)
			return cursor.getFloat(index);
		if (type == double.class || type == Double.class)
			return cursor.getDouble(index);
		if (type == String.class)
			return cursor.getString(index);
		// values() stores a char as its one-character string, so the first character restores it.
		if (type == char.class || type == Character.class)
			return cursor.getString(index).charAt(0);
		// Any other type was stored as JSON; passing the generic type lets a field such as
		// List<Foo> get Foo elements back.
		return gson.fromJson(cursor.getString(index), field.getGenericType());
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			String name = column(field);
			Object value = get(field, entity);
			// Every field gets a column value, the key included; save and update drop the key
			// where needed. For example, 1.5f is stored as the double 1.5 and an int 3 as the long
			// 3.
			if (value == null)
				values.putNull(name);
			else if (value instanceof Boolean)
				values.put(name, (Boolean) value ? 1 : 0);
			else if (value instanceof Float || value instanceof Double)
				values.put(name, ((Number) value).doubleValue());
			else if (isInteger(value.getClass()))
				values.put(name, ((Number) value).longValue());
			else if (value instanceof String || value instanceof Character)
				values.put(name, value.toString());
			else
				values.put(name, gson.toJson(value, field.getGenericType()));
		}
		return values;
	}

	/** 首次使用时建表 */
	private SQLiteDatabase table(Class<?> clazz) {
		SQLiteDatabase db = getWritableDatabase();
		if (!tables.contains(clazz)) {
			Field id = idField(clazz);
			// For a class User with an int id and a String name, this builds CREATE TABLE IF NOT
			// EXISTS "User" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(clazz) + " (");
			List<Field> fields = fields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				if (i > 0)
					sql.append(", ");
				sql.append(column(field)).append(' ').append(columnType(field.getType()));
				// Only integer keys get AUTOINCREMENT; any other key type is a plain primary key
				// that save stores exactly as given.
				if (field.equals(id))
					sql.append(isInteger(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
			db.execSQL(sql.append(')').toString());
			// The class is marked only after execSQL succeeds, so a failed create is tried again
			// on the next call.
			tables.add(clazz);
		}
		return db;
	}

	/** 表名和列名加引号，可与 SQL 关键字同名 */
	private static String tableName(Class<?> clazz) {
		// The simple name is used, so same-named classes in different packages share one table.
		return "\"" + clazz.getSimpleName() + "\"";
	}

	private static String column(Field field) {
		return "\"" + field.getName() + "\"";
	}

	private static String columnType(Class<?> type) {
		if (isInteger(type) || type == boolean.class || type == Boolean.class)
			return "INTEGER";
		if (type == float.class || type == Float.class || type == double.class || type == Double.class)
			return "REAL";
		return "TEXT";
	}

	private static boolean isInteger(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class;
	}

	private static boolean isZero(Object value) {
		// A null boxed key counts as zero, so save also leaves it for the database to generate.
		return value == null || ((Number) value).longValue() == 0;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		// Walks from the class up to Object with subclass fields first; a superclass field whose
		// name was already seen is skipped, so the subclass field wins.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Synthetic fields, such as an inner class's reference to its outer object, are
				// skipped along with static and transient ones.
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| !names.add(field.getName()))
					continue;
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		Field named = null;
		for (Field field : fields(clazz)) {
			// A field with @Id wins wherever it appears in the list; only when no field has @Id
			// does the first one named id or _id count.
			if (field.isAnnotationPresent(Id.class))
				return field;
			if (named == null && (field.getName().equals("id") || field.getName().equals("_id")))
				named = field;
		}
		return named;
	}

	private static Field requireId(Class<?> clazz) {
		Field id = idField(clazz);
		if (id == null)
			throw new IllegalArgumentException(clazz.getName() + " has no id field");
		return id;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			Class<?> type = field.getType();
			// Generated row ids arrive as long, so they are narrowed for int keys; for example,
			// rowId 7L is set as 7.
			if (value instanceof Long && (type == int.class || type == Integer.class))
				value = ((Long) value).intValue();
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
