package app.web.video;

import android.content.Context;
import android.net.Uri;

import app.answer.share.FileUtils;

import cn.callalin.android.core.permission.exception.PermissionException;

/**
 * The file path of a video picked through the system picker, for a web page to upload it.
 */
public final class VideoPathResolver {

    private VideoPathResolver() {
    }

    public static String resolvePath(Context context, Uri uri) throws PermissionException {
        return FileUtils.getFilePath(context, uri);
    }
}
