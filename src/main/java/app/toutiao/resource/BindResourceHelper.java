package app.toutiao.resource;

import app.moon.trigger.Trigger;
import app.resource.bind.AppResourceBinder;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * Binds a promoted app's resource to a news row, through AppResourceBinder.
 */
public class BindResourceHelper {

    /** The resource of the app's rule that fires for the trigger at the slot, or null. */
    public static BindResource createResource(App app, Trigger trigger, int slot) {
        return AppResourceBinder.findBindResource(app, trigger, slot);
    }

    public static void applyResource(ArticleListEntity entity, BindResource resource) {
        AppResourceBinder.applyResource(entity, resource);
    }
}
