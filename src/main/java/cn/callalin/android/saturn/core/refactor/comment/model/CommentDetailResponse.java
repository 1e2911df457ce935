package cn.callalin.android.saturn.core.refactor.comment.model;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.newly.common.request.PaginationData;

import java.util.List;

/**
 * A page of the replies under one comment; the first page also holds the comment itself and its
 * hot replies (extraData).
 */
public class CommentDetailResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends PaginationData {
        public List<CommentListJsonData> itemList;
        public ExtraData extraData;

        public List<CommentListJsonData> getItemList() {
            return itemList;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public static class ExtraData implements java.io.Serializable {
        public CommentListJsonData comment;
        public List<CommentListJsonData> hotReplyList;

        public CommentListJsonData getComment() {
            return comment;
        }

        public List<CommentListJsonData> getHotReplyList() {
            return hotReplyList;
        }
    }
}
