package app.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.db.Db;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Db: its file name, version, the SQL asset that creates it, and what upgrades it (the
 * listeners run in the order they were given).
 */
public class DbBuilder {

    public String name;
    public String sqlFile;
    public int version = 1;
    public Context context;
    public final List<Db.UpgradeListener> upgradeListeners = new ArrayList<>();

    public DbBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DbBuilder setDbName(String name) {
        return setName(name);
    }

    public DbBuilder setSqlAssetPath(String sqlFile) {
        this.sqlFile = sqlFile;
        return this;
    }

    public DbBuilder setSqlAsset(String sqlFile) {
        return setSqlAssetPath(sqlFile);
    }

    public DbBuilder setInitSql(String sqlFile) {
        return setSqlAssetPath(sqlFile);
    }

    public DbBuilder setCreateSql(String sqlFile) {
        return setSqlAssetPath(sqlFile);
    }

    public DbBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    /** The context the caller has; Db opens its file in the application's. */
    public DbBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public DbBuilder setUpgradeListener(Db.UpgradeListener listener) {
        return addBinder(listener);
    }

    public DbBuilder setCallback(Db.UpgradeListener listener) {
        return addBinder(listener);
    }

    public DbBuilder addBinder(Db.UpgradeListener listener) {
        if (listener != null) {
            upgradeListeners.add(listener);
        }
        return this;
    }

    public Db build() {
        final List<Db.UpgradeListener> listeners = new ArrayList<>(upgradeListeners);
        return new Db(name, version, sqlFile, new Db.UpgradeListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Db.UpgradeListener listener : listeners) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        });
    }
}
