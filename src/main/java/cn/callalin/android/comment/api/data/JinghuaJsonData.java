package cn.callalin.android.comment.api.data;

import java.util.List;

/**
 * The featured (jinghua) comments of a topic.
 */
public class JinghuaJsonData implements java.io.Serializable {
    public List<CommentListJsonData> jinghuaList;

    public List<CommentListJsonData> getJinghuaList() {
        return jinghuaList;
    }

    public void setJinghuaList(List<CommentListJsonData> jinghuaList) {
        this.jinghuaList = jinghuaList;
    }
}
