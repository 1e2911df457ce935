/*
 * Calls the comment endpoints of the Saturn API: deleting, liking and disliking, reporting,
 * creating replies, listing hot, user and topic comments, and question-and-answer actions. Write
 * calls send form fields by POST, while lists build a GET path with a query string.
 * buildReplyParams turns a SendReplyForm into the POST fields shared by createComment and
 * appendQuestion. Paged lists take a ValueHolder that is handed to QueryAppender.appendPageParams
 * or a SaturnApiClient fetch-more helper, and the result is parsed into a FetchResponse of the
 * item type.
 */
package app.saturn.api;

import androidx.annotation.NonNull;

import app.api.query.QueryAppender;
import app.http.NameValuePair;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.form.SendReplyForm;
import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.api.data.user.CommentGroupJsonData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CommentApi extends SaturnApiClient {

    /**
     * 删除评论
     */
    public ApiResponse deleteComment(long id) throws InternalException, ApiException, HttpException {
        // Sends only the id; deleteCommentAsOwner uses the manage endpoint and adds a fixed reason
        // as well.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(id)));
        return httpPost("/api/open/comment/delete.htm", params);
    }

    /**
     * 后台删除评论
     */
    public ApiResponse deleteCommentAsOwner(long id) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(id)));
        // A fixed reason text marking the deletion as done by the topic's author.
        params.add(new NameValuePair("reason", "楼主删除"));
        return httpPost("/api/open/manage/comment/delete.htm", params);
    }

    /**
     * 点赞
     */
    public void likeComment(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        // Ignores the response, unlike likeCommentSucceeded, which posts to the same endpoint and
        // returns isSuccess.
        httpPost("/api/open/comment/add-zan.htm", params);
    }

    public boolean likeCommentSucceeded(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        // Same endpoint and fields as likeComment, with the outcome reduced to the response's
        // isSuccess flag.
        ApiResponse response = httpPost("/api/open/comment/add-zan.htm?", params);
        return response.isSuccess();
    }

    public void unlikeComment(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        // Pairs with cancelCommentLike, which hits the same endpoint but returns isSuccess; this
        // variant discards the response.
        httpPost("/api/open/comment/cancel-zan.htm", params);
    }

    /**
     * 取消点赞
     */
    public boolean cancelCommentLike(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        ApiResponse response = httpPost("/api/open/comment/cancel-zan.htm", params);
        return response.isSuccess();
    }

    public boolean dislikeComment(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        // Dislikes use the add-cai and cancel-cai endpoints, mirroring add-zan and cancel-zan for
        // likes; both dislike calls return isSuccess.
        ApiResponse response = httpPost("/api/open/comment/add-cai.htm?", params);
        return response.isSuccess();
    }

    public boolean cancelCommentDislike(long commentId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("commentId", String.valueOf(commentId)));
        ApiResponse response = httpPost("/api/open/comment/cancel-cai.htm", params);
        return response.isSuccess();
    }

    public void reportComment(long commentId, String reason) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The comment is sent under the field name "id", not "commentId" as in the like and
        // dislike calls.
        params.add(new NameValuePair("id", String.valueOf(commentId)));
        params.add(new NameValuePair("reason", reason));
        httpPost("/api/open/report/comment.htm", params);
    }

    public CommentListJsonData createComment(SendReplyForm form) throws InternalException, ApiException, HttpException {
        // The request fields come from buildReplyParams; the created comment is read back from the
        // response data as CommentListJsonData.
        ApiResponse response = httpPost("/api/open/comment/create.htm", buildReplyParams(form));
        return response.getData(CommentListJsonData.class);
    }

    public List<CommentListJsonData> listHotComments(long topicId, long tagId, long zoneId) throws InternalException, ApiException, HttpException {
        // PageData carries the topic, tag and zone ids that PageLocationUtils turns into query
        // parameters for the topic-detail location.
        PageData pageData = new PageData();
        pageData.setTagId(tagId);
        pageData.setTopicId(topicId);
        pageData.setZoneId(zoneId);
        PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData);
        // The tag parameters are joined after an explicit '&', so they must come back as a bare
        // query fragment with no leading separator.
        String url = "/api/open/comment/hot-list.htm?topicId=" + topicId
                + "&" + PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData);
        ApiResponse response = httpGet(url);
        return response.getDataArray(CommentListJsonData.class);
    }

    public FetchResponse<CommentListJsonData> listUserComments(String callalinId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        // callalinId is concatenated unescaped, so a null becomes "null"; the raw ApiResponse from
        // the fetch-more helper is then parsed into comment items.
        builder.append("/api/open/user/comment-list.htm").append("?callalinId=" + callalinId);
        return this.httpGetFetchMoreApiResponse(builder, valueHolder).parseFetchMoreResponse(CommentListJsonData.class);
    }

    public FetchResponse<CommentGroupJsonData> listMyAnswers(ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/wenda/list-my-answer.htm");
        // No id goes into the path; only the paging state from valueHolder accompanies it, and
        // items are parsed as CommentGroupJsonData.
        return this.httpGetFetchMoreResponse(builder, valueHolder, CommentGroupJsonData.class);
    }

    /**
     * 问答查询最近回答过的问题
     */
    public ApiResponse listMyRecentAnswers() throws InternalException, ApiException, HttpException {
        // Returns the raw ApiResponse so the caller decides how to read the data.
        return httpGet("/api/open/wenda/my-recent-answer.htm");
    }

    public boolean setBestAnswer(long topicId, long bestCommentId) throws InternalException, ApiException, HttpException {
        // Both ids travel in the GET query; e.g. topicId 5 and bestCommentId 42 give
        // "?topicId=5&bestCommentId=42".
        String url = "/api/open/wenda/set-best-answer.htm?topicId="
                + topicId
                + "&bestCommentId="
                + bestCommentId;
        ApiResponse response = httpGet(url);
        // The result is the boolean stored at "data" in the response JSON, not the request's
        // success flag.
        return response.getJsonObject().getBoolean("data");
    }

    /**
     * Builds the POST fields for a reply: topicId is always sent, and each other field only when
     * it carries a value, so unset fields are left out of the request rather than sent blank.
     * Final, so subclasses cannot alter the field set shared by createComment and appendQuestion.
     */
    @NonNull
    public final List<NameValuePair> buildReplyParams(SendReplyForm form) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicId", String.valueOf(form.getTopicId())));
        // Only a positive replyCommentId is sent; 0 or a negative value omits the field.
        if (form.getReplyCommentId() > 0) {
            params.add(new NameValuePair("replyCommentId", String.valueOf(form.getReplyCommentId())));
        }

        // Text fields are sent only when StringUtils.isNotEmpty accepts them.
        if (StringUtils.isNotEmpty(form.getContent())) {
            params.add(new NameValuePair("content", form.getContent()));
        }
        if (StringUtils.isNotEmpty(form.getImageList())) {
            params.add(new NameValuePair("imageList", form.getImageList()));
        }
        if (StringUtils.isNotEmpty(form.getLocation())) {
            params.add(new NameValuePair("location", form.getLocation()));
        }
        if (StringUtils.isNotEmpty(form.getCityCode())) {
            params.add(new NameValuePair("cityCode", form.getCityCode()));
        }
        if (StringUtils.isNotEmpty(form.getAddress())) {
            params.add(new NameValuePair("address", form.getAddress()));
        }
        // Audio and video objects are serialized to JSON strings with fastjson and sent as single
        // form fields.
        if (form.getAudio() != null) {
            params.add(new NameValuePair("audio", JSON.toJSONString(form.getAudio())));
        }
        if (form.getVideo() != null) {
            params.add(new NameValuePair("video", JSON.toJSONString(form.getVideo())));
        }
        // Coordinates are sent only as a pair and only when both are positive; e.g. latitude 31.2
        // with longitude 121.5 sends both, while a 0 or negative in either drops both.
        if (form.getLatitude() > 0 && form.getLongitude() > 0) {
            params.add(new NameValuePair("latitude", String.valueOf(form.getLatitude())));
            params.add(new NameValuePair("longitude", String.valueOf(form.getLongitude())));
        }
        // extraData and quoteData are only null-checked, so an empty string is still sent.
        if (form.getExtraData() != null) {
            params.add(new NameValuePair("extraData", form.getExtraData()));
        }
        if (form.getQuoteData() != null) {
            params.add(new NameValuePair("quoteData", form.getQuoteData()));
        }

        return params;
    }

    public FetchResponse<CommentListJsonData> listComments(long topicId,
                                                           long tagId,
                                                           boolean desc,
                                                           boolean onlyAuthor,
                                                           long zoneId,
                                                           ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        // The query opens with topicId after '?', so each parameter this method adds afterwards is
        // joined with '&'.
        builder.append("/api/open/comment/list.htm?topicId=");
        builder.append(topicId);
        builder.append("&desc=");
        // Booleans append as "true" or "false", e.g. "&desc=true&onlyAuthor=false".
        builder.append(desc);
        builder.append("&onlyAuthor=");
        builder.append(onlyAuthor);
        PageData pageData = new PageData();
        pageData.setTagId(tagId);
        pageData.setTopicId(topicId);
        pageData.setZoneId(zoneId);
        PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData);

        builder.append("&");
        builder.append(PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData));

        // Paging parameters from valueHolder go last, after the tag parameters.
        QueryAppender.appendPageParams(builder, valueHolder);
        // The full query is built here, so a plain GET is used and its response parsed into a
        // FetchResponse of comments.
        return httpGet(builder.toString()).parseFetchMoreResponse(CommentListJsonData.class);
    }

    public FetchResponse<CommentListJsonData> listCommentsByComment(long topicId,
                                                                    long commentId,
                                                                    long tagId,
                                                                    boolean desc,
                                                                    boolean onlyAuthor,
                                                                    long zoneId,
                                                                    ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/comment/list.htm?topicId=");
        builder.append(topicId);
        builder.append("&desc=");
        builder.append(desc);
        // commentId is added only when positive; with 0 the query has the same parameters as
        // listComments, e.g. "topicId=5&desc=false&onlyAuthor=true" followed by the tag and paging
        // parameters.
        if (commentId > 0) {
            builder.append("&commentId=");
            builder.append(commentId);
        }
        builder.append("&onlyAuthor=");
        builder.append(onlyAuthor);
        PageData pageData = new PageData();
        pageData.setTagId(tagId);
        pageData.setTopicId(topicId);
        pageData.setZoneId(zoneId);
        PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData);

        builder.append("&");
        builder.append(PageLocationUtils.createTagParams(PageLocation.topicDetail, pageData));

        QueryAppender.appendPageParams(builder, valueHolder);
        return httpGet(builder.toString()).parseFetchMoreResponse(CommentListJsonData.class);
    }

    public boolean appendQuestion(SendReplyForm form) throws InternalException, ApiException, HttpException {
        // Uses the same reply fields as createComment but posts to the ask endpoint and returns
        // the boolean at "data" instead of a comment.
        ApiResponse response = httpPost("/api/open/ask/append-question.htm", buildReplyParams(form));
        return response.getJsonObject().getBoolean("data");
    }
}
