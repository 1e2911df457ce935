package app.debug.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * A temporary store for pending data; an entry is removed when it is taken.
 */
public class PendingDataStore {

    public static Map<String, Object[]> pendingData = new HashMap<String, Object[]>();

    /**
     * An unknown tag returns null, and so does a second take of the same tag.
     */
    public static Object[] takePending(String uniqueTag) {
        return pendingData.remove(uniqueTag);
    }

}
