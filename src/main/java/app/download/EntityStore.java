package app.download;

import android.content.ContentValues;

import app.core.db.SqlQuery;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.IdEntity;

import java.util.List;

/**
 * The download module's database, shared by the download service and its clients in the app.
 */
public final class EntityStore {

    private static volatile EntityStore instance;

    private final Db db;

    private EntityStore() {
        db = new Db("callalin_download.db", 1);
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new EntityStore();
        }
    }

    public static EntityStore getInstance() {
        return instance;
    }

    public <T> List<T> query(Class<T> type, SqlQuery query) {
        return db.queryList(type, query);
    }

    public <T> T findById(Class<T> type, long id) {
        return db.queryFirst(type, SqlQuery.create("select * from " + Db.tableName(type) + " where _id = ?", String.valueOf(id)));
    }

    public long insert(IdEntity entity) {
        return db.insert(entity);
    }

    public int update(Class<?> type, ContentValues values, long id) {
        return db.update(type, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public int delete(Class<?> type, long id) {
        return db.delete(type, id);
    }
}
