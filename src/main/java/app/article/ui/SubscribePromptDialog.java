/*
 * Decides on a task run through CallalinConfig.execute, started by the constructor, whether to
 * prompt the user to subscribe to one media target; showDialog is posted through ToastUtils.post.
 * Two UserConfig values gate it: a per-day count capped at three, and a per-target entry count
 * where -99 marks the target as ignored. The buttons and the dismiss listener share the subscribed
 * flag, so closing without a choice also marks the target ignored.
 */
package app.article.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.news.db.NewsDatabase;
import app.news.db.UserConfig;
import app.common.DimensionUtils;
import app.common.TimeFormatter;
import app.debug.tools.DisplayUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

/**
 * 自媒体页面的推荐订阅弹窗
 */
public class SubscribePromptDialog {
    public final long targetId;
    public final Activity activity;
    public final SubscribeListener listener;
    /**
     * Set true by either button before dismiss, so the dismiss listener can tell a choice from a
     * plain close.
     */
    public boolean subscribed;

    public SubscribePromptDialog(long targetId, Activity activity, SubscribeListener listener) {
        this.targetId = targetId;
        this.activity = activity;
        this.listener = listener;
        this.subscribed = false;

        scheduleCheck();
    }

    public final void scheduleCheck() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                //每天最多弹出3次
                int todayCount = readDailyShowCount();
                if (todayCount >= 3) {
                    return;
                }
                // 如果点击过订阅，就不弹
                if (NewsDatabase.getInstance().isSubscribed(String.valueOf(targetId), 4)) {
                    return;
                }

                // 每次进入都更新本地计数
                int shownCount = loadShownCount();
                // The per-target count is written before the checks below, on every entry that
                // passes the daily and subscribed checks, unless the target is marked ignored.
                if (shownCount != -99) {
                    saveShownCount(targetId, shownCount + 1);
                }

                // Starting from a stored 0, entries read 0, 1 and 2, so the dialog is scheduled
                // from the third entry on until the target is ignored or the daily cap is hit.
                if (shownCount == -99) {
                    // 点击过忽略或关闭过弹窗，不再弹出
                } else if (shownCount >= 2) {
                    // The daily count is raised when scheduling, before the dialog shows; if the
                    // activity is finishing by then, the show is still counted.
                    saveDailyShowCount(todayCount + 1);
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog();
                            EventUtil.onEvent("自媒体页面-推荐订阅弹窗-弹出总次数");
                        }
                    });
                }
            }
        });
    }

    public static void saveDailyShowCount(int count) {
        // The stored value is the formatted date, six hash marks and the count; once the date
        // changes, readDailyShowCount returns 0.
        UserConfig.putUserGene("please_subscribe_today", TimeFormatter.formatDateOrEmpty(System.currentTimeMillis()) + "######" + count);
    }

    public static int readDailyShowCount() {
        String nonFormatted = UserConfig.getUserGene("please_subscribe_today");
        if (StringUtils.isEmpty(nonFormatted)) {
            return 0;
        }

        String[] items = nonFormatted.split("######");
        // A value without the separator, with a different date or with a non-numeric count reads
        // as 0, which restarts the daily limit.
        if (items.length <= 1) {
            return 0;
        }

        String todayString = TimeFormatter.formatDateOrEmpty(System.currentTimeMillis());
        if (todayString.equals(items[0])) {
            try {
                return Integer.parseInt(items[1]);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static void saveShownCount(long targetId, int count) {
        UserConfig.putInt(getPrefKey(targetId), count);
    }

    public static void markIgnored(long targetId) {
        saveShownCount(targetId, -99);
    }

    public final int loadShownCount() {
        return UserConfig.getInt(getPrefKey(targetId));
    }

    public final void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Reset before each show, so a flag left from an earlier dialog cannot suppress the ignore
        // mark.
        subscribed = false;

        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_tordaria_please, null);
        dialog.setContentView(rootView, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(30.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View ignoreView = rootView.findViewById(R.id.ignore);
        View subscribeView = rootView.findViewById(R.id.subscribe);

        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the dismiss listener does not record a second ignore; the
                // ignore mark and event are done here instead.
                subscribed = true;
                dialog.dismiss();
                markIgnored(targetId);
                EventUtil.onEvent("自媒体页面-推荐订阅弹窗-忽略点击总次数");
            }
        });

        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribing leaves the per-target count untouched; nothing here marks the target
                // ignored.
                subscribed = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onSubscribe(targetId);
                }
                EventUtil.onEvent("自媒体页面-推荐订阅弹窗-订阅点击总次数");
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A back press or a touch outside dismisses without a choice, which is treated
                // like ignoring.
                if (!subscribed) {
                    markIgnored(targetId);
                    EventUtil.onEvent("自媒体页面-推荐订阅弹窗-忽略点击总次数");
                }
            }
        });
        dialog.show();
    }

    public static String getPrefKey(long targetId) {
        return "please_subscribe_" + targetId;
    }

    public interface SubscribeListener {
        void onSubscribe(long targetId);
    }

}
