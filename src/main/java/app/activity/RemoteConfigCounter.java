/*
 * Counts reads of each remote config key in the t_remote_config table and sends the counts to the
 * config service at most once per DayRunner period. Increments and the reconciliation after upload
 * share the class monitor. Reconciliation subtracts the uploaded snapshot, so reads recorded while
 * the upload was in flight are kept for the next round.
 */
package app.activity;

import android.os.Looper;

import app.activity.db.DatabaseHolder;
import app.cache.CacheManager;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.db.SqlQuery;
import app.http.NameValuePair;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.config.db.RemoteConfigEntity;
import cn.callalin.android.core.db.Db;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteConfigCounter {

    public static void recordAccess(final String key) {
        incrementAccessCount(key);
    }

    /**
     * Null or empty keys are not counted.
     */
    public static void recordAccessSafely(final String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        // On the main thread the database write is moved to CallalinConfig.execute. On other threads
        // it runs inline.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    recordAccess(key);
                }
            });
        } else {
            recordAccess(key);
        }
    }

    /**
     * The synchronized read-then-update keeps concurrent increments from losing counts. A key seen
     * for the first time gets a new row with count 1.
     */
    public static synchronized void incrementAccessCount(String key) {
        Db db = DatabaseHolder.getDb();
        RemoteConfigEntity entity = db.queryOne(RemoteConfigEntity.class,
                SqlQuery.create("select * from t_remote_config where remote_key = ?", key));
        if (entity != null) {
            entity.setRemoteKeyCount(entity.getRemoteKeyCount() + 1);
            db.update(entity);
        } else {
            entity = new RemoteConfigEntity();
            entity.setRemoteKey(key);
            entity.setRemoteKeyCount(1);
            db.insert(entity);
        }
    }

    public static void uploadCounts() {
        final CacheManager.DayRunner dayRunner = CacheManager.DayRunner.get(CallalinConfig.getContext(),
                "UploadRemoteConfigManger.dayRunnerName");
        // No DayRunner, or one already marked done, skips the upload entirely.
        if (dayRunner == null || dayRunner.isDone()) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<RemoteConfigEntity> list = DatabaseHolder.getDb()
                            .queryList(RemoteConfigEntity.class, new SqlQuery("select * from t_remote_config"));
                    // With nothing counted it returns without markDone, so the next call checks
                    // again.
                    if (CollectionUtils.isEmpty(list)) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject();
                    for (RemoteConfigEntity entity : list) {
                        jsonObject.put(entity.getRemoteKey(), entity.getRemoteKeyCount());
                    }

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new NameValuePair("countMap", jsonObject.toString()));
                    if (RemoteConfig.RemoteConfigClient.getInstance().uploadCounts(params)) {
                        synchronized (RemoteConfigCounter.class) {
                            Db db = DatabaseHolder.getDb();
                            for (RemoteConfigEntity entity : list) {
                                RemoteConfigEntity current = db.queryOne(RemoteConfigEntity.class,
                                        SqlQuery.create("select * from t_remote_config where remote_key = ?",
                                                entity.getRemoteKey()));
                                // Subtracts the uploaded snapshot rather than clearing the row.
                                // For example, an upload of 5 when the row now holds 8 leaves 3. A
                                // row at or below the snapshot, or already gone, is deleted.
                                if (current != null && current.getRemoteKeyCount() > entity.getRemoteKeyCount()) {
                                    current.setRemoteKeyCount(current.getRemoteKeyCount() - entity.getRemoteKeyCount());
                                    db.update(current);
                                } else {
                                    db.delete("t_remote_config", "remote_key = ?", new String[]{entity.getRemoteKey()});
                                }
                            }
                        }
                        // Marked done only after a successful upload and reconciliation, so a
                        // failed upload is retried on a later call.
                        dayRunner.markDone();
                    }
                } catch (Exception e) {
                    Logger.error("UploadRemoteConfigManger", e);
                }
            }
        });
    }
}
