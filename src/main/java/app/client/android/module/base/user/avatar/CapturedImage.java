/*
 * Carries the camera output file from CameraCaptureTask; the file is null when the capture did not
 * return RESULT_OK.
 */
package app.client.android.module.base.user.avatar;

import java.io.File;

public class CapturedImage {
    public File file;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

}
