/*
 * Opens the SDK's advert SQLite database through a shared singleton and upgrades its schema from
 * asset scripts. On upgrade, each version step from old+1 to new reads "adver_v<N>.sql" from
 * assets and runs its statements in a single transaction. Scripts list one statement per line, and
 * any failure aborts the open.
 */
package advert.db.schema;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;

import app.core.db.DbBuilder;

import app.advert.core.AdSdk;

import cn.callalin.android.core.db.Db;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdvertDbHelper implements Db.UpgradeListener {

    /**
     * Declared before the static block, so the instance already exists when passed as the upgrade
     * callback; swapping the two would pass null.
     */
    public static final AdvertDbHelper instance = new AdvertDbHelper();

    @NotNull
    public static final Db database;

    static {
        // Built at class load and needs the SDK context by then. Raising the version to N needs an
        // asset adver_vN.sql for every step added.
        database = new DbBuilder()
                .setCreateSql("db/advert_db.db")
                .setDbName("vendor_advert.db")
                .setVersion(8)
                .setContext(AdSdk.instance.getContext())
                .setCallback(instance)
                .build();
    }

    @NotNull
    public final Db getDatabase() {
        return database;
    }

    @Override
    public void onUpgrade(@NotNull SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrade errors are printed and rethrown so the open fails and the version is not recorded.
        try {
            this.upgradeSchema(sqLiteDatabase, oldVersion, newVersion);
        } catch (Exception err) {
            err.printStackTrace();
            throw new RuntimeException(err);
        }
    }

    public final void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {
        if (db == null) {
            return;
        } else {
            // Steps run in ascending order, one script per version: going from 6 to 8 runs v7 then
            // v8. When old equals new, nothing runs.
            int fromVersion = oldVersion + 1;
            if (fromVersion <= newVersion) {
                do {
                    List<String> ex = this.readScript("adver_v" + fromVersion + ".sql");
                    this.executeStatements(db, ex);
                    if (fromVersion == newVersion) {
                        break;
                    }
                } while (fromVersion++ < newVersion);
            }

        }
    }

    public final void executeStatements(SQLiteDatabase db, List<String> statements) throws Exception {
        // Each script is one transaction. A failing statement skips setTransactionSuccessful, so
        // endTransaction rolls the whole script back and the exception reaches onUpgrade.
        db.beginTransaction();

        try {
            for (String e : statements) {
                if (StringUtils.isNotEmpty(e)) {
                    db.execSQL(e);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception err) {
            throw err;
        } finally {
            db.endTransaction();
        }

    }

    public final List<String> readScript(String fileName) throws Exception {
        ArrayList<String> scripts = new ArrayList<>();
        BufferedReader sr = null;

        try {
            // A missing asset makes open throw IOException, which propagates.
            sr = new BufferedReader(new InputStreamReader(AdSdk.instance.getContext().getAssets().open(fileName)));

            // Reading stops at the first empty line; lines starting with '#' are comments
            String line;
            for (line = sr.readLine(); StringUtils.isNotEmpty(line); line = sr.readLine()) {
                // The check is case-sensitive. Every kept line must hold one complete statement,
                // because each line is executed on its own.
                if (!StringsKt.startsWith(line, "#", false)) {
                    scripts.add(line);
                }
            }

            return scripts;
        } catch (IOException e) {
            throw e;
        } finally {
            if (sr != null) {
                // A close failure is only printed, so it cannot replace the script result or an
                // earlier exception.
                try {
                    sr.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }
    }
}
