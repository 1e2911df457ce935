/*
 * Carries the clipped file from ClipPhotoTask to the upload step; the file is null when clipping
 * gave no path.
 */
package app.client.android.module.base.user.avatar;

import java.io.File;

public class ClippedImage {
    public File file;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
