package cn.callalin.android.moon.entity;

/**
 * An app that is being installed: its id and the rule that offered it.
 */
public class InstallingAppInfo {

    private long appId;
    private long ruleId;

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

    public InstallingAppInfo() {
    }

    public InstallingAppInfo(long appId, long ruleId) {
        this.appId = appId;
        this.ruleId = ruleId;
    }
}
