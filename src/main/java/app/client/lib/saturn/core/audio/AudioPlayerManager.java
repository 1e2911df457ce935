package app.client.lib.saturn.core.audio;

import android.content.Context;

import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the audio and video files of topics into the app's cache, once per address, and tells
 * the waiting callbacks on the main thread: the progress of the download, then the cached file,
 * or the error. A file already cached is handed over at once.
 */
public class AudioPlayerManager {

    /**
     * Hears one file being fetched. A callback overrides onFileReady or onSuccess, and onError or
     * onError2; the other name of each pair hands over to it.
     */
    public interface PlayCallback {
        void onProgress(int done, int total);

        default void onFileReady(String url, File file) {
            onSuccess(url, file);
        }

        default void onSuccess(String url, File file) {
            onFileReady(url, file);
        }

        default void onError(Exception e) {
            onError2(e);
        }

        default void onError2(Exception e) {
            onError(e);
        }
    }

    public static final AudioPlayerManager INSTANCE = new AudioPlayerManager();

    public final Map<String, List<PlayCallback>> callbacks = new HashMap<>();

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public static AudioPlayerManager getManager() {
        return INSTANCE;
    }

    /**
     * The cache file of an address: one file per address in the app's cache folder.
     */
    public static String toLocalPath(String url) {
        Context context = CallalinConfig.getContext();
        File dir = new File(context.getCacheDir(), "saturn_media");
        String name = Integer.toHexString(url == null ? 0 : url.hashCode()) + "_" + (url == null ? 0 : url.length());
        return new File(dir, name).getAbsolutePath();
    }

    public boolean isCached(String url) {
        File file = new File(toLocalPath(url));
        return file.exists() && file.length() > 0;
    }

    public void delete(String url) {
        new File(toLocalPath(url)).delete();
    }

    /**
     * Gets the audio file ready to be played; the callback plays it once it is there.
     */
    public void play(String url, long length, PlayCallback callback) {
        loadAndCache(url, length, callback);
    }

    public void loadAndCache(final String url, final long length, final PlayCallback callback) {
        final File file = new File(toLocalPath(url));
        if (isCached(url)) {
            callback.onFileReady(url, file);
            return;
        }
        boolean started;
        synchronized (callbacks) {
            List<PlayCallback> list = callbacks.get(url);
            started = list != null;
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(url, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
        if (started) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, length, file);
                    finish(url, file, null);
                } catch (final IOException e) {
                    file.delete();
                    finish(url, null, e);
                }
            }
        });
    }

    public void removeCallback(String url, PlayCallback callback) {
        synchronized (callbacks) {
            List<PlayCallback> list = callbacks.get(url);
            if (list != null) {
                list.remove(callback);
            }
        }
    }

    public final void download(final String url, long length, File file) throws IOException {
        file.getParentFile().mkdirs();
        File temp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            final int total = connection.getContentLength() > 0 ? connection.getContentLength() : (int) length;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    progress(url, done, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot cache " + url);
        }
    }

    public final void progress(final String url, final int done, final int total) {
        final List<PlayCallback> list = callbacksOf(url, false);
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (PlayCallback callback : list) {
                    callback.onProgress(done, total);
                }
            }
        });
    }

    public final void finish(final String url, final File file, final Exception error) {
        final List<PlayCallback> list = callbacksOf(url, true);
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (PlayCallback callback : list) {
                    if (error == null) {
                        callback.onFileReady(url, file);
                    } else {
                        callback.onError(error);
                    }
                }
            }
        });
    }

    public final List<PlayCallback> callbacksOf(String url, boolean remove) {
        synchronized (callbacks) {
            List<PlayCallback> list = remove ? callbacks.remove(url) : callbacks.get(url);
            return list == null ? new ArrayList<PlayCallback>() : new ArrayList<>(list);
        }
    }
}
