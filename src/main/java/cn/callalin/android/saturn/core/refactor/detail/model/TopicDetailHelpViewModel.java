package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.CarVoteModel;

/**
 * The topic row of a help-choosing-a-car detail page with its car vote.
 */
public class TopicDetailHelpViewModel extends TopicDetailCommonViewModel {
    public CarVoteModel carVoteModel;
}
