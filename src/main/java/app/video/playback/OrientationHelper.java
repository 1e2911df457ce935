/*
 * Turns raw sensor rotation degrees from an OrientationEventListener into one of four screen
 * orientations and offers each new one to an OrientationAcceptor. The sensor listener is enabled
 * in the constructor, so events start arriving at once. lastOrientation only changes when the
 * acceptor agrees.
 */
package app.video.playback;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import app.core.utils.Logger;

import cn.callalin.android.core.config.CallalinConfig;

public class OrientationHelper {
    public final OrientationAcceptor callback;
    private final OrientationEventListener orientationListener;
    /**
     * The -10000 sentinel matches no real orientation, so the first recognised orientation always
     * counts as a change.
     */
    public int lastOrientation = -10000;

    public OrientationHelper(OrientationAcceptor callback) {
        this.callback = callback;
        this.orientationListener = new OrientationEventListener(CallalinConfig.getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                Logger.debug("OrientationEventListener", "rotation : " + rotation);
                int orientation = mapRotation(rotation);
                applyOrientation(orientation);
            }
        };
        this.orientationListener.enable();
    }

    public final void applyOrientation(int orientation) {
        if (orientation != -10000 && orientation != lastOrientation) {
            // With a null acceptor, or one that refuses, lastOrientation stays as it was, so the
            // same orientation is offered again on the next sensor event.
            if (callback == null || !callback.accept(orientation)) {
                return;
            }
            lastOrientation = orientation;
        }
    }

    // 只在接近四个正方向时返回屏幕方向，否则返回 -10000
    public final int mapRotation(int rotation) {
        // A rotation of -1 means the sensor could not tell, for example when the device lies flat.
        // Worked example: a rotation of 90 gives reverse landscape, while 45 gives -10000 and is
        // ignored.
        if (rotation == -1) {
            return -10000;
        } else if ((rotation >= 0 && rotation <= 7) || (rotation > 353)) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation > 83 && rotation <= 97) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (rotation > 173 && rotation <= 187) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (rotation > 263 && rotation <= 277) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return -10000;
    }

    public interface OrientationAcceptor {
        boolean accept(int orientation);
    }
}
