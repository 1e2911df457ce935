/*
 * Uploads a file or byte array as the raw POST body to a fixed upload endpoint and returns the
 * "url" string from the response data. The bucket and folder given at construction are sent as
 * extra params on every request.
 */
package b.b.a.d.httpclient;

import app.user.helper.IoUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUploader extends ApiClient {

    public final Map<String, String> extraParams;
    public final String signKey;

    public FileUploader(String bucket, String signKey, String folder) {
        this.signKey = signKey;

        extraParams = new HashMap<>();
        extraParams.put("bucket", bucket);
        // The folder argument is sent under the contentType key.
        extraParams.put("contentType", folder);
    }

    public String uploadFile(String filePath) throws IOException, InternalException, ApiException, HttpException {
        File file = new File(filePath);
        // A missing path fails with FileNotFoundException before any read or network work.
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        byte[] body = IoUtils.readBytes(file);
        return uploadBytes(body);
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public String getSignKey() {
        return signKey;
    }

    public String uploadBytes(byte[] body) throws IOException, InternalException, ApiException, HttpException {
        // A null or empty body is rejected with IllegalArgumentException, so no request is sent
        // for it.
        if (body == null || body.length == 0) {
            throw new IllegalArgumentException();
        }
        return httpPost("/api/open/upload.htm", body).getData().getString("url");
    }

    @Override
    public String getApiHost() {
        return "https://upload.file.example";
    }
}
