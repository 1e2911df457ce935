/*
 * Audio focus callback used by Html5ViewController; it ignores every focus change.
 */
package app.webview.html5;

import android.media.AudioManager;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
