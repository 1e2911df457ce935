package comment.loader;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.common.CommentConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;

/**
 * Makes the list row of a comment.
 */
public final class CommentItemFactory {

    private CommentItemFactory() {
    }

    public static CommentItemModel createItem(CommentConfig commentConfig, CommentListJsonData data) {
        return new CommentItemModel(commentConfig, data);
    }
}
