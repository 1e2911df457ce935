/*
 * Serves one shared ConfigManager through a holder class and reads settings from the SaturnConfig2
 * it creates. Rules come from the fetched config or fall back to built-in limits. The rank address
 * falls back to a fixed one when the key is absent or empty.
 */
package owners.config;

import app.core.util.StringUtils;

public final class ConfigManager {
    public SaturnConfig2 configStore = new SaturnConfig2();

    public static final class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    public ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * While no rules have been fetched, the defaults are built anew on each call and are not
     * stored.
     */
    public RuleConfig getRules() {
        RuleConfig ruleConfig = this.configStore.rules;
        if (ruleConfig == null) {
            ruleConfig = new RuleConfig();
            ruleConfig.textLimit = 140;
            ruleConfig.imageLimit = 6;
            ruleConfig.maxItems = 100;
            ruleConfig.retryCount = 3;
        }
        return ruleConfig;
    }

    public String getRankUrl() {
        String string = this.configStore.getString("rankUrl", "");
        return StringUtils.isEmpty(string) ? "http://ranking.example/user-ranking-list?type=6" : string;
    }
}
