package app.moon.trigger;

/**
 * An event trigger as the video page's related rows build it: the bind key as the event name,
 * the row's slot as the threshold, and the comparison code (0 for equality).
 */
public class TriggerParam extends EventTrigger {

    public TriggerParam(String eventName, int threshold, int comparison) {
        super(eventName, threshold, comparison);
    }
}
