/*
 * Reports a like or an unlike for one article through a GET request and returns whether the server
 * response is marked as a success.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Tips:资讯相关
 * <p>
 * 点赞
 */
public class LikeApi extends TelepathyApi {

    /**
     * Only delegates, so the host is the one the parent class returns.
     */
    @Override
    public String getApiHost() {
        return super.getApiHost();
    }

    /**
     * 上传点赞
     *
     * @param articleId 资讯id
     * @param isLike    是否点赞
     * @return 请求是否成功
     */
    public boolean uploadLike(long articleId, boolean isLike) throws InternalException, ApiException, HttpException {
        String api = "/api/open/v3/user/upload/like.htm";
        // The boolean is appended in its Java string form, so the query carries like=true or
        // like=false.
        ApiResponse response = httpGet((api + "?articleId=" + articleId + "&like=" + isLike));
        return response.isSuccess();
    }
}
