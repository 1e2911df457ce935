/*
 * Base for bind placements; each subclass supplies a key and a handleJson renderer. The base
 * builds an EventTrigger from the key and priority and asks MoonManager whether it is cached. If
 * so, it fetches the matching strategy, parses its content with fastjson and passes the result,
 * possibly null, to handleJson. priority doubles as state: it is reset to 1 when shown and
 * incremented on each declined call. ruleId comes from the strategy and gates reportShown. The opt
 * helpers accept a null object.
 */
package app.openwith.toutiao;

import androidx.annotation.Nullable;

import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

abstract public class BindCategory {

    /**
     * Floored at 1 by the constructor, but loadAndShow later overwrites it, so the next
     * createRequest uses the new value.
     */
    public int        priority;
    /**
     * -1 means no strategy rule has been seen yet; reportShown skips anything <= 0.
     */
    public long       ruleId      = -1;

    public BindCategory(int priority) {
        this.priority = Math.max(1, priority);
    }

    public EventTrigger createRequest() {
        return new EventTrigger(getBindKey(), priority, 2);
    }

    public boolean showFromCache() {
        return MoonManager.getInstance().checkTrigger(CallalinConfig.getContext(), createRequest(), false, true);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCached() {
        // Uses the current activity and the two-argument checkTrigger, whereas showFromCache uses
        // the application context.
        return MoonManager.getInstance().checkTrigger(CallalinConfig.getCurrentActivity(), createRequest());
    }

    public void reportShown() {
        if (ruleId <= 0) {
            return;
        }
        MoonManager.reportTrigger(1, ruleId);
    }

    /**
     * 加载并展示
     *
     * @return 是否展示
     */
    public boolean loadAndShow() {
        if (shouldSkip()) {
            return false;
        }
        boolean cached = isCached();
        boolean hasOpenWithApp = OpenWithToutiaoManager.hasOpenWithApp(CallalinConfig.getCurrentActivity());
        // Debug builds always take the show branch and later replace the strategy content with
        // getDefaultJson.
        if (CallalinConfig.isDebug()) {
            // 如果是在测试包中运行，则强制展示
            cached = true;
            hasOpenWithApp = false;
        }
        if (!hasOpenWithApp && (cached || shouldForceShow())) {
            // Example: starting at 1000 with three declined calls gives 1003; the next shown call
            // resets it to 1.
            priority = 1;
            JSONObject jsonObj = null;
            try {
                AppStrategy strategy = MoonManager.getInstance().findStrategy(CallalinConfig.getContext(),
                        1L, createRequest());
                if (strategy != null) {
                    // Without a strategy, ruleId keeps its previous value, -1 at first.
                    ruleId = strategy.getRuleId();
                }
                String json = strategy == null ? null : strategy.getContent();
                if (CallalinConfig.isDebug()) {
                    json = getDefaultJson();
                }
                // Any exception, including a parse failure, is logged and leaves jsonObj null;
                // handleJson still runs, so every subclass must accept null.
                jsonObj = JSON.parseObject(json);
            } catch (Exception e) {
                Logger.log("BindCategory", e.getMessage());
            }
            handleJson(jsonObj);
            // True means the show branch was taken, even if handleJson then chose to render
            // nothing.
            return true;
        } else {
            priority++;
            return false;
        }
    }

    /** The home page's name of loadAndShow. */
    public boolean show() {
        return loadAndShow();
    }

    /**
     * Whether loadAndShow would show the bind now (same checks, without showing it or changing
     * the priority): not skipped, no open-with app, and a cached trigger or a forced show.
     */
    public boolean isShowable() {
        // Matches loadAndShow's decision but leaves priority and ruleId unchanged; the debug
        // shortcut matches loadAndShow forcing cached true and hasOpenWithApp false.
        if (shouldSkip()) {
            return false;
        }
        if (CallalinConfig.isDebug()) {
            return true;
        }
        return !OpenWithToutiaoManager.hasOpenWithApp(CallalinConfig.getCurrentActivity())
                && (isCached() || shouldForceShow());
    }

    abstract public void handleJson(@Nullable JSONObject json);

    public String getDefaultJson() {
        return "{\"title\":\"\u8fd9\u662f\u4e3b\u6807\u9898\",\"subTitle\":\"\u8fd9\u662f\u526f\u6807\u9898\",\"buttonText1\":\"\u7acb\u5373\u6253\u5f00\",\"buttonText2\":\"\u7acb\u5373\u4e0b\u8f7d\"}";
    }

    abstract public String getBindKey();

    public static String optString(JSONObject object, String key) {
        if (object != null && !StringUtils.isEmpty(key) && object.containsKey(key)) {
            // Both a missing key and a key mapped to JSON null give null.
            return object.getString(key);
        }
        return null;
    }

    public static String optStringOr(JSONObject object, String key, String defValue) {
        if (object != null && !StringUtils.isEmpty(key) && object.containsKey(key)) {
            try {
                return object.getString(key);
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static int optIntOr(JSONObject json, String key, int defValue) {
        if (json != null && !StringUtils.isEmpty(key) && json.containsKey(key)) {
            try {
                // A null value fails when the Integer is unboxed, and a non-numeric string fails
                // in getInteger; both fall back to defValue, e.g. {"n":"abc"} gives defValue.
                return json.getInteger(key);
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Hooks for subclasses: by default nothing is skipped and nothing is forced to show.
     */
    public boolean shouldSkip() {
        return false;
    }

    public boolean shouldForceShow() {
        return false;
    }
}
