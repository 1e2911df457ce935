/*
 * Registry contract: addLogger takes an EventSink, and emit sends an event name with a value that
 * may be null.
 */
package ad.install.api;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventRegistry {
    void addLogger(@NotNull EventSink eventSink);

    void emit(@NotNull String event, @Nullable String value);
}
