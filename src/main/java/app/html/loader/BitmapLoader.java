package app.html.loader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the bitmaps that HTML text names by asset path or by drawable name.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The asset at the path, or null when it can't be read. */
    public static Bitmap loadAsset(Resources resources, String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.logException("BitmapLoader", e);
            return null;
        }
    }

    /** The drawable resource of the package with the name, or null when there is none. */
    public static Bitmap loadDrawable(Resources resources, String name, String packageName) {
        int id = resources.getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(resources, id);
    }
}
