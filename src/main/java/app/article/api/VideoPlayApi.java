/*
 * Asks the server whether an article's video has been played, either in a list or in a topic, by
 * reading the boolean data field of the GET response.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;

public class VideoPlayApi extends TelepathyApi {

    public boolean hasPlayedInTopic(long articleId, long channelId) throws Exception {
        // Uses the same endpoint as hasPlayedInList. Only the extra type=topic parameter tells the
        // two apart.
        String url = "/api/open/v3/user/upload/play-video-in-list.htm?" +
                "articleId=" + articleId +
                "&channelId=" + channelId +
                "&type=topic";
        ApiResponse apiResponse = httpGet(url);
        return apiResponse.getJsonObject().getBoolean("data");
    }

    public boolean hasPlayedInList(long articleId, long channelId) throws Exception {
        String url = "/api/open/v3/user/upload/play-video-in-list.htm?" +
                "articleId=" + articleId +
                "&channelId=" + channelId;

        ApiResponse apiResponse = httpGet(url);
        return apiResponse.getJsonObject().getBoolean("data");
    }

}
