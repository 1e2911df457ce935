/*
 * Pairs a setter for the LogSink with a method that dispatches one message string.
 */
package ad.download.ui;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SinkDispatcher {
    void dispatch(@NotNull String message);

    void setLogSink(@NotNull LogSink logSink);
}
