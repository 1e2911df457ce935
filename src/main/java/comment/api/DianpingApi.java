/*
 * Exposes the comment endpoints used by the list screens. Most calls go to a CommentApi instance
 * held in service. fetchDianpingList alone builds its own query path and sends it through sendGet,
 * inherited from DianpingBaseApi. fetchCommentList first turns a DetailInfo into
 * CommentCreateParams with buildQueryParams and then calls the service. The constructor passes its
 * placeToken up to the base class, while each per-call method takes its own placeToken.
 */
package comment.api;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.api.data.JinghuaJsonData;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.model.detail.DetailInfo;
import comment.api2.CommentApi;
import comment.core.params.CommentCreateParams;
import app.net.model.ValueHolder;

/**
 * Dianping API
 */
@Deprecated
public class DianpingApi extends DianpingBaseApi {
    /**
     * Each instance makes its own CommentApi; every instance method here except fetchDianpingList
     * runs through it rather than through this client's request methods.
     */
    public CommentApi service = new CommentApi();

    public DianpingApi(String placeToken) {
        super(placeToken);
    }

    /**
     * 获取点评列表
     */
    public CommentListJsonData fetchCommentList(DetailInfo params) throws InternalException, ApiException, HttpException {
        return service.createDianping(buildQueryParams(params));
    }

    @Deprecated
    public ApiResponse fetchDianpingList(String placeToken, String topic, boolean reverse, ValueHolder value) throws InternalException, ApiException, HttpException {
        // topic and reverse follow placeToken as plain query values; sendGet then appends the page
        // parameters from value to this same builder before sending.
        StringBuilder target = new StringBuilder("/api/open/dianping/list.htm");
        target.append("?placeToken=").append(placeToken);
        target.append("&topic=").append(topic);
        target.append("&reverse=").append(reverse);
        return sendGet(target, value);
    }

    /**
     * 获取精华列表
     *
     * @see ToutiaoJinghuaApi
     */
    @Deprecated
    public JinghuaJsonData fetchJinghuaList(String placeToken, String topic) throws InternalException, ApiException, HttpException {
        return service.getJinghuaList(placeToken, topic);
    }

    /**
     * 评论数
     */
    @Deprecated
    public int countComments(String placeToken, String topic) throws InternalException, ApiException, HttpException {
        return service.getDianpingCount(placeToken, topic);
    }

    public boolean isFeatured(long id) throws InternalException, ApiException, HttpException {
        return service.zan(id);
    }

    public boolean isAdopted(long id) throws InternalException, ApiException, HttpException {
        return service.cancelZan(id);
    }

    /**
     * Copies date, cover URL, items, summary, name and author from detailInfo one to one.
     * detailInfo must be non-null, as every field is read from it without a check.
     */
    public static CommentCreateParams buildQueryParams(DetailInfo detailInfo) {
        CommentCreateParams params = new CommentCreateParams();
        params.setDate(detailInfo.getDate());
        params.setCoverUrl(detailInfo.getCoverUrl());
        params.setItems(detailInfo.getItems());
        params.setSummary(detailInfo.getSummary());
        params.setName(detailInfo.getName());
        params.setAuthor(detailInfo.getAuthor());
        return params;
    }
}
