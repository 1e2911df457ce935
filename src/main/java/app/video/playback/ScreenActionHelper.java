/*
 * Pauses all registered videos when the screen turns off and, once the user unlocks, resumes them
 * only if something was playing. register() and unregister() tie the receiver to the given
 * context, and both do nothing when that context is null.
 */
package app.video.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.utils.Logger;

public class ScreenActionHelper {
    public final ScreenStateReceiver receiver;
    public final Context context;
    /**
     * Set when the screen turns off and cleared on unlock, so one screen-off cycle triggers at
     * most one resume.
     */
    public boolean resumeOnUnlock;

    public ScreenActionHelper(Context context) {
        this.context = context;
        receiver = new ScreenStateReceiver();
        resumeOnUnlock = false;
    }

    public void unregister() {
        if (context == null) {
            return;
        }
        // Unregistering a receiver that was never registered throws, so this call is allowed to
        // fail silently.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            //ignored
        }
    }

    public void register() {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Whether anything was playing has to be read before pauseAll(), because pausing
                // makes isAnyPlaying() false. Playback resumes only on unlock, not when the screen
                // turns back on.
                resumeOnUnlock = VideoPlayer.isAnyPlaying();
                VideoPlayer.pauseAll();
                Logger.info("ScreenActionForVideoManager", "ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (resumeOnUnlock) {
                    VideoPlayer.resumeAll();
                }
                resumeOnUnlock = false;
                Logger.info("ScreenActionForVideoManager", "ACTION_USER_PRESENT");
            }
        }
    }
}
