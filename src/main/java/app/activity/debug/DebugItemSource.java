package app.activity.debug;

import java.util.List;

/**
 * A module's rows for the debug menu, with the version it reports.
 */
public interface DebugItemSource {
    String getVersion();

    List<DebugItem<?>> getItems();
}
