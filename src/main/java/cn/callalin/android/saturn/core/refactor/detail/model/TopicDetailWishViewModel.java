package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.WishTitleModel;

/**
 * The topic row of a wish's detail page: the common topic fields and the wish's title line.
 */
public class TopicDetailWishViewModel extends TopicDetailCommonViewModel {
    public WishTitleModel wishTitleModel;
}
