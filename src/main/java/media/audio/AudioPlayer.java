/*
 * Plays local audio files through a MediaPlayer and reports state changes to weakly held
 * PlaybackListener objects. play either calls start on the loaded player when the path matches, or
 * builds a new player with loadFile and registers an internal listener. That listener's onStart,
 * fired from the prepared callback, records the path and starts playback. The player itself
 * receives completion and error callbacks and relays them to listeners.
 */
package media.audio;

import android.media.MediaPlayer;

import app.audio.listener.PlaybackListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public MediaPlayer player;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries stay in
     * the list and are skipped on each pass.
     */
    public List<WeakReference<PlaybackListener>> listeners = new LinkedList<>();
    /**
     * Path of the file last started by the internal listener; stop sets it to null, so the next
     * play takes the loading branch.
     */
    public String currentPath = "";

    public void play(final String path) {
        // A call while audio is playing is ignored, even for a different path.
        if (player != null && player.isPlaying()) {
            return;
        }

        // Same path with an existing player: start() is called on it directly without reloading,
        // and listeners receive onStop.
        if (path != null && path.equals(currentPath) && player != null) {
            player.start();
            for (WeakReference<PlaybackListener> listener : listeners) {
                PlaybackListener playbackListener = listener.get();
                if (playbackListener != null) {
                    playbackListener.onStop(this);
                }
            }
        } else {
            try {
                // A missing file throws IOException, which the catch below prints and otherwise
                // ignores.
                loadFile(path);

                PlaybackListener listener = new PlaybackListener() {
                    @Override
                    public void onStart(AudioPlayer player) {
                        currentPath = path;
                        AudioPlayer.this.player.start();
                        for (WeakReference<PlaybackListener> listener : listeners) {
                            PlaybackListener playbackListener = listener.get();
                            if (playbackListener != null) {
                                playbackListener.onStop(AudioPlayer.this);
                            }
                        }
                    }

                    @Override
                    public void onStop(AudioPlayer player) {

                    }

                    @Override
                    public void onPause(AudioPlayer player) {

                    }

                    @Override
                    public void onResume(AudioPlayer player) {

                    }

                    @Override
                    public void onProgress(AudioPlayer player, int position, int total) {

                    }
                };

                addListener(new WeakReference<PlaybackListener>(listener));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }

        player.stop();
        // Clearing the path makes the next play reload the file instead of calling start on the
        // stopped player.
        currentPath = null;
        for (WeakReference<PlaybackListener> listener : listeners) {
            PlaybackListener playbackListener = listener.get();
            if (playbackListener != null) {
                playbackListener.onPause(this);
            }
        }
    }

    public void addListener(WeakReference<PlaybackListener> listener) {
        // Ignores null references and ones already cleared; a listener equal to a live registered
        // one is not added twice.
        if (listener == null || listener.get() == null) {
            return;
        }

        for (WeakReference<PlaybackListener> ref : listeners) {
            PlaybackListener playbackListener = ref.get();
            if (playbackListener != null && playbackListener.equals(listener.get())) {
                return;
            }
        }

        listeners.add(listener);
    }

    public void loadFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("file not exist");
        }

        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        FileInputStream stream = new FileInputStream(file);
        FileDescriptor fd = stream.getFD();
        player.setDataSource(fd);
        // prepare() blocks until the source is ready; the data source comes from the open stream's
        // file descriptor.
        player.prepare();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                for (WeakReference<PlaybackListener> ref : listeners) {
                    PlaybackListener playbackListener = ref.get();
                    if (playbackListener != null) {
                        playbackListener.onStart(AudioPlayer.this);
                    }
                }
            }
        });
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        for (WeakReference<PlaybackListener> ref : listeners) {
            PlaybackListener playbackListener = ref.get();
            if (playbackListener != null) {
                playbackListener.onResume(this);
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int error) {
        // The error codes what and error are passed in the position and total slots of onProgress.
        for (WeakReference<PlaybackListener> ref : listeners) {
            PlaybackListener playbackListener = ref.get();
            if (playbackListener != null) {
                playbackListener.onProgress(this, what, error);
            }
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which notifies listeners through onResume.
        return false;
    }
}
