/*
 * Holds a POST body as either bytes (type 1) or a file (type 2), plus a FormField list that
 * RequestUtils.createHeaders builds from a content type. The static factories check their input,
 * prepare the bytes (UTF-8 text, gzip, RequestUtils encoding of bytes or form parameters) and
 * choose the content type. Form bodies also keep their parameter list, so appendParams can add
 * pairs later and re-encode data.
 */
package app.net.request.model;

import app.http.NameValuePair;
import app.net.request.util.RequestUtils;
import app.core.util.CollectionUtils;
import app.util.GzipUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.framework.core.R;

import java.io.File;
import java.util.List;

public class RequestBody {
    public byte[] data;
    public File file;
    public List<FormField> parts;
    public int type; // 1 data 2 file
    public List<NameValuePair> params;

    public RequestBody(byte[] data, List<FormField> parts) {
        this.data = data;
        this.parts = parts;
        this.file = null;
        this.type = 1;
    }

    public RequestBody(File file, List<FormField> parts) {
        this.data = null;
        this.file = file;
        this.parts = parts;
        this.type = 2;
    }

    public RequestBody(List<NameValuePair> params, List<FormField> parts) {
        this.params = params;
        // data is encoded once here; later changes to params reach data only through appendParams.
        this.data = RequestUtils.encodeParams(params);
        this.parts = parts;
        this.file = null;
        this.type = 1;
    }

    public void appendParams(List<NameValuePair> params) {
        // Does nothing for file bodies, for bodies built from raw bytes (params is null), or when
        // either list is empty.
        if (type == 1 && !CollectionUtils.isEmpty(this.params) && !CollectionUtils.isEmpty(params)) {
            // Adds to the list given to the constructor, so the caller's list grows too.
            this.params.addAll(params);
            this.data = RequestUtils.encodeParams(this.params);
        }
    }

    public File getFile() {
        return file;
    }

    public List<FormField> getParts() {
        return parts;
    }

    public boolean isFile() {
        return type == 2;
    }

    public static RequestBody createFile(File file) throws InternalException {
        // A null or non-existent file throws InternalException with a localized message.
        if (file == null || !file.exists()) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_file_error_tips));
        }
        return new RequestBody(file, RequestUtils.createHeaders("application/octet-stream"));
    }

    public static RequestBody createBytes(byte[] body) throws Exception {
        if (body == null || body.length == 0) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_body_error_tips));
        }
        return new RequestBody(body, RequestUtils.createHeaders("application/octet-stream"));
    }

    public static RequestBody createForm(List<NameValuePair> params) throws Exception {
        if (CollectionUtils.isEmpty(params)) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_body_error_tips));
        }
        return new RequestBody(params, RequestUtils.createHeaders("application/x-www-form-urlencoded"));
    }

    public static RequestBody createText(String body) throws Exception {
        if (StringUtils.isEmpty(body)) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_body_error_tips));
        }
        // Text is sent as its UTF-8 bytes.
        return new RequestBody(body.getBytes("UTF-8"), RequestUtils.createHeaders("application/x-www-form-urlencoded"));
    }

    public static RequestBody createGzip(byte[] body) throws Exception {
        if (body == null || body.length == 0) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_body_error_tips));
        }
        // The emptiness check applies to the uncompressed input; data holds the compressed bytes.
        return new RequestBody(GzipUtils.compress(body), RequestUtils.createHeaders("application/x-gzip"));
    }

    public static RequestBody createEncodedBytes(byte[] body) throws Exception {
        if (body == null || body.length == 0) {
            throw new InternalException(StringUtils.getString(R.string.core__http_post_body_error_tips));
        }
        List<FormField> formFields = RequestUtils.createHeaders("application/octet-stream");
        // The RequestUtils.encodeBytes output is paired with an extra Content-Encoding entry next
        // to the content type.
        formFields.add(new FormField("Content-Encoding", "tnpn2", false));
        return new RequestBody(RequestUtils.encodeBytes(body), formFields);
    }

    public byte[] getData() {
        return data;
    }
}
