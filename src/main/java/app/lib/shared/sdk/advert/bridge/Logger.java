package app.lib.shared.sdk.advert.bridge;

/**
 * The log of the ad SDK, which the host application hands in (AdLog.setLogger): a line with its
 * tag and throwable, and whether it also goes to the remote log.
 */
public interface Logger {
    void log(String log, String tag, Throwable throwable, boolean remote);
}
