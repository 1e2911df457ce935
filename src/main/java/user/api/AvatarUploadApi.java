package user.api;

import b.b.a.d.httpclient.ImageUploader;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Uploads a user's avatar (or another picture of the user) to the avatar bucket of the image
 * server.
 */
public class AvatarUploadApi extends ImageUploader {

    public AvatarUploadApi() {
        super("avatar", "YOUR_UPLOAD_SIGN");
    }

    public ImageUploadResult uploadAvatar(byte[] image) throws InternalException, ApiException, HttpException {
        return uploadImage(image);
    }
}
