/*
 * Static helpers for medal taps: one shows the medal dialog, the other opens a medal's link and
 * logs tracking events.
 */
package app.medal.ui;

import webview.router.UrlRouterHolder;
import app.saturn.support.TagEventTracker;
import saturn.medal.dialog.MedalAlertDialog;
import app.debug.tools.DimenUtils;

import cn.callalin.android.saturn.core.user.data.MedalJsonData;

public final class MedalStatHelper {

    public static void openMedalWall(MedalJsonData medalJsonData) {
        MedalAlertDialog.show(medalJsonData);
    }

    /**
     * 点击勋章去获取：跳转并统计
     */
    public static void logMedalClick(MedalJsonData medalJsonData) {
        if (DimenUtils.isEmpty("勋章馆")) {
            return;
        }
        // The link is tried with false first, then with true; an event names which attempt
        // succeeded, and the general click event below is logged even if both fail.
        if (UrlRouterHolder.open(medalJsonData.getLink(), false)) {
            // 原生页
            TagEventTracker.onEvent("勋章墙-点击勋章-去获取-成功跳转原生页");
        } else {
            if (UrlRouterHolder.open(medalJsonData.getLink(), true)) {
                // 网页
                TagEventTracker.onEvent("勋章墙-点击勋章-去获取-成功跳转H5页");
            }
        }
        TagEventTracker.onEvent("勋章墙-点击勋章-去获取");
    }


}
