/*
 * Builds the comment service requests on top of CommentApiBase's HTTP helpers. POST calls send
 * form pairs, GET calls put their arguments into the query string, and each response becomes a
 * data object, a boolean or a count. Comments fetched through getJinghuaList and getDianpingDetail
 * pass through updateZanState, which sets each item's zanable flag from the records kept in
 * CommentSettings.instance, so the flag reflects local state and not whatever the server sent.
 * publishComment and publishReply only delegate to createDianping and createReply.
 */
package comment.api2;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import comment.core.params.CommentCreateParams;
import comment.core.params.ReplyCreateParams;
import comment.manager.CommentSettings;
import app.core.util.CollectionUtils;
import app.http.NameValuePair;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.api.data.JinghuaJsonData;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CommentApi extends CommentApiBase {

    /**
     * 发表评价 URL: [POST] actionUrl: /api/open/dianping/create.htm 参数：placeToken：
     * 场景标识 topic：对象标识 content: 评价内容
     * location：位置 address: 地址 imageList: 图片URL列表
     */
    public CommentListJsonData createDianping(CommentCreateParams params) throws InternalException, ApiException,
            HttpException {
        // The text fields are sent on every call in a fixed order; only the image list is
        // optional.
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
        params1.add(new NameValuePair("placeToken", params.getPlaceToken()));
        params1.add(new NameValuePair("topic", params.getTopic()));
        params1.add(new NameValuePair("content", params.getContent()));
        params1.add(new NameValuePair("location", params.getLocation()));
        params1.add(new NameValuePair("address", params.getAddress()));
        // imageList is sent only when the list has entries, serialized by fastjson into a single
        // JSON array string; otherwise the parameter is left out entirely.
        if (CollectionUtils.isNotEmpty(params.getImageList())) {
            params1.add(new NameValuePair("imageList", JSON.toJSONString(params.getImageList())));
        }

        // The response's data payload is mapped onto CommentListJsonData, the same type that
        // getDianpingDetail returns for a single comment.
        return httpPost("/api/open/dianping/create.htm", params1).getData(CommentListJsonData.class);
    }


    /** Publishes a comment: createDianping under the name the publish presenter calls. */
    public CommentListJsonData publishComment(CommentCreateParams params) throws InternalException, ApiException,
            HttpException {
        return createDianping(params);
    }

    /** Publishes a reply: createReply under the name the publish presenter calls. */
    public CommentReplyJsonData publishReply(ReplyCreateParams params) throws InternalException, ApiException,
            HttpException {
        return createReply(params);
    }

    /**
     * 获取精选评论 URL: [GET] actionUrl: /api/open/shiti/jinghua-list.htm 参数： placeToken：
     * 场景标识 topic: 对象标识
     */
    public JinghuaJsonData getJinghuaList(String placeToken, String topic) throws InternalException, ApiException, HttpException {
        // placeToken and topic are appended to the query string exactly as given.
        String url = "/api/open/shiti/jinghua-list.htm?placeToken=" + placeToken + "&topic=" + topic;
        JinghuaJsonData data = httpGet(url).getData(JinghuaJsonData.class);
        // The list is marked in place and then set back on data; a list that CollectionUtils
        // reports as empty passes through updateZanStates unchanged.
        List<CommentListJsonData> list = data.getJinghuaList();
        updateZanStates(list);
        data.setJinghuaList(list);
        return data;
    }

    /**
     * 获取评论以及回复 参数： id：评论Id
     */
    public CommentListJsonData getDianpingDetail(long dianpingId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/dianping/view.htm?id=" + dianpingId;
        CommentListJsonData data = httpGetData(url, CommentListJsonData.class);
        // The single comment gets the same zanable marking as each entry returned by
        // getJinghuaList.
        updateZanState(data);
        return data;
    }

    /**
     * 点赞 URL: [POST] actionUrl:/api/open/dianping/zan.htm 参数： dianpingId: 评论 Id
     */
    public boolean zan(long dianpingId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("dianpingId", String.valueOf(dianpingId)));
        // The result is the boolean under the response JSON's data key, not the response's overall
        // success flag.
        return httpPost("/api/open/dianping/zan.htm", params).getJsonObject().getBoolean("data");
    }

    /**
     * 删除回复 URL: [POST] actionUrl:/api/open/dianping-reply/delete.htm 参数： replyId: 回复 Id
     */
    public boolean deleteReply(long replyId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("replyId", String.valueOf(replyId)));
        // Unlike zan and cancelZan, the result here is the response's success flag and not a data
        // field.
        return httpPost("/api/open/dianping-reply/delete.htm", params).isSuccess();
    }

    /**
     * 创建回复 URL: [POST] actionUrl:/api/open/dianping-reply/create.htm 参数： dianpingId: 评论
     * Id replyId：回复 Id content: 回复内容
     */
    public CommentReplyJsonData createReply(ReplyCreateParams params) throws InternalException, ApiException,
            HttpException {
        List<NameValuePair> params2 = new ArrayList<>();
        params2.add(new NameValuePair("dianpingId", String.valueOf(params.getDianpingId())));
        // replyId is always sent as text, whatever value the params carry.
        params2.add(new NameValuePair("replyId", String.valueOf(params.getReplyId())));
        params2.add(new NameValuePair("content", params.getContent()));
        params2.add(new NameValuePair("location", params.getLocation()));
        params2.add(new NameValuePair("address", params.getAddress()));
        return httpPost("/api/open/dianping-reply/create.htm", params2).getData(CommentReplyJsonData.class);
    }

    /**
     * 取消点赞 URL: [POST] actionUrl: /api/open/dianping/cancel-zan.htm 参数：
     * dianpingId：评论Id
     */
    public boolean cancelZan(long dianpingId) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("dianpingId", String.valueOf(dianpingId)));
        return httpPost("/api/open/dianping/cancel-zan.htm", params).getJsonObject().getBoolean("data");
    }

    /**
     * 获取某一评论的回复列表
     *
     * URL: [GET]
     * URL: /api/open/dianping-reply/list.htm
     *
     *  参数: dianpingId: 评论 Id
     */
    public FetchResponse<CommentReplyJsonData> fetchReplies(long dianpingId, ValueHolder version)
            throws InternalException, ApiException, HttpException {
        StringBuilder sbUrl = new StringBuilder("/api/open/dianping-reply/list.htm");
        sbUrl.append("?dianpingId=").append(dianpingId);
        // The URL builder and the version holder go to the base class's fetch-more helper, which
        // returns one page of CommentReplyJsonData.
        return httpGetFetchMoreResponse(sbUrl, version, CommentReplyJsonData.class);
    }

    /**
     * 获取评论数量
     */
    public int getDianpingCount(String placeToken, String topic)
            throws InternalException, ApiException, HttpException {
        String url = "/api/open/dianping/dianping-count.htm?placeToken=" + placeToken + "&topic=" + topic;
        // The data field is read as an Integer and unboxed to the int result.
        return httpGet(url).getJsonObject().getInteger("data");
    }

    /**
     * Returns the same list it was given, with each element updated in place; empty input is
     * returned at once without iterating.
     */
    public static List<CommentListJsonData> updateZanStates(List<CommentListJsonData> list) {
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        for (CommentListJsonData data : list) {
            updateZanState(data);
        }
        return list;
    }

    /**
     * An item is zanable only when CommentSettings has no zanned record for its placeToken, topic
     * and id, so an item already recorded as zanned gets zanable false. Because the method is
     * static, the list and detail paths share this one rule.
     */
    public static void updateZanState(CommentListJsonData data) {
        data.setZanable(!CommentSettings.instance.isZanned(data.getPlaceToken(), data.getTopic(), data.getId()));
    }
}
