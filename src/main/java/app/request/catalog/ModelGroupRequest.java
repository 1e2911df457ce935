/*
 * Requests the model groups of one series, always sending seriesId, and parses the data member
 * into AscCarListRsp.
 */
package app.request.catalog;

import app.request.ApiListener;
import app.request.CacheRequester;

import cn.callalin.android.select.car.library.model.entity.AscCarListRsp;

import java.util.HashMap;
import java.util.Map;

public class ModelGroupRequest extends CacheRequester<AscCarListRsp> {

    public long seriesId;

    public ModelGroupRequest(long seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public String getPath() {
        return "/api/open/model/get-model-group-list-by-series.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();

        // Sent unconditionally, even when seriesId is 0; for example, 42 becomes "42".
        params.put("seriesId", String.valueOf(seriesId));
        return params;
    }

    public void load(ApiListener<AscCarListRsp> listener) {
        // A plain Class is enough as dataType here because the response type is not generic.
        request(new CacheCallback<AscCarListRsp>(listener, AscCarListRsp.class));
    }

}
