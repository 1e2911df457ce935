package cn.callalin.android.qichetoutiao.lib.vote;

import app.article.api.VoteApi2;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;

/**
 * A vote card's vote, through the vote server's submit (VoteApi2): the server knows the vote by its
 * option, and answers with the vote as it stands after it.
 */
public class VoteApi extends VoteApi2 {

    public VoteItemEntity vote(long voteId, String optionId) throws InternalException, ApiException, HttpException {
        return JSON.parseObject(submitVote(optionId), VoteItemEntity.class);
    }
}
