package app.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds an image file that is already in the media store and gives its content URI, so it can be
 * shared without storing it a second time.
 */
public final class ImageUriResolver {

    private ImageUriResolver() {
    }

    /**
     * The content URI of the stored image whose file is the given one (and, when given, whose
     * title and description match), or null when the media store holds no such image.
     */
    public static String getImageUri(ContentResolver resolver, File imageFile, String title, String description) {
        if (resolver == null || imageFile == null) {
            return null;
        }
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.DATA + "=?");
        List<String> args = new ArrayList<>();
        args.add(imageFile.getAbsolutePath());
        if (title != null) {
            selection.append(" AND ").append(MediaStore.Images.Media.TITLE).append("=?");
            args.add(title);
        }
        if (description != null) {
            selection.append(" AND ").append(MediaStore.Images.Media.DESCRIPTION).append("=?");
            args.add(description);
        }
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, selection.toString(), args.toArray(new String[0]), null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
        } finally {
            cursor.close();
        }
    }
}
