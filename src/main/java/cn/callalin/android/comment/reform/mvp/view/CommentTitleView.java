/*
 * Header of a comment or reply row that inflates the title layout and binds three children:
 * CommentAvatarView, CommentNameViewImpl and CommentZanView. Each child runs its own initViews
 * when inflated with attributes. All three constructors here run initViews, so the fields are set
 * however the header is created.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.framework.mvp.ItemView;

import comment.android.mucang.cn.comment_core.R;

public class CommentTitleView extends RelativeLayout implements ItemView {

    public CommentAvatarView avatarView;
    public CommentNameViewImpl nameView;
    public CommentZanView zanView;

    public CommentTitleView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Turned off here as in CommentZanView, so content a child draws outside its bounds is not
        // cut by this header.
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.comment__item_title, this);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.username);
        zanView = findViewById(R.id.zanView);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }
}
