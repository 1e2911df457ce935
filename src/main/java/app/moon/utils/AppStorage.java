package app.moon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the moon module keeps the files it shares with the other apps of the maker.
 */
public class AppStorage {

    /**
     * The shared log folder on the external storage, which the other apps read too; null while no
     * external storage is mounted. The folder may not exist yet.
     */
    public static File getLogDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), "moon" + File.separator + "log");
    }
}
