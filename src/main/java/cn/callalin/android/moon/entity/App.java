package cn.callalin.android.moon.entity;

import android.content.Context;
import android.app.DownloadManager;
import android.net.Uri;
import cn.callalin.android.moon.db.entity.AppEntity;
import com.alibaba.fastjson.JSON;
import java.io.File;
import java.util.List;

/**
 * An app that is promoted: where to download it, its download and install state, and its rules.
 */
public class App {

    private long appId;
    private long ruleId;
    private String appName;
    private String appUrl;
    private String downloadUrl;
    private String packageName;
    private String appPath;
    private long downloadId;
    private int downloadPercent;
    private int installPercent;
    private int retryTimes;
    private int retryTimesMax = 3;
    private boolean active = true;
    private boolean visible = true;
    private boolean downloaded;
    private boolean installed;
    private boolean uninstalled;
    private List<AppStrategy> resources;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public int getInstallPercent() {
        return installPercent;
    }

    public void setInstallPercent(int installPercent) {
        this.installPercent = installPercent;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimesMax() {
        return retryTimesMax;
    }

    public void setRetryTimesMax(int retryTimesMax) {
        this.retryTimesMax = retryTimesMax;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isUninstalled() {
        return uninstalled;
    }

    public void setUninstalled(boolean uninstalled) {
        this.uninstalled = uninstalled;
    }

    public List<AppStrategy> getResources() {
        return resources;
    }

    public void setResources(List<AppStrategy> resources) {
        this.resources = resources;
    }
    /** Forgets the download: its file, id and progress (the caller saves the app). */
    public void removeDownload(Context context) {
        if (appPath != null) {
            new File(appPath).delete();
        }
        downloadId = 0L;
        downloadPercent = 0;
        downloaded = false;
    }

    /** Starts the download again from the beginning, with the system's download manager. */
    public void restartDownload(Context context) {
        removeDownload(context);
        String url = downloadUrl != null ? downloadUrl : appUrl;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (url == null || manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(appName);
        if (appPath != null) {
            request.setDestinationUri(Uri.fromFile(new File(appPath)));
        }
        downloadId = manager.enqueue(request);
    }

    /** Loads the pictures of the rules ahead of showing them. */
    public void loadImage() {
        if (resources != null) {
            for (AppStrategy strategy : resources) {
                strategy.loadImageIfNeed();
            }
        }
    }

    /** The row of the app's table; the rules are kept as JSON. */
    public AppEntity convertToAppEntity() {
        AppEntity entity = new AppEntity();
        entity.appId = appId;
        entity.ruleId = ruleId;
        entity.appName = appName;
        entity.appUrl = appUrl;
        entity.downloadUrl = downloadUrl;
        entity.packageName = packageName;
        entity.appPath = appPath;
        entity.downloadId = downloadId;
        entity.downloadPercent = downloadPercent;
        entity.installPercent = installPercent;
        entity.retryTimes = retryTimes;
        entity.retryTimesMax = retryTimesMax;
        entity.active = active;
        entity.visible = visible;
        entity.downloaded = downloaded;
        entity.installed = installed;
        entity.uninstalled = uninstalled;
        entity.resources = resources == null ? null : JSON.toJSONString(resources);
        return entity;
    }
}
