package app.client.android.saturn.owners.publish.draft;

import app.http.NameValuePair;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.publish.sweep.upload.UploadImageParam;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Attaches the pictures of a draft, already on the server, to the draft there (the path follows
 * the community's sibling requests).
 */
public class DraftImageService extends SaturnApiClient {

    public void uploadImages(String draftId, List<UploadImageParam> images) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("draftId", draftId));
        list.add(new NameValuePair("imageList", JSON.toJSONString(images)));
        httpPost("/api/open/draft/upload-image.htm", list);
    }
}
