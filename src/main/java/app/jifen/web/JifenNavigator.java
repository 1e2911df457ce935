package app.jifen.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.core.util.StringUtils;
import app.core.utils.StatisticsSender;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.JifenActivity;
import cn.callalin.android.jifen.lib.data.JifenMultipleResult;
import cn.callalin.android.jifen.lib.ui.JifenTaskActivity;

/**
 * Opens the points pages (the mall, the task center and its tasks, a user's points widget), other apps
 * that tasks point to, and logs the points statistics events.
 */
public class JifenNavigator {
    public static final String STAT_MODULE = "金币";

    public static void openMall(Context context) {
        openMall(context, null, null);
    }

    public static void openMall(Context context, String mallType) {
        openMall(context, null, mallType);
    }

    /**
     * A redirect opens that page of the mall; without a mall type the coin mall opens.
     */
    public static void openMall(Context context, String redirect, String mallType) {
        Intent intent = new Intent(context, JifenActivity.class);
        if (StringUtils.isNotEmpty(redirect)) {
            intent.putExtra("__jifen_extra_redirect_url__", redirect);
        }
        if (StringUtils.isNotEmpty(mallType)) {
            intent.putExtra("__jifen_extra_mall_type__", mallType);
        }
        start(context, intent);
    }

    /**
     * A user's points widget page; launchUserCenter says whether it opens on another user's center.
     */
    public static void openWidget(Context context, String userId, String avatarUrl, String launchUserCenter) {
        Uri.Builder builder = Uri.parse("https://jifen.example/widget.html").buildUpon();
        builder.appendQueryParameter("userId", userId);
        if (StringUtils.isNotEmpty(avatarUrl)) {
            builder.appendQueryParameter("avatarUrl", avatarUrl);
        }
        if (StringUtils.isNotEmpty(launchUserCenter)) {
            builder.appendQueryParameter("launchUserCenter", launchUserCenter);
        }
        Intent intent = new Intent(context, JifenActivity.class);
        intent.putExtra("__jifen_extra_url__", builder.build().toString());
        start(context, intent);
    }

    public static void openTask(Context context, String page, String title) {
        Intent intent = new Intent(context, JifenTaskActivity.class);
        intent.putExtra("extra_task_page", page);
        intent.putExtra("extra_task_title", title);
        start(context, intent);
    }

    /**
     * The task center on its page; where it was opened from is logged.
     */
    public static void openTaskCenter(Context context, int page, String fromWhere) {
        if (StringUtils.isNotEmpty(fromWhere)) {
            trackEvent("金币中心-来源-" + fromWhere);
        }
        openTask(context, String.valueOf(page), null);
    }

    public static void openJifenCenter(Context context) {
        openTask(context, null, null);
    }

    public static void openPointsPage(Activity activity) {
        openJifenCenter(activity);
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            CallalinConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getLaunchIntent(String packageName) {
        Intent intent = CallalinConfig.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openMarket(String marketUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        start(CallalinConfig.getContext(), intent);
    }

    /**
     * Tells the user the doubled reward: the coins it now gives, and, for a task credited later,
     * that they arrive later.
     */
    public static void showMultipleResult(Activity activity, JifenMultipleResult result) {
        if (activity == null || activity.isFinishing() || result == null) {
            return;
        }
        String message = "获得" + result.getScore() + "个金币";
        if (result.isUnRealTimeTask()) {
            message += "，稍后到账";
        }
        new android.app.AlertDialog.Builder(activity)
                .setTitle("翻倍成功")
                .setMessage(message)
                .setPositiveButton("好的", null)
                .show();
    }

    public static void trackEvent(String eventName) {
        StatisticsSender.onEvent(STAT_MODULE, eventName);
    }

    public static void onEvent(String eventName) {
        trackEvent(eventName);
    }

    public static void recordEvent(String eventName) {
        trackEvent(eventName);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
