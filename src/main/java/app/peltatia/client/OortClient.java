package app.peltatia.client;

import java.util.Map;

import app.peltatia.config.OortConfig;
import app.peltatia.event.OortEventStore;
import app.peltatia.executor.ExecutorHolder;
import app.peltatia.schedule.UploadScheduler;

/**
 * Oort 客户端: logs events into the record store under the config's profile and has the scheduler upload
 * them in the background.
 */
public class OortClient {
    public final OortEventStore eventStore;
    public final UploadScheduler scheduler;

    public OortClient(OortConfig config) {
        eventStore = new OortEventStore(config.getProfileName());
        scheduler = new UploadScheduler(config);
    }

    public void log(String event, String label, Map<String, Object> params, long duration) {
        eventStore.add(event, label, params, duration);
        scheduler.submitIfIdle();
    }

    /**
     * Uploads what is waiting now, without waiting for the scheduler's interval.
     */
    public void flush() {
        ExecutorHolder.getFlushExecutor().execute(new Runnable() {
            @Override
            public void run() {
                scheduler.uploadPending();
            }
        });
    }
}
