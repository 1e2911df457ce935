package app.moon.util;

import app.core.util.SharedPrefs;
import app.core.utils.Logger;
import app.moon.storage.AppDatabase;
import stats.StatsUploader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.db.entity.StatisticEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The moon module's events (show, download, install, ...): each is sent to the statistics server,
 * and kept in the database until a later upload succeeds when sending fails.
 */
public class AppStatistics {

    private static final String PREFS = "moon__statistics";

    /**
     * Records one event of an app under a rule and sends it in the background; the rule id is
     * remembered per event and app for findEventId.
     */
    public static void recordEvent(String event, long ruleId, long appId, long value) {
        if (event == null) {
            return;
        }
        StatisticEntity entity = new StatisticEntity();
        entity.event = event;
        entity.ruleId = ruleId;
        entity.appId = appId;
        entity.value = value;
        entity.time = System.currentTimeMillis();
        SharedPrefs.putLong(PREFS, event + "-" + appId, ruleId);
        final List<StatisticEntity> data = new ArrayList<StatisticEntity>();
        data.add(entity);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                saveStatistics(data, false);
            }
        });
    }

    /** The rule id that the last event of this name for the app was recorded under; -1 if none. */
    public static long findEventId(String event, long appId) {
        return SharedPrefs.getLong(PREFS, event + "-" + appId, -1L);
    }

    /**
     * Uploads the events (call it off the main thread). Events taken from the database are deleted
     * there once uploaded; new events that fail to upload are stored there for the next start.
     */
    public static void saveStatistics(List<StatisticEntity> data, boolean fromDb) {
        if (data == null || data.isEmpty()) {
            return;
        }
        boolean uploaded = false;
        try {
            uploaded = Boolean.TRUE.equals(new StatsUploader(data).upload());
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        if (uploaded && fromDb) {
            AppDatabase.getInstance().deleteStatistics(data);
        } else if (!uploaded && !fromDb) {
            for (StatisticEntity entity : data) {
                AppDatabase.getInstance().saveStatistic(entity);
            }
        }
    }
}
