/*
 * Process-wide registry that hands out long keys for VideoListRepository objects, so they can be
 * looked up or taken back later by key alone.
 */
package app.video.api;

import android.util.LongSparseArray;

import cn.callalin.android.framework.video.lib.api.VideoListRepository;

public class RepositoryRegistry {
    public static volatile RepositoryRegistry instance;

    /**
     * Uses double-checked locking; the volatile field makes the constructed instance visible to
     * other threads before they use it.
     */
    public static RepositoryRegistry getInstance() {
        if (instance == null) {
            synchronized (RepositoryRegistry.class) {
                if (instance == null) {
                    instance = new RepositoryRegistry();
                }
            }
        }
        return instance;
    }

    public final LongSparseArray<VideoListRepository> repositories = new LongSparseArray<>(3);

    public VideoListRepository removeRepository(long key) {
        // Returns null when the key is unknown; the entry is gone afterwards.
        VideoListRepository repository = repositories.get(key);
        repositories.remove(key);
        return repository;
    }

    public long register(VideoListRepository repository) {
        // The key is the repository's hashCode widened to long, so registering the same object
        // twice gives the same key and a single entry.
        long key = repository.hashCode();
        repositories.put(key, repository);
        return key;
    }

    public VideoListRepository getRepository(long key){
        return repositories.get(key);
    }
}
