/*
 * Receiver for download-log output: open, close and error messages, plus a message paired with its
 * result string.
 */
package ad.download.ui;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LogSink {
    void logClose(@NotNull String message);

    void logError(@NotNull String message);

    void logOpen(@NotNull String message);

    void logResult(@NotNull String message, @NotNull String result);
}
