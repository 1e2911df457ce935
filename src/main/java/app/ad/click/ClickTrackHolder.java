/*
 * Holds a click tracking manager in a public mutable field. The static getter only reads that
 * field from the holder passed in, so the holder must be non-null.
 */
package app.ad.click;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.logic.stat.track.click.impl.ClickTrackManagerImpl;

/**
 * 持有点击监测管理器 {@link ClickTrackManagerImpl}。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ClickTrackHolder {
    public ClickTrackManagerImpl clickTrackManager;

    public static final ClickTrackManagerImpl getClickTrackManager(ClickTrackHolder holder) {
        return holder.clickTrackManager;
    }
}
