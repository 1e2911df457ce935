/*
 * Callbacks for a video ad's lifecycle: show, click, close with a progress value, playback
 * completion, and errors with a message.
 */
package app.ad.model;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public interface VideoAdListener {
    void onError(@NotNull String message);

    void onAdClose(float progress);

    void onAdShow();

    void onAdClick();

    void playCompletion();
}
