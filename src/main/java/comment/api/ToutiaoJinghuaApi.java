/*
 * Replaces the inherited jinghua lookup with a direct GET on the toutiao jinghua path through this
 * client, reading the response data as JinghuaJsonData.
 */
package comment.api;

import cn.callalin.android.comment.api.data.JinghuaJsonData;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

@Deprecated
public class ToutiaoJinghuaApi extends DianpingApi {

    public ToutiaoJinghuaApi(String placeToken) {
        super(placeToken);
    }

    @Override
    public JinghuaJsonData fetchJinghuaList(String placeToken, String topic) throws InternalException, ApiException, HttpException {
        // placeToken and topic are concatenated into the query exactly as given.
        ApiResponse response = httpGet("/api/open/toutiao/jinghua-list.htm" + "?placeToken=" + placeToken + "&topic=" + topic);
        return response.getData(JinghuaJsonData.class);
    }
}
