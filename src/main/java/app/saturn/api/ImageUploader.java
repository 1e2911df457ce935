package app.saturn.api;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads the community's images (topic, reply and append pictures) to the image server's
 * community bucket.
 */
public class ImageUploader extends b.b.a.d.httpclient.ImageUploader {

    public ImageUploader() {
        super("saturn", "*#06#YOUR_SATURN_UPLOAD_SIGN_KEY");
    }

    public ImageUploadResult upload(File file) throws InternalException, ApiException, HttpException {
        byte[] body = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            throw new InternalException(e);
        }
        return uploadImage(body);
    }
}
