package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.CarVoteModel;

/**
 * The topic row of a car comparison (PK) detail page with its car vote.
 */
public class TopicDetailPKViewModel extends TopicDetailCommonViewModel {
    public CarVoteModel carVoteModel;
}
