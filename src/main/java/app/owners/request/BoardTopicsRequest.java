/*
 * Requests the topics of one board. The inherited list parameters are kept, the board id is added,
 * and replies are parsed as JXMorePageResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;

/**
 * 获取某个版块下的帖子
 */
public class BoardTopicsRequest extends BaseTopicListRequest<JXMorePageResponse> {

    public String boardId;

    public BoardTopicsRequest(String boardId) {
        this.boardId = boardId;
    }

    @Override
    public Class<JXMorePageResponse> getResponseClass() {
        return JXMorePageResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        // Calling super first keeps whatever list parameters the base request sets, and boardId is
        // then added alongside them.
        super.setParams(params);
        params.put("boardId", boardId);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/board/topics.htm";
    }
}
