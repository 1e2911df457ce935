/*
 * Registers one router handler that launches an activity of another installed app from a URL,
 * passing extras built from its param value. It opens fallbackUrl in a web page when the app is
 * missing, the target is not exported or no activity is found. The handler exists only after
 * registerOpenHandler has run.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.ActivityUtils;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.core.util.WebUtils;

public class OpenRouteRegistry {
    public static void registerOpenHandler() {
        UrlRouterHolder.register("http://app.nav.callalin.cn/open", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String packageName = uri.getQueryParameter("packageName");
                    String className = uri.getQueryParameter("className");
                    String param = uri.getQueryParameter("param");
                    String fallbackUrl = uri.getQueryParameter("fallbackUrl");

                    // Without className the intent targets only the package. With className it
                    // names the exact component in that package.
                    if (ScreenUtils.isAppInstalled(packageName)) {
                        Intent intent = new Intent();
                        if (StringUtils.isNotEmpty(className)) {
                            intent.setClassName(packageName, className);
                        } else {
                            intent.setPackage(packageName);
                        }
                        intent.putExtras(ActivityUtils.parseExtras(param));
                        // The router's context may not be an Activity, so the intent always starts
                        // in a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // resolveActivityInfo gives null when nothing matches, and that case still
                        // tries to start, relying on ActivityNotFoundException for the fallback. A
                        // matched activity that is not exported is never started, because another
                        // app's private activity can't be launched.
                        ActivityInfo targetInfo = intent.resolveActivityInfo(context.getPackageManager(), 0);
                        if (targetInfo != null && !targetInfo.exported) {
                            if (StringUtils.isNotEmpty(fallbackUrl)) {
                                WebUtils.openUrl(context, fallbackUrl);
                            }
                        } else {
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                if (StringUtils.isNotEmpty(fallbackUrl)) {
                                    WebUtils.openUrl(context, fallbackUrl);
                                }
                            }
                        }
                    } else {
                        if (StringUtils.isNotEmpty(fallbackUrl)) {
                            WebUtils.openUrl(context, fallbackUrl);
                        }
                    }
                    // true is returned even when nothing opened because fallbackUrl was empty.
                    return true;
                } catch (Exception e) {
                    // Any other exception is logged, and the URL is reported as not handled.
                    Logger.exception("默认替换", e);
                    return false;
                }
            }
        });
    }
}
