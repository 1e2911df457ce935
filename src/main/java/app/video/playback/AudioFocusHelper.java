/*
 * Requests transient music-stream audio focus as soon as it is constructed and reports each later
 * focus change to the supplied FocusListener as gained or lost. release() gives the focus back
 * through the same system listener that was used to request it.
 */
package app.video.playback;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper {
    public final AudioManager audioManager;
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener;
    public final FocusListener listener;

    public interface FocusListener {
        void onFocusChanged(boolean gained);
    }

    public AudioFocusHelper(Context context, FocusListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only AUDIOFOCUS_GAIN counts as gained; every loss value, transient or permanent,
                // is passed on as false.
                AudioFocusHelper.this.listener.onFocusChanged(AudioManager.AUDIOFOCUS_GAIN == focusChange);
            }
        };
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void release() {
        audioManager.abandonAudioFocus(focusChangeListener);
    }
}
