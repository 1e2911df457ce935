package ad.download.ui;

import ad.install.api.EventSink;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SinkRegistry {
    /**
     * Takes a LogSink; EventSink instances go through addLogger. Both accept null.
     */
    void addEventSink(@Nullable LogSink logSink);

    void addEventSink(@Nullable EventSink eventSink);

    default void addLogger(@Nullable EventSink eventSink) {
        addEventSink(eventSink);
    }

    /** The install events' sink, under the name the web download statistics use. */
    default void setEventSink(@Nullable EventSink eventSink) {
        addEventSink(eventSink);
    }

    /** The download log's sink, under the name the web download statistics use. */
    default void setLogSink(@Nullable LogSink logSink) {
        addEventSink(logSink);
    }

    void report(@NotNull String message);
}
