/*
 * Stores video download records in a local SQLite database that the constructor builds through
 * DbBuilder, with one shared instance exposed statically. Queries read the t_video_download table.
 * queryActiveDownloads and queryByMediaId pass their rows through removeHiddenDownloads, which
 * drops rows whose trigger is 2; the other single-row and finished queries return rows unfiltered.
 * Schema upgrades run numbered asset scripts in ascending version order, each inside its own
 * transaction. Only saveDownload and updateDownload are synchronized; the other methods take no
 * lock.
 */
package app.video.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.db.DbBuilder;
import app.core.db.SqlQuery;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;

import java.util.Arrays;
import java.util.List;

public class VideoDownloadDao {

    /**
     * Eager initialization runs the constructor, and so dbBuilder.build(), when the class is
     * initialized; getInstance always returns this object.
     */
    public static VideoDownloadDao instance = new VideoDownloadDao();
    public Db db;

    public VideoDownloadDao() {
        // The field is always null in a fresh object, so every new VideoDownloadDao builds its own
        // Db; the check does not share a database between instances.
        if (db == null) {
            DbBuilder dbBuilder = new DbBuilder();
            dbBuilder.setDbName("video_download.db");
            dbBuilder.setSqlAsset("db/video_download.sql");
            dbBuilder.setVersion(2);
            // With version 2 and this listener, a database found at version 1 is brought up by
            // running video_download_v_2.sql.
            dbBuilder.setUpgradeListener(createUpgradeListener());
            db = dbBuilder.build();
        }
    }

    public static VideoDownloadDao getInstance() {
        return instance;
    }

    public final Db.UpgradeListener createUpgradeListener() {
        return new Db.UpgradeListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Runs one script per version step above the old one, in order: oldVersion 1 and
                // newVersion 2 give fromVersion 2, so only db/video/video_download_v_2.sql runs
                // before the loop ends.
                int fromVersion = oldVersion + 1;
                while (fromVersion <= newVersion) {
                    executeSqlScript(VideoDownloadDao.this, db, "db/video/video_download_v_" + fromVersion + ".sql");
                    fromVersion++;
                }
            }
        };
    }

    /**
     * Static bridge that the anonymous listener calls to reach runSqlScript on the enclosing DAO.
     */
    public static void executeSqlScript(VideoDownloadDao videoDownloadDao, SQLiteDatabase db, String sqlFile) {
        videoDownloadDao.runSqlScript(db, sqlFile);
    }

    public final void runSqlScript(SQLiteDatabase db, String scriptFile) {
        // The whole script is one transaction. If any statement throws, the error is logged,
        // setTransactionSuccessful is skipped and endTransaction rolls back that script's
        // statements. The exception is not rethrown, so the upgrade loop moves on to the next
        // script.
        db.beginTransaction();
        try {
            List<String> commands = splitSqlStatements(scriptFile);
            for (String command : commands) {
                // Skips the empty pieces that split yields between consecutive semicolons.
                if (!TextUtils.isEmpty(command)) {
                    db.execSQL(command);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        } finally {
            db.endTransaction();
        }
    }

    public final List<String> splitSqlStatements(String sqlFile) {
        String configSQL = DisplayUtils.readAssetText(sqlFile);
        // Every ';' ends a statement, so the script must use semicolons only as statement
        // separators. String.split also drops trailing empty pieces.
        String[] commands = configSQL.split(";");
        return Arrays.asList(commands);
    }

    public List<VideoDownload> queryActiveDownloads() {
        StringBuilder sql = new StringBuilder();
        // Selects rows with status 1, 2, 4, 8 or 16. The trigger filter is applied afterwards in
        // Java, not in SQL.
        sql.append("select * from t_video_download where ");
        sql.append("download_status=1 OR ");
        sql.append("download_status=2 OR ");
        sql.append("download_status=4 OR ");
        sql.append("download_status=8 OR ");
        sql.append("download_status=16");

        List<VideoDownload> downloads =
                db.queryList(VideoDownload.class, SqlQuery.create(sql.toString()));
        return removeHiddenDownloads(downloads);
    }

    public List<VideoDownload> queryByMediaId(long mediaId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from t_video_download where ");
        sql.append("we_media_id=?");

        List<VideoDownload> downloads =
                db.queryList(VideoDownload.class, SqlQuery.create(sql.toString(), String.valueOf(mediaId)));
        return removeHiddenDownloads(downloads);
    }

    public List<VideoDownload> queryFinishedDownloads() {
        // Returns rows with status 1024 only, without the trigger-2 filter that
        // queryActiveDownloads applies.
        return db.queryList(VideoDownload.class,
                SqlQuery.create("select * from t_video_download where download_status=1024"));
    }

    public VideoDownload queryByUrlAndMediaId(String url, long mediaId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select * from t_video_download where ");
        sql.append("download_url=? AND we_media_id=?");

        // Both URL and media id must match. queryFirst yields a single row, and no trigger filter
        // is applied.
        return db.queryFirst(VideoDownload.class, SqlQuery.create(sql.toString(), url, String.valueOf(mediaId)));
    }

    public VideoDownload queryByDownloadId(long downloadId) {
        // Same result as queryFirst, built by hand: the first row of the list, or null when no row
        // matches.
        SqlQuery sqlQuery = new SqlQuery("select * from t_video_download where download_id = ?");
        sqlQuery.addArg(String.valueOf(downloadId));
        List<VideoDownload> list = db.queryList(VideoDownload.class, sqlQuery);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public VideoDownload queryByArticleId(long articleId) {
        return db.queryFirst(VideoDownload.class,
                SqlQuery.create("select * from t_video_download where article_id=?", String.valueOf(articleId)));
    }

    /**
     * Synchronized on the DAO instance, so saves and updates are serialized with each other but
     * not with the unsynchronized writes below.
     */
    public synchronized void saveDownload(VideoDownload download) {
        db.save(download);
    }

    public synchronized void updateDownload(VideoDownload download) {
        db.update(download);
    }

    public void updateTriggerByUrl(String url, long mediaId) {
        ContentValues values = new ContentValues();
        // Writes trigger 10 directly to every row matching URL and media id. VideoDownload objects
        // already in memory keep their old trigger value.
        values.put("trigger", 10);
        db.updateValues(VideoDownload.class, values, "download_url=? AND we_media_id=?", new String[]{url, String.valueOf(mediaId)});
    }

    public void deleteById(long articleId) {
        db.deleteById(VideoDownload.class, articleId);
    }

    // 去掉 trigger 为 2 的记录
    public final List<VideoDownload> removeHiddenDownloads(List<VideoDownload> downloads) {
        if (CollectionUtils.isNotEmpty(downloads)) {
            // Walks backwards so that remove(i) only shifts elements already visited. The list
            // passed in is changed in place and returned, and a null or empty list comes back as
            // is.
            for (int i = downloads.size() - 1; i >= 0; i--) {
                VideoDownload download = downloads.get(i);
                if (download.getTrigger() == 2) {
                    downloads.remove(i);
                }
            }
        }
        return downloads;
    }
}
