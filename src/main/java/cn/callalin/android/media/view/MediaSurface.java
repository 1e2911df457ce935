/*
 * A SurfaceView that listens to its own surface lifecycle and forwards each event to a list of
 * weakly held callbacks. It records the last event and the last format and size, and
 * notifyCallbacks dispatches from that stored state rather than from the event arguments. Cleared
 * references are skipped on every dispatch and pruned after the surface is destroyed.
 */
package cn.callalin.android.media.view;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MediaSurface extends SurfaceView implements SurfaceHolder.Callback {

    public enum SurfaceState {
        CREATED, CHANGED, DESTROYED
    }

    public List<WeakReference<SurfaceHolder.Callback>> callbacks;
    /**
     * Null until the first event; while it is null, notifyCallbacks calls no callback.
     */
    public SurfaceState surfaceState;

    /**
     * Set only by surfaceChanged and passed on again with every CHANGED dispatch.
     */
    public int width, height, format;

    protected MediaSurface() {
        super(null);
    }

    public final void notifyCallbacks() {
        // Cleared references are skipped here but stay in the list until removeClearedCallbacks
        // runs.
        for (WeakReference<SurfaceHolder.Callback> reference : callbacks) {
            SurfaceHolder.Callback callback = reference.get();
            if (callback == null) {
                continue;
            }
            if (surfaceState != null) {
                switch (surfaceState) {
                    case CREATED:
                        callback.surfaceCreated(getHolder());
                        break;
                    case DESTROYED:
                        callback.surfaceDestroyed(getHolder());
                        break;
                    case CHANGED:
                        callback.surfaceChanged(getHolder(), format, width, height);
                        break;
                }
            }

        }
    }

    /**
     * Synchronized on this instance; the i-- after each removal makes the entry that slides into
     * index i get checked too, so with A, cleared, cleared, B both cleared entries go.
     */
    public final synchronized void removeClearedCallbacks() {
        for (int i = 0; i < callbacks.size(); i++) {
            SurfaceHolder.Callback callback = callbacks.get(i).get();
            if (callback == null) {
                callbacks.remove(i--);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceState = SurfaceState.CHANGED;
        this.width = width;
        this.height = height;
        this.format = format;
        notifyCallbacks();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceState = SurfaceState.CREATED;
        notifyCallbacks();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The state is set before notifying so callbacks receive surfaceDestroyed, and pruning
        // comes after that last dispatch.
        surfaceState = SurfaceState.DESTROYED;
        notifyCallbacks();
        removeClearedCallbacks();
    }

}
