/*
 * Base for triggers. checkTrigger and matchEvent test an app, its strategy and an incoming event
 * name and value. getEventName defaults to the trigger name, and reset and release are no-ops that
 * subclasses may override.
 */
package app.moon.trigger;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;

import app.open.OpenRequest;

public abstract class Trigger implements OpenRequest {
    public abstract boolean checkTrigger(App app, AppStrategy strategy, String event, String eventValue);
    public abstract boolean matchEvent(App app, AppStrategy strategy, String event, String eventValue);


    public abstract String getTriggerName();

    /** The name of the event the trigger waits for: its trigger name. */
    public String getEventName() {
        return getTriggerName();
    }

    public void reset() {}

    public void release() {}

}
