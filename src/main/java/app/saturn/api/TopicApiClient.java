/*
 * Wraps topic, ask, vote and user-list endpoints of a server API: each method builds a relative
 * path, or a list of NameValuePair form fields, then hands it to an inherited httpGet, httpPost or
 * fetch-more helper and turns the reply into a typed model, an int, a string or nothing. Reads use
 * GET with parameters concatenated into the path, and writes use POST with name-value pairs. Paged
 * lists take a ValueHolder that carries paging state into the query and return a FetchResponse.
 * The class declares no fields, so calls need no set order. Only getTopicList also acts on the
 * device, sending a local location broadcast.
 */
package app.saturn.api;

import android.content.Intent;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.api.query.QueryAppender;
import app.manager.SaturnManager;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.form.AppendTopicForm;
import cn.callalin.android.saturn.core.api.data.form.SendTopicForm;
import cn.callalin.android.saturn.core.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.core.api.data.topic.CarVoteResult;
import cn.callalin.android.saturn.core.data.RedDotJsonData;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationUtils;
import cn.callalin.android.saturn.core.user.fragment.AppUserFragment;
import cn.callalin.android.saturn.sdk.model.AskTagListData;
import cn.callalin.android.saturn.sdk.model.SolvedAskCountJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every request relies on configuration and helpers inherited from
 * SaturnApiClient.
 */
public class TopicApiClient extends SaturnApiClient {
    public FetchResponse<TopicListJsonData> getUserAskTopicList(String userId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        // The userId is appended as given, with no URL encoding, so any reserved characters in it
        // go into the query unchanged.
        StringBuilder sb = new StringBuilder("/api/open/user/ask-topic-list.htm?userId=");
        sb.append(userId);
        return httpGetFetchMoreResponse(sb, valueHolder, TopicListJsonData.class);
    }

    public List<TopicListJsonData> getDriveLearnKnowledge() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/business/jiakao/drive-learn-knowledge.htm", TopicListJsonData.class);
    }

    public RedDotJsonData getRedDot() throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/group/get-red-dot.htm", RedDotJsonData.class);
    }

    public int getWishScore() throws InternalException, ApiException, HttpException {
        // Reads the score field from the data object of the reply; no model class is involved.
        return httpGet("/api/open/business/jiakao-wish/wish-score.htm").getData().getInteger("score");
    }

    public int getWishScoreAgain() throws InternalException, ApiException, HttpException {
        // Sends the same request and reads the same field as getWishScore, so both return the same
        // value for the same server state.
        return httpGet("/api/open/business/jiakao-wish/wish-score.htm").getData().getInteger("score");
    }

    public SolvedAskCountJsonData getSolvedAskCount(long jiaxiaoCode) throws InternalException, ApiException, HttpException {
        // The numeric code is concatenated into the query, so a value such as 1024 gives
        // count.htm?jiaxiaoCode=1024.
        return httpGet("/api/open/business/jiaxiao-wenda/count.htm?jiaxiaoCode=" + jiaxiaoCode).getData(SolvedAskCountJsonData.class);
    }

    public void cancelFavor(long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        httpPost("/api/open/topic/cancel-favor.htm", list);
    }

    public String cancelZan(long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        // Returns the raw data field of the reply as a string instead of mapping it to a model.
        return httpPost("/api/open/topic/cancel-zan.htm", list).getJsonObject().getString("data");
    }

    public void shareTopic(long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        httpPost("/api/open/topic/share.htm", list);
    }

    public AskTagListData getUserCenterAskList(long tagId, String jiaxiaoCode, String cityCode) throws InternalException, ApiException, HttpException {
        // The string arguments are joined by plain concatenation, so a null jiaxiaoCode or
        // cityCode is sent as the literal text null.
        return httpGetData("/api/open/business/jiakao/user-center-ask-list.htm?tagId=" + tagId + "&jiaxiaoCode=" + jiaxiaoCode + "&cityCode=" + cityCode, AskTagListData.class);
    }

    public FetchResponse<TopicListJsonData> getTopicList(String userId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder stringBuilder = new StringBuilder("/api/open/user/topic-list.htm");
        // The query string starts only when userId is non-empty; with an empty or null userId the
        // bare path is requested and the server decides whose list to return.
        if (StringUtils.isNotEmpty(userId)) {
            stringBuilder.append("?userId=");
            stringBuilder.append(userId);
        }
        // A null holder takes this path, which also reads the location from the reply and
        // broadcasts it; a non-null holder skips the broadcast and goes to the shared fetch-more
        // helper below.
        if (valueHolder == null) {
            QueryAppender.appendPageParams(stringBuilder, valueHolder);
            ApiResponse httpGet = httpGet(stringBuilder.toString());
            // The location is read from the data.location path of the same reply that carries the
            // topic list, so one request yields both.
            AppUserFragment.MyLocation location = httpGet.getData("data.location", AppUserFragment.MyLocation.class);
            // When the reply has no location, a placeholder with latitude and longitude of -1.0 is
            // sent, so listeners always receive a non-null extra.
            if (location == null) {
                location = new AppUserFragment.MyLocation();
                location.setLatitude(-1.0);
                location.setLongitude(-1.0);
            }
            // Copied into a final local so the anonymous Runnable can capture it.
            final AppUserFragment.MyLocation myLocation = location;
            // Broadcast the location returned with the first page
            ToastUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Receivers must register for this action string on the same
                    // LocalBroadcastManager to get the location extra.
                    Intent intent = new Intent("cn.callalin.android.saturn.ACTION_LOCATION");
                    intent.putExtra("location", myLocation);
                    CallalinConfig.getLocalBroadcastManager().sendBroadcast(intent);
                }
            });
            // The list is parsed from the reply already fetched, so the broadcast and the returned
            // page come from one server response.
            FetchResponse<TopicListJsonData> parseFetchMoreResponse = httpGet.parseFetchMoreResponse(TopicListJsonData.class);
            return parseFetchMoreResponse;
        }
        return httpGetFetchMoreResponse(stringBuilder, valueHolder, TopicListJsonData.class);
    }

    public SolvedAskCountJsonData getClubSolvedAskCount(long clubId) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/wenda/count.htm?clubId=" + clubId).getData(SolvedAskCountJsonData.class);
    }

    public ApiResponse getMyRecentQuestion(long clubId) throws InternalException, ApiException, HttpException {
        // Returns the unparsed ApiResponse, leaving the caller to pick the fields it needs.
        return httpGet("/api/open/wenda/my-recent-question.htm?clubId=" + clubId);
    }

    public int getCreateNeedScore(long clubId) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/wenda/get-create-need-score.htm?clubId=" + clubId).getData().getInteger("score");
    }

    public TopicListJsonData getExamFriendsHelp() throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/business/jiakao/exam-friends-help.htm", TopicListJsonData.class);
    }

    public boolean appendTopic(AppendTopicForm appendTopicForm) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(appendTopicForm.getTopicId())));
        list.add(new NameValuePair("content", appendTopicForm.getContent()));
        // Images are sent only when the list has entries; they go as one JSON array string
        // produced by fastjson, not as repeated form fields.
        if (CollectionUtils.isNotEmpty(appendTopicForm.getImageList())) {
            list.add(new NameValuePair("imageList", JSON.toJSONString(appendTopicForm.getImageList())));
        }
        // Returns the response's success flag.
        return httpPost("/api/open/topic/append.htm", list).isSuccess();
    }

    public void deleteTopic(PageLocationData pageLocationData, long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> queries = new ArrayList<>();
        queries.add(new NameValuePair("id", String.valueOf(topicId)));
        // The second pair encodes where in the app the deletion came from; pageLocationData must
        // be non-null or the getter call throws NullPointerException.
        queries.add(PageLocationUtils.createNamValuePair(pageLocationData.getLocation(), pageLocationData.getData()));
        httpPost("/api/open/topic/delete.htm", queries);
    }

    public TopicListJsonData createTopic(SendTopicForm sendTopicForm) throws InternalException, ApiException, HttpException {
        List<NameValuePair> queries = new ArrayList<>();
        // Each optional field is sent only when set: numbers only when above zero, strings only
        // when non-empty, so the server sees a missing field rather than 0 or an empty value.
        if (sendTopicForm.getTagId() > 0) {
            queries.add(new NameValuePair("tagId", String.valueOf(sendTopicForm.getTagId())));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getTitle())) {
            queries.add(new NameValuePair("title", sendTopicForm.getTitle()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getContent())) {
            queries.add(new NameValuePair("content", sendTopicForm.getContent()));
        }
        // imageList is already a string on this form and is sent as is, unlike appendTopic, which
        // serializes a list.
        if (StringUtils.isNotEmpty(sendTopicForm.getImageList())) {
            queries.add(new NameValuePair("imageList", sendTopicForm.getImageList()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getLocation())) {
            queries.add(new NameValuePair("location", sendTopicForm.getLocation()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getCityCode())) {
            queries.add(new NameValuePair("cityCode", sendTopicForm.getCityCode()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getAddress())) {
            queries.add(new NameValuePair("address", sendTopicForm.getAddress()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getExtraData())) {
            queries.add(new NameValuePair("extraData", sendTopicForm.getExtraData()));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getQuoteData())) {
            queries.add(new NameValuePair("quoteData", sendTopicForm.getQuoteData()));
        }
        if (sendTopicForm.getContentType() > 0) {
            queries.add(new NameValuePair("contentType", String.valueOf(sendTopicForm.getContentType())));
        }
        if (sendTopicForm.getTopicType() > 0) {
            queries.add(new NameValuePair("topicType", String.valueOf(sendTopicForm.getTopicType())));
        }
        // Both coordinates must be strictly positive for either to be sent, so a latitude of 31.2
        // with a longitude of -0.1, or any zero value, drops both pairs.
        if (sendTopicForm.getLatitude() > 0.0d && sendTopicForm.getLongitude() > 0.0d) {
            queries.add(new NameValuePair("latitude", String.valueOf(sendTopicForm.getLatitude())));
            queries.add(new NameValuePair("longitude", String.valueOf(sendTopicForm.getLongitude())));
        }
        // Audio and video objects are serialized to JSON strings by fastjson before being sent.
        if (sendTopicForm.getAudio() != null) {
            queries.add(new NameValuePair("audio", JSON.toJSONString(sendTopicForm.getAudio())));
        }
        if (sendTopicForm.getVideo() != null) {
            queries.add(new NameValuePair("video", JSON.toJSONString(sendTopicForm.getVideo())));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getSystemTags())) {
            // The form's system tags go out under the parameter name tags.
            queries.add(new NameValuePair("tags", sendTopicForm.getSystemTags()));
        }
        // The pub flag is sent only while SaturnManager reports that channel groups are not in
        // use; otherwise the server sees no pub field.
        if (!SaturnManager.getInstance().isChannelGroupUse()) {
            queries.add(new NameValuePair("pub", String.valueOf(sendTopicForm.isPub())));
        }
        if (StringUtils.isNotEmpty(sendTopicForm.getContentList())) {
            queries.add(new NameValuePair("contentList", sendTopicForm.getContentList()));
        }
        // The created topic from the reply's data is mapped to TopicListJsonData and returned.
        return httpPost("/api/open/topic/create.htm", queries).getData(TopicListJsonData.class);
    }

    public void submitJinghuaRequest(long topicId, long tagId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        // Both ids are sent as decimal strings; the method returns nothing and relies on the
        // exceptions to report failure.
        list.add(new NameValuePair("tagId", String.valueOf(tagId)));
        httpPost("/api/open/jinghua-request/submit.htm", list);
    }

    public TopicZanListJsonData addZan(long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        // Returns the reply's data mapped to TopicZanListJsonData.
        return httpPost("/api/open/topic/add-zan.htm", list).getData(TopicZanListJsonData.class);
    }

    public void reportTopic(String reason, long id) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("id", String.valueOf(id)));
        // The reason text is sent as given, next to the topic id under the name id.
        list.add(new NameValuePair("reason", reason));
        httpPost("/api/open/report/topic.htm", list);
    }

    public void addFavor(long topicId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("topicId", String.valueOf(topicId)));
        httpPost("/api/open/topic/add-favor.htm", list);
    }

    public FetchResponse<TopicZanListJsonData> getZanList(long topicId, ValueHolder holder) throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/topic/zan-list.htm");
        sb.append("?topicId=");
        sb.append(topicId);
        // Paging parameters from holder are appended to a path that already holds ?topicId=, and
        // the reply is parsed here directly rather than through httpGetFetchMoreResponse.
        QueryAppender.appendPageParams(sb, holder);
        ApiResponse httpGet = httpGet(sb.toString());
        return httpGet.parseFetchMoreResponse(TopicZanListJsonData.class);
    }

    public TopicDetailJsonData getTopicDetail(long clubId, long topicId, long zoneId) throws InternalException, ApiException, HttpException {
        // The path already contains a query, so the tag parameters below are joined with an
        // ampersand.
        String path = "/api/open/topic/detail.htm?id=" + topicId;
        PageData data = new PageData();
        data.setTagId(clubId);
        data.setTopicId(topicId);
        data.setZoneId(zoneId);
        // The topic id goes out twice, as id and inside the PageData tag parameters, with clubId
        // carried as the tag id and zoneId alongside.
        String tagParams = PageLocationUtils.createTagParams(PageLocation.topicDetail, data);
        return httpGetData(path + "&" + tagParams, TopicDetailJsonData.class);
    }

    public CarVoteResult voteCar(long topicId, long carVoteOptId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> list = new ArrayList<>();
        // Concatenation with an empty string converts each long to its decimal text; the option id
        // is sent as carVoteOptionId.
        list.add(new NameValuePair("topicId", "" + topicId));
        list.add(new NameValuePair("carVoteOptionId", "" + carVoteOptId));
        ApiResponse httpPost = httpPost("/api/open/car-vote/vote.htm", list);
        // Returns the reply's data mapped to CarVoteResult.
        return httpPost.getData(CarVoteResult.class);
    }

    public FetchResponse<TopicListJsonData> getMyAskList(ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/api/open/wenda/list-mine.htm?clubId=");
        // The clubId comes from TagData.getAskTagId rather than from a parameter, so every call
        // lists entries for that one tag.
        stringBuilder.append(TagData.getAskTagId());
        return httpGetFetchMoreResponse(stringBuilder, valueHolder, TopicListJsonData.class);
    }
}
