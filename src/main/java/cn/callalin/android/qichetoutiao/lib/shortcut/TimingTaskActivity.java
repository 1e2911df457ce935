/*
 * An invisible activity that runs one check and then finishes in onCreate. The launching intent
 * carries a serialized Config under "taskValue", and only a taskValue of 1 is acted on. On the
 * first launch (count 0), it sets count to 1 and sets an alarm that reopens this activity with
 * that updated Config after time milliseconds. On the later launch, it asks
 * AnswerBinder.hasShortcut about shortcutName. When that returns false, it records a statistics
 * event once per shortcut name.
 */
package cn.callalin.android.qichetoutiao.lib.shortcut;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.news.db.UserConfig;
import app.base.lib.news.db.shortcut.AnswerBinder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.io.Serializable;

/**
 * 定时任务处理页面
 * 检查快捷方式有没有被删除，被删除的记录下来
 */
public class TimingTaskActivity extends NoSaveStateBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs before finish(), so all its work, including scheduling the alarm, happens
        // within this single onCreate.
        checkTimingTask();
        finish();
    }

    public final void checkTimingTask() {
        Config taskValue = (Config) getIntent().getSerializableExtra("taskValue");
        if (taskValue == null) {
            return;
        }
        // Any other taskValue, like a missing extra, ends the check with no alarm and no event.
        if (taskValue.taskValue != 1) {
            return;
        }
        // count is set to 1 before scheduling because the Config is serialized into the alarm
        // intent. The next launch then reads count 1 and takes the shortcut check instead of
        // scheduling again.
        if (taskValue.count == 0) {//第一次检测
            taskValue.count = 1;
            scheduleTimingTask(taskValue);
            return;
        }
        //是否被删掉了
        if (!AnswerBinder.hasShortcut(CallalinConfig.getContext(), taskValue.shortcutName)) {
            recordShortcutStat("快捷方式被删除-" + taskValue.shortcutName);
        }
    }

    /**
     * description: 启动定时任务，到时再次打开本页面检查
     */
    public final void scheduleTimingTask(Config timingTask) {
        // When this returns true, no alarm is set, so the shortcut check never runs for this
        // Config.
        if (!OpenWithToutiaoManager.isTimingTaskDisabled(CallalinConfig.getContext())) {

            AlarmManager alarmManager = (AlarmManager) CallalinConfig.getContext().getSystemService(Context.ALARM_SERVICE);

            Intent intent = new Intent(CallalinConfig.getContext(), TimingTaskActivity.class);
            intent.putExtra("taskValue", timingTask);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent for this
            // activity, so a later schedule replaces the extras of an earlier one.
            PendingIntent pintLaunch = PendingIntent.getActivity(CallalinConfig.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Cancelling the matching PendingIntent first leaves at most one pending alarm for it.
            alarmManager.cancel(pintLaunch);
            //设置一个闹钟
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timingTask.time, pintLaunch);
        }
    }

    @Override
    public String getStatName() {
        return "定时任务处理页面";
    }

    /**
     * A per-name flag in UserConfig, keyed by the prefix plus name, makes the event fire once per
     * name. A second call sees "has" and returns. The flag is written before the event is sent.
     */
    public static void recordShortcutStat(String name) {
        String value = UserConfig.getUserGene("short_cut_name_statistics_" + name);
        if ("has".equals(value)) {//统计过了
            return;
        }
        UserConfig.putUserGene("short_cut_name_statistics_" + name, "has");
        EventUtil.onEvent(name);
    }

    /**
     * This is the payload passed between launches through the intent: time is the alarm delay in
     * ms, taskValue selects handling, shortcutName is what is checked, and count marks first
     * versus later run.
     */
    public static class Config implements Serializable {
        public long time;
        public int taskValue;
        public String shortcutName;
        public int count;
    }
}
