package app.lib.shared.sdk.advert.util.debug;

import java.util.List;
import java.util.Map;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.util.debug.data.AdLogType;
import cn.callalin.android.sdk.priv.util.debug.data.StartUpMode;

/**
 * The ad SDK's debug switches and log (AdSdk.debug); DebugImpl keeps them in preferences.
 */
public interface DebugHelper {
    boolean isDebugEnabled();

    void setDebugEnabled(boolean enable);

    void setDebugDomain(String domain);

    String getDebugDomain();

    boolean isSpaceCheckEnabled();

    void setSpaceCheckEnabled(boolean enable);

    void setTestDbEnabled(boolean enable);

    boolean isTestDbEnabled();

    void setTleEnabled(boolean enable);

    boolean isTleEnabled();

    void setStartUpMode(StartUpMode mode);

    StartUpMode getStartUpMode();

    void setIgnoreCacheEnabled(boolean enable);

    boolean isIgnoreCacheEnabled();

    void setClearBlacklistEnabled(boolean enable);

    boolean isClearBlacklistEnabled();

    void setBlacked(long adId, boolean black);

    boolean isBlackedAd(long adId);

    boolean setOidMapping(long oid, long mappedOid);

    boolean removeOidEntry(String oid);

    Map<String, Long> getOidMap();

    long getMappedOid(long oid);

    boolean isDebugActive();

    void recordLog(long spaceId, long adItemId, String detail, AdLogType type, Ad ad);

    boolean isConfigDebug();

    List<Long> getBlackedIds();

    /** Shows the text while the test switch is on. */
    void printLog(String text);

    void openLogGroup(long groupId);

    void clearLogsAsync();

    void clearAllCacheAsync();

    default boolean isEnabled() {
        return isDebugEnabled();
    }

    /** A message meant for testers, shown the way printLog shows it. */
    default void log(String text) {
        printLog(text);
    }

    default void report(String text) {
        printLog(text);
    }
}
