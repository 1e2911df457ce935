package app.activity.db;

import cn.callalin.android.core.db.Db;

/**
 * The platform's own database (remote configuration counts), opened on first use.
 */
public final class DatabaseHolder {

    private static volatile Db db;

    private DatabaseHolder() {
    }

    public static Db getDb() {
        if (db == null) {
            synchronized (DatabaseHolder.class) {
                if (db == null) {
                    db = new Db("callalin_core.db", 1);
                }
            }
        }
        return db;
    }
}
