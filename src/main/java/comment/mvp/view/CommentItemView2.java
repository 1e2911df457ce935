package comment.mvp.view;

import app.ui.framework.mvp.ItemView;

/**
 * 评论item的接口
 */
public interface CommentItemView2 extends ItemView {
}
