package cn.callalin.android.moon.db.entity;

import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A row of t_app: a promoted app, where to download it, its download and install state, and its
 * rules as JSON.
 */
public class AppEntity extends IdEntity implements Serializable {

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
    private String resourcesJson;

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

    public String getResourcesJson() {
        return resourcesJson;
    }

    public void setResourcesJson(String resourcesJson) {
        this.resourcesJson = resourcesJson;
    }

    /** Copies the columns of this row into another. */
    public void copyTo(AppEntity target) {
        target.setId(getId());
        target.appId = appId;
        target.ruleId = ruleId;
        target.appName = appName;
        target.appUrl = appUrl;
        target.downloadUrl = downloadUrl;
        target.packageName = packageName;
        target.appPath = appPath;
        target.downloadId = downloadId;
        target.downloadPercent = downloadPercent;
        target.installPercent = installPercent;
        target.retryTimes = retryTimes;
        target.retryTimesMax = retryTimesMax;
        target.active = active;
        target.visible = visible;
        target.downloaded = downloaded;
        target.installed = installed;
        target.uninstalled = uninstalled;
        target.resourcesJson = resourcesJson;
    }

    /** The app of the row, with its rules parsed from their JSON. */
    public App convertToApp() {
        App app = new App();
        copyTo(app);
        app.setResources(resourcesJson == null ? null : JSON.parseArray(resourcesJson, AppStrategy.class));
        return app;
    }
}
