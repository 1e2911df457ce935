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

    boolean isLogEnabled();

    void setLogEnabled(boolean enable);

    boolean isToastEnabled();

    void setToastEnabled(boolean enable);

    /** The start-up ad closes by itself while testing. */
    boolean isStartUpAutoClose();

    void setStartUpAutoClose(boolean enable);

    default boolean isDebugMode() {
        return isDebugEnabled();
    }

    default String customDomain() {
        return getDebugDomain();
    }

    default void setCustomDomain(String domain) {
        setDebugDomain(domain);
    }

    default StartUpMode startUpMode() {
        return getStartUpMode();
    }

    /** The ad images are not cached while this is on (the ignore-cache switch). */
    default boolean isImageCacheDisabled() {
        return isIgnoreCacheEnabled();
    }

    default void setImageCacheDisabled(boolean disabled) {
        setIgnoreCacheEnabled(disabled);
    }

    /** The logs are cleared before each load (the clear switch). */
    default boolean isClearBeforeLoad() {
        return isClearBlacklistEnabled();
    }

    default void setClearBeforeLoad(boolean enable) {
        setClearBlacklistEnabled(enable);
    }

    default boolean isLogTimeEnabled() {
        return isTleEnabled();
    }

    default void setLogTimeEnabled(boolean enable) {
        setTleEnabled(enable);
    }

    default boolean isBlocked(long spaceId) {
        return isBlackedAd(spaceId);
    }

    default void setBlocked(long spaceId, boolean blocked) {
        setBlacked(spaceId, blocked);
    }

    default List<Long> blockedSpaceIds() {
        return getBlackedIds();
    }

    default void showLog(long groupId) {
        openLogGroup(groupId);
    }

    default void clearCaches() {
        clearAllCacheAsync();
    }

    default void showMessage(String text) {
        printLog(text);
    }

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
