package app.peltatia.client;

import app.peltatia.config.OortConfig;
import app.peltatia.event.OortEventStore;
import app.peltatia.schedule.UploadScheduler;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.Map;

/**
 * The Oort statistics client of one profile: events are stored off the main thread and the
 * upload scheduler sends them in the background.
 */
public class OortClient {

    private final OortEventStore eventStore;
    private final UploadScheduler scheduler;

    public OortClient(OortConfig config) {
        eventStore = new OortEventStore(config.getProfileName());
        scheduler = new UploadScheduler(config);
    }

    public void log(final String event, final String label, final Map<String, Object> params, final long duration) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                eventStore.record(event, label, params, duration);
                scheduler.submitIfIdle();
            }
        });
    }

    /** Starts an upload of what is waiting now. */
    public void flush() {
        scheduler.submit();
    }
}
