package comment.loader;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.comment.reform.mvp.model.CommentReplyListModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import comment.core.CommentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of the replies of the detail page's comment, from the page's cursor, and tells the
 * page where the next one starts and whether there is one.
 */
public final class CommentDetailDataLoader {

    private CommentDetailDataLoader() {
    }

    public static List<CommentBaseModel> load(CommentDetailConfig detailConfig, PageModel pageModel) throws Exception {
        ValueHolder cursor = new ValueHolder();
        cursor.setValue(pageModel.getCursor());
        cursor.setCode(pageModel.getPageSize());
        FetchResponse<CommentReplyJsonData> response = CommentManager.getInstance().getCommentApi()
                .fetchReplies(detailConfig.getCommentId(), cursor);
        pageModel.setNextPageCursor(response.getCursor());
        pageModel.setHasMore(response.isHasMore());

        List<CommentBaseModel> list = new ArrayList<>();
        if (response.getList() == null) {
            return list;
        }
        // The first reply of the first page is position 0; later pages go on below it.
        int poi = pageModel.getCursor() == null || pageModel.getCursor().isEmpty() ? 0 : 1;
        for (CommentReplyJsonData reply : response.getList()) {
            list.add(new CommentReplyListModel(detailConfig.getCommentConfig(), poi++, reply));
        }
        return list;
    }
}
