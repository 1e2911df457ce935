/*
 * Singleton access to a SQLite store, with App records in t_app and statistic records in
 * t_statistic. The constructor builds the Db from the moon_db.sql script at schema version 7.
 * Upgrades run numbered scripts one version at a time through upgradeListener. App objects are
 * converted to and from AppEntity rows here, so callers only handle App.
 */
package app.moon.storage;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.db.DbBuilder;
import app.core.db.SqlQuery;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.moon.db.entity.AppEntity;
import cn.callalin.android.moon.db.entity.StatisticEntity;
import cn.callalin.android.moon.entity.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppDatabase {
    public static AppDatabase instance;

    public Db db;

    public AppDatabase() {
        if (db == null) {
            DbBuilder builder = new DbBuilder();
            builder.setDbName("moon_db.db");
            builder.setInitSql("moon_db.sql");
            // Raising this number makes upgradeListener run one script per new version. A missing
            // moon_db_u<N>.sql fails in readText and aborts the upgrade.
            builder.setVersion(7);
            builder.setUpgradeListener(upgradeListener);
            db = builder.build();
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance and one Db.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }

        return instance;
    }

    public void saveApp(App app) {
        AppEntity appEntity = app.convertToAppEntity();
        db.insertOrUpdate(appEntity);
    }

    public App getAppById(long appId) {
        SqlQuery query = new SqlQuery("select * from t_app where app_id = ?");
        query.addArg(String.valueOf(appId));
        List<AppEntity> pair = db.queryList(AppEntity.class, query);
        // If several rows share the id, only the first returned row is used. No row gives null.
        if (pair.size() > 0) {
            return pair.get(0).convertToApp();
        }

        return null;
    }

    public App getAppByDownloadId(long downloadId) {
        SqlQuery query = new SqlQuery("select * from t_app where download_id = ?");
        query.addArg(String.valueOf(downloadId));
        List<AppEntity> pair = db.queryList(AppEntity.class, query);
        if (pair.size() > 0) {
            return pair.get(0).convertToApp();
        }

        return null;
    }

    public List<App> getAllApps() {
        SqlQuery query = new SqlQuery("select * from t_app");
        List<AppEntity> pair = db.queryList(AppEntity.class, query);
        return toApps(pair);
    }

    public static List<App> toApps(List<AppEntity> appEntities) {
        List<App> apps = new ArrayList<>();
        for (AppEntity appEntity : appEntities) {
            apps.add(appEntity.convertToApp());
        }

        return apps;
    }

    public void saveStatistic(StatisticEntity statisticEntity) {
        db.insert(statisticEntity);
    }

    public List<StatisticEntity> getStatistics() {
        SqlQuery query = new SqlQuery("select * from t_statistic");
        List<StatisticEntity> pair = db.queryList(StatisticEntity.class, query);
        return pair;
    }

    public void deleteStatistics(List<StatisticEntity> statisticEntities) {
        // A null or empty list returns early. Otherwise rows are deleted one id at a time.
        if (statisticEntities == null || statisticEntities.size() == 0) {
            return;
        }

        for (StatisticEntity statisticEntity : statisticEntities) {
            db.delete(StatisticEntity.class, statisticEntity.getId());
        }
    }

    public Db.UpgradeListener upgradeListener = new Db.UpgradeListener() {
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The pre-increment starts one past the old version. Upgrading from 5 to 7 runs
            // moon_db_u6.sql and then moon_db_u7.sql, and equal versions run nothing.
            while (++oldVersion <= newVersion) {
                String sqlFileName = "moon_db_u" + oldVersion + ".sql";
                executeScript(db, sqlFileName);
            }
        }
    };

    /**
     * Each script runs in its own transaction. A failing statement rolls back the whole script,
     * and the error is logged and rethrown, so the upgrade stops there.
     */
    public final void executeScript(SQLiteDatabase db, String sqlFileName) {
        db.beginTransaction();
        try {
            List<String> sqlList = splitSql(sqlFileName);
            for (String sql : sqlList) {
                // Empty pieces are skipped. String.split already drops trailing empty strings, so
                // "a;b;" yields two statements.
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError("Moon", e);
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    public final List<String> splitSql(String scriptFile) throws IOException {
        String text = DisplayUtils.readText(scriptFile);
        // The text is split on every semicolon, so each statement needs one, and a semicolon
        // inside a string literal would cut that statement in two.
        return Arrays.asList(text.split(";"));
    }
}
