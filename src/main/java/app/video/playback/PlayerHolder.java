package app.video.playback;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.video.ad.AdVideoEntity;

/**
 * Holds the one ad source currently shown. The accessors lock on the class, but writing the public
 * field directly skips that lock.
 */
public class PlayerHolder {
    public static AdSource current;

    public static synchronized AdSource getCurrent() {
        return current;
    }

    public static synchronized void setCurrent(AdSource current) {
        PlayerHolder.current = current;
    }

    public interface AdSource {
        /** Readies the source at the news module's start; one whose getters load on demand needs nothing. */
        default void init() {
        }

        void dismiss();

        AdItemHandler getAdHandler();

        AdVideoEntity getVideoEntity();
    }
}
