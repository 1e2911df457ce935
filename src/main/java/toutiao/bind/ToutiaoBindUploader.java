/*
 * Reports launch-source and binding data to an upload API. reportBindSource takes an origin label
 * from a detail link's fromAppPkgName parameter, or otherwise from resolveOrigin, which reads one
 * installed package's channel metadata and OpenWithToutiaoManager flags. For one origin label it
 * records PV and UV events. On app launch it uploads a first-launch record at most once, guarded
 * by a persisted user flag. uploadAsync runs binding uploads on one background thread.
 */
package toutiao.bind;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import app.article.api.UploadApi;
import app.article.subscribe.SubscribeStateHelper;
import app.common.DimensionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.news.db.UserConfig;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindSourceUploadEntity;
import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ToutiaoBindUploader {
    /**
     * A single thread runs queued uploads one at a time, in submission order.
     */
    public final static Executor executor = Executors.newSingleThreadExecutor();

    /**
     * 异步上传绑定信息。
     * @param entity 上传数据
     */
    public static void uploadAsync(final BindUploadEntity entity) {
        // A null entity is dropped without queueing anything.
        if (entity == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the upload are swallowed; the caller gets no result or
                    // error.
                    new UploadApi().uploadActiveBinding(entity);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Runs synchronously: it may look up package info and perform a network upload, so it must not
     * run on the main thread.
     */
    @WorkerThread
    public static void reportBindSource(String url, boolean uploadAppLaunch) {
        BindSourceUploadEntity entity = new BindSourceUploadEntity();
        // Only URLs with this exact prefix are parsed. Empty or other URLs go straight to
        // resolveOrigin.
        if (StringUtils.isNotEmpty(url)
                && url.startsWith("http://links.example/article/detail")) {
            Uri uri = Uri.parse(url);
            try {
                // A missing or non-numeric id throws, is logged, and articleId keeps its default.
                entity.articleId = Long.parseLong(uri.getQueryParameter("id"));
            } catch (Exception e) {
                Logger.logWarn("uploadBindSource1", e.getMessage());
            }
            try {
                String fromAppPkgName = uri.getQueryParameter("fromAppPkgName");
                // Three groups of package names map to labels. An unknown or absent package leaves
                // origin empty, which triggers the fallback below.
                if ("com.handsgo.jiakao.android".equals(fromAppPkgName)) {
                    entity.origin = "jiakaobaodian";
                } else if ("com.baojiazhijia.qichebaojia".equals(fromAppPkgName)) {
                    entity.origin = "maichebaodian";
                } else if ("cn.callalin.kaka.android".equals(fromAppPkgName)
                        || "cn.callalin.xiaomi.android".equals(fromAppPkgName)
                        || "cn.callalin.xiaomi.android.wz".equals(fromAppPkgName)) {
                    entity.origin = "weizhang";
                }
            } catch (Exception e) {
                Logger.logWarn("uploadBindSource2", e.getMessage());
            }
            if (StringUtils.isEmpty(entity.origin)) {
                resolveOrigin(entity);
            }
        } else {
            resolveOrigin(entity);
        }
        // Set on every path, whichever way the origin was found.
        entity.appInstalled = SubscribeStateHelper.getSubscribeMode();

        if ("weizhang".equals(entity.origin)) {
            // The event key is this base plus "-进入APP-" or "-进入违章查询-", then PV or UV as the
            // suffix.
            String firstUploadKey = "违章安装头条用户";
            if (uploadAppLaunch) {
                firstUploadKey += "-进入APP-";
            } else {
                firstUploadKey += "-进入违章查询-";
            }
            EventUtil.onEvent(firstUploadKey + "PV");
            EventUtil.onEventWhenReady(firstUploadKey + "UV");
        }

        // 只上传一次，失败时重置标记
        if (uploadAppLaunch) {
            try {
                // When the flag is already "true", the method returns without uploading. The flag
                // is written before the upload, so a repeat call during it already sees "true". On
                // failure it is reset to "false" so a later launch tries again. Nothing is
                // uploaded when uploadAppLaunch is false.
                String flag = UserConfig.getUserGene("toutiao_has_upadload_bind_source");
                if ("true".equals(flag)) {
                    return;
                }
                UserConfig.putUserGene("toutiao_has_upadload_bind_source", "true");
                new UploadApi().uploadFirstLaunch(entity);
            } catch (Exception e) {
                Logger.logWarn("uploadBindSource3", e.getMessage());
                UserConfig.putUserGene("toutiao_has_upadload_bind_source", "false");
            }
        }
    }

    public static void resolveOrigin(BindSourceUploadEntity entity) {
        // 根据本地头条主包的渠道信息判断来源
        boolean hasToutiaoAppWithDefaultChannel = false;
        // If the package is not installed, NameNotFoundException leaves the flag false and the
        // fallback label is used. Other exceptions are not caught here.
        try {
            Bundle metaData = CallalinConfig.getContext().getPackageManager()
                    .getPackageInfo("cn.callalin.android.qichetoutiao",
                            PackageManager.GET_META_DATA).applicationInfo.metaData;
            // Missing metadata or a channel rejected by DimensionUtils.isValidChannel leaves the
            // flag false.
            if (metaData != null && DimensionUtils.isValidChannel(metaData.getString("BaiduMobAd_CHANNEL"))) {
                hasToutiaoAppWithDefaultChannel = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (hasToutiaoAppWithDefaultChannel) {
            // The checks run in this order, so weizhang wins when several flags are set. origin is
            // always assigned by the end.
            if (OpenWithToutiaoManager.isFromWeizhang()) {
                entity.origin = "weizhang";
            } else if (OpenWithToutiaoManager.isFromQichebaojia()) {
                entity.origin = "qichebaojia";
            } else if (OpenWithToutiaoManager.isFromJiakaobaodian()) {
                entity.origin = "jiakaobaodian";
            } else {
                entity.origin = "qichetoutiao";
            }
        } else {
            entity.origin = "qichetoutiao";
        }
    }
}
