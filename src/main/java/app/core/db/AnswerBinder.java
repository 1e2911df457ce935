package app.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.callalin.android.core.db.Db;

/**
 * Upgrades a database one version at a time with the SQL assets named by a prefix: going from 1
 * to 3 runs prefix + "2.sql" and then prefix + "3.sql".
 */
public class AnswerBinder implements Db.UpgradeListener {

    public final String assetPrefix;

    public AnswerBinder(String assetPrefix) {
        this.assetPrefix = assetPrefix;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            for (String sql : Db.readScript(assetPrefix + version + ".sql")) {
                db.execSQL(sql);
            }
        }
    }
}
