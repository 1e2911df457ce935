package app.openwith.toutiao;

import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

/**
 * What a we-media page offers for "see more in the app": the moon trigger of the key the page was opened
 * with (the default spread key without one).
 */
public class TagItem {

    public final String triggerKey;

    public TagItem() {
        this(OpenWithToutiaoManager.DEFAULT_BIND_KEY);
    }

    public TagItem(String triggerKey) {
        this.triggerKey = triggerKey;
    }

    /** Whether the moon has a strategy ready for the trigger (an app to offer). */
    public boolean isAvailable() {
        return MoonManager.getInstance().hasReadyStrategy(CallalinConfig.getContext(), buildConfig());
    }

    /** Shows the moon's guide offering the trigger's app. */
    public void trigger() {
        MoonManager.getInstance().tryShowGuide(CallalinConfig.getContext(), buildConfig());
    }

    public EventTrigger buildConfig() {
        return new EventTrigger(triggerKey, 1);
    }
}
