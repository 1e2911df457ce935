/*
 * Receiver for install events, given either a bare event name or a name with a non-null value.
 */
package ad.install.api;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventSink {
    void logEvent(@NotNull String event);

    void logEventWithValue(@NotNull String event, @NotNull String value);
}
