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

    void report(@NotNull String message);
}
