package app.saturn.api;

import app.net.model.ValueHolder;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Requests for a user's album images, paged through the fetch-more helper.
 */
public class AlbumImageApi extends SaturnApiClient {

    public ApiResponse listAlbumImages(String callalinId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/user/album-image-list.htm");
        // callalinId is concatenated as is, so a null becomes the literal text "null" in the query.
        builder.append("?callalinId=" + callalinId);
        return this.httpGetFetchMoreApiResponse(builder, valueHolder);
    }

}
