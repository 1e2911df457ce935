/*
 * Maps each rule type number to a pair of classes: the AppResource subclass that holds that rule's
 * data and the RuleCheck class that presents or checks it. The static block fills the table for
 * types 1 to 9 when the class loads. The two static lookups read the table by type and return null
 * for any type without an entry, so callers such as MoonManager's install scan must cope with a
 * missing class.
 */
package app.moon;

import app.dialog.AlwaysValidChecker;
import app.dialog.AppType3Dialog;
import app.moon.rule.RuleCheck;

import cn.callalin.android.moon.entity.resource.AppResource;
import cn.callalin.android.moon.entity.resource.AppResourceType1;
import cn.callalin.android.moon.entity.resource.AppResourceType2;
import cn.callalin.android.moon.entity.resource.AppResourceType3;
import cn.callalin.android.moon.entity.resource.AppResourceType4;
import cn.callalin.android.moon.entity.resource.AppResourceType5;
import cn.callalin.android.moon.entity.resource.AppResourceType6;
import cn.callalin.android.moon.entity.resource.AppResourceType7;
import cn.callalin.android.moon.entity.resource.AppResourceType8;
import cn.callalin.android.moon.entity.resource.AppResourceType9;
import cn.callalin.android.moon.widget.ShowActivityType1;
import cn.callalin.android.moon.widget.ShowActivityType2;
import cn.callalin.android.moon.widget.ShowActivityType4;
import cn.callalin.android.moon.widget.ShowActivityType5;
import cn.callalin.android.moon.widget.ShowActivityType6;
import cn.callalin.android.moon.widget.ShowActivityType7;
import cn.callalin.android.moon.widget.ShowActivityType8;

import java.util.HashMap;
import java.util.Map;

public class AppComponents {

    /**
     * Keyed by rule type, one pair per key; a second put for the same key would replace the first
     * pair.
     */
    public static Map<Integer, AppComponents> MAPPINGS = new HashMap<>();

    static {
        MAPPINGS.put(1, new AppComponents(AppResourceType1.class, ShowActivityType1.class));
        MAPPINGS.put(2, new AppComponents(AppResourceType2.class, ShowActivityType2.class));
        // Type 3 pairs with a dialog class and type 9 with a checker class rather than a widget
        // class; any RuleCheck subclass fits the second slot.
        MAPPINGS.put(3, new AppComponents(AppResourceType3.class, AppType3Dialog.class));
        MAPPINGS.put(4, new AppComponents(AppResourceType4.class, ShowActivityType4.class));
        MAPPINGS.put(5, new AppComponents(AppResourceType5.class, ShowActivityType5.class));
        MAPPINGS.put(6, new AppComponents(AppResourceType6.class, ShowActivityType6.class));
        MAPPINGS.put(7, new AppComponents(AppResourceType7.class, ShowActivityType7.class));
        MAPPINGS.put(8, new AppComponents(AppResourceType8.class, ShowActivityType8.class));
        MAPPINGS.put(9, new AppComponents(AppResourceType9.class, AlwaysValidChecker.class));
    }

    /**
     * Both class fields are set once by the constructor and have no setters.
     */
    private Class<? extends AppResource> resourceClass;
    private Class<? extends RuleCheck> activityClass;

    public AppComponents(Class<? extends AppResource> resourceClass, Class<? extends RuleCheck> activityClass) {
        this.resourceClass = resourceClass;
        this.activityClass = activityClass;
    }

    public Class<? extends RuleCheck> getActivityClass() {
        return activityClass;
    }

    public final Class<? extends AppResource> getResourceClass() {
        return resourceClass;
    }

    /**
     * Example: findActivityClass(3) gives AppType3Dialog.class, while findActivityClass(0) or
     * findActivityClass(10) finds no entry and returns null.
     */
    public static Class<? extends RuleCheck> findActivityClass(int ruleType) {
        if (MAPPINGS.get(ruleType) == null) {
            return null;
        }
        return MAPPINGS.get(ruleType).getActivityClass();
    }

    public static Class<? extends AppResource> findResourceClass(int ruleType) {
        if (MAPPINGS.get(ruleType) == null) {
            return null;
        }
        return MAPPINGS.get(ruleType).getResourceClass();
    }
}
