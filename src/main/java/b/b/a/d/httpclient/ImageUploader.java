/*
 * Uploads images to a fixed endpoint and decodes the response data as ImageUploadResult.
 * uploadImage posts the bytes as they are. upload(File) first reads the file, and when the options
 * set a positive maximum size that the bytes exceed, it decodes and re-encodes the image as JPEG
 * at falling quality before posting.
 */
package b.b.a.d.httpclient;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.net.request.model.RequestConfig;
import app.upload.ImageUploadOptions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import java.util.HashMap;
import java.util.Map;

public class ImageUploader extends ApiClient {

    public String signKey;
    public Map<String, String> extraParams;
    /**
     * setOptions swaps null for a default instance, so upload can call getMaxSize without a null
     * check.
     */
    public ImageUploadOptions options = new ImageUploadOptions();

    public ImageUploader(String bucket, String signKey) {
        this.signKey = signKey;
        extraParams = new HashMap<>();
        extraParams.put("bucket", bucket);
    }

    public ImageUploadResult uploadImage(byte[] body) throws InternalException, ApiException, HttpException {
        return httpPost("/api/open/upload.htm", body).getData(ImageUploadResult.class);
    }

    /**
     * Returns a new options object without installing it; it takes effect only once passed to
     * setOptions.
     */
    public ImageUploadOptions createOptions() {
        return new ImageUploadOptions();
    }

    public void setOptions(ImageUploadOptions options) {
        this.options = options == null ? new ImageUploadOptions() : options;
    }

    /**
     * Uploads the image file, re-encoded to fit the options' size limit when it is larger.
     */
    public ImageUploadResult upload(File file) throws InternalException, ApiException, HttpException {
        byte[] body;
        try {
            body = app.answer.share.FileUtils.readBytes(file);
        } catch (IOException e) {
            // Read failures are wrapped in InternalException so the method keeps the API exception
            // signature.
            throw new InternalException(e);
        }
        int maxSize = options.getMaxSize();
        // A maxSize of zero or less means no limit.
        if (maxSize > 0 && body.length > maxSize) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
            // If the bytes cannot be decoded as a bitmap, the original file bytes are uploaded
            // unchanged.
            if (bitmap != null) {
                int quality = 90;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality starts at 90 and drops by 10 after each try, and the loop ends once the
                // output fits or quality reaches 10. That gives at most eight tries, from 90 down
                // to 20. The last output is uploaded even if it is still over maxSize.
                do {
                    out.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    quality -= 10;
                } while (out.size() > maxSize && quality > 10);
                bitmap.recycle();
                body = out.toByteArray();
            }
        }
        return uploadImage(body);
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig(10 * 1000, 10 * 1000, 60 * 1000);
    }

    @Override
    public String getSignKey() {
        return signKey;
    }

    @Override
    public String getApiHost() {
        return "https://upload.image.example";
    }
}
