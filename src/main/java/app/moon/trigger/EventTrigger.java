/*
 * A trigger that fires when a named event arrives with a numeric value that passes a comparison
 * against a fixed threshold. The event name is matched ignoring case, the value is parsed as an
 * int, and comparison selects the test. Codes other than 1, -1, 2 and -2 fall back to equality.
 * Any parse or other error is logged and treated as no match.
 */
package app.moon.trigger;

import app.core.utils.Logger;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;

public class EventTrigger extends Trigger {
    public String eventName;
    public int threshold;
    /**
     * The threshold sits on the left of each test. With comparison 1 and threshold 10, value 4
     * matches because 10 > 4, while value 12 does not.
     */
    public int comparison;     // 0: ==   1: >   -1: <  2: >=  -2: <=

    public EventTrigger(String eventName, int threshold) {
        this.eventName = eventName;
        this.threshold = threshold;
        // The two-argument form defaults to equality.
        this.comparison = 0;
    }

    public EventTrigger(String eventName, int threshold, int comparison) {
        this.eventName = eventName;
        this.threshold = threshold;
        this.comparison = comparison;
    }

    @Override
    public boolean checkTrigger(App app, AppStrategy strategy, String event, String eventValue) {
        boolean ret = false;
        try {
            ret = matchEvent(app, strategy, event, eventValue);
        } catch (Exception e) {
            Logger.logError("Moon", e);
        }

        return ret;
    }

    @Override
    public String getTriggerName() {
        return eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public boolean matchEvent(App app, AppStrategy strategy, String event, String eventValue) {
        boolean ret = false;
        try {
            // A null incoming event just fails the match. A null eventName on this trigger throws,
            // is caught, and yields false.
            if (this.eventName.equalsIgnoreCase(event)) {
                // Text such as "3.5" or "" throws NumberFormatException, which the catch below
                // turns into false.
                int value = Integer.parseInt(eventValue);
                switch (comparison) {
                    case 1:
                        if (this.threshold > value) {
                            ret = true;
                            Logger.log("Moon", "event trigger ");
                        }
                        break;
                    case -1:
                        if (this.threshold < value) {
                            ret = true;
                            Logger.log("Moon", "event trigger ");
                        }
                        break;
                    case 2:     // >=
                        if (this.threshold >= value) {
                            ret = true;
                            Logger.log("Moon", "event trigger ");
                        }
                        break;
                    case -2:    // <=
                        if (this.threshold <= value) {
                            ret = true;
                            Logger.log("Moon", "event trigger ");
                        }
                        break;
                    // Covers 0 and any code not listed above.
                    default:
                        if (this.threshold == value) {
                            ret = true;
                            Logger.log("Moon", "event trigger ");
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Logger.logError("Moon", e);
        }

        return ret;
    }
}
