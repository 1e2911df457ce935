package cn.callalin.android.comment.reform.mvp.model;

/**
 * A row of a comment list; its item type picks the view and presenter that show it.
 */
public abstract class CommentBaseModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public static final int ITEM_TYPE_COMMENT = 1;
    public static final int ITEM_TYPE_REPLY = 2;
    public static final int ITEM_TYPE_AD = 3;

    public abstract int getItemType();
}
