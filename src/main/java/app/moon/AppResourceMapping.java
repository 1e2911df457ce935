package app.moon;

import app.moon.rule.RuleCheck;

/**
 * The rule-type lookup of {@link AppComponents} under the name the app guide uses.
 */
public class AppResourceMapping {

    /**
     * The class that shows or checks a rule type; null for an unmapped type.
     */
    public static Class<? extends RuleCheck> findActivityClass(int ruleType) {
        return AppComponents.findActivityClass(ruleType);
    }
}
