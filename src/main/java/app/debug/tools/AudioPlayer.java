/*
 * Plays local audio files through one shared MediaPlayer and tells listeners, grouped by an id
 * string, when playback starts, fails or ends. play loads the file and prepares it asynchronously.
 * The prepared or seek-complete callback then starts playback and calls notifyPlaying, which
 * stores the id in currentPath. notifyComplete and notifyError find listeners under currentPath,
 * then clear it and the saved position, so listeners must be added under the same id that is
 * passed to play.
 */
package app.debug.tools;

import android.media.MediaPlayer;

import app.core.utils.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayer {
    public static AudioPlayer self = new AudioPlayer();

    /**
     * Keyed by the id passed to play. Cleared weak references stay in their list and are skipped
     * when notifying.
     */
    public Map<String, List<WeakReference<PlayListener>>> listeners = new HashMap<>();

    /**
     * Milliseconds saved by pause, or -1 to start from the beginning. The next play applies it,
     * and only notifyComplete or notifyError resets it.
     */
    public int position = -1;

    public String currentPath;
    public final MediaPlayer player = new MediaPlayer();

    public static AudioPlayer getInstance() {
        return self;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public int getPosition() {
        return position;
    }

    /**
     * notifyComplete runs in finally, so listeners get onComplete after a stop even if stop or
     * reset throws.
     */
    public synchronized void stop() {
        try {
            player.stop();
            player.reset();
        } catch (Exception e) {
            SaturnLog.logException(e);
        } finally {
            notifyComplete();
        }
    }

    public synchronized void pause() {
        player.pause();
        this.position = player.getCurrentPosition();
    }

    public void play(final String realPath, final String audioId) throws IOException {
        player.reset();
        FileInputStream fileInputStream = new FileInputStream(realPath);
        try {
            player.setDataSource(fileInputStream.getFD());
        } finally {
            // setDataSource duplicates the descriptor, so the stream can be closed as soon as that
            // call returns.
            fileInputStream.close();
        }
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError(what, extra);
                // Returning true marks the error handled, so MediaPlayer does not follow it with a
                // completion callback.
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyComplete();
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Resume from the paused position if there is one
                if (position > 0) {
                    // With a saved position, starting and onPlay move to onSeekComplete. For
                    // example, pause at 12000 ms and play again: prepared seeks to 12000, then the
                    // seek callback starts playback and notifies.
                    player.seekTo(position);
                } else {
                    player.start();
                    notifyPlaying(audioId);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                notifyPlaying(audioId);
            }
        });
        // Returns at once; playback begins only in the callbacks above.
        player.prepareAsync();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public synchronized void addListener(String path, PlayListener playListener) {
        if (path == null) {
            return;
        }
        List<WeakReference<PlayListener>> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }

        // Matches by identity, so adding the same listener twice under one key still yields one
        // callback per event.
        for (WeakReference<PlayListener> referenceRef : list) {
            PlayListener item = referenceRef.get();
            if (item == playListener) {
                return;
            }
        }

        list.add(new WeakReference<>(playListener));
    }

    public void removeListener(String path, PlayListener playListener) {
        List<WeakReference<PlayListener>> list = listeners.get(path);
        if (list == null) {
            return;
        }
        for (WeakReference<PlayListener> ref : list) {
            PlayListener item = ref.get();
            if (item == playListener) {
                // Removing inside the loop works only because the method returns before the
                // iterator advances again.
                list.remove(ref);
                Logger.log("audio", "removeLoadingListener:" + path);
                if (list.size() == 0) {
                    listeners.remove(path);
                    Logger.log("audio", "clear Listener:" + path);
                }
                return;
            }
        }
    }

    public final synchronized void notifyError(int what, int extra) {
        position = -1;
        Logger.log("audio", "notifyError");
        // Fetched before currentPath is cleared. With nothing playing, currentPath is null, no
        // list matches and nobody is notified.
        List<WeakReference<PlayListener>> list = listeners.get(currentPath);
        currentPath = null;
        if (list == null) {
            return;
        }
        for (WeakReference<PlayListener> ref : list) {
            PlayListener item = ref.get();
            if (item == null) {
                continue;
            }
            item.onError(new RuntimeException("what:" + what + ",extra:" + extra));
        }
    }

    public final synchronized void notifyComplete() {
        position = -1;
        Logger.log("audio", "notifyComplete");
        List<WeakReference<PlayListener>> list = listeners.get(currentPath);
        currentPath = null;
        if (list == null) {
            return;
        }
        for (WeakReference<PlayListener> ref : list) {
            PlayListener item = ref.get();
            if (item == null) {
                continue;
            }
            item.onComplete();
        }
    }

    public final void notifyPlaying(String path) {
        Logger.log("audio", "notifyPlaying");
        currentPath = path;
        List<WeakReference<PlayListener>> list = listeners.get(path);
        if (list == null) {
            return;
        }
        for (WeakReference<PlayListener> ref : list) {
            PlayListener item = ref.get();
            if (item == null) {
                continue;
            }
            item.onPlay();
        }
    }

    public interface PlayListener {
        void onPlay();

        void onError(Exception e);

        void onComplete();
    }
}
