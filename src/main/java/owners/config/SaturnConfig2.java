/*
 * Holds the remote config JSON and the rule limits, and loads both as soon as an instance is
 * built. Loading fetches the config first and the rules second. It goes through
 * CallalinConfig.execute when ToastUtils.isReady() is true and runs on the calling thread
 * otherwise. Key lookups start a new load whenever no config has arrived yet, so readers see
 * defaults until a load succeeds.
 */
package owners.config;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;

import com.alibaba.fastjson.JSONObject;

public final class SaturnConfig2 {
    public static final String TAG = "d";
    public JSONObject configJson;
    public RuleConfig rules;

    public static String getTag() {
        return TAG;
    }

    public static class ConfigFetcher extends SaturnApiClient {
        public JSONObject fetchConfig() throws InternalException, ApiException, HttpException {
            return httpGet("/api/open/config/get.htm").getData();
        }
    }

    public SaturnConfig2() {
        loadConfig();
    }

    public final void loadConfig() {
        final Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // If this fetch throws, the rules fetch below is skipped. If only the rules
                    // fetch throws, the new config is kept and rules keeps its old value.
                    configJson = new ConfigFetcher().fetchConfig();
                    rules = new RuleConfigFetcher().fetchRules();
                } catch (Exception e) {
                    Logger.logError(getTag(), e.getMessage());
                }
            }
        };
        if (ToastUtils.isReady()) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    loadTask.run();
                }
            });
        } else {
            loadTask.run();
        }
    }

    public String getString(String str, String str2) {
        return hasKey(str) ? this.configJson.getString(str) : str2;
    }

    public final boolean hasKey(String str) {
        // Until a config is present, each lookup triggers another load and reports the key as
        // missing, so getString returns its default.
        if (this.configJson == null) {
            loadConfig();
            return false;
        } else if (this.configJson.containsKey(str)) {
            return true;
        } else {
            return false;
        }
    }
}
