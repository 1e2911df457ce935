/*
 * Sends one tracking request for a URL and reports the outcome to the DefaultInstance listener.
 * track first notifies onTrack. fetchAndClose then logs the URL and opens and closes a stream
 * through the HttpClient singleton, after which track notifies success. Any Exception on that path
 * is printed and reported as a track error instead. sneakyThrow lets fetchAndClose pass on checked
 * throwables without a throws clause, so they reach that catch.
 */
package ad.track.params;

import android.net.Uri;

import androidx.annotation.RestrictTo;

import app.ad.event.AdTrackListenerKt;
import app.ad.event.DefaultInstance;
import app.ad.log.AdLogger;
import app.core.http.HttpClient;
import app.core.util.StringUtils;

import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class OsTrackUrlTracker implements UrlTracker {

    /**
     * Passed with every listener notification so listeners can tell which track type a URL belongs
     * to.
     */
    @NotNull
    public final OsTrackType trackType;

    public OsTrackUrlTracker(@NotNull OsTrackType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.trackType = type;
    }

    @Override
    public void track(@NotNull String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // An empty URL returns at once, with no listener notification.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (StringUtils.isNotEmpty(url)) {
            try {
                AdTrackListenerKt.notifyOnTrack(DefaultInstance.INSTANCE, this.trackType, url);
                // Success is reported only when fetchAndClose returns normally; if it throws,
                // control skips to the error notification.
                this.fetchAndClose(url);

                AdTrackListenerKt.notifyTrackSuccess(DefaultInstance.INSTANCE, this.trackType, url);
            } catch (Exception e) {
                e.printStackTrace();

                AdTrackListenerKt.notifyTrackError(DefaultInstance.INSTANCE, this.trackType, url);
            }
        }
    }

    public final void fetchAndClose(String url) {
        try {
            logTrackUrl(url);
            if (StringUtils.isNotEmpty(url)) {
                InputStream stream = null;
                try {
                    HttpClient client = HttpClient.getInstance();
                    stream = client.openStream(url);
                } finally {
                    if (stream != null) {
                        try {
                            // The stream is closed without being read, and a failed close is only
                            // printed, so it does not turn the track into an error.
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Throwable thrown) {
            // Rethrows the same throwable unchanged, so track's catch sees the real exception; an
            // Error passes through that catch.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The label comes from the type query parameter, else from action, else it is unknown; flag
     * defaults to empty. Example: ?action=show&flag=1 logs "show 1 tracked", then a second entry
     * with the label and full URL.
     */
    public final void logTrackUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            if (StringUtils.isEmpty(type)) {
                type = uri.getQueryParameter("action");
            }

            if (StringUtils.isEmpty(type)) {
                type = uri.getQueryParameter("type");
            }

            if (StringUtils.isEmpty(type)) {
                type = "unknown";
            }

            String flag = uri.getQueryParameter("flag");
            if (flag == null) {
                flag = "";
            }

            AdLogger log = AdLogger.factory.create();
            log.mark();
            log.add((Object) (type + ' ' + flag));
            log.add("tracked");
            log.flush();

            AdLogger logLink = AdLogger.factory.create();
            logLink.add(true);
            logLink.mark();
            logLink.add((Object) (type + ' ' + flag));
            logLink.add(url);
            logLink.flush();
        } catch (Exception e) {
            // Parse or logging failures are only logged, so they never stop the request that
            // follows.
            AdLogger log = AdLogger.factory.create();
            log.mark();
            log.add(e);
            log.add(url);
            log.flush();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is; the RuntimeException return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
