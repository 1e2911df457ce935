package app.base.lib.comment.ui.mvp.view;

import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.comment.reform.mvp.view.CommentTitleView;

/**
 * One reply under a comment: its title line (who replied) and its text.
 */
public interface ReplyItemView extends ItemView {

    CommentTitleView getTitleView();

    TextView getContentTextView();
}
