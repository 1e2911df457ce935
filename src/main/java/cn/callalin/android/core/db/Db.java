package cn.callalin.android.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.db.SqlQuery;
import app.lib.core.common.db.CursorMapper;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A SQLite database of IdEntity rows. An entity class maps to the table "t_" plus its name in
 * snake case without a trailing "Entity" (CategoryEntity to t_category), its public instance
 * fields to snake-case columns and its id to "_id". A database built with an init script gets its
 * tables from that asset; otherwise a table is created from its entity class when first used.
 */
public class Db {

    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> tablesReady = new HashSet<>();

    public Db(String name, int version) {
        this(name, version, null, null);
    }

    public Db(String name, int version, final String initSqlAsset, final UpgradeListener upgradeListener) {
        Context context = CallalinConfig.getContext();
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (initSqlAsset != null) {
                    for (String sql : readScript(initSqlAsset)) {
                        db.execSQL(sql);
                    }
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    /**
     * The statements of a SQL asset, split at each ';'.
     */
    public static List<String> readScript(String asset) {
        List<String> out = new ArrayList<>();
        try (InputStream in = CallalinConfig.getContext().getAssets().open(asset)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            for (String sql : bytes.toString("UTF-8").split(";")) {
                if (!sql.trim().isEmpty()) {
                    out.add(sql.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("SQL script " + asset + " cannot be read", e);
        }
        return out;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Whether the row was stored: its id is set once it is.
     */
    public static boolean isPersisted(IdEntity entity) {
        return entity != null && entity.getId() != null;
    }

    /**
     * Whether the draft was stored: DraftDb gives it its id when it saves it.
     */
    public static boolean isPersisted(DraftEntity draft) {
        return draft != null && draft.getId() != null;
    }

    /** isPersisted, under the name the owners' reply page asks it by. */
    public static boolean isSaved(DraftEntity draft) {
        return isPersisted(draft);
    }

    public static String tableName(Class<?> type) {
        String name = type.getSimpleName();
        if (name.endsWith("Entity") && name.length() > "Entity".length()) {
            name = name.substring(0, name.length() - "Entity".length());
        }
        return "t_" + snake(name);
    }

    public static String snake(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                if (i > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Gives a field's column the name written here instead of the one made from the field's name.
     */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
    @java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD)
    public @interface FieldNameForDb {
        String value();
    }

    private static String columnName(Field f) {
        FieldNameForDb name = f.getAnnotation(FieldNameForDb.class);
        return name != null ? name.value() : snake(f.getName());
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equals("id")) {
                    continue;
                }
                if (sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (type != null && tablesReady.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            String column = columnName(f);
            try {
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Boolean) {
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof byte[]) {
                    values.put(column, (byte[]) v);
                } else if (v instanceof Number) {
                    if (v instanceof Double || v instanceof Float) {
                        values.put(column, ((Number) v).doubleValue());
                    } else {
                        values.put(column, ((Number) v).longValue());
                    }
                } else {
                    values.put(column, v.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            int idIndex = cursor.getColumnIndex("_id");
            if (entity instanceof IdEntity && idIndex >= 0 && !cursor.isNull(idIndex)) {
                ((IdEntity) entity).setId(cursor.getLong(idIndex));
            }
            for (Field f : columns(type)) {
                int i = cursor.getColumnIndex(columnName(f));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(entity, null);
                    }
                } else if (t == String.class) {
                    f.set(entity, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(entity, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(entity, cursor.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(entity, cursor.getShort(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(entity, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(entity, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(entity, cursor.getFloat(i));
                } else if (t == byte[].class) {
                    f.set(entity, cursor.getBlob(i));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> queryList(Class<T> type, SqlQuery query) {
        List<T> out = new ArrayList<>();
        try (Cursor cursor = db(type).rawQuery(query.getSql(), query.getArgs())) {
            while (cursor.moveToNext()) {
                out.add(fromCursor(type, cursor));
            }
        }
        return out;
    }

    public <T> List<T> findList(Class<T> type, SqlQuery query) {
        return queryList(type, query);
    }

    /**
     * The first row the query gives, or null.
     */
    public <T> T queryFirst(Class<T> type, SqlQuery query) {
        try (Cursor cursor = db(type).rawQuery(query.getSql(), query.getArgs())) {
            return cursor.moveToFirst() ? fromCursor(type, cursor) : null;
        }
    }

    public <T> T queryOne(Class<T> type, SqlQuery query) {
        return queryFirst(type, query);
    }

    public <T> T querySingle(Class<T> type, SqlQuery query) {
        return queryFirst(type, query);
    }

    public <T> T findOne(Class<T> type, SqlQuery query) {
        return queryFirst(type, query);
    }

    /**
     * The mapper's value for the first row, or null when there is none.
     */
    public <T> T queryValue(CursorMapper<T> mapper, SqlQuery query) {
        try (Cursor cursor = db(null).rawQuery(query.getSql(), query.getArgs())) {
            return cursor.moveToFirst() ? mapper.mapper(cursor) : null;
        }
    }

    /**
     * Stores a new row and sets the entity's id; returns the id, or -1 on failure.
     */
    public long insert(IdEntity entity) {
        long id = db(entity.getClass()).insert(tableName(entity.getClass()), null, toValues(entity));
        if (id >= 0) {
            entity.setId(id);
        }
        return id;
    }

    public void insertAll(Collection<? extends IdEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(entities.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (IdEntity entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Updates the row of the entity's id; returns the number of rows changed.
     */
    public int update(IdEntity entity) {
        if (entity.getId() == null) {
            return 0;
        }
        return db(entity.getClass()).update(tableName(entity.getClass()), toValues(entity), "_id=?",
                new String[]{String.valueOf(entity.getId())});
    }

    public int updateEntity(IdEntity entity) {
        return update(entity);
    }

    public int update(Class<?> type, ContentValues values, String where, String[] args) {
        return db(type).update(tableName(type), values, where, args);
    }

    public int updateWhere(Class<?> type, ContentValues values, String where, String[] args) {
        return update(type, values, where, args);
    }

    public int updateValues(Class<?> type, ContentValues values, String where, String[] args) {
        return update(type, values, where, args);
    }

    /**
     * Inserts an entity without id and updates one with an id.
     */
    public void insertOrUpdate(IdEntity entity) {
        if (entity.getId() == null || update(entity) == 0) {
            insert(entity);
        }
    }

    public void save(IdEntity entity) {
        insertOrUpdate(entity);
    }

    public int delete(Class<?> type, String where, String[] args) {
        return db(type).delete(tableName(type), where, args);
    }

    /** Deletes rows of the table by its name. */
    public int delete(String table, String where, String[] args) {
        return getDatabase().delete(table, where, args);
    }

    public int delete(Class<?> type, long id) {
        return delete(type, "_id=?", new String[]{String.valueOf(id)});
    }

    public int deleteWhere(Class<?> type, String where, String[] args) {
        return delete(type, where, args);
    }

    public int deleteById(Class<?> type, long id) {
        return delete(type, id);
    }

    public void execSQL(String sql) {
        db(null).execSQL(sql);
    }

    public void beginTransaction() {
        db(null).beginTransaction();
    }

    public void setTransactionSuccessful() {
        db(null).setTransactionSuccessful();
    }

    public void endTransaction() {
        db(null).endTransaction();
    }
}
