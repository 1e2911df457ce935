package cn.callalin.android.moon.db.entity;

import cn.callalin.android.core.db.IdEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import com.alibaba.fastjson.JSON;

/**
 * A row of t_app: a promoted app with its rules as JSON.
 */
public class AppEntity extends IdEntity {

    public long appId;
    public long ruleId;
    public String appName;
    public String appUrl;
    public String downloadUrl;
    public String packageName;
    public String appPath;
    public long downloadId;
    public int downloadPercent;
    public int installPercent;
    public int retryTimes;
    public int retryTimesMax;
    public boolean active;
    public boolean visible;
    public boolean downloaded;
    public boolean installed;
    public boolean uninstalled;
    public String resources;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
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
    public App convertToApp() {
        App app = new App();
        app.setAppId(appId);
        app.setRuleId(ruleId);
        app.setAppName(appName);
        app.setAppUrl(appUrl);
        app.setDownloadUrl(downloadUrl);
        app.setPackageName(packageName);
        app.setAppPath(appPath);
        app.setDownloadId(downloadId);
        app.setDownloadPercent(downloadPercent);
        app.setInstallPercent(installPercent);
        app.setRetryTimes(retryTimes);
        app.setRetryTimesMax(retryTimesMax);
        app.setActive(active);
        app.setVisible(visible);
        app.setDownloaded(downloaded);
        app.setInstalled(installed);
        app.setUninstalled(uninstalled);
        app.setResources(resources == null ? null : JSON.parseArray(resources, AppStrategy.class));
        return app;
    }
}
