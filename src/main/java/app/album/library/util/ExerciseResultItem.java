package app.album.library.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.album.library.model.AlbumBucket;

import cn.callalin.android.album.library.model.ImageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images and albums from the media store, newest first. Runs off the UI
 * thread.
 */
public final class ExerciseResultItem {

    private static final String[] IMAGE_COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private ExerciseResultItem() {
    }

    public static List<ImageData> loadAllImages(Context context) {
        return queryImages(context, null, null);
    }

    public static List<ImageData> loadAlbumImages(Context context, String bucketName) {
        return queryImages(context, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{bucketName});
    }

    /**
     * One bucket for each album that holds images, with the newest image as its cover. The list
     * may be added to.
     */
    public static List<AlbumBucket> loadAlbums(Context context) {
        Map<Long, AlbumBucket> buckets = new LinkedHashMap<>();
        Cursor cursor = query(context, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(6);
                    AlbumBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new AlbumBucket(bucketId, cursor.getString(7), 0, cursor.getString(1));
                        buckets.put(bucketId, bucket);
                    }
                    bucket.setImageCount(bucket.getImageCount() + 1);
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    private static List<ImageData> queryImages(Context context, String selection, String[] args) {
        List<ImageData> images = new ArrayList<>();
        Cursor cursor = query(context, selection, args);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null) {
                        continue;
                    }
                    images.add(new ImageData(cursor.getLong(0), path, cursor.getInt(2), cursor.getInt(3),
                            cursor.getInt(4), cursor.getLong(5)));
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    private static Cursor query(Context context, String selection, String[] args) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_COLUMNS,
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }
}
