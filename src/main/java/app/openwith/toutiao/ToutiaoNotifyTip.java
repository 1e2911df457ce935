/*
 * Decides from server JSON whether to post a status-bar upgrade notice, downloads its image and
 * then posts a notification with a custom layout. handleJson bumps a persisted call counter on
 * every call and waits a configured number of days after the first recorded call. It then lets
 * through only calls whose counter is a multiple of the configured frequency, and picks a bundled
 * image when no image URL is given. loadImageThenNotify downloads the image and, on success,
 * passes the file through notifyFrom to showNotification. That notification opens
 * BindDispatchActivity with this tip's bind key; posting it logs an event and calls reportShown.
 */
package app.openwith.toutiao;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import app.core.util.StringUtils;
import app.news.db.UserConfig;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.bind.BindDispatchActivity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * 通知栏的升级提示
 */
public class ToutiaoNotifyTip extends BindCategory {
    public ToutiaoNotifyTip() {
        super(100);
    }

    /**
     * Static forwarder that the download listener uses to reach showNotification on the given
     * instance.
     */
    public static void notifyFrom(ToutiaoNotifyTip diagnose, File imageFile, String title, String description, String actionText) {
        diagnose.showNotification(imageFile, title, description, actionText);
    }

    @Override
    public void handleJson(JSONObject json) {
        final String title;
        final String description;
        final String actionText;
        String imageUrl;

        // In debug builds the incoming JSON is replaced by a fixed sample; the gates below still
        // apply.
        if (CallalinConfig.isDebug()) {
            json = JSON.parseObject("{" +
                    "title:\"全国违章查询邀您升级\"," +
                    "frequency:3," +
                    "firstOpenTime:3," +
                    "description:\"功能更强大的全新升级版车主APP车友头条，10秒即可体验\"," +
                    "actionText:\"升级\"}");
        }

        try {
            optStringOr(json, "type", "and");

            // The counter is read, clamped at 0 and incremented before any gate, so every call
            // counts, including calls that return early.
            int count = UserConfig.getInt("notify_frequency");
            count = Math.max(0, count);
            UserConfig.putInt("notify_frequency", count + 1);

            long current = System.currentTimeMillis();
            long firstOpenTime = UserConfig.getLong("notify_first_open_time");
            int time = optIntOr(json, "firstOpenTime", 3);
            int frequency = optIntOr(json, "frequency", 3);
            // On the first call ever, the current time is stored and the call stops unless the
            // configured days are 0 or less. In that case firstOpenTime is still 0 here, so the
            // day check below passes.
            if (firstOpenTime <= 0) {
                UserConfig.putLong("notify_first_open_time", current);

                if (time > 0) {
                    return;
                }
            }

            // Example: time 3 gives a window of 259,200,000 ms, so a first open 2 days ago returns
            // here.
            if (current - firstOpenTime < time * 24L * 60 * 60 * 1000) {
                // firstOpenTime | 第一次打开APP的时间限制（天）
                return;
            }
            // Uses the count from before this call's increment; frequency 0 turns the check off.
            // With frequency 3, only calls reading 3, 6, 9 and so on continue (count 0 is the
            // first call, already stopped above when time is positive).
            if (frequency != 0 && count % frequency != 0) {
                // frequency | 每隔几次提醒
                return;
            }

            imageUrl = optStringOr(json, "imageUrl", null);
            title = optStringOr(json, "title", "全国违章查询邀您升级");
            description = optStringOr(json, "description", "功能更强大的全新升级版车主APP车友头条，10秒即可体验~");
            actionText = optStringOr(json, "actionText", "升级");

            // Without an image URL, a bundled drawable is used. It is chosen by checking two
            // companion packages in a fixed order, with a default last; showNotification picks its
            // small icon in the same order.
            if (StringUtils.isEmpty(imageUrl)) {
                if (OpenWithToutiaoManager.isAppInstalled(CallalinConfig.getContext(), "cn.callalin.xiaomi.android")) {
                    imageUrl = "drawable://" + R.drawable.toutiao__icon_wz_xm;
                } else if (OpenWithToutiaoManager.isAppInstalled(CallalinConfig.getContext(), "cn.callalin.kaka.android")) {
                    imageUrl = "drawable://" + R.drawable.toutiao__icon_wz_car;
                } else {
                    imageUrl = "drawable://" + R.drawable.toutiao__icon_wz;
                }
            }

            loadImageThenNotify(imageUrl, title, description, actionText);
        } catch (Exception e) {
        }
    }

    @Override
    public String getBindKey() {
        return "moon482";
    }

    public final void loadImageThenNotify(final String imageUrl, final String title, final String description, final String actionText) {
        ImageLoader imageLoader = null;
        // On completion the downloaded file goes to notifyFrom; a failed download posts nothing.
        imageLoader.downloadFile(imageUrl, new ImageLoader.LoadingListener<File>() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public boolean onLoadingFailed(String imageUri, View view, Throwable failReason) {
                return false;
            }

            @Override
            public boolean onLoadingComplete(String imageUri, View view, File loadedImage) {
                notifyFrom(ToutiaoNotifyTip.this, loadedImage, title, description, actionText);
                return false;
            }
        });
    }

    public final void showNotification(File imageFile, final String title, String description, String actionText) {
        NotificationManager notificationManager = (NotificationManager) CallalinConfig.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteView = new RemoteViews(CallalinConfig.getContext().getPackageName(), R.layout.toutiao__notify_remote_view);
        // The large image is read from the local file that the download produced.
        remoteView.setImageViewUri(R.id.toutiao__remote_image, Uri.fromFile(imageFile));
        // Replaces the leading phrase of the default title with the app name; other titles pass
        // through unchanged unless they contain that phrase.
        remoteView.setTextViewText(R.id.toutiao__remote_title, title.replace("全国违章查询", OpenWithToutiaoManager.getAppName()));
        remoteView.setTextViewText(R.id.toutiao__remote_desc, description);
        remoteView.setTextViewText(R.id.toutiao__remote_action, actionText);

        // Tapping opens BindDispatchActivity with this tip's key as the bind_key extra. NEW_TASK
        // is set because the launch comes from a notification, not from an activity.
        Intent notifyIntent = new Intent(CallalinConfig.getContext(), BindDispatchActivity.class);
        notifyIntent.putExtra("bind_key", getBindKey());
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, replacing its extras
        // on each post.
        PendingIntent contentIntent = PendingIntent.getActivity(CallalinConfig.getContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long when = System.currentTimeMillis();
        Notification notification = new Notification();
        notification.contentView = remoteView;
        notification.contentIntent = contentIntent;

        if (OpenWithToutiaoManager.isAppInstalled(CallalinConfig.getContext(), "cn.callalin.xiaomi.android")) {
            notification.icon = R.drawable.toutiao__icon_wz_xm;
        } else if (OpenWithToutiaoManager.isAppInstalled(CallalinConfig.getContext(), "cn.callalin.kaka.android")) {
            notification.icon = R.drawable.toutiao__icon_wz_car;
        } else {
            notification.icon = R.drawable.toutiao__icon_wz;
        }

        notification.tickerText = OpenWithToutiaoManager.getAppName() + "邀您升级";
        notification.contentView = remoteView;
        notification.contentIntent = contentIntent;
        notification.when = when + 2000;
        // Auto-cancel removes the notice from the status bar once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // id随便指定，创建多个不同的id，则创建多条通知
        int id = 1314;
        // Because the id is fixed, each post replaces the previous notice instead of adding
        // another.
        notificationManager.notify(id, notification);

        EventUtil.onEvent(String.format("通知栏升级显示-%s", OpenWithToutiaoManager.getAppName()));

        // The event and reportShown happen only after the notification has been handed to the
        // manager.
        reportShown();
    }
}
