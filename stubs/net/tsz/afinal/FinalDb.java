// Stand-in for afinal's FinalDb: a small reflection ORM over SQLite. Each entity class has a table
// named by its simple name, with a column per field of a plain type; the field "id" is the key
// (INTEGER autoincrement, or TEXT set by the caller). Tables are made on first use; a version bump
// goes to the DbUpdateListener. Where and order clauses are the caller's SQL.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> dbs = new HashMap<>();
    private final Set<Class<?>> tables = new HashSet<>();
    private SQLiteDatabase db;

    private FinalDb(Context context, String dbName, int dbVersion, final DbUpdateListener listener) {
        dbs.put(context.getDatabasePath(dbName).getPath(), this);
        db = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                // The listener may use this FinalDb while the upgrade runs.
                db = database;
                // Without a listener the tables are left as they are; afinal's own helper drops
                // every table in that case.
                if (listener != null) {
                    listener.onUpgrade(database, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    /**
     * isDebug is ignored here, while afinal's FinalDb logs each SQL statement when it is set.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
        FinalDb finalDb = dbs.get(context.getDatabasePath(dbName).getPath());
        return finalDb != null ? finalDb : new FinalDb(context.getApplicationContext(), dbName, dbVersion, listener);
    }

    public void save(Object entity) {
        checkTable(entity.getClass());
        ContentValues values = values(entity);
        Field id = idField(entity.getClass());
        boolean auto = id != null && id.getType() != String.class;
        Object key = auto ? get(id, entity) : null;
        if (auto && (key == null || ((Number) key).longValue() == 0)) {
            values.remove("id");
        }
        long rowId = db.insert(entity.getClass().getSimpleName(), null, values);
        // The generated key is written back into the entity. afinal's save leaves the entity
        // unchanged; only its saveBindId does this.
        if (auto && !values.containsKey("id")) {
            set(id, entity, rowId);
        }
    }

    public void update(Object entity) {
        update(entity, "id = ?", new String[]{String.valueOf(get(idField(entity.getClass()), entity))});
    }

    public void update(Object entity, String strWhere) {
        update(entity, strWhere, null);
    }

    private void update(Object entity, String strWhere, String[] whereArgs) {
        checkTable(entity.getClass());
        ContentValues values = values(entity);
        values.remove("id");
        db.update(entity.getClass().getSimpleName(), values, strWhere, whereArgs);
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        db.delete(clazz.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        db.delete(clazz.getSimpleName(), strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return find(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return find(clazz, strWhere, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return find(clazz, strWhere, orderBy);
    }

    private <T> List<T> find(Class<T> clazz, String strWhere, String orderBy) {
        checkTable(clazz);
        String sql = "SELECT * FROM " + clazz.getSimpleName()
                + (strWhere == null ? "" : " WHERE " + strWhere)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(field, entity, cursor.getType(i) == Cursor.FIELD_TYPE_STRING ? cursor.getString(i)
                                : cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(i) : cursor.getLong(i));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private void checkTable(Class<?> clazz) {
        if (!tables.add(clazz)) {
            return;
        }
        // The table is named by the simple class name. afinal by default uses the full class name
        // with dots turned into underscores, so the two do not find each other's tables.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
        for (Field field : fields(clazz)) {
            String name = field.getName();
            Class<?> type = field.getType();
            sql.append(name).append(type == String.class ? " TEXT"
                    : type == double.class || type == float.class || type == Double.class || type == Float.class ? " REAL" : " INTEGER");
            // Only a field named exactly "id" becomes the key. afinal also takes an @Id-annotated
            // field or one named "_id".
            if (name.equals("id")) {
                sql.append(type == String.class ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            Object value = get(field, entity);
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    // The fields of plain types, the class's own and its superclasses'.
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && (type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Sets a column value, converted to the field's type.
    private static void set(Field field, Object entity, Object value) {
        Class<?> t = field.getType();
        try {
            if (value instanceof Number) {
                Number n = (Number) value;
                value = t == int.class || t == Integer.class ? (Object) n.intValue()
                        : t == long.class || t == Long.class ? (Object) n.longValue()
                        : t == double.class || t == Double.class ? (Object) n.doubleValue()
                        : t == float.class || t == Float.class ? (Object) n.floatValue()
                        : t == short.class || t == Short.class ? (Object) n.shortValue()
                        : t == boolean.class || t == Boolean.class ? (Object) (n.longValue() != 0)
                        : t == String.class ? n.toString() : value;
            } else if (t != String.class) {
                value = null;
            }
            if (value != null || !t.isPrimitive()) {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }
}
