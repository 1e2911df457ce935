/*
 * Keeps a list of sign-in reminder sentences, each tagged with a weekday or 0 for any day, and
 * picks one for today. The constructor seeds two any-day sentences. getTodayTip returns the first
 * tip whose day equals today's Calendar day; failing that it returns a random any-day tip, and
 * failing that an empty string. updateReminder just passes the on/off flag to
 * SignInNotifyReceiver.
 */
package app.signin.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.signin.NotifyEntity;
import cn.callalin.android.jifen.lib.signin.SignInNotifyReceiver;

import app.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SignInTipManager {

    public static final SignInTipManager INSTANCE = new SignInTipManager();

    /**
     * Duplicates are refused by NotifyEntity equality. Order matters because the first tip
     * matching today wins.
     */
    public List<NotifyEntity> tips = new ArrayList<>();

    public SignInTipManager() {
        addTip("今天你签到了吗？快来签到领好礼哟~");
        addTip("连续签到7天, 超级大礼等你拿, 快来签到吧~");
    }

    public static SignInTipManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加签到提醒语句.
     *
     * @param sentence 签到通知语句
     */
    public void addTip(String sentence) {
        if (!TextUtils.isEmpty(sentence)) {
            this.addTipForDay(0, sentence);
        }
    }

    /**
     * 设置签到通知语句
     *
     * @param whatDay 星期几，0 表示不限
     * @param content 提醒语句
     */
    public void addTipForDay(int whatDay, String content) {
        // Debug builds throw on a day outside 0 to 7; release builds drop such a tip silently
        // through the check below.
        if (CallalinConfig.isDebug()) {
            if (whatDay < 0 || whatDay > 7) {
                throw new IllegalArgumentException("星期几只能填0~7之间的整数");
            }
        }

        if (!TextUtils.isEmpty(content) && whatDay >= 0 && whatDay <= 7) {
            NotifyEntity notifyEntity = new NotifyEntity(whatDay, content);
            if (tips != null && !tips.contains(notifyEntity)) {
                tips.add(notifyEntity);
            }
        }
    }

    /**
     * 更新提醒.
     *
     * @param context Context
     * @param enabled 是否开启签到提醒
     */
    public void updateReminder(Context context, boolean enabled) {
        SignInNotifyReceiver.setReminderEnabled(context, enabled);
    }

    /**
     * 获取当天的提醒语句.
     */
    public String getTodayTip() {
        // DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, so 0 never matches and means any
        // day. On a Monday the value is 2, and the first tip added with whatDay 2 is returned
        // trimmed.
        int whatDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        List<String> zeroNotifyList = new ArrayList<>();
        for (NotifyEntity entity : tips) {
            if (entity != null) {
                String tip = entity.getContent();
                int day = entity.getWhatDay();

                if (whatDay == day) {
                    return tip != null ? tip.trim() : "";
                } else if (entity.getWhatDay() == 0) {
                    zeroNotifyList.add(tip);
                }
            }
        }

        if (CollectionUtils.isNotEmpty(zeroNotifyList)) {
            // Shuffling and taking the first picks at random; with only the two seeded tips, each
            // is returned about half the time.
            Collections.shuffle(zeroNotifyList);
            String content = zeroNotifyList.get(0);
            return content != null ? content.trim() : "";
        }

        return "";
    }
}
