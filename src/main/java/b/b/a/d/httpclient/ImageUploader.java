package b.b.a.d.httpclient;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.net.request.model.RequestConfig;

import java.util.HashMap;
import java.util.Map;

public class ImageUploader extends ApiClient {

    public String signKey;
    public Map<String, String> extraParams;

    /**
     * The bucket goes into the extra parameters, so every request from this uploader carries it.
     */
    public ImageUploader(String bucket, String signKey) {
        this.signKey = signKey;
        extraParams = new HashMap<>();
        extraParams.put("bucket", bucket);
    }

    public ImageUploadResult uploadImage(byte[] body) throws InternalException, ApiException, HttpException {
        // The bytes are posted uncompressed, and the data is read as ImageUploadResult.
        return httpPost("/api/open/upload.htm", body).getData(ImageUploadResult.class);
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public RequestConfig getRequestConfig() {
        // A new config is built on every request, with the values 10 000, 10 000 and 60 000.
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
