package cn.callalin.android.saturn.core.manager;

/**
 * The community's record of topics the user has looked at. The program starts it; nothing in it
 * reads the record yet.
 */
public class ScanManager {
    private static final ScanManager INSTANCE = new ScanManager();

    public boolean initialized;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }
}
