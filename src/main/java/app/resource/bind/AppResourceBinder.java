package app.resource.bind;

import app.moon.trigger.Trigger;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.resource.AppResource;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

/**
 * Binds a promoted app's resource to a news row: the app's rule for the trigger, fired at the
 * given slot of the list, gives the page the row opens.
 */
public class AppResourceBinder {

    private AppResourceBinder() {
    }

    /**
     * The resource of the app's first rule that waits for the trigger's event and fires for the
     * slot (1 for the first bound row), or null when none does.
     */
    public static BindResource findBindResource(App app, Trigger trigger, int slot) {
        if (app == null || trigger == null || app.getResources() == null) {
            return null;
        }
        List<AppStrategy> strategies = app.getResources();
        for (AppStrategy strategy : strategies) {
            if (strategy == null || strategy.getTrigger() == null
                    || !strategy.getTrigger().equalsIgnoreCase(trigger.getTriggerName())
                    || !trigger.checkTrigger(app, strategy, trigger.getTriggerName(), String.valueOf(slot))) {
                continue;
            }
            AppResource resource = strategy.parseContent();
            if (resource == null) {
                continue;
            }
            BindResource bindResource = new BindResource();
            bindResource.bindH5Url = resource.getUrl();
            return bindResource;
        }
        return null;
    }

    /** The same resource, with the pictures of the app's rules loaded ahead of showing them. */
    public static BindResource loadResource(App app, Trigger trigger, int slot) {
        if (app != null) {
            app.loadImage();
        }
        return findBindResource(app, trigger, slot);
    }

    /** Puts the resource on the row, which opens its page when clicked. */
    public static void applyResource(ArticleListEntity entity, BindResource resource) {
        if (entity != null) {
            entity.bindResource = resource;
        }
    }
}
