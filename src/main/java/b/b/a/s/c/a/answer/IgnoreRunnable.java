/*
 * Runs the ignore request for the topic of the listener's model, turning the numeric topic id into
 * a string for IgnoreTopicApi. IgnoreClickListener hands it to CallalinConfig.execute.
 */
package b.b.a.s.c.a.answer;

import saturn.owners.ask.api.IgnoreTopicApi;

public class IgnoreRunnable implements Runnable {
    public final IgnoreClickListener outer;

    public IgnoreRunnable(IgnoreClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        try {
            IgnoreTopicApi api = new IgnoreTopicApi();
            api.ignoreTopic(outer.model.answerData.getTopicId() + "");
        } catch (Throwable tr) {
            // a failed ignore request is dropped silently
        }
    }
}
