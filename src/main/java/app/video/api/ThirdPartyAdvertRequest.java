/*
 * Loads third-party advert info asynchronously with no request parameters, parsing the reply
 * straight into ThirdPartyAdvertInfo.
 */
package app.video.api;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;

import cn.callalin.android.framework.video.lib.common.model.entity.ThirdPartyAdvertInfo;

import java.util.Map;

public class ThirdPartyAdvertRequest extends BaseApiRequest<ThirdPartyAdvertInfo> {

    public void load(ApiCallback<ThirdPartyAdvertInfo> callback) {
        // The type is not generic, so the plain class is enough in place of a TypeToken.
        enqueue(new ResponseCallback<ThirdPartyAdvertInfo>(callback, ThirdPartyAdvertInfo.class));
    }

    @Override
    public Map<String, String> buildParams() {
        return null;
    }

    @Override
    public String getPath() {
        return "/api/open/advert/get-third-part-advert-info.htm";
    }

}
