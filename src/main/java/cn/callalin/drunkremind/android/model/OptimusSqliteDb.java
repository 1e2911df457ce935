package cn.callalin.drunkremind.android.model;

import cn.callalin.android.core.db.Db;

/**
 * The local database of the car screens: the synced favorites, browse and contact histories.
 */
public class OptimusSqliteDb {

    private static OptimusSqliteDb instance;

    private final Db db;

    private OptimusSqliteDb() {
        db = new Db("optimus.db", 1);
    }

    public static synchronized OptimusSqliteDb getInstance() {
        if (instance == null) {
            instance = new OptimusSqliteDb();
        }
        return instance;
    }

    public Db getDb() {
        return db;
    }
}
