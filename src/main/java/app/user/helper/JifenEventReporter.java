/*
 * Reports point events for the logged-in user and caps how often each one is sent, using a
 * per-user history stored as a JSON array in SharedPreferences. tryReport counts the history,
 * submits the event, drops records at least 30 days old, then appends a new record. Each of those
 * steps reloads and rewrites the stored list. start must run before EditFlags events from the
 * event bus reach onEventMainThread.
 */
package app.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.debug.tools.SaturnLog;
import app.jifen.JifenRouter;
import app.jifen.web.JifenManager;
import app.user.session.EditFlags;
import app.user.session.EventBusUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.data.JifenEvent;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JifenEventReporter {
    /**
     * Shared instance returned by getInstance. started keeps start from registering routes and the
     * bus subscription twice.
     */
    public static JifenEventReporter instance = new JifenEventReporter();
    public boolean started;

    public static JifenEventReporter getInstance() {
        return instance;
    }

    public void start() {
        if (started) {
            return;
        }
        JifenRouter.registerRoutes();

        EventBusUtils.register(this);

        started = true;
    }

    public static class EventRecord {
        public long timestamp;
        public String eventName;

        public long getTimestamp() {
            return timestamp;
        }

        public String getEventName() {
            return eventName;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }
    }

    /**
     * Each user id gets its own preferences file, so the histories of different accounts never
     * mix.
     */
    public final SharedPreferences getPrefs(String callalinId) {
        return CallalinConfig.getContext().getSharedPreferences("_user_jf_ev_" + callalinId, Context.MODE_PRIVATE);
    }

    public final void log(String message) {
        Logger.log("User jinfen", message == null ? "" : message);
    }

    /**
     * With frequency and limit both Integer.MAX_VALUE, the count check blocks only once 2147483647
     * matching records exist. In practice every matching flag submits while a user is logged in.
     */
    public void onEventMainThread(EditFlags flags) {
        if (flags.isVisible() || flags.isShowAvatar() || flags.isShowDivider()) {
            tryReport("bjgrzl0", Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        if (flags.isEditable()) {
            tryReport("bcgrjj0", Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * Returns null both when nothing is stored and when parsing fails. Callers check with
     * CollectionUtils.isEmpty and either start a new list or stop.
     */
    public final List<EventRecord> loadRecords(String callalinId) {
        String json = getPrefs(callalinId).getString("__record_json__", null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseArray(json, EventRecord.class);
        } catch (Exception e) {
            SaturnLog.logException(e);
            return null;
        }
    }

    /**
     * @param eventName 积分事件名称
     * @param frequency 时间周期，单位为天，即 eventName, frequency 这个积分任务在 frequency 天内完成 limit次
     * @param limit 上限
     * @return 是否提交了积分事件
     */
    public final boolean tryReport(String eventName, final int frequency, final int limit) {
        AuthUser authUser = AccountManager.getInstance().getUser();
        if (authUser == null) {
            log("未登陆，主动放弃提交积分事件[" + eventName + "]");
            return false;
        }
        // The limit is compared with the history before this submission. With limit 3, three
        // matching records stop here, while two let it continue.
        int existCount = countRecent(frequency, eventName, authUser.getCallalinId());
        if (existCount >= limit) {
            log("[" + eventName + "]事件时间间隔" + frequency + "天，本地记录数量" + existCount + "，大于等于限制" + limit + "，主动放弃提交积分事件[" + eventName + "]");
            return false;
        }
        // 提交积分事件
        {
            JifenEvent event = new JifenEvent();
            event.setEventName(eventName);
            JifenManager.getInstance().submitEvent(event);
        }
        // 移除过期记录
        pruneExpired(authUser.getCallalinId());
        // 新增本次记录
        addRecord(eventName, authUser.getCallalinId());
        // existCount + 1 counts the record just added, which countRecent did not see.
        log("提交积分事件[" + eventName + "]，事件间隔" + frequency + "天，限制数量：" + limit + "，本地记录数量：" + (existCount + 1));
        return true;
    }

    public final void addRecord(String eventName, String callalinId) {
        List<EventRecord> records = loadRecords(callalinId);
        if (CollectionUtils.isEmpty(records)) {
            records = new ArrayList<>();
        }
        EventRecord record = new EventRecord();
        record.setTimestamp(System.currentTimeMillis());
        record.setEventName(eventName);
        records.add(record);
        saveRecords(records, callalinId);
    }

    /**
     * Counts records whose name matches eventName ignoring case, that fall in the current calendar
     * year, and whose day of year is at most days before today. Example: today is day 100 and days
     * is 7, so a record on day 95 counts (100 − 95 = 5) and one on day 90 does not. Any exception
     * yields 0, which lets tryReport proceed.
     */
    public final int countRecent(int days, String eventName, String callalinId) {
        try {
            List<EventRecord> records = loadRecords(callalinId);
            if (CollectionUtils.isEmpty(records)) {
                return 0;
            }

            Calendar now = Calendar.getInstance();
            int nowDay = now.get(Calendar.DAY_OF_YEAR);
            int nowYear = now.get(Calendar.YEAR);

            int result = 0;
            for (EventRecord eventRecord : records) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.setTimeInMillis(eventRecord.getTimestamp());
                int day = calendar.get(Calendar.DAY_OF_YEAR);
                int year = calendar.get(Calendar.YEAR);

                if ((nowDay - day) <= days && nowYear == year && eventName.equalsIgnoreCase(eventRecord.getEventName())) {
                    result++;
                }
            }
            return result;
        } catch (Exception e) {
            SaturnLog.logException(e);
            return 0;
        }
    }

    /**
     * A record is dropped once its age, truncated to whole seconds, reaches 30 × 86400 = 2592000
     * seconds.
     */
    public final void pruneExpired(String callalinId) {
        List<EventRecord> records = loadRecords(callalinId);
        if (CollectionUtils.isEmpty(records)) {
            return;
        }

        long now = System.currentTimeMillis();
        // Looping over a copy lets records be removed from the original list without a
        // ConcurrentModificationException.
        List<EventRecord> copyRecords = new ArrayList<>(records);
        for (EventRecord record : copyRecords) {
            long seconds = (now - record.getTimestamp()) / 1000L;
            if (seconds >= 30 * 86400) {
                records.remove(record);
                Date date = new Date(record.getTimestamp());
                log("移除过期记录：" + record.getEventName() + "，时间：" + date);
            }
        }

        saveRecords(records, callalinId);
    }

    /**
     * An empty list is written as null, which SharedPreferences treats as removing the key, so
     * loadRecords then returns null. apply saves asynchronously.
     */
    public final void saveRecords(List<EventRecord> records, String callalinId) {
        getPrefs(callalinId)
                .edit()
                .putString("__record_json__", CollectionUtils.isEmpty(records) ? null : JSON.toJSONString(records))
                .apply();
    }

}
