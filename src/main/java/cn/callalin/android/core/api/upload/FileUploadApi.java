/*
 * Uploads a local file through ApiClient's httpPost. Host, upload path and sign key come from the
 * constructor, and fixed fallbacks apply when host or path is empty. Bucket and contentType go
 * into a mutable extraParams map, which ApiClient reads via getExtraParams. Before each post,
 * upload writes a "type" entry into that same map, so the map is state shared by all calls on one
 * instance. uploadFile derives the FileType from the contentType given at construction and returns
 * only the data object of the response.
 */
package cn.callalin.android.core.api.upload;

import androidx.annotation.RestrictTo;

import app.net.request.model.RequestConfig;

import b.b.a.d.httpclient.ApiClient;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileUploadApi extends ApiClient {

    public static enum FileType {
        Image, Video, Audio, File
    }

    public final String uploadPath;
    public final String host;
    public final Map<String, String> extraParams;
    public final String signKey;

    public FileUploadApi(String host, String uploadPath, String bucket, String contentType, String signKey) {
        this.host = host;
        this.uploadPath = uploadPath;
        this.signKey = signKey;
        // The map is a HashMap that upload keeps writing to, so later calls see the "type" left by
        // earlier ones.
        this.extraParams = new HashMap<>();
        extraParams.put("bucket", bucket);
        extraParams.put("contentType", contentType);
    }

    @Override
    public String getApiHost() {
        // Uses the fallback host when host is null or empty.
        if (StringUtils.isNotEmpty(host)) {
            return host;
        }

        return "http://upload.image.example";
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public String getSignKey() {
        return signKey;
    }

    @Override
    public RequestConfig getRequestConfig() {
        return new RequestConfig(10000L, 10000L, 300000L);
    }

    public ApiResponse upload(File file, FileType type, Signer signer) throws IOException, InternalException, ApiException, HttpException {
        // A null or missing file fails with FileNotFoundException, an IOException, before any
        // request is made.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }

        // Image sends "image"; Video, Audio and File all send "file". A null type leaves whatever
        // "type" an earlier call stored.
        if (type == FileType.Image) {
            extraParams.put("type", "image");
        } else if (type == FileType.Video || type == FileType.Audio || type == FileType.File) {
            extraParams.put("type", "file");
        }
        return this.httpPost(getUploadPath(), file, signer);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public JSONObject uploadFile(File file, Signer signer) throws InternalException, HttpException, ApiException, IOException {
        // Maps the construction-time contentType to a FileType, e.g. "video/mpeg" gives Video and
        // "image/png" gives Image. Any unlisted or null type stays File. Video and Audio still
        // send "file" in upload, so only Image changes what is posted.
        String contentType = this.extraParams != null ? this.extraParams.get("contentType") : null;
        FileType fileType = FileType.File;
        if (contentType != null) {
            switch (contentType) {
                case "video/mp4":
                case "video/mpeg":
                    fileType = FileType.Video;
                    break;
                case "audio/x-aac":
                    fileType = FileType.Audio;
                    break;
                case "image/gif":
                case "image/jpeg":
                case "image/png":
                    fileType = FileType.Image;
            }
        }
        ApiResponse response = upload(file, fileType, signer);
        return response.getData();
    }

    public String getUploadPath() {
        // Uses the fixed default path when uploadPath is null or empty.
        if (StringUtils.isNotEmpty(uploadPath)) {
            return uploadPath;
        }
        return "/api/open/upload.htm";
    }
}
