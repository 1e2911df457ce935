package app.ad.log;

import android.util.Log;

/**
 * A log entry of the ad SDK, built up and then written through android.util.Log: a tag, message
 * lines and a throwable. log(), print(), flush() and commit() write the entry and start it anew.
 * A remote entry is marked as such in the log, there being no log server to send it to.
 */
public class AdLogger {

    private static final String DEFAULT_TAG = "AdSdk";

    private String tag = DEFAULT_TAG;
    private final StringBuilder message = new StringBuilder();
    private Throwable throwable;
    private boolean remote;
    private boolean error;

    public static AdLogger create() {
        return new AdLogger();
    }

    public static AdLogger newLogger() {
        return new AdLogger();
    }

    public static AdLogger get() {
        return new AdLogger();
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag == null ? DEFAULT_TAG : tag;
    }

    public AdLogger tag(String tag) {
        setTag(tag);
        return this;
    }

    public void setMessage(String text) {
        message.setLength(0);
        append(text);
    }

    private void append(String text) {
        if (text == null) {
            return;
        }
        if (message.length() > 0) {
            message.append('\n');
        }
        message.append(text);
    }

    public AdLogger msg(String text) {
        append(text);
        return this;
    }

    public AdLogger message(String text) {
        return msg(text);
    }

    public AdLogger log(String text) {
        return msg(text);
    }

    public AdLogger logI(String text) {
        return msg(text);
    }

    public AdLogger setUrl(String url) {
        return msg("url: " + url);
    }

    public AdLogger throwable(Throwable t) {
        this.throwable = t;
        if (t != null) {
            error = true;
        }
        return this;
    }

    public AdLogger error(Throwable t) {
        return throwable(t);
    }

    public AdLogger logE(Throwable t) {
        return throwable(t);
    }

    public AdLogger remote(boolean remote) {
        this.remote = remote;
        return this;
    }

    /** Writes the entry, and clears it for the next one. */
    public void log() {
        String text = (remote ? "[remote] " : "") + message;
        if (error) {
            Log.e(tag, text, throwable);
        } else {
            Log.i(tag, text);
        }
        message.setLength(0);
        throwable = null;
        error = false;
        remote = false;
    }

    public void print() {
        log();
    }

    public void flush() {
        log();
    }

    public void commit() {
        log();
    }
}
