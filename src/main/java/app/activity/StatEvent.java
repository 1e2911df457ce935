/*
 * Describes a statistics event by its name and key-value properties.
 */
package app.activity;

import java.util.Map;

public interface StatEvent {

    /**
     * 打点名称
     */
    String getStatName();

    /**
     * 打点key-value
     */
    Map<String, Object> getProperties();
}
