/*
 * Exposes app-check, install, statistics and guide-protocol actions to web content, both as named
 * JsBridge functions and as URI handlers under three scheme and host roots. Each entry point turns
 * its input into a string map, with URIs going through WebUrlUtils.parseQueryParams, and passes it
 * to handleInstall, handleStat, handleAppCheck or handleGuideProtocol. These call MoonManager or
 * AppStatistics and return a string built by JsBridge.buildSuccessResult, or "" when an exception
 * stops them before the result is built. The two register methods are independent, and routes are
 * dispatched only after their method has run.
 */
package protocol;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.moon.MoonManager;
import app.web.util.WebUrlUtils;
import app.webview.html5.JsBridge;
import app.core.webview.html5.JsBridgeHolder;

import app.core.utils.EventValues;
import app.core.utils.Logger;
import app.moon.util.AppStatistics;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.DownloadType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

public class ProtocolRouter {
    /**
     * The outer try only guards registration, so a throw from one registerFunction call skips the
     * functions registered after it.
     */
    public static void registerApiHandlers() {
        try {
            // 检测指定包的安装和下载状态
            JsBridgeHolder.getInstance().registerFunction("app/check", new JsBridge.BridgeFunction() {
                @Override
                public String invoke(Map<String, String> params) {
                    // The pkg value holds an encoded JSON array of {pkg, appId, version} objects,
                    // not a single package name; handleAppCheck decodes and parses it.
                    String pkg = params.get("pkg");
                    return handleAppCheck(pkg);
                }
            });
            // 安装指定包
            JsBridgeHolder.getInstance().registerFunction("app/install", new JsBridge.BridgeFunction() {
                @Override
                public String invoke(Map<String, String> params) {
                    return handleInstall(params);
                }
            });
            // 统计功能
            JsBridgeHolder.getInstance().registerFunction("moon/stat", new JsBridge.BridgeFunction() {
                @Override
                public String invoke(Map<String, String> params) {
                    try {
                        return handleStat(params);
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return "";
                }
            });
            // 保存引导协议
            JsBridgeHolder.getInstance().registerFunction("moon/guide_protocol", new JsBridge.BridgeFunction() {
                @Override
                public String invoke(Map<String, String> params) {
                    try {
                        return handleGuideProtocol(params);
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return "";
                }
            });
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
    }

    /**
     * Maps install and stat paths under three roots to the same two handle methods; a failing
     * register call skips the registrations after it.
     */
    public static void registerUriHandlers() {
        try {
            UrlRouterHolder.register("mc-moon://moon/install", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleInstallUri(Uri.parse(path));
                        // True means only that the call returned; the install outcome is in the
                        // result string, which is discarded here.
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
            UrlRouterHolder.register("mc-moon://moon/stat", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleStatUri(Uri.parse(path));
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
            UrlRouterHolder.register("http://links.example/install", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleInstallUri(Uri.parse(path));
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
            UrlRouterHolder.register("http://links.example/stat", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleStatUri(Uri.parse(path));
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
            UrlRouterHolder.register("https://links.example/install", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleInstallUri(Uri.parse(path));
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
            UrlRouterHolder.register("https://links.example/stat", new UrlRouter.UriHandler() {
                @Override
                public boolean handle(Context context, String path) {
                    try {
                        handleStatUri(Uri.parse(path));
                        return true;
                    } catch (Exception e) {
                        Logger.log("Moon", e);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
    }

    /**
     * Saves url for key only when url is non-empty and MoonManager finds an app with that package;
     * otherwise nothing is saved, yet the result still carries true.
     */
    public static String handleGuideProtocol(Map<String, String> params) {
        String result = "";
        try {
            String key = params.get("key");
            String url = params.get("url");
            if (!TextUtils.isEmpty(url) && MoonManager.getInstance().findAppByPackage(key) != null) {
                MoonManager.saveUrlCache(CallalinConfig.getContext(), key, url);
            }
            result = JsBridge.buildSuccessResult(true, "");
            Logger.info("moon-protocol-support", result);
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        return result;
    }

    /**
     * The data is a JSON array with one MoonManager.getApps entry per parsed app. A parse or
     * getApps exception is caught by the inner try, so the array keeps whatever was added before
     * it, possibly nothing, and is still wrapped as a success result; only a decode failure
     * returns "".
     */
    public static String handleAppCheck(String pkgList) {
        String result = "";
        try {
            List<AppInfo2> apps = new ArrayList<AppInfo2>();
            pkgList = EventValues.decode(pkgList, "UTF-8");
            JSONArray array = new JSONArray();
            try {
                parseAppList(apps, pkgList);
                for (int i = 0; i < apps.size(); i++) {
                    AppInfo2 app = apps.get(i);
                    JSONObject req = MoonManager.getInstance().getApps(app);
                    array.put(req);
                }
            } catch (Exception e) {
                Logger.log("Moon", e);
            }
            result = JsBridge.buildSuccessResult(array, "");
            Logger.info("moon-protocol-support", result);
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        return result;
    }

    public static String handleStatUri(Uri uri) {
        return handleStat(WebUrlUtils.parseQueryParams(uri.toString(), ""));
    }

    public static String handleStat(Map<String, String> params) {
        // Long.parseLong throws on a null or non-numeric value, and that error is ignored so 0
        // stands for no usable appId.
        long appId = 0;
        try {
            appId = Long.parseLong(params.get("appId"));
        } catch (Exception e) {
        }
        // -1 is the ruleId used when it is absent or invalid.
        long ruleId = -1;
        try {
            ruleId = Long.parseLong(params.get("ruleId"));
        } catch (Exception e) {
        }
        String result = "";
        try {
            String action = params.get("action");
            // Falls back to 1 when stats is missing or not an int.
            int stats = 1;
            try {
                stats = Integer.parseInt(params.get("stats"));
            } catch (Exception e) {
            }

            boolean success = false;
            // Only a positive appId records an event, and success mirrors that:
            // appId=42&action=open with no stats records (open, -1, 42, 1) and returns true, while
            // appId=0 or -5 records nothing and returns false.
            if (appId > 0) {
                AppStatistics.recordEvent(action, ruleId, appId, stats);
                success = true;
            }
            result = JsBridge.buildSuccessResult(success, "");
            Logger.info("moon-protocol-support", result);
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        return result;
    }

    public static String handleInstallUri(Uri uri) {
        return handleInstall(WebUrlUtils.parseQueryParams(uri.toString(), ""));
    }

    public static String handleInstall(Map<String, String> params) {
        String result = "";
        try {
            // appId is required: a missing or non-numeric value throws here, the outer catch logs
            // it, and "" is returned with nothing done.
            long appId = Long.parseLong(params.get("appId"));
            String pkg = params.get("pkg");
            String version = params.get("version");
            String url = params.get("url");
            String appName = params.get("appName");
            String downloadUrl = params.get("apkUrl");
            String action = params.get("action");
            String protocol = params.get("protocol");
            String supportVersion = params.get("supportVersion");
            String downloadTypeStr = params.get("downloadType");
            // An unknown or absent downloadType falls back to the default type.
            DownloadType downloadType = DownloadType.fromValue(downloadTypeStr);
            if (downloadType == null) {
                downloadType = DownloadType.getDefaultDownloadType();
            }

            long ruleId = -1;
            // Unlike appId, a bad ruleId is logged and left at -1 instead of aborting the install.
            String ruleIdStr = params.get("ruleId");
            if (!TextUtils.isEmpty(ruleIdStr)) {
                try {
                    ruleId = Long.parseLong(ruleIdStr);
                } catch (Exception e) {
                    Logger.log("Moon", e);
                }
            }
            // The protocol is cached for pkg before the status check, so it is saved whichever
            // branch follows, but only when non-empty and the package is known to MoonManager.
            if (!TextUtils.isEmpty(protocol) && MoonManager.getInstance().findAppByPackage(pkg) != null) {
                MoonManager.saveUrlCache(CallalinConfig.getContext(), pkg, protocol);
            }

            AppInfo2 app = new AppInfo2();
            app.appId = appId;
            app.pkg = pkg;
            app.version = version;

            boolean success = false;
            int status = MoonManager.getInstance().checkProtocolStatus(app);
            // 0: 安装, 1: 下载, 2: 更新规则
            switch (status) {
                // Reports success as soon as the download is started, without waiting for its
                // outcome.
                case 1: {
                    MoonManager.getInstance().startDownload(appId, ruleId, appName, downloadUrl, pkg, url, downloadType);
                    success = true;
                    break;
                }
                // The boolean from launchProtocol, given pkg, supportVersion, action and protocol,
                // becomes the result.
                case 0: {
                    success = MoonManager.getInstance().launchProtocol(app.pkg, supportVersion, action, protocol);
                    break;
                }
                // The result is whatever verifyAppEntity reports for this appId and ruleId.
                case 2: {
                    success = MoonManager.getInstance().verifyAppEntity(app.appId, ruleId);
                    break;
                }
                // Any other status leaves success false but still builds the result through
                // buildSuccessResult.
                default: {
                    break;
                }
            }
            result = JsBridge.buildSuccessResult(success, "");
            Logger.info("moon-protocol-support", result);
        } catch (Exception e) {
            Logger.log("Moon", e);
        }
        return result;
    }

    /**
     * [{
     * pkg: pkg,
     * appId: appId,
     * version: version,
     * }]
     *
     * @throws org.json.JSONException
     */
    public static void parseAppList(List<AppInfo2> apps, String appListStr) throws JSONException {
        // Throws JSONException if the text is not a JSON array or an element is not an object, and
        // apps added before that stay in the list; missing fields become "" for pkg and version
        // and 0 for appId.
        JSONArray array = new JSONArray(appListStr);
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            AppInfo2 asset = new AppInfo2();
            asset.version = obj.optString("version");
            asset.pkg = obj.optString("pkg");
            asset.appId = obj.optLong("appId");
            obj.optBoolean("");
            apps.add(asset);
        }
    }
}
