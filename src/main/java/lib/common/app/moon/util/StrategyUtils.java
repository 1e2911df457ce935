package lib.common.app.moon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.utils.Logger;
import app.moon.rule.RuleCheck;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.widget.ShowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The moon module's rules at work: which rule of an app applies, the guide pages that are open, and
 * the app events handed to them.
 */
public class StrategyUtils {

    /** The guide pages that are open now; each registers in onCreate and leaves in onDestroy. */
    private static final List<ShowActivity> openPages = new CopyOnWriteArrayList<ShowActivity>();

    /** The rule the app was promoted under (its rule id); null when the app has no such rule. */
    public static AppStrategy findStrategy(App app) {
        if (app == null || app.getResources() == null) {
            return null;
        }
        for (AppStrategy strategy : app.getResources()) {
            if (strategy != null && strategy.getRuleId() == app.getRuleId()) {
                return strategy;
            }
        }
        return null;
    }

    public static void register(ShowActivity page) {
        openPages.add(page);
    }

    public static void unregister(ShowActivity page) {
        openPages.remove(page);
    }

    /**
     * Tells the open guide pages that the app was installed: pages of the rule's page class get
     * the event, the others are told it is not theirs.
     */
    public static void notifyInstalled(String appName, Class<? extends RuleCheck> pageClass) {
        for (ShowActivity page : openPages) {
            if (pageClass != null && pageClass.isInstance(page)) {
                page.onAppEvent(appName);
            } else {
                page.onEventIgnored(appName);
            }
        }
    }

    /**
     * Opens the guide page of the given class; from a guide page it takes that page's app and rule
     * along.
     */
    public static void launch(Context context, Class<? extends Activity> pageClass) {
        if (context == null || pageClass == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, pageClass);
            if (context instanceof Activity) {
                if (((Activity) context).getIntent() != null && ((Activity) context).getIntent().getExtras() != null) {
                    intent.putExtras(((Activity) context).getIntent().getExtras());
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("Moon", e);
        }
    }
}
