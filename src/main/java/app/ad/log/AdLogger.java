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
    private boolean warning;
    private boolean important;
    private boolean verbose;
    private boolean debug;
    private Object adItem;

    /** Makes loggers; reached as AdLogger.Companion, AdLogger.factory or AdLogger.instance. */
    public static final class Factory {
        public AdLogger create() {
            return new AdLogger();
        }

        public AdLogger get() {
            return new AdLogger();
        }
    }

    public static final Factory Companion = new Factory();
    public static final Factory factory = Companion;
    public static final Factory instance = Companion;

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

    /** Adds the value (an ad, an item) to the entry's message. */
    public AdLogger log(Object value) {
        return add(value);
    }

    public AdLogger append(Object value) {
        return msg(String.valueOf(value));
    }

    public AdLogger add(Object value) {
        if (value instanceof Throwable) {
            return throwable((Throwable) value);
        }
        return msg(String.valueOf(value));
    }

    public AdLogger addMessage(String text) {
        return msg(text);
    }

    public AdLogger adId(Object adId) {
        return msg("adId: " + adId);
    }

    /** Marks the entry as a warning. */
    public AdLogger warn() {
        warning = true;
        return this;
    }

    /** Marks the entry as important: it is written at warning level even without an error. */
    public AdLogger important() {
        important = true;
        return this;
    }

    public AdLogger mark() {
        return important();
    }

    public AdLogger markImportant() {
        return important();
    }

    /** Marks the entry as a success: it is not written at error level. */
    public AdLogger markSuccess() {
        error = false;
        return this;
    }

    public AdLogger spaceId(Integer spaceId) {
        return msg("spaceId: " + spaceId);
    }

    public AdLogger adItemId(Integer adItemId) {
        return msg("adItemId: " + adItemId);
    }

    /** The entry belongs to the ad category of the log (its tag). */
    public AdLogger setCategory() {
        return this;
    }

    /** The entry belongs to the named category. */
    public AdLogger setCategory(String category) {
        return msg("category: " + category);
    }

    public AdLogger ad(Object ad) {
        return msg("ad: " + ad);
    }

    /** Marks the entry as a failure: it is written at error level. */
    public AdLogger markFailure() {
        error = true;
        return this;
    }

    /** A verbose entry is written only at the log's verbose level. */
    public AdLogger verbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public AdLogger exception(Throwable t) {
        return throwable(t);
    }

    public AdLogger setThrowable(Throwable t) {
        return throwable(t);
    }

    /** Drops what the entry holds so far. */
    public AdLogger clear() {
        message.setLength(0);
        throwable = null;
        error = false;
        warning = false;
        important = false;
        verbose = false;
        debug = false;
        remote = false;
        return this;
    }

    public AdLogger reset() {
        return clear();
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

    public AdLogger setError(Throwable t) {
        return throwable(t);
    }

    public AdLogger logE(Throwable t) {
        return throwable(t);
    }

    /** Starts the entry anew. */
    public AdLogger begin() {
        return clear();
    }

    public AdLogger id(Object id) {
        return msg("id: " + id);
    }

    public AdLogger tag(Object tag) {
        return tag(String.valueOf(tag));
    }

    public AdLogger tag(long tag) {
        return tag(String.valueOf(tag));
    }

    /** A debug entry is written at the log's debug level. */
    public AdLogger debug() {
        debug = true;
        return this;
    }

    public AdLogger markError() {
        return markFailure();
    }

    public AdLogger setSpaceId(int spaceId) {
        return msg("spaceId: " + spaceId);
    }

    public AdLogger setAdId(Object adId) {
        return adId(adId);
    }

    public AdLogger setEventName(String eventName) {
        return msg("event: " + eventName);
    }

    public Object getAdItem() {
        return adItem;
    }

    /** The ad item the entry is about. */
    public void setAdItem(Object adItem) {
        this.adItem = adItem;
        msg("adItem: " + adItem);
    }

    public AdLogger item(Object adItem) {
        setAdItem(adItem);
        return this;
    }

    /** Marks the entry as an error: it is written at error level. */
    public AdLogger error() {
        return markFailure();
    }

    /** An entry at the log's info level, the default. */
    public AdLogger info() {
        return this;
    }

    public AdLogger setItem(Object item) {
        return msg("item: " + item);
    }

    public AdLogger setItemHandler(Object itemHandler) {
        return msg("itemHandler: " + itemHandler);
    }

    public AdLogger setException(Throwable t) {
        return throwable(t);
    }

    /** Writes the throwable as the entry. */
    public void log(Throwable t) {
        throwable(t);
        log();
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
        } else if (warning || important) {
            Log.w(tag, text);
        } else if (verbose) {
            Log.v(tag, text);
        } else if (debug) {
            Log.d(tag, text);
        } else {
            Log.i(tag, text);
        }
        clear();
    }

    public void send() {
        log();
    }

    public void submit() {
        log();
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
