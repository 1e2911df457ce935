/*
 * Forwards event logging and flushing to one OortClient built from the given config. EventBuilder
 * assembles the optional parameter map that log passes on.
 */
package app.peltatia;

import android.text.TextUtils;

import app.peltatia.client.OortClient;
import app.peltatia.config.OortConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Oort 工具客户端
 */
public class OortEventLogger {
    public final OortClient client;

    public OortEventLogger(OortConfig config) {
        client = new OortClient(config);
    }

    public void log(String event, String label) {
        // Logs with no parameters and a zero duration.
        this.log(event, label, null, 0L);
    }

    public void flush() {
        client.flush();
    }

    public void log(String event, String label, Map<String, Object> params, long duration) {
        client.log(event, label, params, duration);
    }

    public static class EventBuilder {
        public Map<String, Object> params;

        /**
         * Null or empty keys are dropped silently. The map is created on the first accepted key,
         * so getParams returns null until a key is put.
         */
        public EventBuilder put(String key, Object value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }

        public EventBuilder putIfNotNull(String key, Object value) {
            if (value != null) {
                return put(key, value);
            }
            return this;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }
}
